/*
 * Answers the page's audio requests from the vault: a surah file URL is served from the saved
 * file of that surah in the track whose folder the URL names (Arabic for other hosts), and a
 * per-ayah URL from its cached ayah file. Audio the vault lacks goes to the network, or gets a
 * 404 while offline so the page's player fails at once.
 */
package unnamed;

import android.webkit.WebResourceResponse;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.Collections;
import java.util.List;

import kotlin.text.MatchResult;

public final class AudioInterceptor {
    public final AudioVault vault;
    public final OfflineCache cache;

    public AudioInterceptor(AudioVault vault, OfflineCache cache) {
        this.vault = vault;
        this.cache = cache;
    }

    public WebResourceResponse intercept(String url) {
        File file = null;
        String mimeType = "audio/mpeg";
        Integer surah = SurahUtils.parseSurahFromUrl(url);
        MatchResult ayah = SurahUtils.everyAyahPattern.matchEntire(url);
        if (surah != null) {
            TrackMode track = TrackMode.ARABIC;
            for (TrackMode mode : TrackMode.values()) {
                // A track's folder is the last path segment of its base URL, shared by its mirrors.
                String folder = mode.baseUrl.substring(mode.baseUrl.lastIndexOf('/', mode.baseUrl.length() - 2));
                if (url.contains(folder)) {
                    track = mode;
                }
            }
            SavedAudioEntry entry = vault.findVerifiedEntry(surah, false, track);
            file = entry != null ? entry.file : null;
            mimeType = entry != null ? entry.metadata.mimeType : mimeType;
        } else if (ayah != null) {
            List<String> groups = ayah.getGroupValues();
            int surahNumber = Integer.parseInt(groups.get(1));
            int ayahNumber = Integer.parseInt(groups.get(2));
            file = vault.hasAyahFile(surahNumber, ayahNumber)
                    ? new File(new File(vault.ayahsDir, "s" + groups.get(1)), groups.get(1) + groups.get(2) + ".mp3") : null;
        } else {
            return null;
        }
        try {
            if (file != null) {
                return new WebResourceResponse(mimeType, null, 200, "OK",
                        Collections.singletonMap("Access-Control-Allow-Origin", "*"), new FileInputStream(file));
            }
        } catch (FileNotFoundException gone) {
            // Removed since the lookup: treated as not saved.
        }
        return cache.isNetworkAvailable() ? null
                : new WebResourceResponse("text/plain", null, 404, "Not Found", Collections.emptyMap(), new ByteArrayInputStream(new byte[0]));
    }
}
