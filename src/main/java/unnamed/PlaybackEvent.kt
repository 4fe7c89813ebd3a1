/*
 * One snapshot of the native player: which surah and track, the card's title and meta line, the
 * source label, whether it plays or streams, position and duration in ms, and the last error.
 * Java callers pass a default mask last; each set bit marks a field left at its default, and the
 * values passed for those fields are the defaults already.
 */
package unnamed

data class PlaybackEvent(
    @JvmField val surahNumber: Int? = null,
    @JvmField val trackMode: TrackMode? = null,
    @JvmField val title: String? = null,
    @JvmField val meta: String? = null,
    @JvmField val source: String? = null,
    @JvmField val isPlaying: Boolean = false,
    @JvmField val streaming: Boolean = false,
    @JvmField val positionMs: Long = 0L,
    @JvmField val durationMs: Long = 0L,
    @JvmField val error: String? = null,
) {
    constructor(
        surahNumber: Int?, trackMode: TrackMode?, title: String?, meta: String?, source: String?,
        isPlaying: Boolean, streaming: Boolean, positionMs: Long, durationMs: Long, error: String?, mask: Int,
    ) : this(surahNumber, trackMode, title, meta, source, isPlaying, streaming, positionMs, durationMs, error)

    companion object {
        /** Copies [event], taking playing, position, duration and error where the mask bit is clear. */
        @JvmStatic
        fun copyWith(event: PlaybackEvent, isPlaying: Boolean, positionMs: Long, durationMs: Long, error: String?, mask: Int) =
            event.copy(
                isPlaying = if (mask and 32 == 0) isPlaying else event.isPlaying,
                positionMs = if (mask and 128 == 0) positionMs else event.positionMs,
                durationMs = if (mask and 256 == 0) durationMs else event.durationMs,
                error = if (mask and 512 == 0) error else event.error,
            )
    }
}
