/*
 * Plain checks on the SurahUtils and AuthUtils rules, each fed edge-case inputs and compared with
 * exact expected values. No state is shared between tests, except that one test sets the
 * quraanbd.audio.base system property and clears it in a finally block.
 */
package unnamed

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/** The rules the vault, the player and sign-in rest on: surah numbers in names and URLs, sizes, times, auth links. */
@RunWith(RobolectricTestRunner::class)
class RulesTest {
    @Test
    fun fileNamesGiveTheirSurahOnlyForTheirOwnTrack() {
        // Surrounding spaces are trimmed, and a null mode accepts the bn_surah_ form.
        assertEquals(7, SurahUtils.parseBnSurah(" bn_surah_007.mp3 ", null))
        assertEquals(7, SurahUtils.parseBnSurah("bn_surah_007.m4a", TrackMode.BANGLA_TRANSLATION))
        // An Arabic track refuses a name with the bn_ prefix even though the number is valid.
        assertNull(SurahUtils.parseBnSurah("bn_surah_007.mp3", TrackMode.ARABIC))
        assertNull(SurahUtils.parseBnSurah("surah_007.mp3", TrackMode.BANGLA_ONLY))
        // BANGLA_ONLY needs the bn_only_ prefix, and 114 is the highest number accepted.
        assertEquals(114, SurahUtils.parseBnSurah("bn_only_surah_114.opus", TrackMode.BANGLA_ONLY))
        // Numbers outside 1..114 give null whatever the mode: 000 and 115 are both refused.
        assertNull(SurahUtils.parseBnSurah("surah_000.mp3", TrackMode.ARABIC))
        assertNull(SurahUtils.parseBnSurah("surah_115.mp3", null))
    }

    @Test
    fun audioUrlsNameTheirSurahOnKnownHostsAndMatchOnlyIt() {
        // The zero-padded 036 reads as 36, and the query string does not affect it.
        assertEquals(36, SurahUtils.parseSurahFromUrl("https://download.quranicaudio.com/quran/mishaari_raashid_al_3afaasee/036.mp3?x=1"))
        assertEquals(7, SurahUtils.parseSurahFromUrl("https://cdn.islamic.network/quran/audio-surah/128/ar.alafasy/7.mp3"))
        // In this archive.org collection only the named form "001%20Al-Fatihah.mp3" yields a
        // surah; a bare 001.mp3 there gives null.
        assertEquals(1, SurahUtils.parseSurahFromUrl("https://archive.org/download/QuranOnlyBangla/001%20Al-Fatihah.mp3"))
        assertNull(SurahUtils.parseSurahFromUrl("https://archive.org/download/QuranOnlyBangla/001.mp3"))
        assertNull(SurahUtils.parseSurahFromUrl("https://host.example/data/quran/audio/000.mp3"))
        assertNull(SurahUtils.parseSurahFromUrl("  "))
        assertTrue(SurahUtils.matchesSurah(2, "https://server8.mp3quran.net/afs/002.mp3"))
        assertFalse(SurahUtils.matchesSurah(3, "https://server8.mp3quran.net/afs/002.mp3"))
        // Surah 0 never matches, even against a URL that spells 000.
        assertFalse(SurahUtils.matchesSurah(0, "https://server8.mp3quran.net/afs/000.mp3"))
    }

    @Test
    fun audioUrlsAreBuiltFromTheTrackBaseOrTheConfiguredServer() {
        // The extension is trimmed and lower-cased, so " M4A " gives ".m4a", and a blank extension
        // falls back to mp3.
        assertEquals(TrackMode.ARABIC.baseUrl + "009.m4a", SurahUtils.buildAudioUrl(9, TrackMode.ARABIC, " M4A "))
        assertEquals(TrackMode.ARABIC.baseUrl + "009.mp3", SurahUtils.buildAudioUrl(9, TrackMode.ARABIC, " "))
        // The property replaces the track's base, and the Bangla translation track then adds its
        // bangla_surahs/ folder; the finally block keeps it from leaking into other tests.
        System.setProperty("quraanbd.audio.base", "http://127.0.0.1:8000/")
        try {
            assertEquals("http://127.0.0.1:8000/bangla_surahs/114.mp3", SurahUtils.buildAudioUrl(114, TrackMode.BANGLA_TRANSLATION, "mp3"))
        } finally {
            System.clearProperty("quraanbd.audio.base")
        }
        // 115 is rejected with an exception carrying the number, not turned into a URL.
        assertEquals("Invalid surah number: 115", runCatching { SurahUtils.buildAudioUrl(115, TrackMode.ARABIC, "mp3") }.exceptionOrNull()?.message)
    }

    @Test
    fun sizesAndTimesReadAsTheScreensShowThem() {
        // Negative sizes read as 0 B, and 1023 still shows whole bytes.
        assertEquals("0 B", SurahUtils.formatFileSize(-5))
        assertEquals("1023 B", SurahUtils.formatFileSize(1023))
        assertEquals("1.5 KB", SurahUtils.formatFileSize(1536))
        assertEquals("8.0 MB", SurahUtils.formatFileSize(8L * 1048576))
        // 1610612736 / 1073741824 = 1.5, which is shown with two decimals for GB but one for KB
        // and MB.
        assertEquals("1.50 GB", SurahUtils.formatFileSize(1610612736))
        // 3,725,000 ms is 3725 s, which is 62 min 5 s; minutes are not folded into hours.
        assertEquals("62:05", SurahUtils.formatDuration(3_725_000))
        // 125,999 ms is cut down to 125 s (02:05), not rounded up, and negative times read as
        // 00:00.
        assertEquals("02:05", SurahUtils.formatDuration(125_999))
        assertEquals("00:00", SurahUtils.formatDuration(-1))
    }

    @Test
    fun signInLinksGiveTokenStateAndErrorFragmentFirst() {
        // Both the query and the fragment carry id_token and state, and the fragment wins:
        // "%20frag%20" is decoded and trimmed to "frag".
        val result = AuthUtils.parseCredential("https://www.app.example/auth?id_token=query&state=/a#id_token=%20frag%20&state=%2Fsurah%2F2")
        assertEquals("frag", result.idToken)
        assertEquals("/surah/2", result.state)
        assertEquals("cred", AuthUtils.parseCredential("https://www.app.example/auth?credential=cred").idToken)
        // A blank token becomes null and the protocol-relative state "//evil.example" is dropped;
        // "+denied+" decodes plus signs to spaces and trims to "denied".
        val refused = AuthUtils.parseCredential("https://www.app.example/auth#id_token=%20&state=//evil.example&error=+denied+")
        assertNull(refused.idToken)
        assertNull(refused.state)
        assertEquals("denied", refused.error)
        // A redirect path with a newline or a leading "/\" is refused.
        assertNull(AuthUtils.sanitizeRedirectPath("/a\nb"))
        assertNull(AuthUtils.sanitizeRedirectPath("/\\evil.example"))
        // A repeated key keeps its last value, and a key without "=" maps to an empty string.
        assertEquals(mapOf("a" to "3", "b" to ""), AuthUtils.parseQueryParams("a=1&b&a=3"))
        // The path check ignores case; a query-only state is not enough, and another host is
        // refused.
        assertTrue(AuthUtils.isAuthUrl("https://www.app.example/AUTH/callback#error=x"))
        assertFalse(AuthUtils.isAuthUrl("https://www.app.example/auth?state=/x"))
        assertFalse(AuthUtils.isAuthUrl("https://elsewhere.example/auth#id_token=t"))
        // The host check ignores case and a trailing dot, but plain http and other paths are
        // refused.
        assertTrue(AuthUtils.isGoogleSignInUrl("https://Accounts.Google.com./o/oauth2/v2/auth?client_id=x"))
        assertFalse(AuthUtils.isGoogleSignInUrl("http://accounts.google.com/o/oauth2/v2/auth"))
        assertFalse(AuthUtils.isGoogleSignInUrl("https://accounts.google.com/other"))
    }

    @Test
    fun callbackUrlsCarryTheTokenAndACleanState() {
        // The token is trimmed and form-encoded (" a b&c " gives "a+b%26c"), and the state is
        // percent-encoded into the fragment after the ts query.
        assertEquals("https://www.app.example/auth?ts=5#id_token=a+b%26c&state=%2Fhome", AuthUtils.buildAuthUrl(" a b&c ", "/home", 5, 0))
        // With a null token and a refused state, the fragment is left out entirely.
        assertEquals("https://www.app.example/auth?ts=5", AuthUtils.buildAuthUrl(null, "//x", 5, 0))
        // A zero timestamp is replaced with a 13-digit one, and a null state adds no state
        // parameter.
        assertTrue(AuthUtils.buildAuthUrl("t", null, 0, 4).matches(Regex(".*\\?ts=\\d{13}#id_token=t")))
        assertEquals("\"a\\\"b\\u003C/script\\u003E\\n\\u0001\"", AuthUtils.toJsonString("a\"b</script>\n\u0001"))
    }
}
