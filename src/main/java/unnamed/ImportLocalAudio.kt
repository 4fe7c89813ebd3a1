/*
 * Copies a user-chosen audio file from a content Uri into the store as a surah's audio and returns
 * a Result with the new SurahRecord or the caught error. The stream is written to a staging .part
 * file while it is hashed with SHA-256, and its first 64 bytes are kept for AudioFormatSniffer.
 * Short or unrecognised files are rejected. Only then, under the store's mutex, does a rename
 * replace the surah's old files, after which the record is inserted and the edition's state
 * refreshed.
 */
package unnamed

import android.net.Uri
import java.io.File
import java.security.MessageDigest
import kotlinx.coroutines.sync.withLock

class ImportLocalAudio(
    private val surahNumber: Int,
    private val store: VaultManager,
    private val uri: Uri,
    private val edition: RecitationKind,
) {
    suspend fun run(): Result<Any?> {
        val n = surahNumber
        val store = store
        val uri = uri
        val kind = edition

        return try {
            if (n !in 1..114) {
                throw IllegalArgumentException("Invalid Surah $n")
            }
            store.createDirectories()
            val sourceName = store.getDisplayName(uri) ?: "imported.mp3"
            // With no dot in the name the extension defaults to mp3, so "track" gives "mp3" and
            // "a.flac" gives "flac".
            val extension = sourceName.substringAfterLast('.', "mp3")
            val staging = File(store.stagingDir, "import_${kind.filePrefix}${n.toString().padStart(3, '0')}.part")
            // A leftover staging file from an earlier run is removed before writing.
            if (staging.exists()) {
                staging.delete()
            }
            val digest = MessageDigest.getInstance("SHA-256")
            var bytesRead = 0L
            var headerBytes = ByteArray(0)
            val input =
                store.appContext.contentResolver.openInputStream(uri)
                    ?: error("Cannot read selected audio file")
            input.use {
                val buffer = ByteArray(16 * 1024)
                staging.outputStream().use { output ->
                    while (true) {
                        val count = input.read(buffer)
                        if (count <= 0) break
                        // Keep the first 64 bytes for format detection
                        if (headerBytes.size < 64) {
                            // Example: a first read of 16384 bytes takes min(64, 16384) = 64
                            // bytes; a first read of only 40 bytes takes 40, and a later read adds
                            // the remaining 24.
                            val needed = minOf(64 - headerBytes.size, count)
                            headerBytes =
                                headerBytes +
                                    java.util.Arrays.copyOfRange(
                                        buffer,
                                        0,
                                        needed,
                                    )
                        }
                        output.write(buffer, 0, count)
                        digest.update(buffer, 0, count)
                        bytesRead += count
                    }
                    // Forces the written bytes to disk before the staging file is renamed into
                    // place.
                    output.fd.sync()
                }
            }
            // Anything under 4096 bytes is treated as unusable.
            if (bytesRead < 4096) {
                staging.delete()
                error("Selected file is empty or corrupt")
            }
            val audioInfo =
                AudioFormatSniffer.detect(
                    headerBytes,
                    headerBytes.size,
                    extension,
                ) ?: run {
                    staging.delete()
                    error("Unsupported audio format")
                }
            val canonicalName = SurahCatalog.canonicalFileName(n, audioInfo.format, kind)
            // Each byte becomes two lowercase hex digits, giving a 64-character hash.
            val sha = digest.digest().joinToString("") { byte -> "%02x".format(byte) }
            store.mutex.withLock {
                // Old files for this surah and edition are removed before the move, so only the
                // imported file stays; a failed rename throws, and the catch below turns that into
                // a failure.
                store.deleteSurahFiles(n, kind)
                val destination = File(store.getDirectory(kind), canonicalName)
                if (destination.exists()) {
                    destination.delete()
                }
                if (!staging.renameTo(destination)) {
                    error("Move failed")
                }
                val record =
                    SurahRecord(
                        surahNumber = n,
                        fileName = canonicalName,
                        format = audioInfo.format,
                        durationMs = audioInfo.durationMs,
                        sizeBytes = destination.length(),
                        sha256 = sha,
                        downloadUrl = "local://$sourceName",
                        recitationName = "Custom Local Audio",
                        downloadedAt = System.currentTimeMillis(),
                    )
                store.vaultDb.insertRecord(record, kind)
                store.updateStateFor(kind)
                Result.success(record)
            }
        } catch (e: Throwable) {
            // Every error, including the error() calls above, ends up here as a failed Result
            // instead of propagating.
            Result.failure(e)
        }
    }
}
