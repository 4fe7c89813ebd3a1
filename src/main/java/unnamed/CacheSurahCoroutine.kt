/*
 * Caches one surah. `map` notifies the web cache of the page, then runs `filter` on
 * `Dispatchers.IO`. `filter` looks the surah up and hands it to the vault with a key built from
 * its number. Launched, it runs `map`.
 */
package unnamed

import com.zalnonex.quraanbd.MainActivity
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.withContext

internal class CacheSurahCoroutine(
    private val activity: MainActivity,
    private val surahNumber: Int,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = map()

    suspend fun map() {
        activity.webCache.prefetchSurah(surahNumber)
        val vault = activity.vault
        withContext(Dispatchers.IO) {
            filter(vault)
        }
    }

    suspend fun filter(vault: AudioVault) {
        // An unknown surah number makes `filter` return without caching anything.
        val surah = SurahUtils.getSurah(surahNumber) ?: return
        val key = surahNumber.toString().padStart(3, '0')
        // `coroutineScope` returns only after any coroutines started inside it have finished.
        coroutineScope {
            vault.cacheSurah(surah, surahNumber, key)
        }
    }
}
