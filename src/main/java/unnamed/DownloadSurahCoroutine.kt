/*
 * Runs a single-surah download for the download service and publishes its progress through the
 * service's shared state. The state is set to active with 0 of 1 completed before the vault
 * download starts, and progress callbacks update the service's notification. A final inactive
 * state records success or failure, then the service refreshes its notification and stops itself.
 */
package unnamed

import com.zalnonex.quraanbd.vault.SurahDownloadService

internal class DownloadSurahCoroutine(
    private val trackMode: TrackMode,
    private val surahNumber: Int,
    private val surahName: String,
    private val vault: AudioVault,
    private val sourceUrl: String?,
    private val service: SurahDownloadService,
) {
    suspend fun forSurah() {
        val language = trackMode
        val number = surahNumber
        SurahDownloadService.mutableState.value = BulkDownloadState(
            running = true,
            trackMode = language,
            surahNumber = number,
            surahName = surahName,
            completed = 0,
            total = 1,
            failedSurahs = null,
            message = "ডাউনলোড হচ্ছে: $surahName",
            failed = false,
        )
        // `downloadSurah` returns a `Result`, so a failure is not thrown here. It is folded into
        // the message, which falls back to a fixed text when the exception has no message.
        val result = vault.downloadSurah(number, sourceUrl, language) { progress ->
            service.updateProgress(surahName, progress)
        }
        val message = result.fold(
            onSuccess = { "$surahName সংরক্ষিত ও লিঙ্ক যাচাই হয়েছে" },
            onFailure = { "ব্যর্থ: ${it.message ?: "নেটওয়ার্ক ত্রুটি"}" },
        )
        // On failure, completed stays 0 and the surah is the only failed entry. For example, surah
        // 36 failing gives 0 of 1 completed and `failedSurahs` [36].
        SurahDownloadService.mutableState.value = BulkDownloadState(
            running = false,
            trackMode = language,
            surahNumber = null,
            surahName = null,
            completed = if (result.isFailure) 0 else 1,
            total = 1,
            failedSurahs = if (result.isFailure) listOf(number) else emptyList(),
            message = message,
            failed = result.isFailure,
        )
        // The notification is refreshed from the final state before the service stops.
        service.updateNotification()
        service.stopSelfIfLast()
    }
}
