/*
 * Buttons of the download dialogs. Kind 0 starts the download of all 114 surahs of the selected
 * track, first asking for the notification permission its progress needs where Android 13 and
 * later want it. Kind 1 cancels the running in-app download.
 */
package unnamed;

import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Build;

import com.zalnonex.quraanbd.MainActivity;

import java.util.concurrent.CancellationException;

import kotlinx.coroutines.Job;

public final class DownloadListener implements DialogInterface.OnClickListener {
    public final MainActivity activity;
    public final byte kind;

    public DownloadListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (kind == 1) {
            Job job = activity.downloadJob;
            if (job != null) {
                job.cancel((CancellationException) null);
            }
            dialog.dismiss();
            return;
        }
        String permission = "android.permission.POST_NOTIFICATIONS";
        // The permission's answer reaches MainActivityHandler kind 10, which starts the download.
        if (Build.VERSION.SDK_INT >= 33 && activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
            activity.notificationPermissionLauncher.launch(permission);
        } else {
            activity.downloadAllSurahs(activity.trackMode);
        }
    }
}
