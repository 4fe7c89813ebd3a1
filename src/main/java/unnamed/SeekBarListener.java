/*
 * The seek bars of the offline player card (kind 0) and of the web mini-player (kind 1). Both
 * cards show the native player, whose position the bar holds in ms: dragging shows the time it
 * would reach, and letting go seeks there.
 */
package unnamed;

import android.widget.SeekBar;

import com.zalnonex.quraanbd.MainActivity;

public final class SeekBarListener implements SeekBar.OnSeekBarChangeListener {
    public final MainActivity activity;
    public final byte kind;

    public SeekBarListener(MainActivity activity, byte kind) {
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            String time = SurahUtils.formatDuration(progress) + " / " + SurahUtils.formatDuration(seekBar.getMax());
            (kind == 0 ? activity.playerTimeLabel : activity.webMiniTimeLabel).setText(time);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        activity.offlinePlayer.seekTo(seekBar.getProgress());
    }
}
