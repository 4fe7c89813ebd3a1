/*
 * The WebView's browser chrome: page load progress on the top bar, fullscreen video shown in
 * fullscreenContainer until hideCustomView, and the page's file inputs answered through the
 * activity's file chooser launcher.
 */
package unnamed;

import android.content.ActivityNotFoundException;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.zalnonex.quraanbd.MainActivity;

public final class MainChromeClient extends WebChromeClient {
    public final MainActivity activity;

    public MainChromeClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onProgressChanged(WebView view, int progress) {
        activity.topProgress.setProgress(progress);
        activity.topProgress.setVisibility(progress < 100 ? 0 : 8);
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (activity.customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        activity.customView = view;
        activity.customViewCallback = callback;
        activity.fullscreenContainer.addView(view);
        activity.fullscreenContainer.setVisibility(0);
    }

    @Override
    public void onHideCustomView() {
        activity.hideCustomView();
    }

    /** A chooser still open gets no file, so only the newest request waits for an answer. */
    @Override
    public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
        if (activity.filePathCallback != null) {
            activity.filePathCallback.onReceiveValue(null);
        }
        activity.filePathCallback = callback;
        try {
            activity.fileChooserLauncher.launch(params.createIntent());
            return true;
        } catch (ActivityNotFoundException e) {
            activity.filePathCallback = null;
            return false;
        }
    }
}
