/*
 * Shows the names of the surah the page plays, in Arabic, Bangla and English, on the web
 * mini-player card.
 */
package unnamed;

import com.zalnonex.quraanbd.MainActivity;

public final class UiRunnable implements Runnable {
    public final MainActivity activity;
    public final String arName;
    public final String bnName;
    public final String enName;

    public UiRunnable(MainActivity activity, String arName, String bnName, String enName) {
        this.activity = activity;
        this.arName = arName;
        this.bnName = bnName;
        this.enName = enName;
    }

    @Override
    public void run() {
        activity.webMiniTitle.setText(bnName + " \u2022 " + enName);
        activity.webMiniMeta.setText(arName);
    }
}
