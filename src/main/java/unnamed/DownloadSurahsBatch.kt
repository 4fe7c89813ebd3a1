/*
 * Downloads, one by one, each listed surah that the vault does not yet hold for the request,
 * working inside SurahDownloadService. Before each surah, progress goes to the shared
 * SurahDownloadService.mutableState and to the service notification. Progress within a file goes to a
 * DownloadProgressListener. Failures are collected instead of stopping the loop. On both the early
 * exit and the normal end, a status is written and the service leaves the foreground and stops
 * itself.
 */
package unnamed

import com.zalnonex.quraanbd.vault.SurahDownloadService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.isActive

suspend fun downloadSurahsBatch(
    scope: CoroutineScope,
    surahIds: List<Int>,
    request: TrackMode,
    service: SurahDownloadService,
    vault: AudioVault
) {
    val surahsToDownload = surahIds.filter { !vault.isSurahAvailable(it, request) }

    if (surahsToDownload.isEmpty()) {
        SurahDownloadService.mutableState.value =
            BulkDownloadState(
                running = false,
                trackMode = request,
                total = 114,
                completed = 114,
                message = "সকল ১১৪টি সূরা ইতিমধ্যেই ভল্টে সংরক্ষিত ও যাচাইকৃত!"
            )
        service.removeForeground()
        service.stopSelfIfLast()
        return
    }

    var successCount = 0
    val failedIds = mutableListOf<Int>()
    var lastError: String? = null
    var progressCount = 0

    for (surahId in surahsToDownload) {
        // progressCount is incremented before the isActive check, so a cancelled run breaks out of
        // the loop and still writes the final summary.
        progressCount++
        if (!scope.isActive) break
        
        val surah = SurahUtils.getSurah(surahId)
        val baseName = "${toBanglaDigits(surahId.toString())}. ${surah?.bnName.orEmpty()}"
        
        // Broadcast the status before the download of this surah starts
        val failedArray = failedIds.toList()
        // current is the number of surahs handled before this one, for example 0 of 5 for the
        // first surah, while the notification below shows the 1-based position, 1/5.
        SurahDownloadService.mutableState.value =
            BulkDownloadState(
                running = true,
                trackMode = request,
                completed = progressCount - 1,
                total = surahsToDownload.size,
                surahNumber = surahId,
                surahName = baseName,
                failedSurahs = failedArray,
                message = "ডাউনলোড হচ্ছে (${progressCount - 1}/${surahsToDownload.size}): $baseName"
            )
        service.updateNotification(0, "ডাউনলোড হচ্ছে ($progressCount/${surahsToDownload.size}): $baseName")

        val result = vault.downloadSurah(
            surahNumber = surahId,
            mode = request,
            listener = DownloadProgressListener(service, progressCount - 1, surahsToDownload, baseName),
        )
        if (result.isSuccess) {
            successCount++
        } else {
            failedIds.add(surahId)
            lastError = result.exceptionOrNull()?.message
        }
    }

    // If nothing succeeded but the last error is null or blank, the mixed-count message is used,
    // for example 0 succeeded and 3 failed.
    val finalMsg = if (failedIds.isEmpty()) {
        "সফলভাবে $successCount টি সূরা ভল্টে যুক্ত হয়েছে!"
    } else if (successCount == 0 && lastError != null && !lastError.isBlank()) {
        "ব্যর্থ (${failedIds.size}টি): $lastError"
    } else {
        "$successCount টি সফল, ${failedIds.size} টি ব্যর্থ (আবার চেষ্টা করুন)"
    }

    SurahDownloadService.mutableState.value =
        BulkDownloadState(
            running = false,
            trackMode = request,
            completed = successCount,
            total = surahsToDownload.size,
            failedSurahs = failedIds,
            message = finalMsg,
            failed = failedIds.isNotEmpty()
        )

    service.removeForeground()
    service.stopSelfIfLast()
}
