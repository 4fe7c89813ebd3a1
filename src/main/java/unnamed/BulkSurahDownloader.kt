/*
 * Downloads, one after another, every surah from 1 to 114 that the vault lacks for the given mode,
 * and shows progress in the bulk status views before each download. A failed surah is counted and
 * its message kept, and the loop goes on to the next one. When the loop ends, the status colour,
 * text and bar show either full success or a tally of successes and failures.
 */
package unnamed

import android.view.View
import androidx.core.content.ContextCompat
import com.zalnonex.quraanbd.MainActivity
import com.zalnonex.quraanbd.R
import kotlinx.coroutines.CoroutineScope

suspend fun MainActivity.downloadMissingSurahs(mode: TrackMode) {
    // The missing list is built once before the loop, so the "done/total" counter keeps a fixed
    // total.
    val missing = (1..114).filter { !vault.isSurahAvailable(it, mode) }
    var done = 0
    var failed = 0
    var lastError: String? = null

    for (s in missing) {
        done += 1
        val surah = SurahUtils.getSurah(s)
        bulkProgressBox.visibility = View.VISIBLE
        bulkStatusText.setTextColor(ContextCompat.getColor(this, R.color.brand_sepia))
        bulkStatusText.text = "ডাউনলোড হচ্ছে ($done/${missing.size}): ${surah?.bnName ?: s}"

        // The Result is folded so that a failure adds to the counter instead of throwing, and
        // success needs no action.
        vault.downloadSurah(s, mode = mode, listener = ProgressCallback(this, 8)).fold(
            onSuccess = {},
            onFailure = { t ->
                failed += 1
                lastError = t.message
            }
        )
    }

    // With nothing missing, failed stays 0, so this branch reports 0 surahs added and sets the bar
    // to 100.
    if (failed == 0) {
        bulkStatusText.setTextColor(ContextCompat.getColor(this, R.color.emerald_saved))
        bulkStatusText.text = "সফলভাবে ${missing.size} টি সূরা ভল্টে যুক্ত হয়েছে!"
        bulkProgressBar.progress = 100
    } else {
        bulkStatusText.setTextColor(ContextCompat.getColor(this, R.color.coral_danger))
        bulkStatusText.text =
            "${missing.size - failed} টি সফল, $failed টি ব্যর্থ${lastError?.takeIf { it.isNotBlank() }?.let { " ($it)" }.orEmpty()}"
        // The bar shows the share that succeeded: for example 10 missing with 3 failed gives
        // 7*100/10 = 70.
        bulkProgressBar.progress = if (missing.isNotEmpty()) ((missing.size - failed) * 100 / missing.size) else 0
    }
}

/** The in-app download of all missing surahs of a track, as a coroutine MainActivity launches. */
class BulkSurahDownloader(private val activity: MainActivity, private val mode: TrackMode) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.downloadMissingSurahs(mode)
}
