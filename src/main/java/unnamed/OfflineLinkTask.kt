/*
 * Looks up the offline entry for surah num and hands its file to the player, unless a newer
 * request has replaced this one. The lookup runs on the IO dispatcher. If no entry is found, or
 * the entry is for another surah, an error PlaybackEvent is published and the callback is notified
 * instead.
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
    reciter: AudioRequest,
    key: String
) {
    val entry = withContext(Dispatchers.IO, EntryLookup(pid, num, reciter, null))

    // Drops stale results: if generation changed during the lookup or the scope was cancelled,
    // nothing is published.
    if (id != pid.generation.get() || !scope.isActive) return

    if (entry == null || entry.record.surahNumber != num) {
        if (pid.currentSource == cb) pid.currentSource = null
        pid.stateHolder.value =
            PlaybackEvent(
                surahNumber = num,
                reciter = reciter,
                key = key,
                error = "সূরা $num-এর ভেরিফায়েড অফলাইন ফাইল পাওয়া যায়নি বা হ্যাশ মিলেনি।",
            )
        cb?.let { pid.callback?.notifyAudioProxy(it, "error", 0.0, 0.0, true) }
        return
    }

    pid.tryPrepare(
        token = id,
        number = num,
        reciter = reciter,
        key = key,
        reciterId = entry.record.localFile,
        bitrate = abbreviate(12, entry.record.hash),
        sources = listOf(entry.file.absolutePath),
        restorePosition = false,
        callbackId = cb,
        0,
    )
}
