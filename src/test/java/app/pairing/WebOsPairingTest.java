/*
 * Tests webOS pairing by PIN through the app's UI, against a WebOsTv that TvStandIn starts on
 * localhost for each test. pairWith builds the device and attaches a listener that counts
 * onDeviceReady calls in ready and sets failed on onConnectionFailed. It then taps the device row
 * and submits a PIN. The tests check three things: the right PIN opens RemoteFragment2 and carries
 * keys, a wrong one fails without a remote, and a reconnect needs no second PIN. waitFor here
 * returns quietly on timeout, so each test asserts its outcome afterwards.
 */
package app.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import lg.universal.tv.remote.MainActivity;
import lg.universal.tv.remote.R;
import remote.ui.RemoteFragment2;
import tvstandin.TvStandIn;
import tvstandin.WebOsTv;

@RunWith(RobolectricTestRunner.class)
public class WebOsPairingTest {

    private final TvStandIn tv = new TvStandIn("127.0.0.1");
    private WebOsTv webOs;
    private MainActivity activity;
    private ConnectableDevice device;
    /**
     * Set by onConnectionFailed in the listener that pairWith attaches.
     */
    private final boolean[] failed = new boolean[1];
    /**
     * Counts onDeviceReady calls, so it reaches 1 after pairing and 2 after one reconnect.
     */
    private final int[] ready = new int[1];

    @Before
    public void startTv() throws Exception {
        webOs = (WebOsTv) tv.start("WebOsTv");
    }

    @After
    public void stopTv() {
        tv.stop();
    }

    /** Taps the webOS row of the device list and answers the PIN dialog with the given PIN. */
    private void pairWith(String pin) throws Exception {
        ServiceDescription description = new ServiceDescription(WebOSTVService.ID, "webos-1", "127.0.0.1");
        device = new ConnectableDevice(description);
        device.addService(new WebOSTVService(description, new ServiceConfig(description)));
        // The listener is attached before the device reaches DiscoveryManager and the list, so the
        // first connection's ready or failure event is already observed.
        device.addListener(new ConnectableDeviceListener() {
            public void onDeviceReady(ConnectableDevice d) { ready[0]++; }
            public void onDeviceDisconnected(ConnectableDevice d) { }
            public void onPairingRequired(ConnectableDevice d, DeviceService s, DeviceService.PairingType t) { }
            public void onCapabilityUpdated(ConnectableDevice d, List<String> a, List<String> r) { }
            public void onConnectionFailed(ConnectableDevice d, ServiceCommandError e) { failed[0] = true; }
        });
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        DiscoveryManager.getInstance().handleDeviceAdd(device);
        // Advancing the main looper 3 s lets the list show the added device before row 0 is
        // clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        RecyclerView list = activity.findViewById(R.id.recycler_devices);
        list.getChildAt(0).performClick();
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);

        // The dialog's custom view is the PIN field, and pressing its positive button submits what
        // was typed.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    private void waitFor(Callable<Boolean> condition) throws Exception {
        // Up to 100 rounds of a 100 ms sleep plus a main-looper idle, about 10 s in all; a timeout
        // just ends the loop without failing.
        for (int i = 0; i < 100 && !condition.call(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void pairedWebOsTvReceivesVolumeUpAndDigitFive() throws Exception {
        pairWith(webOs.pin);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container_a) instanceof RemoteFragment2);

        activity.findViewById(R.id.btn_volup).performClick();
        waitFor(() -> tv.received.contains("webOS request ssap://audio/volumeUp"));
        // The assert repeats the condition because waitFor does not fail on timeout.
        assertTrue(tv.received.contains("webOS request ssap://audio/volumeUp"));

        lg.universal.tv.remote.activities.MainActivity main =
                Robolectric.buildActivity(lg.universal.tv.remote.activities.MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.control);
        shadowOf(Looper.getMainLooper()).idle();
        // btn_5 lives on the Control tab of the activities-package MainActivity, which the bottom
        // navigation selected above.
        main.findViewById(R.id.btn_5).performClick();
        waitFor(() -> tv.received.contains("webOS button 5"));
        assertTrue(tv.received.contains("webOS button 5"));
    }

    @Test
    public void wrongPinFailsTheConnectionAndOpensNoRemote() throws Exception {
        // Appending a digit always yields a PIN different from the real one; for example, a PIN of
        // 1234 is sent as 12349.
        pairWith(webOs.pin + "9");
        waitFor(() -> failed[0]);

        assertTrue(failed[0]);
        // The TV's log must show it refused exactly the PIN that was typed.
        assertTrue(tv.received.contains("webOS pairing refused: wrong PIN " + webOs.pin + "9"));
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.container_a) instanceof RemoteFragment2);
    }

    @Test
    public void pairedTvRegistersAgainWithTheKeptClientKey() throws Exception {
        pairWith(webOs.pin);
        waitFor(() -> ready[0] == 1);
        // Disconnect and connect act on the same device object, so the client key kept from the
        // first pairing is what the second registration uses.
        device.disconnect();
        device.connect();
        waitFor(() -> ready[0] == 2);

        assertEquals(2, ready[0]);
        // The PIN appears once in the TV's log, meaning only the first connection asked for it.
        assertEquals(1, Collections.frequency(tv.received, "webOS PIN: " + webOs.pin));
    }
}
