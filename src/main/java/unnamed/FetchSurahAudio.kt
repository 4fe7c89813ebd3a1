/*
 * Chooses an audio fetch by the byte switch. For 0 it returns the existing Bangla cache file for a
 * surah in 1..114, or hands a BanglaCacheDownload to CoroutineInternals.scoped. For any other
 * value it looks up the surah's reciter in SurahCatalog, hands a RecitationCacheFetch over if one
 * exists, and returns Unit.
 */
package unnamed

import java.io.File

class FetchSurahAudio(
    private val surahNumber: Int,
    private val audioStore: VaultManager,
    private val kind: Byte,
) {
    suspend operator fun invoke(): Any? {
        val n = surahNumber
        return when (kind) {
            0 -> {
                if (n !in 1..114) return null
                audioStore.createDirectories()
                audioStore.getBanglaCachedFile(n) ?: run {
                    // Zero-pads to three digits, so surah 7 gives "007" and the target file
                    // bn_cache_007.mp3.
                    val paddedNumber = n.toString().padStart(3, '0')
                    CoroutineInternals.scoped(
                        BanglaCacheDownload(
                            TranslationAudioSources.urlsFor(audioStore.appContext, n),
                            audioStore,
                            paddedNumber,
                            File(audioStore.banglaCacheDir, "bn_cache_$paddedNumber.mp3"),
                            null,
                        ),
                    )
                }
            }
            else -> {
                val reciter = SurahCatalog.reciterFor(n)
                if (reciter != null) {
                    val paddedNumber = n.toString().padStart(3, '0')
                    CoroutineInternals.scoped(RecitationCacheFetch(reciter, audioStore, surahNumber, paddedNumber, null))
                }
                Unit
            }
        }
    }
}
