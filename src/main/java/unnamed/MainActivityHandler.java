/*
 * Routes callbacks from file pickers, permission prompts, surah menus and web content to
 * MainActivity actions, with one class serving five callback interfaces. Each instance holds a
 * kind byte fixed at construction, and every interface method switches on it, so an instance
 * answers only the cases its kind selects and other kinds fall into each method's default branch.
 * Work either runs directly, is posted to the UI thread, or is launched as a task in the
 * activity's lifecycle coroutine scope. State is shared through the activity's mutable fields
 * (filePathCallback, the pending link fields, pendingDownload, infoDialog), which the result
 * branches read once and then clear. The largest branch builds a per-surah audio choice dialog
 * whose cards depend on network availability and on which tracks the vault already holds.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.net.Uri;
import android.view.View;
import android.webkit.ValueCallback;
import android.webkit.WebView;
import android.webkit.WebChromeClient;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.core.content.ContextCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnonex.quraanbd.MainActivity;
import com.zalnonex.quraanbd.R;

import java.io.File;
import java.util.ArrayList;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;

/**
 * One small handler type stands in for many lambdas: the caller picks behaviour by passing a kind,
 * and the same kind value means different things in different methods (kind 2 for three strings,
 * kind 4 in onActivityResult, and so on), so a handler must be built with the kind that matches
 * the interface it is registered through.
 */
public final class MainActivityHandler implements Function3, Function2, ActivityResultCallback, SwipeRefreshLayout.OnChildScrollUpCallback, SwipeRefreshLayout.OnRefreshListener {
    /**
     * Branch selector read at the top of each method; it never changes after construction.
     */
    public final byte kind;
    /**
     * Activity whose fields and methods every branch reads or mutates; all handlers for one screen
     * share it, so field changes made here are seen by the activity and by other handlers.
     */
    public final MainActivity activity;

    public MainActivityHandler(MainActivity activity, byte kind) {
        this.kind = kind;
        this.activity = activity;
    }

    /**
     * Receives three strings. Kind 2 forwards three names to the UI thread; every other kind
     * treats them as a surah number, a name and an English name and starts a background export.
     */
    @Override
    public final Object invoke(Object p0, Object p1, Object p2) {
        byte kind = this.kind;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            case 2: {
                String arNamePlain = (String) p0;
                String bnNamePlain = (String) p1;
                String enNamePlain = (String) p2;
                // Calling getClass() on each argument throws NullPointerException right away if
                // any is null, before anything is posted or launched.
                arNamePlain.getClass();
                bnNamePlain.getClass();
                enNamePlain.getClass();
                final MainActivity mainActivity = this.activity;
                // runOnUiThread runs the runnable at once when already on the main thread and
                // otherwise queues it, so this method can be called from any thread.
                mainActivity.runOnUiThread(new UiRunnable(mainActivity, arNamePlain, bnNamePlain, enNamePlain));
                return unit;
            }
            // Any kind other than 2 lands here, so a handler built with an unrelated kind and
            // called through this interface starts an export.
            default: {
                final String surahNumber = (String) p0;
                final String surahName = (String) p1;
                final String surahEnName = (String) p2;
                surahNumber.getClass();
                surahName.getClass();
                surahEnName.getClass();
                final MainActivity mainActivity2 = this.activity;
                // The export task is launched in the activity's lifecycle scope rather than a
                // global one, tying the task to this activity instance.
                LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity2);
                // Work goes to the background dispatcher so the export does not run on the main
                // thread; the method still returns Unit at once without waiting for the
                // task.
                BuildersKt.launch(scope, Dispatchers.getIO(), CoroutineStart.DEFAULT, new MediaExportTask(mainActivity2, surahNumber, surahName, surahEnName, (byte) 0));
                return unit;
            }
        }
    }

    /**
     * Receives activity results and permission answers. Kind 4 completes a WebView file chooser,
     * kind 7 imports a picked audio file for a pending surah, kind 10 starts downloading all
     * surahs, and any other kind resolves a pending download after a permission answer.
     */
    @Override
    public final void onActivityResult(Object result) {
        byte kind = this.kind;
        final MainActivity activity = this.activity;
        switch (kind) {
            // Cast and null-check first, so a null result throws before the stored WebView
            // callback is touched.
            case 4: {
                ActivityResult chooserResult = (ActivityResult) result;
                chooserResult.getClass();
                // The platform helper turns the chooser's result code and intent into a Uri array;
                // for a cancelled or empty pick it can yield null, which is still delivered so the
                // page's pending file input is released.
                Uri[] parseResult = WebChromeClient.FileChooserParams.parseResult(chooserResult.getResultCode(), chooserResult.getData());
                ValueCallback<Uri[]> valueCallback = activity.filePathCallback;
                if (valueCallback != null) {
                    valueCallback.onReceiveValue(parseResult);
                }
                // The callback is cleared even when it was null, so a later result can never
                // deliver a second value to the same WebView request.
                activity.filePathCallback = null;
                return;
            }

            // Every pending field is copied into a local first, because the next lines reset them
            // and the import task needs the values that were current when the picker was opened.
            case 7: {
                final Uri uri = (Uri) result;
                final MainActivity activity2 = this.activity;
                // pendingSurah is null when no link request is open; in that case nothing is
                // imported below.
                final Integer surah = activity2.pendingSurah;
                final TrackMode mode = activity2.pendingTrackMode;
                final boolean play = activity2.pendingPlay;
                final int callbackId = activity2.pendingCallbackId;
                // Clear the pending link request before importing the picked file
                activity2.pendingSurah = null;
                activity2.pendingTrackMode = TrackMode.ARABIC;
                activity2.pendingPlay = false;
                activity2.pendingCallbackId = 0;

                // This check comes after the reset on purpose: a cancelled pick (uri null) still
                // clears the pending state. Example: pendingSurah 18 with uri null resets all four
                // fields and returns without launching.
                if (uri == null || surah == null) {
                    return;
                }
                // The task gets the snapshot values (surah, track mode, play flag, callback id),
                // not the fields, which now hold their defaults.
                final LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity2);
                BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImportSurahAudioTask(activity2, surah, uri, mode, play, callbackId));
                return;
            }

            // The Boolean is cast and null-checked only; the download of every surah starts
            // whatever its value is, using the activity's current trackMode.
            case 10: {
                ((Boolean) result).getClass();
                activity.downloadAllSurahs(activity.trackMode);
                return;
            }

            // Boolean result of a permission request. The pending download is consumed exactly
            // once: it is cleared before acting, so a repeated callback finds null and does
            // nothing.
            default: {
                boolean writeOk = (Boolean) result;
                PendingPermission pending = activity.pendingDownload;
                if (pending != null) {
                    activity.pendingDownload = null;
                    // With write access the download runs in the app; without it the target is
                    // handed to openExternal instead, so the user still gets the file by another
                    // route.
                    if (writeOk) {
                        activity.startDownload(pending);
                        return;
                    } else {
                        activity.openExternal(pending.target);
                        return;
                    }
                }
                return;
            }
        }
    }

    /**
     * Receives two values whose types depend on kind: a surah entry with optional offline info
     * (kinds 0 and 1), a surah and ayah number (5), a surah number and track mode (6), or two URLs
     * (default).
     */
    @Override
    public final Object invoke(Object p0, Object p1) {
        byte kind = this.kind;
        MainActivity activity = this.activity;
        Unit unit = Unit.INSTANCE;
        switch (kind) {
            // Tap on a surah row: a non-null AudioFileMeta means a local copy exists, so it plays
            // offline; null means it is downloaded first.
            case 0: {
                final SurahEntry s2 = (SurahEntry) p0;
                final AudioFileMeta info2 = (AudioFileMeta) p1;
                s2.getClass();
                if (info2 != null) {
                    SurahPlayer player = activity.offlinePlayer;
                    // If offlinePlayer was never set, the helper is called and then throw null
                    // ends the branch with an exception either way, so play below never runs on a
                    // null player.
                    if (player == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
                        throw null;
                    }
                    // Starts at position 0L with no ayah or extra arguments, using the activity's
                    // current trackMode.
                    player.play(s2.number, null, false, 0L, null, activity.trackMode);
                } else {
                    activity.downloadSurah(s2.number, activity.trackMode, null);
                }
                return unit;
            }

            // Long-press menu for a surah. The offline-only entries are added only when info is
            // non-null, so the list has 6 entries with info and 3 without.
            case 1: {
                final SurahEntry s = (SurahEntry) p0;
                final AudioFileMeta info = (AudioFileMeta) p1;
                s.getClass();
                final byte number = s.number;
                final TrackMode trackMode = activity.trackMode;
                // The initial capacity of 10 only sizes the buffer; at most six entries are added.
                final ArrayList items = new ArrayList(10);
                if (info != null) {
                    items.add("\u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09c1\u09a8 ("
                            + info.filename + ")");
                }
                items.add("\u0985\u09a8\u09b2\u09be\u0987\u09a8 \u09a5\u09c7\u0995\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 / \u0986\u09aa\u09a1\u09c7\u099f \u0995\u09b0\u09c1\u09a8");
                items.add("\u09ab\u09cb\u09a8 \u09a5\u09c7\u0995\u09c7 \u0995\u09be\u09b8\u09cd\u099f\u09ae \u0985\u09a1\u09bf\u0993 \u09b2\u09bf\u0999\u09cd\u0995 \u0995\u09b0\u09c1\u09a8 (MP3/M4A/OGG)");
                if (info != null) {
                    items.add("SHA-256 \u09b9\u09cd\u09af\u09be\u09b6 \u0993 \u09b2\u09bf\u0999\u09cd\u0995 \u09af\u09be\u099a\u09be\u0987 \u0995\u09b0\u09c1\u09a8");
                }
                // The surah number is a byte, so it is widened to int to print as a plain decimal
                // in the label.
                items.add("READER.EXAMPLE \u0993\u09df\u09c7\u09ac\u09b8\u09be\u0987\u099f\u09c7 \u0996\u09c1\u09b2\u09c1\u09a8 (/surah/"
                        + (int) number + ")");
                if (info != null) {
                    items.add("\u09ad\u09b2\u09cd\u099f \u09a5\u09c7\u0995\u09c7 \u09ae\u09c1\u099b\u09c7 \u09ab\u09c7\u09b2\u09c1\u09a8");
                }
                // The finished list is both turned into the dialog's item array and handed to the
                // click listener, so labels and what the listener receives come from the same
                // list.
                final ArrayList options = items;
                final MainActivity mainActivity2 = activity;

                // Title joins the formatted surah number, the Bengali name and the English name in
                // brackets.
                String title = TextUtilsKt.toBanglaDigits(String.valueOf(number)) + ". " + s.bnName + " (" + s.enName + ")";
                // The mode is captured now, so a later change to activity.trackMode does not
                // affect the choice made from this menu.
                new AlertDialog.Builder(mainActivity2, R.style.Theme_QuraanBd_Dialog).setTitle(title)
                        .setItems((CharSequence[]) options.toArray(new String[0]), new ItemClickListener(options, mainActivity2, s, trackMode)).show();
                return unit;
            }

            // Builds the audio choice dialog for one surah and ayah: a title, a hint, a column of
            // tappable cards chosen from what is saved, cached and reachable, a help line, and a
            // cancel button.
            case 5: {
                final int surahNumber = (Integer) p0;
                final int ayahNumber = (Integer) p1;
                final MainActivity mainActivity = this.activity;
                // Showing a dialog on a finishing or destroyed activity fails, so the whole build
                // is skipped then and UnitResult is still returned.
                if (!mainActivity.isFinishing() && !mainActivity.isDestroyed()) {
                    Dialog dialog = mainActivity.infoDialog;
                    // Any earlier info dialog is dismissed so at most one is open; the new one
                    // replaces it in infoDialog below.
                    if (dialog != null) {
                        dialog.dismiss();
                    }
                    // When the number has no SurahEntry, the title falls back to a fixed prefix
                    // joined with the number instead of a Bengali name.
                    final SurahEntry surv = SurahUtils.getSurah(surahNumber);
                    String title = TextUtilsKt.toBanglaDigits(String.valueOf(surahNumber)) + ". "
                            + (surv != null ? surv.bnName : "\u09b8\u09c2\u09b0\u09be " + surahNumber);
                    OfflineCache cache = mainActivity.webCache;
                    if (cache == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("webCache");
                        throw null;
                    }
                    // Network state is read once, so all cards reflect the same online or offline
                    // answer even if the connection changes while the dialog is built.
                    final boolean onlineAvailable = cache.isNetworkAvailable();
                    // Sizes are in dp and are multiplied by density to get pixels; at density 2.0
                    // the 18/16/18/8 dp padding becomes 36/32/36/16 px.
                    final float density = mainActivity.getResources().getDisplayMetrics().density;
                    final int navy = ContextCompat.getColor(mainActivity, R.color.brand_navy);
                    final int gold = ContextCompat.getColor(mainActivity, R.color.brand_gold);
                    final int sepia = ContextCompat.getColor(mainActivity, R.color.brand_sepia);
                    final int emerald = ContextCompat.getColor(mainActivity, R.color.emerald_saved);
                    final int light = ContextCompat.getColor(mainActivity, R.color.text_light);
                    final int muted = ContextCompat.getColor(mainActivity, R.color.text_muted);
                    LinearLayout layout = new LinearLayout(mainActivity);
                    // Orientation 1 is LinearLayout.VERTICAL, so cards stack top to bottom.
                    layout.setOrientation(1);
                    layout.setBackgroundColor(navy);
                    layout.setPadding((int) (18 * density), (int) (16 * density), (int) (18 * density), (int) (8 * density));
                    TextView titleView = new TextView(mainActivity);
                    titleView.setText(title);
                    // Unit 2 is TypedValue.COMPLEX_UNIT_SP, so text follows the user's font scale;
                    // style 1 below is Typeface.BOLD.
                    titleView.setTextSize(2, 16.5f);
                    titleView.setTextColor(gold);
                    titleView.setTypeface(titleView.getTypeface(), 1);
                    layout.addView(titleView);
                    TextView hint = new TextView(mainActivity);
                    hint.setText(onlineAvailable
                            ? "\u0986\u09aa\u09a8\u09bf \u0995\u09cb\u09a8 \u0985\u09a1\u09bf\u0993 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09a4\u09c7 \u099a\u09be\u09a8 \u09a4\u09be \u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09a8:"
                            : "\u0985\u09ab\u09b2\u09be\u0987\u09a8 \u09ae\u09cb\u09a1 \u2014 \u09b8\u0982\u09b0\u0995\u09cd\u09b7\u09bf\u09a4 \u0985\u09a1\u09bf\u0993 \u09ac\u09c7\u099b\u09c7 \u09a8\u09bf\u09df\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09c1\u09a8:");
                    hint.setTextSize(2, 12.5f);
                    hint.setTextColor(light);
                    hint.setPadding(0, (int) (4 * density), 0, (int) (10 * density));
                    layout.addView(hint);
                    // One holder is shared by every card and by the help text; it is created empty
                    // because the dialog it will hold does not exist until create() runs.
                    final DialogHolder holder = new DialogHolder();

                    AudioVault vault = mainActivity.vault;
                    if (vault == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vault");
                        throw null;
                    }
                    // Three vault lookups tell whether the Arabic, Bangla-with-translation and
                    // Bangla-only tracks are already saved for this surah.
                    boolean cachedAudio = vault.isSurahAvailable(surahNumber, TrackMode.ARABIC);
                    AudioVault vault2 = mainActivity.vault;
                    if (vault2 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vault");
                        throw null;
                    }
                    TrackMode acc3 = TrackMode.BANGLA_TRANSLATION;
                    boolean banRecitation = vault2.isSurahAvailable(surahNumber, acc3);
                    AudioVault vault3 = mainActivity.vault;
                    if (vault3 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vault");
                        throw null;
                    }
                    TrackMode acc2 = TrackMode.BANGLA_ONLY;
                    boolean banMurattal = vault3.isSurahAvailable(surahNumber, acc2);
                    AudioVault vault4 = mainActivity.vault;
                    if (vault4 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vault");
                        throw null;
                    }
                    // Cached files are looked up for the two Bangla tracks only; they are used
                    // just when a track is not saved and the device is offline.
                    File f4 = vault4.findCachedFile(surahNumber, acc2);
                    AudioVault vault5 = mainActivity.vault;
                    if (vault5 == null) {
                        Intrinsics.throwUninitializedPropertyAccessException("vault");
                        throw null;
                    }
                    File f3 = vault5.findCachedFile(surahNumber, acc3);
                    // Bangla-only track: saved gives one play card; offline and unsaved gives a
                    // cache card only if a cached file exists; online and unsaved gives a stream
                    // card and a download card.
                    if (banMurattal) {
                        MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                "\u25b6 \u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 \u2014 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09c1\u09a8 (\u09b8\u09c7\u09ad\u0995\u09c3\u09a4)",
                                "\u0997\u09cb\u09aa\u09a8 \u09ab\u09cb\u09b2\u09cd\u09a1\u09be\u09b0\u09c7 \u09e7:\u09e7 \u09b2\u09bf\u0999\u09cd\u0995\u09a1 \u0986\u099b\u09c7 \u2014 \u09a8\u09c7\u099f \u099b\u09be\u09dc\u09be\u0987 \u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 \u09ac\u09be\u099c\u09ac\u09c7\u0964",
                                emerald, new LanguageTask(mainActivity, surahNumber, (byte) 0));
                    } else if (!onlineAvailable) {
                        // Offline with no saved and no cached copy adds nothing here; the link
                        // card further down covers that case.
                        if (f4 != null) {
                            MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                    "\u25b6 \u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 \u2014 \u0995\u09cd\u09af\u09be\u09b6 \u09a5\u09c7\u0995\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09c1\u09a8",
                                    "\u0986\u0997\u09c7 \u09b8\u09cd\u099f\u09cd\u09b0\u09bf\u09ae \u0995\u09b0\u09be \u0995\u09cd\u09af\u09be\u09b6 \u0985\u09a1\u09bf\u0993 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u099a\u09b2\u09ac\u09c7\u0964",
                                    gold, new LanguageTask(mainActivity, surahNumber, (byte) 1));
                        }
                    } else {
                        MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                "\ud83c\udf99 \u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 \u2014 \u0985\u09a8\u09b2\u09be\u0987\u09a8\u09c7 \u09b6\u09c1\u09a8\u09c1\u09a8 \u0993 \u0995\u09cd\u09af\u09be\u09b6 \u0995\u09b0\u09c1\u09a8",
                                "\u0986\u09b0\u09ac\u09bf \u09a4\u09bf\u09b2\u09be\u0993\u09df\u09be\u09a4 \u099b\u09be\u09dc\u09be\u0987 \u09b6\u09c1\u09a7\u09c1 \u09ae\u09be\u09a8\u09c1\u09b7\u09c7\u09b0 \u0995\u09a3\u09cd\u09a0\u09c7 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 MP3 \u099a\u09b2\u09ac\u09c7 \u0993 \u0995\u09cd\u09af\u09be\u09b6 \u09b9\u09ac\u09c7\u0964",
                                gold, new LanguageTask(mainActivity, surahNumber, (byte) 2));
                        MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                "\u2b07 \u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 \u2014 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0993 \u09b8\u09c7\u09ad \u0995\u09b0\u09c1\u09a8",
                                "\u0995\u09ae \u09b8\u09be\u0987\u099c \u2022 \u0997\u09cb\u09aa\u09a8 \u09ab\u09cb\u09b2\u09cd\u09a1\u09be\u09b0\u09c7 (.nomedia) \u09e7:\u09e7 \u09b2\u09bf\u0999\u09cd\u0995 \u09b9\u09df\u09c7 \u09b8\u09c7\u09ad \u09a5\u09be\u0995\u09ac\u09c7\u0964",
                                emerald, new ActionTask(mainActivity, surahNumber, ayahNumber, (byte) 4));
                    }
                    // Bangla-with-translation track follows the same three-way rule as the
                    // Bangla-only one, with its own task codes and the sepia colour for cache and
                    // stream cards.
                    if (banRecitation) {
                        MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                "\u25b6 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6\u09b8\u09b9 (\u0986\u09b0\u09ac\u09bf+\u09ac\u09be\u0982\u09b2\u09be) \u2014 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09c1\u09a8 (\u09b8\u09c7\u09ad\u0995\u09c3\u09a4)",
                                "\u0997\u09cb\u09aa\u09a8 \u09ab\u09cb\u09b2\u09cd\u09a1\u09be\u09b0\u09c7 \u09e7:\u09e7 \u09b2\u09bf\u0999\u09cd\u0995\u09a1 \u0986\u099b\u09c7 \u2014 \u0986\u09b0\u09ac\u09bf \u09a4\u09bf\u09b2\u09be\u0993\u09df\u09be\u09a4 \u0993 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 \u09ac\u09be\u099c\u09ac\u09c7\u0964",
                                emerald, new LanguageTask(mainActivity, surahNumber, (byte) 3));
                    } else if (!onlineAvailable) {
                        // No cached-file card exists for the Arabic track, unlike the two Bangla
                        // tracks.
                        if (f3 != null) {
                            MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                    "\u25b6 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6\u09b8\u09b9 \u2014 \u0995\u09cd\u09af\u09be\u09b6 \u09a5\u09c7\u0995\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09c1\u09a8",
                                    "\u0986\u0997\u09c7 \u09b8\u09cd\u099f\u09cd\u09b0\u09bf\u09ae \u0995\u09b0\u09be \u0995\u09cd\u09af\u09be\u09b6 \u0985\u09a1\u09bf\u0993 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u099a\u09b2\u09ac\u09c7\u0964",
                                    sepia, new LanguageTask(mainActivity, surahNumber, (byte) 4));
                        }
                    } else {
                        MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                "\ud83c\udf99 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6\u09b8\u09b9 (\u0986\u09b0\u09ac\u09bf+\u09ac\u09be\u0982\u09b2\u09be) \u2014 \u0985\u09a8\u09b2\u09be\u0987\u09a8\u09c7 \u09b6\u09c1\u09a8\u09c1\u09a8 \u0993 \u0995\u09cd\u09af\u09be\u09b6 \u0995\u09b0\u09c1\u09a8",
                                "\u0986\u09b0\u09ac\u09bf \u09a4\u09c7\u09b2\u09be\u0993\u09df\u09be\u09a4 + \u09ae\u09be\u09a8\u09c1\u09b7\u09c7\u09b0 \u0995\u09a3\u09cd\u09a0\u09c7 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 MP3 \u09b8\u09be\u09a5\u09c7 \u09b8\u09be\u09a5\u09c7 \u09ac\u09be\u099c\u09ac\u09c7 \u0993 \u09ac\u09cd\u09af\u09be\u0995\u0997\u09cd\u09b0\u09be\u0989\u09a8\u09cd\u09a1\u09c7 \u0995\u09cd\u09af\u09be\u09b6 \u09b9\u09ac\u09c7\u0964",
                                sepia, new LanguageTask(mainActivity, surahNumber, (byte) 5));
                        MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                "\u2b07 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6\u09b8\u09b9 \u2014 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0993 \u09b8\u09c7\u09ad \u0995\u09b0\u09c1\u09a8",
                                "\u0997\u09cb\u09aa\u09a8 \u09ab\u09cb\u09b2\u09cd\u09a1\u09be\u09b0\u09c7 (.nomedia) \u09e7:\u09e7 \u09b2\u09bf\u0999\u09cd\u0995 \u09b9\u09df\u09c7 \u09b8\u09c7\u09ad \u09a5\u09be\u0995\u09ac\u09c7 \u2014 \u09aa\u09b0\u09c7 \u0986\u09b0 \u09a8\u09c7\u099f \u09b2\u09be\u0997\u09ac\u09c7 \u09a8\u09be\u0964",
                                emerald, new ActionTask(mainActivity, surahNumber, ayahNumber, (byte) 5));
                    }
                    // Arabic track: saved gives one play card and online gives stream and download
                    // cards; offline and unsaved adds nothing here.
                    if (cachedAudio) {
                        MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                "\u25b6 \u09b6\u09c1\u09a7\u09c1 \u0986\u09b0\u09ac\u09bf \u09a4\u09bf\u09b2\u09be\u0993\u09df\u09be\u09a4 \u2014 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09aa\u09cd\u09b2\u09c7 \u0995\u09b0\u09c1\u09a8 (\u09b8\u09c7\u09ad\u0995\u09c3\u09a4)",
                                "\u0997\u09cb\u09aa\u09a8 \u09ab\u09cb\u09b2\u09cd\u09a1\u09be\u09b0\u09c7 \u0986\u09b0\u09ac\u09bf MP3 \u09e7:\u09e7 \u09b2\u09bf\u0999\u09cd\u0995\u09a1 \u0986\u099b\u09c7 \u2014 \u09a8\u09c7\u099f \u099b\u09be\u09dc\u09be\u0987 \u09aa\u09cd\u09b2\u09c7 \u09b9\u09ac\u09c7\u0964",
                                emerald, new ActionTask(mainActivity, surahNumber, ayahNumber, (byte) 6));
                    } else if (onlineAvailable) {
                        MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                "\u25b6 \u09b6\u09c1\u09a7\u09c1 \u0986\u09b0\u09ac\u09bf \u2014 \u0985\u09a8\u09b2\u09be\u0987\u09a8\u09c7 \u09b6\u09c1\u09a8\u09c1\u09a8 \u0993 \u0995\u09cd\u09af\u09be\u09b6 \u0995\u09b0\u09c1\u09a8",
                                "\u09b8\u09be\u09a5\u09c7 \u09b8\u09be\u09a5\u09c7 \u0986\u09b0\u09ac\u09bf \u09a4\u09c7\u09b2\u09be\u0993\u09df\u09be\u09a4 \u099a\u09be\u09b2\u09c1 \u09b9\u09ac\u09c7 \u0993 \u09ac\u09cd\u09af\u09be\u0995\u0997\u09cd\u09b0\u09be\u0989\u09a8\u09cd\u09a1\u09c7 \u0986\u09df\u09be\u09a4 \u0995\u09cd\u09af\u09be\u09b6 \u09b9\u09a4\u09c7 \u09a5\u09be\u0995\u09ac\u09c7\u0964",
                                sepia, new ActionTask(mainActivity, surahNumber, ayahNumber, (byte) 7));
                        MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                "\u2b07 \u09b6\u09c1\u09a7\u09c1 \u0986\u09b0\u09ac\u09bf \u2014 \u0985\u09ab\u09b2\u09be\u0987\u09a8\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0993 \u09b8\u09c7\u09ad \u0995\u09b0\u09c1\u09a8",
                                "\u0997\u09cb\u09aa\u09a8 \u09ab\u09cb\u09b2\u09cd\u09a1\u09be\u09b0\u09c7 \u0986\u09b0\u09ac\u09bf MP3 \u09e7:\u09e7 \u09b2\u09bf\u0999\u09cd\u0995 \u09b9\u09df\u09c7 \u09b8\u09c7\u09ad \u09a5\u09be\u0995\u09ac\u09c7\u0964",
                                emerald, new ActionTask(mainActivity, surahNumber, ayahNumber, (byte) 0));
                    }
                    // Offer linking local files only while offline and something is still missing
                    if (!onlineAvailable && (!banMurattal || !banRecitation || !cachedAudio)) {
                        // Each missing track gets its own link card. Example: offline with only
                        // Arabic saved adds two cards, one per Bangla track. Online, this block
                        // adds nothing even when tracks are missing.
                        if (!banMurattal) {
                            MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                    "\ud83d\udcc2 \u09ab\u09cb\u09a8 \u09a5\u09c7\u0995\u09c7 \u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6 \u09b2\u09bf\u0999\u09cd\u0995 \u0995\u09b0\u09c1\u09a8",
                                    "\u09a1\u09bf\u09ad\u09be\u0987\u09b8 \u09ae\u09c7\u09ae\u09cb\u09b0\u09bf \u09a5\u09c7\u0995\u09c7 \u0985\u09a1\u09bf\u0993 \u09ab\u09be\u0987\u09b2 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8\u0964",
                                    light, new ActionTask(mainActivity, surahNumber, ayahNumber, (byte) 1));
                        }
                        if (!banRecitation) {
                            MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                    "\ud83d\udcc2 \u09ab\u09cb\u09a8 \u09a5\u09c7\u0995\u09c7 \u09ac\u09be\u0982\u09b2\u09be+\u0986\u09b0\u09ac\u09bf \u0985\u09a1\u09bf\u0993 \u09b2\u09bf\u0999\u09cd\u0995 \u0995\u09b0\u09c1\u09a8",
                                    "\u09a1\u09bf\u09ad\u09be\u0987\u09b8 \u09ae\u09c7\u09ae\u09cb\u09b0\u09bf \u09a5\u09c7\u0995\u09c7 \u0985\u09a1\u09bf\u0993 \u09ab\u09be\u0987\u09b2 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8\u0964",
                                    light, new ActionTask(mainActivity, surahNumber, ayahNumber, (byte) 2));
                        }
                        if (!cachedAudio) {
                            MainActivity.addClickableCard(mainActivity, layout, density, holder, muted,
                                    "\ud83d\udcc2 \u09ab\u09cb\u09a8 \u09a5\u09c7\u0995\u09c7 \u09b6\u09c1\u09a7\u09c1 \u0986\u09b0\u09ac\u09bf \u0985\u09a1\u09bf\u0993 \u09b2\u09bf\u0999\u09cd\u0995 \u0995\u09b0\u09c1\u09a8",
                                    "\u09a1\u09bf\u09ad\u09be\u0987\u09b8 \u09ae\u09c7\u09ae\u09cb\u09b0\u09bf \u09a5\u09c7\u0995\u09c7 \u0985\u09a1\u09bf\u0993 \u09ab\u09be\u0987\u09b2 \u09a8\u09bf\u09b0\u09cd\u09ac\u09be\u099a\u09a8 \u0995\u09b0\u09c1\u09a8\u0964",
                                    light, new ActionTask(mainActivity, surahNumber, ayahNumber, (byte) 3));
                        }
                    }
                    // A centred help line (gravity 17 is Gravity.CENTER) at the bottom; its click
                    // handler also gets the holder so it can reach the finished dialog.
                    TextView helpText = new TextView(mainActivity);
                    helpText.setText("\u09ab\u09cb\u09a8 \u09a5\u09c7\u0995\u09c7 \u0995\u09be\u09b8\u09cd\u099f\u09ae \u09ac\u09be\u0982\u09b2\u09be/\u0986\u09b0\u09ac\u09bf \u0985\u09a1\u09bf\u0993 \u09b2\u09bf\u0999\u09cd\u0995 \u09ac\u09be \u09ae\u09cd\u09af\u09be\u09a8\u09c7\u099c \u0995\u09b0\u09a4\u09c7 \u09ad\u09b2\u09cd\u099f \u09a6\u09c7\u0996\u09c1\u09a8");
                    helpText.setGravity(17);
                    helpText.setTextSize(2, 12.0f);
                    helpText.setTextColor(muted);
                    helpText.setPadding((int) (8 * density), (int) (4 * density), (int) (8 * density), (int) (4 * density));
                    helpText.setOnClickListener(new ViewClickListener(holder, mainActivity, (byte) 0));
                    layout.addView(helpText);
                    ScrollView scroll = new ScrollView(mainActivity);
                    scroll.setBackgroundColor(navy);
                    scroll.addView(layout);
                    // The column goes inside a ScrollView so a long list of cards stays reachable
                    // on small screens; the negative button has no listener, so tapping it only
                    // closes the dialog.
                    AlertDialog dialog2 = new AlertDialog.Builder(mainActivity, R.style.Theme_QuraanBd_Dialog).setView(scroll)
                            .setNegativeButton("\u09ac\u09be\u09a4\u09bf\u09b2", null).create();
                    dialog2.getClass();
                    // The holder is filled before show(), so the dialog is in place before any
                    // card or the help line can be tapped.
                    holder.dialog = dialog2;
                    // Stored on the activity so the next call to this branch can dismiss it first.
                    mainActivity.infoDialog = dialog2;
                    dialog2.show();
                }
                return unit;
            }
            // Plays a surah in a chosen track and first saves that track as the preferred one,
            // skipped when the activity is finishing or destroyed.
            case 6: {
                int surahNumber2 = (Integer) p0;
                TrackMode firstArg = (TrackMode) p1;
                firstArg.getClass();

                if (!activity.isFinishing() && !activity.isDestroyed()) {
                    activity.savePreferredTrack(firstArg);
                    activity.playSurah(surahNumber2, firstArg);
                }
                return unit;
            }
            // Any other kind gets a pair of URLs and opens the first in another app; only the
            // first is null-checked.
            default: {
                String arUrl = (String) p0;
                String bnUrl = (String) p1;
                arUrl.getClass();
                activity.openExternal(arUrl);
                return unit;
            }
        }
    }

    /** Kind 8: pull-to-refresh starts only when the page is scrolled to its top. */
    @Override
    public final boolean canChildScrollUp(SwipeRefreshLayout parent, View child) {
        WebView webView = this.activity.webView;
        return webView != null && webView.getScrollY() > 0;
    }

    /** Kind 9: pull-to-refresh reloads the page, as the reload button does on the web side. */
    @Override
    public final void onRefresh() {
        MainActivity activity = this.activity;
        activity.offlineShown = false;
        activity.syncNetworkState();
        activity.hideOfflineOverlay();
        activity.webView.reload();
    }

    /** Kind 12: an ID token from Credential Manager completes the page's sign-in. */
    public final void onGoogleIdToken(String idToken, String state) {
        this.activity.completeGoogleSignIn(idToken, state);
    }
}
