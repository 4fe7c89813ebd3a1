/*
 * One saved surah file of a track, as SurahAudioDbHelper keeps it per surah number: the file name,
 * its format and MIME type, size, SHA-256, where it came from, the recitation name and when it was
 * saved.
 */
package unnamed

data class AudioFileMeta(
    @JvmField val surahNumber: Int,
    @JvmField val filename: String,
    @JvmField val format: String,
    @JvmField val mimeType: String,
    @JvmField val size: Long,
    @JvmField val sha256Hash: String,
    @JvmField val sourceUrl: String,
    @JvmField val reciterName: String,
    @JvmField val downloadedAt: Long,
)
