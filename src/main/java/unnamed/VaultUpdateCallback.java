/*
 * Links MainActivity's vault state to the web page. When a result map arrives, it is stored as
 * banglaOnlySaved and the vault UI is refreshed. Outside vault mode the toggle label is updated,
 * then the page hears of the saved surahs and counts are pushed. notifyAudioProxy builds a call to
 * the page's audio proxy hook and runs it on the UI thread.
 */
package unnamed;

import android.widget.TextView;

import com.zalnonex.quraanbd.MainActivity;

import java.util.Arrays;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.flow.FlowCollector;

public final class VaultUpdateCallback implements FlowCollector {
    public final MainActivity activity;

    public VaultUpdateCallback(MainActivity activity) {
        this.activity = activity;
    }

    public final void notifyAudioProxy(final String surahsJsonArray, final String ayahTextsJsonArray, final double currentTimeSec, final double total, final boolean isPlaying) {
        // Locale.US keeps a dot as the decimal separator, and %.3f rounds, so 12.34567 becomes
        // 12.346. Both strings pass through AuthUtils.toJsonString before insertion.
        String jsText = String.format(Locale.US, "try{if(window.__quraanAudioProxyNotify)window.__quraanAudioProxyNotify(%s,%s,%.3f,%.3f,%s);}catch(_){}", Arrays.copyOf(new Object[]{AuthUtils.toJsonString(surahsJsonArray), AuthUtils.toJsonString(ayahTextsJsonArray), Double.valueOf(currentTimeSec), Double.valueOf(total), Boolean.valueOf(isPlaying)}, 5));
        MainActivity activity = this.activity;
        activity.runOnUiThread(new EvaluateJsTask(activity, jsText, (byte) 3));
    }

    @Override
    public final Object emit(Object result, Continuation continuation) {
        Map it = (Map) result;
        MainActivity activity = this.activity;
        activity.banglaOnlySaved = it;
        activity.refreshVaultHeader();
        if (!activity.vaultMode) {
            TextView textView = activity.btnToggleVault;
            if (textView != null) {
                // The denominator adds the new map's size to banglaArabicSaved's size. With 3
                // Arabic entries, 2 new ones and 4 others the label ends (3/6).
                textView.setText("ভল্ট (" + activity.arabicSaved.size() + "/" + (it.size() + activity.banglaArabicSaved.size()) + ")");
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("btnToggleVault");
                throw null;
            }
        }
        activity.notifySurahDownloaded(activity.arabicSaved);
        activity.pushVaultCounts();
        activity.refreshVaultList();
        return Unit.INSTANCE;
    }
}
