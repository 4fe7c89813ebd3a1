/*
 * Fetches the audio for one surah and returns the first successful result. After a range check, it
 * may first try to import a locally cached file, if the source allows it. Otherwise it builds an
 * ordered list of URLs: a caller-supplied external URL comes first, after being checked against
 * the surah number. Fixed mirrors follow for ORIGINAL, or repository-provided URLs for HIGH and
 * EDIT. The list is deduplicated and tried in order, and only the last failure is kept.
 */
package unnamed

import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive

suspend fun downloadSurahAudio(
    surahNumber: Int,
    source: AudioRequest,
    repository: AudioVault,
    listener: Mapper,
    externalUrl: String?
): Result<*> {
    // Valid numbers are 1 through 114, so 0 or 115 fail before any file or network work.
    if (surahNumber < 1 || surahNumber >= 115) return Result.failure(IllegalArgumentException("Invalid surah number: $surahNumber"))

    if (source.allowsLocalFiles()) {
        // If the cached import fails, the function falls through to the network download instead
        // of returning that failure.
        repository.findCachedFile(surahNumber, source)?.let { cached ->
            repository.importFile(surahNumber, cached, source)
                .also { if (it.isSuccess) { listener.invoke(100); return it } }
        }
    }

    val candidateUrls = mutableListOf<String>()

    when (source) {
        AudioRequest.ORIGINAL -> {
            // A null or blank external URL is skipped. A non-matching one returns from the whole
            // function, so no mirror is tried either.
            externalUrl?.takeIf { it.isNotBlank() }?.also { ext ->
                if (!SurahUtils.matchesSurah(surahNumber, ext)) {
                    return Result.failure(SecurityException("URL $ext does not match Surah $surahNumber — blocked to prevent Surah mismatch"))
                }
                // ORIGINAL rejects paths containing /data/quran/audio/ and any non-http(s) scheme.
                // These are dropped silently, but only after the surah match check has passed.
                if (!ext.contains("/data/quran/audio/", ignoreCase = true) && (ext.startsWith("http://") || ext.startsWith("https://"))) {
                    candidateUrls.add(ext)
                }
            }
            // Fallback mirrors for the default recitation.
            require(surahNumber in 1..114) { "Invalid surah number: $surahNumber" }
            // This padded form is shared by the first and last mirror, while one mirror uses the
            // plain number.
            val padded = surahNumber.toString().paddedNumber()
            val mp3QuranUrl = "https://cdn.mp3quran.net/audio/mishary-alafasy/r1/$padded.mp3"
            require(surahNumber in 1..114) { "Invalid surah number: $surahNumber" }
            val quranicAudioUrl = "https://download.quranicaudio.com/quran/mishaari_raashid_al_3afaasee/${surahNumber.toString().paddedNumber()}.mp3"
            require(surahNumber in 1..114) { "Invalid surah number: $surahNumber" }
            candidateUrls.addAll(
                listOf(
                    mp3QuranUrl,
                    quranicAudioUrl,
                    "https://cdn.islamic.network/quran/audio-surah/128/ar.alafasy/$surahNumber.mp3",
                    "https://server8.mp3quran.net/afs/$padded.mp3"
                )
            )
        }
        AudioRequest.HIGH, AudioRequest.EDIT -> {
            externalUrl?.takeIf { it.isNotBlank() }?.also { ext ->
                if (!SurahUtils.matchesSurah(surahNumber, ext)) {
                    return Result.failure(SecurityException("URL $ext does not match Surah $surahNumber — blocked to prevent Surah mismatch"))
                }
                if (ext.startsWith("http://") || ext.startsWith("https://")) {
                    candidateUrls.add(ext)
                }
            }
            AudioUrlRepository.getAudioUrls(repository.context, surahNumber, source).forEach { url -> candidateUrls.add(url) }
        }
    }

    // distinct keeps first occurrences, so an external URL equal to a mirror is tried once, at its
    // earlier position.
    val uniqueUrls = candidateUrls.distinct()

    var lastError: Throwable? = null
    for (url in uniqueUrls) {
        // Throws on cancellation between attempts, so a cancelled job never starts the next
        // download.
        currentCoroutineContext().ensureActive()
        val result = repository.downloadSurah(surahNumber, url, source, listener)
        if (result.isSuccess) return result
        lastError = result.exceptionOrNull()
    }

    // The fallback error covers an empty candidate list, for example HIGH with no external URL and
    // no repository URLs.
    return Result.failure(lastError ?: IllegalStateException("Download failed for Surah $surahNumber ($source)"))
}
