/*
 * Copies a content URI into a staging .part file, hashing it and keeping its header bytes along
 * the way. It then checks the size and format. Under the repository mutex it removes the existing
 * files for that surah and quality, moves the new file in, stores its metadata and refreshes
 * state. Any thrown error is returned as Result.failure.
 */
package unnamed

import android.net.Uri
import kotlinx.coroutines.sync.withLock
import java.io.File
import java.io.FileOutputStream
import java.security.MessageDigest

/**
 * Import a user-selected audio file into the per-Surah audio store.
 */
suspend fun importLocalAudio(
    surahNumber: Int,
    audioRepository: AudioVault,
    uri: Uri,
    quality: TrackMode
): Result<AudioFileMeta> {
    if (surahNumber < 1 || surahNumber >= 115) return Result.failure(IllegalArgumentException("Invalid Surah $surahNumber"))

    return try {
        audioRepository.createDirectories()

        val displayName = audioRepository.queryDisplayName(uri) ?: "imported.mp3"
        // A name without a dot falls back to mp3: "track.m4a" gives "m4a", and "track" gives
        // "mp3".
        val extension = displayName.substringAfterLast('.', "mp3")

        // The name depends only on quality and surah, so a leftover part file from an earlier
        // import of the same pair is deleted next.
        val tempFile = File(audioRepository.stagingDir, "import_${quality.ordinal}${surahNumber.toString().padStart(3, '0')}.part")
        if (tempFile.exists()) tempFile.delete()

        val sha = MessageDigest.getInstance("SHA-256")
        var firstBytes = ByteArray(0)
        val totalBytes = audioRepository.context.contentResolver.openInputStream(uri)?.use { input ->
            FileOutputStream(tempFile).use { output ->
                val buffer = ByteArray(16 * 1024)
                var total = 0L
                while (true) {
                    val read = input.read(buffer)
                    if (read <= 0) break
                    if (firstBytes.size < 64) {
                        // Only the first 64 bytes are kept for format sniffing. A first read of
                        // 16384 bytes contributes 64, and later reads contribute none.
                        val n = minOf(64 - firstBytes.size, read)
                        firstBytes = firstBytes + buffer.copyOfRange(0, n)
                    }
                    output.write(buffer, 0, read)
                    sha.update(buffer, 0, read)
                    total += read
                }
                // The data is flushed to disk before the file is renamed into place.
                output.fd.sync()
                total
            }
        } ?: throw IllegalStateException("Cannot read selected audio file")

        // Validate the imported file.
        if (totalBytes < 4096) {
            tempFile.delete()
            throw IllegalStateException("Selected file is empty or corrupt")
        }

        val format = validateAudioHeader(firstBytes, firstBytes.size, extension)
            ?: run {
                tempFile.delete()
                throw IllegalStateException("Unsupported audio format")
            }

        val fileName = SurahUtils.buildFileName(surahNumber, quality, format.format)
        // Each byte becomes two lowercase hex digits, giving a 64-character string.
        val hash = sha.digest().joinToString("") { "%02x".format(it) }

        // The removal, move and database write run while holding the repository mutex.
        audioRepository.mutex.withLock {
            audioRepository.removeSurahFiles(surahNumber, quality)
            val destination = File(audioRepository.directoryFor(quality), fileName)
            if (destination.exists()) destination.delete()
            if (!tempFile.renameTo(destination)) {
                throw IllegalStateException("Move failed")
            }

            val meta = AudioFileMeta(
                surahNumber = surahNumber,
                filename = fileName,
                format = format.format,
                mimeType = format.mimeType,
                size = destination.length(),
                sha256Hash = hash,
                sourceUrl = "local://$displayName",
                reciterName = "Custom Local Audio",
                downloadedAt = System.currentTimeMillis()
            )
            // The metadata is written only after the move has succeeded, and refreshState then
            // reflects the new entry.
            audioRepository.database.upsert(meta, quality)
            audioRepository.refreshState(quality)
            Result.success(meta)
        }
    } catch (t: Throwable) {
        Result.failure(t)
    }
}
