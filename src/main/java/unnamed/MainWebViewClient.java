/*
 * The WebView's page events. A page start shows the top progress bar; a finish hides it, ends
 * pull-to-refresh, fades the splash, tells the page what the vault holds and caches the page and
 * its assets for offline use in the background. Navigation goes through interceptUrl, a failed
 * main page shows the offline overlay, and requests are answered from the vault (saved surah
 * audio) or, while offline, from the offline copy of the site.
 */
package unnamed;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.zalnonex.quraanbd.MainActivity;

public final class MainWebViewClient extends WebViewClient {
    public final MainActivity activity;

    public MainWebViewClient(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        activity.topProgress.setVisibility(0);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        activity.topProgress.setVisibility(8);
        activity.swipeRefresh.setRefreshing(false);
        activity.hideSplash();
        activity.notifySurahDownloaded(activity.arabicSaved);
        activity.pushVaultCounts();
        OfflineCache cache = activity.webCache;
        new Thread(() -> cache.prefetchUrl(url)).start();
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return activity.interceptUrl(request.getUrl().toString());
    }

    /** Only the main page's failure counts; Retry loads the failed address, kept in failedUrl. */
    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        if (request.isForMainFrame()) {
            activity.offlineShown = true;
            activity.failedUrl = request.getUrl().toString();
            activity.showOfflineOverlay(String.valueOf(error.getDescription()));
        }
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        String url = request.getUrl().toString();
        WebResourceResponse audio = activity.vaultSource.intercept(url);
        if (audio != null || !"GET".equals(request.getMethod()) || !OfflineCache.isCacheableUrl(url)) {
            return audio;
        }
        OfflineCache cache = activity.webCache;
        return cache.isNetworkAvailable() ? null : cache.loadCachedResponse(OfflineCache.normalizeUrl(url));
    }
}
