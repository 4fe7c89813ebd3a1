/*
 * Runs when a MediaPlayer finishes preparing for one playback request. If the request's id no
 * longer matches the player state's generation counter, the player is released and nothing else
 * happens. Otherwise the state is marked prepared and any pending resume position is applied once.
 * Playback then starts, a PlaybackEvent is published to the state holder, the optional proxy
 * callback gets "loadedmetadata" then "play", and the progress ticker starts. The constructor
 * takes a MediaPlayer but does not store it.
 */
package unnamed;

import android.media.MediaPlayer;

import kotlin.ranges.RangesKt;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class AudioPreparedListener implements MediaPlayer.OnPreparedListener {
   /**
    * Captured when the request was issued; onPrepared compares it with the generation counter in
    * the player state.
    */
   public final long requestId;
   public final SurahPlayer playerState;
   public final int surahNumber;
   public final TrackMode trackMode;
   public final String title;
   public final String reciterName;
   public final String imageUrl;
   public final boolean startPaused;
   public final boolean autoPlay;
   public final String eventId;

   public AudioPreparedListener(long requestId, SurahPlayer playerState, MediaPlayer mediaPlayer, int surahNumber, TrackMode trackMode, String title, String reciterName, String imageUrl, boolean startPaused, boolean autoPlay, String eventId) {
      this.requestId = requestId;
      this.playerState = playerState;
      this.surahNumber = surahNumber;
      this.trackMode = trackMode;
      this.title = title;
      this.reciterName = reciterName;
      this.imageUrl = imageUrl;
      this.startPaused = startPaused;
      this.autoPlay = autoPlay;
      this.eventId = eventId;
   }

   @Override
   public final void onPrepared(MediaPlayer mediaPlayer) {
      SurahPlayer state = this.playerState;
      // A newer request has replaced this one; drop the stale player.
      if (this.requestId != state.generation.get()) {
         try {
            mediaPlayer.release();
         } catch (Throwable ignored) {
         }
      } else {
         boolean autoStarted = false;
         state.prepared = true;
         long rawDuration = mediaPlayer.getDuration();
         long duration = rawDuration;
         // MediaPlayer.getDuration can be negative when no duration is known, so the reported
         // duration is floored at 0.
         if (rawDuration < 0L) {
            duration = 0L;
         }

         Long resumePosition = state.resumePosition;
         // The resume position is consumed here, so a later prepare of another player does not
         // seek to it again.
         state.resumePosition = null;
         long position;
         int seekTarget;
         if (resumePosition != null && resumePosition > 0L) {
            // The clamped value is both the reported position and the int seek target.
            position = RangesKt.coerceAtMost(resumePosition.longValue(), duration);
            seekTarget = (int)position;

            // A failed seek is ignored, and the event still reports the clamped position.
            try {
               mediaPlayer.seekTo(seekTarget);
            } catch (Throwable ignored) {
            }
         } else {
            position = 0L;
         }

         mediaPlayer.start();

         MutableStateFlow stateHolder = state.stateHolder;
         Integer surah = this.surahNumber;
         // start() has already run whatever these flags say; autoStarted only changes what the
         // event reports, and it is true only when autoPlay is set and startPaused is not.
         if (!this.startPaused && this.autoPlay) {
            autoStarted = true;
         }

         TrackMode mode = this.trackMode;
         String eventTitle = this.title;
         String eventReciter = this.reciterName;
         String eventImage = this.imageUrl;
         stateHolder.setValue(new PlaybackEvent(surah, mode, eventTitle, eventReciter, eventImage, true, autoStarted, position, duration, null, 512));
         String proxyEventId = this.eventId;
         if (proxyEventId != null) {
            VaultUpdateCallback callback = state.callback;
            if (callback != null) {
               // Times go to the proxy in seconds, for example 1500 ms becomes 1.5.
               callback.notifyAudioProxy(proxyEventId, "loadedmetadata", (double)position / (double)1000.0F, (double)duration / (double)1000.0F, false);
            }

            // The callback is read again before the second notification instead of reusing the
            // first read.
            callback = state.callback;
            if (callback != null) {
               callback.notifyAudioProxy(proxyEventId, "play", (double)position / (double)1000.0F, (double)duration / (double)1000.0F, false);
            }
         }

         state.startProgressTicker();
      }
   }
}
