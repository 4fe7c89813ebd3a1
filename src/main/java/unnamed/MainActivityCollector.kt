/*
 * Collectors that keep MainActivity's screen in step with its sources. MainActivityCollector
 * kind 0 takes the vault's Arabic files and kind 1 the download service's state;
 * MainActivityUpdateCollector kind 1 takes the Bangla+Arabic files and kind 2 the native player's
 * state. The Bangla-only files go to VaultUpdateCallback.
 */
package unnamed

import android.view.View
import com.zalnonex.quraanbd.MainActivity
import kotlinx.coroutines.flow.FlowCollector

class MainActivityCollector(private val activity: MainActivity, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 0) {
            @Suppress("UNCHECKED_CAST")
            activity.arabicSaved = value as Map<Any?, Any?>
            activity.onSavedFilesChanged()
            return
        }
        // The bulk box shows the running download and stays with its last message afterwards.
        val state = value as BulkDownloadState
        activity.bulkState = state
        if (state.running || state.message != null) {
            activity.bulkProgressBox.visibility = View.VISIBLE
            activity.bulkStatusText.text = state.message
            activity.bulkProgressBar.progress =
                if (state.total > 1) state.completed * 100 / state.total else if (state.running) state.progress else 100
        }
        if (state.running) {
            activity.btnDownloadAll114.text = "ডাউনলোড বাতিল করুন (${state.completed}/${state.total})"
        }
        activity.refreshVaultHeader()
        activity.refreshVaultList()
    }
}

class MainActivityUpdateCollector(private val activity: MainActivity, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        if (kind == 1) {
            @Suppress("UNCHECKED_CAST")
            activity.banglaArabicSaved = value as Map<Any?, Any?>
            activity.onSavedFilesChanged()
            return
        }
        // A session the page plays through the bridge shows on the web mini-player, any other on
        // the vault's player card; no surah hides both.
        val event = value as PlaybackEvent
        val previous = activity.playerState
        activity.playerState = event
        val proxy = activity.offlinePlayer.currentSource != null
        val card = if (proxy) activity.webMiniPlayerCard else activity.offlinePlayerCard
        activity.offlinePlayerCard.visibility = if (event.surahNumber != null && !proxy) View.VISIBLE else View.GONE
        activity.webMiniPlayerCard.visibility = if (event.surahNumber != null && proxy) View.VISIBLE else View.GONE
        if (card.visibility == View.VISIBLE) {
            val time = SurahUtils.formatDuration(event.positionMs) + " / " + SurahUtils.formatDuration(event.durationMs)
            // The mini card keeps the names the page set through setNowPlaying.
            if (!proxy) activity.playerBindingMeta.text = event.error ?: event.meta
            (if (proxy) activity.btnWebMiniPlayPause else activity.btnPlayerPlayPause).text = if (event.isPlaying) "⏸" else "▶"
            (if (proxy) activity.webMiniSeekBar else activity.playerSeekBar).apply {
                max = event.durationMs.toInt()
                progress = event.positionMs.toInt()
            }
            (if (proxy) activity.webMiniTimeLabel else activity.playerTimeLabel).text = time
            if (!proxy) activity.playerSurahTitle.text = event.title
        }
        // The list marks only which surah plays, so the ticker's position updates leave it alone.
        if (previous.surahNumber != event.surahNumber || previous.trackMode != event.trackMode) activity.refreshVaultList()
    }
}

/** Redraws what shows the saved files and tells the page, after one track's files changed. */
private fun MainActivity.onSavedFilesChanged() {
    refreshVaultHeader()
    refreshVaultList()
    if (!vaultMode) btnToggleVault.text = "ভল্ট (${arabicSaved.size}/${banglaArabicSaved.size + banglaOnlySaved.size})"
    notifySurahDownloaded(arabicSaved)
    pushVaultCounts()
}
