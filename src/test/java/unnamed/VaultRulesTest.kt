/*
 * Tests for AudioVault downloads, imports and integrity checks, and for the OfflineCache URL rules
 * and stored responses. Files are written into a temporary folder that AudioServer serves over
 * HTTP while its use block is open; downloads then go through the vault's staging area into its
 * per-track folders and flows. Lookups and audits are checked after files on disk are changed
 * behind the vault's back.
 */
package unnamed

import com.zalnonex.quraanbd.AppTest
import com.zalnonex.quraanbd.DownloadTest.AudioServer
import java.io.File
import java.nio.file.Files
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment

/** The vault's checks on what it downloads and keeps, and the offline copy of the site. */
class VaultRulesTest : AppTest() {
    private val context = RuntimeEnvironment.getApplication()
    /**
     * The AudioServer serves from this folder, so a served file's path must match the URL the code
     * builds, for example surahs/003.mp3.
     */
    private val folder = Files.createTempDirectory("audio").toFile()

    /**
     * Parent folders are created first, because names like "surahs/001.mp3" contain a subfolder.
     */
    private fun serve(name: String, bytes: ByteArray) = File(folder, name).apply { parentFile!!.mkdirs(); writeBytes(bytes) }

    @Test
    fun downloadsAreRefusedWhenTooSmallNotAudioOrMissingAndKeptWithTheirHash() {
        val vault = AudioVault(context)
        serve("surahs/001.mp3", "ID3".toByteArray() + ByteArray(100))
        serve("surahs/002.mp3", "<html>".toByteArray() + ByteArray(5000))
        val good = serve("surahs/003.mp3", "ID3".toByteArray() + ByteArray(6000) { it.toByte() })
        AudioServer(folder).use {
            runBlocking {
                // "ID3" plus 100 zero bytes is 103 bytes, which is below the size floor.
                assertEquals("Downloaded audio too small (103 bytes)", vault.downloadSurah(1, null, TrackMode.ARABIC).exceptionOrNull()?.message)
                // At over 5000 bytes it passes the size check, but the "<html>" start is not an
                // audio header.
                assertEquals("Invalid audio format payload rejected", vault.downloadSurah(2, null, TrackMode.ARABIC).exceptionOrNull()?.message)
                // No file exists for surah 4, so the server's 404 arrives as an
                // HttpStatusException carrying the code.
                assertEquals(404, (vault.downloadSurah(4, null, TrackMode.ARABIC).exceptionOrNull() as HttpStatusException).code)
                val meta = vault.downloadSurah(3, null, TrackMode.ARABIC).getOrThrow()
                assertEquals("surah_003.mp3", meta.filename)
                // The stored hash equals the SHA-256 of the bytes that were served.
                assertEquals(good.sha256(), meta.sha256Hash)
            }
        }
        // Successful and refused downloads alike leave nothing behind in staging.
        assertEquals(emptyList<String>(), vault.stagingDir.list()!!.toList())
        // Only the one accepted download appears in the Arabic flow.
        assertEquals(setOf(3), vault.arabicFlow.value.keys)
    }

    @Test
    fun changedFilesLeaveTheVaultOnLookupOrAudit() {
        val vault = AudioVault(context)
        for (surah in 1..3) {
            val file = File.createTempFile("surah", ".mp3").apply { writeBytes("ID3".toByteArray() + ByteArray(5000)) }
            runBlocking { vault.importFile(surah, file, TrackMode.BANGLA_ONLY).getOrThrow() }
        }
        // Cutting surah 1 to 10 bytes makes the lookup fail and also drops it from the flow.
        File(vault.banglaOnlySurahsDir, "bn_only_surah_001.mp3").writeBytes(ByteArray(10))
        assertFalse(vault.isSurahAvailable(1, TrackMode.BANGLA_ONLY))
        assertEquals(setOf(2, 3), vault.banglaOnlyFlow.value.keys)
        // Surah 2 keeps its length and ID3 start but gets different bytes, so the quick lookup
        // still accepts it.
        File(vault.banglaOnlySurahsDir, "bn_only_surah_002.mp3").writeBytes("ID3".toByteArray() + ByteArray(5000) { 7 })
        assertTrue(vault.isSurahAvailable(2, TrackMode.BANGLA_ONLY))
        // The audit is expected to catch the changed content, list that one file and remove its
        // verified entry.
        val audit = vault.verifyAndRepair(TrackMode.BANGLA_ONLY)
        assertEquals(listOf("bn_only_surah_002.mp3"), audit.files)
        assertEquals(1, audit.count)
        assertNull(vault.findVerifiedEntry(2, false, TrackMode.BANGLA_ONLY))
        // The copy keeps surah 3's filename under number 4, and upsert refuses that mismatch with
        // IllegalArgumentException.
        val wrongName = vault.banglaOnlyFlow.value.getValue(3).copy(surahNumber = 4)
        assertTrue(runCatching { vault.database.upsert(wrongName, TrackMode.BANGLA_ONLY) }.exceptionOrNull() is IllegalArgumentException)
    }

    @Test
    fun theOfflineCopyKeepsPagesUnderOneKeyAndServesThemWithTheirType() {
        // The fragment and the lang parameter are both dropped, so language variants of a page
        // share one key.
        assertEquals("https://www.reader-site.example/surah/2", OfflineCache.normalizeUrl("https://www.reader-site.example/surah/2?lang=bn#v5"))
        // The search query is kept as part of the key; only the fragment goes.
        assertEquals("https://www.reader-site.example/search?q=x", OfflineCache.normalizeUrl("https://www.reader-site.example/search?q=x#top"))
        assertTrue(OfflineCache.isCacheableUrl("https://reader-site.example/api/public/settings?x=1"))
        // A user API endpoint and site audio are not stored, and neither is plain http.
        assertFalse(OfflineCache.isCacheableUrl("https://www.reader-site.example/api/user"))
        assertFalse(OfflineCache.isCacheableUrl("https://www.reader-site.example/data/quran/audio/001.mp3"))
        assertFalse(OfflineCache.isCacheableUrl("http://www.reader-site.example/surah/1"))
        // Surah parsing accepts http and a query, but 200 is outside the surah range.
        assertEquals(7, OfflineCache.parseSurahNumber("http://reader-site.example/surah/7?x=1"))
        assertNull(OfflineCache.parseSurahNumber("https://www.reader-site.example/surah/200"))
        assertEquals("application/javascript", OfflineCache.guessMimeType("app.mjs?v=3"))

        val cache = start().webCache
        serve("page.html", "<p>offline</p>".toByteArray())
        AudioServer(folder).use {
            // The base URL is read inside the use block, because that is where the running server
            // exposes it.
            val url = System.getProperty("quraanbd.audio.base") + "page.html"
            assertEquals("<p>offline</p>", String(cache.fetchAndStore("$url?x=1#f")!!))
            // The fragment-free URL finds the entry stored under "?x=1#f", because both normalize
            // to the same key.
            val response = cache.loadCachedResponse(url + "?x=1")
            assertEquals("text/html", response.mimeType)
            assertEquals("UTF-8", response.encoding)
            assertEquals("<p>offline</p>", response.data.readBytes().decodeToString())
            cache.clearCache()
            assertFalse(cache.isCached("$url?x=1"))
        }
    }
}
