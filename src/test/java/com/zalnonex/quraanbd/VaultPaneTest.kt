/*
 * Checks the vault pane's header, list, search, filter, tabs, audit and per-row options against
 * files saved through the vault's own import. Its companion holds helpers the other test classes
 * import: save fills the vault, and waitFor polls a condition while idling the main looper.
 * rowStatus and numbers read rows and entries straight from the adapter, so the checks do not
 * depend on the list being laid out.
 */
package com.zalnonex.quraanbd

import android.widget.LinearLayout
import android.widget.TextView
import java.io.File
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowToast
import unnamed.AudioVault
import unnamed.JobKey
import unnamed.TrackMode

class VaultPaneTest : AppTest() {
    @Test
    fun headerListSearchFilterTabsAndAuditShowTheSavedFiles() {
        val activity = start()
        val vault = JobKey.vaults.get(activity)
        // Files of 3 MB and 5 MB give the 8.0 MB size in the summary line.
        save(vault, 1, 3 * 1048576)
        save(vault, 2, 5 * 1048576)
        activity.btnToggleVault.performClick()
        idle()
        assertEquals("আরবি অডিও ভল্ট: 2 / ১১৪ সূরা", activity.vaultSummaryTitle.text.toString())
        assertTrue(activity.vaultSummarySub.text.toString().startsWith("সাইজ: 8.0 MB • .quraan_audio_vault/surahs"))
        assertEquals("আরবি (2/114)", activity.btnVaultTabArabic.text.toString())
        val adapter = activity.vaultAdapter
        assertEquals(114, adapter.count)
        assertTrue(rowStatus(activity, 0).startsWith("✓ Linked: surah_001.mp3"))
        assertTrue(rowStatus(activity, 1).startsWith("✓ Linked: surah_002.mp3"))
        assertEquals("সেভ করার জন্য ট্যাপ করুন (অফলাইনে বাজবে)", rowStatus(activity, 2))

        // Search matches a number or a transliterated name: both "2" and "baqarah" leave only
        // surah 2, and clearing the box restores all 114 rows.
        activity.vaultSearchInput.setText("2")
        assertEquals(listOf(2), numbers(activity))
        activity.vaultSearchInput.setText("baqarah")
        assertEquals(listOf(2), numbers(activity))
        activity.vaultSearchInput.setText("")
        assertEquals(114, adapter.count)

        // Each press of the filter button moves from all to saved (surahs 1 and 2), then unsaved
        // (112 rows, without surah 2), then back to all.
        assertEquals("সব (১১৪)", activity.btnFilterSaved.text.toString())
        activity.btnFilterSaved.performClick()
        assertEquals(listOf(1, 2), numbers(activity))
        activity.btnFilterSaved.performClick()
        assertEquals(112, adapter.count)
        assertTrue(2 !in numbers(activity))
        activity.btnFilterSaved.performClick()
        assertEquals(114, adapter.count)

        activity.btnVaultTabBangla.performClick()
        assertEquals("বাংলা+আরবি অডিও ভল্ট: 0 / ১১৪ সূরা", activity.vaultSummaryTitle.text.toString())
        activity.btnVaultTabArabic.performClick()
        activity.btnAuditVault.performClick()
        waitFor { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("আরবি ভল্টের সব 2টি সূরার ১:১ লিঙ্ক ও SHA-256 সঠিক!", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun aRowsOptionsVerifyAndDeleteItsFile() {
        val activity = start()
        save(JobKey.vaults.get(activity), 1, 8192)
        activity.showVault(true)
        idle()
        // A long press opens the row's six-item option list. Index 3 verifies the link and index 5
        // deletes the file.
        fun choose(option: Int) {
            activity.vaultAdapter.getView(0, null, activity.vaultListView).performLongClick()
            val options = shadowOf(ShadowAlertDialog.getLatestAlertDialog())
            assertEquals(6, options.items.size)
            options.clickOnItem(option)
        }
        choose(3)
        waitFor { ShadowToast.getTextOfLatestToast()?.startsWith("সঠিক লিঙ্ক নিশ্চিত!\nফাইল: surah_001.mp3") == true }
        choose(5)
        waitFor { activity.arabicSaved.isEmpty() }
        assertFalse(File(activity.filesDir, ".quraan_audio_vault/surahs/surah_001.mp3").exists())
        assertEquals("সূরা Al-Fatihah মুছে ফেলা হয়েছে", ShadowToast.getTextOfLatestToast())
    }

    companion object {
        /** Saves a surah file of [size] bytes in the track through the vault's own import. */
        fun save(vault: AudioVault, surah: Int, size: Int, mode: TrackMode = TrackMode.ARABIC): File {
            // The ID3 header lets the import accept the file, and the size minus 3 zero bytes make
            // it exactly size bytes. runBlocking waits for the suspending import, and getOrThrow
            // fails the caller if the import is refused.
            val file = File.createTempFile("surah", ".mp3")
            file.writeBytes("ID3".toByteArray() + ByteArray(size - 3))
            runBlocking { vault.importFile(surah, file, mode).getOrThrow() }
            return file
        }

        fun rowStatus(activity: MainActivity, position: Int): String {
            val row = activity.vaultAdapter.getView(position, null, activity.vaultListView) as LinearLayout
            // The status text is the third child of the row's second child; a change to the row
            // layout breaks this lookup.
            return ((row.getChildAt(1) as LinearLayout).getChildAt(2) as TextView).text.toString()
        }

        fun numbers(activity: MainActivity) =
            (0 until activity.vaultAdapter.count).map { (activity.vaultAdapter.getItem(it) as unnamed.SurahEntry).number.toInt() }

        /**
         * Polls up to 400 times, idling the main looper before each check so posted work runs, and
         * sleeps 25 ms after each miss, about 10 s of sleep in all. On timeout, the message
         * includes the download service state.
         */
        fun waitFor(condition: () -> Boolean) {
            repeat(400) {
                idle()
                if (condition()) return
                Thread.sleep(25)
            }
            throw AssertionError("timed out: " + com.zalnonex.quraanbd.vault.SurahDownloadService.state.value)
        }
    }
}
