/*
 * Downloads one surah's audio into the store and returns a Result instead of throwing. For Bangla
 * translation it first tries to import an existing shared cache file. Otherwise it builds an
 * ordered URL list, with a matching custom URL first and then the edition's default sources. It
 * removes duplicates and tries each URL with store.downloadSurah until one succeeds.
 */
package unnamed

import java.util.LinkedHashSet

class DownloadSurahAudio(
    private val surahNumber: Int,
    private val edition: RecitationKind,
    private val store: VaultManager,
    private val progressSink: ProgressListener,
    private val sourceUrl: String?,
) {
    suspend fun run(): Result<Any?> {
        val n = surahNumber
        val kind = edition
        val store = store
        val progressListener = progressSink
        val customUrl = sourceUrl

        if (n !in 1..114) {
            return Result.failure(IllegalArgumentException("Invalid surah number: $n"))
        }

        if (kind == RecitationKind.BANGLA_TRANSLATION) {
            val shared = store.getBanglaCachedFile(n)
            if (shared != null) {
                // A failed import is not returned; the code falls through to downloading.
                val imported = store.importCachedFile(n, shared, kind)
                if (imported.isSuccess) {
                    progressListener.onProgress(100)
                    return imported
                }
            }
        }

        val urls = mutableListOf<String>()
        if (!customUrl.isNullOrBlank()) {
            // The custom URL must name the same surah as n, checked through SurahCatalog, before
            // anything is fetched; a URL without an http or https scheme passes this check but is
            // then left out of the list.
            val expectedSurah = SurahCatalog.surahNumberFromUrl(customUrl)
            if (expectedSurah != n) {
                return Result.failure(
                    SecurityException(
                        "URL $customUrl does not match Surah $n — blocked to prevent Surah mismatch",
                    ),
                )
            }
            if (customUrl.startsWith("http://") || customUrl.startsWith("https://")) {
                urls.add(customUrl)
            }
        }

        when (kind) {
            RecitationKind.QURAN_AUDIO -> {
                require(n in 1..114) { "Invalid surah number: $n" }
                urls.add(
                    "https://download.quranicaudio.com/quran/mishaari_raashid_al_3afaasee/" +
                        n.toString().padStart(3, '0') + ".mp3",
                )
                require(n in 1..114) { "Invalid surah number: $n" }
                urls.add("https://cdn.islamic.network/quran/audio-surah/128/ar.alafasy/$n.mp3")
            }
            RecitationKind.BANGLA_TRANSLATION -> {
                urls.addAll(TranslationAudioSources.urlsFor(store.appContext, n))
            }
        }

        var lastError: Throwable? = null
        // LinkedHashSet keeps first-seen order while dropping repeats, so the custom URL is still
        // tried first even if a default source equals it.
        for (url in LinkedHashSet(urls)) {
            val result = store.downloadSurah(n, url, kind, progressListener)
            if (result.isSuccess) {
                return result
            }
            // Only the last failure is reported; if the list was empty, a generic
            // IllegalStateException is returned instead.
            lastError = result.exceptionOrNull()
        }

        return Result.failure(
            lastError ?: IllegalStateException("Download failed for Surah $n ($kind)"),
        )
    }
}
