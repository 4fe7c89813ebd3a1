/*
 * Drives surah downloads end to end against a local Python file server. The activity queues work,
 * runService hands the queued intent to SurahDownloadService the way the system would, and the
 * tests read the service's state flow and the vault files. That state lives in the service's
 * companion, so the tests and the activity observe the same value, and a test can even set it
 * directly. Every test starts an AudioServer over its own temp folder holding surahs 1 to 3; the
 * @After method closes it.
 */
package com.zalnonex.quraanbd

import android.Manifest
import android.app.AlertDialog
import android.content.DialogInterface
import com.zalnonex.quraanbd.VaultPaneTest.Companion.waitFor
import androidx.lifecycle.lifecycleScope
import com.zalnonex.quraanbd.vault.SurahDownloadService
import java.io.Closeable
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.launch
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController
import org.robolectric.shadows.ShadowAlertDialog
import unnamed.BulkDownloadState
import unnamed.BulkSurahDownloader
import unnamed.JobKey
import unnamed.TrackMode

class DownloadTest : AppTest() {
    private val folder = Files.createTempDirectory("audio").toFile()
    private var server: AudioServer? = null

    @Before
    fun writeAudio() {
        // Only surahs 1, 2 and 3 exist on the server, so a bulk run fails for 4 to 114.
        for (surah in listOf(1, 2, 3)) audio(surah, 8192)
    }

    @After
    fun stopServer() = server?.close() ?: Unit

    @Test
    fun oneSurahThenAllThatTheServerHasWithFailuresReported() {
        // A little delay on each answer keeps the run long enough to see its progress.
        server = AudioServer(folder, delay = 0.01)
        val activity = start()
        activity.downloadSurah(1, TrackMode.ARABIC, null)
        runService(activity)
        waitFor { state().message?.contains("সংরক্ষিত") == true }
        assertTrue(File(activity.filesDir, ".quraan_audio_vault/surahs/surah_001.mp3").length() == 8192L)
        waitFor { activity.arabicSaved.containsKey(1) }

        shadowOf(activity.application).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        // The bulk button opens a confirmation dialog, and its positive button queues the bulk
        // intent for the next runService.
        activity.btnDownloadAll114.performClick()
        (ShadowAlertDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idle()
        runService(activity)
        var progressShown = false
        waitFor {
            // The progress text is latched when it is first seen, because the final summary
            // overwrites it. Total is 113 since surah 1 was saved earlier, giving 2 successes
            // (surahs 2 and 3) and 111 failures (4 to 114).
            progressShown = progressShown || state().message?.matches(Regex("ডাউনলোড হচ্ছে \\(\\d+/113\\).*")) == true
            !state().running && state().failedSurahs != null && state().total == 113
        }
        assertTrue(progressShown)
        assertEquals("2 টি সফল, 111 টি ব্যর্থ (আবার চেষ্টা করুন)", state().message)
        assertEquals((4..114).toList(), state().failedSurahs)
        waitFor { activity.arabicSaved.keys == setOf(1, 2, 3) }
        assertEquals("2 টি সফল, 111 টি ব্যর্থ (আবার চেষ্টা করুন)", activity.bulkStatusText.text.toString())
    }

    @Test
    fun cancelStopsTheRunPartWay() {
        server = AudioServer(folder, delay = 0.3)
        val activity = start()
        activity.downloadAllSurahs(TrackMode.ARABIC)
        val service = runService(activity)
        waitFor { state().running && state().completed >= 1 }
        activity.btnDownloadAll114.performClick()
        // While a run is active, the button queues a further intent. Delivering it with start id 2
        // stops the run, which at 0.3 s per answer leaves 1 to 10 surahs done.
        service.withIntent(shadowOf(activity.application).nextStartedService).startCommand(0, 2)
        waitFor { !state().running }
        assertTrue(state().completed in 1..10)
        assertFalse(JobKey.vaults.get(activity).isSurahAvailable(114, TrackMode.ARABIC))
    }

    @Test
    fun requestsBackToBackBothEndSavedAndAFinishedRunFillsTheBar() {
        server = AudioServer(folder, delay = 0.3)
        File(folder, "bangla_surahs").mkdirs()
        // Surah 1's file is copied as Bangla surah 112 so the second request has something to
        // fetch.
        File(folder, "surahs/001.mp3").copyTo(File(folder, "bangla_surahs/112.mp3"))
        val activity = start()
        activity.downloadSurah(1, TrackMode.ARABIC, null)
        activity.downloadSurah(112, TrackMode.BANGLA_TRANSLATION, null)
        val service = runService(activity)
        // Each downloadSurah queues its own intent. The first goes through runService, and the
        // second is delivered to the same instance with start id 2; both must finish before the
        // service stops itself.
        service.withIntent(shadowOf(activity.application).nextStartedService).startCommand(0, 2)
        val vault = JobKey.vaults.get(activity)
        waitFor { vault.isSurahAvailable(1, TrackMode.ARABIC) && vault.isSurahAvailable(112, TrackMode.BANGLA_TRANSLATION) }
        waitFor { shadowOf(service.get()).isStoppedBySelf }

        // Setting the state directly, with completed equal to total, checks that the bar is filled
        // to its maximum.
        SurahDownloadService.mutableState.value = BulkDownloadState(trackMode = TrackMode.ARABIC, completed = 114, total = 114, message = "")
        idle()
        assertEquals(activity.bulkProgressBar.max, activity.bulkProgressBar.progress)
    }

    @Test
    fun theButtonCancelsTheInAppFallbackRun() {
        server = AudioServer(folder, delay = 0.3)
        val activity = start()
        // Runs the downloader in the activity's lifecycle scope instead of the service; the button
        // must cancel that job without showing the confirmation dialog.
        activity.downloadJob = activity.lifecycleScope.launch(block = BulkSurahDownloader(activity, TrackMode.ARABIC))
        waitFor { activity.arabicSaved.isNotEmpty() }
        activity.btnDownloadAll114.performClick()
        assertTrue(activity.downloadJob.isCancelled)
        assertEquals(null, ShadowAlertDialog.getLatestDialog())
    }

    @Test
    fun saveOfflineShowsItsProgressDialogAndEndsWithTheFileSaved() {
        server = AudioServer(folder)
        val activity = start()
        activity.saveSurahOffline(3, 7, TrackMode.ARABIC)
        val dialog = activity.progressDialog
        // The dialog shows at once and closes when the save ends. Linked offline playback is then
        // started with surah 3 and 7 in a guarded script.
        assertTrue(dialog.isShowing)
        waitFor { !dialog.isShowing }
        assertTrue(JobKey.vaults.get(activity).isSurahAvailable(3, TrackMode.ARABIC))
        assertEquals(
            "try { if (window.__quraanStartOfflineLinked) window.__quraanStartOfflineLinked(3, 7); } catch(_) {}",
            shadowOf(activity.webView).lastEvaluatedJavascript,
        )
    }

    /**
     * Writes an ID3 header plus size minus 3 zero bytes, so the file is exactly size bytes; surah
     * 1 at 8192 becomes surahs/001.mp3.
     */
    private fun audio(surah: Int, size: Int) = File(folder, "surahs/%03d.mp3".format(surah)).apply {
        parentFile!!.mkdirs()
        writeBytes("ID3".toByteArray() + ByteArray(size - 3))
    }

    private fun state() = SurahDownloadService.state.value

    /** Runs the service the activity last started, as the system would. */
    private fun runService(activity: MainActivity): ServiceController<SurahDownloadService> =
        Robolectric.buildService(SurahDownloadService::class.java, shadowOf(activity.application).nextStartedService)
            .create().startCommand(0, 1)

    /** stubs/audio_server.py on a free port, with the app's audio base pointed at it. */
    class AudioServer(folder: File, delay: Double = 0.0) : Closeable {
        // Port 0 is passed to the script, and the first stdout line is read as the port it bound.
        // Stderr is discarded so no unread pipe can fill.
        private val process = ProcessBuilder("python3", "stubs/audio_server.py", folder.path, "0", delay.toString())
            .redirectError(ProcessBuilder.Redirect.DISCARD).start()

        init {
            // readLine blocks until the script prints the port, so the constructor waits for the
            // server's announcement.
            val port = process.inputStream.bufferedReader().readLine().trim()
            System.setProperty("quraanbd.audio.base", "http://127.0.0.1:$port/")
        }

        override fun close() {
            process.destroy()
            // Clearing the property after the process is killed leaves no base URL pointing at a
            // dead port for later tests.
            System.clearProperty("quraanbd.audio.base")
        }
    }
}
