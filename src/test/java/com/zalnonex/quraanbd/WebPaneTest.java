/*
 * Robolectric tests that drive MainActivity's web pane through its WebView shadow and check the
 * visible results. Each test calls start() for a fresh activity, then calls the WebViewClient or
 * WebChromeClient callbacks by hand, as the real WebView would, and checks overlays, started
 * intents, back handling and reload counts. The last test shows that the web cache is cleared only
 * on the first start, with the mark kept in SharedPreferences across restarts.
 */
package com.zalnonex.quraanbd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import androidx.core.content.ContextCompat;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import unnamed.Hosts;

public class WebPaneTest extends AppTest {
    @Test
    public void startLoadsTheSiteAndFadesTheSplashWhenThePageFinishes() {
        // The first load happens during start(), so the splash is still visible until
        // onPageFinished arrives.
        MainActivity activity = start();
        assertEquals(Hosts.HOME, shadowOf(activity.webView).getLastLoadedUrl());
        assertEquals(View.VISIBLE, activity.splashOverlay.getVisibility());
        // onPageFinished is called directly because the shadow WebView loads nothing by itself.
        shadowOf(activity.webView).getWebViewClient().onPageFinished(activity.webView, Hosts.HOME);
        // The splash hides through a fade, so queued main-looper work must run before its
        // visibility changes.
        idle();
        assertEquals(View.GONE, activity.splashOverlay.getVisibility());
        // With the vault toolbar hidden the root is black, and opening the vault switches it to
        // the surface_dark colour.
        assertEquals(Color.BLACK, ((ColorDrawable) activity.rootContainer.getBackground()).getColor());
        assertEquals(View.GONE, activity.topToolbar.getVisibility());
        activity.btnToggleVault.performClick();
        assertEquals(View.VISIBLE, activity.topToolbar.getVisibility());
        assertEquals(ContextCompat.getColor(activity, R.color.surface_dark), ((ColorDrawable) activity.rootContainer.getBackground()).getColor());
    }

    @Test
    public void siteLinksStayAndOtherLinksGoToOtherApps() {
        MainActivity activity = start();
        // A link on the app's own site returns false, so the WebView keeps loading it in place.
        assertFalse(activity.interceptUrl("https://www.app-site.example/surah/2"));
        // An external https link returns true and is handed to another app as an ACTION_VIEW
        // intent for the same Uri.
        assertTrue(activity.interceptUrl("https://elsewhere.example/page"));
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://elsewhere.example/page"), view.getData());
        assertTrue(activity.interceptUrl("intent://scan/#Intent;scheme=zxing;end"));
        Intent app = shadowOf(activity).getNextStartedActivity();
        assertTrue(app.hasCategory(Intent.CATEGORY_BROWSABLE));
        assertNull(app.getComponent());
        // about:blank is consumed without starting any activity.
        assertTrue(activity.interceptUrl("about:blank"));
        assertNull(shadowOf(activity).getNextStartedActivity());
        // checkActivities(true) makes startActivity fail when no activity resolves, so
        // openExternal falls back to the no_external_app toast.
        shadowOf(activity.getApplication()).checkActivities(true);
        activity.openExternal("https://elsewhere.example/other");
        assertEquals(activity.getString(R.string.no_external_app), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aFailedPageShowsTheOfflineOverlayAndRetryLoadsItAgain() {
        MainActivity activity = start();
        // Going offline first makes the error handler show the offline overlay rather than treat
        // the failure as a passing one.
        online(false);
        String failed = "https://www.app-site.example/surah/36";
        // A main-frame request, because a failing sub-resource would not be expected to replace
        // the page with the overlay.
        WebResourceRequest request = new WebResourceRequest() {
            public Uri getUrl() { return Uri.parse(failed); }
            public boolean isForMainFrame() { return true; }
            public boolean isRedirect() { return false; }
            public boolean hasGesture() { return true; }
            public String getMethod() { return "GET"; }
            public java.util.Map<String, String> getRequestHeaders() { return java.util.Collections.emptyMap(); }
        };
        WebResourceError error = new WebResourceError() {
            public int getErrorCode() { return -2; }
            public CharSequence getDescription() { return "net::ERR_INTERNET_DISCONNECTED"; }
        };
        shadowOf(activity.webView).getWebViewClient().onReceivedError(activity.webView, request, error);
        assertEquals(View.VISIBLE, activity.offlineOverlay.getVisibility());
        // The overlay text is the offline message followed by the error description in parentheses
        // on a new line.
        assertEquals(activity.getString(R.string.offline_message) + "\n(net::ERR_INTERNET_DISCONNECTED)", activity.offlineDetailText.getText().toString());
        online(true);
        // Retry needs the network back; it hides the overlay and loads the failed URL again, not
        // the home page.
        activity.retryButton.performClick();
        assertEquals(View.GONE, activity.offlineOverlay.getVisibility());
        assertEquals(failed, shadowOf(activity.webView).getLastLoadedUrl());
        activity.btnOfflineGoVault.performClick();
        assertEquals(View.VISIBLE, activity.vaultPane.getVisibility());
    }

    /**
     * Each back press undoes one layer, in this order: custom view, vault, page history, and only
     * then the activity itself.
     */
    @Test
    public void backLeavesFullscreenThenTheVaultThenThePageHistoryThenTheApp() {
        MainActivity activity = start();
        View video = new View(activity);
        // The custom view stands in for a fullscreen video; the empty callback is never invoked
        // here.
        shadowOf(activity.webView).getWebChromeClient().onShowCustomView(video, () -> { });
        assertEquals(View.VISIBLE, activity.fullscreenContainer.getVisibility());
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(View.GONE, activity.fullscreenContainer.getVisibility());
        activity.showVault(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertFalse(activity.vaultMode);
        // With history available, back calls goBack exactly once and the activity stays open.
        shadowOf(activity.webView).setCanGoBack(true);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertEquals(1, shadowOf(activity.webView).getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadowOf(activity.webView).setCanGoBack(false);
        activity.getOnBackPressedDispatcher().onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void reloadButtonAndPullToRefreshReloadThePage() {
        MainActivity activity = start();
        activity.btnReload.performClick();
        assertEquals(1, shadowOf(activity.webView).getReloadInvocations());
        activity.swipeRefresh.setRefreshing(true);
        // Pull-to-refresh reaches the activity through a MainActivityHandler, and onRefresh
        // reloads a second time after the button's reload.
        new unnamed.MainActivityHandler(activity, (byte) 9).onRefresh();
        assertEquals(2, shadowOf(activity.webView).getReloadInvocations());
    }

    @Test
    public void aNewVersionClearsTheWebCacheOnceBeforeTheFirstLoad() throws Exception {
        MainActivity activity = start();
        // On the first start the stored cache mark differs, so the cache is cleared before
        // Hosts.HOME is loaded.
        assertTrue(shadowOf(activity.webView).wasClearCacheCalled());
        assertEquals(70010, activity.getSharedPreferences("quraan_prefs_v7", 0).getInt("last_web_cache_ver", 0));
        assertEquals(Hosts.HOME, shadowOf(activity.webView).getLastLoadedUrl());
        // Destroying this activity while keeping the same SharedPreferences file lets the next
        // start see the saved mark.
        controller.pause().stop().destroy();
        MainActivity again = start();
        // The second start finds 70010 already stored and loads the page without clearing the
        // cache.
        assertFalse(shadowOf(again.webView).wasClearCacheCalled());
        assertEquals(Hosts.HOME, shadowOf(again.webView).getLastLoadedUrl());
    }
}
