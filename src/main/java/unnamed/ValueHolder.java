/*
 * Answers a bridge or dialog with something of the activity's, chosen by kind: 0 the app version,
 * 1 and 5 open the audio vault, 2 pauses and 4 resumes the native player, 3 reads the preferred
 * track saved by savePreferredTrack, 6 opens the site's home page.
 */
package unnamed;

import android.content.Context;

import com.zalnonex.quraanbd.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ValueHolder implements Function0 {
    public final MainActivity activity;
    public final byte kind;

    public ValueHolder(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public Object invoke() {
        switch (kind) {
            case 0:
                return "7.0.10";
            case 2:
                activity.offlinePlayer.pause();
                break;
            case 3: {
                String name = activity.getSharedPreferences("quraan_prefs_v7", Context.MODE_PRIVATE).getString("preferred_track", null);
                for (TrackMode mode : TrackMode.values()) {
                    if (mode.name().equals(name)) {
                        return mode;
                    }
                }
                return TrackMode.ARABIC;
            }
            case 4:
                activity.offlinePlayer.resume();
                break;
            case 6:
                activity.hideOfflineOverlay();
                activity.showVault(false);
                activity.webView.loadUrl(Hosts.HOME);
                break;
            default:
                activity.showVault(true);
        }
        return Unit.INSTANCE;
    }
}
