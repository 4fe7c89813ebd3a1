/*
 * The three recitation tracks of the audio vault: Arabic recitation, Arabic with Bangla
 * translation, and Bangla translation alone. Each names its label, its vault folder, its file-name
 * prefix, its SQLite table, the key stored with its rows, where its files are fetched from and the
 * prefix of its streamed play-cache copies.
 */
package unnamed;

public enum TrackMode {
    ARABIC("\u0986\u09b0\u09ac\u09bf", "surahs", "surah_", "surah_audio", "arabic",
            "https://download.quranicaudio.com/quran/mishaari_raashid_al_3afaasee/", null),
    BANGLA_TRANSLATION("\u09ac\u09be\u0982\u09b2\u09be+\u0986\u09b0\u09ac\u09bf", "bangla_surahs", "bn_surah_", "bn_surah_audio", "bangla",
            "https://archive.org/download/AlQuranWithBengaliBanglaTranslation-ReciterMisharyRashidAl-Afasy/", "bn_cache_"),
    BANGLA_ONLY("\u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be", "bangla_only_surahs", "bn_only_surah_", "bn_only_surah_audio", "bangla_only",
            "https://archive.org/download/QuranOnlyBangla/", "bn_only_cache_");

    public final String label;
    public final String folder;
    public final String filePrefix;
    public final String tableName;
    public final String key;
    /** Where SurahUtils.buildAudioUrl finds this track's files, one per three-digit number. */
    public final String baseUrl;
    /** Prefix of streamed copies kept in the play cache; null for a track without one. */
    public final String cachePrefix;
    /** JSON asset of per-surah download URLs read by AudioUrlRepository; no track ships one. */
    public final String assetPath = null;

    TrackMode(String label, String folder, String filePrefix, String tableName, String key, String baseUrl, String cachePrefix) {
        this.label = label;
        this.folder = folder;
        this.filePrefix = filePrefix;
        this.tableName = tableName;
        this.key = key;
        this.baseUrl = baseUrl;
        this.cachePrefix = cachePrefix;
    }

    public boolean hasPlayCache() {
        return cachePrefix != null;
    }

    /** The two Bangla tracks play in the native player; the page plays Arabic itself. */
    public boolean includesBangla() {
        return this != ARABIC;
    }
}
