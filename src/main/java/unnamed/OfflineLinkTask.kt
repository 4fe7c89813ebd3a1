/*
 * Looks up the offline entry for surah num and hands its file to the player, unless a newer
 * request has replaced this one. The lookup runs on the IO dispatcher. If no entry is found, or
 * the entry is for another surah, an error PlaybackEvent is published and the callback is notified
 * instead. PlaybackLoader is the coroutine SurahPlayer.play launches to run it.
 */
package unnamed

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.withContext

suspend fun offlineLinkTask(
    scope: CoroutineScope,
    id: Long,
    pid: SurahPlayer,
    num: Int,
    cb: String?,
    reciter: TrackMode,
    key: String
) {
    val entry = withContext(Dispatchers.IO) { pid.settings.findVerifiedEntry(num, false, reciter) }

    // Drops stale results: if generation changed during the lookup or the scope was cancelled,
    // nothing is published.
    if (id != pid.generation.get() || !scope.isActive) return

    if (entry == null || entry.metadata.surahNumber != num) {
        if (pid.currentSource == cb) pid.currentSource = null
        pid.stateHolder.value =
            PlaybackEvent(
                surahNumber = num,
                trackMode = reciter,
                title = key,
                error = "সূরা $num-এর ভেরিফায়েড অফলাইন ফাইল পাওয়া যায়নি বা হ্যাশ মিলেনি।",
            )
        cb?.let { pid.callback?.notifyAudioProxy(it, "error", 0.0, 0.0, true) }
        return
    }

    pid.tryPrepare(
        id,
        num,
        reciter,
        key,
        entry.metadata.filename,
        entry.metadata.sha256Hash.take(12),
        listOf(entry.file.absolutePath),
        false,
        cb,
        0,
    )
}

class PlaybackLoader(
    private val id: Long,
    private val player: SurahPlayer,
    private val surahNumber: Int,
    private val source: String?,
    private val mode: TrackMode,
    private val title: String,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = offlineLinkTask(scope, id, player, surahNumber, source, mode, title)
}
