/*
 * The download service's state as the vault pane draws it: whether a run is active, its track, the
 * surah and name being fetched with that file's percent, how many of how many are done, which
 * failed, the status message and whether the run failed. Java callers pass every field but the
 * percent and a default mask last; the values passed for masked fields are the defaults already.
 */
package unnamed

data class BulkDownloadState(
    @JvmField val running: Boolean = false,
    @JvmField val trackMode: TrackMode? = null,
    @JvmField val surahNumber: Int? = null,
    @JvmField val surahName: String? = null,
    @JvmField val progress: Int = 0,
    @JvmField val completed: Int = 0,
    @JvmField val total: Int = 0,
    @JvmField val failedSurahs: List<Int>? = null,
    @JvmField val message: String? = null,
    @JvmField val failed: Boolean = false,
) {
    constructor(
        running: Boolean, trackMode: TrackMode?, surahNumber: Int?, surahName: String?, completed: Int, total: Int,
        failedSurahs: List<Int>?, message: String?, failed: Boolean, mask: Int,
    ) : this(running, trackMode, surahNumber, surahName, 0, completed, total, failedSurahs, message, failed)

    companion object {
        /** The same state with the current file at [progress] percent. */
        @JvmStatic
        fun withProgress(state: BulkDownloadState, progress: Int) = state.copy(progress = progress)
    }
}
