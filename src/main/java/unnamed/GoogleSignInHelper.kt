/*
 * Turns an authorization URL into a Google sign-in, first trying Credential Manager for an ID
 * token and falling back to a browser. onRedirectUri parses the URL into a GoogleAuthRequest, then
 * launches a coroutine on the activity's lifecycle scope that calls fetchIdToken. A returned token
 * goes to request.onGoogleIdToken along with the sanitized state. If no token arrives, or the
 * lookup fails for any reason other than user cancellation, the original URL opens in an Auth Tab,
 * a Custom Tab or a plain view intent, depending on what the default browser supports. The
 * inProgress flag drops further calls while the credential lookup runs.
 */
package unnamed

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.browser.customtabs.CustomTabColorSchemeParams
import androidx.browser.customtabs.CustomTabsClient
import androidx.browser.customtabs.CustomTabsIntent
import androidx.credentials.CredentialManager
import androidx.credentials.CustomCredential
import androidx.credentials.GetCredentialRequest
import androidx.credentials.exceptions.GetCredentialCancellationException
import androidx.credentials.exceptions.NoCredentialException
import androidx.lifecycle.lifecycleScope
import com.google.android.libraries.identity.googleid.GetSignInWithGoogleOption
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential
import com.google.android.libraries.identity.googleid.GoogleIdTokenParsingException
import com.zalnonex.quraanbd.MainActivity
import java.net.URI
import java.security.MessageDigest
import java.util.Locale
import java.util.UUID
import java.util.concurrent.CancellationException
import kotlinx.coroutines.launch

class GoogleSignInHelper(
    private val activity: MainActivity,
    private val request: MainActivityHandler,
    private val dispatcher: ProgressCallback,
    private val errorReporter: ProgressCallback
) {
    /**
     * Set just before the coroutine starts and cleared in its finally block, so it guards only the
     * credential lookup, not the browser launch that follows.
     */
    private var inProgress = false
    /**
     * Created on first use inside fetchIdToken and bound to the activity.
     */
    private val credentialManager by lazy { CredentialManager.create(activity) }
    /**
     * registerForActivityResult must run before the activity reaches STARTED, so this helper has
     * to be constructed early in the activity's lifecycle; the result callback hands the
     * redirect URI that an Auth Tab returns to handleAuthDeepLink, as a deep link would be.
     */
    private val launcher: ActivityResultLauncher<Intent> = activity.registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result -> result.data?.dataString?.let { activity.handleAuthDeepLink(it) } }

    fun onRedirectUri(candidate: String) {
        if (inProgress) return
        val raw = candidate.trim()
        // Input that is not an auth URL, or that fails to parse as a URI, yields null, and the
        // method returns without touching inProgress.
        val req = if (AuthUtils.isGoogleSignInUrl(raw)) {
            val uri = try { URI(raw) } catch (e: Exception) { null }
            if (uri != null) {
                val params = AuthUtils.parseQueryParams(uri.rawQuery)
                // A missing or blank client_id falls back to the fixed default id.
                val clientId = params["client_id"]?.trim()?.takeIf { it.isNotEmpty() }
                    ?: "YOUR_SERVER_CLIENT_ID.apps.googleusercontent.com"
                val redirectUri = params["redirect_uri"]?.trim()?.takeIf { it.isNotEmpty() }
                // Only redirect targets on internal hosts are accepted.
                val redirectFinal = if (redirectUri != null && Hosts.classify(redirectUri, Hosts.ALLOWED) == LinkMode.INTERNAL) redirectUri else "https://www.app.example/auth"
                val redirectUriObj = try { URI(redirectFinal) } catch (e: Exception) { null }
                val host = redirectUriObj?.host?.lowercase(Locale.US)?.trimEnd('.')?.takeIf { it.isNotEmpty() } ?: "www.app.example"
                // A path that does not start with "/", including a null path, is replaced by
                // "/auth".
                val path = redirectUriObj?.rawPath?.takeIf { it.startsWith("/", false) } ?: "/auth"
                val state = AuthUtils.sanitizeRedirectPath(params["state"])
                val nonceVal = params["nonce"]?.trim()?.takeIf { it.isNotEmpty() }
                GoogleAuthRequest(raw, clientId, redirectFinal, host, path, state, nonceVal)
            } else null
        } else null
        if (req == null) return

        // Set on the launching thread before the coroutine runs, so a second call made right away
        // is already rejected.
        inProgress = true
        activity.lifecycleScope.launch {
            // The browser flow is used when no usable ID token was obtained.
            val openBrowser = try {
                val idToken = fetchIdToken(req.clientId, req.nonce)
                if (idToken != null && !idToken.isBlank()) {
                    request.onGoogleIdToken(idToken, req.state)
                    false
                } else {
                    true
                }
            } catch (e: GetCredentialCancellationException) {
                false
            } catch (e: NoCredentialException) {
                true
            } catch (ce: CancellationException) {
                throw ce
            } catch (e: Exception) {
                true
            } finally {
                inProgress = false
            }
            // The browser is not started for an activity that is finishing or already destroyed.
            if (!openBrowser || activity.isFinishing || activity.isDestroyed) return@launch
            val uri = Uri.parse(req.authUrl)
            // With a null package list, getPackageName picks the default browser's Custom Tabs
            // package or returns null; any exception is also turned into null.
            val pkg = runCatching { CustomTabsClient.getPackageName(activity, null) }.getOrNull()
            val toolbarColor = 0xFF0E131F.toInt()
            try {
                // The Auth Tab intent is assembled by hand from raw extra keys instead of a
                // builder.
                if (pkg != null && CustomTabsClient.isAuthTabSupported(activity, pkg)) {
                    val intent = Intent(Intent.ACTION_VIEW)
                    intent.putExtra("androidx.browser.customtabs.extra.COLOR_SCHEME", CustomTabsIntent.COLOR_SCHEME_SYSTEM)
                    val activityOptions = Bundle().apply {
                        putInt("android.support.customtabs.extra.TOOLBAR_COLOR", toolbarColor)
                        putInt("androidx.browser.customtabs.extra.NAVIGATION_BAR_COLOR", toolbarColor)
                    }
                    intent.putExtra("androidx.browser.auth.extra.LAUNCH_AUTH_TAB", true)
                    if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
                        // Custom Tabs recognizes an intent by the presence of the session extra,
                        // so the key is added even though the binder is null.
                        val warmUp = Bundle().apply { putBinder("android.support.customtabs.extra.SESSION", null) }
                        intent.putExtras(warmUp)
                    }
                    intent.putExtras(Bundle())
                    intent.putExtras(activityOptions)
                    intent.data = uri
                    intent.setPackage(pkg)
                    // The host and path come from the validated redirect and tell the Auth Tab
                    // which HTTPS redirect ends the flow.
                    intent.putExtra("androidx.browser.auth.extra.HTTPS_REDIRECT_HOST", req.redirectHost)
                    intent.putExtra("androidx.browser.auth.extra.HTTPS_REDIRECT_PATH", req.redirectPath)
                    launcher.launch(intent)
                } else if (pkg != null) {
                    // Fallback to a Custom Tab pinned to the default browser package, with title,
                    // sharing, bookmarks and download controls turned off.
                    val colorParams = CustomTabColorSchemeParams.Builder()
                        .setToolbarColor(toolbarColor)
                        .setNavigationBarColor(toolbarColor)
                        .build()
                    val authIntent = CustomTabsIntent.Builder()
                        .setColorScheme(CustomTabsIntent.COLOR_SCHEME_SYSTEM)
                        .setDefaultColorSchemeParams(colorParams)
                        .setUrlBarHidingEnabled(true)
                        .setShowTitle(false)
                        .setShareState(CustomTabsIntent.SHARE_STATE_OFF)
                        .setBookmarksButtonEnabled(false)
                        .setDownloadButtonEnabled(false)
                        .build()
                    authIntent.intent.setPackage(pkg)
                    authIntent.launchUrl(activity, uri)
                } else {
                    // No Custom Tabs browser was found, so any app that handles the view intent
                    // may open the URL.
                    activity.startActivity(Intent(Intent.ACTION_VIEW, uri))
                }
            } catch (e: ActivityNotFoundException) {
                errorReporter.showMessage("\u0997\u09c1\u0997\u09b2 \u09b8\u09be\u0987\u09a8-\u0987\u09a8 \u0996\u09cb\u09b2\u09be\u09b0 \u0989\u09aa\u09af\u09c1\u0995\u09cd\u09a4 \u09ac\u09cd\u09b0\u09be\u0989\u099c\u09be\u09b0 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf")
            } catch (e: Exception) {
                errorReporter.showMessage("\u0997\u09c1\u0997\u09b2 \u09b8\u09be\u0987\u09a8-\u0987\u09a8 \u09b6\u09c1\u09b0\u09c1 \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf")
            }
        }
    }

    /**
     * Asks with the auth URL's nonce when it has one, so the backend can check it in the token;
     * otherwise hashes a random UUID with SHA-256 into a 64-character lowercase hex nonce. A
     * token is returned only when the credential is a CustomCredential of one of the two Google ID
     * token types, parses, and is not blank; otherwise the result is null. Exceptions thrown by
     * getCredential reach the caller.
     */
    suspend fun fetchIdToken(serverClientId: String, nonce: String? = null): String? {
        val rawNonce = UUID.randomUUID().toString()
        val nonceHash = MessageDigest.getInstance("SHA-256")
            .digest(rawNonce.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }

        val request = GetCredentialRequest.Builder()
            .addCredentialOption(
                GetSignInWithGoogleOption.Builder(serverClientId)
                    .setNonce(nonce ?: nonceHash)
                    .build()
            )
            .build()

        val response = credentialManager.getCredential(activity, request)
        val credential = response.credential as? CustomCredential
        if (credential != null) {
            if (credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL" ||
                credential.type == "com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_SIWG_CREDENTIAL") {
                try {
                    val idToken = GoogleIdTokenCredential.createFrom(credential.data).idToken
                    if (!idToken.isBlank()) {
                        return idToken
                    }
                } catch (e: GoogleIdTokenParsingException) {
                    // An unparsable credential yields no token.
                }
            }
        }
        return null
    }
}

/** An auth URL taken apart: where the browser fallback goes and what the sign-in asks for. */
data class GoogleAuthRequest(
    val authUrl: String,
    val clientId: String,
    val redirectUri: String,
    val redirectHost: String,
    val redirectPath: String,
    val state: String?,
    val nonce: String?,
)
