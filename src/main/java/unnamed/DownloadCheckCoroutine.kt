/*
 * Handles one surah's page and audio. `schema` notifies the activity's web cache about the page,
 * then prepares the surah in the vault on an IO thread. `parse` makes sure Arabic audio is stored
 * through the bridge, then reports to the web page by evaluating a script.
 */
package unnamed

import com.zalnonex.quraanbd.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DownloadCheckCoroutine(
    private val surahNumber: Int,
) {
    suspend fun schema(activity: MainActivity, like: TrackMode) {
        activity.webCache.onPageRequested(surahNumber)
        val vault = activity.vault
        withContext(Dispatchers.IO) {
            vault.prepareSurah(surahNumber, like)
        }
    }

    suspend fun parse(bridge: QuranJsBridge, sourceUrl: String) {
        val sink = bridge.jsSink
        val cache = bridge.networkClient
        // Already stored: only refresh the page and notify the web UI.
        if (bridge.audioStore.hasSurah(surahNumber, TrackMode.ARABIC)) {
            cache.onPageRequested(surahNumber)
            sink.evaluate(
                "try { if (typeof window.onSurahAudioDownloaded === 'function') window.onSurahAudioDownloaded($surahNumber, true); if (window.__quraanRefreshPlayUi) window.__quraanRefreshPlayUi(); } catch(_) {}",
            )
            return
        }
        // The page is refreshed only when the download succeeded, but the web page is told the
        // result either way.
        val ok = bridge.audioStore.downloadSurah(surahNumber, sourceUrl, TrackMode.ARABIC).isSuccess
        if (ok) {
            cache.onPageRequested(surahNumber)
        }
        // The script checks that each window hook exists before calling it and swallows errors, so
        // a page without the hooks ignores the call. `ok` is inserted as true or false.
        sink.evaluate(
            "try { if (typeof window.onSurahAudioDownloaded === 'function') window.onSurahAudioDownloaded($surahNumber, $ok); if (window.__quraanRefreshPlayUi) window.__quraanRefreshPlayUi(); } catch(_) {}",
        )
    }
}
