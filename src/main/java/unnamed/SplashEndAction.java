/*
 * Runs when the splash has faded out (kind 0, the only kind used): the splash leaves the layout.
 */
package unnamed;

import com.zalnonex.quraanbd.MainActivity;

public final class SplashEndAction implements Runnable {
    public final MainActivity activity;
    public final byte kind;

    public SplashEndAction(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void run() {
        activity.splashOverlay.setVisibility(8);
    }
}
