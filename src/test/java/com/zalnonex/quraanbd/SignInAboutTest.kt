/*
 * Covers sign-in interception and the About dialog. A sign-in URL caught by interceptUrl is opened
 * outside the WebView: in a browser, or in an Auth Tab started for a result when one is
 * registered. The redirect arrives by onNewIntent or as that result. A completed redirect reloads
 * the auth page with a ts query and hands the token and state to page storage, while an error
 * fragment shows a toast and returns home.
 */
package com.zalnonex.quraanbd

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zalnonex.quraanbd.VaultPaneTest.Companion.waitFor
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowActivity
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowServiceManager
import org.robolectric.shadows.ShadowToast
import unnamed.Hosts

class SignInAboutTest : AppTest() {
    @Test
    fun signInFallsBackToTheBrowserAndItsDeepLinkCompletesOrShowsTheError() {
        // This host has no credential service, so Credential Manager finds no provider.
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        val activity = start()
        val auth = "https://accounts.google.com/o/oauth2/v2/auth?client_id=web.apps.googleusercontent.com" +
            "&redirect_uri=https%3A%2F%2Fwww.app.example%2Fauth&state=%2Fsurah%2F2"
        // A true result means the WebView does not load the URL itself.
        assertTrue(activity.interceptUrl(auth))
        var browser: Intent? = null
        waitFor { browser = shadowOf(activity).nextStartedActivity; browser != null }
        assertEquals(Intent.ACTION_VIEW, browser!!.action)
        assertEquals(Uri.parse(auth), browser!!.data)

        // An error in the fragment wins over the blank id_token: a toast names the error and the
        // WebView goes back to Hosts.HOME.
        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/auth#error=access_denied&id_token=%20")))
        assertEquals("গুগল লগইন সম্পন্ন হ\u09dfনি: access_denied", ShadowToast.getTextOfLatestToast())
        assertEquals(Hosts.HOME, shadowOf(activity.webView).lastLoadedUrl)

        // The reload keeps the fragment as received. The stored token is URL-decoded, with %27
        // becoming a quote, and written as a double-quoted JavaScript string.
        activity.onNewIntent(Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/auth#id_token=tok%27en&state=%2Fsurah%2F2")))
        val loaded = shadowOf(activity.webView).lastLoadedUrl
        assertTrue(loaded.startsWith("https://www.app.example/auth?ts="))
        assertTrue(loaded.endsWith("#id_token=tok%27en&state=%2Fsurah%2F2"))
        val stored = shadowOf(activity.webView).lastEvaluatedJavascript
        assertTrue(stored.contains("sessionStorage.setItem('quran_pending_google_id_token',\"tok'en\")"))
        assertTrue(stored.contains("localStorage.setItem('quran_pending_google_state',\"/surah/2\")"))
    }

    @Test
    fun anAuthTabHandsItsRedirectBackToCompleteSignIn() {
        ShadowServiceManager.setServiceAvailability(Context.CREDENTIAL_SERVICE, false)
        val packages = shadowOf(RuntimeEnvironment.getApplication().packageManager)
        // A fake browser for http views and a Custom Tabs service with the AuthTab category are
        // registered, so the app takes the Auth Tab path.
        val browser = ComponentName("com.browser.example", "com.browser.example.Main")
        packages.addActivityIfNotPresent(browser)
        packages.addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply { addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http") })
        val tabs = ComponentName("com.browser.example", "com.browser.example.Tabs")
        packages.addServiceIfNotPresent(tabs)
        packages.addIntentFilterForService(tabs, IntentFilter("android.support.customtabs.action.CustomTabsService").apply { addCategory("androidx.browser.auth.category.AuthTab") })
        val activity = start()
        assertTrue(activity.interceptUrl("https://accounts.google.com/o/oauth2/v2/auth?client_id=web.apps.googleusercontent.com"))
        var tab: ShadowActivity.IntentForResult? = null
        waitFor { tab = shadowOf(activity).nextStartedActivityForResult; tab != null }
        // The tab's result carries the redirect URI, which completes sign-in the same way the deep
        // link does.
        shadowOf(activity).receiveResult(tab!!.intent, Activity.RESULT_OK, Intent(Intent.ACTION_VIEW, Uri.parse("https://www.app.example/auth#id_token=tok&state=%2Fsurah%2F2")))
        val loaded = shadowOf(activity.webView).lastLoadedUrl
        assertTrue(loaded.startsWith("https://www.app.example/auth?ts="))
        assertTrue(loaded.endsWith("#id_token=tok&state=%2Fsurah%2F2"))
    }

    @Test
    fun aboutShowsTheAppAndItsRowsOpenTheVaultAndTheSite() {
        val activity = start()
        activity.btnAbout.performClick()
        var dialog = ShadowAlertDialog.getLatestAlertDialog()
        val texts = texts(shadowOf(dialog).view)
        assertTrue(texts.containsAll(listOf("App Name", activity.getString(R.string.app_name), "App Version")))
        assertTrue(texts.any { it.startsWith("7.0.10 (Android API 35") })
        // The vault row closes the dialog and shows the vault pane; the site row, reached by
        // reopening the dialog, hides the pane and loads the home URL.
        row(shadowOf(dialog).view, "Hidden Audio Vault (.nomedia)").performClick()
        assertFalse(dialog.isShowing)
        assertEquals(View.VISIBLE, activity.vaultPane.visibility)

        activity.btnAbout.performClick()
        dialog = ShadowAlertDialog.getLatestAlertDialog()
        row(shadowOf(dialog).view, "Official Site").performClick()
        assertFalse(dialog.isShowing)
        assertEquals(View.GONE, activity.vaultPane.visibility)
        assertEquals(Hosts.HOME, shadowOf(activity.webView).lastLoadedUrl)
    }

    /**
     * Collects TextView texts depth-first in child order, so a row's first entry is its first
     * line.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The tappable row whose first line is [title]. */
    private fun row(view: View, title: String): View =
        if (view is ViewGroup && view.hasOnClickListeners() && texts(view).firstOrNull() == title) view
        else (0 until ((view as? ViewGroup)?.childCount ?: 0)).firstNotNullOf { runCatching { row((view as ViewGroup).getChildAt(it), title) }.getOrNull() }
}
