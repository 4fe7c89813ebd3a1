/*
 * Hands work and messages from bridges, helpers and downloads to the activity, as its kind says:
 * submit runs an action on the main thread (0) or on a background thread (3); showMessage shows
 * a short toast (4, 6) or a long one (5, 7), or opens the text as a link in another app (2); a
 * number sets the bar colour (1) or the bulk download bar's percent (8, 9).
 */
package unnamed

import android.widget.Toast
import com.zalnonex.quraanbd.MainActivity
import kotlin.concurrent.thread

class ProgressCallback(private val activity: MainActivity, private val kind: Byte) : (Int) -> Unit {
    fun submit(action: () -> Any?) {
        if (kind.toInt() == 3) thread { action() } else activity.runOnUiThread { action() }
    }

    fun showMessage(message: String) = activity.runOnUiThread {
        when (kind.toInt()) {
            2 -> activity.openExternal(message)
            5, 7 -> Toast.makeText(activity, message, Toast.LENGTH_LONG).show()
            else -> Toast.makeText(activity, message, Toast.LENGTH_SHORT).show()
        }
    }

    override fun invoke(value: Int) = activity.runOnUiThread {
        if (kind.toInt() == 1) activity.applySystemBarColor(value) else activity.bulkProgressBar.progress = value
    }
}
