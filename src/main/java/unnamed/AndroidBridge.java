/*
 * The page's second bridge, QuraanAndroid: short and long toasts, the bar colour of the page's
 * theme, links for other apps, the names of the surah the page plays, media the page exports to
 * the device, and the app version.
 */
package unnamed;

import android.graphics.Color;
import android.webkit.JavascriptInterface;

public final class AndroidBridge {
    public final ProgressCallback shortToast;
    public final ProgressCallback longToast;
    public final ProgressCallback barColor;
    public final MainActivityHandler nowPlaying;
    public final MainActivityHandler exporter;
    public final ProgressCallback linkOpener;
    public final ValueHolder version;

    public AndroidBridge(ProgressCallback shortToast, ProgressCallback longToast, ProgressCallback barColor, MainActivityHandler nowPlaying, MainActivityHandler exporter, ProgressCallback linkOpener, ValueHolder version) {
        this.shortToast = shortToast;
        this.longToast = longToast;
        this.barColor = barColor;
        this.nowPlaying = nowPlaying;
        this.exporter = exporter;
        this.linkOpener = linkOpener;
        this.version = version;
    }

    @JavascriptInterface
    public void showToast(String message) {
        shortToast.showMessage(message);
    }

    @JavascriptInterface
    public void showLongToast(String message) {
        longToast.showMessage(message);
    }

    /** A colour CSS writes as #rrggbb; anything else is ignored. */
    @JavascriptInterface
    public void setThemeColor(String color) {
        try {
            barColor.invoke(Color.parseColor(color));
        } catch (IllegalArgumentException ignored) {
        }
    }

    @JavascriptInterface
    public void openExternal(String url) {
        linkOpener.showMessage(url);
    }

    @JavascriptInterface
    public void setNowPlaying(String arName, String bnName, String enName) {
        nowPlaying.invoke(arName, bnName, enName);
    }

    /** Saves base64Data as fileName in Downloads; the user is told the outcome. */
    @JavascriptInterface
    public void exportMedia(String fileName, String mimeType, String base64Data) {
        exporter.invoke(fileName, mimeType, base64Data);
    }

    @JavascriptInterface
    public String getAppVersion() {
        return (String) version.invoke();
    }
}
