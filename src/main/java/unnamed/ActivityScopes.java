/*
 * Starts the download service in the foreground. False means the system did not start it, so
 * the caller runs the same download in the app instead.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

public final class ActivityScopes {
    public static boolean startService(Context context, Intent intent) {
        try {
            return (Build.VERSION.SDK_INT >= 26 ? context.startForegroundService(intent) : context.startService(intent)) != null;
        } catch (RuntimeException refused) {
            // Android 12 and later refuse foreground starts from the background.
            return false;
        }
    }
}
