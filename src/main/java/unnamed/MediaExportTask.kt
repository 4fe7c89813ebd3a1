/*
 * Builds an export request off the main thread and hands it to the activity on Dispatchers.Main.
 */
package unnamed

import android.content.ContentValues
import android.os.Build
import android.os.Environment
import android.provider.MediaStore
import android.util.Base64
import android.webkit.MimeTypeMap
import com.zalnonex.quraanbd.MainActivity
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

suspend fun exportMedia(
    activity: MainActivity,
    name: String,
    mime: String,
    seconds: String?,
    kind: Int
) {
    // For kind 0 a null seconds stays null, and for other kinds it becomes an empty string.
    val fileName = if (kind == 0) seconds else (seconds ?: "")
    val request = createExport(activity, name, mime, fileName)
    withContext(Dispatchers.Main) {
        activity.onExportResult(request)
    }
}

/** An export's outcome: the saved file name, or the failure's message. */
class ExportResult(val ok: Boolean, val detail: String)

/**
 * Writes the (optionally data-URL prefixed) base64 payload into the public Downloads folder;
 * the UI receives either the saved file name or the failure.
 */
fun createExport(activity: MainActivity, name: String, mime: String, data: String?): ExportResult {
    return try {
        val commaIndex = data!!.indexOf(',')
        // If a comma is found, only the text after it is decoded, so a payload like
        // "data:x;base64,QUJD" decodes "QUJD" into the three bytes 'A', 'B', 'C'. Without
        // a comma the whole string is decoded. Malformed base64 throws
        // IllegalArgumentException, which the outer catch turns into a failure. The decoder
        // skips characters outside the alphabet, so a payload of only those decodes to nothing
        // and is refused the same way.
        val decoded = Base64.decode(if (commaIndex >= 0) data.substring(commaIndex + 1) else data, 0)
        require(decoded.isNotEmpty()) { "bad base-64" }
        // The sanitized name, extended to match the MIME type, is both the stored display
        // name and the success value shown to the user.
        val sanitized = Hosts.sanitizeFileName(name)
        val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
        val fileName = if (extension == null || sanitized.endsWith(".$extension", true)) sanitized else "$sanitized.$extension"
        // From API 29 the file is created as a MediaStore Downloads row rather than by
        // writing to a filesystem path.
        if (Build.VERSION.SDK_INT >= 29) {
            val resolver = activity.contentResolver
            val values = ContentValues()
            values.put("_display_name", fileName)
            // A blank MIME type falls back to the generic binary type, so the row always
            // has one.
            values.put("mime_type", if (mime.isBlank()) "application/octet-stream" else mime)
            values.put("relative_path", Environment.DIRECTORY_DOWNLOADS)
            values.put("is_pending", 1)
            // A null Uri or a null stream becomes an IllegalStateException. It is caught
            // below and reported as a failure rather than crashing.
            val insert = resolver.insert(MediaStore.Downloads.EXTERNAL_CONTENT_URI, values)
                ?: throw IllegalStateException("Downloads insert failed")
            val stream = resolver.openOutputStream(insert) ?: throw IllegalStateException("Downloads stream unavailable")
            stream.use { it.write(decoded) }
            // Clearing the values first means the update sends only is_pending = 0 and
            // leaves the name, type and path as inserted.
            values.clear()
            values.put("is_pending", 0)
            resolver.update(insert, values, null, null)
        } else {
            // Below API 29 the file goes straight into the public Downloads directory,
            // which is created if absent. If it still cannot be created, the
            // FileOutputStream constructor throws and the failure is reported.
            val directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS)
            if (!directory.exists()) {
                directory.mkdirs()
            }
            // FileOutputStream truncates an existing file, so a file with the same name is
            // overwritten rather than renamed.
            FileOutputStream(File(directory, fileName)).use { it.write(decoded) }
        }
        // Reached only when nothing above threw; any exception becomes a failure instead.
        ExportResult(true, fileName)
    } catch (th: Throwable) {
        ExportResult(false, th.message ?: th.toString())
    }
}

/** The export the page hands over, the coroutine MainActivityHandler launches off the main thread. */
class MediaExportTask(
    private val activity: MainActivity,
    private val name: String,
    private val mime: String,
    private val data: String?,
    private val kind: Byte,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = exportMedia(activity, name, mime, data, kind.toInt())
}
