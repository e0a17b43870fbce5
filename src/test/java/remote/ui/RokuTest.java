/*
 * Tests Roku control against a TvStandIn started as "RokuTv" before each test; after each test the
 * TV is stopped and DeviceManager's device is cleared. roku() builds a ConnectableDevice with a
 * RokuService for the given address. rokuTappedInDeviceList feeds that device to DiscoveryManager,
 * taps its row and waits for RemoteFragment3. The tests then read the TV's recorded lines: arrow
 * keys as keydown and keyup pairs, other keys as a single keypress, and channel launches by id.
 * The last test checks the no-Roku toast when the device has no address.
 */
package remote.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.activities.MainActivity;
import remote.DeviceManager;
import tvstandin.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class RokuTest {

    private TvStandIn tv;

    @Before
    public void startRoku() throws Exception {
        tv = new TvStandIn("127.0.0.1");
        tv.start("RokuTv");
    }

    @After
    public void stopRoku() {
        tv.stop();
        // DeviceManager is shared across tests, so the device is cleared here to keep it from
        // carrying over.
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).setDevice(null);
    }

    private static ConnectableDevice roku(String ip) {
        ServiceDescription description = new ServiceDescription(RokuService.ID, "roku-1", ip);
        description.setFriendlyName("Living Room");
        description.setModelName("Roku Ultra");
        ConnectableDevice device = new ConnectableDevice(description);
        device.addService(new RokuService(description, new ServiceConfig(description)));
        return device;
    }

    /** The main screen as it opens once search has handed it a device. */
    private static MainActivity mainScreenWith(ConnectableDevice device) {
        // The device is set before the activity is built, so the first setup already sees it.
        DeviceManager.getInstance(RuntimeEnvironment.getApplication()).setDevice(device);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        return activity;
    }

    /**
     * Polls at most 100 times, 100 ms apart, idling the main looper each round, and returns the
     * result for the caller to assert.
     */
    private static boolean waitUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    /** The device list once a tap on its Roku row has connected the Roku. */
    private static lg.universal.tv.remote.MainActivity rokuTappedInDeviceList() throws Exception {
        lg.universal.tv.remote.MainActivity list = Robolectric.buildActivity(lg.universal.tv.remote.MainActivity.class).setup().get();
        // Feeds the device to discovery directly. Two seconds of looper time let the list show the
        // row before row 0 is tapped.
        DiscoveryManager.getInstance().handleDeviceAdd(roku("127.0.0.1"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        ((RecyclerView) list.findViewById(R.id.recycler_devices)).getChildAt(0).performClick();
        // Connecting does not finish inside the click, so this polls until the container holds
        // RemoteFragment3.
        assertTrue(waitUntil(() -> list.getSupportFragmentManager().findFragmentById(R.id.container_a) instanceof RemoteFragment3));
        return list;
    }

    @Test
    public void tappedRokuOpensRemoteWhoseArrowsPressAndReleaseAndKeysPressOnce() throws Exception {
        lg.universal.tv.remote.MainActivity list = rokuTappedInDeviceList();

        View remote = list.getSupportFragmentManager().findFragmentById(R.id.container_a).getView();
        View up = remote.findViewById(R.id.btn_up);
        // The arguments are downTime, eventTime, action, x, y and metaState: a press at 0 ms and a
        // release at 10 ms.
        up.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 1, 1, 0));
        // A gesture that a parent takes over ends in ACTION_CANCEL, which releases the key too.
        View down = remote.findViewById(R.id.btn_down);
        down.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_DOWN, 1, 1, 0));
        down.dispatchTouchEvent(MotionEvent.obtain(0, 30, MotionEvent.ACTION_CANCEL, 1, 1, 0));
        // Home is a plain click and is expected as a single keypress.
        remote.findViewById(R.id.btn_home).performClick();

        List<String> keys = new ArrayList<>();
        // Rebuilds the key list each round from an array snapshot of tv.received, and waits until
        // five key lines have been recorded.
        waitUntil(() -> {
            keys.clear();
            for (String line : tv.received.toArray(new String[0])) {
                if (line.startsWith("Roku key")) keys.add(line);
            }
            return keys.size() >= 5;
        });
        // The order must match exactly: each arrow's down and up lines, then Home.
        assertEquals(Arrays.asList("Roku keydown Up", "Roku keyup Up", "Roku keydown Down", "Roku keyup Down", "Roku keypress Home"), keys);
    }

    @Test
    public void launcherResumedAfterRokuTapShowsRokuMenuWhoseAppsTabListsAndLaunchesChannels() throws Exception {
        // The launcher is created before the Roku is connected, so a pause and resume after the
        // tap is what shows the Roku menu.
        ActivityController<MainActivity> launcher = Robolectric.buildActivity(MainActivity.class).setup();
        rokuTappedInDeviceList();
        MainActivity activity = launcher.pause().resume().get();
        ShadowLooper.idleMainLooper();
        BottomNavigationView nav = activity.findViewById(R.id.bottom_view);
        assertNotNull(nav.getMenu().findItem(R.id.apps));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.host_fragment) instanceof RemoteFragment3);
        nav.setSelectedItemId(R.id.apps);
        ShadowLooper.idleMainLooper();

        RecyclerView channels = activity.findViewById(R.id.recycler_channels);
        // Waits for four channel rows to appear.
        assertTrue(waitUntil(() -> channels.getChildCount() == 4));
        // Until the next layout the rows are unbound, and a tap on one gives no position: it is ignored.
        channels.getAdapter().notifyDataSetChanged();
        channels.getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        // After the idle the rows are bound: row 1 is YouTube, and tapping it must send a launch
        // line with id 837.
        View second = channels.getChildAt(1);
        assertEquals("YouTube", ((TextView) second.findViewById(R.id.app_name)).getText().toString());
        second.performClick();
        assertTrue(waitUntil(() -> tv.received.contains("Roku launch 837")));
    }

    @Test
    public void keyForRokuWithoutAddressShowsNoRokuToast() {
        // roku(null) gives a device with no address; tapping Home must then show the noroku toast.
        MainActivity activity = mainScreenWith(roku(null));
        Fragment remote = activity.getSupportFragmentManager().findFragmentById(R.id.host_fragment);
        remote.getView().findViewById(R.id.btn_home).performClick();
        assertEquals(activity.getString(R.string.noroku), ShadowToast.getTextOfLatestToast());
    }
}
