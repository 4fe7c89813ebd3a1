/*
 * Holds a fixed table of the 114 surahs and static helpers that turn surah numbers into audio URLs
 * and back, plus formatters for byte counts and playback times. Each method checks the number
 * range 1 to 114 itself, using the bound 115, which matches the table's size. getSurah reads the
 * table by position. buildAudioUrl builds a URL from a recitation's base URL. parseBnSurah and
 * parseSurahFromUrl go the other way, pulling the number out of a file name or URL with the static
 * regex patterns and rejecting anything out of range. matchesSurah combines the range check with
 * parseSurahFromUrl.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import kotlin.NoWhenBranchMatchedException;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;

// Surah table: number, ayah count, Bengali name, English name.
public abstract class SurahUtils {
    /**
     * Entries run in ascending surah order with no gaps, so surah n sits at index n - 1. getSurah
     * depends on this, and reordering, removing or inserting an entry would make it return the
     * wrong surah. The second constructor argument is the ayah count, and the size of 114 is the
     * limit behind every "< 115" check in this class.
     */
    public static final List surahs = Arrays.asList(new SurahEntry[]{
            new SurahEntry(1, 7, "\u0986\u09b2-\u09ab\u09be\u09a4\u09bf\u09b9\u09be", "Al-Fatihah"),
            new SurahEntry(2, 286, "\u0986\u09b2-\u09ac\u09be\u0995\u09be\u09b0\u09be", "Al-Baqarah"),
            new SurahEntry(3, 200, "\u0986\u09b2\u09c7 \u0987\u09ae\u09b0\u09be\u09a8", "Ali 'Imran"),
            new SurahEntry(4, 176, "\u0986\u09a8-\u09a8\u09bf\u09b8\u09be", "An-Nisa"),
            new SurahEntry(5, 120, "\u0986\u09b2-\u09ae\u09be\u09df\u09bf\u09a6\u09be", "Al-Ma'idah"),
            new SurahEntry(6, 165, "\u0986\u09b2-\u0986\u09a8\u0986\u09ae", "Al-An'am"),
            new SurahEntry(7, 206, "\u0986\u09b2-\u0986\u09b0\u09be\u09ab", "Al-A'raf"),
            new SurahEntry(8, 75, "\u0986\u09b2-\u0986\u09a8\u09ab\u09be\u09b2", "Al-Anfal"),
            new SurahEntry(9, 129, "\u0986\u09a4-\u09a4\u09be\u0993\u09ac\u09be", "At-Tawbah"),
            new SurahEntry(10, 109, "\u0987\u0989\u09a8\u09c1\u09b8", "Yunus"),
            new SurahEntry(11, 123, "\u09b9\u09c1\u09a6", "Hud"),
            new SurahEntry(12, 111, "\u0987\u0989\u09b8\u09c1\u09ab", "Yusuf"),
            new SurahEntry(13, 43, "\u0986\u09b0-\u09b0\u09be\u09a6", "Ar-Ra'd"),
            new SurahEntry(14, 52, "\u0987\u09ac\u09cd\u09b0\u09be\u09b9\u09bf\u09ae", "Ibrahim"),
            new SurahEntry(15, 99, "\u0986\u09b2-\u09b9\u09bf\u099c\u09b0", "Al-Hijr"),
            new SurahEntry(16, 128, "\u0986\u09a8-\u09a8\u09be\u09b9\u09b2", "An-Nahl"),
            new SurahEntry(17, 111, "\u09ac\u09a8\u09c0 \u0987\u09b8\u09b0\u09be\u0987\u09b2", "Al-Isra"),
            new SurahEntry(18, 110, "\u0986\u09b2-\u0995\u09be\u09b9\u09ab", "Al-Kahf"),
            new SurahEntry(19, 98, "\u09ae\u09be\u09b0\u0987\u09df\u09be\u09ae", "Maryam"),
            new SurahEntry(20, 135, "\u09a4\u09cd\u09ac\u09cb\u09df\u09be-\u09b9\u09be", "Taha"),
            new SurahEntry(21, 112, "\u0986\u09b2-\u0986\u09ae\u09cd\u09ac\u09bf\u09df\u09be", "Al-Anbya"),
            new SurahEntry(22, 78, "\u0986\u09b2-\u09b9\u09be\u099c\u09cd\u099c", "Al-Hajj"),
            new SurahEntry(23, 118, "\u0986\u09b2-\u09ae\u09c1\u09ae\u09bf\u09a8\u09c1\u09a8", "Al-Mu'minun"),
            new SurahEntry(24, 64, "\u0986\u09a8-\u09a8\u09c2\u09b0", "An-Nur"),
            new SurahEntry(25, 77, "\u0986\u09b2-\u09ab\u09c1\u09b0\u0995\u09be\u09a8", "Al-Furqan"),
            new SurahEntry(26, 227, "\u0986\u09b6-\u09b6\u09c1\u0986\u09b0\u09be", "Ash-Shu'ara"),
            new SurahEntry(27, 93, "\u0986\u09a8-\u09a8\u09be\u09ae\u09b2", "An-Naml"),
            new SurahEntry(28, 88, "\u0986\u09b2-\u0995\u09be\u09b8\u09be\u09b8", "Al-Qasas"),
            new SurahEntry(29, 69, "\u0986\u09b2-\u0986\u09a8\u0995\u09be\u09ac\u09c1\u09a4", "Al-'Ankabut"),
            new SurahEntry(30, 60, "\u0986\u09b0-\u09b0\u09c2\u09ae", "Ar-Rum"),
            new SurahEntry(31, 34, "\u09b2\u09c1\u0995\u09ae\u09be\u09a8", "Luqman"),
            new SurahEntry(32, 30, "\u0986\u09b8-\u09b8\u09be\u099c\u09a6\u09be\u09b9", "As-Sajdah"),
            new SurahEntry(33, 73, "\u0986\u09b2-\u0986\u09b9\u09af\u09be\u09ac", "Al-Ahzab"),
            new SurahEntry(34, 54, "\u09b8\u09be\u09ac\u09be", "Saba"),
            new SurahEntry(35, 45, "\u09ab\u09be\u09a4\u09bf\u09b0", "Fatir"),
            new SurahEntry(36, 83, "\u0987\u09df\u09be\u09b8\u09bf\u09a8", "Ya-Sin"),
            new SurahEntry(37, 182, "\u0986\u09b8-\u09b8\u09be\u09ab\u09ab\u09be\u09a4", "As-Saffat"),
            new SurahEntry(38, 88, "\u09b8\u09cb\u09df\u09be\u09a6", "Sad"),
            new SurahEntry(39, 75, "\u0986\u09af-\u09af\u09c1\u09ae\u09be\u09b0", "Az-Zumar"),
            new SurahEntry(40, 85, "\u0986\u09b2-\u09ae\u09c1\u09ae\u09bf\u09a8", "Ghafir"),
            new SurahEntry(41, 54, "\u09b9\u09be-\u09ae\u09c0\u09ae \u09b8\u09be\u099c\u09a6\u09be\u09b9", "Fussilat"),
            new SurahEntry(42, 53, "\u0986\u09b6-\u09b6\u09c2\u09b0\u09be", "Ash-Shuraa"),
            new SurahEntry(43, 89, "\u0986\u09af-\u09af\u09c1\u0996\u09b0\u09c1\u09ab", "Az-Zukhruf"),
            new SurahEntry(44, 59, "\u0986\u09a6-\u09a6\u09c1\u0996\u09be\u09a8", "Ad-Dukhan"),
            new SurahEntry(45, 37, "\u0986\u09b2-\u099c\u09be\u09b8\u09bf\u09df\u09be", "Al-Jathiyah"),
            new SurahEntry(46, 35, "\u0986\u09b2-\u0986\u09b9\u0995\u09be\u09ab", "Al-Ahqaf"),
            new SurahEntry(47, 38, "\u09ae\u09c1\u09b9\u09be\u09ae\u09cd\u09ae\u09a6", "Muhammad"),
            new SurahEntry(48, 29, "\u0986\u09b2-\u09ab\u09be\u09a4\u09b9", "Al-Fath"),
            new SurahEntry(49, 18, "\u0986\u09b2-\u09b9\u09c1\u099c\u09c1\u09b0\u09be\u09a4", "Al-Hujurat"),
            new SurahEntry(50, 45, "\u0995\u09cd\u09ac\u09ab", "Qaf"),
            new SurahEntry(51, 60, "\u0986\u09af-\u09af\u09be\u09b0\u09bf\u09df\u09be\u09a4", "Adh-Dhariyat"),
            new SurahEntry(52, 49, "\u0986\u09a4-\u09a4\u09c2\u09b0", "At-Tur"),
            new SurahEntry(53, 62, "\u0986\u09a8-\u09a8\u09be\u099c\u09ae", "An-Najm"),
            new SurahEntry(54, 55, "\u0986\u09b2-\u0995\u09be\u09ae\u09be\u09b0", "Al-Qamar"),
            new SurahEntry(55, 78, "\u0986\u09b0-\u09b0\u09be\u09b9\u09ae\u09be\u09a8", "Ar-Rahman"),
            new SurahEntry(56, 96, "\u0986\u09b2-\u0993\u09df\u09be\u0995\u09bf\u09df\u09be", "Al-Waqi'ah"),
            new SurahEntry(57, 29, "\u0986\u09b2-\u09b9\u09be\u09a6\u09c0\u09a6", "Al-Hadid"),
            new SurahEntry(58, 22, "\u0986\u09b2-\u09ae\u09c1\u099c\u09be\u09a6\u09be\u09b2\u09be", "Al-Mujadila"),
            new SurahEntry(59, 24, "\u0986\u09b2-\u09b9\u09be\u09b6\u09b0", "Al-Hashr"),
            new SurahEntry(60, 13, "\u0986\u09b2-\u09ae\u09c1\u09ae\u09a4\u09be\u09b9\u09bf\u09a8\u09be", "Al-Mumtahanah"),
            new SurahEntry(61, 14, "\u0986\u09b8-\u09b8\u09be\u09ab", "As-Saf"),
            new SurahEntry(62, 11, "\u0986\u09b2-\u099c\u09c1\u09ae\u09c1\u0986", "Al-Jumu'ah"),
            new SurahEntry(63, 11, "\u0986\u09b2-\u09ae\u09c1\u09a8\u09be\u09ab\u09bf\u0995\u09c1\u09a8", "Al-Munafiqun"),
            new SurahEntry(64, 18, "\u0986\u09a4-\u09a4\u09be\u0997\u09be\u09ac\u09c1\u09a8", "At-Taghabun"),
            new SurahEntry(65, 12, "\u0986\u09a4-\u09a4\u09be\u09b2\u09be\u0995", "At-Talaq"),
            new SurahEntry(66, 12, "\u0986\u09a4-\u09a4\u09be\u09b9\u09b0\u09c0\u09ae", "At-Tahrim"),
            new SurahEntry(67, 30, "\u0986\u09b2-\u09ae\u09c1\u09b2\u0995", "Al-Mulk"),
            new SurahEntry(68, 52, "\u0986\u09b2-\u0995\u09b2\u09ae", "Al-Qalam"),
            new SurahEntry(69, 52, "\u0986\u09b2-\u09b9\u09be\u0995\u09cd\u0995\u09be\u09b9", "Al-Haqqah"),
            new SurahEntry(70, 44, "\u0986\u09b2-\u09ae\u09be\u0986\u09b0\u09bf\u099c", "Al-Ma'arij"),
            new SurahEntry(71, 28, "\u09a8\u09c2\u09b9", "Nuh"),
            new SurahEntry(72, 28, "\u0986\u09b2-\u099c\u09bf\u09a8", "Al-Jinn"),
            new SurahEntry(73, 20, "\u0986\u09b2-\u09ae\u09c1\u09af\u09af\u09be\u09ae\u09cd\u09ae\u09bf\u09b2", "Al-Muzzammil"),
            new SurahEntry(74, 56, "\u0986\u09b2-\u09ae\u09c1\u09a6\u09cd\u09a6\u09be\u09b8\u09b8\u09bf\u09b0", "Al-Muddaththir"),
            new SurahEntry(75, 40, "\u0986\u09b2-\u0995\u09bf\u09df\u09be\u09ae\u09be\u09b9", "Al-Qiyamah"),
            new SurahEntry(76, 31, "\u0986\u09a6-\u09a6\u09be\u09b9\u09b0", "Al-Insan"),
            new SurahEntry(77, 50, "\u0986\u09b2-\u09ae\u09c1\u09b0\u09b8\u09be\u09b2\u09be\u09a4", "Al-Mursalat"),
            new SurahEntry(78, 40, "\u0986\u09a8-\u09a8\u09be\u09ac\u09be", "An-Naba"),
            new SurahEntry(79, 46, "\u0986\u09a8-\u09a8\u09be\u09af\u09bf\u09df\u09be\u09a4", "An-Nazi'at"),
            new SurahEntry(80, 42, "\u0986\u09ac\u09be\u09b8\u09be", "'Abasa"),
            new SurahEntry(81, 29, "\u0986\u09a4-\u09a4\u09be\u0995\u09ad\u09c0\u09b0", "At-Takwir"),
            new SurahEntry(82, 19, "\u0986\u09b2-\u0987\u09a8\u09ab\u09bf\u09a4\u09be\u09b0", "Al-Infitar"),
            new SurahEntry(83, 36, "\u0986\u09b2-\u09ae\u09c1\u09a4\u09be\u09ab\u09ab\u09bf\u09ab\u09c0\u09a8", "Al-Mutaffifin"),
            new SurahEntry(84, 25, "\u0986\u09b2-\u0987\u09a8\u09b6\u09bf\u0995\u09be\u0995", "Al-Inshiqaq"),
            new SurahEntry(85, 22, "\u0986\u09b2-\u09ac\u09c1\u09b0\u09c1\u099c", "Al-Buruj"),
            new SurahEntry(86, 17, "\u0986\u09a4-\u09a4\u09be\u09b0\u09bf\u0995", "At-Tariq"),
            new SurahEntry(87, 19, "\u0986\u09b2-\u0986\u09b2\u09be", "Al-A'la"),
            new SurahEntry(88, 26, "\u0986\u09b2-\u0997\u09be\u09b6\u09bf\u09df\u09be\u09b9", "Al-Ghashiyah"),
            new SurahEntry(89, 30, "\u0986\u09b2-\u09ab\u09be\u099c\u09b0", "Al-Fajr"),
            new SurahEntry(90, 20, "\u0986\u09b2-\u09ac\u09be\u09b2\u09be\u09a6", "Al-Balad"),
            new SurahEntry(91, 15, "\u0986\u09b6-\u09b6\u09be\u09ae\u09b8", "Ash-Shams"),
            new SurahEntry(92, 21, "\u0986\u09b2-\u09b2\u09be\u0987\u09b2", "Al-Layl"),
            new SurahEntry(93, 11, "\u0986\u09a6-\u09a6\u09c1\u09b9\u09be", "Ad-Duhaa"),
            new SurahEntry(94, 8, "\u0986\u09b2-\u0987\u09a8\u09b6\u09bf\u09b0\u09be\u09b9", "Ash-Sharh"),
            new SurahEntry(95, 8, "\u0986\u09a4-\u09a4\u09c0\u09a8", "At-Tin"),
            new SurahEntry(96, 19, "\u0986\u09b2-\u0986\u09b2\u09be\u0995", "Al-'Alaq"),
            new SurahEntry(97, 5, "\u0986\u09b2-\u0995\u09a6\u09b0", "Al-Qadr"),
            new SurahEntry(98, 8, "\u0986\u09b2-\u09ac\u09be\u0987\u09df\u09bf\u09a8\u09be\u09b9", "Al-Bayyinah"),
            new SurahEntry(99, 8, "\u0986\u09af-\u09af\u09bf\u09b2\u09af\u09be\u09b2", "Az-Zalzalah"),
            new SurahEntry(100, 11, "\u0986\u09b2-\u0986\u09a6\u09bf\u09df\u09be\u09a4", "Al-'Adiyat"),
            new SurahEntry(101, 11, "\u0986\u09b2-\u0995\u09be\u09b0\u09bf\u0986\u09b9", "Al-Qari'ah"),
            new SurahEntry(102, 8, "\u0986\u09a4-\u09a4\u09be\u0995\u09be\u09b8\u09c1\u09b0", "At-Takathur"),
            new SurahEntry(103, 3, "\u0986\u09b2-\u0986\u09b8\u09b0", "Al-'Asr"),
            new SurahEntry(104, 9, "\u0986\u09b2-\u09b9\u09c1\u09ae\u09be\u09af\u09be\u09b9", "Al-Humazah"),
            new SurahEntry(105, 5, "\u0986\u09b2-\u09ab\u09c0\u09b2", "Al-Fil"),
            new SurahEntry(106, 4, "\u0995\u09c1\u09b0\u09be\u0987\u09b6", "Quraysh"),
            new SurahEntry(107, 7, "\u0986\u09b2-\u09ae\u09be\u0989\u09a8", "Al-Ma'un"),
            new SurahEntry(108, 3, "\u0986\u09b2-\u0995\u09be\u0993\u09b8\u09be\u09b0", "Al-Kawthar"),
            new SurahEntry(109, 6, "\u0986\u09b2-\u0995\u09be\u09ab\u09bf\u09b0\u09c1\u09a8", "Al-Kafirun"),
            new SurahEntry(110, 3, "\u0986\u09a8-\u09a8\u09be\u09b8\u09b0", "An-Nasr"),
            new SurahEntry(111, 5, "\u0986\u09b2-\u09b2\u09be\u09b9\u09be\u09ac", "Al-Masad"),
            new SurahEntry(112, 4, "\u0986\u09b2-\u0987\u0996\u09b2\u09be\u09b8", "Al-Ikhlas"),
            new SurahEntry(113, 5, "\u0986\u09b2-\u09ab\u09be\u09b2\u09be\u0995", "Al-Falaq"),
            new SurahEntry(114, 6, "\u0986\u09a8-\u09a8\u09be\u09b8", "An-Nas")});

    // Local file names such as "bn_surah_001.mp3"; group 1 is the optional prefix, group 2 the surah number.
    public static final Regex bnSurahPattern = new Regex("^(bn_only_|bn_)?surah_(\\d{3})\\.([a-z0-9]{2,5})$");

    // ======================================================
    // AUDIO URL PATTERNS (group 1 is the surah number)
    // ======================================================
    public static final Regex quranAudioPattern = new Regex(".*/data/quran/audio/(\\d{3})\\.(mp3|m4a|ogg|aac|opus)(?:\\?.*)?$");
    /**
     * Matches a host layout where the three-digit file name may follow any path below the host. A
     * query string after the extension is allowed, but the path part excludes '?' and '#', so a
     * URL ending in a bare '#fragment' does not match.
     */
    public static final Regex mp3QuranPattern = new Regex(
            "^https?://(?:cdn|server\\d+)\\.mp3quran\\.net/(?:audio/)?[^?#]+/(\\d{3})\\.(mp3|m4a|ogg)(?:\\?.*)?$");
    /**
     * Requires exactly one path segment between "/quran/" and the three-digit file name, so deeper
     * or shallower paths fail to match.
     */
    public static final Regex quranicAudioPattern = new Regex(
            "^https?://download\\.quranicaudio\\.com/quran/[^/]+/(\\d{3})\\.(mp3|m4a|ogg)(?:\\?.*)?$");
    /**
     * Unlike the other URL patterns, this one accepts one to three digits, so both "7.mp3" and
     * "007.mp3" match, with group 1 capturing "7" or "007".
     */
    public static final Regex islamicNetworkPattern = new Regex(
            "^https?://cdn\\.islamic\\.network/quran/audio-surah/\\d+/[^/]+/(\\d{1,3})\\.(mp3|m4a|ogg)(?:\\?.*)?$");
    /**
     * The number must be two or three digits followed by "%20", a whitespace character, a dot, an
     * underscore or a hyphen, so "001 Al-Fatihah.mp3" matches with group 1 "001", while a name
     * that starts with a single digit does not.
     */
    public static final Regex archiveOrgPattern = new Regex(
            "^https?://(?:[^/]+\\.)?archive\\.org/(?:download|\\d+/items)/[^/]+/(\\d{2,3})(?:%20|[\\s._-]).*\\.(mp3|m4a|ogg)(?:\\?.*)?$");
    /**
     * This pattern has two number groups: the first three digits are the surah and the next three
     * are the ayah, so "002255.mp3" gives "002" and "255".
     */
    public static final Regex everyAyahPattern = new Regex(
            "^https?://everyayah\\.com/data/[^/]+/(\\d{3})(\\d{3})\\.(mp3|m4a|ogg)(?:\\?.*)?$");

    public static String buildAudioUrl(int surahNumber, TrackMode recitation, String extension) {
        // Accepts 1 to 114 only. The return of null is reached only if ApiAssertions.fail returns
        // normally.
        if (1 > surahNumber || surahNumber >= 115) {
            ApiAssertions.fail("Invalid surah number: " + surahNumber);
            return null;
        }
        // The extension is lowercased with Locale.US, so the result does not depend on the device
        // locale, and then trimmed. For example, " M4A " becomes "m4a".
        String ext = StringsKt.trim((CharSequence) extension.toLowerCase(Locale.US)).toString();
        // A blank or empty extension falls back to "mp3".
        if (ext.isEmpty()) {
            ext = "mp3";
        }
        // No separator is added between baseUrl and the padded number, so baseUrl must already end
        // where the file name begins. The system property quraanbd.audio.base replaces the public
        // hosts with one server that keeps each track in a folder of its own.
        String base = System.getProperty("quraanbd.audio.base");
        String root = base == null ? recitation.baseUrl : base + recitation.folder + "/";
        return root + StringsKt.padStart(String.valueOf(surahNumber), 3, '0') + "." + ext;
    }

    /** The vault's name for a surah file: the track's prefix, the three-digit number, the format. */
    public static String buildFileName(int surahNumber, TrackMode mode, String format) {
        return mode.filePrefix + StringsKt.padStart(String.valueOf(surahNumber), 3, '0') + "." + format;
    }

    /**
     * Returns the surah number from a local file name when the name's prefix fits the given
     * recitation, and null when the name does not match, the prefix is wrong, or the number is out
     * of range. Surrounding whitespace is trimmed before matching. For example, "bn_surah_007.mp3"
     * with a null recitation gives 7.
     */
    public static Integer parseBnSurah(String filename, TrackMode forRecitation) {
        String trimmed = StringsKt.trim((CharSequence) filename).toString();
        MatchResult mm = bnSurahPattern.matchEntire(trimmed);
        if (mm != null) {
            String prefix = mm.getGroupValues().get(1);
            // A null recitation maps to -1, which skips the prefix check entirely, so names with
            // "bn_", with "bn_only_" or with no prefix are all accepted. Otherwise the
            // recitation's ordinal is turned into a case index by adding one.
            int i = forRecitation == null ? -1 : forRecitation.ordinal() + 1;
            // Each recitation accepts only file names with its own prefix.
            if (i != -1) {
                // Case 1 needs an empty prefix, case 2 needs exactly "bn_", and case 3 needs
                // exactly "bn_only_". Any other mapped value throws NoWhenBranchMatchedException instead
                // of returning null.
                if (i != 1) {
                    if (i != 2) {
                        if (i != 3) {
                            throw new NoWhenBranchMatchedException();
                        }
                        if (!"bn_only_".equals(prefix)) {
                            return null;
                        }
                    } else if (!"bn_".equals(prefix)) {
                        return null;
                    }
                } else if (prefix.length() > 0) {
                    return null;
                }
            }
            // The pattern makes group 2 exactly three digits. So "bn_only_surah_114.opus" under
            // case 3 gives 114, while "surah_000.mp3" parses to 0 and is rejected by the range
            // check below.
            String g = mm.getGroupValues().get(2);

            Integer n = StringsKt.toIntOrNull(g);
            if (n != null && 1 <= n && n < 115) {
                return n;
            }
        }
        return null;
    }

    /**
     * Returns the table entry for a surah number, or null outside 1 to 114. The check also stops
     * surahs.get from throwing for an index out of bounds.
     */
    public static SurahEntry getSurah(int number) {
        if (1 > number || number >= 115) return null;
        return (SurahEntry) surahs.get(number - 1);
    }

    /**
     * Turns a byte count into a short label using powers of 1024: bytes below 1024, then KB, MB
     * and GB.
     */
    public static String formatFileSize(long bytes) {
        // Negative sizes are clamped, so -5 gives "0 B".
        if (bytes < 0L) bytes = 0L;
        if (bytes < 1024L) {
            return bytes + " B";
        } else {
            // Below 1024 * 1024 the size shows in KB with one decimal. For example, 1536 bytes
            // gives 1.5, shown as "1.5 KB".
            if (bytes < 1048576L) {
                double kb = bytes / 1024.0;
                return String.format(Locale.US, "%.1f KB", Arrays.copyOf(new Object[]{kb}, 1));
            }
            // Below 1024 * 1024 * 1024 the size shows in MB with one decimal. For example, 1048576
            // gives "1.0 MB".
            if (bytes < 1073741824L) {
                double mb = bytes / 1048576.0;
                return String.format(Locale.US, "%.1f MB", Arrays.copyOf(new Object[]{mb}, 1));
            }
            // No larger unit exists, so everything from 1024 MB up shows in GB with two decimals.
            // For example, 1610612736 gives "1.50 GB", and 1024 GB shows as "1024.00 GB".
            double gb = bytes / 1073741824.0;
            return String.format(Locale.US, "%.2f GB", Arrays.copyOf(new Object[]{gb}, 1));
        }
    }

    /**
     * Formats a duration as zero-padded minutes and seconds. Hours are never split out, so 3725000
     * ms gives "62:05".
     */
    public static String formatDuration(long milliseconds) {
        // Negative durations are clamped and give "00:00".
        if (milliseconds < 0L) milliseconds = 0L;
        // Integer division drops partial seconds, so 125999 ms becomes 125 s and then "02:05".
        long totalSecs = milliseconds / 1000;
        long mins = totalSecs / 60;
        long secs = totalSecs % 60;
        return String.format(Locale.US, "%02d:%02d", Arrays.copyOf(new Object[]{mins, secs}, 2));
    }

    /**
     * Extracts a surah number from a remote audio URL by trying the URL patterns in turn. A null,
     * empty or blank URL returns null.
     */
    public static Integer parseSurahFromUrl(String url) {
        // A null URL is mapped to the empty string, so the length check below handles null and
        // blank input the same way.
        String trimmed = url != null ? StringsKt.trim((CharSequence) url).toString() : null;
        if (trimmed == null) trimmed = "";

        if (trimmed.length() == 0) return null;

        MatchResult m;
        String g;
        Integer n;
        // Patterns are tried in a fixed order, and the chain stops at the first one that yields a
        // parsed number. The range is checked only at the end, so a first match on "000" yields 0,
        // ends the search, and the method returns null even if a later pattern would also match.
        // This pattern starts with ".*", so it matches any host whose path contains
        // "/data/quran/audio/".
        m = quranAudioPattern.matchEntire(trimmed);
        g = m != null ? m.getGroupValues().get(1) : null;

        n = g != null ? StringsKt.toIntOrNull(g) : null;
        if (n == null) {
            m = mp3QuranPattern.matchEntire(trimmed);
            g = m != null ? m.getGroupValues().get(1) : null;

            n = g != null ? StringsKt.toIntOrNull(g) : null;
        }
        if (n == null) {
            m = quranicAudioPattern.matchEntire(trimmed);
            g = m != null ? m.getGroupValues().get(1) : null;

            n = g != null ? StringsKt.toIntOrNull(g) : null;
        }
        if (n == null) {
            m = islamicNetworkPattern.matchEntire(trimmed);
            g = m != null ? m.getGroupValues().get(1) : null;

            n = g != null ? StringsKt.toIntOrNull(g) : null;
        }
        if (n == null) {
            m = archiveOrgPattern.matchEntire(trimmed);
            g = m != null ? m.getGroupValues().get(1) : null;

            n = g != null ? StringsKt.toIntOrNull(g) : null;
        }
        // A parsed number is returned only when it lies in 1 to 114. A URL that no pattern matches
        // also gives null.
        return n != null && (1 <= n && n < 115) ? n : (null);
    }

    /**
     * Reports whether an audio URL points to the given surah, using parseSurahFromUrl to read the
     * number from the URL.
     */
    public static boolean matchesSurah(int surahNumber, String audioUrl) {
        // An out-of-range surah number returns false before any parsing, so no URL can match 0 or
        // 115.
        if (1 > surahNumber || surahNumber >= 115) return false;
        // A null URL, a URL no pattern matches, and a number out of range all give null here and
        // so false.
        Integer n = parseSurahFromUrl(audioUrl);
        return n != null && n.intValue() == surahNumber;
    }
}
