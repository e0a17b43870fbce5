/*
 * Drives Android TV pairing through the app's UI under Robolectric, against an AndroidTv started
 * by TvStandIn on localhost. Each test adds a device to DiscoveryManager, taps it in
 * MainActivity's list and answers the code dialog. tapTvAndWaitForDialog does that shared part,
 * and waitFor pumps the main looper while background work runs. The right code must lead to
 * RemoteFragment2 and a Home key in the TV's log; a wrong one must lead to the connection-failed
 * toast. tearDown disconnects, stops the TV and clears AndroidTVManager's static so each test
 * starts with a new manager.
 */
package app.pairing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.AndroidTVService;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import lg.universal.tv.remote.MainActivity;
import lg.universal.tv.remote.R;
import lg.universal.tv.remote.utils.androidtv.AndroidTVManager;
import remote.ui.RemoteFragment2;
import tvstandin.AndroidTv;
import tvstandin.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class AndroidTvPairingListenerTest {

    private TvStandIn standIn;
    private AndroidTv tv;
    private MainActivity activity;

    @Before
    public void setUp() throws Exception {
        standIn = new TvStandIn("127.0.0.1");
        // standIn.start returns the started TV; the cast lets the tests read tv.code, the code the
        // dialog must be answered with.
        tv = (AndroidTv) standIn.start("AndroidTv");
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() throws Exception {
        // Disconnect runs before the static is cleared, so it reaches the same manager the test
        // paired with.
        AndroidTVManager.getInstance(activity).disconnect();
        standIn.stop();
        // The manager outlives the test in Robolectric's sandbox: drop it so no other test sees this TV.
        Field instance = AndroidTVManager.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
    }

    /** Taps the Android TV in the device list and waits for the code dialog; returns its code field. */
    private EditText tapTvAndWaitForDialog() throws Exception {
        // Service id AndroidTV2 and port 6466 describe an Android TV device at the TvStandIn's
        // address; the name is what the list row shows.
        ServiceDescription description = new ServiceDescription("AndroidTV2", "atv-1", "127.0.0.1");
        description.setPort(6466);
        description.setFriendlyName("Living room");
        ConnectableDevice device = new ConnectableDevice(description);
        device.addService(new AndroidTVService(description, new ServiceConfig(description)));
        DiscoveryManager.getInstance().handleDeviceAdd(device);
        // idleFor advances the main looper's clock by 3 s so the list has taken in the added
        // device before its first row is clicked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));

        RecyclerView list = activity.findViewById(R.id.recycler_devices);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        // Both conditions are needed: a shown dialog does not yet mean the TV has produced its
        // code, and the tests read tv.code right after this returns.
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null && tv.code != null);
        return (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
    }

    @Test
    public void pairedCodeOpensRemoteAndHomeReachesTv() throws Exception {
        EditText codeField = tapTvAndWaitForDialog();
        // Entering the code lower-cased makes the test also require that pairing accepts it
        // regardless of case.
        codeField.setText(tv.code.toLowerCase());
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentById(R.id.container_a) instanceof RemoteFragment2);

        activity.findViewById(R.id.btn_home).performClick();
        // Home must reach the TV as key 3 in its received log; waitFor fails after 10 s if it
        // never does.
        waitFor(() -> standIn.received.contains("Android TV key 3"));
    }

    @Test
    public void wrongCodeFailsWithToast() throws Exception {
        EditText codeField = tapTvAndWaitForDialog();
        // Swapping in a different two-character prefix keeps the length but makes the code wrong:
        // a code starting 00 gets 01, any other code gets 00.
        String wrong = tv.code.startsWith("00") ? "01" : "00";
        codeField.setText(wrong + tv.code.substring(2));
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);

        assertEquals(activity.getString(R.string.connectionfailed), ShadowToast.getTextOfLatestToast());
        // With no "Android TV paired" entry, the TV never completed pairing.
        assertFalse(standIn.received.contains("Android TV paired"));
    }

    /**
     * Polls the condition for up to 10 s, running queued main-looper tasks between 50 ms sleeps so
     * background threads can progress. It fails with "timed out" rather than returning, and after
     * success it idles once more so follow-up UI work has run.
     */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
