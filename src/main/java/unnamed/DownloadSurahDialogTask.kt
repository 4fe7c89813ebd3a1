/*
 * Downloads one surah for a reciter while a progress dialog is open, then reports the outcome. The
 * vault's downloadSurah gets a DownloadProgressCallback that drives progressBar and progressText,
 * and its Result decides the path. On success, the surah's page is cached on the IO dispatcher,
 * the dialog closes, a toast names the linked file, and playback starts either natively or
 * through a page hook. On failure, a dialog gives the reason and offers a retry. Exceptions
 * thrown by the call itself only close the dialog, and a toast follows unless the exception is a
 * cancellation.
 */
package unnamed

import android.app.AlertDialog
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast
import com.zalnonex.quraanbd.MainActivity
import com.zalnonex.quraanbd.R
import java.util.concurrent.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadSurahDialogTask(
    mainActivity: MainActivity,
    number: Int,
    reciter: TrackMode,
    progressDialog: AlertDialog,
    arabicName: String,
    bnName: String,
    callbackId: Int,
    progressBar: ProgressBar,
    progressText: TextView,
) {
    try {
        val result = mainActivity.vault.downloadSurah(
            surahNumber = number,
            mode = reciter,
            listener = DownloadProgressCallback(
                mainActivity,
                progressBar,
                progressText,
                arabicName,
                bnName
            ),
        )
        // Result.fold is inline, so the withContext call inside onSuccess can suspend within this
        // function.
        result.fold(
            onSuccess = { _ ->
                withContext(
                    Dispatchers.IO,
                ) { mainActivity.webCache.prefetchSurah(number) }

                progressDialog.dismiss()
                Toast.makeText(
                    mainActivity,
                    "সূরা $arabicName ($bnName) -> ${result.getOrThrow().filename} অফলাইনে লিঙ্ক হয়েছে!",
                    Toast.LENGTH_SHORT,
                ).show()

                if (reciter.includesBangla()) {
                    mainActivity.playSurah(number, reciter)
                } else {
                    // For non-local reciters the web page takes over. The script checks that the
                    // hook exists and wraps the call in try/catch, so a missing or throwing hook
                    // does nothing. callbackId is passed to the page unchanged.
                    mainActivity.webView.evaluateJavascript(
                        "try { if (window.__quraanStartOfflineLinked) window.__quraanStartOfflineLinked($number, $callbackId); } catch(_) {}",
                        null,
                    )
                }
            },
            onFailure = { e ->
                progressDialog.dismiss()
                val detail = e.message ?: "নেটওয়ার্ক ত্রুটি"
                AlertDialog.Builder(mainActivity, R.style.Theme_QuraanBd_Dialog)
                    .setTitle("ডাউনলোড সম্পন্ন হয়নি")
                    .setMessage(
                        "সূরা $arabicName ($bnName) ডাউনলোড করা যায়নি।\n\nকারণ: $detail",
                    )
                    .setPositiveButton(
                        "আবার চেষ্টা করুন",
                        { _, _ -> mainActivity.saveSurahOffline(number, callbackId, reciter) },
                    )
                    .setNegativeButton("বাতিল", null)
                    .show()
            },
        )
    } catch (e: CancellationException) {
        // Cancellation only closes the dialog. It shows no toast and is not rethrown.
        progressDialog.dismiss()
    } catch (e: Exception) {
        progressDialog.dismiss()
        Toast.makeText(mainActivity, "ত্রুটি: ${e.message}", Toast.LENGTH_LONG).show()
    }
}

/** Shows a download's percent in the save dialog, on the main thread. */
class DownloadProgressCallback(
    private val activity: MainActivity,
    private val progressBar: ProgressBar,
    private val progressText: TextView,
    private val arabicName: String,
    private val bnName: String,
) : (Int) -> Unit {
    override fun invoke(percent: Int) = activity.runOnUiThread {
        progressBar.progress = percent
        progressText.text = "সূরা $arabicName ($bnName) অফলাইন ভল্টে ডাউনলোড হচ্ছে ($percent%)..."
    }
}

/** The save-offline download behind MainActivity.saveSurahOffline's dialog, as a coroutine. */
class DownloadSurahDialogTask(
    private val activity: MainActivity,
    private val number: Int,
    private val mode: TrackMode,
    private val dialog: AlertDialog,
    private val arabicName: String,
    private val bnName: String,
    private val callbackId: Int,
    private val progressBar: ProgressBar,
    private val progressText: TextView,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        downloadSurahDialogTask(activity, number, mode, dialog, arabicName, bnName, callbackId, progressBar, progressText)
}
