/*
 * The end of a surah in the player started for generation: the card shows it stopped at the end,
 * the progress ticker stops, and a proxy session hears "ended". A replaced player's end is ignored.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.concurrent.CancellationException;

public final class CompletionListener implements MediaPlayer.OnCompletionListener {
    public final long generation;
    public final SurahPlayer player;

    public CompletionListener(long generation, SurahPlayer player) {
        this.generation = generation;
        this.player = player;
    }

    @Override
    public void onCompletion(MediaPlayer mediaPlayer) {
        if (generation != player.generation.get()) {
            return;
        }
        if (player.job != null) {
            player.job.cancel((CancellationException) null);
        }
        long duration = Math.max(0, mediaPlayer.getDuration());
        // Mask 799 keeps every field but isPlaying and the position.
        player.stateHolder.setValue(PlaybackEvent.copyWith((PlaybackEvent) player.stateHolder.getValue(), false, duration, 0L, null, 799));
        if (player.currentSource != null && player.callback != null) {
            player.callback.notifyAudioProxy(player.currentSource, "ended", duration / 1000.0d, duration / 1000.0d, true);
        }
    }
}
