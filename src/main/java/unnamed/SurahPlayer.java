/*
 * Plays one surah recitation at a time through a single MediaPlayer, publishing PlaybackEvent
 * values into stateHolder and mirroring notices to an optional VaultUpdateCallback keyed by the
 * source string. play checks for a verified offline file, calls stop, records loop and position
 * settings and launches a PlaybackLoader with a fresh generation number. tryPrepare, given that
 * number and a url list, builds a new player for each attempt. The generation counter is raised by
 * play and stop, so work belonging to an older session returns early. pause, resume and seekTo act
 * on the current player, and stop releases it, gives up audio focus and publishes an empty event.
 */
package unnamed;

import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;

import com.zalnonex.quraanbd.MainActivity;

import java.util.List;
import java.util.concurrent.CancellationException;
import java.util.concurrent.atomic.AtomicLong;

import kotlin.NoWhenBranchMatchedException;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.SupervisorKt;
import kotlinx.coroutines.flow.MutableStateFlow;
import kotlinx.coroutines.flow.StateFlow;
import kotlinx.coroutines.flow.StateFlowKt;

public final class SurahPlayer {
    public final MainActivity activity;
    public final AudioVault settings;
    public final CoroutineScope scope;
    public final AudioManager audioManager;
    /**
     * Created lazily by requestFocus on API 26 and later and then reused, so stop abandons the
     * same request object that was used to ask for focus.
     */
    public AudioFocusRequest focusRequest;
    /**
     * Optional; every notice checks it for null and also needs a non-null source string before
     * anything is sent.
     */
    public VaultUpdateCallback callback;
    public MediaPlayer player;
    public Job job;
    // Bumped on every start and stop so that callbacks of an older player are ignored.
    public final AtomicLong generation;
    public final MutableStateFlow stateHolder;
    public final StateFlow stateFlow;
    /**
     * Key for callback notices; play sets it and stop clears it, and a null value silences pause,
     * resume and seek notices.
     */
    public String currentSource;
    public boolean looping;
    /**
     * Reset to false by play, by stop and by a failed prepare attempt; while it is false, pause
     * and resume do nothing and seekTo only records the position.
     */
    public boolean prepared;
    /**
     * Milliseconds to start from, or null; play stores it only when startAt is above 0, and seekTo
     * stores it before preparation.
     */
    public Long resumePosition;
    /**
     * Kept only when it lies after startAt; while it is set, the MediaPlayer's own looping stays
     * off.
     */
    public Long loopEnd;

    public SurahPlayer(MainActivity activity, AudioVault settings) {
        this.activity = activity;
        this.settings = settings;
        // A supervisor job on the main thread, so one failed child leaves the scope alive; the
        // loader and the progress job are both launched in this scope.
        this.scope = CoroutineScopeKt.CoroutineScope(SupervisorKt.SupervisorJob(null).plus(Dispatchers.getMain()));
        Object systemService = activity.getSystemService("audio");
        // Null when the service lookup does not return an AudioManager; requestFocus and stop then
        // skip all focus handling.
        this.audioManager = systemService instanceof AudioManager ? (AudioManager) systemService : null;
        this.generation = new AtomicLong(0L);
        // Initial state with no surah, both flags false, both positions 0 and no message; stop
        // publishes an event built from the same arguments.
        PlaybackEvent playbackEvent = new PlaybackEvent(null, null, null, null, null, false, false, 0L, 0L, null, 1023);
        this.stateHolder = StateFlowKt.MutableStateFlow(playbackEvent);
        this.stateFlow = this.stateHolder;
    }

    // Returns false when no verified offline file exists for the surah and recitation.
    public final boolean play(int surah, String source, boolean loop, long startAt, Long stopAt, TrackMode recitation) {
        SurahEntry info = SurahUtils.getSurah(surah);
        String suffix;
        // Each known recitation ordinal selects a title suffix; any other ordinal throws
        // NoWhenBranchMatchedException before any state changes.
        switch (recitation.ordinal()) {
            case 0:
                suffix = "";
                break;
            case 1:
                suffix = " \u2022 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6\u09b8\u09b9";
                break;
            case 2:
                suffix = " \u2022 \u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6";
                break;
            default:
                throw new NoWhenBranchMatchedException();
        }
        // For surah 36 with no catalog entry, the title is the local-digit form of 36, a dot and a
        // space, the fallback text with 36, and then the suffix.
        String title = TextUtilsKt.toBanglaDigits(String.valueOf(surah)) + ". "
                + (info != null ? info.bnName : "\u09b8\u09c2\u09b0\u09be " + surah) + suffix;
        // Even without a verified file the old session is stopped, and the failure event published
        // after stop's empty event is the one observers see last.
        if (!this.settings.isSurahAvailable(surah, recitation)) {
            stop();
            PlaybackEvent failed = new PlaybackEvent(Integer.valueOf(surah), recitation, title, null, null, false, false, 0L, 0L,
                    "\u09b8\u09c2\u09b0\u09be " + surah
                    + "-\u098f\u09b0 \u09ad\u09c7\u09b0\u09bf\u09ab\u09be\u09df\u09c7\u09a1 \u0985\u09ab\u09b2\u09be\u0987\u09a8 \u09ab\u09be\u0987\u09b2 \u09aa\u09be\u0993\u09df\u09be \u09af\u09be\u09df\u09a8\u09bf \u09ac\u09be \u09b9\u09cd\u09af\u09be\u09b6 \u09ae\u09bf\u09b2\u09c7\u09a8\u09bf\u0964",
                    504);
            this.stateHolder.setValue(failed);
            if (source != null) {
                VaultUpdateCallback vaultUpdateCallback = this.callback;
                if (vaultUpdateCallback != null) {
                    vaultUpdateCallback.notifyAudioProxy(source, "error", 0.0d, 0.0d, true);
                }
            }
            return false;
        }
        // stop raises the generation and clears the fields set below, so it must run before them;
        // with generation 4, stop makes it 5 and thisGen becomes 6.
        stop();
        long thisGen = this.generation.incrementAndGet();
        this.currentSource = source;
        this.looping = loop;
        this.prepared = false;
        this.resumePosition = startAt <= 0L ? null : Long.valueOf(startAt);
        // A stop point counts only when it lies after the start: startAt 5000 with stopAt 3000
        // leaves loopEnd null, and so does a null stopAt.
        this.loopEnd = stopAt != null && stopAt.longValue() > startAt ? stopAt : null;
        PlaybackLoader loader = new PlaybackLoader(thisGen, this, surah, source, recitation, title);
        // The loader gets thisGen; any stop or play after this point moves the counter past it.
        BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, loader);
        return true;
    }

    // Tries the url at the given index and falls back to the next one when it cannot be opened.
    public final void tryPrepare(final long thisGen, final int surah, final TrackMode recitation, final String name, final String arabicName, final String offlineUrl, final List urls, final boolean isOffline, final String source, final int index) {
        // Returns when a newer session exists or the list is used up; an empty list at index 0
        // ends here with no error event at all.
        if (thisGen != this.generation.get() || index >= urls.size()) {
            return;
        }
        String str = (String) urls.get(index);
        boolean isLocal = !StringsKt.startsWith(str, "http://", false) && !StringsKt.startsWith(str, "https://", false);
        // Focus is requested for every attempt, including each fallback url.
        requestFocus();
        final MediaPlayer mediaPlayer = new MediaPlayer();
        // Usage 1 and content type 1 are media and speech, the same attributes that requestFocus
        // uses.
        mediaPlayer.setAudioAttributes(new AudioAttributes.Builder().setUsage(1).setContentType(1).build());
        try {
            mediaPlayer.setWakeMode(this.activity.getApplicationContext(), 1);
        } catch (Throwable ignored) {
        }
        // Whole-file looping is used only when looping is on and no loopEnd is set.
        mediaPlayer.setLooping(this.looping && this.loopEnd == null);
        // Each listener gets thisGen, so a callback from a replaced player can be told apart by
        // its generation; the error listener also gets index and urls.
        mediaPlayer.setOnPreparedListener(new AudioPreparedListener(
                thisGen, this, mediaPlayer, surah, recitation, name, arabicName, offlineUrl, isLocal, isOffline, source));
        mediaPlayer.setOnCompletionListener(new CompletionListener(
                thisGen, this));
        mediaPlayer.setOnErrorListener(new ErrorListener(
                thisGen, this, mediaPlayer, index, urls, surah, recitation, name, arabicName, offlineUrl, isOffline, source));
        // Stored before preparation starts, so stop can release a player that is still preparing.
        this.player = mediaPlayer;
        Throwable failure = null;
        try {
            // Only errors thrown synchronously here are handled below; failures reported later
            // arrive through the error listener.
            mediaPlayer.setDataSource(str);
            mediaPlayer.prepareAsync();
        } catch (Throwable th) {
            failure = th;
        }
        if (failure != null) {
            this.prepared = false;
            int nextIdx = index + 1;
            // With two urls, if index 0 throws, that player is released and index 1 is tried with
            // the same generation; if that throws too, nextIdx 2 equals the size and the error is
            // published.
            if (nextIdx < urls.size()) {
                try {
                    mediaPlayer.release();
                } catch (Throwable ignored) {
                }
                tryPrepare(thisGen, surah, recitation, name, arabicName, offlineUrl, urls, isOffline, source, nextIdx);
                return;
            }
            MutableStateFlow state = this.stateHolder;
            String message = failure.getMessage();
            if (message == null) {
                message = "\u0985\u09a1\u09bf\u0993 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf";
            }
            state.setValue(new PlaybackEvent(Integer.valueOf(surah), recitation, name, null, null, false, false, 0L, 0L, message, 504));
            if (source != null) {
                VaultUpdateCallback vaultUpdateCallback = this.callback;
                if (vaultUpdateCallback != null) {
                    vaultUpdateCallback.notifyAudioProxy(source, "error", 0.0d, 0.0d, true);
                }
            }
        }
    }

    public final void pause() {
        MediaPlayer mediaPlayer = this.player;
        // Does nothing unless a prepared player is actually playing, so repeated pauses send no
        // extra notices.
        if (mediaPlayer == null || !this.prepared || !mediaPlayer.isPlaying()) {
            return;
        }
        mediaPlayer.pause();
        MutableStateFlow state = this.stateHolder;
        // pause and resume publish copies of the current event through the same copyWith call and
        // 991 argument, differing only in the boolean: false here and true in resume.
        state.setValue(PlaybackEvent.copyWith((PlaybackEvent) state.getValue(), false, 0L, 0L, null, 991));
        String str = this.currentSource;
        if (str == null) {
            return;
        }
        VaultUpdateCallback vaultUpdateCallback = this.callback;
        if (vaultUpdateCallback != null) {
            // Positions go out in seconds, so 90500 ms becomes 90.5; the last argument is true for
            // a pause.
            vaultUpdateCallback.notifyAudioProxy(str, "pause", mediaPlayer.getCurrentPosition() / 1000.0d, mediaPlayer.getDuration() / 1000.0d, true);
        }
    }

    public final void resume() {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer == null || !this.prepared || mediaPlayer.isPlaying()) {
            return;
        }
        // Focus is asked for again before start, just as in tryPrepare.
        requestFocus();
        mediaPlayer.start();
        MutableStateFlow state = this.stateHolder;
        state.setValue(PlaybackEvent.copyWith((PlaybackEvent) state.getValue(), true, 0L, 0L, null, 991));
        String str = this.currentSource;
        // Only a page's session gets the notice; the progress job starts either way.
        VaultUpdateCallback vaultUpdateCallback = this.callback;
        if (str != null && vaultUpdateCallback != null) {
            vaultUpdateCallback.notifyAudioProxy(str, "play", mediaPlayer.getCurrentPosition() / 1000.0d, mediaPlayer.getDuration() / 1000.0d, false);
        }
        startProgressTicker();
    }

    // Before the player is prepared the position is only remembered.
    public final void seekTo(long ms) {
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer == null) {
            return;
        }
        if (!this.prepared) {
            // Negative positions are stored as 0, so -500 becomes 0.
            this.resumePosition = Long.valueOf(ms < 0 ? 0L : ms);
            return;
        }
        try {
            long duration = mediaPlayer.getDuration();
            // A negative duration is treated as 0 before the clamp.
            if (duration < 0) {
                duration = 0;
            }
            int clamped = (int) RangesKt.coerceAtMost(ms, duration);
            mediaPlayer.seekTo(clamped);
            MutableStateFlow state = this.stateHolder;
            // Publishes a copy of the current event with false and the applied position, using 895
            // as the last argument.
            state.setValue(PlaybackEvent.copyWith((PlaybackEvent) state.getValue(), false, clamped, 0L, null, 895));
            String str = this.currentSource;
            if (str == null) {
                return;
            }
            VaultUpdateCallback vaultUpdateCallback = this.callback;
            if (vaultUpdateCallback != null) {
                // The last argument is true when the player is not playing, as with a seek made
                // while paused.
                vaultUpdateCallback.notifyAudioProxy(str, "timeupdate", clamped / 1000.0d, duration / 1000.0d, !mediaPlayer.isPlaying());
            }
        } catch (Throwable ignored) {
        }
    }

    public final void stop() {
        // Raised first, so listeners of the outgoing player and any running loader already hold an
        // older number while the player is torn down.
        this.generation.incrementAndGet();
        Job previous = this.job;
        if (previous != null) {
            previous.cancel((CancellationException) null);
        }
        this.job = null;
        this.prepared = false;
        this.resumePosition = null;
        this.loopEnd = null;
        // The source is read before it is cleared, so the closing pause notice goes to the session
        // being stopped.
        String str = this.currentSource;
        this.currentSource = null;
        MediaPlayer mediaPlayer = this.player;
        if (mediaPlayer != null) {
            try {
                // stop and release sit in separate try blocks, so a failure while stopping still
                // lets release run.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (Throwable ignored) {
            }
            try {
                mediaPlayer.release();
            } catch (Throwable ignored) {
            }
        }
        this.player = null;
        AudioManager audioManager = this.audioManager;
        if (audioManager != null) {
            // On API 26 and later, focus is abandoned only if requestFocus built a request; older
            // versions call abandonAudioFocus with null, matching the null listener used when
            // asking.
            if (Build.VERSION.SDK_INT >= 26) {
                AudioFocusRequest audioFocusRequest = this.focusRequest;
                if (audioFocusRequest != null) {
                    audioManager.abandonAudioFocusRequest(audioFocusRequest);
                }
            } else {
                audioManager.abandonAudioFocus(null);
            }
        }
        MutableStateFlow state = this.stateHolder;
        // Same empty event as in the constructor, published even when nothing was playing.
        state.setValue(new PlaybackEvent(null, null, null, null, null, false, false, 0L, 0L, null, 1023));
        if (str == null) {
            return;
        }
        VaultUpdateCallback vaultUpdateCallback = this.callback;
        if (vaultUpdateCallback != null) {
            vaultUpdateCallback.notifyAudioProxy(str, "pause", 0.0d, 0.0d, true);
        }
    }

    public final void requestFocus() {
        AudioManager audioManager = this.audioManager;
        if (audioManager == null) {
            return;
        }
        if (Build.VERSION.SDK_INT >= 26) {
            AudioFocusRequest audioFocusRequest = this.focusRequest;
            // Built once with the media and speech attributes and gain type 1, then reused on
            // later calls.
            if (audioFocusRequest == null) {
                AudioAttributes build = new AudioAttributes.Builder().setUsage(1).setContentType(1).build();
                audioFocusRequest = new AudioFocusRequest.Builder(1).setAudioAttributes(build).build();
                this.focusRequest = audioFocusRequest;
            }
            audioManager.requestAudioFocus(audioFocusRequest);
            return;
        }
        // Before API 26 the request uses stream 3 (music) with gain type 1 and no listener.
        audioManager.requestAudioFocus(null, 3, 1);
    }

    public final void startProgressTicker() {
        Job previous = this.job;
        // The previous job is cancelled before a new one is launched and stored, so the
        // field names only the latest job launched here.
        if (previous != null) {
            previous.cancel((CancellationException) null);
        }
        AuthFlowCoroutine authFlowCoroutine = new AuthFlowCoroutine(this, null, (byte) 2);
        this.job = BuildersKt.launch(this.scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, authFlowCoroutine);
    }
}
