package remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.VizioService;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

import java.net.InetAddress;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceInfo;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.activities.SearchActivity;
import lg.universal.tv.remote.activities.VisioTvTestActivity;
import remote.DeviceManager;
import tvstandin.TvStandIn;
import tvstandin.VizioTv;

@RunWith(RobolectricTestRunner.class)
public class VizioTest {

    private TvStandIn tv;
    private VizioTv vizio;

    @Before
    public void startVizio() throws Exception {
        tv = new TvStandIn("127.0.0.1");
        vizio = (VizioTv) tv.start("VizioTv");
    }

    @After
    public void stopVizio() {
        tv.stop();
        // DeviceManager is fetched per application, so clearing its device here keeps a TV chosen
        // in one test from being current in the next.
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).setDevice(null);
    }

    private static ServiceDescription description(String name) {
        ServiceDescription description = new ServiceDescription(VizioService.ID, "vizio-1", "127.0.0.1");
        description.setFriendlyName(name);
        description.setModelName("V505-J09");
        return description;
    }

    private static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        // Each round sleeps 100 ms so network threads can progress, then runs 100 ms of
        // main-looper time so posted listener calls execute. At most 200 rounds gives roughly 20
        // seconds before giving up.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        // The condition is checked once more after the loop, so a condition that turns true during
        // the last round still counts as success.
        return done.getAsBoolean();
    }

    private boolean printed(String start) {
        for (String line : tv.received.toArray(new String[0])) {
            if (line.startsWith(start)) return true;
        }
        return false;
    }

    /** The row of the list showing the name (other rows may be TVs found before). */
    private static View row(RecyclerView list, String name) {
        // Only rows the RecyclerView has laid out are children, so null can also mean the row is
        // not bound yet; callers therefore poll this through waitUntil.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (((TextView) list.getChildAt(i).findViewById(R.id.device_name)).getText().toString().equals(name)) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    /**
     * Set by tapInDeviceList so that the wrong-PIN test can check afterwards that the device never
     * connected.
     */
    private ConnectableDevice device;

    /** The device list after discovery reported the TV; a tap on its row connects it. */
    private lg.universal.tv.remote.MainActivity tapInDeviceList() throws Exception {
        lg.universal.tv.remote.MainActivity list = Robolectric.buildActivity(lg.universal.tv.remote.MainActivity.class).setup().get();
        ServiceDescription description = description("Den Vizio");
        device = new ConnectableDevice(description);
        device.addService(new VizioService(description, new ServiceConfig(description)));
        // Reports the device the way discovery does after an answer, with no network search: the
        // screen's listeners get onDeviceAdded, or onDeviceUpdated if its id is already known.
        DiscoveryManager.getInstance().handleDeviceAdd(device);
        RecyclerView rows = list.findViewById(R.id.recycler_devices);
        assertTrue(waitUntil(() -> row(rows, "Den Vizio") != null));
        row(rows, "Den Vizio").performClick();
        assertTrue(waitUntil(() -> vizio.pin != null && ShadowAlertDialog.getLatestAlertDialog() != null));
        return list;
    }

    /**
     * Expects the latest dialog's custom view to be the EditText itself; pressing the positive
     * button is what hands the typed key to the app.
     */
    private static void typePin(String pin) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText(pin);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void pinFromTheTvPairsAndTheRemoteVolumeUpReachesIt() throws Exception {
        lg.universal.tv.remote.MainActivity list = tapInDeviceList();
        typePin(vizio.pin);
        // The remote fragment appears in container_a only after pairing completes through posted
        // callbacks, hence the wait rather than a direct check.
        assertTrue(waitUntil(() -> list.getSupportFragmentManager().findFragmentById(R.id.container_a) instanceof RemoteFragment2));

        list.getSupportFragmentManager().findFragmentById(R.id.container_a).getView().findViewById(R.id.btn_volup).performClick();
        // Passes when any collected line starts with this text after the volume-up tap; the test
        // checks nothing beyond the prefix.
        assertTrue(waitUntil(() -> printed("Vizio key 5/1")));
    }

    @Test
    public void wrongPinLeavesTheTvUnpairedAndTheRemoteClosed() throws Exception {
        lg.universal.tv.remote.MainActivity list = tapInDeviceList();
        // Always differs from the TV's PIN: "0001" when the TV shows "0000", otherwise "0000".
        typePin(vizio.pin.equals("0000") ? "0001" : "0000");
        assertTrue(waitUntil(() -> printed("Vizio pairing refused")));
        // Drains whatever is still queued, so a late fragment swap would already have happened
        // before the assertions say it did not.
        ShadowLooper.idleMainLooper();
        assertFalse(list.getSupportFragmentManager().findFragmentById(R.id.container_a) instanceof RemoteFragment2);
        assertFalse(device.isConnected());
    }

    /** The search screen browses "_viziocast._tcp." over mDNS (JmDNS on this machine's loopback). */
    @Test
    public void searchFindsTheVizioOverMdnsAndATapHandsItToTheMainScreen() throws Exception {
        // Paired before: the TV knows this app's token, so the tap connects with no PIN.
        VizioService earlier = new VizioService(description("Den Vizio"), null);
        earlier.connect();
        assertTrue(waitUntil(() -> vizio.pin != null));
        earlier.sendPairingKey(vizio.pin);
        assertTrue(waitUntil(earlier::isConnected));

        // Bound to loopback, so the registration is announced on the same interface the search
        // screen browses.
        JmDNS mdns = JmDNS.create(InetAddress.getByName("127.0.0.1"));
        try {
            mdns.registerService(ServiceInfo.create(vizio.mdnsType(), "Search Vizio", vizio.port(), ""));
            SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
            RecyclerView rows = search.findViewById(R.id.recycler_devices);
            assertTrue(waitUntil(() -> row(rows, "Search Vizio") != null));
            row(rows, "Search Vizio").performClick();

            // The tap is expected to hand the device to DeviceManager and close the search screen,
            // so finishing marks the handover.
            assertTrue(waitUntil(search::isFinishing));
            DeviceManager manager = DeviceManager.getInstance(search);
            assertTrue(manager.isVizio() && manager.isConnected() && manager.enabled);
            assertEquals("127.0.0.1", manager.getDevice().getIpAddress());
        } finally {
            // Closed in finally so the registration ends even when an assertion fails.
            mdns.close();
        }
    }

    @Test
    public void testScreenConnectsPairsWithTheTypedKeyAndSendsVolumeUp() throws Exception {
        // commit() writes synchronously, so the address is stored before the test screen is
        // created.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_prefs", Context.MODE_PRIVATE).edit()
                .putString("vizio_test_ip", "127.0.0.1").commit();
        VisioTvTestActivity screen = Robolectric.buildActivity(VisioTvTestActivity.class).setup().get();
        screen.findViewById(R.id.connect).performClick();
        assertTrue(waitUntil(() -> vizio.pin != null));
        ((EditText) screen.findViewById(R.id.text)).setText(" " + vizio.pin + " ");
        screen.findViewById(R.id.send).performClick();
        assertTrue(waitUntil(() -> printed("Vizio paired")));

        // Pressed only after "Vizio paired" was logged; the same key line as in the remote test
        // then shows the volume-up reached the TV.
        screen.findViewById(R.id.check_button).performClick();
        assertTrue(waitUntil(() -> printed("Vizio key 5/1")));
    }
}
