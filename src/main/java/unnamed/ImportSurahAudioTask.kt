/*
 * Imports a surah's audio from a Uri into the vault, then tells the user and the web page. On
 * success, the surah's page is cached on the IO dispatcher in the activity's lifecycle scope
 * without waiting for it to finish. play then decides between starting playback and only
 * refreshing the page's download state, and a toast confirms the linked file. Any failure shows an
 * import-failed toast instead.
 */
package unnamed

import android.net.Uri
import android.widget.Toast
import androidx.lifecycle.lifecycleScope
import com.zalnonex.quraanbd.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

suspend fun importSurahAudioTask(
    mainActivity: MainActivity,
    number: Int,
    uri: Uri,
    reciter: TrackMode,
    play: Boolean,
    callbackId: Int,
) {
    val result = withContext(Dispatchers.IO) { importLocalAudio(number, mainActivity.vault, uri, reciter) }
    if (result.isSuccess) {
        val importResult = result.getOrThrow()
        mainActivity.lifecycleScope.launch(
            Dispatchers.IO,
            block = { mainActivity.webCache.prefetchSurah(number) },
        )

        if (play) {
            // The reciter is saved as preferred only when playback was requested.
            mainActivity.savePreferredTrack(reciter)
            if (reciter.includesBangla()) {
                mainActivity.playSurah(number, reciter)
            } else {
                mainActivity.webView.evaluateJavascript(
                    "try { if (window.__quraanStartOfflineLinked) window.__quraanStartOfflineLinked($number, $callbackId); } catch(_) {}",
                    null,
                )
            }
        } else {
            mainActivity.webView.evaluateJavascript(
                "try { if (typeof window.onSurahAudioDownloaded === 'function') window.onSurahAudioDownloaded($number, true); if (window.__quraanRefreshPlayUi) window.__quraanRefreshPlayUi(); } catch(_) {}",
                null,
            )
        }
        Toast.makeText(
            mainActivity,
            "সূরা $number -> ${importResult.filename} নিরাপদ ভল্টে লিঙ্ক হয়েছে",
            Toast.LENGTH_LONG,
        ).show()
    }
    // Runs only when the import failed, because exceptionOrNull returns null on success.
    result.exceptionOrNull()?.let { e ->
        Toast.makeText(mainActivity, "Import failed: ${e.message}", Toast.LENGTH_LONG).show()
    }
}

/** The import of a picked file as a surah's audio, the coroutine MainActivityHandler launches. */
class ImportSurahAudioTask(
    private val activity: MainActivity,
    private val number: Int,
    private val uri: Uri,
    private val mode: TrackMode,
    private val play: Boolean,
    private val callbackId: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = importSurahAudioTask(activity, number, uri, mode, play, callbackId)
}
