/*
 * Follows a Samsung TV from first connection to reconnection through the app's UI, with a
 * SamsungTv started by TvStandIn on localhost whose received log is checked. The first tap must
 * store a token in PreferenceStore under the device id plus _token, and the TV must have issued
 * that same token. Keys then go out from RemoteFragment2 and from the Control tab of the
 * activities-package MainActivity. The Settings tab's second row disconnects, and a second tap
 * must present the stored token.
 */
package app.pairing;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.SamsungTVService;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.concurrent.Callable;

import lg.universal.tv.remote.MainActivity;
import lg.universal.tv.remote.R;
import remote.DeviceManager;
import remote.PreferenceStore;
import remote.ui.RemoteFragment2;
import tvstandin.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class SamsungPairingTest {

    /** Tap a Samsung TV in the device list, press OK, Volume Up and Channel Down; Reconnect drops it and the next tap comes back with the TV's token. */
    @Test
    public void samsungTvFromDeviceListGetsKeysAndKeepsItsToken() throws Exception {
        final TvStandIn tv = new TvStandIn("127.0.0.1");
        tv.start("SamsungTv");
        // The try/finally stops the TV even when an assertion fails, since this class has no
        // @After.
        try {
            MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
            ServiceDescription description = new ServiceDescription(SamsungTVService.ID, "samsung-1", "127.0.0.1");
            description.setFriendlyName("Samsung TV");
            final ConnectableDevice device = new ConnectableDevice(description);
            device.addService(new SamsungTVService(description, new ServiceConfig(description)));
            DiscoveryManager.getInstance().handleDeviceAdd(device);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

            final RecyclerView devices = list.findViewById(R.id.recycler_devices);
            devices.getChildAt(0).performClick();
            final PreferenceStore prefs = PreferenceStore.getInstance(list);
            // A non-empty token under the device id plus _token marks the first connection as
            // finished.
            waitFor(() -> prefs.getString(device.getId() + "_token").length() > 0);
            // The TV's log must name the very token the app stored, so what was issued and what
            // was kept agree.
            assertTrue(tv.received.contains("Samsung connection without a stored token: allowed, new token "
                    + prefs.getString(device.getId() + "_token")));

            RemoteFragment2 remote = (RemoteFragment2) list.getSupportFragmentManager().findFragmentById(R.id.container_a);
            remote.getView().findViewById(R.id.btn_ok).performClick();
            remote.getView().findViewById(R.id.btn_volup).performClick();
            waitFor(() -> tv.received.contains("Samsung key KEY_ENTER") && tv.received.contains("Samsung key KEY_VOLUP"));

            // A second activity, from the activities package, reaches the same connection; its
            // Control tab holds the channel-down key btn_pre.
            lg.universal.tv.remote.activities.MainActivity main =
                    Robolectric.buildActivity(lg.universal.tv.remote.activities.MainActivity.class).setup().get();
            ((BottomNavigationView) main.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.control);
            // idle runs the tab switch's queued work before the tab's buttons are looked up.
            shadowOf(Looper.getMainLooper()).idle();
            main.findViewById(R.id.btn_pre).performClick();
            waitFor(() -> tv.received.contains("Samsung key KEY_CHDOWN"));
            ((BottomNavigationView) main.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.settings);
            shadowOf(Looper.getMainLooper()).idle();
            ((RecyclerView) main.findViewById(R.id.recycler_settings)).getChildAt(1).performClick();
            // The settings row clicked just above must close the TV connection and leave
            // DeviceManager disconnected.
            waitFor(() -> tv.received.contains("Samsung connection closed"));
            assertFalse(DeviceManager.getInstance(list).isConnected());

            // The same list view from the first activity is tapped again; reconnecting must send
            // the token stored above instead of getting a new one.
            devices.getChildAt(0).performClick();
            waitFor(() -> tv.received.contains("Samsung connection with the stored token " + prefs.getString(device.getId() + "_token")));
        } finally {
            tv.stop();
        }
    }

    /**
     * Polls for up to 10 s with 50 ms sleeps and main-looper idling, failing with "timed out". It
     * does no extra idle after success, so callers that read the UI next idle themselves.
     */
    private static void waitFor(Callable<Boolean> check) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!check.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }
}
