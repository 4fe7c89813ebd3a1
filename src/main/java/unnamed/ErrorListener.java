/*
 * A playback error in the player started for generation: the next source in the list is tried,
 * and after the last one the error is published and a proxy session hears "error". A replaced
 * player's error is only swallowed.
 */
package unnamed;

import android.media.MediaPlayer;

import java.util.List;

/**
 * Each prepare attempt gets its own listener, holding its index into urls and every argument
 * tryPrepare needs, so the chain of fallback sources passes from one listener to the next.
 */
public final class ErrorListener implements MediaPlayer.OnErrorListener {
    public final long generation;
    public final SurahPlayer player;
    public final MediaPlayer mediaPlayer;
    public final int index;
    public final List urls;
    public final int surah;
    public final TrackMode recitation;
    public final String name;
    public final String arabicName;
    public final String offlineUrl;
    public final boolean isOffline;
    public final String source;

    public ErrorListener(long generation, SurahPlayer player, MediaPlayer mediaPlayer, int index, List urls, int surah, TrackMode recitation, String name, String arabicName, String offlineUrl, boolean isOffline, String source) {
        this.generation = generation;
        this.player = player;
        this.mediaPlayer = mediaPlayer;
        this.index = index;
        this.urls = urls;
        this.surah = surah;
        this.recitation = recitation;
        this.name = name;
        this.arabicName = arabicName;
        this.offlineUrl = offlineUrl;
        this.isOffline = isOffline;
        this.source = source;
    }

    @Override
    public boolean onError(MediaPlayer failed, int what, int extra) {
        // Returning true marks the error as handled, so MediaPlayer does not also call its
        // completion listener; a stale generation must not touch the shared state or start
        // fallbacks.
        if (generation != player.generation.get()) {
            return true;
        }
        player.prepared = false;
        // A failing release is swallowed so it cannot stop the fallback or the error report.
        try {
            failed.release();
        } catch (Throwable ignored) {
        }
        // With three URLs, a failure at index 0 prepares index 1; at index 2, 2 + 1 < 3 is false,
        // so the error is published.
        if (index + 1 < urls.size()) {
            player.tryPrepare(generation, surah, recitation, name, arabicName, offlineUrl, urls, isOffline, source, index + 1);
            return true;
        }
        // The released instance is dropped before the final state is published.
        player.player = null;
        player.stateHolder.setValue(new PlaybackEvent(surah, recitation, name, null, null, false, false, 0L, 0L,
                "\u0985\u09a1\u09bf\u0993 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf (" + what + ")", 504));
        if (source != null && player.callback != null) {
            player.callback.notifyAudioProxy(source, "error", 0.0d, 0.0d, true);
        }
        return true;
    }
}
