/*
 * The commands QuranJsBridge queues for the main thread. BridgeCommand resumes (0) or pauses (2)
 * the native player, or opens the vault (1), through the bridge's holders; SurahClipCommand plays
 * a saved Arabic surah, or a clip of it, for a page session; BanglaPlaybackCommand plays a Bangla
 * track (0 with Arabic, 1 alone) through the bridge's play handler; ProxyAudioCommand stops (0),
 * pauses (1) or resumes (2) and ProxyLoopCommand loops the session the page names, and only while
 * that session is the one playing.
 */
package unnamed

class BridgeCommand(private val bridge: QuranJsBridge, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? = when (kind.toInt()) {
        0 -> bridge.durationHolder.invoke()
        1 -> bridge.statusHolder.invoke()
        else -> bridge.positionHolder.invoke()
    }
}

class SurahClipCommand(
    private val bridge: QuranJsBridge,
    private val surahNumber: Int,
    private val sessionId: String?,
    private val loop: Boolean,
    private val startMs: Long,
    private val endMs: Long,
) : () -> Any? {
    override fun invoke(): Any? =
        bridge.playerState.play(surahNumber, sessionId, loop, startMs, endMs.takeIf { it >= 0 }, TrackMode.ARABIC)
}

class BanglaPlaybackCommand(private val bridge: QuranJsBridge, private val surahNumber: Int, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? =
        bridge.sinkB.invoke(surahNumber, if (kind.toInt() == 0) TrackMode.BANGLA_TRANSLATION else TrackMode.BANGLA_ONLY)
}

class ProxyAudioCommand(private val bridge: QuranJsBridge, private val eventId: String?, private val kind: Byte) : () -> Any? {
    override fun invoke(): Any? {
        val player = bridge.playerState
        if (player.currentSource != eventId) return Unit
        when (kind.toInt()) {
            0 -> player.stop()
            1 -> player.pause()
            else -> player.resume()
        }
        return Unit
    }
}

class ProxyLoopCommand(private val bridge: QuranJsBridge, private val eventId: String?, private val shouldLoop: Boolean) : () -> Any? {
    override fun invoke(): Any? {
        val player = bridge.playerState
        if (player.currentSource == eventId) {
            player.looping = shouldLoop
            player.player?.isLooping = shouldLoop && player.loopEnd == null
        }
        return Unit
    }
}
