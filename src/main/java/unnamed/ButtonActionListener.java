/*
 * Handles clicks for one of fifteen activity actions, chosen by the action byte. Action codes 0 to
 * 14 cast the target to MainActivity; any other code runs the target as a Callback. The actions
 * reload or navigate the web view, toggle or stop the offline player, show the vault, switch its
 * track and filter, and start or cancel the download service. A required activity field that is
 * null ends the click through TextChecks.throwUninitialized.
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

import java.util.Set;

// Click handler shared by several views; the action code selects the behaviour.
public final class ButtonActionListener implements View.OnClickListener {
   /**
    * Codes 0 to 14 select a case and expect a MainActivity target; any other value falls through
    * to the Callback branch.
    */
   public final byte action;
   /**
    * Its runtime type must match the action, or the cast in the chosen case throws
    * ClassCastException.
    */
   public final Object target;

   public ButtonActionListener(Object target, byte action) {
      this.action = action;
      this.target = target;
   }

   @Override
   public final void onClick(View view) {
      byte action = this.action;
      // Read once here so that cases 11 and 13 compare against the same value.
      RecitationKind bangla = RecitationKind.BANGLA_TRANSLATION;
      Object target = this.target;
      switch(action) {
      case 0: {
         MainActivity activity = (MainActivity)target;
         int flag = MainActivity.DEFAULT_FLAG;
         String url = activity.lastUrl;
         // Picks the address to load. lastUrl is kept only if it is classified INTERNAL; otherwise
         // the web view's current URL is used unless it is blank or about:blank; failing both, the
         // fixed home address is used. For example, an external lastUrl is dropped and the page
         // currently shown is reloaded.
         resolve: {
            if (url != null) {
               Set internalHosts = UrlClassifier.INTERNAL_HOSTS;
               if (UrlClassifier.classify(url, UrlClassifier.INTERNAL_HOSTS) != UrlKind.INTERNAL) {
                  url = null;
               }

               if (url != null) {
                  break resolve;
               }
            }

            WebView webView = activity.webView;
            if (webView == null) {
               TextChecks.throwUninitialized("webView");
               throw null;
            }

            url = webView.getUrl();
            if (url == null || StringUtils.isBlank(url) || url.equals("about:blank")) {
               url = null;
            }

            if (url == null) {
               url = "https://www.reader-home.example/";
            }
         }

         // Clears lastUrl and the ready flag before loading, so a later retry does not reuse the
         // same address and state refreshes from the new page.
         activity.webReady = false;
         activity.lastUrl = null;
         activity.syncNetworkState();
         activity.hideOfflineOverlay();
         WebView webView = activity.webView;
         if (webView == null) {
            TextChecks.throwUninitialized("webView");
            throw null;
         }

         webView.loadUrl(url);
         return;
      }
      case 1: {
         MainActivity activity = (MainActivity)target;
         int flag = MainActivity.DEFAULT_FLAG;
         // Hands the work to an activity task with code 5, launched in the activity's lifecycle
         // scope.
         Coroutines.launch(LifecycleScopes.scopeOf(activity), null, new MainActivityTask(activity, null, (byte)5), 3);
         return;
      }
      case 2: {
         OfflinePlayer player = ((MainActivity)target).offlinePlayer;
         if (player != null) {
            MediaPlayer mediaPlayer = player.mediaPlayer;
            // Clicks are ignored until the player has a MediaPlayer and is prepared; cases 4 and 5
            // repeat the toggle and stop of cases 2 and 3.
            if (mediaPlayer != null && player.prepared) {
               if (mediaPlayer.isPlaying()) {
                  player.pause();
               } else {
                  player.play();
               }
            }
            return;
         }

         TextChecks.throwUninitialized("offlinePlayer");
         throw null;
      }
      case 3: {
         OfflinePlayer player = ((MainActivity)target).offlinePlayer;
         if (player != null) {
            player.stop();
            return;
         }

         TextChecks.throwUninitialized("offlinePlayer");
         throw null;
      }
      case 4: {
         OfflinePlayer player = ((MainActivity)target).offlinePlayer;
         if (player != null) {
            MediaPlayer mediaPlayer = player.mediaPlayer;
            if (mediaPlayer != null && player.prepared) {
               if (mediaPlayer.isPlaying()) {
                  player.pause();
               } else {
                  player.play();
               }
            }
            return;
         }

         TextChecks.throwUninitialized("offlinePlayer");
         throw null;
      }
      case 5: {
         OfflinePlayer player = ((MainActivity)target).offlinePlayer;
         if (player != null) {
            player.stop();
            return;
         }

         TextChecks.throwUninitialized("offlinePlayer");
         throw null;
      }
      case 6: {
         MainActivity activity = (MainActivity)target;
         // Flips the vault between shown and hidden.
         activity.setVaultVisible(!activity.vaultVisible);
         return;
      }
      case 7: {
         MainActivity activity = (MainActivity)target;
         // While the vault is shown, this only refreshes its states; otherwise it reloads the
         // current page but, unlike case 0, keeps lastUrl.
         if (activity.vaultVisible) {
            VaultManager vault = activity.vault;
            if (vault != null) {
               vault.refreshStates();
               return;
            }

            TextChecks.throwUninitialized("vault");
            throw null;
         }

         activity.webReady = false;
         activity.syncNetworkState();
         activity.hideOfflineOverlay();
         WebView webView = activity.webView;
         if (webView != null) {
            webView.reload();
            return;
         }

         TextChecks.throwUninitialized("webView");
         throw null;
      }
      case 8: {
         MainActivity activity = (MainActivity)target;
         int flag = MainActivity.DEFAULT_FLAG;
         activity.showAboutDialog();
         return;
      }
      case 9: {
         MainActivity activity = (MainActivity)target;
         int flag = MainActivity.DEFAULT_FLAG;
         activity.hideOfflineOverlay();
         activity.setVaultVisible(true);
         return;
      }
      case 10: {
         MainActivity activity = (MainActivity)target;
         int flag = MainActivity.DEFAULT_FLAG;
         // Switches the vault to the Arabic track, then redraws the tabs and the list for it.
         activity.currentTrack = RecitationKind.ARABIC;
         activity.updateVaultTabs();
         activity.refreshVaultList();
         return;
      }
      case 11: {
         MainActivity activity = (MainActivity)target;
         int flag = MainActivity.DEFAULT_FLAG;
         activity.currentTrack = bangla;
         activity.updateVaultTabs();
         activity.refreshVaultList();
         return;
      }
      case 12: {
         MainActivity activity = (MainActivity)target;
         // Cycles the filter through modes 0, 1 and 2; from mode 2, (2 + 1) % 3 gives 0. Each mode
         // then gets its own button label, and the list is rebuilt.
         int mode = (activity.vaultFilterMode + 1) % 3;
         activity.vaultFilterMode = mode;
         TextView filterButton = activity.btnFilterSaved;
         if (filterButton != null) {
            String label;
            if (mode != 1) {
               if (mode != 2) {
                  label = "সব (১১৪)";
               } else {
                  label = "ডাউনলোড বাকি";
               }
            } else {
               label = "সেভকৃত";
            }

            filterButton.setText(label);
            activity.refreshVaultList();
            return;
         }

         TextChecks.throwUninitialized("btnFilterSaved");
         throw null;
      }
      case 13: {
         MainActivity activity = (MainActivity)target;
         // While a download is active the button cancels it: an intent with the cancel action is
         // sent to the download service, and any Throwable from startService is ignored.
         if (activity.bulkState.active) {
            StateFlowSlot state = SurahDownloadService.state;
            Intent intent = new Intent(activity, SurahDownloadService.class);
            intent.setAction("com.zalnonex.quraanbd.CANCEL_DOWNLOAD");

            try {
               activity.startService(intent);
               return;
            } catch (Throwable e) {
               return;
            }
         } else {
            int saved;
            if (activity.currentTrack == bangla) {
               saved = activity.banglaDownloads.size();
            } else {
               saved = activity.arabicDownloads.size();
            }

            // The count left is 114 minus the number of saved files for the current track; with
            // 100 saved, 14 appears in the dialog title.
            int missing = 114 - saved;
            String kind;
            if (activity.currentTrack == bangla) {
               kind = "বাংলা অনুবাদ MP3";
            } else {
               kind = "আরবি সূরা MP3";
            }

            // Nothing is left to fetch, so a toast is shown instead of the confirmation dialog.
            if (missing <= 0) {
               StringBuilder toastText = new StringBuilder("সকল ১১৪টি ");
               toastText.append(kind);
               toastText.append(" ইতিমধ্যেই সংরক্ষিত!");
               Toast.makeText(activity, toastText.toString(), 0).show();
               return;
            }

            StringBuilder titleText = new StringBuilder("সব ");
            titleText.append(missing);
            titleText.append(" টি বাকি ");
            titleText.append(kind);
            titleText.append(" ডাউনলোড করবেন?");
            String title = titleText.toString();
            // Confirming runs the activity's dialog listener with code 0; the negative button has
            // no listener and only dismisses the dialog.
            new AlertDialog.Builder(activity, R.style.Theme_QuraanBd_Dialog).setTitle(title).setMessage("অডিও ফাইলগুলো অ্যাপের নিজস্ব গোপন ফোল্ডারে (.nomedia) প্রতিটি সূরার ১:১ SHA-256 হ্যাশ-লিংকসহ সংরক্ষিত হবে।").setPositiveButton("শুরু করুন", new MainActivityDialogListener(activity, (byte)0)).setNegativeButton("বাতিল", null).show();
            return;
         }
      }
      case 14: {
         MainActivity activity = (MainActivity)target;
         // Works like a back step: it closes the vault first, otherwise goes back in the web
         // history, and with no history shows the about dialog.
         if (activity.vaultVisible) {
            activity.setVaultVisible(false);
            return;
         }

         WebView webView = activity.webView;
         if (webView != null) {
            if (webView.canGoBack()) {
               activity.hideOfflineOverlay();
               webView = activity.webView;
               if (webView == null) {
                  TextChecks.throwUninitialized("webView");
                  throw null;
               }

               webView.goBack();
               return;
            }

            activity.showAboutDialog();
            return;
         }

         TextChecks.throwUninitialized("webView");
         throw null;
      }
      default:
         ((Callback)target).run();
      }
   }
}
