/*
 * Runs the vault's download of n, from the URL label when one is given, with a progress callback.
 * Success gets a green status, a full bar and a short toast naming nm, and failure gets a red
 * status with the message, an empty bar and a long toast.
 */
package unnamed

import android.widget.Toast
import androidx.core.content.ContextCompat
import com.zalnonex.quraanbd.MainActivity
import com.zalnonex.quraanbd.R
import kotlinx.coroutines.CoroutineScope

suspend fun MainActivity.notifyBulkDownload(n: Int, label: String?, direction: TrackMode, nm: String) {
    vault.downloadSurah(n, label, direction, ProgressCallback(this, 9)).fold({
        bulkStatusText.setTextColor(ContextCompat.getColor(this, R.color.emerald_saved))
        bulkStatusText.text = "$nm সংরক্ষিত ও লিঙ্ক যাচাই হয়েছে"
        bulkProgressBar.progress = 100
        Toast.makeText(this, "$nm সংরক্ষিত হয়েছে!", Toast.LENGTH_SHORT).show()
    }, { t ->
        val msg = t.message ?: "নেটওয়ার্ক ত্রুটি"
        bulkStatusText.setTextColor(ContextCompat.getColor(this, R.color.coral_danger))
        bulkStatusText.text = "ব্যর্থ: $msg"
        bulkProgressBar.progress = 0
        Toast.makeText(this, "ডাউনলোড ব্যর্থ: $msg", Toast.LENGTH_LONG).show()
    })
}

/** One surah's in-app download, the coroutine MainActivity launches when the service can't start. */
class BulkDownloadNotifier(
    private val activity: MainActivity,
    private val surahNumber: Int,
    private val url: String?,
    private val mode: TrackMode,
    private val name: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.notifyBulkDownload(surahNumber, url, mode, name)
}
