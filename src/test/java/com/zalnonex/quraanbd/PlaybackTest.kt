/*
 * Checks the offline player card behind the vault list and the bridge's Bangla streaming. A saved
 * row plays its file, and the test walks pause, resume, seek and stop through the card's controls.
 * An unsaved row instead queues a download service intent. The Bangla case streams from a local
 * AudioServer while the vault keeps a cached copy.
 */
package com.zalnonex.quraanbd

import android.os.Looper
import android.view.View
import android.widget.LinearLayout
import com.zalnonex.quraanbd.VaultPaneTest.Companion.save
import com.zalnonex.quraanbd.VaultPaneTest.Companion.waitFor
import java.io.File
import java.nio.file.Files
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.JobKey
import unnamed.QuranJsBridge
import unnamed.SurahUtils
import unnamed.TrackMode

class PlaybackTest : AppTest() {
    @Test
    fun aSavedRowPlaysOnTheCardAndAnUnsavedRowIsOfferedForDownload() {
        val activity = start()
        save(JobKey.vaults.get(activity), 1, 8192)
        val file = File(activity.filesDir, ".quraan_audio_vault/surahs/surah_001.mp3")
        // A registered duration of 65 000 ms is what the time label shows as 01:05.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(65_000, 0))
        activity.showVault(true)
        idle()
        row(activity, 0).performClick()
        waitFor { activity.offlinePlayerCard.visibility == View.VISIBLE }
        val player = activity.offlinePlayer.player
        assertTrue(player.isPlaying)
        assertEquals(DataSource.toDataSource(file.absolutePath), shadowOf(player).dataSource)
        assertEquals("১. আল-ফাতিহা", activity.playerSurahTitle.text.toString())
        assertEquals("00:00 / 01:05", activity.playerTimeLabel.text.toString())

        activity.btnPlayerPlayPause.performClick()
        idle()
        assertEquals(false, player.isPlaying)
        assertEquals("▶", activity.btnPlayerPlayPause.text.toString())
        activity.btnPlayerPlayPause.performClick()
        idle()
        assertTrue(player.isPlaying)
        // A further looper pass advances the shadow player, so the label must change after
        // resuming.
        val resumedAt = activity.playerTimeLabel.text.toString()
        idle()
        assertNotEquals(resumedAt, activity.playerTimeLabel.text.toString())

        activity.playerSeekBar.progress = 30_000
        // The seek is applied in onStopTrackingTouch, so the listener is called by hand after the
        // progress is set to 30 000 ms.
        shadowOf(activity.playerSeekBar).onSeekBarChangeListener.onStopTrackingTouch(activity.playerSeekBar)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(30_000, player.currentPosition)
        assertEquals("00:30 / 01:05", activity.playerTimeLabel.text.toString())

        activity.btnPlayerStop.performClick()
        idle()
        assertEquals(View.GONE, activity.offlinePlayerCard.visibility)

        // Row 1 is surah 2, which is unsaved, so a tap starts a download instead of playback. It
        // shows a toast and queues a DOWNLOAD_SURAH intent carrying the surah number and the track
        // mode name.
        row(activity, 1).performClick()
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("সূরা আল-বাকারা (আরবি) ডাউনলোড শুরু"))
        val download = shadowOf(activity.application).nextStartedService
        assertEquals("com.zalnonex.quraanbd.DOWNLOAD_SURAH", download.action)
        assertEquals(2, download.getIntExtra("extra_surah_number", 0))
        assertEquals(TrackMode.ARABIC.name, download.getStringExtra("extra_track_mode"))
    }

    @Test
    fun anUnsavedBanglaSurahStreamsFromItsServerAndIsCached() {
        val folder = Files.createTempDirectory("audio").toFile()
        File(folder, "bangla_surahs").mkdirs()
        File(folder, "bangla_surahs/050.mp3").writeBytes("ID3".toByteArray() + ByteArray(8000))
        DownloadTest.AudioServer(folder).use {
            val activity = start()
            // The URL is built while the server's audio base is set, so it points at the local
            // server; the media info lets the shadow player prepare it.
            val url = SurahUtils.buildAudioUrl(50, TrackMode.BANGLA_TRANSLATION, "mp3")
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), ShadowMediaPlayer.MediaInfo(90_000, 0))
            val bridge = shadowOf(activity.webView).getJavascriptInterface("QuranNative") as QuranJsBridge
            assertTrue(bridge.playSavedBanglaSurah(50))
            waitFor { activity.offlinePlayer.player?.isPlaying == true }
            assertEquals(DataSource.toDataSource(url), shadowOf(activity.offlinePlayer.player).dataSource)
            assertEquals(View.VISIBLE, activity.offlinePlayerCard.visibility)
            // The cached file must reach 8003 bytes (the 3-byte ID3 header plus 8000), so the
            // whole stream was kept.
            waitFor { JobKey.vaults.get(activity).findCachedFile(50, TrackMode.BANGLA_TRANSLATION)?.length() == 8003L }
        }
    }

    /**
     * Builds a fresh row view from the adapter, so clicks reach its listeners without the list
     * being laid out.
     */
    private fun row(activity: MainActivity, position: Int) =
        activity.vaultAdapter.getView(position, null, activity.vaultListView) as LinearLayout
}
