/*
 * Keeps surah audio in a private folder tree under the app's files directory, with one database
 * row per surah per track mode, and publishes each mode's rows as a StateFlow. A download streams
 * into a staging .part file while hashing it, then checks the file's size and header. Under a
 * mutex it then deletes older files for that surah, moves the staging file into the mode's folder,
 * writes the row and reloads that mode's flow. Imports from a file or content URI take the same
 * path. Lookups compare the row with the file on disk and drop stale rows; ayah and play-cache
 * files are checked only by name and size.
 */
package unnamed

import android.content.Context
import android.net.Uri
import android.os.Build
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.security.MessageDigest
import java.util.concurrent.CancellationException
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.currentCoroutineContext
import kotlinx.coroutines.ensureActive
import kotlinx.coroutines.isActive
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import okhttp3.Dns
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Request

class AudioVault(context: Context) {

    /**
     * Holds the application context, so a vault that outlives a screen does not keep an activity
     * passed to the constructor.
     */
    internal val context: Context = context.applicationContext

    /**
     * Reads in findVerifiedEntry run inside synchronized(database). Inserts run under the mutex,
     * while the deletes in findVerifiedEntry run under neither lock.
     */
    internal val database = SurahAudioDbHelper(this.context.applicationContext, "quraan_hidden_vault.db", null, 3)
    /**
     * Serialises the delete-old-files, move, insert and refresh steps of downloads and imports, so
     * one write's steps do not interleave with another's.
     */
    internal val mutex = Mutex()

    @JvmField val vaultDir = File(this.context.filesDir, ".quraan_audio_vault")
    internal val surahsDir = File(vaultDir, "surahs")
    internal val banglaSurahsDir = File(vaultDir, "bangla_surahs")
    internal val banglaOnlySurahsDir = File(vaultDir, "bangla_only_surahs")
    internal val banglaCacheDir = File(vaultDir, "bangla_cache")
    internal val banglaOnlyCacheDir = File(vaultDir, "bangla_only_cache")
    @JvmField val ayahsDir = File(vaultDir, "ayahs")
    /**
     * Holds .part downloads and copied imports until they are renamed into a surah folder.
     */
    internal val stagingDir = File(vaultDir, ".staging")

    /**
     * First download transport; also used on its own for ayah files.
     */
    internal val httpClient: OkHttpClient = OkHttpClient.Builder()
        .dns(Dns.SYSTEM)
        .connectTimeout(15, TimeUnit.SECONDS)
        .readTimeout(60, TimeUnit.SECONDS)
        .writeTimeout(30, TimeUnit.SECONDS)
        .followRedirects(true)
        .followSslRedirects(true)
        .retryOnConnectionFailure(true)
        .build()

    /**
     * Shares the first client's settings through newBuilder but allows only HTTP/1.1; it is the
     * second transport tried.
     */
    internal val downloadClient: OkHttpClient = httpClient.newBuilder()
        .protocols(listOf(Protocol.HTTP_1_1))
        .build()

    /**
     * Maps surah number to its metadata. Each refresh replaces the whole map, so collectors see a
     * new snapshot instead of an in-place change.
     */
    private val arabicState = MutableStateFlow<Map<Int, AudioFileMeta>>(emptyMap())
    val arabicFlow: StateFlow<Map<Int, AudioFileMeta>> = arabicState.asStateFlow()

    private val banglaTranslationState = MutableStateFlow<Map<Int, AudioFileMeta>>(emptyMap())
    val banglaTranslationFlow: StateFlow<Map<Int, AudioFileMeta>> = banglaTranslationState.asStateFlow()

    private val banglaOnlyState = MutableStateFlow<Map<Int, AudioFileMeta>>(emptyMap())
    val banglaOnlyFlow: StateFlow<Map<Int, AudioFileMeta>> = banglaOnlyState.asStateFlow()

    /**
     * Runs directory creation and a full database load on whichever thread constructs the vault.
     */
    init {
        createDirectories()
        loadStates()
    }

    /**
     * mkdirs and createNewFile results are ignored, so repeat calls do nothing harmful.
     * downloadToVault calls this again, which recreates folders removed since startup.
     */
    internal fun createDirectories() {
        vaultDir.mkdirs(); surahsDir.mkdirs(); banglaSurahsDir.mkdirs(); banglaOnlySurahsDir.mkdirs()
        banglaCacheDir.mkdirs(); banglaOnlyCacheDir.mkdirs(); ayahsDir.mkdirs(); stagingDir.mkdirs()
        // Keep media scanners out of the vault folders.
        for (dir in listOf(vaultDir, surahsDir, banglaSurahsDir, banglaOnlySurahsDir, banglaCacheDir, banglaOnlyCacheDir, ayahsDir)) {
            val nomedia = File(dir, ".nomedia")
            if (!nomedia.exists()) runCatching { nomedia.createNewFile() }
        }
    }

    fun loadStates() {
        // Loads all three tables at startup; after that, refreshState reloads one mode at a time.
        arabicState.value = database.loadAll(TrackMode.ARABIC)
        banglaTranslationState.value = database.loadAll(TrackMode.BANGLA_TRANSLATION)
        banglaOnlyState.value = database.loadAll(TrackMode.BANGLA_ONLY)
    }

    internal fun directoryFor(mode: TrackMode): File = when (mode) {
        TrackMode.ARABIC -> surahsDir
        TrackMode.BANGLA_TRANSLATION -> banglaSurahsDir
        TrackMode.BANGLA_ONLY -> banglaOnlySurahsDir
    }

    /**
     * Reloads the whole table for the mode. It runs after every insert and delete here, so the
     * flows follow the database.
     */
    internal fun refreshState(mode: TrackMode) {
        val map = database.loadAll(mode)
        when (mode) {
            TrackMode.ARABIC -> arabicState.value = map
            TrackMode.BANGLA_TRANSLATION -> banglaTranslationState.value = map
            TrackMode.BANGLA_ONLY -> banglaOnlyState.value = map
        }
    }

    /** Deletes every stored file of this surah in the mode's directory. */
    internal fun removeSurahFiles(surahNumber: Int, mode: TrackMode) {
        // For surah 7 the prefix is filePrefix + "007.". The trailing dot makes any extension of
        // that surah match, and the padding keeps surah 7 from matching a longer code.
        val prefix = mode.filePrefix + surahNumber.toString().padStart(3, '0') + "."
        directoryFor(mode).listFiles()?.forEach { f -> if (f.name.startsWith(prefix, false)) f.delete() }
    }

    // ── Availability ──

    fun isSurahAvailable(surahNumber: Int, mode: TrackMode): Boolean =
        findVerifiedEntry(surahNumber, verifyHash = false, mode) != null

    // ── Download ──

    suspend fun downloadSurah(
        surahNumber: Int,
        url: String? = null,
        mode: TrackMode,
        listener: (Int) -> Unit = {}
    ): Result<AudioFileMeta> = withContext(Dispatchers.IO) {
        // An explicit URL wins; otherwise the repository entry for this surah and mode is used,
        // and without one the URL SurahUtils builds from the track's base. A number it refuses
        // ends as a failed download.
        val resolvedUrl = url
            ?: AudioUrlRepository.INSTANCE.loadUrlEntry(context, surahNumber, mode)?.primaryUrl
            ?: runCatching { SurahUtils.buildAudioUrl(surahNumber, mode, "mp3") }.getOrElse { return@withContext Result.failure(it) }
        downloadToVault(surahNumber, resolvedUrl, mode, listener)
    }

    suspend fun downloadToVault(
        surahNumber: Int,
        url: String,
        mode: TrackMode,
        listener: (Int) -> Unit
    ): Result<AudioFileMeta> = runCatching {
        createDirectories()
        // The staging name is fixed per surah and mode, so a leftover .part from an earlier run is
        // deleted before the new fetch.
        val staging = File(stagingDir, "${mode.filePrefix}${surahNumber.toString().padStart(3, '0')}.part")
        if (staging.exists()) staging.delete()
        val result = downloadWithFallback(url, staging, listener)

        // Anything under 4,096 bytes is discarded before the header is even checked.
        if (result.size < MIN_AUDIO_BYTES) {
            staging.delete()
            error("Downloaded audio too small (${result.size} bytes)")
        }

        // Validate the container format from the first bytes and the URL's extension.
        val firstBytes = result.headerBytes
        val extension = url.substringBefore('?').let { clean ->
            val dot = clean.lastIndexOf('.')
            if (dot == -1) "mp3" else clean.substring(dot + 1)
        }
        // The probe supplies the format and bitrate stored below. A null result rejects the
        // payload and removes the staging file.
        val probe = validateAudioHeader(firstBytes, firstBytes.size, extension)
            ?: run {
                staging.delete()
                error("Invalid audio format payload rejected")
            }
        // The stored name is built from the detected format, not from the URL extension.
        val fileName = SurahUtils.buildFileName(surahNumber, mode, probe.format)

        val meta = mutex.withLock {
            // Old files of this surah are removed first, so a format change does not leave the
            // previous file behind.
            removeSurahFiles(surahNumber, mode)
            val dest = File(directoryFor(mode), fileName)
            moveIntoVault(staging, dest)

            val meta = AudioFileMeta(
                surahNumber = surahNumber,
                filename = fileName,
                format = probe.format,
                mimeType = probe.mimeType,
                size = dest.length(),
                sha256Hash = result.sha256,
                sourceUrl = url,
                reciterName = mode.key,
                downloadedAt = System.currentTimeMillis()
            )
            // The row is written only after moveIntoVault has confirmed a non-empty destination
            // file.
            database.upsert(meta, mode)
            refreshState(mode)
            meta
        }
        // writeAndHash never reports above 99, so 100 is sent only once the file and row are
        // committed.
        listener(100)
        meta
    }

    /**
     * Tries each transport in turn. 403, 404 and 410 are final and stop the
     * fallback; cancellation is always rethrown.
     */
    internal suspend fun downloadWithFallback(
        url: String, staging: File, listener: (Int) -> Unit
    ): DownloadResult {
        // Order: the default client, then the HTTP/1.1-only client, then HttpURLConnection with
        // redirects handled by hand.
        val transports = listOf<suspend () -> DownloadResult>(
            { fetchToFile(httpClient, url, staging, listener) },
            { fetchToFile(downloadClient, url, staging, listener) },
            { downloadWithRedirects(url, staging, listener) }
        )
        var lastError: Throwable? = null
        for (transport in transports) {
            // Stops between transports if the coroutine was cancelled.
            currentCoroutineContext().ensureActive()
            // Clears a partial file left by the attempt that just failed.
            if (staging.exists()) staging.delete()
            try {
                return transport()
            } catch (e: HttpStatusException) {
                lastError = e
                // These statuses are treated as final, so no other transport is tried. A 500, for
                // example, falls through to the next transport.
                if (e.code == 404 || e.code == 410 || e.code == 403) throw e
            } catch (e: Throwable) {
                lastError = e
                // Cancellation is rethrown at once. Every other error is kept and the loop moves
                // on.
                if (e is CancellationException) throw e
            }
        }
        // The error from the last transport tried is rethrown, so callers see the final cause.
        throw lastError ?: IllegalStateException("All transports failed for $url")
    }

    private suspend fun downloadWithRedirects(
        url: String, staging: File, listener: (Int) -> Unit
    ): DownloadResult {
        var current = url
        var hops = 0
        // Allows up to six redirect hops; the seventh ends in the error below.
        while (hops < MAX_REDIRECTS) {
            currentCoroutineContext().ensureActive()
            val conn = (URL(current).openConnection() as HttpURLConnection).apply {
                connectTimeout = 15_000; readTimeout = 60_000
                // Redirects are followed here, not by the connection, so the hop count and
                // relative Location handling stay in this loop.
                instanceFollowRedirects = false
                setRequestProperty("User-Agent", USER_AGENT)
                requestMethod = "GET"
            }
            try {
                val code = conn.responseCode
                if (code in 300..399) {
                    val location = conn.getHeaderField("Location")
                    if (location.isNullOrBlank()) throw HttpStatusException(code, current)
                    // A relative Location such as "/b.mp3" is resolved against the current URL
                    // before the next hop.
                    current = URL(URL(current), location).toString(); hops += 1
                    continue
                }
                if (code !in 200..299) throw HttpStatusException(code, current)
                // contentLengthLong needs API 24. Either way, -1 means unknown, which sends
                // writeAndHash into its size-free progress branch.
                val contentLength = if (Build.VERSION.SDK_INT >= 24) conn.contentLengthLong else conn.contentLength.toLong()
                return conn.inputStream.use { input ->
                    writeAndHash(input, contentLength, staging, listener)
                }
            } finally {
                // Runs on every exit, including the continue after a redirect, so each hop's
                // connection is closed.
                conn.disconnect()
            }
        }
        error("Too many redirects for $url")
    }

    private suspend fun fetchToFile(
        client: OkHttpClient, url: String, staging: File, listener: (Int) -> Unit
    ): DownloadResult {
        val request = Request.Builder().url(url).header("User-Agent", USER_AGENT).get().build()
        // use closes the response on success, on a bad status and on write errors.
        client.newCall(request).execute().use { response ->
            if (response.code !in 200..299) throw HttpStatusException(response.code, url)
            val body = response.body ?: error("Empty response body from $url")
            val source = body.source().inputStream()
            // -1 when the server sends no length.
            val total = body.contentLength()
            return writeAndHash(source, total, staging, listener)
        }
    }

    // ── Import ──

    suspend fun importFile(
        surahNumber: Int,
        file: File,
        mode: TrackMode
    ): Result<AudioFileMeta> = runCatching {
        // Only the first 64 bytes are sniffed; read may return fewer for a short file.
        val header = ByteArray(64)
        val read = FileInputStream(file).use { it.read(header) }
        // "mp3" is passed as the extension hint because the file name is not used to judge the
        // format.
        val probe = validateAudioHeader(header, read, "mp3") ?: error("Cached file header invalid")
        val newName = SurahUtils.buildFileName(surahNumber, mode, probe.format)
        val hash = file.sha256()
        val sourceUrl = AudioUrlRepository.INSTANCE.loadUrlEntry(context, surahNumber, mode)?.primaryUrl
            ?: "cache://${file.name}"

        mutex.withLock {
            removeSurahFiles(surahNumber, mode)
            val dest = File(directoryFor(mode), newName)
            if (dest.exists()) dest.delete()
            // If the rename fails, the file is copied and the source is left where it was.
            if (!file.renameTo(dest)) file.copyTo(dest, overwrite = false)
            val meta = AudioFileMeta(
                surahNumber = surahNumber,
                filename = newName,
                format = probe.format,
                mimeType = probe.mimeType,
                size = dest.length(),
                sha256Hash = hash,
                sourceUrl = sourceUrl,
                reciterName = mode.key,
                downloadedAt = System.currentTimeMillis()
            )
            database.upsert(meta, mode)
            refreshState(mode)
            meta
        }
    }

    suspend fun importFromUri(
        surahNumber: Int,
        uri: Uri,
        mode: TrackMode
    ): Result<AudioFileMeta> = withContext(Dispatchers.IO) {
        runCatching {
            val staging = File(
                stagingDir,
                "import_${surahNumber.toString().padStart(3, '0')}_${mode.filePrefix}_${System.currentTimeMillis()}.audio"
            )
            try {
                // The whole stream is read into memory before it is written to staging.
                context.contentResolver.openInputStream(uri)?.use { input ->
                    staging.writeBytes(input.readBytes())
                } ?: error("Could not open selected file")
            } catch (e: Throwable) {
                // Removes a half-written staging file before the error is passed on.
                staging.delete()
                throw e
            }
            // importFile moves the staging file into the vault. getOrThrow turns its failure into
            // this call's failure.
            // The staging file is deleted either way: a rejected header or a copy leaves it behind.
            importFile(surahNumber, staging, mode).also { staging.delete() }.getOrThrow()
        }
    }

    /** Display name of a content URI, or null if it can't be read. */
    fun queryDisplayName(uri: Uri): String? = runCatching {
        // Returns null when the query throws, returns no cursor, or the cursor has no first row.
        context.contentResolver.query(uri, arrayOf("_display_name"), null, null, null)?.use { cursor ->
            if (cursor.moveToFirst()) cursor.getString(0) else null
        }
    }.getOrNull()

    // ── Queries ──

    fun findVerifiedEntry(surahNumber: Int, verifyHash: Boolean, mode: TrackMode): SavedAudioEntry? {
        // Surah numbers outside 1 to 114 never reach the database.
        if (surahNumber !in 1..114) return null
        val entry = synchronized(database) {
            if (surahNumber in 1..114) {
                val db = database.readableDatabase
                db.rawQuery("SELECT * FROM ${mode.tableName} WHERE surah_number = ? LIMIT 1", arrayOf(surahNumber.toString())).use { cur ->
                    if (cur.moveToFirst()) SurahAudioDbHelper.readEntry(cur) else null
                }
            } else null
        } ?: return null

        // A stored name that does not decode back to the requested surah makes the row stale. The
        // row is deleted, but the file is left alone.
        val decoded = SurahUtils.parseBnSurah(entry.filename, mode)
        if (decoded == null || decoded != surahNumber) {
            database.deleteSurah(surahNumber, mode); refreshState(mode); return null
        }

        val file = File(directoryFor(mode), entry.filename)
        // A missing file, a size different from the row, or a size under 4,096 bytes removes both
        // the file and the row.
        if (!file.exists() || !file.isFile || file.length() != entry.size || entry.size < MIN_AUDIO_BYTES) {
            runCatching { file.delete() }; database.deleteSurah(surahNumber, mode); refreshState(mode); return null
        }

        if (verifyHash) {
            // Hashes in 16 KB chunks as lowercase hex, the same form writeAndHash produces for
            // downloads.
            val hex = runCatching {
                val digest = MessageDigest.getInstance("SHA-256")
                FileInputStream(file).use { ins ->
                    val buffer = ByteArray(BUFFER_SIZE)
                    while (true) {
                        val read = ins.read(buffer)
                        if (read <= 0) break
                        digest.update(buffer, 0, read)
                    }
                }
                digest.digest().joinToString("") { "%02x".format(it) }
            }.getOrNull()
            // A read failure leaves hex null, which also counts as a mismatch and removes the file
            // and row.
            if (hex != entry.sha256Hash) {
                runCatching { file.delete() }; database.deleteSurah(surahNumber, mode); refreshState(mode); return null
            }
        }
        return SavedAudioEntry(entry, file)
    }

    /**
     * Re-checks every saved surah of the mode against its stored SHA-256; findVerifiedEntry removes
     * each file and row that fails, and their names come back with the count of those that passed.
     */
    fun verifyAndRepair(mode: TrackMode): VaultAudit {
        val removed = database.loadAll(mode).values
            .filter { findVerifiedEntry(it.surahNumber, verifyHash = true, mode) == null }
            .map { it.filename }
        return VaultAudit(database.loadAll(mode).size, removed)
    }

    // ── Play cache ──

    fun findCachedFile(surahNumber: Int, mode: TrackMode): File? {
        // Only modes with a play cache and a non-null cache prefix are looked up.
        if (surahNumber !in 1..114 || !mode.hasPlayCache()) return null
        val prefix = mode.cachePrefix ?: return null
        val code = surahNumber.toString().padStart(3, '0')
        // Every mode other than BANGLA_ONLY uses the Bangla translation cache folder.
        val dir = when (mode) { TrackMode.BANGLA_ONLY -> banglaOnlyCacheDir; else -> banglaCacheDir }
        val file = File(dir, "${prefix}${code}.mp3")
        // The file must be strictly larger than 4,096 bytes to count.
        return if (file.exists() && file.length() > MIN_AUDIO_BYTES) file else null
    }

    // ── Per-Ayah audio ──
    //
    // Each ayah is cached as its own MP3 under ayahs/s{surah}/{surah}{ayah}.mp3.
    // Downloads are written to a .part file in the staging folder and then renamed,
    // so an interrupted fetch never leaves a partial file in place.

    /**
     * Download one Ayah to the on-device cache and return the file, or null on
     * any failure. Idempotent: returns the existing file without a network call
     * if already downloaded.
     */
    fun downloadAyah(surahNumber: Int, ayahNumber: Int, url: String): File? {
        // No upper bound is checked for the ayah number, only that it is at least 1.
        if (surahNumber !in 1..114 || ayahNumber < 1) return null
        val surahCode = surahNumber.toString().padStart(3, '0')
        val ayahCode = ayahNumber.toString().padStart(3, '0')
        val dir = File(ayahsDir, "s$surahCode").apply { mkdirs() }
        // Keep media scanners out of the ayah folder.
        val nomedia = File(dir, ".nomedia")
        if (!nomedia.exists()) runCatching { nomedia.createNewFile() }
        val dest = File(dir, "$surahCode$ayahCode.mp3")
        // A file over 512 bytes is returned with no request. hasAyahFile uses the same path and
        // threshold.
        if (dest.exists() && dest.length() > 512L) return dest   // offline-first hit

        return runCatching {
            // nanoTime keeps the names of parallel fetches of one ayah apart.
            val tmp = File(stagingDir, "ayah_${surahCode}_${ayahCode}_${System.nanoTime()}.part")
            // Blocking call with no User-Agent header; callers should keep it off the main thread.
            val request = Request.Builder().url(url).get().build()
            val response = httpClient.newCall(request).execute()
            try {
                // A non-2xx status returns null from downloadAyah itself, not only from
                // runCatching.
                if (response.code !in 200..299) return null
                val body = response.body ?: return null
                body.source().inputStream().use { ins ->
                    FileOutputStream(tmp).use { out -> ins.copyTo(out) }
                }
            } finally { response.close() }
            // The file is moved into place only when it is over 512 bytes and the rename succeeds;
            // otherwise the temp file is deleted and null returned.
            if (tmp.length() > 512L && tmp.renameTo(dest)) dest else {
                tmp.delete(); null
            }
        }.getOrNull()
    }

    /**
     * Fetches every ayah of the surah that is not on the device yet, in order, from the per-ayah
     * host; key is the three-digit surah number that starts each file name there. A failed ayah is
     * skipped unless the coroutine was cancelled meanwhile.
     */
    suspend fun cacheSurah(surah: SurahEntry, surahNumber: Int, key: String) {
        for (ayah in 1..surah.ayahCount) {
            if (!currentCoroutineContext().isActive) break
            if (hasAyahFile(surahNumber, ayah)) continue
            val url = "https://everyayah.com/data/Alafasy_128kbps/" + key + ayah.toString().padStart(3, '0') + ".mp3"
            if (downloadAyah(surahNumber, ayah, url) == null && !currentCoroutineContext().isActive) break
        }
    }

    /** True once a full Ayah file is on the device (instant offline check). */
    fun hasAyahFile(surahNumber: Int, ayahNumber: Int): Boolean {
        // Mirrors downloadAyah's path and 512-byte rule; the two must change together.
        if (surahNumber !in 1..114 || ayahNumber < 1) return false
        val surahCode = surahNumber.toString().padStart(3, '0')
        val ayahCode = ayahNumber.toString().padStart(3, '0')
        val file = File(File(ayahsDir, "s$surahCode"), "$surahCode$ayahCode.mp3")
        return file.exists() && file.length() > 512L
    }

    // ── Internal helpers ──

    companion object {
        /**
         * Shared lower bound for downloads, stored files in findVerifiedEntry, and play-cache
         * files.
         */
        private const val MIN_AUDIO_BYTES = 4_096L
        private const val HEADER_SNIFF_BYTES = 64
        private const val BUFFER_SIZE = 16_384
        private const val MAX_REDIRECTS = 6
        private const val USER_AGENT = "QURAAN.BD/7.0.10 Android"

        @Throws(IOException::class)
        fun moveIntoVault(staging: File, destination: File) {
            if (destination.exists()) destination.delete()
            // Rename first. If that fails, copy and then delete the staging file, which covers
            // moves between file systems.
            if (!staging.renameTo(destination)) { staging.copyTo(destination, overwrite = false); staging.delete() }
            // A missing or empty destination throws, so callers never record a row for it.
            if (!destination.exists() || destination.length() <= 0) error("Failed to store ${destination.name} in vault")
        }

        /**
         * Streams [input] into [staging] while hashing it, keeping the first bytes
         * for format sniffing and reporting progress (capped at 99, or 95 when the
         * total size is unknown).
         */
        suspend fun writeAndHash(
            input: InputStream, totalBytes: Long, staging: File, listener: (Int) -> Unit
        ): DownloadResult {
            val digest = MessageDigest.getInstance("SHA-256")
            var firstBytes = ByteArray(0)
            val buffer = ByteArray(BUFFER_SIZE)
            var bytesRead: Int
            var written = 0L
            var lastReported = -1
            FileOutputStream(staging).use { out ->
                while (true) {
                    // Checks for cancellation before each 16 KB read, so a cancelled download
                    // stops mid-stream.
                    currentCoroutineContext().ensureActive()
                    bytesRead = input.read(buffer)
                    if (bytesRead <= 0) break
                    // Gathers the first 64 bytes across reads. A 30-byte first read takes 30, and
                    // the next read supplies the other 34.
                    if (firstBytes.size < HEADER_SNIFF_BYTES) {
                        val need = HEADER_SNIFF_BYTES - firstBytes.size
                        val take = minOf(need, bytesRead)
                        firstBytes += buffer.copyOfRange(0, take)
                    }
                    out.write(buffer, 0, bytesRead)
                    digest.update(buffer, 0, bytesRead)
                    written += bytesRead
                    // With a known total of 1,000,000 bytes, 500,000 written gives 50, capped at
                    // 99. With no total, 200,000 written gives 200,000 / 65,536 = 3, plus 1, so 4,
                    // capped at 95.
                    val pct = if (totalBytes > 0) ((written * 100) / totalBytes).toInt().coerceIn(0, 99) else (((written / 65_536).toInt() + 1).coerceIn(1, 95))
                    // The listener fires only when the percentage changes, not on every chunk.
                    if (pct != lastReported) { listener(pct); lastReported = pct }
                }
                // Flushes the data to storage before the file is renamed into the vault.
                out.fd.sync()
            }
            // The result carries the sniffed header, the lowercase hex SHA-256 and the byte count
            // checked against MIN_AUDIO_BYTES.
            return DownloadResult(firstBytes, digest.digest().joinToString("") { "%02x".format(it) }, written)
        }
    }
}
