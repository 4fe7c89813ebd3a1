package com.zalnonex.quraanbd;

import static org.robolectric.Shadows.shadowOf;

import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Looper;
import com.zalnonex.quraanbd.vault.SurahDownloadService;
import java.util.concurrent.TimeUnit;
import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowNetwork;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import unnamed.BulkDownloadState;

/** What the app's tests share: starting MainActivity, the network's state, and running the main looper. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ActivityController<MainActivity> controller;

    protected MainActivity start() {
        SurahDownloadService.mutableState.setValue(new BulkDownloadState());
        online(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle();
        return controller.get();
    }

    /** Ends the activity, and with it the coroutines it started, so nothing runs on into the next test. */
    @After
    public void finish() {
        if (controller != null && !controller.get().isDestroyed()) {
            controller.pause().stop().destroy();
        }
    }

    /** Online is an active default network with the internet capability; offline is no network at all. */
    protected static void online(boolean online) {
        ConnectivityManager manager = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class);
        if (!online) {
            shadowOf(manager).setDefaultNetworkActive(false);
            shadowOf(manager).clearAllNetworks();
            return;
        }
        NetworkInfo info = ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, true);
        shadowOf(manager).addNetwork(ShadowNetwork.newInstance(ConnectivityManager.TYPE_MOBILE), info);
        shadowOf(manager).setActiveNetworkInfo(info);
        shadowOf(manager).setDefaultNetworkActive(true);
        NetworkCapabilities capabilities = ShadowNetworkCapabilities.newInstance();
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET);
        shadowOf(manager).setNetworkCapabilities(manager.getActiveNetwork(), capabilities);
    }

    /** Runs what is due on the main thread, and what comes due within the next second. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
    }
}
