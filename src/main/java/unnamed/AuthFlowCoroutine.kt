/*
 * Two coroutines MainActivity and SurahPlayer launch. AuthFlowCoroutine kind 1 makes the first
 * load after an app update: the offline copy of the site is cleared off the main thread, then the
 * start address loads. Kind 2 is the player's progress ticker: while the prepared player plays it
 * publishes the position twice a second, tells a proxy session the time, and pauses a clip at its
 * end. CacheClearTask (kind 0) clears the offline copy alone, for a restored activity.
 */
package unnamed

import com.zalnonex.quraanbd.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.withContext

class AuthFlowCoroutine(private val target: Any, private val url: String?, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        if (kind.toInt() == 1) {
            val activity = target as MainActivity
            withContext(Dispatchers.IO) { activity.webCache.clearCache() }
            activity.webView.loadUrl(url ?: Hosts.HOME)
            return
        }
        val player = target as SurahPlayer
        while (true) {
            val mediaPlayer = player.player ?: return
            if (!player.prepared || !mediaPlayer.isPlaying) return
            val position = mediaPlayer.currentPosition.toLong()
            val duration = mediaPlayer.duration.toLong().coerceAtLeast(0L)
            // Mask 512 keeps the error; playing, position and duration are the player's.
            player.stateHolder.value = PlaybackEvent.copyWith(player.stateHolder.value as PlaybackEvent, true, position, duration, null, 512)
            player.currentSource?.let { player.callback?.notifyAudioProxy(it, "timeupdate", position / 1000.0, duration / 1000.0, false) }
            val end = player.loopEnd
            if (end != null && position >= end) {
                player.pause()
                return
            }
            delay(500)
        }
    }
}

class CacheClearTask(private val activity: MainActivity, private val kind: Byte) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = activity.webCache.clearCache()
}
