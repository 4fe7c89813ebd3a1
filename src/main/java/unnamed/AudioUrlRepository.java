/*
 * Resolves download URLs for one surah's audio. loadUrlEntry reads a JSON asset named by the
 * request, parses it once per request with parseUrlMap, caches the map in audioCache and returns
 * the entry for the surah. getAudioUrls turns that entry's primary and fallback URLs into a list
 * of candidates, with mirror hosts first and the original URLs after. It then drops duplicates and
 * keeps only the URLs that SurahUtils.matchesSurah accepts for the surah.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.io.TextStreamsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

import org.json.JSONException;
import org.json.JSONObject;

public final class AudioUrlRepository {

   public final List getAudioUrls(Context context, int surah, TrackMode request) {
      context.getClass();
      request.getClass();
      AudioUrlEntry entry = this.loadUrlEntry(context, surah, request);
      List urls;
      if (entry == null) {
         // Without an entry, a surah from 1 to 114 gets the URL SurahUtils builds from the track's
         // base, as downloads do, and any other surah an empty list.
         urls = 1 <= surah && surah < 115 ? CollectionsKt.listOf(SurahUtils.buildAudioUrl(surah, request, "mp3")) : CollectionsKt.emptyList();
      } else {
         ArrayList candidates = new ArrayList(10);
         for(String url : (List<String>) Arrays.asList(new String[]{entry.primaryUrl, entry.fallbackUrl})) {
            // Blank URLs add nothing. Each other URL adds mirrors for its prefix: one for each of
            // the first two prefixes, three for each of the next two, and none for any other
            // prefix.
            if (!StringsKt.isBlank(url)) {
               // archive.org download links are mapped to their direct mirror hosts
               if (StringsKt.startsWith(url, "https://archive.org/download/quranban/", false)) {
                  urls = CollectionsKt.listOf("https://dn710305.ca.archive.org/0/items/quranban/" + StringsKt.removePrefix(url, "https://archive.org/download/quranban/"));
               } else if (StringsKt.startsWith(url, "https://archive.org/download/QuranOnlyBangla/", false)) {
                  urls = CollectionsKt.listOf("https://dn721909.ca.archive.org/0/items/QuranOnlyBangla/" + StringsKt.removePrefix(url, "https://archive.org/download/QuranOnlyBangla/"));
               } else {
                  String[] mirrors;
                  if (StringsKt.startsWith(url, "https://archive.org/download/AlQuranWithBengaliBanglaTranslation-ReciterMisharyRashidAl-Afasy/", false)) {
                     mirrors = new String[]{
                        "https://ia600107.us.archive.org/35/items/AlQuranWithBengaliBanglaTranslation-ReciterMisharyRashidAl-Afasy/" + StringsKt.removePrefix(url, "https://archive.org/download/AlQuranWithBengaliBanglaTranslation-ReciterMisharyRashidAl-Afasy/"),
                        "https://ia800107.us.archive.org/35/items/AlQuranWithBengaliBanglaTranslation-ReciterMisharyRashidAl-Afasy/" + StringsKt.removePrefix(url, "https://archive.org/download/AlQuranWithBengaliBanglaTranslation-ReciterMisharyRashidAl-Afasy/"),
                        "https://dn720500.ca.archive.org/0/items/AlQuranWithBengaliBanglaTranslation-ReciterMisharyRashidAl-Afasy/" + StringsKt.removePrefix(url, "https://archive.org/download/AlQuranWithBengaliBanglaTranslation-ReciterMisharyRashidAl-Afasy/")
                     };
                     urls = Arrays.asList(mirrors);
                  } else if (StringsKt.startsWith(url, "https://archive.org/download/alquranwithbanglaaudio/", false)) {
                     mirrors = new String[]{
                        "https://ia600902.us.archive.org/15/items/alquranwithbanglaaudio/" + StringsKt.removePrefix(url, "https://archive.org/download/alquranwithbanglaaudio/"),
                        "https://ia800902.us.archive.org/15/items/alquranwithbanglaaudio/" + StringsKt.removePrefix(url, "https://archive.org/download/alquranwithbanglaaudio/"),
                        "https://dn720305.ca.archive.org/0/items/alquranwithbanglaaudio/" + StringsKt.removePrefix(url, "https://archive.org/download/alquranwithbanglaaudio/")
                     };
                     urls = Arrays.asList(mirrors);
                  } else {
                     urls = CollectionsKt.emptyList();
                  }
               }

               candidates.addAll(urls);
            }
         }

         // The original URLs follow all mirror URLs, so every mirror comes before them; a primary
         // under the second prefix with a blank fallback gives its one mirror, then the primary.
         if (!StringsKt.isBlank(entry.primaryUrl)) {
            candidates.add(entry.primaryUrl);
         }

         if (!StringsKt.isBlank(entry.fallbackUrl)) {
            candidates.add(entry.fallbackUrl);
         }

         // LinkedHashSet keeps the first occurrence of each URL and the order of the rest.
         Iterable distinct = CollectionsKt.toList(new LinkedHashSet(candidates));
         ArrayList matching = new ArrayList();
         Iterator iterator = distinct.iterator();

         while(iterator.hasNext()) {
            Object candidate = iterator.next();
            Object candidateUrl = candidate;
            if (SurahUtils.matchesSurah(surah, (String)candidateUrl)) {
               matching.add(candidate);
            }
         }

         urls = matching;
      }

      return urls;
   }

   public final AudioUrlEntry loadUrlEntry(Context context, int surah, TrackMode request) {
      try {
         context.getClass();
         request.getClass();
         // Valid surahs are 1 through 114; anything else returns null without touching the cache.
         if (1 <= surah && surah < 115) {
            String assetPath = request.assetPath;
            Map entries;
            // Without an asset path the entries come from an empty map, and nothing is cached.
            if (assetPath == null) {
               entries = MapsKt.emptyMap();
            } else {
               // Double-checked load: the concurrent map answers most calls without the lock, and
               // the second read inside the lock stops two threads from parsing the same asset.
               // The key is the request object, so requests equal under AudioRequest.equals share
               // one map.
               ConcurrentHashMap cache = audioCache;
               entries = (Map)cache.get(request);
               if (entries == null) {
                  synchronized(this) {
                     entries = (Map)cache.get(request);
                     if (entries == null) {
                        InputStream stream = context.getApplicationContext().getAssets().open(assetPath);
                        stream.getClass();
                        Charset charset = Charsets.UTF_8;
                        InputStreamReader streamReader = new InputStreamReader(stream, charset);
                        BufferedReader reader = new BufferedReader(streamReader, 8192);
                        String json;
                        try {
                           json = TextStreamsKt.readText(reader);
                        } catch (Throwable e) {
                           // On a read failure the reader is closed through closeFinally with that
                           // error, and then the error propagates.
                           try {
                              throw e;
                           } finally {
                              CloseableKt.closeFinally(reader, e);
                           }
                        }

                        reader.close();
                        entries = parseUrlMap(json);
                        cache.put(request, entries);
                     }
                  }
               }
            }

            // Keys are boxed surah numbers, so a surah absent from the asset returns null.
            return (AudioUrlEntry)entries.get(surah);
         } else {
            return null;
         }
      } catch (Throwable thrown) {
         // IO and JSON errors leave as the original exception, undeclared.
         throw sneakyThrow(thrown);
      }
   }

   // rethrows checked exceptions without declaring them
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      // The cast to T is erased and checks nothing, so the exact throwable is thrown; the
      // RuntimeException return type only lets callers write throw.
      throw (T) thrown;
   }

   /**
    * Reads keys "1" to "114" of the root object. A missing or non-object key is skipped, missing
    * URLs read as "", missing sizes read as 0, and an item is kept only if at least one URL is
    * non-blank. For example, item "2" with only fallbackUrl "x" maps 2 to an entry with an empty
    * primary URL and zero sizes.
    */
   public static LinkedHashMap parseUrlMap(String json) throws JSONException {
      JSONObject root = new JSONObject(json);
      LinkedHashMap entries = new LinkedHashMap(114);

      for(int surah = 1; surah < 115; ++surah) {
         JSONObject item = root.optJSONObject(String.valueOf(surah));
         if (item != null) {
            String primaryUrl = item.optString("primaryUrl", "");
            primaryUrl.getClass();
            String fallbackUrl = item.optString("fallbackUrl", "");
            fallbackUrl.getClass();
            if (!StringsKt.isBlank(primaryUrl) || !StringsKt.isBlank(fallbackUrl)) {
               entries.put(surah, new AudioUrlEntry(surah, primaryUrl, item.optLong("primarySize", 0L), fallbackUrl, item.optLong("fallbackSize", 0L)));
            }
         }
      }

      return entries;
   }

   public static final AudioUrlRepository INSTANCE;
   public static final ConcurrentHashMap audioCache;

   static {
      AudioUrlRepository repository = new AudioUrlRepository();
      INSTANCE = repository;
      audioCache = new ConcurrentHashMap();
   }
}
