/*
 * The system back: it leaves a fullscreen video first, then the audio vault, then steps back
 * through the WebView's history; with none of those left the activity finishes.
 */
package unnamed;

import androidx.activity.OnBackPressedCallback;

import com.zalnonex.quraanbd.MainActivity;

public final class BackPressCallback extends OnBackPressedCallback {
    public final MainActivity activity;

    public BackPressCallback(MainActivity activity) {
        super(true);
        this.activity = activity;
    }

    @Override
    public void handleOnBackPressed() {
        if (activity.customView != null) {
            activity.hideCustomView();
        } else if (activity.vaultMode) {
            activity.showVault(false);
        } else if (activity.webView.canGoBack()) {
            activity.hideOfflineOverlay();
            activity.webView.goBack();
        } else {
            activity.finish();
        }
    }
}
