/*
 * Downloads that the page starts. Before Android 10 DownloadManager writes to public storage only
 * with the storage permission, so the download waits in pendingDownload for its answer, which
 * MainActivityHandler kind 11 gets; otherwise it starts at once.
 */
package unnamed;

import android.content.pm.PackageManager;
import android.os.Build;

import com.zalnonex.quraanbd.MainActivity;

public final class WebDownloadListener implements android.webkit.DownloadListener {
    public final MainActivity activity;

    public WebDownloadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        PendingPermission download = new PendingPermission(url, userAgent, contentDisposition, mimeType);
        String permission = "android.permission.WRITE_EXTERNAL_STORAGE";
        if (Build.VERSION.SDK_INT < 29 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.pendingDownload = download;
            activity.storagePermissionLauncher.launch(permission);
        } else {
            activity.startDownload(download);
        }
    }
}
