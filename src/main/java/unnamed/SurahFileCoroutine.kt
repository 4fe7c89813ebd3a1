/*
 * Acts on one stored surah for a fixed track mode. `verifySurah` checks the surah in the vault off
 * the main thread and toasts the outcome. `entry` deletes the surah's files, stopping playback
 * first if needed. ItemClickListener runs both from a vault row's options.
 */
package unnamed

import android.widget.Toast
import com.zalnonex.quraanbd.MainActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal class SurahFileCoroutine(
    private val activity: MainActivity,
    private val language: TrackMode,
) {
    suspend fun verifySurah(surah: SurahEntry) {
        val entity = withContext(Dispatchers.IO) {
            activity.vault.findVerifiedEntry(surah.number.toInt(), true, language)
        }
        Toast.makeText(
            activity,
            when (entity) {
                // A null result means the file failed the check and was removed. Otherwise the
                // toast shows the file name and the first 18 characters of its SHA-256.
                null -> "সতর্কতা: ফাইলটি ক্ষতিগ্রস্ত বা অমিল হওয়ায় সরানো হয়েছে।"
                else -> "সঠিক লিঙ্ক নিশ্চিত!\nফাইল: ${entity.metadata.filename}\nSHA-256: ${entity.metadata.sha256Hash.take(18)}..."
            },
            Toast.LENGTH_LONG,
        ).show()
    }

    suspend fun entry(entity: SurahEntry) {
        // The number is converted to `Int` both to compare it with the now-playing surah and to
        // address the vault files.
        val number = entity.number.toInt()
        // Stop playback first if the surah being removed is the one playing.
        if (activity.playerState.surahNumber == number && activity.playerState.trackMode == language) {
            activity.offlinePlayer.stop()
        }
        val vault = activity.vault
        // Removal runs on `Dispatchers.IO`, and the toast appears only after it finishes.
        withContext(Dispatchers.IO) {
            runSurahVaultTask(vault, number, language)
        }
        Toast.makeText(activity, "সূরা ${entity.enName} মুছে ফেলা হয়েছে", Toast.LENGTH_SHORT).show()
    }
}
