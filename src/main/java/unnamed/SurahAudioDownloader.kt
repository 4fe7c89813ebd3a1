/*
 * Gets one surah's audio for a mode and returns the cached file if one exists. Otherwise it tries
 * each candidate URL in order, downloading into a uniquely named staging file, checking the result
 * and moving it into the vault. It returns null on invalid input, a track without a play cache,
 * or when every URL fails.
 */
package unnamed

import java.io.File
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun downloadSurahAudio(vault: AudioVault, s: Int, mode: TrackMode): File? {
    // Only surahs 1 through 114 are accepted.
    if (s < 1 || s >= 115 || !mode.hasPlayCache()) return null
    vault.createDirectories()
    vault.findCachedFile(s, mode)?.let { return it }
    val prefix = mode.cachePrefix ?: return null
    // Pads the number to three digits, so 7 becomes "007" and the file name is prefix + "007.mp3".
    val sx = s.toString().padStart(3, '0')
    val dest = File(
        if (mode == TrackMode.BANGLA_ONLY) vault.banglaOnlyCacheDir else vault.banglaCacheDir,
        "$prefix$sx.mp3"
    )
    for (u in AudioUrlRepository.INSTANCE.getAudioUrls(vault.context, s, mode).filterIsInstance<String>()) {
        // Checking for cancellation before each URL stops the loop once the current attempt
        // finishes.
        currentCoroutineContext().ensureActive()
        // The nanoTime suffix keeps overlapping attempts from writing to the same staging file.
        val tmp = File(vault.stagingDir, "${prefix}${sx}_${System.nanoTime()}.part")
        try {
            val st = vault.downloadWithFallback(u, tmp) {}
            // only files of at least 4 KiB that look like MP3 audio are kept
            if (st.size >= 4096 && validateAudioHeader(st.headerBytes, st.headerBytes.size, "mp3") != null) {
                // move into place unless the job was cancelled meanwhile
                currentCoroutineContext()[Job]?.takeIf { j -> !j.isActive } ?: run {
                    try {
                        AudioVault.moveIntoVault(tmp, dest); return dest
                    } catch (t: Throwable) {
                    }
                }
            }
        } catch (t: Throwable) {
            // Cancellation ends the whole download, after the staging file is deleted.
            if (t is CancellationException) { tmp.delete(); throw t }
        }
        // Any attempt that did not return, because it failed, was rejected or could not be moved,
        // has its staging file deleted before the next URL is tried.
        tmp.delete()
    }
    return null
}
