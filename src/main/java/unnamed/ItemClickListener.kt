/*
 * The options of a vault row, as MainActivityHandler kind 1 lists them: play the saved file,
 * download it again, link a file from the phone, verify its SHA-256, open the surah's page, or
 * delete it from the vault. Options without a saved file are left out of the list, so a choice is
 * told by its label.
 */
package unnamed

import android.content.DialogInterface
import androidx.lifecycle.lifecycleScope
import com.zalnonex.quraanbd.MainActivity
import kotlinx.coroutines.launch

class ItemClickListener(
    private val options: List<*>,
    private val activity: MainActivity,
    private val surah: SurahEntry,
    private val mode: TrackMode,
) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface, which: Int) {
        val label = options[which].toString()
        val number = surah.number.toInt()
        when {
            label.startsWith("অফলাইনে প্লে") -> activity.offlinePlayer.play(number, null, false, 0L, null, mode)
            label.startsWith("অনলাইন থেকে ডাউনলোড") -> activity.downloadSurah(number, mode, null)
            label.startsWith("ফোন থেকে") -> {
                // The picked file reaches MainActivityHandler kind 7, which imports it as this surah.
                activity.pendingSurah = number
                activity.pendingTrackMode = mode
                activity.pendingPlay = false
                activity.pendingCallbackId = 0
                activity.audioPickerLauncher.launch(arrayOf("audio/*"))
            }
            label.startsWith("SHA-256") -> activity.lifecycleScope.launch { SurahFileCoroutine(activity, mode).verifySurah(surah) }
            label.contains("/surah/") -> {
                activity.showVault(false)
                activity.webView.loadUrl(Hosts.HOME + "surah/" + number)
            }
            else -> activity.lifecycleScope.launch { SurahFileCoroutine(activity, mode).entry(surah) }
        }
    }
}
