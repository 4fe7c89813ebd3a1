/*
 * Routes callbacks from several interfaces to one MainActivity, with the branch taken picked by a
 * mode byte fixed at construction. Depending on mode, the handler saves a base64 payload into the
 * public Downloads folder, posts runnables to the UI thread, builds the per-surah action and
 * playback dialogs, or consumes activity results. Many branches read and then reset
 * pending-request fields on the activity, such as fileChooserCallback, pendingDownload and
 * lastSurahId, so each pending request is acted on once. Work that touches views is posted with
 * runOnUiThread. Other branches run directly on whichever thread invoked the callback.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnonex.quraanbd.MainActivity;
import com.zalnonex.quraanbd.R;
import com.zalnonex.quraanbd.vault.SurahDownloadService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.Serializable;
import java.util.Set;

/**
 * One instance implements all six interfaces, but only mode decides which branch of each method
 * runs. A mode with no case of its own falls into each method's default branch.
 */
public final class ActionHandler implements ActionCallback, ProgressListener, EventCallback, ResultCallback, InputCallback, CompletionCallback {

    /**
     * Read by every callback method to pick its branch. It is final, so an instance keeps the same
     * behaviour for its whole life.
     */
    public final byte mode;
    /**
     * Target of every branch. Several branches read or overwrite its public fields, so this class
     * shares mutable state with the activity.
     */
    public final MainActivity activity;

    public ActionHandler(MainActivity mainActivity, byte b) {
        this.mode = b;
        this.activity = mainActivity;
    }

    @Override
    public final Object onAction(Serializable serializable, Object obj2, Object obj3) {
        UnitResult unitResult = UnitResult.INSTANCE;
        MainActivity mainActivity = this.activity;
        byte b = this.mode;
        String str = (String) serializable;
        String str2 = (String) obj2;
        String str3 = (String) obj3;
        // Every mode except 4 takes the save path. The file is written synchronously on the
        // calling thread, and only the outcome is posted to the UI thread.
        if (b != 4) {
            int i2 = MainActivity.DEFAULT_FLAG;
            // createExport saves the payload; the UI receives either the saved file name or the failure.
            Object result = MediaExportTaskKt.createExport(mainActivity, str2, str3, str);
            // Posts the result (either the file name String or a FailedResult) to the UI thread
            // through ResultRunnable with tag 8.
            mainActivity.runOnUiThread(new ResultRunnable(result, mainActivity, (byte) 8));
        } else {
            int i3 = MainActivity.DEFAULT_FLAG;
            // Mode 4 performs no I/O here. All three strings go to the UI thread unchanged.
            mainActivity.runOnUiThread(new StringsRunnable(mainActivity, str, str2, str3));
        }
        return unitResult;
    }

    @Override
    public final Object onAction(Object obj) {
        switch (this.mode) {
            case 2: {
                Activity context = this.activity;
                UiRequest dialogFragment = (UiRequest) obj;
                int i = MainActivity.DEFAULT_FLAG;
                // Mode 2 only posts the request to the UI thread, wrapped in RequestRunnable with
                // tag 3.
                context.runOnUiThread(new RequestRunnable(dialogFragment, (byte) 3));
                return UnitResult.INSTANCE;
            }
            case 3: {
                MainActivity mainActivity = this.activity;
                String primaryMirrorSummary = (String) obj;
                int i = MainActivity.DEFAULT_FLAG;
                // Modes 3 and 7 both post a MessageRunnable with the given string. They differ
                // only in the tag, 0 here and 1 for mode 7.
                mainActivity.runOnUiThread(new MessageRunnable(mainActivity, primaryMirrorSummary, (byte) 0));
                return UnitResult.INSTANCE;
            }
            case 7: {
                MainActivity mainActivity = this.activity;
                String highlightedMirror = (String) obj;
                int i = MainActivity.DEFAULT_FLAG;
                mainActivity.runOnUiThread(new MessageRunnable(mainActivity, highlightedMirror, (byte) 1));
                return UnitResult.INSTANCE;
            }
            case 9: {
                MainActivity mainActivity = this.activity;
                // Unboxing the Integer throws NullPointerException if obj is null. Nothing plays
                // if the activity is finishing or destroyed. Otherwise the preferred track is
                // stored before playback of the surah starts.
                int surahId = (Integer) obj;
                int i = MainActivity.DEFAULT_FLAG;
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    mainActivity.savePreferredTrack(RecitationKind.BANGLA_TRANSLATION);
                    mainActivity.playSurah(surahId);
                }
                return UnitResult.INSTANCE;
            }
            case 10:
                // Mode 10 writes the flag straight onto the activity with no thread hop.
                this.activity.active = (Boolean) obj;
                return UnitResult.INSTANCE;
            case 11: {
                MainActivity mainActivity = this.activity;
                // The string argument is not used. Mode 11 only posts ActivityRunnable with tag 2.
                String progress = (String) obj;
                int i = MainActivity.DEFAULT_FLAG;
                mainActivity.runOnUiThread(new ActivityRunnable(mainActivity, (byte) 2));
                return UnitResult.INSTANCE;
            }
            case 18: {
                MainActivity mainActivity = this.activity;
                String navigationUrl = (String) obj;
                int i = MainActivity.DEFAULT_FLAG;
                // Mode 18 hands the URL to the activity synchronously on the calling thread.
                mainActivity.handleDeepLink(navigationUrl);
                return UnitResult.INSTANCE;
            }
            default: {
                MainActivity mainActivity = this.activity;
                String downloadError = (String) obj;
                int i = MainActivity.DEFAULT_FLAG;
                // Any mode not listed above lands here and shows the string as a toast. A duration
                // of 1 is Toast.LENGTH_LONG.
                Toast.makeText(mainActivity, downloadError, 1).show();
                return UnitResult.INSTANCE;
            }
        }
    }

    @Override
    public final void onResult(Object event) {
        byte b = this.mode;
        MainActivity mainActivity = this.activity;
        switch (b) {
            case 6: {
                ActivityResultData result = (ActivityResultData) event;
                int i = MainActivity.DEFAULT_FLAG;
                // parseResult turns the result code and intent into the chosen Uris, or null when
                // the picker returned no selection. The callback is always answered and then
                // cleared, so the page is never left waiting.
                Uri[] results = WebChromeClient.FileChooserParams.parseResult(result.resultCode, result.data);
                ValueCallback valueCallback = mainActivity.fileChooserCallback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(results);
                }
                mainActivity.fileChooserCallback = null;
                return;
            }
            case 13: {
                Uri uri = (Uri) event;
                // Mode 13 snapshots the four pending fields and then resets them to their defaults
                // before checking the result. A cancelled pick (null uri) or a missing surah id
                // therefore still clears the pending state, and nothing is launched.
                Integer num = mainActivity.lastSurahId;
                RecitationKind pendingTrack = mainActivity.selectedTrack;
                boolean hadPasswordProtectedExport = mainActivity.vaultLoaded;
                int pendingCount = mainActivity.pendingCount;
                mainActivity.lastSurahId = null;
                mainActivity.selectedTrack = RecitationKind.ARABIC;
                mainActivity.vaultLoaded = false;
                mainActivity.pendingCount = 0;
                if (uri != null && num != null) {
                    // The task receives the snapshotted values, not the now-reset fields.
                    Coroutines.launch(Extensions.lifecycleScope(mainActivity), null,
                            new LinkAudioTask(mainActivity, num, uri, pendingTrack, hadPasswordProtectedExport, pendingCount, null), 3);
                }
                return;
            }
            case 15: {
                int i = MainActivity.DEFAULT_FLAG;
                ServiceCompanion serviceCompanion = SurahDownloadService.Companion;
                // Mode 15 ignores the event and starts downloads for every surah of the activity's
                // current track.
                DownloadLauncher.startAll(mainActivity, mainActivity.currentTrack);
                return;
            }
            default: {
                // The default branch expects a Boolean. A stored pendingDownload is taken and
                // cleared first. true starts the download, and false opens the request's target in
                // an external app. If nothing is pending, nothing happens.
                boolean perform = (Boolean) event;
                DownloadRequest action = mainActivity.pendingDownload;
                if (action != null) {
                    mainActivity.pendingDownload = null;
                    if (perform) {
                        mainActivity.startDownload(action);
                    } else {
                        mainActivity.openExternalApp(action.target);
                    }
                }
                return;
            }
        }
    }

    @Override
    public final Object onAction(Object obj, Object obj2) {
        byte b = this.mode;
        MainActivity mainActivity = this.activity;
        UnitResult unitResult = UnitResult.INSTANCE;
        switch (b) {
            case 0: {
                SurahInfo requestedSurah = (SurahInfo) obj;
                VaultEntry entry = (VaultEntry) obj2;
                int i = MainActivity.DEFAULT_FLAG;
                // Mode 0: a non-null vault entry means the audio is stored locally, so the offline
                // player plays it with the current track. Otherwise a download for that surah is
                // started.
                if (entry != null) {
                    OfflinePlayer player = mainActivity.offlinePlayer;
                    if (player == null) {
                        // throwUninitialized reports the unset field. The following throw null
                        // guarantees the branch still ends abruptly even if that call returned.
                        AppUtils.throwUninitialized("offlinePlayer");
                        throw null;
                    }
                    player.play(requestedSurah.number, null, false, 0L, null, mainActivity.currentTrack);
                } else {
                    ServiceCompanion serviceCompanion = SurahDownloadService.Companion;
                    DownloadLauncher.startSurah(mainActivity, requestedSurah.number, null, mainActivity.currentTrack, 4);
                }
                return unitResult;
            }
            case 1: {
                SurahInfo surahToShow = (SurahInfo) obj;
                VaultEntry entry = (VaultEntry) obj2;
                int i2 = MainActivity.DEFAULT_FLAG;
                byte number = surahToShow.number;
                RecitationKind surahTrack = mainActivity.currentTrack;
                GrowableList actionsList = new GrowableList(10);
                // Mode 1 builds the menu. Items that need a stored vault entry are added only when
                // entry is non-null, giving six items with an entry and three without.
                if (entry != null) {
                    actionsList.add("\u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09c1\u09a8 ("
                            + entry.label + ")");
                }
                actionsList.add("\u0985\u09a8\u09b2\u09be\u0987\u09a8 \u09a5\u09c7\u0995\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 / \u0986\u09aa\u09a1\u09c7\u099f \u0995\u09b0\u09c1\u09a8");
                actionsList.add("\u09ab\u09cb\u09a8 \u09a5\u09c7\u0995\u09c7 \u0995\u09be\u09b8\u09cd\u099f\u09ae \u0985\u09a1\u09bf\u0993 \u09b2\u09bf\u0999\u09cd\u0995 \u0995\u09b0\u09c1\u09a8 (MP3/M4A/OGG)");
                if (entry != null) {
                    actionsList.add("SHA-256 \u09b9\u09cd\u09af\u09be\u09b6 \u0993 \u09b2\u09bf\u0999\u09cd\u0995 \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09c1\u09a8");
                }
                actionsList.add("READER.EXAMPLE \u0993\u09df\u09c7\u09ac\u09b8\u09be\u0987\u099f\u09c7 \u0996\u09c1\u09b2\u09c1\u09a8 (/surah/"
                        + number + ")");
                if (entry != null) {
                    actionsList.add("\u09ad\u09b2\u09cd\u099f \u09a5\u09c7\u0995\u09c7 \u09ae\u09c1\u099b\u09c7 \u09ab\u09c7\u09b2\u09c1\u09a8");
                }
                GrowableList items = Extensions.build(actionsList);
                new AlertDialog.Builder(mainActivity, R.style.Theme_QuraanBd_Dialog)
                        .setTitle(StringHelpers.padStart(3, String.valueOf(number)) + ". " + surahToShow.name + " (" + surahToShow.subtitle + ")")
                        .setItems((CharSequence[]) items.toArray(new String[0]), new SurahMenuClickListener(items, mainActivity, surahToShow, surahTrack)).show();
                return unitResult;
            }
            case 8: {
                int surahId = (Integer) obj;
                int otherTrack = (Integer) obj2;
                int i6 = MainActivity.DEFAULT_FLAG;
                // Mode 8 does nothing once the activity is finishing or destroyed. Otherwise any
                // earlier audit dialog is dismissed first, so only the newest one is shown and
                // tracked.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    Dialog dialog = mainActivity.auditDialog;
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    SurahInfo surah = SurahCatalog.find(surahId);
                    // If the catalog has no entry for the id, the title falls back to a prefixed
                    // form of the raw id instead of failing.
                    String title = StringHelpers.padStart(3, String.valueOf(surahId)) + ". "
                            + (surah != null ? surah.name : Concat.prefixed(surahId, "\u09b8\u09c2\u09b0\u09be "));
                    WebCache webCache = mainActivity.webCache;
                    if (webCache == null) {
                        AppUtils.throwUninitialized("webCache");
                        throw null;
                    }
                    // Connectivity picks between a simple offline dialog and a custom online
                    // chooser.
                    boolean online = webCache.isOnline();
                    String cancelLabel = "\u09ac\u09be\u09a4\u09bf\u09b2";
                    if (!online) {
                        AudioVault vault = mainActivity.vault;
                        if (vault == null) {
                            AppUtils.throwUninitialized("vault");
                            throw null;
                        }
                        // Offline: cachedFile may return null. The negative button's label depends
                        // on whether a cached file exists, but it gets the same
                        // CachedPlayClickListener (holding the file or null) either way.
                        File surahFile = vault.cachedFile(surahId);
                        (mainActivity.auditDialog = new AlertDialog.Builder(mainActivity, R.style.Theme_QuraanBd_Dialog)
                                .setTitle("\u0985\u09ab\u09b2\u09be\u0987\u09a8: ".concat(title))
                                .setMessage("\u0985\u09a1\u09bf\u0993 \u09ab\u09be\u0987\u09b2\u099f\u09bf \u09b8\u09cd\u09a5\u09be\u09df\u09c0 \u0985\u09ab\u09b2\u09be\u0987\u09a8 \u09ad\u09b2\u09cd\u099f\u09c7 \u09b8\u09c7\u09ad \u09a8\u09c7\u0987 \u098f\u09ac\u0982 \u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09ac\u09a8\u09cd\u09a7 \u09b0\u09df\u09c7\u099b\u09c7\u0964 \u099a\u09be\u0987\u09b2\u09c7 \u09ab\u09cb\u09a8 \u09a5\u09c7\u0995\u09c7 \u0986\u09b0\u09ac\u09bf \u09ac\u09be \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 \u09ab\u09be\u0987\u09b2 \u09b2\u09bf\u0999\u09cd\u0995 \u0995\u09b0\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09a4\u09c7 \u09aa\u09be\u09b0\u09c7\u09a8\u0964")
                                .setPositiveButton("\u09ac\u09be\u0982\u09b2\u09be \u09ab\u09be\u0987\u09b2 \u09b2\u09bf\u0999\u09cd\u0995 \u0995\u09b0\u09c1\u09a8",
                                        new LinkFileClickListener(mainActivity, surahId, otherTrack, (byte) 0))
                                .setNeutralButton("\u0986\u09b0\u09ac\u09bf \u09ab\u09be\u0987\u09b2 \u09b2\u09bf\u0999\u09cd\u0995 \u0995\u09b0\u09c1\u09a8",
                                        new LinkFileClickListener(mainActivity, surahId, otherTrack, (byte) 1))
                                .setNegativeButton(surahFile != null
                                        ? "\u0995\u09cd\u09af\u09be\u09b6 \u09ac\u09be\u0982\u09b2\u09be \u09b6\u09c1\u09a8\u09c1\u09a8"
                                        : cancelLabel, new CachedPlayClickListener(surahFile, mainActivity, surahId)).create()).show();
                    } else {
                        // The online chooser is built in code. Dp values become pixels by
                        // multiplying by density and truncating: at density 2.0, edge is 36 and
                        // gap is 16; at 1.5 they are 27 and 12.
                        float density = mainActivity.getResources().getDisplayMetrics().density;
                        int brandNavy = AppUtils.color(mainActivity, R.color.brand_navy);
                        int brandGold = AppUtils.color(mainActivity, R.color.brand_gold);
                        int brandSepia = AppUtils.color(mainActivity, R.color.brand_sepia);
                        int emeraldSaved = AppUtils.color(mainActivity, R.color.emerald_saved);
                        int textLight = AppUtils.color(mainActivity, R.color.text_light);
                        int textMuted = AppUtils.color(mainActivity, R.color.text_muted);
                        LinearLayout stack = new LinearLayout(mainActivity);
                        // Orientation 1 is vertical, text size unit 2 is SP, and typeface style 1
                        // is bold.
                        stack.setOrientation(1);
                        stack.setBackgroundColor(brandNavy);
                        int edge = (int) (18.0F * density);
                        int gap = (int) (8.0F * density);
                        stack.setPadding(edge, (int) (16.0F * density), edge, gap);
                        TextView header = new TextView(mainActivity);
                        header.setText(title);
                        header.setTextSize(2, 16.5f);
                        header.setTextColor(brandGold);
                        header.setTypeface(header.getTypeface(), 1);
                        stack.addView(header);
                        TextView sub = new TextView(mainActivity);
                        sub.setText("\u0986\u09b0\u09ac\u09bf \u09a4\u09c7\u09b2\u09be\u0993\u09df\u09be\u09a4 \u09ac\u09be \u09ae\u09be\u09a8\u09c1\u09b7\u09c7\u09b0 \u0995\u09a3\u09cd\u09a0\u09c7 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6\u09b8\u09b9 MP3 \u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8 (\u09b2\u0982-\u09aa\u09cd\u09b0\u09c7\u09b8 \u0995\u09b0\u09c7\u0993 \u09aa\u09b0\u09c7 \u09aa\u09b0\u09bf\u09ac\u09b0\u09cd\u09a4\u09a8 \u0995\u09b0\u09be \u09af\u09be\u09ac\u09c7):");
                        sub.setTextSize(2, 12.5f);
                        sub.setTextColor(textLight);
                        int smallGap = (int) (4.0F * density);
                        sub.setPadding(0, smallGap, 0, (int) (10.0F * density));
                        stack.addView(sub);
                        DialogHolder subFlag = new DialogHolder();
                        AudioVault vault = mainActivity.vault;
                        if (vault == null) {
                            AppUtils.throwUninitialized("vault");
                            throw null;
                        }
                        // Each saved flag decides both the wording of its row and what its
                        // OfflineOptionClickListener does when tapped.
                        boolean hasArabicDownloaded = vault.contains(surahId, RecitationKind.ARABIC);
                        AudioVault vault2 = mainActivity.vault;
                        if (vault2 == null) {
                            AppUtils.throwUninitialized("vault");
                            throw null;
                        }
                        boolean hasBanglaDownloaded = vault2.contains(surahId, RecitationKind.BANGLA_TRANSLATION);
                        // Four rows are added in a fixed order. The second and fourth rows are the
                        // offline options for BANGLA_TRANSLATION and ARABIC respectively.
                        MainActivity.addOptionRow(mainActivity, stack, density, subFlag, textMuted,
                                "\ud83c\udf99 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6\u09b8\u09b9 \u2014 \u0985\u09a8\u09b2\u09be\u0987\u09a8\u09c7 \u09b6\u09c1\u09a8\u09c1\u09a8 \u0993 \u0995\u09cd\u09af\u09be\u09b6 \u0995\u09b0\u09c1\u09a8",
                                "\u0986\u09b0\u09ac\u09bf \u09a4\u09c7\u09b2\u09be\u0993\u09df\u09be\u09a4 + \u09ae\u09be\u09a8\u09c1\u09b7\u09c7\u09b0 \u0995\u09a3\u09cd\u09a0\u09c7 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 MP3 \u09b8\u09be\u09a5\u09c7 \u09b8\u09be\u09a5\u09c7 \u09ac\u09be\u099c\u09ac\u09c7 \u0993 \u09ac\u09cd\u09af\u09be\u0995\u0997\u09cd\u09b0\u09be\u0989\u09a8\u09cd\u09a1\u09c7 \u0995\u09cd\u09af\u09be\u09b6 \u09b9\u09ac\u09c7\u0964",
                                brandGold, new StreamClickListener(mainActivity, surahId, (byte) 0));
                        // Also the description of the saved Arabic row below
                        String savedDesc = "\u0997\u09cb\u09aa\u09a8 \u09ab\u09cb\u09b2\u09cd\u09a1\u09be\u09b0\u09c7 \u09e7:\u09e7 \u09b2\u09bf\u0999\u09cd\u0995\u09a1 \u0986\u099b\u09c7 \u2014 \u09a8\u09c7\u099f \u099b\u09be\u09dc\u09be\u0987 \u09aa\u09cd\u09b2\u09c7 \u09b9\u09ac\u09c7\u0964";
                        String banglaTitle;
                        String banglaDesc;
                        // The translation row shows saved wording when the vault already holds
                        // that track, and download wording otherwise.
                        if (hasBanglaDownloaded) {
                            banglaTitle = "\u2713 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6\u09b8\u09b9 \u2014 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09c1\u09a8 (\u09b8\u09c7\u09ad\u0995\u09c3\u09a4)";
                            banglaDesc = "\u0997\u09cb\u09aa\u09a8 \u09ab\u09cb\u09b2\u09cd\u09a1\u09be\u09b0\u09c7 \u09e7:\u09e7 \u09b2\u09bf\u0999\u09cd\u0995\u09a1 \u0986\u099b\u09c7 \u2014 \u09a8\u09c7\u099f \u099b\u09be\u09dc\u09be\u0987 \u09aa\u09cd\u09b2\u09c7 \u09b9\u09ac\u09c7\u0964";
                        } else {
                            banglaTitle = "\u2b07 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6\u09b8\u09b9 \u2014 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0993 \u09b8\u09c7\u09ad \u0995\u09b0\u09c1\u09a8";
                            banglaDesc = "\u0997\u09cb\u09aa\u09a8 \u09ab\u09cb\u09b2\u09cd\u09a1\u09be\u09b0\u09c7 (.nomedia) \u09e7:\u09e7 \u09b2\u09bf\u0999\u09cd\u0995 \u09b9\u09df\u09c7 \u09b8\u09c7\u09ad \u09a5\u09be\u0995\u09ac\u09c7 \u2014 \u09aa\u09b0\u09c7 \u0986\u09b0 \u09a8\u09c7\u099f \u09b2\u09be\u0997\u09ac\u09c7 \u09a8\u09be\u0964";
                        }
                        MainActivity.addOptionRow(mainActivity, stack, density, subFlag, textMuted, banglaTitle, banglaDesc, emeraldSaved,
                                new OfflineOptionClickListener(mainActivity, hasBanglaDownloaded, surahId, otherTrack, (byte) 0));
                        MainActivity.addOptionRow(mainActivity, stack, density, subFlag, textMuted,
                                "\u25b6 \u09b6\u09c1\u09a7\u09c1 \u0986\u09b0\u09ac\u09bf \u2014 \u0985\u09a8\u09b2\u09be\u0987\u09a8\u09c7 \u09b6\u09c1\u09a8\u09c1\u09a8 \u0993 \u0995\u09cd\u09af\u09be\u09b6 \u0995\u09b0\u09c1\u09a8",
                                "\u09b8\u09be\u09a5\u09c7 \u09b8\u09be\u09a5\u09c7 \u0986\u09b0\u09ac\u09bf \u09a4\u09c7\u09b2\u09be\u0993\u09df\u09be\u09a4 \u099a\u09be\u09b2\u09c1 \u09b9\u09ac\u09c7 \u0993 \u09ac\u09cd\u09af\u09be\u0995\u0997\u09cd\u09b0\u09be\u0989\u09a8\u09cd\u09a1\u09c7 \u0986\u09df\u09be\u09a4 \u0995\u09cd\u09af\u09be\u09b6 \u09b9\u09a4\u09c7 \u09a5\u09be\u0995\u09ac\u09c7\u0964",
                                brandSepia, new OnlinePlayClickListener(mainActivity, surahId, otherTrack, (byte) 1));
                        String arabicTitle;
                        // savedDesc keeps its saved wording only when Arabic is stored. Otherwise
                        // both the title and the description switch to the download wording.
                        if (hasArabicDownloaded) {
                            arabicTitle = "\u2713 \u09b6\u09c1\u09a7\u09c1 \u0986\u09b0\u09ac\u09bf \u2014 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09c1\u09a8 (\u09b8\u09c7\u09ad\u0995\u09c3\u09a4)";
                        } else {
                            arabicTitle = "\u2b07 \u09b6\u09c1\u09a7\u09c1 \u0986\u09b0\u09ac\u09bf \u2014 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0993 \u09b8\u09c7\u09ad \u0995\u09b0\u09c1\u09a8";
                            savedDesc = "\u0997\u09cb\u09aa\u09a8 \u09ab\u09cb\u09b2\u09cd\u09a1\u09be\u09b0\u09c7 \u0986\u09b0\u09ac\u09bf MP3 \u09e7:\u09e7 \u09b2\u09bf\u0999\u09cd\u0995 \u09b9\u09df\u09c7 \u09b8\u09c7\u09ad \u09a5\u09be\u0995\u09ac\u09c7\u0964";
                        }
                        MainActivity.addOptionRow(mainActivity, stack, density, subFlag, textMuted, arabicTitle, savedDesc, emeraldSaved,
                                new OfflineOptionClickListener(mainActivity, hasArabicDownloaded, surahId, otherTrack, (byte) 1));
                        TextView openFiles = new TextView(mainActivity);
                        openFiles.setText("\u09ab\u09cb\u09a8 \u09a5\u09c7\u0995\u09c7 \u0995\u09be\u09b8\u09cd\u099f\u09ae \u09ac\u09be\u0982\u09b2\u09be/\u0986\u09b0\u09ac\u09bf \u0985\u09a1\u09bf\u0993 \u09b2\u09bf\u0999\u09cd\u0995 \u0995\u09b0\u09a4\u09c7 \u09ad\u09b2\u09cd\u099f \u09a6\u09c7\u0996\u09c1\u09a8");
                        // Gravity 17 centres the text. The link passes the holder on, so it can
                        // reach this dialog once it is set.
                        openFiles.setGravity(17);
                        openFiles.setTextSize(2, 12.0f);
                        openFiles.setTextColor(textMuted);
                        openFiles.setPadding(gap, smallGap, gap, smallGap);
                        openFiles.setOnClickListener(new VaultLinkClickListener(subFlag, mainActivity, (byte) 0));
                        stack.addView(openFiles);
                        // A null listener on the negative button still dismisses the dialog, as
                        // AlertDialog buttons do by default.
                        AlertDialog popup = new AlertDialog.Builder(mainActivity, R.style.Theme_QuraanBd_Dialog)
                                .setView(stack).setNegativeButton("\u09ac\u09be\u09a4\u09bf\u09b2", null).create();
                        subFlag.dialog = popup;
                        // The dialog is recorded as auditDialog so that the next mode 8 call can
                        // dismiss it.
                        mainActivity.auditDialog = popup;
                        popup.show();
                    }
                }
                return unitResult;
            }
            default: {
                // The default branch passes both strings straight to loadAuthUrl on the calling
                // thread.
                String url = (String) obj;
                String fallbacks = (String) obj2;
                int i = MainActivity.DEFAULT_FLAG;
                mainActivity.loadAuthUrl(url, fallbacks);
                return unitResult;
            }
        }
    }
}
