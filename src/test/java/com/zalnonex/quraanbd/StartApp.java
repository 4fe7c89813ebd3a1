/*
 * Starts MainActivity under Robolectric and reports the WebView's page load as finished. It lets a
 * second of main-looper time pass, then prints the loaded URL and the window's view tree. dump
 * walks that tree depth-first, one line per view: class name, resource id name, visibility when
 * not visible, and any TextView text. Each level is indented two more spaces.
 */
package com.zalnonex.quraanbd;

import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/** The start command, not a test (no Test suffix, so `mvn test` skips it): starts MainActivity and prints its screen. */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() {
        // setup drives the activity through create, start and resume; the idle that follows runs
        // work posted along the way.
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        // No network here: the page's load is reported finished, as the WebView would.
        WebView webView = activity.webView;
        String url = Shadows.shadowOf(webView).getLastLoadedUrl();
        Shadows.shadowOf(webView).getWebViewClient().onPageFinished(webView, url);
        // Advancing the looper one second runs work posted with a delay, so the dump shows the
        // screen after it.
        ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
        System.out.println("loaded: " + url);
        dump(activity.getWindow().getDecorView(), "");
    }

    private static void dump(View view, String indent) {
        String text = view instanceof TextView ? " text=\"" + ((TextView) view).getText() + "\"" : "";
        String shown = view.getVisibility() == View.VISIBLE ? "" : view.getVisibility() == View.GONE ? " (gone)" : " (invisible)";
        // Views without an id report NO_ID (-1), and getResourceEntryName would throw for it, so
        // only positive ids are looked up.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + shown + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                dump(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
