/*
 * What the vault works with around a file: the container format read from its first bytes, the
 * streamed download's header, hash and size, an HTTP status failure, a saved entry with its file,
 * an audit's outcome and a file's SHA-256.
 */
package unnamed

import java.io.File
import java.io.IOException
import java.security.MessageDigest

class AudioProbe(val format: String, val mimeType: String)

/** The container the first [length] bytes start, or null when no audio format the vault keeps. */
fun validateAudioHeader(bytes: ByteArray, length: Int, extension: String): AudioProbe? {
    fun at(i: Int) = if (i < length && i < bytes.size) bytes[i].toInt() and 0xFF else -1
    fun text(i: Int, s: String) = s.indices.all { at(i + it) == s[it].code }
    return when {
        text(0, "ID3") -> AudioProbe("mp3", "audio/mpeg")
        text(4, "ftyp") -> AudioProbe("m4a", "audio/mp4")
        text(0, "OggS") -> if (extension.equals("opus", true)) AudioProbe("opus", "audio/ogg") else AudioProbe("ogg", "audio/ogg")
        // ADTS AAC has layer bits 00; any other MPEG audio frame sync is MP3.
        at(0) == 0xFF && (at(1) and 0xF6) == 0xF0 -> AudioProbe("aac", "audio/aac")
        at(0) == 0xFF && (at(1) and 0xE0) == 0xE0 -> AudioProbe("mp3", "audio/mpeg")
        else -> null
    }
}

class DownloadResult(val headerBytes: ByteArray, val sha256: String, val size: Long)

class HttpStatusException(val code: Int, url: String) : IOException("HTTP $code for $url")

class SavedAudioEntry(@JvmField val metadata: AudioFileMeta, @JvmField val file: File)

class VaultAudit(val count: Int, val files: List<String>)

fun File.sha256(): String {
    val digest = MessageDigest.getInstance("SHA-256")
    inputStream().use { input ->
        val buffer = ByteArray(16_384)
        while (true) {
            val read = input.read(buffer)
            if (read <= 0) break
            digest.update(buffer, 0, read)
        }
    }
    return digest.digest().joinToString("") { "%02x".format(it) }
}
