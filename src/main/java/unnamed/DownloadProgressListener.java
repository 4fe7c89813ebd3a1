/*
 * Handles progress for one surah download: each percentage is stored into the shared static
 * SurahDownloadService.mutableState, and a text line is passed to the service only at coarser
 * steps.
 */
package unnamed;

import com.zalnonex.quraanbd.vault.SurahDownloadService;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.flow.MutableStateFlow;

public final class DownloadProgressListener implements Function1<Integer, Unit> {
    public final SurahDownloadService service;
    public final int index;
    public final List surahs;
    public final String surahName;

    public DownloadProgressListener(SurahDownloadService service, int index, List surahs, String surahName) {
        this.service = service;
        this.index = index;
        this.surahs = surahs;
        this.surahName = surahName;
    }

    // Receives the download percentage; the notification is only refreshed every 10 percent.
    @Override
    public final Unit invoke(Integer p) {
        int progress = (Integer) p;
        MutableStateFlow state = SurahDownloadService.mutableState;
        BulkDownloadState newState = BulkDownloadState.withProgress((BulkDownloadState) state.getValue(), progress);
        state.setValue(newState);
        // The service is called only at 0, 10, 20 and so on up to 100, since 100 already passes
        // the modulo test; at index 2 of five surahs and 30 percent, the text contains (3/5) and
        // (30%).
        if (progress % 10 == 0 || progress == 100) {
            String append = "\u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b9\u099a\u09cd\u099b\u09c7 (" + (this.index + 1) + '/' + this.surahs.size() + "): " + this.surahName + " (" + progress + "%)";
            this.service.updateProgress(progress, append);
        }
        return Unit.INSTANCE;
    }
}
