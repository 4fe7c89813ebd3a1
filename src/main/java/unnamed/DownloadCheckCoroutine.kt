/*
 * Handles one surah's page and audio. `schema` notifies the activity's web cache about the page,
 * then prepares the surah in the vault on an IO thread. `parse` makes sure Arabic audio is stored
 * through the bridge, then reports to the web page by evaluating a script. Kind 0 runs `schema` for
 * the activity and track it is given, any other kind `parse` for the bridge and URL.
 */
package unnamed

import com.zalnonex.quraanbd.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class DownloadCheckCoroutine(
    private val target: Any,
    private val surahNumber: Int,
    private val arg: Any?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) =
        if (kind.toInt() == 0) schema(target as MainActivity, arg as TrackMode) else parse(target as QuranJsBridge, arg as String?)

    suspend fun schema(activity: MainActivity, like: TrackMode) {
        activity.webCache.prefetchSurah(surahNumber)
        val vault = activity.vault
        withContext(Dispatchers.IO) {
            downloadSurahAudio(vault, surahNumber, like)
        }
    }

    suspend fun parse(bridge: QuranJsBridge, sourceUrl: String?) {
        val sink = bridge.sinkA.activity.webView
        val cache = bridge.networkClient
        // Already stored: only refresh the page and notify the web UI.
        if (bridge.audioStore.isSurahAvailable(surahNumber, TrackMode.ARABIC)) {
            withContext(Dispatchers.IO) { cache.prefetchSurah(surahNumber) }
            sink.evaluateJavascript(
                "try { if (typeof window.onSurahAudioDownloaded === 'function') window.onSurahAudioDownloaded($surahNumber, true); if (window.__quraanRefreshPlayUi) window.__quraanRefreshPlayUi(); } catch(_) {}",
                null,
            )
            return
        }
        // The page is refreshed only when the download succeeded, but the web page is told the
        // result either way.
        val ok = bridge.audioStore.downloadSurah(surahNumber, sourceUrl, TrackMode.ARABIC).isSuccess
        if (ok) {
            withContext(Dispatchers.IO) { cache.prefetchSurah(surahNumber) }
        }
        // The script checks that each window hook exists before calling it and swallows errors, so
        // a page without the hooks ignores the call. `ok` is inserted as true or false.
        sink.evaluateJavascript(
            "try { if (typeof window.onSurahAudioDownloaded === 'function') window.onSurahAudioDownloaded($surahNumber, $ok); if (window.__quraanRefreshPlayUi) window.__quraanRefreshPlayUi(); } catch(_) {}",
            null,
        )
    }
}
