/*
 * Exercises the two JavaScript interfaces the activity registers on its WebView, QuranNative and
 * QuraanAndroid, together with the WebView client's request interception. Each test starts the
 * activity and fills the shared audio vault through VaultPaneTest.save. It then calls bridge
 * methods directly, as page script would, and checks the vault, the evaluated JavaScript
 * callbacks, dialogs, toasts or the player. Work the bridge hands to background threads is awaited
 * with waitFor, which keeps idling the main looper until the condition holds.
 */
package com.zalnonex.quraanbd

import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.provider.MediaStore
import android.view.View
import android.webkit.WebResourceRequest
import android.view.ViewGroup
import android.widget.TextView
import com.zalnonex.quraanbd.DownloadTest.AudioServer
import com.zalnonex.quraanbd.VaultPaneTest.Companion.save
import com.zalnonex.quraanbd.VaultPaneTest.Companion.waitFor
import java.io.ByteArrayOutputStream
import java.io.File
import java.nio.file.Files
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowMediaPlayer
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.util.DataSource
import unnamed.ActionTask
import unnamed.AndroidBridge
import unnamed.JobKey
import unnamed.QuranJsBridge
import unnamed.TrackMode

class BridgeTest : AppTest() {
    @Test
    fun quranNativeAnswersCountsDownloadsOpensTheVaultAndPlaysSavedSurahs() {
        val activity = start()
        val vault = JobKey.vaults.get(activity)
        // The bridge is fetched from the shadow WebView under the name page script uses, so these
        // calls reach the same object the page would.
        val bridge = shadowOf(activity.webView).getJavascriptInterface("QuranNative") as QuranJsBridge
        save(vault, 1, 8192)
        save(vault, 2, 8192)
        save(vault, 9, 8192, TrackMode.BANGLA_ONLY)
        val counts = JSONObject(bridge.vaultCountsJson)
        // Three saves were made: two Arabic (surahs 1 and 2) and one BANGLA_ONLY (surah 9). The
        // expected list counts that single save under both bangla and banglaOnly and leaves
        // banglaCombined at zero.
        assertEquals(listOf(2, 1, 0, 1), listOf("arabic", "bangla", "banglaCombined", "banglaOnly").map { counts.getInt(it) })

        // The page's own audio requests are answered from the vault, and with a 404 offline.
        val client = shadowOf(activity.webView).webViewClient
        // Builds a minimal GET sub-resource request so shouldInterceptRequest can be called
        // without loading a page; a null answer means the WebView fetches the URL itself.
        fun request(url: String) = client.shouldInterceptRequest(activity.webView, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(url)
            override fun isForMainFrame() = false
            override fun isRedirect() = false
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        val served = request("https://download.quranicaudio.com/quran/mishaari_raashid_al_3afaasee/001.mp3")!!
        assertEquals("audio/mpeg", served.mimeType)
        // The body length equals the 8192 bytes saved for surah 1, so the response is streamed
        // from the vault file.
        assertEquals(8192, served.data.readBytes().size)
        val bangla = "https://archive.org/download/AlQuranWithBengaliBanglaTranslation-ReciterMisharyRashidAl-Afasy/001%20Al-Fatihah.mp3"
        // No Bangla translation of surah 1 is saved yet, so the request is not intercepted; after
        // the 6000-byte save below, the same URL is answered from that file.
        assertEquals(null, request(bangla))
        save(vault, 1, 6000, TrackMode.BANGLA_TRANSLATION)
        assertEquals(6000, request(bangla)!!.data.readBytes().size)
        // An unsaved surah passes through while online but gets a 404 response once online(false)
        // reports no network.
        assertEquals(null, request("https://download.quranicaudio.com/quran/mishaari_raashid_al_3afaasee/004.mp3"))
        online(false)
        assertEquals(404, request("https://download.quranicaudio.com/quran/mishaari_raashid_al_3afaasee/004.mp3")!!.statusCode)
        online(true)

        val folder = Files.createTempDirectory("audio").toFile()
        File(folder, "surahs").mkdirs()
        File(folder, "surahs/003.mp3").writeBytes("ID3".toByteArray() + ByteArray(8000))
        // The server only has surahs/003.mp3; use closes it and clears the audio base property
        // when the block ends.
        AudioServer(folder).use {
            bridge.downloadSurahAudio(3, null)
            waitFor { shadowOf(activity.webView).lastEvaluatedJavascript?.contains("onSurahAudioDownloaded(3, true)") == true }
            // Surah 0 has no file on the server and is expected to report false. The wait reads
            // only the last evaluated script, so it passes once this callback replaces the earlier
            // one.
            bridge.downloadSurahAudio(0, null)
            waitFor { shadowOf(activity.webView).lastEvaluatedJavascript?.contains("onSurahAudioDownloaded(0, false)") == true }
        }
        assertTrue(vault.isSurahAvailable(3, TrackMode.ARABIC))

        bridge.openVault()
        idle()
        assertEquals(View.VISIBLE, activity.vaultPane.visibility)

        val file = File(activity.filesDir, ".quraan_audio_vault/surahs/surah_001.mp3")
        // The shadow MediaPlayer can only prepare sources it has media info for, so the saved
        // surah 1 file is registered with a 60-second duration.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(file.absolutePath), ShadowMediaPlayer.MediaInfo(60_000, 0))
        // Surah 50 is not in the vault, so playback is refused. Surah 1 plays, and the player
        // records the page tag "page-1" as its current source.
        assertFalse(bridge.playSavedSurah("page-1", 50))
        assertTrue(bridge.playSavedSurah("page-1", 1))
        waitFor { activity.offlinePlayer.player?.isPlaying == true }
        assertEquals("page-1", activity.offlinePlayer.currentSource)
        assertEquals(View.VISIBLE, activity.webMiniPlayerCard.visibility)
        (shadowOf(activity.webView).getJavascriptInterface("QuraanAndroid") as AndroidBridge).setNowPlaying("الفاتحة", "আল-ফাতিহা", "Al-Fatihah")
        // After setNowPlaying, the first name becomes the meta line and the other two are joined
        // with a bullet into the title.
        idle()
        idle()
        assertEquals("الفاتحة", activity.webMiniMeta.text.toString())
        assertEquals("আল-ফাতিহা • Al-Fatihah", activity.webMiniTitle.text.toString())
    }

    @Test
    fun thePlaybackChoiceOffersWhatIsSavedOrReachable() {
        val activity = start()
        save(JobKey.vaults.get(activity), 1, 8192)
        val bridge = shadowOf(activity.webView).getJavascriptInterface("QuranNative") as QuranJsBridge
        // Only surah 1 is saved. The 5 passed here reappears as the second argument of the
        // JavaScript call once the first card is chosen.
        bridge.requestPlaybackChoice(1, 5)
        idle()
        val cards = (shadowOf(activity.infoDialog).view as ViewGroup).getChildAt(0) as ViewGroup
        // Finds the first card whose leading TextView starts with the title; the cards sit in the
        // first child of the dialog's content view.
        fun card(title: String) = (0 until cards.childCount).map { cards.getChildAt(it) }
            .first { it is ViewGroup && (it.getChildAt(0) as TextView).text.startsWith(title) }
        card("\u25b6 \u09b6\u09c1\u09a7\u09c1 \u0986\u09b0\u09ac\u09bf").performClick()
        assertFalse(activity.infoDialog.isShowing)
        assertTrue(shadowOf(activity.webView).lastEvaluatedJavascript.contains("__quraanStartOfflineLinked(1, 5)"))
        // When the choice is asked for again, the card at index 3 is expected to start a save,
        // which shows the progress dialog.
        bridge.requestPlaybackChoice(1, 5)
        idle()
        (((shadowOf(activity.infoDialog).view as ViewGroup).getChildAt(0) as ViewGroup).getChildAt(3)).performClick()
        assertTrue(activity.progressDialog.isShowing)
    }

    @Test
    fun quraanAndroidSavesAnExportInDownloadsAndTellsTheUser() {
        val activity = start()
        val bridge = shadowOf(activity.webView).getJavascriptInterface("QuraanAndroid") as AndroidBridge
        val resolver = shadowOf(activity.contentResolver)
        val written = ByteArrayOutputStream()
        // The shadow resolver hands out this stream for the Downloads row with id 1, so the
        // exported bytes can be read back from written.
        resolver.registerOutputStream(Uri.parse("${MediaStore.Downloads.EXTERNAL_CONTENT_URI}/1"), written)
        // The data URL's base64 payload is expected to arrive as "ABC", and the text/plain type
        // adds .txt to the bare name.
        bridge.exportMedia("note", "text/plain", "data:text/plain;base64,QUJD")
        waitFor { ShadowToast.getTextOfLatestToast() == "note.txt" }
        assertEquals("note.txt", resolver.insertStatements.single().contentValues.getAsString("_display_name"))
        assertEquals("ABC", written.toString())

        // A value that is not a data URL fails before any insert, so the resolver still holds only
        // the earlier insert.
        bridge.exportMedia("bad", "text/plain", "%%%")
        waitFor { ShadowToast.getTextOfLatestToast().startsWith("ব্যর্থ: ") }
        assertEquals(1, resolver.insertStatements.size)
    }

    @Test
    fun aLocalAudioFileIsImportedAsTheSurahAndOtherFilesAreRefused() {
        val activity = start()
        val vault = JobKey.vaults.get(activity)
        // Each pick invokes ActionTask for surah 5, which is expected to launch an
        // ACTION_OPEN_DOCUMENT picker. The picker is then answered with a temp file holding the
        // given bytes.
        fun pick(bytes: ByteArray) {
            ActionTask(activity, 5, 0, 3.toByte()).invoke()
            val picker = shadowOf(activity).nextStartedActivityForResult
            assertEquals(Intent.ACTION_OPEN_DOCUMENT, picker.intent.action)
            val file = File.createTempFile("picked", ".mp3").apply { writeBytes(bytes) }
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(file)))
        }
        // Plain text is refused as an unsupported format and an empty file as empty or corrupt,
        // leaving surah 5 unsaved. Bytes starting with an ID3 header are imported as
        // surah_005.mp3.
        pick("just text ".repeat(500).toByteArray())
        waitFor { ShadowToast.getTextOfLatestToast() == "Import failed: Unsupported audio format" }
        pick(ByteArray(0))
        waitFor { ShadowToast.getTextOfLatestToast() == "Import failed: Selected file is empty or corrupt" }
        assertFalse(vault.isSurahAvailable(5, TrackMode.ARABIC))
        pick("ID3".toByteArray() + ByteArray(6000))
        waitFor { vault.isSurahAvailable(5, TrackMode.ARABIC) }
        waitFor { ShadowToast.getTextOfLatestToast().startsWith("সূরা 5 -> surah_005.mp3") }
        val bridge = shadowOf(activity.webView).getJavascriptInterface("QuranNative") as QuranJsBridge
        assertTrue(bridge.hasCustomLocalAudio(5))
    }
}
