/*
 * Builds an export request off the main thread and hands it to the activity on Dispatchers.Main.
 */
package unnamed

import com.zalnonex.quraanbd.MainActivity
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
    val request = AtomicHelper.createExport(activity, name, mime, fileName)
    withContext(Dispatchers.Main) {
        activity.onExportResult(request)
    }
}
