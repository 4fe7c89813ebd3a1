/*
 * Routes clicks from several buttons through one listener class, where the kind byte picks the
 * action and target is the main activity for kinds 0 to 15. Those actions drive the web view, the
 * download service, the offline player, and the audio vault list and its filter. A null webView,
 * offlinePlayer, vault or btnFilterSaved stops the click with an exception instead of acting.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Intent;
import android.media.MediaPlayer;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;
import android.widget.Toast;

import com.zalnonex.quraanbd.MainActivity;
import com.zalnonex.quraanbd.R;
import com.zalnonex.quraanbd.vault.SurahDownloadService;

import java.util.concurrent.CancellationException;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;
import kotlinx.coroutines.flow.StateFlow;

public final class ClickHandler implements View.OnClickListener {
   public final byte kind;
   public final Object target;

   public ClickHandler(Object target, byte kind) {
      this.kind = kind;
      this.target = target;
   }

   // Each kind handles a different button of the activity.
   @Override
   public final void onClick(View v) {
      byte kind = this.kind;
      Object target = this.target;
      switch (kind) {
         case 0: {
            MainActivity activity = (MainActivity)target;
            String url = activity.failedUrl;
            // Retry takes its URL from failedUrl when Hosts classifies it as INTERNAL, else from
            // the page currently shown, else the fixed home address. An external failedUrl is
            // dropped, so the check falls through to the web view.
            resolve: {
               if (url != null) {
                  if (Hosts.classify(url, Hosts.ALLOWED) != LinkMode.INTERNAL) {
                     url = null;
                  }

                  if (url != null) {
                     break resolve;
                  }
               }

               WebView webView = activity.webView;
               if (webView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("webView");
                  throw null;
               }

               url = webView.getUrl();
               // A blank URL or about:blank counts as no page, so the home address is used.
               if (url == null || StringsKt.isBlank(url) || url.equals("about:blank")) {
                  url = null;
               }

               if (url == null) {
                  url = "https://www.app-home.example/";
               }
            }

            // The offline flag and failedUrl are cleared, network state is refreshed and the
            // overlay is hidden before loading.
            activity.offlineShown = false;
            activity.failedUrl = null;
            activity.syncNetworkState();
            activity.hideOfflineOverlay();
            WebView webView = activity.webView;
            if (webView == null) {
               Intrinsics.throwUninitializedPropertyAccessException("webView");
               throw null;
            }

            webView.loadUrl(url);
            return;
         }
         case 1: {
            MainActivity activity = (MainActivity)target;
            // While bulkState reports running, the same button sends the cancel action to the
            // download service instead of offering a download.
            // An active in-app fallback run counts as running too, and the tap cancels it.
            Job inAppRun = activity.downloadJob;
            if (activity.bulkState.running || inAppRun != null && inAppRun.isActive()) {
               if (inAppRun != null) {
                  inAppRun.cancel((CancellationException) null);
               }
               StateFlow downloadState = SurahDownloadService.state;
               Intent intent = new Intent(activity, SurahDownloadService.class);
               intent.setAction("com.zalnonex.quraanbd.CANCEL_DOWNLOAD");

               try {
                  activity.startService(intent);
               } catch (Throwable ignored) {
                  // Failing to reach the service is ignored.
               }
            } else {
               // This is 114 minus the saved entries; with 100 saved it is 14. With 114 or more
               // saved, a toast is shown instead of a dialog.
               int remaining = 114 - activity.currentSavedMap().size();
               String label = activity.trackMode.label.concat(" MP3");
               if (remaining <= 0) {
                  Toast.makeText(activity, "সকল ১১৪টি " + label + " ইতিমধ্যেই সংরক্ষিত!", Toast.LENGTH_SHORT).show();
               } else {
                  // Confirming hands off to DownloadListener kind 0; cancelling just closes the
                  // dialog.
                  new AlertDialog.Builder(activity, R.style.Theme_QuraanBd_Dialog)
                     .setTitle("সব " + remaining + " টি বাকি " + label + " ডাউনলোড করবেন?")
                     .setMessage(
                        "অডিও ফাইলগুলো অ্যাপের নিজস্ব গোপন ফোল্ডারে (.nomedia) প্রতিটি সূরার ১:১ SHA-256 হ্যাশ-লিংকসহ সংরক্ষিত হবে।"
                     )
                     .setPositiveButton("শুরু করুন", new DownloadListener(activity, (byte)0))
                     .setNegativeButton("বাতিল", null)
                     .show();
               }
            }
            return;
         }
         case 2: {
            MainActivity activity = (MainActivity)target;
            // Playback runs as a coroutine in the activity's lifecycle scope, so it is tied to the
            // activity rather than to the click.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new PlayAudioCoroutine(activity, (byte)6));
            return;
         }
         case 3: {
            SurahPlayer player = ((MainActivity)target).offlinePlayer;
            if (player == null) {
               Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
               throw null;
            }

            MediaPlayer mediaPlayer = player.player;
            // Play and pause toggle only once a MediaPlayer exists and is prepared; before that
            // the click is ignored. Kind 5 repeats this for another button.
            if (mediaPlayer != null && player.prepared) {
               if (mediaPlayer.isPlaying()) {
                  player.pause();
               } else {
                  player.resume();
               }
            }
            return;
         }
         case 4: {
            SurahPlayer player = ((MainActivity)target).offlinePlayer;
            if (player == null) {
               Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
               throw null;
            }

            // Kinds 4 and 6 both stop the offline player.
            player.stop();
            return;
         }
         case 5: {
            SurahPlayer player = ((MainActivity)target).offlinePlayer;
            if (player == null) {
               Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
               throw null;
            }

            MediaPlayer mediaPlayer = player.player;
            if (mediaPlayer != null && player.prepared) {
               if (mediaPlayer.isPlaying()) {
                  player.pause();
               } else {
                  player.resume();
               }
            }
            return;
         }
         case 6: {
            SurahPlayer player = ((MainActivity)target).offlinePlayer;
            if (player == null) {
               Intrinsics.throwUninitializedPropertyAccessException("offlinePlayer");
               throw null;
            }

            player.stop();
            return;
         }
         case 7: {
            MainActivity activity = (MainActivity)target;
            // Toggles between the vault list and the web page.
            activity.showVault(!activity.vaultMode);
            return;
         }
         case 8: {
            MainActivity activity = (MainActivity)target;
            // In vault mode, refresh reloads the vault's saved states. On the web side it clears
            // the offline state as in kind 0, but reloads the current page rather than choosing a
            // URL.
            if (activity.vaultMode) {
               AudioVault vault = activity.vault;
               if (vault == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("vault");
                  throw null;
               }

               vault.loadStates();
            } else {
               activity.offlineShown = false;
               activity.syncNetworkState();
               activity.hideOfflineOverlay();
               WebView webView = activity.webView;
               if (webView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("webView");
                  throw null;
               }

               webView.reload();
            }
            return;
         }
         case 9: {
            MainActivity activity = (MainActivity)target;
            activity.showAboutDialog();
            return;
         }
         case 10: {
            MainActivity activity = (MainActivity)target;
            activity.hideOfflineOverlay();
            activity.showVault(true);
            return;
         }
         case 11: {
            MainActivity activity = (MainActivity)target;
            // Kinds 11 to 13 each select one track mode, then refresh the vault header and list so
            // both reflect the new mode.
            activity.trackMode = TrackMode.ARABIC;
            activity.refreshVaultHeader();
            activity.refreshVaultList();
            return;
         }
         case 12: {
            MainActivity activity = (MainActivity)target;
            activity.trackMode = TrackMode.BANGLA_TRANSLATION;
            activity.refreshVaultHeader();
            activity.refreshVaultList();
            return;
         }
         case 13: {
            MainActivity activity = (MainActivity)target;
            activity.trackMode = TrackMode.BANGLA_ONLY;
            activity.refreshVaultHeader();
            activity.refreshVaultList();
            return;
         }
         case 14: {
            MainActivity activity = (MainActivity)target;
            // Cycles 0, 1, 2 and back: from 2, (2 + 1) % 3 gives 0. Mode 0 labels the button for
            // all 114, mode 1 for saved, and mode 2 for not yet downloaded, and the list is
            // refreshed under the new filter.
            int mode = (activity.filterMode + 1) % 3;
            activity.filterMode = mode;
            TextView button = activity.btnFilterSaved;
            if (button == null) {
               Intrinsics.throwUninitializedPropertyAccessException("btnFilterSaved");
               throw null;
            }

            String text;
            if (mode != 1) {
               if (mode != 2) {
                  text = "সব (১১৪)";
               } else {
                  text = "ডাউনলোড বাকি";
               }
            } else {
               text = "সেভকৃত";
            }

            button.setText(text);
            activity.refreshVaultList();
            return;
         }
         case 15: {
            MainActivity activity = (MainActivity)target;
            // Back first leaves vault mode. Otherwise the web view steps back through its history,
            // and when no history is left the about dialog is shown.
            if (activity.vaultMode) {
               activity.showVault(false);
            } else {
               WebView webView = activity.webView;
               if (webView == null) {
                  Intrinsics.throwUninitializedPropertyAccessException("webView");
                  throw null;
               }

               if (webView.canGoBack()) {
                  activity.hideOfflineOverlay();
                  WebView current = activity.webView;
                  if (current == null) {
                     Intrinsics.throwUninitializedPropertyAccessException("webView");
                     throw null;
                  }

                  current.goBack();
               } else {
                  activity.showAboutDialog();
               }
            }

            return;
         }
         // Kinds outside 0 to 15 treat target as an action rather than the activity.
         default: {
            ((Function0)target).invoke();
            return;
         }
      }
   }
}
