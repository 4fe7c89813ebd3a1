/*
 * Downloads one surah for a reciter while a progress dialog is open, then reports the outcome. The
 * vault's downloadSurah gets a DownloadProgressCallback that drives progressBar and progressText,
 * and its Result decides the path. On success, SuccessBlock runs on the IO dispatcher, the dialog
 * closes, a toast names the linked file, and playback starts either natively or through a page
 * hook. On failure, a dialog gives the reason and offers a retry through RetryListener. Exceptions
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
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun downloadSurahDialogTask(
    mainActivity: MainActivity,
    number: Int,
    reciter: AudioRequest,
    progressDialog: AlertDialog,
    arabicName: String,
    bnName: String,
    callbackId: Int,
    progressBar: ProgressBar,
    progressText: TextView,
) {
    try {
        val result = mainActivity.vault.downloadSurah(
            number = number,
            request = reciter,
            onProgress = DownloadProgressCallback(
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
                    SuccessBlock(mainActivity, number, null),
                )

                progressDialog.dismiss()
                Toast.makeText(
                    mainActivity,
                    "সূরা $arabicName ($bnName) -> ${result.getOrThrow().localFile} অফলাইনে লিঙ্ক হয়েছে!",
                    Toast.LENGTH_SHORT,
                ).show()

                if (reciter.isLocal()) {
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
                        RetryListener(mainActivity, number, callbackId, reciter),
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
