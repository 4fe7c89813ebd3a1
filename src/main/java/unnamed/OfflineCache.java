/*
 * Keeps an on-disk offline copy of a reader web site, and also serves as a plain data holder, with
 * the byte kind choosing which role the shared fields play. In the cache role, a URL is normalized
 * and hashed with SHA-256, then stored as a .dat body plus a .meta MIME type. fetchAndStore writes
 * these files, isCached and readCached check and read them, and loadCachedResponse turns them into
 * WebView responses. The prefetch methods fetch pages, then scan their HTML and scripts for asset
 * links. pendingUrls remembers which URLs were already requested, and prefetchStarted makes the
 * site-wide prefetch run once until clearCache resets both. In the request role the fields hold a
 * URL, method, headers and tags, which toString reads back.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.webkit.WebResourceResponse;

import com.zalnonex.quraanbd.MainActivity;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.FilesKt;
import kotlin.io.TextStreamsKt;
import kotlin.ranges.IntRange;
import kotlin.text.Charsets;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public final class OfflineCache {
  // The shared fields hold different things depending on kind:
  // 0 = scope sets, 1 = offline web cache, 2 = HTTP request.
  public final byte kind;
  /**
   * Cache role: the cache directory File; request role: the Headers; set role: an unmodifiable
   * copy of the set.
   */
  public final Object cacheDir;
  /**
   * Cache role: the application context; request role: the method string; set role: the label.
   */
  public final Object context;
  /**
   * Cache role: the set of normalized URLs already handed to prefetchUrl; request role: the
   * HttpUrl; set role: an unmodifiable view of the set.
   */
  public final Object pendingUrls;
  /**
   * Cache role: an AtomicBoolean that is set once the site-wide prefetch has been claimed; request
   * role: the tags map; set role: the detail string.
   */
  public final Object prefetchStarted;
  /**
   * Only the cache constructor assigns this; in the other roles it stays null.
   */
  public Object httpClient;

  public OfflineCache(MainActivity activity) {
    kind = 1;
    // The cache lives in app-private storage; the mkdirs result is ignored, so a missing directory
    // surfaces later as write failures, which fetchAndStore turns into null.
    File vaultDir = new File(activity.getApplicationContext().getFilesDir(), ".quraan_audio_vault");
    File cacheDirectory = new File(vaultDir, ".web_cache");
    cacheDirectory.mkdirs();
    // The .nomedia marker keeps media scanners from indexing the folder; clearCache spares it, and
    // a failure to create it is ignored.
    File noMedia = new File(cacheDirectory, ".nomedia");
    if (!noMedia.exists()) {
      try {
        noMedia.createNewFile();
      } catch (Throwable ignored) {
      }
    }
    this.cacheDir = cacheDirectory;
    this.context = activity.getApplicationContext();
    // Backed by a ConcurrentHashMap, so concurrent prefetch callers can add URLs without extra
    // locking.
    this.pendingUrls = Collections.newSetFromMap(new ConcurrentHashMap<>());
    this.prefetchStarted = new AtomicBoolean(false);
    // The client uses a 15 s connect timeout and a 25 s read timeout, and retries on connection
    // failure.
    this.httpClient = new OkHttpClient.Builder().connectTimeout(15L, TimeUnit.SECONDS)
        .readTimeout(25L, TimeUnit.SECONDS).retryOnConnectionFailure(true).build();
  }

  /**
   * Always drops the fragment, but drops the query only for known content paths: surah pages,
   * quran data, assets, fonts, the public settings endpoint and the site root. Those paths
   * therefore share one cache key whatever their query. Example: /surah/2?lang=bn#v5 becomes
   * /surah/2, while /search?q=x#top keeps its query and becomes /search?q=x. Matching is done on a
   * lowercase copy, but the original case is returned.
   */
  public static String normalizeUrl(String urlText) {
    String text = before(urlText, '#');
    int queryIndex = text.indexOf('?');
    if (queryIndex < 0) {
      return text;
    }
    String queryless = text.substring(0, queryIndex);
    String lower = queryless.toLowerCase(Locale.ROOT);
    if (StringsKt.contains(lower, "/surah/", false) || StringsKt.contains(lower, "/data/quran/", false) || StringsKt.contains(lower, "/assets/", false) || StringsKt.contains(lower, "/fonts/", false) || lower.endsWith("/api/public/settings") || lower.equals("https://www.reader-site.example") || lower.equals("https://www.reader-site.example/") || lower.equals("https://reader-site.example") || lower.equals("https://reader-site.example/")) {
      return queryless;
    }
    return text;
  }

  /**
   * Fragment and query are ignored, and the test is case-insensitive. True only for the site's own
   * host over https, excluding /cdn-cgi/ paths, audio files and every /api/ path except the public
   * settings endpoint. Example: /api/public/settings?x=1 passes, /api/user does not.
   */
  public static boolean isCacheableUrl(String urlText) {
    String text = before(before(urlText, '#'), '?');
    String lower = text.toLowerCase(Locale.ROOT);
    boolean host = StringsKt.startsWith(lower, "https://www.reader-site.example", false) || StringsKt.startsWith(lower, "https://reader-site.example", false);
    return host && !StringsKt.contains(lower, "/cdn-cgi/", false) && !StringsKt.contains(lower, "/data/quran/audio/", false) && (!StringsKt.contains(lower, "/api/", false) || lower.endsWith("/api/public/settings"));
  }

  /**
   * Accepts http or https, with or without www, and returns null when the URL does not match or
   * the number is outside 1 to 114. Example: /surah/7?x=1 gives 7, /surah/0 and /surah/200 give
   * null, and four digits fail the pattern.
   */
  public static Integer parseSurahNumber(String urlText) {
    Matcher matcher = Pattern.compile("^https?://(?:www\\.)?reader-site\\.example/surah/(\\d{1,3})(?:[/?#].*)?$").matcher(urlText);
    MatchResult match = new Regex(matcher.pattern()).find(urlText, 0);
    Integer number;
    if (match != null) {
      List groups = match.getGroupValues();
      String digits = (String) (1 < groups.size() ? groups.get(1) : null);
      number = digits != null ? StringsKt.toIntOrNull(digits) : null;
    } else {
      number = null;
    }
    if (number != null) {
      IntRange range = new IntRange(1, 114);
      int value = number.intValue();
      if (1 <= value && value <= range.getLast()) return number;
    }
    return null;
  }

  /**
   * Produces the lowercase hex SHA-256 of the UTF-8 bytes, 64 characters long, used as the cache
   * file name stem so any URL maps to a fixed-length name; failures are rethrown unchecked.
   */
  public static String sha256Hex(String value) {
    try {
      MessageDigest digest = MessageDigest.getInstance("SHA-256");
      byte[] bytes = digest.digest(value.getBytes(Charsets.UTF_8));
      StringBuilder builder = new StringBuilder();
      builder.append("");
      int count = 0;
      for (byte b : bytes) {
        if (++count > 1) {
          builder.append("");
        }
        builder.append(String.format("%02x", Arrays.copyOf(new Object[]{Byte.valueOf(b)}, 1)));
      }
      builder.append("");
      return builder.toString();
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  /**
   * Chooses a MIME type from the extension after dropping the query; anything unrecognized,
   * including extensionless page paths, is treated as text/html. Example: app.mjs?v=3 gives
   * application/javascript.
   */
  public static String guessMimeType(String urlText) {
    String lower = before(urlText, '?').toLowerCase(Locale.ROOT);
    if (!lower.endsWith(".js") && !lower.endsWith(".mjs")) {
      if (lower.endsWith(".css")) {
        return "text/css";
      }
      if (lower.endsWith(".json")) {
        return "application/json";
      }
      if (lower.endsWith(".woff2")) {
        return "font/woff2";
      }
      if (lower.endsWith(".woff")) {
        return "font/woff";
      }
      if (lower.endsWith(".ttf")) {
        return "font/ttf";
      }
      if (lower.endsWith(".png")) {
        return "image/png";
      }
      if (lower.endsWith(".svg")) {
        return "image/svg+xml";
      }
      if (lower.endsWith(".ico")) {
        return "image/x-icon";
      }
      return "text/html";
    }
    return "application/javascript";
  }

  /**
   * Returns false without a connectivity service or an active network. On API 23 and later the
   * active network must also report capability 12; older versions rely on the NetworkInfo
   * connected flag.
   */
  public final boolean isNetworkAvailable() {
    Object service = ((Context) this.context).getSystemService("connectivity");
    ConnectivityManager manager = service instanceof ConnectivityManager ? (ConnectivityManager) service : null;
    if (manager == null) return false;
    if (Build.VERSION.SDK_INT >= 23) {
      Network network = manager.getActiveNetwork();
      if (network == null) return false;
      NetworkCapabilities capabilities = manager.getNetworkCapabilities(network);
      return capabilities != null ? capabilities.hasCapability(12) : false;
    }
    NetworkInfo info = manager.getActiveNetworkInfo();
    return info != null ? info.isConnected() : false;
  }

  /**
   * Sends a GET for the normalized URL. For a 2xx response with a non-empty body, it stores the
   * MIME type and the body under the URL's hash and returns the body. It returns null for any
   * other status, a missing or empty body, or any exception, so callers treat null as nothing
   * cached.
   */
  public final byte[] fetchAndStore(String urlText) {
    File cacheDirectory = (File) this.cacheDir;
    String normalized = normalizeUrl(urlText);
    try {
      Request.Builder builder = new Request.Builder();
      builder.url(normalized);
      builder.header("User-Agent", "Mozilla/5.0 Android QuranExplorer/7.0.10");
      builder.method("GET", null);
      Request request = builder.build();
      OkHttpClient client = (OkHttpClient) this.httpClient;
      Response response = client.newCall(request).execute();
      byte[] stored = null;
      try {
        int code = response.code();
        if (200 <= code && code < 300) {
          String type = response.header("Content-Type");
          if (type == null) {
            type = guessMimeType(normalized);
          }
          ResponseBody body = response.body();
          if (body != null) {
            byte[] bytes = body.bytes();
            // Empty bodies are not stored, which matches isCached, since an empty .dat counts as
            // missing.
            if (bytes.length != 0) {
              String hash = sha256Hex(normalized);
              File metaFile = new File(cacheDirectory, hash + ".meta");
              // Keeps only the media type, lowercased; for example Text/HTML; charset=utf-8
              // becomes text/html.
              String cleanType = StringsKt.trim((CharSequence) before(type, ';')).toString().toLowerCase(Locale.ROOT);
              if (StringsKt.isBlank(cleanType)) {
                cleanType = guessMimeType(normalized);
              }
              Charset charset = Charsets.UTF_8;
              // The .meta file is written before the .dat file, and presence is judged by .dat
              // alone, so a failure between the two leaves an entry that reads as not cached.
              FileOutputStream metaStream = new FileOutputStream(metaFile);
              try {
                metaStream.write(cleanType.getBytes(charset));
              } catch (Throwable thrown) {
                CloseableKt.closeFinally(metaStream, thrown);
                throw thrown;
              }
              metaStream.close();
              File dataFile = new File(cacheDirectory, hash + ".dat");
              FileOutputStream dataStream = new FileOutputStream(dataFile);
              try {
                dataStream.write(bytes);
              } catch (Throwable thrown) {
                CloseableKt.closeFinally(dataStream, thrown);
                throw thrown;
              }
              dataStream.close();
              stored = bytes;
            }
          }
        }
      } catch (Throwable thrown) {
        // Closes the response on failure and rethrows to the outer catch, which turns the failure
        // into null.
        CloseableKt.closeFinally(response, thrown);
        throw thrown;
      }
      response.close();
      return stored;
    } catch (Throwable thrown) {
      return null;
    }
  }

  /**
   * Scans HTML for same-site asset paths: files under assets or fonts with script, style, font or
   * image extensions, plus the favicon, touch icon, manifest and one named script. The first 65
   * distinct site URLs that siteUrls makes of them and that are not yet cached are fetched.
   */
  public final void cacheHtmlAssets(String html) {
    for (String matchText : siteUrls("(?:/?(?:assets|fonts)/[A-Za-z0-9._-]+\\.(?:js|mjs|css|woff2?|ttf|svg|png|ico)|/(?:favicon\\.(?:svg|ico)|apple-touch-icon\\.png|manifest\\.webmanifest|psi-logo-inspector\\.js))", html, 65)) {
      if (!isCached(matchText)) {
        byte[] body = fetchAndStore(matchText);
        // Only successfully fetched .js or .css bodies are scanned again, for relative script and
        // style imports and /fonts/ files, capped at 30 per file. Those are fetched but not
        // scanned further, so the crawl stops at depth two.
        if (body != null && (matchText.endsWith(".js") || matchText.endsWith(".css"))) {
          String text = new String(body, Charsets.UTF_8);
          for (String refText : siteUrls("\\./([A-Za-z0-9._-]+\\.(?:js|mjs|css))|/fonts/([A-Za-z0-9._-]+\\.(?:woff2?|ttf))", text, 30)) {
            if (!isCached(refText)) fetchAndStore(refText);
          }
        }
      }
    }
  }

  /**
   * Handles one visited URL and does nothing unless the URL is cacheable and a network is up.
   */
  public final void prefetchUrl(String urlText) {
    if (isCacheableUrl(urlText) && isNetworkAvailable()) {
      String normalized = normalizeUrl(urlText);
      // add returns false when the URL was seen before; in that case only missing surah data files
      // are fetched, because prefetchSurahData skips cached ones.
      if (!((Set) this.pendingUrls).add(normalized)) {
        Integer number = parseSurahNumber(normalized);
        if (number != null) {
          prefetchSurahData(number.intValue());
          return;
        }
      } else {
        // On the first sighting, fetches the page, crawls its assets, fetches surah data for surah
        // pages, and starts the site-wide prefetch if no caller has claimed it yet.
        byte[] body = fetchAndStore(normalized);
        if (body != null) cacheHtmlAssets(new String(body, Charsets.UTF_8));
        Integer number = parseSurahNumber(normalized);
        if (number != null) prefetchSurahData(number.intValue());
        // compareAndSet lets exactly one caller run prefetchSite until clearCache resets the flag.
        if (((AtomicBoolean) this.prefetchStarted).compareAndSet(false, true)) prefetchSite();
      }
    }
  }

  /**
   * Seeds the cache with the home page, surah 1, the public settings response and the surah 1
   * data. The home page is read from the cache when present, so its assets can still be crawled
   * without a download. Any exception is swallowed so it never reaches the prefetch caller.
   */
  public final void prefetchSite() {
    try {
      byte[] homeBody = isCached("https://www.reader-site.example/") ? readCached("https://www.reader-site.example/") : fetchAndStore("https://www.reader-site.example/");
      if (homeBody != null) cacheHtmlAssets(new String(homeBody, Charsets.UTF_8));
      // Surah 1 is fetched again even when it is already cached.
      byte[] surahBody = fetchAndStore("https://www.reader-site.example/surah/1");
      if (surahBody != null) cacheHtmlAssets(new String(surahBody, Charsets.UTF_8));
      fetchAndStore("https://www.reader-site.example/api/public/settings");
      prefetchSurahData(1);
    } catch (Throwable ignored) {
    }
  }

  /**
   * Checks the range 1 to 114, with the upper bound written as < 115. Data files are fetched
   * first; the page and its assets are fetched only when the page is not cached.
   */
  public final void prefetchSurah(int surahNumber) {
    if (1 <= surahNumber && surahNumber < 115 && isNetworkAvailable()) {
      if (((AtomicBoolean) this.prefetchStarted).compareAndSet(false, true)) prefetchSite();
      prefetchSurahData(surahNumber);
      String pageUrl = "https://www.reader-site.example/surah/" + surahNumber;
      if (!isCached(pageUrl)) {
        byte[] body = fetchAndStore(pageUrl);
        if (body != null) cacheHtmlAssets(new String(body, Charsets.UTF_8));
      }
    }
  }

  /**
   * Fetches the surahs, surahs/init and timings JSON files for one surah, skipping any already
   * cached; each fetch fails to null independently of the others.
   */
  public final void prefetchSurahData(int surahNumber) {
    if (1 <= surahNumber && surahNumber < 115 && isNetworkAvailable()) {
      for (String urlText : (List<String>) Arrays.asList(new String[]{"https://www.reader-site.example/data/quran/surahs/" + surahNumber + ".json", "https://www.reader-site.example/data/quran/surahs/init/" + surahNumber + ".json", "https://www.reader-site.example/data/quran/timings/" + surahNumber + ".json"})) {
        if (!isCached(urlText)) fetchAndStore(urlText);
      }
    }
  }

  /**
   * Resets the seen-URL set and the prefetch flag so later visits crawl again. It then deletes
   * every file in the cache directory except .nomedia; subdirectories are not walked, and delete
   * failures are ignored.
   */
  public final void clearCache() {
    ((Set) this.pendingUrls).clear();
    ((AtomicBoolean) this.prefetchStarted).set(false);
    // listFiles returns null when the directory is missing or unreadable, which leaves nothing to
    // delete.
    File[] files = ((File) this.cacheDir).listFiles();
    if (files != null) {
      for (File file : files) {
        if (!".nomedia".equals(file.getName())) file.delete();
      }
    }
  }

  /**
   * Normalizes the URL before reading; returns null when nothing is cached, the file is empty, or
   * the read fails.
   */
  public final byte[] readCached(String urlText) {
    String hash = sha256Hex(normalizeUrl(urlText));
    File dataFile = new File((File) this.cacheDir, hash + ".dat");
    if (dataFile.exists() && dataFile.length() > 0) {
      try {
        return FilesKt.readBytes(dataFile);
      } catch (Throwable thrown) {
        return null;
      }
    }
    return null;
  }

  /**
   * Cached means a non-empty .dat file exists for the normalized URL; the .meta file is not
   * checked.
   */
  public final boolean isCached(String urlText) {
    String hash = sha256Hex(normalizeUrl(urlText));
    File dataFile = new File((File) this.cacheDir, hash + ".dat");
    return dataFile.exists() && dataFile.length() > 0;
  }

  /**
   * Builds a 200 OK WebView response from a stored entry, or returns null when none exists. The
   * key is hashed from urlText as passed, without normalizing, so callers must pass the normalized
   * form to find entries written by fetchAndStore. I/O errors are rethrown unchecked.
   */
  public final WebResourceResponse loadCachedResponse(String urlText) {
    try {
      String hash = sha256Hex(urlText);
      File cacheDirectory = (File) this.cacheDir;
      File dataFile = new File(cacheDirectory, hash + ".dat");
      File metaFile = new File(cacheDirectory, hash + ".meta");
      if (dataFile.exists() && dataFile.length() > 0) {
        String type;
        if (metaFile.exists()) {
          Charset charset = Charsets.UTF_8;
          InputStreamReader reader = new InputStreamReader(new FileInputStream(metaFile), charset);
          String text;
          try {
            text = TextStreamsKt.readText(reader);
          } catch (Throwable thrown) {
            CloseableKt.closeFinally(reader, thrown);
            throw thrown;
          }
          reader.close();
          type = StringsKt.trim((CharSequence) text).toString();
          if (StringsKt.isBlank(type)) type = guessMimeType(urlText);
        } else {
          type = guessMimeType(urlText);
        }
        String mime = type;
        // Text-like types get UTF-8 as their encoding, while binary types such as font/woff2 or
        // image/png get null; application/json, for example, contains json and so gets UTF-8.
        String encoding = StringsKt.startsWith(mime, "text/", false) || StringsKt.contains(mime, "javascript", false) || StringsKt.contains(mime, "json", false) || StringsKt.contains(mime, "svg", false) ? "UTF-8" : null;
        // Lets the page read the response cross-origin, and marks it cacheable for 31536000
        // seconds, one year.
        Pair[] headers = {new Pair("Access-Control-Allow-Origin", "*"), new Pair("Cache-Control", "public, max-age=31536000")};
        Map responseHeaders = new LinkedHashMap<>(MapsKt.mapCapacity(2));
        for (int i = 0; i < 2; i++) {
          Pair header = headers[i];
          responseHeaders.put(header.getFirst(), header.getSecond());
        }
        byte[] bodyBytes = FilesKt.readBytes(dataFile);
        return new WebResourceResponse(mime, encoding, 200, "OK", responseHeaders, new ByteArrayInputStream(bodyBytes));
      } else {
        return null;
      }
    } catch (Throwable thrown) {
      throw rethrowUnchecked(thrown);
    }
  }

  @Override
  public final String toString() {
    // Only the request role has a custom form, such as Request{method=GET, url=...,
    // headers=[User-Agent:x], tags={...}}. The headers and tags parts appear only when non-empty;
    // the other kinds use Object.toString.
    switch (kind) {
      case 2: {
        Map tags = (Map) this.prefetchStarted;
        StringBuilder builder = new StringBuilder("Request{method=");
        builder.append((String) this.context);
        builder.append(", url=");
        builder.append((HttpUrl) this.pendingUrls);
        Headers headers = (Headers) this.cacheDir;
        if (headers.size() != 0) {
          builder.append(", headers=[");
          Iterator iterator = headers.iterator();
          int index = 0;
          while (iterator.hasNext()) {
            Object next = iterator.next();
            int nextIndex = index + 1;
            // Guards against the index wrapping negative after more than Integer.MAX_VALUE
            // headers.
            if (index < 0) {
              throw new ArithmeticException("Index overflow has happened.");
            }
            Pair header = (Pair) next;
            String name = (String) header.getFirst();
            String value = (String) header.getSecond();
            if (index > 0) {
              builder.append(", ");
            }
            builder.append(name);
            builder.append(':');
            builder.append(value);
            index = nextIndex;
          }
          builder.append(']');
        }
        if (!tags.isEmpty()) {
          builder.append(", tags=");
          builder.append(tags);
        }
        return builder.append('}').toString();
      }
      default:
        return super.toString();
    }
  }

  /**
   * Set role: stores an unmodifiable view of the set (empty when null), the label and the detail.
   * cacheDir gets an unmodifiable copy taken now, so later changes to the caller's set show
   * through pendingUrls but not through cacheDir.
   */
  public OfflineCache(Set set, String label, String detail) {
    kind = 0;
    this.pendingUrls = set == null ? Collections.EMPTY_SET : Collections.unmodifiableSet(set);
    Map map = Collections.EMPTY_MAP;
    this.context = label;
    this.prefetchStarted = detail;
    HashSet allItems = new HashSet<>((Collection) this.pendingUrls);
    Iterator iterator = map.values().iterator();
    if (iterator.hasNext()) {
      iterator.next();
      throw new IllegalArgumentException();
    }
    this.cacheDir = Collections.unmodifiableSet(allItems);
  }

  /**
   * Request role: stores the given url, method, headers and tags as they are, without copying
   * them.
   */
  public OfflineCache(HttpUrl url, String method, Headers headers, Map tags) {
    kind = 2;
    this.pendingUrls = url;
    this.context = method;
    this.cacheDir = headers;
    this.prefetchStarted = tags;
  }

  /**
   * The first limit distinct site URLs found by pattern in text: a match's first group names a
   * file beside the scripts under /assets/, its second a font under /fonts/, and a match without
   * groups is a site path itself.
   */
  private static List<String> siteUrls(String pattern, String text, int limit) {
    LinkedHashSet<String> urls = new LinkedHashSet<>();
    Matcher matcher = Pattern.compile(pattern).matcher(text);
    while (urls.size() < limit && matcher.find()) {
      String path = matcher.group();
      if (matcher.groupCount() > 0) {
        path = matcher.group(1) != null ? "/assets/" + matcher.group(1) : "/fonts/" + matcher.group(2);
      }
      urls.add("https://www.reader-site.example" + (path.startsWith("/") ? path : "/" + path));
    }
    return new ArrayList<>(urls);
  }

  /** The text before the first c, or all of it when there is none. */
  private static String before(String text, char c) {
    int index = text.indexOf(c);
    return index < 0 ? text : text.substring(0, index);
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
