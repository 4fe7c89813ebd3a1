/*
 * Runs one deferred command chosen by actionType. Values 0 to 7 act on a MainActivity and any
 * other value acts on a QuranJsBridge. The MainActivity branches either save a preferred
 * TrackMode and show download progress, or store pending surah, ayah and track mode and then
 * start the launcher. The others stop the offline player and call page hooks in the WebView. Every
 * branch that completes returns Unit.INSTANCE.
 */
package unnamed;

import android.webkit.WebView;
import android.widget.Toast;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import com.zalnonex.quraanbd.MainActivity;

import java.util.concurrent.CancellationException;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

public final class ActionTask implements Function0 {
    /**
     * Selects the branch in run(): 0 to 7 expect a MainActivity target, and any other value
     * expects a QuranJsBridge.
     */
    public final byte actionType;
    /**
     * Each branch casts this to the type it needs, so a target that does not match actionType
     * fails with ClassCastException.
     */
    public final Object target;
    public final int surahNumber;
    public final int ayahNumber;

    public ActionTask(Object target, int surahNumber, int ayahNumber, byte actionType) {
        this.actionType = actionType;
        this.target = target;
        this.surahNumber = surahNumber;
        this.ayahNumber = ayahNumber;
    }

    @Override
    public final Object invoke() {
        switch (this.actionType) {
            case 0:
                final MainActivity activity0 = (MainActivity) this.target;
                // Arabic is saved as the preferred track first, then the offline player is stopped
                // before saveSurahOffline runs. If offlinePlayer is null the branch ends at
                // the throw and nothing is shown.
                TrackMode preferredRequest = TrackMode.ARABIC;
                activity0.savePreferredTrack(preferredRequest);
                SurahPlayer surahPlayer = activity0.offlinePlayer;
                if (surahPlayer != null) {
                    surahPlayer.stop();
                    activity0.saveSurahOffline(this.surahNumber, this.ayahNumber, preferredRequest);
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
                throw null;
            case 1:
                final MainActivity activity1 = (MainActivity) this.target;
                activity1.pendingSurah = this.surahNumber;
                activity1.pendingTrackMode = TrackMode.BANGLA_ONLY;
                activity1.pendingPlay = true;
                activity1.pendingCallbackId = this.ayahNumber;
                activity1.audioPickerLauncher.launch(new String[]{"audio/*"});
                return Unit.INSTANCE;
            case 2:
                final MainActivity activity2 = (MainActivity) this.target;
                activity2.pendingSurah = this.surahNumber;
                activity2.pendingTrackMode = TrackMode.BANGLA_TRANSLATION;
                activity2.pendingPlay = true;
                activity2.pendingCallbackId = this.ayahNumber;
                activity2.audioPickerLauncher.launch(new String[]{"audio/*"});
                return Unit.INSTANCE;
            case 3:
                final MainActivity activity3 = (MainActivity) this.target;
                activity3.pendingSurah = this.surahNumber;
                activity3.pendingTrackMode = TrackMode.ARABIC;
                activity3.pendingPlay = true;
                activity3.pendingCallbackId = this.ayahNumber;
                activity3.audioPickerLauncher.launch(new String[]{"audio/*"});
                return Unit.INSTANCE;
            case 4:
                final MainActivity activity4 = (MainActivity) this.target;
                // Cases 4 and 5 save the chosen track and show progress without touching the
                // offline player.
                TrackMode preferredRequest2 = TrackMode.BANGLA_ONLY;
                activity4.savePreferredTrack(preferredRequest2);
                activity4.saveSurahOffline(this.surahNumber, this.ayahNumber, preferredRequest2);
                return Unit.INSTANCE;
            case 5:
                final MainActivity activity5 = (MainActivity) this.target;
                TrackMode preferredRequest3 = TrackMode.BANGLA_TRANSLATION;
                activity5.savePreferredTrack(preferredRequest3);
                activity5.saveSurahOffline(this.surahNumber, this.ayahNumber, preferredRequest3);
                return Unit.INSTANCE;
            case 6:
                final MainActivity activity6 = (MainActivity) this.target;
                TrackMode preferredRequest4 = TrackMode.ARABIC;
                activity6.savePreferredTrack(preferredRequest4);
                SurahPlayer surahPlayer2 = activity6.offlinePlayer;
                if (surahPlayer2 != null) {
                    surahPlayer2.stop();
                    WebView webView = activity6.webView;
                    if (webView != null) {
                        // The page hook is looked up and called inside try/catch, so a page
                        // without the hook, or a hook that throws, does nothing. For surah 2, ayah
                        // 255 the call is __quraanStartOfflineLinked(2, 255).
                        webView.evaluateJavascript("try { if (window.__quraanStartOfflineLinked) window.__quraanStartOfflineLinked(" + this.surahNumber + ", " + this.ayahNumber + "); } catch(_) {}", null);
                        return Unit.INSTANCE;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
                throw null;
            case 7:
                final MainActivity activity7 = (MainActivity) this.target;
                TrackMode preferredRequest5 = TrackMode.ARABIC;
                activity7.savePreferredTrack(preferredRequest5);
                SurahPlayer surahPlayer3 = activity7.offlinePlayer;
                if (surahPlayer3 != null) {
                    surahPlayer3.stop();
                    Job job2 = activity7.playbackJob;
                    // The previous job is cancelled before the launch below, and the new job is
                    // stored in playbackJob so the next call can cancel it.
                    if (job2 != null) {
                        job2.cancel((CancellationException) null);
                    }
                    WebView webView2 = activity7.webView;
                    if (webView2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                    webView2.evaluateJavascript("try { if (window.__quraanStartOnlineCached) window.__quraanStartOnlineCached(" + this.surahNumber + ", " + this.ayahNumber + "); } catch(_) {}", null);
                    // Duration 0 is Toast.LENGTH_SHORT.
                    Toast.makeText(activity7, "অনলাইনে প্লে হচ্ছে ও ব্যাকগ্রাউন্ডে অডিও ক্যাশ সংরক্ষণ করা হচ্ছে...", Toast.LENGTH_SHORT).show();
                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(activity7);
                    // Only the surah number reaches CacheSurahCoroutine; the ayah is used just by
                    // the page hook above.
                    activity7.playbackJob = BuildersKt.launch(lifecycleScope, Dispatchers.getDefault(), CoroutineStart.DEFAULT, new CacheSurahCoroutine(activity7, this.surahNumber));
                    return Unit.INSTANCE;
                }
                Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
                throw null;
            default:
                QuranJsBridge quranJsBridge = (QuranJsBridge) this.target;
                int i = this.ayahNumber;
                // Negative ayah numbers are clamped to 0, so -3 is written as 0. The surah number
                // passes through unchanged.
                if (i < 0) {
                    i = 0;
                }
                quranJsBridge.sinkA.invoke(this.surahNumber, i);
                return Unit.INSTANCE;
        }
    }
}
