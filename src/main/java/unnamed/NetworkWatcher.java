/*
 * Hears the system's network changes and has the activity bring the WebView and the page in line
 * with them on the main thread.
 */
package unnamed;

import android.net.ConnectivityManager;
import android.net.Network;

import com.zalnonex.quraanbd.MainActivity;

public final class NetworkWatcher extends ConnectivityManager.NetworkCallback {
    public final MainActivity activity;

    public NetworkWatcher(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAvailable(Network network) {
        activity.runOnUiThread(activity::syncNetworkState);
    }

    @Override
    public void onLost(Network network) {
        activity.runOnUiThread(activity::syncNetworkState);
    }
}
