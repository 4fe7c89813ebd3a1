/*
 * Builds an export off the main thread and hands its outcome to the activity on Dispatchers.Main:
 * a toast, and the page's export hook with the outcome and the saved path or the error.
 */
package unnamed

import android.os.Environment
import android.util.Base64
import android.webkit.MimeTypeMap
import android.widget.Toast
import com.zalnonex.quraanbd.MainActivity
import java.io.File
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
        Toast.makeText(activity, request.detail, Toast.LENGTH_LONG).show()
        EvaluateJsTask(activity, "try { if (window.__quraanOnExportResult) window.__quraanOnExportResult(${request.ok}, ${AuthUtils.toJsonString(request.detail)}); } catch(_) {}", 3).run()
    }
}

class ExportResult(val ok: Boolean, val detail: String)

/**
 * Writes the page's base64 [data] as [name] in the app's Downloads folder on shared storage,
 * adding the extension of [mime] when the name has none.
 */
fun createExport(activity: MainActivity, name: String, mime: String, data: String?): ExportResult = runCatching {
    val bytes = Base64.decode(data ?: error("No media to export"), Base64.DEFAULT)
    val extension = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime)
    val fileName = Hosts.sanitizeFileName(if (extension == null || name.contains('.')) name else "$name.$extension")
    val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS) ?: File(activity.filesDir, "exports")
    File(dir.apply { mkdirs() }, fileName).apply { writeBytes(bytes) }
    ExportResult(true, File(dir, fileName).absolutePath)
}.getOrElse { ExportResult(false, it.message ?: "Export failed") }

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
