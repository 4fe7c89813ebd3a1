/*
 * The activity shows a web page in a WebView next to a native vault pane for offline surah audio,
 * and showVault switches between the two. onCreate builds the vault, player, cache and
 * interceptor, binds every view, configures the WebView with two JavaScript bridges, then restores
 * saved state or loads the link from the intent. Downloads go first to SurahDownloadService and
 * fall back to coroutines in the lifecycle scope held in downloadJob, while playback runs through
 * SurahPlayer and playbackJob. The three saved maps, trackMode, filterMode, searchQuery,
 * bulkState and playerState are the shared state that refreshVaultHeader and refreshVaultList
 * draw, and page scripts hear of changes through evaluateJavascript.
 */
package com.zalnonex.quraanbd;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkRequest;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.webkit.CookieManager;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.ComponentActivity;
import androidx.activity.EdgeToEdge;
import androidx.activity.SystemBarStyle;
import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsControllerCompat;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalnonex.quraanbd.vault.SurahDownloadService;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CancellationException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import android.util.Pair;

import kotlin.NoWhenBranchMatchedException;
import kotlin.collections.CollectionsKt;
import kotlin.collections.MapsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.MatchResult;
import kotlin.text.Regex;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

import unnamed.ActivityScopes;
import unnamed.AndroidBridge;
import unnamed.ApiAssertions;
import unnamed.AudioFileMeta;
import unnamed.AudioInterceptor;
import unnamed.AudioUrlRepository;
import unnamed.AudioVault;
import unnamed.AuthFlowCoroutine;
import unnamed.AuthUtils;
import unnamed.BackPressCallback;
import unnamed.BulkDownloadNotifier;
import unnamed.BulkDownloadState;
import unnamed.BulkSurahDownloader;
import unnamed.CacheClearTask;
import unnamed.ClickHandler;
import unnamed.DialogHolder;
import unnamed.DismissAndRun;
import unnamed.DownloadCheckCoroutine;
import unnamed.DownloadListener;
import unnamed.DownloadSurahDialogTask;
import unnamed.ExportResult;
import unnamed.GoogleAuthResult;
import unnamed.GoogleSignInHelper;
import unnamed.Hosts;
import unnamed.JobKey;
import unnamed.LinkMode;
import unnamed.MainActivityHandler;
import unnamed.MainChromeClient;
import unnamed.MainWebViewClient;
import unnamed.NetworkWatcher;
import unnamed.OfflineCache;
import unnamed.PendingPermission;
import unnamed.PlayAudioCoroutine;
import unnamed.PlaybackEvent;
import unnamed.ProgressCallback;
import unnamed.QuranJsBridge;
import unnamed.SearchWatcher;
import unnamed.SeekBarListener;
import unnamed.SplashEndAction;
import unnamed.SurahEntry;
import unnamed.SurahPlayer;
import unnamed.SurahUtils;
import unnamed.TextUtilsKt;
import unnamed.TrackMode;
import unnamed.UiBuilders;
import unnamed.ValueHolder;
import unnamed.VaultUpdateCallback;
import unnamed.SurahListAdapter;
import unnamed.ViewClickListener;
import unnamed.WebDownloadListener;

public final class MainActivity extends ComponentActivity {
    /** Scratch space for applySystemBarColor's XYZ colour, one array per thread. */
    private static final ThreadLocal TEMP_XYZ = new ThreadLocal();

    /**
     * View fields are filled by findViewById in onCreate and stay null until then. Methods that
     * touch them throw through Intrinsics.throwUninitializedPropertyAccessException when a field
     * is still null, so helpers such as showVault, applySystemBarColor or refreshVaultHeader must
     * not run before onCreate has bound the layout.
     */
    public FrameLayout rootContainer;
    public LinearLayout topToolbar;
    public TextView toolbarTitle;
    public TextView btnNavBack;
    public TextView btnToggleVault;
    public TextView btnReload;
    public TextView btnAbout;
    public TextView btnFullscreen;
    public TextView btnShowToolbar;
    public FrameLayout webPane;
    public LinearLayout vaultPane;
    public SwipeRefreshLayout swipeRefresh;
    public WebView webView;
    public ProgressBar topProgress;
    public TextView vaultSummaryTitle;
    public TextView vaultSummarySub;
    public TextView btnVaultTabArabic;
    public TextView btnVaultTabBangla;
    public TextView btnVaultTabBanglaOnly;
    public LinearLayout bulkProgressBox;
    public TextView bulkStatusText;
    public ProgressBar bulkProgressBar;
    public Button btnDownloadAll114;
    public Button btnAuditVault;
    public LinearLayout offlinePlayerCard;
    public TextView playerSurahTitle;
    public TextView playerBindingMeta;
    public TextView btnPlayerPlayPause;
    public TextView btnPlayerStop;
    public SeekBar playerSeekBar;
    public TextView playerTimeLabel;
    public LinearLayout webMiniPlayerCard;
    public TextView webMiniTitle;
    public TextView webMiniMeta;
    public TextView btnWebMiniPlayPause;
    public TextView btnWebMiniStop;
    public SeekBar webMiniSeekBar;
    public TextView webMiniTimeLabel;
    public EditText vaultSearchInput;
    public TextView btnFilterSaved;
    public ListView vaultListView;
    public FrameLayout splashOverlay;
    public FrameLayout offlineOverlay;
    public TextView offlineDetailText;
    public Button retryButton;
    public Button btnOfflineGoVault;
    public FrameLayout fullscreenContainer;

    /**
     * Collaborators created in onCreate. vault comes from JobKey.vaults for this activity,
     * offlinePlayer wraps it, webCache supplies the network check used before every download and
     * in syncNetworkState, and vaultSource combines vault and webCache.
     */
    public AudioVault vault;
    public SurahPlayer offlinePlayer;
    public OfflineCache webCache;
    public AudioInterceptor vaultSource;
    /**
     * True while the vault pane is showing; showVault writes it before changing any view.
     */
    public boolean vaultMode;
    /**
     * Vault list filter read by refreshVaultList. It starts at 0, which keeps every surah there;
     * other values narrow the list as described in that method.
     */
    public int filterMode;
    /**
     * Selected vault tab. currentSavedMap turns its ordinal into one of the three saved maps,
     * refreshVaultHeader highlights the tab whose mode equals it, and refreshVaultList only marks
     * playing or downloading rows whose track matches it.
     */
    public TrackMode trackMode = TrackMode.ARABIC;
    /**
     * Raw text from the vault search box. refreshVaultList trims it and lowercases it with
     * Locale.ROOT before matching, and an empty result turns the search filter off.
     */
    public String searchQuery = "";
    /**
     * Saved files per track, keyed by surah number with AudioFileMeta values whose size fields are
     * summed for the size labels. All three start as MapsKt.emptyMap(), so every count reads 0
     * until they are replaced, and tab labels show each size over 114.
     */
    public Map arabicSaved = MapsKt.emptyMap();
    public Map banglaArabicSaved = MapsKt.emptyMap();
    public Map banglaOnlySaved = MapsKt.emptyMap();
    public SurahListAdapter vaultAdapter;
    /**
     * Bulk download snapshot. refreshVaultList reads its trackMode, surahNumber and progress to
     * mark the row being downloaded, and refreshVaultHeader leaves the download-all button text
     * untouched while running is true.
     */
    public BulkDownloadState bulkState = new BulkDownloadState(false, null, null, null, 0, 0, null, null, false, 1023);
    /**
     * Latest playback snapshot; its surahNumber marks the playing row in the vault list only when
     * its trackMode equals the selected tab.
     */
    public PlaybackEvent playerState = new PlaybackEvent(null, null, null, null, null, false, false, 0L, 0L, null, 1023);
    /**
     * Set when the splash starts fading or is hidden on restore, so hideSplash runs its animation
     * at most once.
     */
    public boolean splashHidden;
    public boolean offlineShown;
    public String lastUrl;
    public String failedUrl;
    public long lastPosition;
    public PendingPermission pendingDownload;
    /**
     * Slot for the current in-app download coroutine. downloadAllSurahs, downloadSurah and
     * saveSurahOffline each cancel the previous job before storing the new one, so at most one of
     * the downloads launched here runs at a time; onDestroy cancels it.
     */
    public Job downloadJob;
    /**
     * Slot for the coroutine playSurah launches; playSurah, saveSurahOffline and onDestroy cancel
     * it before it is replaced or the activity goes.
     */
    public Job playbackJob;
    /**
     * Pending answer for a file chooser; onDestroy passes it null and clears it so the page is not
     * left waiting.
     */
    public ValueCallback filePathCallback;
    /**
     * These launchers are registered in the constructor, before any lifecycle callback runs, and
     * each routes its result to a MainActivityHandler variant bound to this activity.
     */
    public final ActivityResultLauncher fileChooserLauncher;
    public final ActivityResultLauncher audioPickerLauncher;
    public final ActivityResultLauncher notificationPermissionLauncher;
    public final ActivityResultLauncher storagePermissionLauncher;
    public String pendingState = "";
    /**
     * Progress dialog of saveSurahOffline; replaced on each call after the old one is dismissed,
     * and dismissed again in onDestroy.
     */
    public AlertDialog progressDialog;
    public AlertDialog infoDialog;
    public TrackMode pendingTrackMode = TrackMode.ARABIC;
    /**
     * Registered in onCreate when a ConnectivityManager is available; onDestroy clears the field
     * before unregistering, so a second pass finds null and skips.
     */
    public NetworkWatcher networkCallback;
    /**
     * Last network state recorded by syncNetworkState. It stays null until the first call, which
     * lets that call record the state without firing an online or offline event in the page.
     */
    public Boolean lastOnline;
    public volatile boolean ready = true;
    /**
     * Fullscreen view and its callback, shown inside fullscreenContainer; hideCustomView removes
     * the view, reports it hidden and clears both fields.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Built in the constructor from handlers bound to this activity; interceptUrl passes redirect
     * URIs to it.
     */
    public final GoogleSignInHelper signInHelper;
    public int pendingCallbackId;
    public Integer pendingSurah;
    public Set pendingKeys;
    public boolean pendingPlay;

    public MainActivity() {
        this.fileChooserLauncher = this.registerForActivityResult(new ActivityResultContracts.StartActivityForResult(), new MainActivityHandler(this, (byte) 4));
        this.audioPickerLauncher = this.registerForActivityResult(new ActivityResultContracts.OpenDocument(), new MainActivityHandler(this, (byte) 7));
        this.notificationPermissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainActivityHandler(this, (byte) 10));
        this.storagePermissionLauncher = this.registerForActivityResult(new ActivityResultContracts.RequestPermission(), new MainActivityHandler(this, (byte) 11));
        this.signInHelper = new GoogleSignInHelper(this, new MainActivityHandler(this, (byte) 12), new ProgressCallback(this, (byte) 6), new ProgressCallback(this, (byte) 7));
    }

    /**
     * Builds one tappable card for the about dialog, a bold title in color i2 above a smaller
     * subtitle in color i, and adds it to linearLayout. Sizes are density-independent values times
     * f cast to int, so f = 2.0 gives padding of 24 by 20 pixels and a bottom margin of 16, while
     * f = 2.625 turns 12 × f = 31.5 into 31. A tap goes to a ViewClickListener that holds
     * dialogHolder and action.
     */
    public static final void addClickableCard(MainActivity mainActivity, LinearLayout linearLayout, float f, DialogHolder dialogHolder, int i, String str, String str2, int i2, Function0 action) {
        LinearLayout linearLayout2 = new LinearLayout(mainActivity);
        // Orientation 1 is vertical, so the title and subtitle stack.
        linearLayout2.setOrientation(1);
        linearLayout2.setBackgroundResource(R.drawable.bg_card_offline);
        int i3 = (int) (12.0f * f);
        int i4 = (int) (10.0f * f);
        linearLayout2.setPadding(i3, i4, i3, i4);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.bottomMargin = (int) (8.0f * f);
        linearLayout2.setLayoutParams(layoutParams);
        linearLayout2.setOnClickListener(new ViewClickListener(dialogHolder, action, (byte) 1));
        TextView textView = new TextView(mainActivity);
        textView.setText(str);
        // Unit 2 is sp, so the text follows the user's font scale; typeface style 1 on the next
        // lines is bold.
        textView.setTextSize(2, 13.5f);
        textView.setTextColor(i2);
        textView.setTypeface(textView.getTypeface(), 1);
        linearLayout2.addView(textView);
        TextView textView2 = new TextView(mainActivity);
        textView2.setText(str2);
        textView2.setTextSize(2, 11.5f);
        textView2.setTextColor(i);
        textView2.setPadding(0, (int) (f * 2.0f), 0, 0);
        linearLayout2.addView(textView2);
        linearLayout.addView(linearLayout2);
    }

    /**
     * Starts a download of all 114 surahs for one track. Without a network only a long toast
     * appears. With one, SurahDownloadService is asked to run the DOWNLOAD_ALL_114 action, and the
     * track travels as its enum name in extra_track_mode. The in-app fallback runs
     * BulkSurahDownloader in the lifecycle scope.
     */
    public final void downloadAllSurahs(TrackMode trackMode2) {
        OfflineCache offlineCache = this.webCache;
        // webCache is set in onCreate; reaching this point before then throws rather than skipping
        // the network check.
        if (offlineCache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webCache");
            throw null;
        } else if (!offlineCache.isNetworkAvailable()) {
            Toast.makeText(this,
                    "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09cb\u0997 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0995\u09b0\u09c1\u09a8",
                    Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(this, SurahDownloadService.class);
            intent.setAction("com.zalnonex.quraanbd.DOWNLOAD_ALL_114");
            intent.putExtra("extra_track_mode", trackMode2.name());
            // Falls back to an in-app download when the background service cannot start.
            if (!ActivityScopes.startService(this, intent)) {
                Toast.makeText(this,
                        "\u09ac\u09cd\u09af\u09be\u0995\u0997\u09cd\u09b0\u09be\u0989\u09a8\u09cd\u09a1 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b8\u09be\u09b0\u09cd\u09ad\u09bf\u09b8 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09be \u09af\u09be\u09df\u09a8\u09bf \u2014 \u0987\u09a8-\u0985\u09cd\u09af\u09be\u09aa \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b9\u099a\u09cd\u099b\u09c7",
                        Toast.LENGTH_SHORT).show();
                // The earlier in-app download is cancelled before the new job takes the slot, so
                // two downloads do not run at once.
                Job job2 = this.downloadJob;
                if (job2 != null) {
                    job2.cancel((CancellationException) null);
                }
                LifecycleCoroutineScope n = LifecycleOwnerKt.getLifecycleScope(this);
                this.downloadJob = BuildersKt.launch(n, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BulkSurahDownloader(this, trackMode2));
            }
        }
    }

    /**
     * Downloads surah i in trackMode2, optionally from the URL str. When offline it shows a toast
     * and returns. Otherwise it shows a start toast naming the surah by its bnName, or by a
     * numbered fallback when SurahUtils.getSurah finds no entry, and asks the service to run
     * DOWNLOAD_SURAH. If the service does not start, the work runs in-process with the bulk
     * progress box showing status.
     */
    public final void downloadSurah(int i, TrackMode trackMode2, String str) {
        OfflineCache offlineCache = this.webCache;
        if (offlineCache == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webCache");
            throw null;
        }
        if (!offlineCache.isNetworkAvailable()) {
            Toast.makeText(this,
                    "\u0987\u09a8\u09cd\u099f\u09be\u09b0\u09a8\u09c7\u099f \u09b8\u0982\u09af\u09cb\u0997 \u099a\u09be\u09b2\u09c1 \u0995\u09b0\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u0995\u09b0\u09c1\u09a8",
                    Toast.LENGTH_LONG).show();
            return;
        }
        SurahEntry surah = SurahUtils.getSurah(i);
        // The same name str2 feeds the start toast, the status line and BulkDownloadNotifier, so
        // an unknown number still gets a readable label.
        String str2 = surah != null ? surah.bnName : "\u09b8\u09c2\u09b0\u09be " + i;
        Toast.makeText(this,
                "\u09b8\u09c2\u09b0\u09be " + str2 + " (" + trackMode2.label
                + ") \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b6\u09c1\u09b0\u09c1 \u09b9\u09df\u09c7\u099b\u09c7...",
                Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, SurahDownloadService.class);
        intent.setAction("com.zalnonex.quraanbd.DOWNLOAD_SURAH");
        intent.putExtra("extra_surah_number", i);
        intent.putExtra("extra_track_mode", trackMode2.name());
        // extra_url is only present when a URL was given, so whoever handles the intent must treat
        // it as optional.
        if (str != null) {
            intent.putExtra("extra_url", str);
        }
        // A false result means the service did not start. The same download then runs as
        // BulkDownloadNotifier in the lifecycle scope after the old job is cancelled, and the bulk
        // box is made visible (0), tinted brand_sepia, labelled with the name and reset to
        // progress 0.
        if (!ActivityScopes.startService(this, intent)) {
            Job job2 = this.downloadJob;
            if (job2 != null) {
                job2.cancel((CancellationException) null);
            }
            View view = this.bulkProgressBox;
            if (view == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bulkProgressBox");
                throw null;
            }
            view.setVisibility(0);
            TextView textView = this.bulkStatusText;
            if (textView == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bulkStatusText");
                throw null;
            }
            textView.setTextColor(ContextCompat.getColor(this, R.color.brand_sepia));
            TextView textView2 = this.bulkStatusText;
            if (textView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bulkStatusText");
                throw null;
            }
            textView2.setText("\u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b9\u099a\u09cd\u099b\u09c7: ".concat(str2));
            ProgressBar progressBar = this.bulkProgressBar;
            if (progressBar == null) {
                Intrinsics.throwUninitializedPropertyAccessException("bulkProgressBar");
                throw null;
            }
            progressBar.setProgress(0);
            LifecycleCoroutineScope n = LifecycleOwnerKt.getLifecycleScope(this);
            this.downloadJob = BuildersKt.launch(n, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new BulkDownloadNotifier(this, i, str, trackMode2, str2));
        }
    }

    /**
     * Tells the page whether the surah in the current URL is among the keys of map. The path needs
     * /surah/ followed by one to three digits that end at a word boundary: .../surah/36 and
     * .../surah/36#top both give 36, while .../surah/1234 does not match, since no run of up to
     * three digits there ends at a boundary. With no URL, no match or no parsable number, nothing
     * is sent.
     */
    public final void notifySurahDownloaded(Map map) {
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        String url = webView2.getUrl();
        if (url != null) {
            Pattern pattern = Pattern.compile("/surah/(\\d{1,3})\\b");
            Matcher matcher = pattern.matcher(url);
            MatchResult match = new Regex(matcher.pattern()).find(url, 0);
            if (match != null) {
                List list = match.getGroupValues();
                // Group 1 holds the digits; the size check returns null instead of failing when
                // the group is absent.
                String str = (String) (1 < list.size() ? list.get(1) : null);
                if (str != null) {
                    Integer integer = StringsKt.toIntOrNull(str);
                    if (integer != null) {
                        int intValue = integer;
                        // The boxed Integer is used for the lookup, matching refreshVaultList,
                        // which also looks keys up with Integer.valueOf.
                        boolean containsKey = map.containsKey(integer);
                        WebView webView3 = this.webView;
                        if (webView3 == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("webView");
                            throw null;
                        }
                        // The script checks that the page defines each hook before calling it and
                        // swallows any error, so pages without the hooks are left unchanged.
                        webView3.evaluateJavascript("try { if (typeof window.onSurahAudioDownloaded === 'function') window.onSurahAudioDownloaded("
                                + intValue + ", " + containsKey
                                + "); if (window.__quraanRefreshPlayUi) window.__quraanRefreshPlayUi(); } catch(_) {}",
                                null);
                    }
                }
            }
        }
    }

    /**
     * Paints the root container with color i and picks bar icon contrast from its luminance. Each
     * channel is linearized by the sRGB rule and combined into XYZ in a per-thread scratch array,
     * and only Y decides. Opaque white linearizes every channel to 1.0, so Y is 100 and 1.0 > 0.45
     * turns light bars on, which gives dark icons. Mid gray 128 linearizes each channel to about
     * 0.216, Y is about 21.6, so light bars stay off and the icons stay light.
     */
    public final void applySystemBarColor(int i) {
        FrameLayout frameLayout = this.rootContainer;
        if (frameLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootContainer");
            throw null;
        }
        frameLayout.setBackgroundColor(i);
        // The scratch array is created on first use in each thread and then reused, so later calls
        // allocate nothing.
        ThreadLocal threadLocal = TEMP_XYZ;
        double[] dArr = (double[]) threadLocal.get();
        if (dArr == null) {
            dArr = new double[3];
            threadLocal.set(dArr);
        }
        int red = Color.red(i);
        int green = Color.green(i);
        int blue = Color.blue(i);
        // If the shared array does not have length 3, the method ends in ApiAssertions.fail
        // after the background is already set, without touching the bars.
        if (dArr.length == 3) {
            // sRGB to XYZ; the luminance decides between light and dark bar icons.
            double d3 = red / 255.0;
            if (d3 < 0.04045) {
                d3 = d3 / 12.92;
            } else {
                d3 = Math.pow((d3 + 0.055) / 1.055, 2.4);
            }
            double d4 = green / 255.0;
            if (d4 < 0.04045) {
                d4 = d4 / 12.92;
            } else {
                d4 = Math.pow((d4 + 0.055) / 1.055, 2.4);
            }
            double d5 = blue / 255.0;
            if (d5 < 0.04045) {
                d5 = d5 / 12.92;
            } else {
                d5 = Math.pow((d5 + 0.055) / 1.055, 2.4);
            }
            boolean lightBars = false;
            dArr[0] = (0.1805 * d5 + (0.3576 * d4 + 0.4124 * d3)) * 100.0;
            // Y is relative luminance scaled to 0..100; dividing by 100 below compares it on a
            // 0..1 scale against 0.45.
            double d6 = dArr[1] = (0.0722 * d5 + (0.7152 * d4 + 0.2126 * d3)) * 100.0;
            dArr[2] = (d5 * 0.9505 + (d4 * 0.1192 + d3 * 0.0193)) * 100.0;
            if (d6 / 100.0 > 0.45) {
                lightBars = true;
            }
            Window window = getWindow();
            if (this.rootContainer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("rootContainer");
                throw null;
            }
            // Status and navigation bars always get the same light-bars setting.
            WindowInsetsControllerCompat controller = new WindowInsetsControllerCompat(window, this.rootContainer);
            controller.setAppearanceLightStatusBars(lightBars);
            controller.setAppearanceLightNavigationBars(lightBars);
            return;
        }
        ApiAssertions.fail("outXyz must have a length of 3.");
    }

    /**
     * Redraws the vault tabs and summary from the three saved maps and trackMode. Each tab shows
     * its own count over 114, and the tab whose mode equals trackMode gets the gold pill with navy
     * text while the others get the card background and light text. The summary counts the
     * selected map and sums the size of each AudioFileMeta in it, so files of 3 MB and 5 MB give 8
     * MB through SurahUtils.formatFileSize, followed by the track's folder under
     * .quraan_audio_vault/.
     */
    public final void refreshVaultHeader() {
        int o = ContextCompat.getColor(this, R.color.brand_navy);
        int o2 = ContextCompat.getColor(this, R.color.text_light);
        TextView textView = this.btnVaultTabArabic;
        if (textView == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnVaultTabArabic");
            throw null;
        }
        textView.setText("\u0986\u09b0\u09ac\u09bf (" + this.arabicSaved.size() + "/114)");
        TextView textView2 = this.btnVaultTabBangla;
        if (textView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnVaultTabBangla");
            throw null;
        }
        textView2.setText("\u09ac\u09be\u0982\u09b2\u09be+\u0986\u09b0\u09ac\u09bf (" + this.banglaArabicSaved.size() + "/114)");
        TextView textView3 = this.btnVaultTabBanglaOnly;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnVaultTabBanglaOnly");
            throw null;
        }
        textView3.setText("\u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be (" + this.banglaOnlySaved.size() + "/114)");
        TextView textView4 = this.btnVaultTabArabic;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnVaultTabArabic");
            throw null;
        }
        Pair pair = new Pair(textView4, TrackMode.ARABIC);
        TextView textView5 = this.btnVaultTabBangla;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnVaultTabBangla");
            throw null;
        }
        Pair pair2 = new Pair(textView5, TrackMode.BANGLA_TRANSLATION);
        TextView textView6 = this.btnVaultTabBanglaOnly;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnVaultTabBanglaOnly");
            throw null;
        }
        // The three pairs link each tab view to its mode, so selecting a tab needs only an
        // equality test against trackMode.
        for (Pair pair3 : Arrays.asList(pair, pair2, new Pair(textView6, TrackMode.BANGLA_ONLY))) {
            TextView textView7 = (TextView) pair3.first;
            if (this.trackMode == ((TrackMode) pair3.second)) {
                textView7.setBackgroundResource(R.drawable.bg_pill_gold);
                textView7.setTextColor(o);
            } else {
                textView7.setBackgroundResource(R.drawable.bg_card_offline);
                textView7.setTextColor(o2);
            }
        }
        // currentSavedMap throws NoWhenBranchMatchedException for an ordinal outside 0..2, so a new
        // TrackMode constant needs a branch there first.
        Map t = currentSavedMap();
        Iterator it = t.values().iterator();
        long j = 0;
        while (it.hasNext()) {
            j += ((AudioFileMeta) it.next()).size;
        }
        String str = this.trackMode.label.concat(" \u0985\u09a1\u09bf\u0993 \u09ad\u09b2\u09cd\u099f");
        String str2 = ".quraan_audio_vault/".concat(this.trackMode.folder);
        TextView textView8 = this.vaultSummaryTitle;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vaultSummaryTitle");
            throw null;
        }
        textView8.setText(new StringBuilder(str).append(": ").append(t.size())
                .append(" / \u09e7\u09e7\u09ea \u09b8\u09c2\u09b0\u09be").toString());
        TextView textView9 = this.vaultSummarySub;
        if (textView9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vaultSummarySub");
            throw null;
        }
        textView9.setText("\u09b8\u09be\u0987\u099c: " + SurahUtils.formatFileSize(j) + " \u2022 " + str2 + " (.nomedia)");
        // While a bulk run is active the button text is not overwritten here.
        if (!this.bulkState.running) {
            Button button = this.btnDownloadAll114;
            if (button == null) {
                Intrinsics.throwUninitializedPropertyAccessException("btnDownloadAll114");
                throw null;
            }
            button.setText("\u09b8\u09ac \u09e7\u09e7\u09ea\u099f\u09bf " + this.trackMode.label
                    + " \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1");
        }
    }

    /**
     * Aligns the WebView with current connectivity. Online uses cache mode -1, the default, and
     * offline uses 1, which serves cached resources even when they have expired. A window event
     * fires only when the state differs from the one recorded before: the first call, with
     * lastOnline null, just records; true then false dispatches offline; true then true dispatches
     * nothing.
     */
    public final void syncNetworkState() {
        OfflineCache offlineCache = this.webCache;
        if (offlineCache != null) {
            boolean isNetworkAvailable = offlineCache.isNetworkAvailable();
            WebView webView2 = this.webView;
            if (webView2 != null) {
                // The WebView's own online flag is set too, so navigator.onLine in the page
                // follows the same state.
                webView2.getSettings().setCacheMode(isNetworkAvailable ? -1 : 1);
                WebView webView3 = this.webView;
                if (webView3 != null) {
                    webView3.setNetworkAvailable(isNetworkAvailable);
                    Boolean bool = this.lastOnline;
                    this.lastOnline = Boolean.valueOf(isNetworkAvailable);
                    if (bool != null && !bool.equals(Boolean.valueOf(isNetworkAvailable))) {
                        String str = isNetworkAvailable ? "online" : "offline";
                        WebView webView4 = this.webView;
                        if (webView4 != null) {
                            webView4.evaluateJavascript("try { window.dispatchEvent(new Event('" + str + "')); } catch(_) {}", null);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("webView");
                        throw null;
                    }
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webCache");
            throw null;
        }
    }

    /**
     * Finishes sign-in with ID token str and state str2. It hides the offline overlay and leaves
     * the vault, then, if the current page's host, lowercased with Locale.ROOT, equals one of two
     * fixed hosts, stores the trimmed token and any non-blank cleaned state in both sessionStorage
     * and localStorage under fixed keys. Whether or not it stored them, it then loads the callback
     * URL from AuthUtils.buildAuthUrl stamped with the current time.
     */
    public final void completeGoogleSignIn(String str, String str2) {
        hideOfflineOverlay();
        showVault(false);
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        String url = webView2.getUrl();
        String str4;
        if (url != null) {
            Object obj;
            // A failure while parsing the host is treated as no host, which skips the storage step
            // without stopping sign-in.
            try {
                String host = Uri.parse(url).getHost();
                if (host != null) {
                    obj = host.toLowerCase(Locale.ROOT);
                } else {
                    obj = null;
                }
            } catch (Throwable th) {
                obj = null;
            }
            str4 = (String) obj;
        } else {
            str4 = null;
        }
        if (Intrinsics.areEqual(str4, "www.app-site.example") || Intrinsics.areEqual(str4, "app-site.example")) {
            WebView webView3 = this.webView;
            if (webView3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            // Token and state go through AuthUtils.toJsonString before being spliced into script text,
            // so quotes in them do not break the script.
            String f = AuthUtils.toJsonString(StringsKt.trim((CharSequence) str).toString());
            String g = AuthUtils.sanitizeRedirectPath(str2);
            String str5;
            // State lines are added only when sanitizeRedirectPath returns a non-blank value; otherwise str5
            // is empty and only the token is stored.
            if (g != null && !StringsKt.isBlank(g)) {
                String f2 = AuthUtils.toJsonString(g);
                str5 = "try{sessionStorage.setItem('quran_pending_google_state'," + f2
                        + ");localStorage.setItem('quran_pending_google_state'," + f2 + ");}catch(_){}";
            } else {
                str5 = "";
            }
            webView3.evaluateJavascript("(function(){try{sessionStorage.setItem('quran_pending_google_id_token'," + f
                    + ");localStorage.setItem('quran_pending_google_id_token'," + f + ");}catch(_){}" + str5 + "})();",
                    null);
        }
        String a = AuthUtils.buildAuthUrl(str, str2, System.currentTimeMillis(), 8);
        WebView webView4 = this.webView;
        if (webView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView4.loadUrl(a);
    }

    /**
     * Fades the splash to transparent over 240 ms and then runs SplashEndAction. splashHidden is
     * set before the animation starts, so later calls do nothing even while the fade is still
     * running.
     */
    public final void hideSplash() {
        if (!this.splashHidden) {
            this.splashHidden = true;
            FrameLayout frameLayout = this.splashOverlay;
            if (frameLayout != null) {
                frameLayout.animate().alpha(0.0f).setDuration(240).withEndAction(new SplashEndAction(this, (byte) 0)).start();
                return;
            }
            Intrinsics.throwUninitializedPropertyAccessException("splashOverlay");
            throw null;
        }
    }

    /**
     * Shows a non-cancelable progress dialog while surah i is saved in trackMode2. Both job slots
     * are cancelled and any earlier progress dialog dismissed first, so the new dialog and job
     * replace them. DownloadSurahDialogTask receives the dialog, the progress bar with range
     * 0..100, the message view, the name, the label and i2, and runs in the lifecycle scope; the
     * negative button goes to DownloadListener.
     */
    public final void saveSurahOffline(int i, int i2, TrackMode trackMode2) {
        Job job2 = this.downloadJob;
        if (job2 != null) {
            job2.cancel((CancellationException) null);
        }
        Job job22 = this.playbackJob;
        if (job22 != null) {
            job22.cancel((CancellationException) null);
        }
        Dialog alertDialog = this.progressDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        SurahEntry surah = SurahUtils.getSurah(i);
        String str;
        if (surah != null) {
            str = surah.bnName;
        } else {
            str = "\u09b8\u09c2\u09b0\u09be " + i;
        }
        String label = trackMode2.label;
        float f = getResources().getDisplayMetrics().density;
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setBackgroundColor(ContextCompat.getColor(this, R.color.brand_navy));
        // At density 2.0 the padding is 44 pixels at the sides, 40 at the top and 28 at the
        // bottom.
        int i3 = (int) (22.0f * f);
        linearLayout.setPadding(i3, (int) (20.0f * f), i3, (int) (14.0f * f));
        TextView textView = new TextView(this);
        textView.setText("\u09b8\u09c2\u09b0\u09be " + str + " (" + label
                + ") \u0985\u09ab\u09b2\u09be\u0987\u09a8 \u09ad\u09b2\u09cd\u099f\u09c7 \u09a1\u09be\u0989\u09a8\u09b2\u09cb\u09a1 \u09b9\u099a\u09cd\u099b\u09c7 (0%)...");
        textView.setTextSize(2, 13.5f);
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_light));
        // The horizontal style is requested so setMax and setProgress draw determinate progress
        // rather than a spinner.
        ProgressBar progressBar = new ProgressBar(this, null, android.R.attr.progressBarStyleHorizontal);
        progressBar.setMax(100);
        progressBar.setProgress(0);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(-1, -2);
        layoutParams.topMargin = (int) (12.0f * f);
        progressBar.setLayoutParams(layoutParams);
        TextView textView2 = new TextView(this);
        textView2.setText("\u09b8\u09c7\u09ad \u09b9\u0993\u09df\u09be\u09b0 \u09b8\u09be\u09a5\u09c7 \u09b8\u09be\u09a5\u09c7\u0987 \u09aa\u09cd\u09b2\u09c7 \u09b9\u09ac\u09c7 (.quraan_audio_vault/.nomedia)");
        textView2.setTextSize(2, 11.5f);
        textView2.setTextColor(ContextCompat.getColor(this, R.color.text_muted));
        textView2.setPadding(0, (int) (8.0f * f), 0, 0);
        linearLayout.addView(textView);
        linearLayout.addView(progressBar);
        linearLayout.addView(textView2);
        AlertDialog create = new AlertDialog.Builder(this, R.style.Theme_QuraanBd_Dialog)
                .setTitle("\u0985\u09ab\u09b2\u09be\u0987\u09a8 \u09b8\u09c7\u09ad \u09b9\u099a\u09cd\u099b\u09c7 (" + label + ")")
                .setView(linearLayout).setCancelable(false)
                .setNegativeButton("\u09ac\u09be\u09a4\u09bf\u09b2", new DownloadListener(this, (byte) 1)).create();
        // The dialog is stored before show so a later call or onDestroy can dismiss it.
        this.progressDialog = create;
        create.show();
        LifecycleCoroutineScope n = LifecycleOwnerKt.getLifecycleScope(this);
        this.downloadJob = BuildersKt.launch(n, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new DownloadSurahDialogTask(this, i, trackMode2, create, str, label, i2, progressBar, textView));
    }

    /**
     * Hands a web download to DownloadManager. The file name is guessed from the URL,
     * Content-Disposition and MIME type, then passed through Hosts.sanitizeFileName, and the
     * request carries the stored cookies for that URL and the page's user agent so the server sees
     * the same session. The file goes to the public Downloads folder and the notification stays
     * after completion (visibility 1). Any exception while building or enqueuing falls back to
     * openExternal with the same URL.
     */
    public final void startDownload(PendingPermission pendingPermission) {
        try {
            String str = pendingPermission.url;
            String str2 = pendingPermission.mimeType;
            String guessFileName = URLUtil.guessFileName(str, pendingPermission.contentDisposition, str2);
            String fileName = Hosts.sanitizeFileName(guessFileName);
            DownloadManager.Request request = new DownloadManager.Request(Uri.parse(str));
            request.setMimeType(str2);
            String cookie = CookieManager.getInstance().getCookie(str);
            // CookieManager returns null when no cookie is stored for the URL, and the header is
            // then left out.
            if (cookie != null) {
                request.addRequestHeader("Cookie", cookie);
            }
            request.addRequestHeader("User-Agent", pendingPermission.userAgent);
            request.setTitle(fileName);
            request.setDescription(getString(R.string.app_name));
            request.setNotificationVisibility(1);
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, fileName);
            // "download" is Context.DOWNLOAD_SERVICE; the returned object is cast to
            // DownloadManager.
            Object systemService = getSystemService("download");
            ((DownloadManager) systemService).enqueue(request);
            Toast.makeText(this, getString(R.string.download_started) + ": " + fileName, Toast.LENGTH_SHORT).show();
        } catch (Exception unused) {
            openExternal(pendingPermission.url);
        }
    }

    /** Tells the user the file name an export was saved under in Downloads, or why it failed. */
    public final void onExportResult(ExportResult result) {
        Toast.makeText(this, result.getOk() ? result.getDetail() : "\u09ac\u09cd\u09af\u09b0\u09cd\u09a5: " + result.getDetail(),
                Toast.LENGTH_LONG).show();
    }

    /**
     * Leaves fullscreen custom view mode: the view is removed, the container set to GONE (8), and
     * the page told through onCustomViewHidden before both fields are cleared. With no custom view
     * it returns at once, so onDestroy can call it unconditionally.
     */
    public final void hideCustomView() {
        View view = this.customView;
        if (view != null) {
            FrameLayout frameLayout = this.fullscreenContainer;
            if (frameLayout != null) {
                frameLayout.removeView(view);
                FrameLayout frameLayout2 = this.fullscreenContainer;
                if (frameLayout2 != null) {
                    frameLayout2.setVisibility(8);
                    this.customView = null;
                    WebChromeClient.CustomViewCallback customViewCallback2 = this.customViewCallback;
                    if (customViewCallback2 != null) {
                        customViewCallback2.onCustomViewHidden();
                    }
                    this.customViewCallback = null;
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("fullscreenContainer");
            throw null;
        }
    }

    /**
     * Routes a sign-in deep link. A non-blank ID token completes sign-in, a non-blank error only
     * shows a long toast with the error appended, and anything else is normalized and loaded only
     * when Hosts classifies it as INTERNAL. A link carrying both a token and an error counts as
     * success because the token is checked first.
     */
    public final void handleAuthDeepLink(String str) {
        GoogleAuthResult d = AuthUtils.parseCredential(str);
        String str2 = d.error;
        String str3 = d.idToken;
        if (str3 != null && !StringsKt.isBlank(str3)) {
            completeGoogleSignIn(str3, d.state);
            return;
        }
        if (str2 != null && !StringsKt.isBlank(str2)) {
            Toast.makeText(this,
                    "\u0997\u09c1\u0997\u09b2 \u09b2\u0997\u0987\u09a8 \u09b8\u09ae\u09cd\u09aa\u09a8\u09cd\u09a8 \u09b9\u09df\u09a8\u09bf: "
                    .concat(str2), Toast.LENGTH_LONG).show();
            return;
        }
        String c = Hosts.normalize(str);
        if (Hosts.classify(c, Hosts.ALLOWED) == LinkMode.INTERNAL) {
            hideOfflineOverlay();
            showVault(false);
            WebView webView2 = this.webView;
            if (webView2 != null) {
                webView2.loadUrl(c);
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        }
    }

    /**
     * Sets the offline overlay to GONE only when it is VISIBLE (0); an overlay that is INVISIBLE
     * or already GONE is left as it is.
     */
    public final void hideOfflineOverlay() {
        FrameLayout frameLayout = this.offlineOverlay;
        if (frameLayout != null) {
            if (frameLayout.getVisibility() == 0) {
                FrameLayout frameLayout2 = this.offlineOverlay;
                if (frameLayout2 != null) {
                    frameLayout2.setVisibility(8);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("offlineOverlay");
                    throw null;
                }
            } else {
                return;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("offlineOverlay");
            throw null;
        }
    }

    /**
     * Publishes vault counts to the page as window.__quraanVaultCounts and a quraan-vault-counts
     * event with the same detail. The bangla figure merges the two Bangla maps: 10 Arabic, 3 in
     * banglaArabicSaved and 2 in banglaOnlySaved send arabic 10 and bangla 5. Nothing is sent once
     * the activity is finishing or destroyed.
     */
    public final void pushVaultCounts() {
        int size = this.arabicSaved.size();
        int size2 = this.banglaArabicSaved.size();
        int size3 = this.banglaOnlySaved.size() + size2;
        if (!isFinishing() && !isDestroyed()) {
            WebView webView2 = this.webView;
            if (webView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView2.evaluateJavascript("try { window.__quraanVaultCounts = { arabic: " + size + ", bangla: " + size3 + " }; window.dispatchEvent(new CustomEvent('quraan-vault-counts', { detail: { arabic: " + size + ", bangla: " + size3 + " } })); } catch(_) {}", null);
        }
    }

    public final void openExternal(String str) {
        Intent intent;
        try {
            if (StringsKt.startsWith(str, "intent://", false)) {
                intent = Intent.parseUri(str, Intent.URI_INTENT_SCHEME);
                // Links from web content may only reach browsable targets.
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent("android.intent.action.VIEW", Uri.parse(str));
            }
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        } catch (ActivityNotFoundException unused) {
            Toast.makeText(this, getString(R.string.no_external_app), Toast.LENGTH_SHORT).show();
        } catch (Exception unused2) {
            Toast.makeText(this, getString(R.string.no_external_app), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Plays surah i in trackMode2; a mode whose includesBangla() is false returns without doing
     * anything. Page audio is stopped first. A surah the vault reports as available goes straight
     * to surahPlayer.play. Otherwise a queue of the cached file, if any, followed by stream URLs
     * is handed to tryPrepare with a fresh token, and with neither source nothing plays. When
     * online and no cached file exists, DownloadCheckCoroutine is then launched on the IO context
     * as playbackJob.
     */
    public final void playSurah(int i, TrackMode trackMode2) {
        if (trackMode2.includesBangla()) {
            Job job2 = this.playbackJob;
            if (job2 != null) {
                job2.cancel((CancellationException) null);
            }
            WebView webView2 = this.webView;
            if (webView2 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            // Stopping page audio first keeps the page's own player and SurahPlayer from sounding
            // together.
            webView2.evaluateJavascript("try { if (window.__quraanStopWebAudioIfAny) window.__quraanStopWebAudioIfAny(); } catch(_) {}", null);
            AudioVault audioVault = this.vault;
            if (audioVault == null) {
                Intrinsics.throwUninitializedPropertyAccessException("vault");
                throw null;
            }
            boolean saved = audioVault.isSurahAvailable(i, trackMode2);
            SurahPlayer surahPlayer = this.offlinePlayer;
            if (saved) {
                if (surahPlayer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
                    throw null;
                }
                surahPlayer.play(i, null, false, 0L, null, trackMode2);
                return;
            }
            if (surahPlayer == null) {
                Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
                throw null;
            }
            if (trackMode2.includesBangla()) {
                SurahEntry surah = SurahUtils.getSurah(i);
                if (surah != null) {
                    // The suffix tells the two Bangla modes apart; with surah 36 the title is the
                    // number through toBanglaDigits, a dot, the entry's bnName and then this
                    // suffix.
                    String suffix = trackMode2 == TrackMode.BANGLA_ONLY
                            ? " \u2022 \u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6"
                            : " \u2022 \u09ac\u09be\u0982\u09b2\u09be \u0985\u09a8\u09c1\u09ac\u09be\u09a6\u09b8\u09b9";
                    String title = TextUtilsKt.toBanglaDigits(String.valueOf(i)) + ". " + surah.bnName + suffix;
                    File file = surahPlayer.settings.findCachedFile(i, trackMode2);
                    List list = AudioUrlRepository.INSTANCE.getAudioUrls(surahPlayer.activity, i, trackMode2);
                    if (file != null || !list.isEmpty()) {
                        // The player is stopped, its generation incremented for a token that goes
                        // to tryPrepare, and currentSource and the prepared flag cleared, so
                        // nothing from the previous surah carries over.
                        surahPlayer.stop();
                        long token = surahPlayer.generation.incrementAndGet();
                        surahPlayer.currentSource = null;
                        surahPlayer.prepared = false;
                        // A cached file plays first, stream URLs follow as fallbacks.
                        boolean cached;
                        if (file != null) {
                            // With a cached file and two stream URLs the queue holds three
                            // entries, the absolute file path first.
                            list = CollectionsKt.plus(CollectionsKt.listOf(file.getAbsolutePath()), list);
                            cached = true;
                        } else {
                            cached = false;
                        }
                        boolean streaming = !cached;
                        // The published event names the file, or a streaming message when there is
                        // none, and labels the source cached or stream; streaming is true only
                        // without a cached file.
                        surahPlayer.stateHolder.setValue(new PlaybackEvent(Integer.valueOf(i), trackMode2, title,
                                cached ? file.getName()
                                : "\u0985\u09a8\u09b2\u09be\u0987\u09a8 \u09b8\u09cd\u099f\u09cd\u09b0\u09bf\u09ae \u2022 \u0995\u09cd\u09af\u09be\u09b6 \u09b9\u099a\u09cd\u099b\u09c7...",
                                cached ? "cached" : "stream", false, streaming, 0L, 0L, null, 896));
                        String detail = cached ? file.getName()
                                : "\u0985\u09a8\u09b2\u09be\u0987\u09a8 \u09b8\u09cd\u099f\u09cd\u09b0\u09bf\u09ae + \u0995\u09cd\u09af\u09be\u09b6";
                        surahPlayer.tryPrepare(token, i, trackMode2, title, detail, !cached ? "online" : "cached", list, streaming, null, 0);
                    }
                }
            }
            OfflineCache offlineCache = this.webCache;
            if (offlineCache == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webCache");
                throw null;
            }
            if (offlineCache.isNetworkAvailable()) {
                AudioVault audioVault2 = this.vault;
                if (audioVault2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("vault");
                    throw null;
                }
                // Only a surah with no cached file starts the background check, and only while
                // online.
                if (audioVault2.findCachedFile(i, trackMode2) == null) {
                    LifecycleCoroutineScope n2 = LifecycleOwnerKt.getLifecycleScope(this);
                    this.playbackJob = BuildersKt.launch(n2, Dispatchers.getIO(), CoroutineStart.DEFAULT, new DownloadCheckCoroutine(this, i, trackMode2, (byte) 0));
                }
            }
        }
    }

    /**
     * Picks the saved map for the selected tab by ordinal: 0 gives arabicSaved, 1
     * banglaArabicSaved, 2 banglaOnlySaved, and any other throws NoWhenBranchMatchedException.
     */
    public final Map currentSavedMap() {
        int ordinal = this.trackMode.ordinal();
        if (ordinal == 0) {
            return this.arabicSaved;
        }
        if (ordinal == 1) {
            return this.banglaArabicSaved;
        }
        if (ordinal != 2) {
            throw new NoWhenBranchMatchedException();
        }
        return this.banglaOnlySaved;
    }

    /**
     * Rebuilds the vault list from SurahUtils.surahs, keeping each entry that passes both the
     * filterMode test and the search. Search matches when the trimmed lowercase query occurs in
     * the lowercased bnName or enName, or equals the surah number in ASCII digits or after
     * toBanglaDigits. The number test is equality, so query 36 matches surah 36 by number but not
     * surah 3 or 6. The adapter then gets the rows, the selected map, the tab and the play and
     * download markers.
     */
    public final void refreshVaultList() {
        Map t = currentSavedMap();
        String lowerCase = StringsKt.trim((CharSequence) this.searchQuery).toString().toLowerCase(Locale.ROOT);
        Iterable surahs = SurahUtils.surahs;
        ArrayList arrayList = new ArrayList<>();
        for (Object next : surahs) {
            SurahEntry surahEntry = (SurahEntry) next;
            // The number is held as a byte; every surah number up to 114 fits its range of
            // -128..127, and Integer.valueOf boxes it for the map lookup.
            byte number = surahEntry.number;
            boolean containsKey = t.containsKey(Integer.valueOf(number));
            int i = this.filterMode;
            boolean matches = false;
            // Filter 1 keeps saved surahs, filter 2 keeps unsaved ones, any other keeps all.
            if (i != 1) {
                if (i == 2 && containsKey) {
                    containsKey = false;
                } else {
                    containsKey = true;
                }
            }
            // An empty query skips all name and number tests, so only the filter applies.
            if (lowerCase.length() != 0) {
                Locale locale = Locale.ROOT;
                String bnName = surahEntry.bnName.toLowerCase(locale);
                if (!StringsKt.contains(bnName, lowerCase, false)) {
                    String enName = surahEntry.enName.toLowerCase(locale);
                    if (StringsKt.contains(enName, lowerCase, false)
                            || Intrinsics.areEqual(String.valueOf(number), lowerCase)
                            || Intrinsics.areEqual(TextUtilsKt.toBanglaDigits(String.valueOf(number)), lowerCase)) {
                        matches = true;
                    }
                } else {
                    matches = true;
                }
            } else {
                matches = true;
            }
            if (containsKey && matches) {
                arrayList.add(next);
            }
        }
        PlaybackEvent playbackEvent = this.playerState;
        TrackMode trackMode2 = playbackEvent.trackMode;
        TrackMode trackMode3 = this.trackMode;
        // Play and download markers are passed only when their track equals the selected tab, so a
        // surah playing in one track is not marked on another tab.
        Integer num2 = trackMode2 == trackMode3 ? playbackEvent.surahNumber : null;
        BulkDownloadState bulkState = this.bulkState;
        Integer num = bulkState.trackMode == trackMode3 ? bulkState.surahNumber : null;
        SurahListAdapter adapter = this.vaultAdapter;
        if (adapter == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vaultAdapter");
            throw null;
        }
        int progress = bulkState.progress;
        // All adapter fields are replaced before notifyDataSetChanged, so the list redraws from
        // one consistent snapshot of rows, map, tab and markers.
        adapter.items = arrayList;
        adapter.savedFiles = t;
        adapter.trackMode = trackMode3;
        adapter.playingKey = num2;
        adapter.downloadingKey = num;
        adapter.downloadProgress = progress;
        adapter.notifyDataSetChanged();
    }

    /**
     * Decides whether the app consumes a URL: true means consumed, false lets the caller load it.
     * Redirect URIs go to signInHelper.onRedirectUri. Otherwise Hosts.classify against
     * Hosts.ALLOWED decides by ordinal: 0 returns false, 1 opens the URL in another app, 2
     * consumes it with no navigation, and any other ordinal throws NoWhenBranchMatchedException.
     */
    public final boolean interceptUrl(String str) {
        if (AuthUtils.isGoogleSignInUrl(str)) {
            this.signInHelper.onRedirectUri(str);
            return true;
        }
        int ordinal = Hosts.classify(str, Hosts.ALLOWED).ordinal();
        if (ordinal != 0) {
            if (ordinal != 1) {
                if (ordinal == 2) {
                    return true;
                }
                throw new NoWhenBranchMatchedException();
            }
            openExternal(str);
            return true;
        }
        return false;
    }

    /**
     * Stores the track's enum name under preferred_track in quraan_prefs_v7, the same file
     * onCreate uses for its cache marker; apply() writes in the background without blocking.
     */
    public final void savePreferredTrack(TrackMode trackMode2) {
        getSharedPreferences("quraan_prefs_v7", MODE_PRIVATE).edit().putString("preferred_track", trackMode2.name()).apply();
    }

    /**
     * Switches panes. With z true the vault pane and toolbar show, the toggle and title get vault
     * text, bars turn surface_dark and the header is redrawn. With z false the web pane shows, the
     * toolbar hides, the toggle shows the Arabic count over the sum of both Bangla maps, the title
     * comes from the page or a fixed fallback, bars turn black, and saved state is pushed to the
     * page. btnShowToolbar is hidden either way.
     */
    public final void showVault(boolean z) {
        vaultMode = z;
        if (z) {
            FrameLayout frameLayout = this.webPane;
            if (frameLayout != null) {
                frameLayout.setVisibility(8);
                LinearLayout linearLayout = this.vaultPane;
                if (linearLayout != null) {
                    linearLayout.setVisibility(0);
                    TextView textView = this.btnShowToolbar;
                    if (textView != null) {
                        textView.setVisibility(8);
                        LinearLayout linearLayout2 = this.topToolbar;
                        if (linearLayout2 != null) {
                            linearLayout2.setVisibility(0);
                            TextView textView2 = this.btnToggleVault;
                            if (textView2 != null) {
                                textView2.setText("\u0993\u09df\u09c7\u09ac\u09b8\u09be\u0987\u099f\u09c7 \u09ab\u09bf\u09b0\u09c1\u09a8");
                                TextView textView3 = this.toolbarTitle;
                                if (textView3 != null) {
                                    textView3.setText("\u09e7\u09e7\u09ea \u09b8\u09c2\u09b0\u09be \u0985\u09ab\u09b2\u09be\u0987\u09a8 \u09ad\u09b2\u09cd\u099f");
                                    applySystemBarColor(ContextCompat.getColor(this, R.color.surface_dark));
                                    refreshVaultHeader();
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("toolbarTitle");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("btnToggleVault");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("topToolbar");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnShowToolbar");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("vaultPane");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("webPane");
            throw null;
        }
        LinearLayout linearLayout3 = this.vaultPane;
        if (linearLayout3 != null) {
            linearLayout3.setVisibility(8);
            FrameLayout frameLayout2 = this.webPane;
            if (frameLayout2 != null) {
                frameLayout2.setVisibility(0);
                LinearLayout linearLayout4 = this.topToolbar;
                if (linearLayout4 != null) {
                    linearLayout4.setVisibility(8);
                    TextView textView4 = this.btnShowToolbar;
                    if (textView4 != null) {
                        textView4.setVisibility(8);
                        TextView textView5 = this.btnToggleVault;
                        if (textView5 != null) {
                            int size = this.arabicSaved.size();
                            int size2 = this.banglaArabicSaved.size();
                            // With 10 Arabic, 3 Bangla+Arabic and 2 Bangla-only saved, the toggle
                            // reads 10/5.
                            textView5.setText("\u09ad\u09b2\u09cd\u099f (" + size + "/" + (this.banglaOnlySaved.size() + size2) + ")");
                            TextView textView6 = this.toolbarTitle;
                            if (textView6 != null) {
                                WebView webView2 = this.webView;
                                if (webView2 != null) {
                                    String title = webView2.getTitle();
                                    if (title != null) {
                                        // A blank page title falls back to the same fixed text as
                                        // a missing one.
                                        if (StringsKt.isBlank(title)) {
                                            title = null;
                                        }
                                        if (title == null) {
                                            title = "APP-SITE.EXAMPLE v7.0.10";
                                        }
                                    } else {
                                        title = "APP-SITE.EXAMPLE v7.0.10";
                                    }
                                    textView6.setText(title);
                                    // -16777216 is opaque black, 0xFF000000, so Y is 0, light bars
                                    // stay off and icons stay light.
                                    applySystemBarColor(-16777216);
                                    // Only arabicSaved is passed, so the page's current surah is
                                    // reported as downloaded from the Arabic track alone.
                                    notifySurahDownloaded(this.arabicSaved);
                                    pushVaultCounts();
                                    return;
                                }
                                Intrinsics.throwUninitializedPropertyAccessException("webView");
                                throw null;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("toolbarTitle");
                            throw null;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("btnToggleVault");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("btnShowToolbar");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("topToolbar");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("webPane");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("vaultPane");
        throw null;
    }

    /**
     * Builds and shows the about dialog: logo, name, subtitle, three info rows, then a vault row
     * and a site row. The vault row reads the current value of each of the vault's three flows,
     * sums their file sizes into one formatted total, and shows each count over 114 with the vault
     * directory name. dialogHolder is filled with the dialog after create(), so the row actions
     * built earlier with it can reach the dialog once it is shown.
     */
    public final void showAboutDialog() {
        AudioVault audioVault = this.vault;
        if (audioVault == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vault");
            throw null;
        }
        ValueHolder vaultRowAction = new ValueHolder(this, (byte) 5);
        ValueHolder siteRowAction = new ValueHolder(this, (byte) 6);
        float f = getResources().getDisplayMetrics().density;
        int o = ContextCompat.getColor(this, R.color.brand_navy);
        int o2 = ContextCompat.getColor(this, R.color.brand_gold);
        int o3 = ContextCompat.getColor(this, R.color.brand_sepia);
        int o4 = ContextCompat.getColor(this, R.color.emerald_saved);
        int o5 = ContextCompat.getColor(this, R.color.text_light);
        int o6 = ContextCompat.getColor(this, R.color.text_muted);
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(1);
        linearLayout.setGravity(1);
        linearLayout.setBackgroundColor(o);
        // At density 3.0 the outer padding is 66 pixels at top and sides and 42 at the bottom; the
        // logo is 192 pixels square.
        int i = (int) (22.0f * f);
        int i2 = (int) (14.0f * f);
        linearLayout.setPadding(i, i, i, i2);
        ImageView imageView = new ImageView(this);
        imageView.setImageResource(R.drawable.ic_brand_logo);
        int i3 = (int) (64.0f * f);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(i3, i3);
        layoutParams.bottomMargin = (int) (10.0f * f);
        imageView.setLayoutParams(layoutParams);
        linearLayout.addView(imageView);
        TextView textView = new TextView(this);
        textView.setText(getString(R.string.app_name));
        textView.setTextSize(2, 20.0f);
        textView.setTextColor(o2);
        textView.setTypeface(textView.getTypeface(), 1);
        linearLayout.addView(textView);
        TextView textView2 = new TextView(this);
        textView2.setText(getString(R.string.app_subtitle));
        textView2.setTextSize(2, 12.0f);
        textView2.setTextColor(o3);
        textView2.setPadding(0, (int) (2.0f * f), 0, i2);
        linearLayout.addView(textView2);
        DialogHolder dialogHolder = new DialogHolder();
        String string = getString(R.string.app_name);
        UiBuilders.addInfoRow(o5, this, linearLayout, f, o6, "App Name", string, o2, 256);
        UiBuilders.addInfoRow(o5, this, linearLayout, f, o6, "App Version",
                "7.0.10 (Android API " + Build.VERSION.SDK_INT + " \u2022 Min 21 / Target 37)", 0, 384);
        UiBuilders.addInfoRow(o5, this, linearLayout, f, o6, "App Creator", "Example Creator", o4, 256);
        // Values are read once while building; vault changes after the dialog opens do not update
        // it.
        Map map2 = (Map) audioVault.getArabicFlow().getValue();
        Map map3 = (Map) audioVault.getBanglaTranslationFlow().getValue();
        Map map4 = (Map) audioVault.getBanglaOnlyFlow().getValue();
        Iterator it = map2.values().iterator();
        long j = 0;
        while (it.hasNext()) {
            j += ((AudioFileMeta) it.next()).size;
        }
        Iterator it2 = map3.values().iterator();
        long j2 = 0;
        while (it2.hasNext()) {
            j2 += ((AudioFileMeta) it2.next()).size;
        }
        // j holds the Arabic total, j2 the Bangla+Arabic total and j4 the Bangla-only total; the
        // label shows their sum, so 100, 50 and 25 MB read as 175 MB.
        long j3 = j + j2;
        Iterator it3 = map4.values().iterator();
        long j4 = 0;
        while (it3.hasNext()) {
            j4 += ((AudioFileMeta) it3.next()).size;
        }
        int size = map2.size();
        int size2 = map3.size();
        int size3 = map4.size();
        String formatFileSize = SurahUtils.formatFileSize(j3 + j4);
        String name = audioVault.vaultDir.getName();
        UiBuilders.addLinkRow(this, linearLayout, f, o6, "Hidden Audio Vault (.nomedia)",
                new StringBuilder("\u0986\u09b0\u09ac\u09bf: ").append(size)
                .append("/114 \u2022 \u09ac\u09be\u0982\u09b2\u09be+\u0986\u09b0\u09ac\u09bf: ").append(size2)
                .append("/114 \u2022 \u09b6\u09c1\u09a7\u09c1 \u09ac\u09be\u0982\u09b2\u09be: ").append(size3)
                .append("/114 (").append(formatFileSize).append(")\nPath: ").append(name).append("/{surahs,bangla_surahs,bangla_only_surahs}").toString(),
                o3, new DismissAndRun(dialogHolder, vaultRowAction, (byte) 0));
        UiBuilders.addLinkRow(this, linearLayout, f, o6, "Official Site", "https://www.app-site.example/", o2, new DismissAndRun(dialogHolder, siteRowAction, (byte) 1));
        Dialog create = new AlertDialog.Builder(this, R.style.Theme_QuraanBd_Dialog)
                .setView(linearLayout).setPositiveButton("Close", null).create();
        dialogHolder.dialog = create;
        create.show();
    }

    /**
     * Shows the offline overlay with the offline_message string, followed by str in parentheses on
     * a new line when str is non-blank. It also stops the pull-to-refresh spinner, hides the top
     * progress bar, paints the bars brand_navy and hides the splash so the overlay is not left
     * behind it.
     */
    public final void showOfflineOverlay(String str) {
        TextView textView = this.offlineDetailText;
        if (textView != null) {
            if (str == null || StringsKt.isBlank(str)) {
                str = getString(R.string.offline_message);
            } else {
                str = getString(R.string.offline_message) + "\n(" + str + ")";
            }
            textView.setText(str);
            FrameLayout frameLayout = this.offlineOverlay;
            if (frameLayout != null) {
                frameLayout.setVisibility(0);
                SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
                if (swipeRefreshLayout != null) {
                    swipeRefreshLayout.setRefreshing(false);
                    ProgressBar progressBar = this.topProgress;
                    if (progressBar != null) {
                        progressBar.setVisibility(8);
                        applySystemBarColor(ContextCompat.getColor(this, R.color.brand_navy));
                        hideSplash();
                        return;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("topProgress");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
                throw null;
            }
            Intrinsics.throwUninitializedPropertyAccessException("offlineOverlay");
            throw null;
        }
        Intrinsics.throwUninitializedPropertyAccessException("offlineDetailText");
        throw null;
    }

    /**
     * Bar styling runs before super.onCreate and setContentView. The vault, player, cache and
     * interceptor are built before views are bound, since later steps such as the JavaScript
     * bridges need them. Then the WebView is configured, bridges and clients are attached, the
     * network callback, pull-to-refresh and back handling are set up and a startup coroutine is
     * launched. Last, a saved bundle restores the WebView and skips the splash, or the intent's
     * data becomes the first URL.
     */
    @Override
    public final void onCreate(Bundle bundle) {
        // Edge-to-edge system bars: a transparent status bar, and a navigation bar scrim light or
        // dark as the system's dark mode is.
        SystemBarStyle statusBarStyle = SystemBarStyle.auto(0, 0);
        SystemBarStyle navigationBarStyle = SystemBarStyle.auto(-419430401, -2145707237);
        EdgeToEdge.enable(this, statusBarStyle, navigationBarStyle);
        super.onCreate(bundle);
        setContentView(R.layout.activity_main);
        // The vault looked up through JobKey.vaults for this activity is shared by offlinePlayer
        // and vaultSource.
        AudioVault o = this.vault = JobKey.vaults.get(this);
        this.offlinePlayer = new SurahPlayer(this, o);
        OfflineCache offlineCache = this.webCache = new OfflineCache(this);
        SurahPlayer surahPlayer = this.offlinePlayer;
        if (surahPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
            throw null;
        }
        // The player reports its changes through a VaultUpdateCallback bound to this activity.
        surahPlayer.callback = new VaultUpdateCallback(this);
        AudioVault audioVault = this.vault;
        if (audioVault == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vault");
            throw null;
        }
        this.vaultSource = new AudioInterceptor(audioVault, offlineCache);
        View findViewById = findViewById(R.id.rootContainer);
        this.rootContainer = (FrameLayout) findViewById;
        View findViewById2 = findViewById(R.id.topToolbar);
        this.topToolbar = (LinearLayout) findViewById2;
        View findViewById3 = findViewById(R.id.toolbarTitle);
        this.toolbarTitle = (TextView) findViewById3;
        View findViewById4 = findViewById(R.id.btnNavBack);
        this.btnNavBack = (TextView) findViewById4;
        View findViewById5 = findViewById(R.id.btnToggleVault);
        this.btnToggleVault = (TextView) findViewById5;
        View findViewById6 = findViewById(R.id.btnReload);
        this.btnReload = (TextView) findViewById6;
        View findViewById7 = findViewById(R.id.btnAbout);
        this.btnAbout = (TextView) findViewById7;
        View findViewById8 = findViewById(R.id.btnFullscreen);
        this.btnFullscreen = (TextView) findViewById8;
        View findViewById9 = findViewById(R.id.btnShowToolbar);
        this.btnShowToolbar = (TextView) findViewById9;
        View findViewById10 = findViewById(R.id.webPane);
        this.webPane = (FrameLayout) findViewById10;
        View findViewById11 = findViewById(R.id.vaultPane);
        this.vaultPane = (LinearLayout) findViewById11;
        View findViewById12 = findViewById(R.id.swipeRefresh);
        this.swipeRefresh = (SwipeRefreshLayout) findViewById12;
        View findViewById13 = findViewById(R.id.webView);
        this.webView = (WebView) findViewById13;
        View findViewById14 = findViewById(R.id.topProgress);
        this.topProgress = (ProgressBar) findViewById14;
        View findViewById15 = findViewById(R.id.vaultSummaryTitle);
        this.vaultSummaryTitle = (TextView) findViewById15;
        View findViewById16 = findViewById(R.id.vaultSummarySub);
        this.vaultSummarySub = (TextView) findViewById16;
        View findViewById17 = findViewById(R.id.btnVaultTabArabic);
        this.btnVaultTabArabic = (TextView) findViewById17;
        View findViewById18 = findViewById(R.id.btnVaultTabBangla);
        this.btnVaultTabBangla = (TextView) findViewById18;
        View findViewById19 = findViewById(R.id.btnVaultTabBanglaOnly);
        this.btnVaultTabBanglaOnly = (TextView) findViewById19;
        View findViewById20 = findViewById(R.id.bulkProgressBox);
        this.bulkProgressBox = (LinearLayout) findViewById20;
        View findViewById21 = findViewById(R.id.bulkStatusText);
        this.bulkStatusText = (TextView) findViewById21;
        View findViewById22 = findViewById(R.id.bulkProgressBar);
        this.bulkProgressBar = (ProgressBar) findViewById22;
        View findViewById23 = findViewById(R.id.btnDownloadAll114);
        this.btnDownloadAll114 = (Button) findViewById23;
        View findViewById24 = findViewById(R.id.btnAuditVault);
        this.btnAuditVault = (Button) findViewById24;
        View findViewById25 = findViewById(R.id.offlinePlayerCard);
        this.offlinePlayerCard = (LinearLayout) findViewById25;
        View findViewById26 = findViewById(R.id.playerSurahTitle);
        this.playerSurahTitle = (TextView) findViewById26;
        View findViewById27 = findViewById(R.id.playerBindingMeta);
        this.playerBindingMeta = (TextView) findViewById27;
        View findViewById28 = findViewById(R.id.btnPlayerPlayPause);
        this.btnPlayerPlayPause = (TextView) findViewById28;
        View findViewById29 = findViewById(R.id.btnPlayerStop);
        this.btnPlayerStop = (TextView) findViewById29;
        View findViewById30 = findViewById(R.id.playerSeekBar);
        this.playerSeekBar = (SeekBar) findViewById30;
        View findViewById31 = findViewById(R.id.playerTimeLabel);
        this.playerTimeLabel = (TextView) findViewById31;
        View findViewById32 = findViewById(R.id.webMiniPlayerCard);
        this.webMiniPlayerCard = (LinearLayout) findViewById32;
        View findViewById33 = findViewById(R.id.webMiniTitle);
        this.webMiniTitle = (TextView) findViewById33;
        View findViewById34 = findViewById(R.id.webMiniMeta);
        this.webMiniMeta = (TextView) findViewById34;
        View findViewById35 = findViewById(R.id.btnWebMiniPlayPause);
        this.btnWebMiniPlayPause = (TextView) findViewById35;
        View findViewById36 = findViewById(R.id.btnWebMiniStop);
        this.btnWebMiniStop = (TextView) findViewById36;
        View findViewById37 = findViewById(R.id.webMiniSeekBar);
        this.webMiniSeekBar = (SeekBar) findViewById37;
        View findViewById38 = findViewById(R.id.webMiniTimeLabel);
        this.webMiniTimeLabel = (TextView) findViewById38;
        View findViewById39 = findViewById(R.id.vaultSearchInput);
        this.vaultSearchInput = (EditText) findViewById39;
        View findViewById40 = findViewById(R.id.btnFilterSaved);
        this.btnFilterSaved = (TextView) findViewById40;
        View findViewById41 = findViewById(R.id.vaultListView);
        this.vaultListView = (ListView) findViewById41;
        View findViewById42 = findViewById(R.id.splashOverlay);
        this.splashOverlay = (FrameLayout) findViewById42;
        View findViewById43 = findViewById(R.id.offlineOverlay);
        this.offlineOverlay = (FrameLayout) findViewById43;
        View findViewById44 = findViewById(R.id.offlineDetailText);
        this.offlineDetailText = (TextView) findViewById44;
        View findViewById45 = findViewById(R.id.retryButton);
        this.retryButton = (Button) findViewById45;
        View findViewById46 = findViewById(R.id.btnOfflineGoVault);
        this.btnOfflineGoVault = (Button) findViewById46;
        View findViewById47 = findViewById(R.id.fullscreenContainer);
        this.fullscreenContainer = (FrameLayout) findViewById47;
        FrameLayout frameLayout3 = this.rootContainer;
        if (frameLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("rootContainer");
            throw null;
        }
        // The insets listener is attached to the root so edge-to-edge content receives the system
        // bar insets.
        ViewCompat.setOnApplyWindowInsetsListener(frameLayout3, new ApiAssertions((byte) 17));
        // Bars start black until a page or a pane switch picks another color.
        applySystemBarColor(-16777216);
        TextView textView3 = this.btnNavBack;
        if (textView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnNavBack");
            throw null;
        }
        textView3.setOnClickListener(new ClickHandler(this, (byte) 15));
        TextView textView4 = this.btnToggleVault;
        if (textView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnToggleVault");
            throw null;
        }
        textView4.setOnClickListener(new ClickHandler(this, (byte) 7));
        TextView textView5 = this.btnReload;
        if (textView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnReload");
            throw null;
        }
        textView5.setOnClickListener(new ClickHandler(this, (byte) 8));
        TextView textView6 = this.btnAbout;
        if (textView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAbout");
            throw null;
        }
        textView6.setOnClickListener(new ClickHandler(this, (byte) 9));
        TextView textView7 = this.btnFullscreen;
        if (textView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnFullscreen");
            throw null;
        }
        // The fullscreen button, show-toolbar button and toolbar start GONE, so the web pane opens
        // without a toolbar, matching showVault(false).
        textView7.setVisibility(8);
        TextView textView8 = this.btnShowToolbar;
        if (textView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnShowToolbar");
            throw null;
        }
        textView8.setVisibility(8);
        LinearLayout linearLayout = this.topToolbar;
        if (linearLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("topToolbar");
            throw null;
        }
        linearLayout.setVisibility(8);
        // Taps on vault rows and on their action controls go to MainActivityHandler variants 0 and
        // 1; the adapter receives both.
        MainActivityHandler rowClickHandler = new MainActivityHandler(this, (byte) 0);
        MainActivityHandler rowActionHandler = new MainActivityHandler(this, (byte) 1);
        SurahListAdapter adapter = this.vaultAdapter = new SurahListAdapter(this, rowClickHandler, rowActionHandler);
        ListView listView2 = this.vaultListView;
        if (listView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vaultListView");
            throw null;
        }
        listView2.setAdapter(adapter);
        TextView textView9 = this.btnVaultTabArabic;
        if (textView9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnVaultTabArabic");
            throw null;
        }
        textView9.setOnClickListener(new ClickHandler(this, (byte) 11));
        TextView textView10 = this.btnVaultTabBangla;
        if (textView10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnVaultTabBangla");
            throw null;
        }
        textView10.setOnClickListener(new ClickHandler(this, (byte) 12));
        TextView textView11 = this.btnVaultTabBanglaOnly;
        if (textView11 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnVaultTabBanglaOnly");
            throw null;
        }
        textView11.setOnClickListener(new ClickHandler(this, (byte) 13));
        EditText editText2 = this.vaultSearchInput;
        if (editText2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vaultSearchInput");
            throw null;
        }
        editText2.addTextChangedListener(new SearchWatcher(this, (byte) 0));
        TextView textView12 = this.btnFilterSaved;
        if (textView12 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnFilterSaved");
            throw null;
        }
        textView12.setOnClickListener(new ClickHandler(this, (byte) 14));
        Button button = this.btnDownloadAll114;
        if (button == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnDownloadAll114");
            throw null;
        }
        button.setOnClickListener(new ClickHandler(this, (byte) 1));
        Button button2 = this.btnAuditVault;
        if (button2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnAuditVault");
            throw null;
        }
        button2.setOnClickListener(new ClickHandler(this, (byte) 2));
        TextView textView13 = this.btnPlayerPlayPause;
        if (textView13 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerPlayPause");
            throw null;
        }
        textView13.setOnClickListener(new ClickHandler(this, (byte) 3));
        TextView textView14 = this.btnPlayerStop;
        if (textView14 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnPlayerStop");
            throw null;
        }
        textView14.setOnClickListener(new ClickHandler(this, (byte) 4));
        SeekBar seekBar2 = this.playerSeekBar;
        if (seekBar2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("playerSeekBar");
            throw null;
        }
        seekBar2.setOnSeekBarChangeListener(new SeekBarListener(this, (byte) 0));
        TextView textView15 = this.btnWebMiniPlayPause;
        if (textView15 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnWebMiniPlayPause");
            throw null;
        }
        textView15.setOnClickListener(new ClickHandler(this, (byte) 5));
        TextView textView16 = this.btnWebMiniStop;
        if (textView16 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnWebMiniStop");
            throw null;
        }
        textView16.setOnClickListener(new ClickHandler(this, (byte) 6));
        SeekBar seekBar3 = this.webMiniSeekBar;
        if (seekBar3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webMiniSeekBar");
            throw null;
        }
        seekBar3.setOnSeekBarChangeListener(new SeekBarListener(this, (byte) 1));
        CookieManager instance = CookieManager.getInstance();
        instance.setAcceptCookie(true);
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        instance.setAcceptThirdPartyCookies(webView2, true);
        WebView webView3 = this.webView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView3.setBackgroundColor(ContextCompat.getColor(this, R.color.brand_navy));
        WebView webView4 = this.webView;
        if (webView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView4.setOverScrollMode(2);
        WebView webView5 = this.webView;
        if (webView5 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // JavaScript and DOM storage are on for the site's scripts. File access is off and content
        // access on. Multiple windows are allowed but scripts cannot open them automatically.
        // Mixed content mode 2 is compatibility mode, and media may start without a user gesture
        // so native-triggered playback works.
        WebSettings settings = webView5.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setCacheMode(-1);
        settings.setMediaPlaybackRequiresUserGesture(false);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setAllowFileAccess(false);
        settings.setAllowContentAccess(true);
        settings.setSupportMultipleWindows(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(false);
        settings.setMixedContentMode(2);
        String userAgentString = settings.getUserAgentString();
        // The marker is appended only when the user agent lacks it, so it is never added twice.
        if (!StringsKt.contains(userAgentString, "QuranExplorer", false)) {
            settings.setUserAgentString(settings.getUserAgentString() + " QuranExplorer/7.0.10");
        }
        // Runs once the WebView is configured, so cache mode and online flag match the network
        // before the first load.
        syncNetworkState();
        AudioVault audioVault2 = this.vault;
        if (audioVault2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("vault");
            throw null;
        }
        SurahPlayer surahPlayer2 = this.offlinePlayer;
        if (surahPlayer2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
            throw null;
        }
        OfflineCache offlineCache2 = this.webCache;
        if (offlineCache2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webCache");
            throw null;
        }
        QuranJsBridge quranJsBridge = new QuranJsBridge(audioVault2, surahPlayer2, offlineCache2, LifecycleOwnerKt.getLifecycleScope(this), new ProgressCallback(this, (byte) 0), new ProgressCallback(this, (byte) 3), new MainActivityHandler(this, (byte) 5), new MainActivityHandler(this, (byte) 6), new ValueHolder(this, (byte) 1), new ValueHolder(this, (byte) 2), new ValueHolder(this, (byte) 3), new ValueHolder(this, (byte) 4));
        WebView webView6 = this.webView;
        if (webView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // The two bridge objects are exposed to page scripts as QuranNative and QuraanAndroid;
        // onDestroy removes both names before destroying the WebView.
        webView6.addJavascriptInterface(quranJsBridge, "QuranNative");
        AndroidBridge androidBridge = new AndroidBridge(new ProgressCallback(this, (byte) 4), new ProgressCallback(this, (byte) 5), new ProgressCallback(this, (byte) 1), new MainActivityHandler(this, (byte) 2), new MainActivityHandler(this, (byte) 3), new ProgressCallback(this, (byte) 2), new ValueHolder(this, (byte) 0));
        WebView webView7 = this.webView;
        if (webView7 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView7.addJavascriptInterface(androidBridge, "QuraanAndroid");
        WebView webView8 = this.webView;
        if (webView8 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView8.setWebViewClient(new MainWebViewClient(this));
        WebView webView9 = this.webView;
        if (webView9 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView9.setWebChromeClient(new MainChromeClient(this));
        WebView webView10 = this.webView;
        if (webView10 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView10.setDownloadListener(new WebDownloadListener(this));
        // "connectivity" is Context.CONNECTIVITY_SERVICE, and capability 12 is
        // NET_CAPABILITY_INTERNET. Errors from registration are swallowed so startup continues
        // without network callbacks.
        Object systemService = getSystemService("connectivity");
        ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
        if (connectivityManager != null) {
            NetworkWatcher networkWatcher = this.networkCallback = new NetworkWatcher(this);
            try {
                connectivityManager.registerNetworkCallback(new NetworkRequest.Builder().addCapability(12).build(), networkWatcher);
            } catch (Throwable unused) {
            }
        }
        int o2 = ContextCompat.getColor(this, R.color.brand_gold);
        int o3 = ContextCompat.getColor(this, R.color.surface_dark);
        SwipeRefreshLayout swipeRefreshLayout = this.swipeRefresh;
        if (swipeRefreshLayout == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }
        swipeRefreshLayout.setColorSchemeColors(o2);
        SwipeRefreshLayout swipeRefreshLayout2 = this.swipeRefresh;
        if (swipeRefreshLayout2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }
        swipeRefreshLayout2.setProgressBackgroundColorSchemeColor(o3);
        SwipeRefreshLayout swipeRefreshLayout3 = this.swipeRefresh;
        if (swipeRefreshLayout3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }
        // The child-scroll callback tells SwipeRefreshLayout whether the content can still scroll
        // up, which decides whether a pull starts a refresh; the refresh itself goes to variant 9.
        swipeRefreshLayout3.setOnChildScrollUpCallback(new MainActivityHandler(this, (byte) 8));
        SwipeRefreshLayout swipeRefreshLayout4 = this.swipeRefresh;
        if (swipeRefreshLayout4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("swipeRefresh");
            throw null;
        }
        swipeRefreshLayout4.setOnRefreshListener(new MainActivityHandler(this, (byte) 9));
        // Back presses go to BackPressCallback, registered with this activity as its owner.
        getOnBackPressedDispatcher().addCallback(this, new BackPressCallback(this));
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayAudioCoroutine(this, (byte) 5));
        Button button3 = this.retryButton;
        if (button3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("retryButton");
            throw null;
        }
        button3.setOnClickListener(new ClickHandler(this, (byte) 0));
        Button button4 = this.btnOfflineGoVault;
        if (button4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("btnOfflineGoVault");
            throw null;
        }
        button4.setOnClickListener(new ClickHandler(this, (byte) 10));
        // After an app update the web cache is cleared once, but only while online.
        boolean z = false;
        SharedPreferences sharedPreferences = getSharedPreferences("quraan_prefs_v7", MODE_PRIVATE);
        // A stored value below 70010, including the default 0 on a fresh install, counts as
        // outdated. The cache is cleared and 70010 stored only while online, so an offline start
        // keeps the old cache and tries again on a later start.
        if (sharedPreferences.getInt("last_web_cache_ver", 0) < 70010) {
            OfflineCache offlineCache3 = this.webCache;
            if (offlineCache3 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webCache");
                throw null;
            } else if (offlineCache3.isNetworkAvailable()) {
                z = true;
            }
        }
        if (z) {
            WebView webView11 = this.webView;
            if (webView11 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            // clearCache(false) clears only the in-memory cache and keeps files on disk.
            webView11.clearCache(false);
            sharedPreferences.edit().putInt("last_web_cache_ver", 70010).apply();
        }
        // A non-null bundle means the activity is being recreated: the WebView state is restored
        // and the splash set to GONE at once, with no fade.
        if (bundle != null) {
            if (z) {
                LifecycleCoroutineScope n = LifecycleOwnerKt.getLifecycleScope(this);
                BuildersKt.launch(n, Dispatchers.getIO(), CoroutineStart.DEFAULT, new CacheClearTask(this, (byte) 0));
            }
            WebView webView12 = this.webView;
            if (webView12 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            webView12.restoreState(bundle);
            this.splashHidden = true;
            FrameLayout frameLayout4 = this.splashOverlay;
            if (frameLayout4 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("splashOverlay");
                throw null;
            }
            frameLayout4.setVisibility(8);
        } else {
            Intent intent2 = getIntent();
            String dataString = intent2 != null ? intent2.getDataString() : null;
            String str2;
            // On a fresh start the intent data decides the first URL: an auth link with a
            // non-blank ID token becomes the sign-in callback URL, and anything else goes through
            // Hosts.normalize.
            if (AuthUtils.isAuthUrl(dataString)) {
                GoogleAuthResult d = AuthUtils.parseCredential(dataString);
                String idToken = d.idToken;
                if (idToken != null && !StringsKt.isBlank(idToken)) {
                    str2 = AuthUtils.buildAuthUrl(idToken, d.state, 0L, 12);
                } else {
                    str2 = Hosts.normalize(dataString);
                }
            } else {
                str2 = Hosts.normalize(dataString);
            }
            // When the cache was just cleared, the first load goes through AuthFlowCoroutine
            // instead of a direct loadUrl.
            if (z) {
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AuthFlowCoroutine(this, str2, (byte) 1));
            } else {
                WebView webView13 = this.webView;
                if (webView13 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("webView");
                    throw null;
                }
                webView13.loadUrl(str2);
            }
        }
    }

    /**
     * Releases what this activity holds, in order: the network callback, both jobs, both dialogs,
     * the pending file chooser, the player and its scope, and the fullscreen view. The WebView
     * comes last: loading is stopped, both bridge names are removed, it is detached from its
     * parent and destroyed, all before super.onDestroy.
     */
    @Override
    public final void onDestroy() {
        NetworkWatcher networkWatcher = this.networkCallback;
        if (networkWatcher != null) {
            this.networkCallback = null;
            Object systemService = getSystemService("connectivity");
            ConnectivityManager connectivityManager = systemService instanceof ConnectivityManager ? (ConnectivityManager) systemService : null;
            if (connectivityManager != null) {
                try {
                    connectivityManager.unregisterNetworkCallback(networkWatcher);
                } catch (Throwable unused) {
                }
            }
        }
        Job job2 = this.playbackJob;
        if (job2 != null) {
            job2.cancel((CancellationException) null);
        }
        Job job22 = this.downloadJob;
        if (job22 != null) {
            job22.cancel((CancellationException) null);
        }
        AlertDialog alertDialog = this.infoDialog;
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
        AlertDialog alertDialog2 = this.progressDialog;
        if (alertDialog2 != null) {
            alertDialog2.dismiss();
        }
        ValueCallback valueCallback = this.filePathCallback;
        if (valueCallback != null) {
            // Passing null tells the WebView no file was chosen, which closes the page's pending
            // chooser request.
            valueCallback.onReceiveValue(null);
        }
        this.filePathCallback = null;
        SurahPlayer surahPlayer = this.offlinePlayer;
        if (surahPlayer == null) {
            Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
            throw null;
        }
        surahPlayer.stop();
        // Cancelling the player's scope after stop ends any coroutines it still runs.
        CoroutineScopeKt.cancel(surahPlayer.scope, null);
        hideCustomView();
        WebView webView2 = this.webView;
        if (webView2 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView2.stopLoading();
        WebView webView3 = this.webView;
        if (webView3 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView3.removeJavascriptInterface("QuranNative");
        WebView webView4 = this.webView;
        if (webView4 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView4.removeJavascriptInterface("QuraanAndroid");
        View view = this.webView;
        if (view == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        // The WebView is detached from its parent before destroy(), so the layout no longer holds
        // a destroyed view.
        ViewParent parent = view.getParent();
        ViewGroup viewGroup = parent instanceof ViewGroup ? (ViewGroup) parent : null;
        if (viewGroup != null) {
            WebView webView5 = this.webView;
            if (webView5 == null) {
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
            viewGroup.removeView(webView5);
        }
        WebView webView6 = this.webView;
        if (webView6 == null) {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
        webView6.destroy();
        super.onDestroy();
    }

    /**
     * setIntent makes getIntent return this newest intent. Auth links go to handleAuthDeepLink.
     * Other data is loaded only when Hosts classifies it as INTERNAL, after the offline overlay is
     * hidden and the web pane shown. Intents without data and links classified otherwise are
     * ignored.
     */
    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        String dataString = intent.getDataString();
        if (dataString != null) {
            if (AuthUtils.isAuthUrl(dataString)) {
                handleAuthDeepLink(dataString);
                return;
            }
            String c = Hosts.normalize(dataString);
            if (Hosts.classify(c, Hosts.ALLOWED) == LinkMode.INTERNAL) {
                hideOfflineOverlay();
                showVault(false);
                WebView webView2 = this.webView;
                if (webView2 != null) {
                    webView2.loadUrl(c);
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("webView");
                throw null;
            }
        }
    }

    /**
     * Cookies are flushed to persistent storage before pausing, so a session survives if the
     * process is killed while in the background.
     */
    @Override
    public final void onPause() {
        CookieManager.getInstance().flush();
        super.onPause();
    }

    /**
     * On return the network state is re-synced, which may fire an online or offline event in the
     * page, the WebView resumes, and vault.loadStates reloads the saved-file states.
     */
    @Override
    public final void onResume() {
        super.onResume();
        syncNetworkState();
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.onResume();
            AudioVault audioVault = this.vault;
            if (audioVault != null) {
                audioVault.loadStates();
            } else {
                Intrinsics.throwUninitializedPropertyAccessException("vault");
                throw null;
            }
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }

    /**
     * Saves the WebView's history into the bundle; onCreate restores it with restoreState when
     * that bundle comes back non-null.
     */
    @Override
    public final void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        WebView webView2 = this.webView;
        if (webView2 != null) {
            webView2.saveState(bundle);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("webView");
            throw null;
        }
    }
}
