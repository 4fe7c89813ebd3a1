/*
 * Exposes vault queries and playback commands to WebView JavaScript through @JavascriptInterface
 * methods. Queries answer directly from the audio vault's stores or from the network cache, on the
 * thread that calls them. Playback, proxy-audio and vault actions are wrapped as command objects
 * and submitted to commandQueue, and the method returns without waiting. Downloads start as
 * coroutines in the lifecycle scope.
 */
package unnamed;

import android.webkit.JavascriptInterface;

import androidx.lifecycle.LifecycleCoroutineScope;

import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import kotlin.coroutines.CoroutineContext;
import kotlin.text.Charsets;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

public final class QuranJsBridge {
   public final AudioVault audioStore;
   public final SurahPlayer playerState;
   public final OfflineCache networkClient;
   public final LifecycleCoroutineScope scope;
   public final ProgressCallback commandQueue;
   public final ProgressCallback ioQueue;
   public final MainActivityHandler sinkA;
   public final MainActivityHandler sinkB;
   public final ValueHolder statusHolder;
   public final ValueHolder positionHolder;
   /**
    * Its value is read as a TrackMode whose name getPreferredTrackModeName returns.
    */
   public final ValueHolder loopHolder;
   public final ValueHolder durationHolder;

   public QuranJsBridge(AudioVault audioStore, SurahPlayer playerState, OfflineCache networkClient, LifecycleCoroutineScope scope, ProgressCallback commandQueue, ProgressCallback ioQueue, MainActivityHandler sinkA, MainActivityHandler sinkB, ValueHolder statusHolder, ValueHolder positionHolder, ValueHolder loopHolder, ValueHolder durationHolder) {
      super();
      this.audioStore = audioStore;
      this.playerState = playerState;
      this.networkClient = networkClient;
      this.scope = scope;
      this.commandQueue = commandQueue;
      this.ioQueue = ioQueue;
      this.sinkA = sinkA;
      this.sinkB = sinkB;
      this.statusHolder = statusHolder;
      this.positionHolder = positionHolder;
      this.loopHolder = loopHolder;
      this.durationHolder = durationHolder;
   }

   @JavascriptInterface
   public final boolean isSurahAudioSaved(int surahNumber) {
      return this.audioStore.isSurahAvailable(surahNumber, TrackMode.ARABIC);
   }

   @JavascriptInterface
   public final boolean hasCustomLocalAudio(int surahNumber) {
      SavedAudioEntry entry = this.audioStore.findVerifiedEntry(surahNumber, false, TrackMode.ARABIC);
      if (entry == null) {
         return false;
      }
      // Only an entry whose source name is exactly "Custom Local Audio" counts; the comparison is
      // case-sensitive.
      return entry.metadata.reciterName.equals("Custom Local Audio");
   }

   @JavascriptInterface
   public final boolean hasCachedAyahFile(int surahNumber, int ayah) {
      return this.audioStore.hasAyahFile(surahNumber, ayah);
   }

   @JavascriptInterface
   public final boolean isBanglaAudioSaved(int surahNumber) {
      return this.audioStore.isSurahAvailable(surahNumber, TrackMode.BANGLA_TRANSLATION);
   }

   @JavascriptInterface
   public final int getSavedSurahCount() {
      // Counts the entries in the map held by the Arabic store's observable state at the moment of
      // the call.
      return ((Map) this.audioStore.getArabicFlow().getValue()).size();
   }

   @JavascriptInterface
   public final int getSavedBanglaCount() {
      return ((Map) this.audioStore.getBanglaTranslationFlow().getValue()).size();
   }

   @JavascriptInterface
   public final boolean isBanglaAudioCached(int surahNumber) {
      // The "cached" checks look for a cached file, while the "saved" checks go through
      // isSurahAvailable, so the two can disagree for the same surah.
      return this.audioStore.findCachedFile(surahNumber, TrackMode.BANGLA_TRANSLATION) != null;
   }

   @JavascriptInterface
   public final boolean isBanglaOnlyAudioSaved(int surahNumber) {
      return this.audioStore.isSurahAvailable(surahNumber, TrackMode.BANGLA_ONLY);
   }

   @JavascriptInterface
   public final int getSavedBanglaOnlyCount() {
      return ((Map) this.audioStore.getBanglaOnlyFlow().getValue()).size();
   }

   @JavascriptInterface
   public final boolean isBanglaOnlyAudioCached(int surahNumber) {
      return this.audioStore.findCachedFile(surahNumber, TrackMode.BANGLA_ONLY) != null;
   }

   @JavascriptInterface
   public final void downloadSurahAudio(int surahNumber, String reciterName) {
      LifecycleCoroutineScope launchScope = this.scope;
      CoroutineContext context = Dispatchers.getMain();
      DownloadCheckCoroutine task = new DownloadCheckCoroutine(this, surahNumber, reciterName, (byte)1);
      // Returns at once; JavaScript gets no result or completion signal from this call.
      BuildersKt.launch(launchScope, context, CoroutineStart.DEFAULT, task);
   }

   @JavascriptInterface
   public final void openVault() {
      ProgressCallback queue = this.commandQueue;
      BridgeCommand action = new BridgeCommand(this, (byte)1);
      queue.submit(action);
   }

   @JavascriptInterface
   public final void requestPlaybackChoice(int surahNumber, int ayah) {
      // Only surahs 1 to 114 are accepted; a call with 0 or 115 is dropped silently.
      if (1 <= surahNumber && surahNumber < 115) {
         ProgressCallback queue = this.commandQueue;
         ActionTask action = new ActionTask(this, surahNumber, ayah, (byte)8);
         queue.submit(action);
      }
   }

   @JavascriptInterface
   public final boolean playSavedSurah(String sessionId, int surahNumber) {
      // Delegates with autoPlay false, a start of 0 and an end of -1.
      return this.playSavedSurahClip(sessionId, surahNumber, false, 0L, -1L);
   }

   @JavascriptInterface
   public final boolean playSavedSurahClip(String sessionId, int surahNumber, boolean autoPlay, long startMs, long endMs) {
      // Availability is checked on the calling thread; true means the command was queued, not that
      // playback began.
      if (!this.audioStore.isSurahAvailable(surahNumber, TrackMode.ARABIC)) {
         return false;
      } else {
         ProgressCallback queue = this.commandQueue;
         SurahClipCommand action = new SurahClipCommand(this, surahNumber, sessionId, autoPlay, startMs, endMs);
         queue.submit(action);
         return true;
      }
   }

   @JavascriptInterface
   public final boolean playSavedBanglaSurah(int surahNumber) {
      // Only the range is checked here, not whether Bangla audio is saved, so surah 50 returns
      // true even if nothing is stored for it.
      if (1 <= surahNumber && surahNumber < 115) {
         ProgressCallback queue = this.commandQueue;
         BanglaPlaybackCommand action = new BanglaPlaybackCommand(this, surahNumber, (byte)0);
         queue.submit(action);
         return true;
      } else {
         return false;
      }
   }

   @JavascriptInterface
   public final boolean playSavedBanglaOnlySurah(int surahNumber) {
      if (1 <= surahNumber && surahNumber < 115) {
         ProgressCallback queue = this.commandQueue;
         BanglaPlaybackCommand action = new BanglaPlaybackCommand(this, surahNumber, (byte)1);
         queue.submit(action);
         return true;
      } else {
         return false;
      }
   }

   @JavascriptInterface
   public final void pauseNativeAudio() {
      ProgressCallback queue = this.commandQueue;
      BridgeCommand action = new BridgeCommand(this, (byte)2);
      queue.submit(action);
   }

   @JavascriptInterface
   public final void resumeNativeAudio() {
      ProgressCallback queue = this.commandQueue;
      BridgeCommand action = new BridgeCommand(this, (byte)0);
      queue.submit(action);
   }

   @JavascriptInterface
   public final void pauseProxyAudio(String eventId) {
      ProgressCallback queue = this.commandQueue;
      ProxyAudioCommand action = new ProxyAudioCommand(this, eventId, (byte)1);
      queue.submit(action);
   }

   @JavascriptInterface
   public final void resumeProxyAudio(String eventId) {
      ProgressCallback queue = this.commandQueue;
      ProxyAudioCommand action = new ProxyAudioCommand(this, eventId, (byte)2);
      queue.submit(action);
   }

   @JavascriptInterface
   public final void seekProxyAudio(String eventId, long positionMs) {
      ProgressCallback queue = this.commandQueue;
      SeekTask action = new SeekTask(this, eventId, positionMs);
      queue.submit(action);
   }

   @JavascriptInterface
   public final void stopProxyAudio(String eventId) {
      ProgressCallback queue = this.commandQueue;
      ProxyAudioCommand action = new ProxyAudioCommand(this, eventId, (byte)0);
      queue.submit(action);
   }

   @JavascriptInterface
   public final void setProxyLoop(String eventId, boolean shouldLoop) {
      ProgressCallback queue = this.commandQueue;
      ProxyLoopCommand action = new ProxyLoopCommand(this, eventId, shouldLoop);
      queue.submit(action);
   }

   @JavascriptInterface
   public final String getPreferredTrackModeName() {
      // Returns the enum constant name of the stored TrackMode.
      return ((TrackMode)this.loopHolder.invoke()).name();
   }

   @JavascriptInterface
   public final String getVaultCountsJson() throws JSONException {
      AudioVault vault = this.audioStore;
      int banglaCombined = ((Map) vault.getBanglaTranslationFlow().getValue()).size();
      int banglaOnly = ((Map) vault.getBanglaOnlyFlow().getValue()).size();
      // "bangla" is the sum of the two Bangla stores, for example 3 combined plus 2 Bangla-only
      // gives 5.
      JSONObject counts = new JSONObject().put("arabic", ((Map) vault.getArabicFlow().getValue()).size()).put("bangla", banglaCombined + banglaOnly).put("banglaCombined", banglaCombined).put("banglaOnly", banglaOnly);
      String result = counts.toString();
      return result;
   }

   @JavascriptInterface
   public final String getAyahTimingRangeJson(int surahNumber, int ayah) {
      OfflineCache cache = this.networkClient;
      String json = null;
      // Timing files exist only for surahs 1 to 114.
      if (1 <= surahNumber && surahNumber < 115) {
         String url = "https://audio-data.example/data/quran/timings/" + surahNumber + ".json";
         byte[] body = cache.isCached(url) ? cache.readCached(url) : cache.fetchAndStore(url);
         // A null body from the cache leaves json null, which becomes an empty string below.
         if (body != null) {
            json = new String(body, Charsets.UTF_8);
         }
      }

      if (json == null) {
         // JavaScript gets "" rather than null when no timing data is available.
         return "";
      }

      Object result;
      parse: {
         try {
            JSONArray timestamps = (new JSONObject(json)).optJSONArray("timestamps");
            if (timestamps != null) {
               int count = timestamps.length();
               for (int index = 0; index < count; index++) {
                  JSONObject entry = timestamps.optJSONObject(index);
                  // Entries that are not objects or have no matching "ayah" are skipped, and
                  // "ayah" defaults to -1.
                  if (entry != null && entry.optInt("ayah", -1) == ayah) {
                     long start = entry.optLong("start", -1L);
                     long end = entry.optLong("end", -1L);
                     // A range is used only if start is at least 0 and end is after start, so
                     // entries missing either field, which default to -1, fall through to later
                     // entries for the same ayah.
                     if (start >= 0L && end > start) {
                        // For start 1200 and end 5400 the result is {"start":1200,"end":5400}.
                        result = (new JSONObject()).put("start", start).put("end", end).toString();
                        break parse;
                     }
                  }
               }
            }

            result = "";
         } catch (Throwable error) {
            // Any parse or JSON error gives "" instead of being thrown to the WebView, the same
            // answer as no matching ayah.
            result = "";
         }
      }

      return (String) result;
   }
}
