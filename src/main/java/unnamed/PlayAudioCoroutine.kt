/*
 * Connects the main activity to its data sources. Most of the suspend methods collect one flow
 * into a collector bound to the activity: the vault's Arabic, Bangla translation and Bangla-only
 * flows, the download service's state, and the offline player's state. `actionLike` keeps the
 * activity's UI-state observation running while the lifecycle is at least STARTED. `actionFile`
 * runs a vault check off the main thread and shows the outcome in a toast. The kind picks the
 * method a launch runs: 0 to 4 the collectors in the order below, 5 `actionLike`, 6 `actionFile`.
 */
package unnamed

import android.widget.Toast
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.repeatOnLifecycle
import com.zalnonex.quraanbd.MainActivity
import com.zalnonex.quraanbd.vault.SurahDownloadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

internal class PlayAudioCoroutine(private val activity: MainActivity, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = when (kind.toInt()) {
        0 -> cacheDownloadSurah()
        1 -> rateLimitsAbort()
        2 -> handleSurahSet()
        3 -> runSurahQuery()
        4 -> binaryWriter()
        5 -> actionLike()
        else -> actionFile()
    }

    // Re-checks every stored surah of the current track and reports what was removed.
    suspend fun actionFile() {
        val vault = activity.vault
        val trackMode = activity.trackMode
        // `verifyAndRepair` works on stored files, so it runs on `Dispatchers.IO`. The toast is
        // built only after it returns to the caller's context.
        val result = withContext(Dispatchers.IO) {
            vault.verifyAndRepair(trackMode)
        }
        // An empty files list means nothing was removed, so the toast confirms all the surahs
        // along with the count. Otherwise the toast gives the good count and the number of removed
        // files, for example 110 and 4.
        val toastMessage = when {
            result.files.isEmpty() -> {
                "${activity.trackMode.label} ভল্টের সব ${result.count}টি সূরার ১:১ লিঙ্ক ও SHA-256 সঠিক!"
            }
            else -> "${result.count}টি সঠিক; ত্রুটিপূর্ণ ${result.files.size}টি ফাইল সরানো হয়েছে।"
        }
        Toast.makeText(activity, toastMessage, Toast.LENGTH_LONG).show()
    }

    suspend fun cacheDownloadSurah() {
        // `MainActivityCollector` is also used by `runSurahQuery`, which passes 1 where this
        // passes 0.
        activity.vault.arabicFlow.collect(MainActivityCollector(activity, 0))
    }

    suspend fun rateLimitsAbort() {
        activity.vault.banglaTranslationFlow.collect(MainActivityUpdateCollector(activity, 1))
    }

    suspend fun handleSurahSet() {
        activity.vault.banglaOnlyFlow.collect(VaultUpdateCallback(activity))
    }

    suspend fun runSurahQuery() {
        SurahDownloadService.state.collect(MainActivityCollector(activity, 1))
    }

    suspend fun binaryWriter() {
        activity.offlinePlayer.stateFlow.collect(MainActivityUpdateCollector(activity, 2))
    }

    suspend fun actionLike() {
        // `repeatOnLifecycle` starts the five collectors each time the activity reaches STARTED
        // and cancels them when the activity drops below. The call returns only once the lifecycle is
        // destroyed.
        activity.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
            coroutineScope {
                for (collector in 0..4) launch { PlayAudioCoroutine(activity, collector.toByte())(this) }
            }
        }
    }
}
