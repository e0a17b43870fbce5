package lg.universal.tv.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.service.FireTVService;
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
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import app.pairing.DeviceListFragment;
import lg.universal.tv.remote.activities.FireTVTutorialActivity;
import remote.DeviceManager;
import remote.ui.RemoteFragment2;
import tvstandin.FireTv;
import tvstandin.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class FireTvTest {

    /**
     * Bound to the same loopback address that setUp puts in the ServiceDescription, so the
     * device's service points at this TV.
     */
    private final TvStandIn tv = new TvStandIn("127.0.0.1");
    private ConnectableDevice device;

    @Before
    public void setUp() throws Exception {
        ((FireTv) tv.start("FireTv")).packages.add("com.example.sideloaded");
        ServiceDescription description = new ServiceDescription(FireTVService.ID, "firetv-1", "127.0.0.1");
        description.setFriendlyName("Fire TV");
        device = new ConnectableDevice(description);
        device.addService(new FireTVService(description, new ServiceConfig(description)));
    }

    @After
    public void tearDown() {
        // JUnit runs this after every test, whether or not the test passed.
        tv.stop();
    }

    /** The device list with the Fire TV reported to it as discovery reports a TV (the list shows it after 2 s). */
    private MainActivity deviceList() {
        MainActivity list = Robolectric.buildActivity(MainActivity.class).setup().get();
        DeviceListFragment fragment = (DeviceListFragment) list.getSupportFragmentManager().findFragmentById(R.id.container_a);
        // Calls the fragment's listener directly instead of running discovery, passing the shared
        // DiscoveryManager instance as the source.
        fragment.onDeviceAdded(DiscoveryManager.getInstance(), device);
        // Advances the looper clock 3 s, which is past the delay noted above. With less time the
        // row would be missing when tapFireTv looks for it.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        return list;
    }

    private static void tapFireTv(MainActivity list) {
        RecyclerView rows = list.findViewById(R.id.recycler_devices);
        // Clicks the last row, where the Fire TV is expected. With no rows, getChildAt(-1) returns
        // null and the click throws.
        rows.getChildAt(rows.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
    }

    /** Tutorial tap, then the connecting tap. */
    private MainActivity connectedList() {
        MainActivity list = deviceList();
        // The first tap only opens FireTVTutorialActivity, as firstTapOpensTutorialAndGoClosesIt
        // checks. The second tap is the one that connects.
        tapFireTv(list);
        tapFireTv(list);
        return list;
    }

    private static void waitUntil(Callable<Boolean> done) throws Exception {
        // Runs at most 200 rounds of 50 ms, about 10 s of real time. The real sleep lets work off
        // the main thread progress, and each round idles the main looper so callbacks posted there
        // run.
        for (int i = 0; i < 200 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
        }
        // Fails the test if the condition is still false after the last round.
        assertTrue(done.call());
    }

    private void waitForTv(String line) throws Exception {
        // Matches a whole recorded line exactly, not a substring.
        waitUntil(() -> tv.received.contains(line));
    }

    /** The main screen on the given tab, after the Fire TV was connected from the device list. */
    private lg.universal.tv.remote.activities.MainActivity tab(int item) {
        // Only the connection matters here; the returned device list activity is dropped.
        connectedList();
        DeviceManager manager = DeviceManager.getInstance(RuntimeEnvironment.getApplication());
        manager.irMode = false; // DeviceManager outlives a test; IR mode may be left on by another
        // Fully qualified because this package has its own MainActivity, the device list.
        lg.universal.tv.remote.activities.MainActivity main = Robolectric.buildActivity(lg.universal.tv.remote.activities.MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_view)).setSelectedItemId(item);
        ShadowLooper.idleMainLooper();
        return main;
    }

    @Test
    public void firstTapOpensTutorialAndGoClosesIt() {
        MainActivity list = deviceList();
        tapFireTv(list);

        // getNextStartedActivity removes and returns the oldest recorded start, so this is the
        // first activity the tap launched.
        Intent started = shadowOf(list).getNextStartedActivity();
        assertEquals(FireTVTutorialActivity.class.getName(), started.getComponent().getClassName());
        // Builds the tutorial from that same intent, so any extras it carries reach the tutorial.
        FireTVTutorialActivity tutorial = Robolectric.buildActivity(FireTVTutorialActivity.class, started).setup().get();
        tutorial.findViewById(R.id.btn_go).performClick();
        assertTrue(tutorial.isFinishing());
    }

    @Test
    public void laterTapConnectsAndRemoteKeySendsKeyevent() throws Exception {
        MainActivity list = connectedList();

        Fragment remote = list.getSupportFragmentManager().findFragmentById(R.id.container_a);
        // After the connecting tap, the list's container holds the remote fragment in place of
        // DeviceListFragment.
        assertTrue(remote instanceof RemoteFragment2);
        remote.getView().findViewById(R.id.btn_home).performClick();
        // The remote's Home button must reach the TV as this exact keyevent line.
        waitForTv("Fire TV keyevent 3");
    }

    @Test
    public void controlTabRewindAndFastForwardSendMediaKeys() throws Exception {
        lg.universal.tv.remote.activities.MainActivity main = tab(R.id.control);
        main.findViewById(R.id.btn_rewind).performClick();
        // Each wait blocks until its line appears, so the rewind line is checked before fast
        // forward is tapped.
        waitForTv("Fire TV keyevent 89");
        main.findViewById(R.id.btn_forward).performClick();
        waitForTv("Fire TV keyevent 90");
    }

    @Test
    public void myAppsShowsOnlyInstalledStoreApps() throws Exception {
        lg.universal.tv.remote.activities.MainActivity main = tab(R.id.apps);

        // The grid is checked only after the TV has received this package query.
        waitForTv("Fire TV pm list packages -3");
        RecyclerView grid = main.findViewById(R.id.recycler);
        // Waits for at least one item, then idles again so the RecyclerView lays out child views;
        // getChildAt(0) needs a laid-out row.
        waitUntil(() -> grid.getAdapter().getItemCount() > 0);
        ShadowLooper.idleMainLooper();
        // Netflix is the only item, and the sideloaded package from setUp is not listed.
        assertEquals(1, grid.getAdapter().getItemCount());
        assertEquals("Netflix", ((TextView) grid.getChildAt(0).findViewById(R.id.app_name)).getText().toString());
    }

    @Test
    public void tappingStoreAppOpensItsStorePageAndRemoteTab() throws Exception {
        lg.universal.tv.remote.activities.MainActivity main = tab(R.id.apps);
        // Switches the apps tab to its store list.
        main.findViewById(R.id.btn_store_apps).performClick();
        ShadowLooper.idleMainLooper();

        RecyclerView grid = main.findViewById(R.id.recycler);
        // Row 0 is the Business header, row 1 its first app.
        assertEquals("Bloomberg TV", ((TextView) grid.getChildAt(1).findViewById(R.id.app_name)).getText().toString());
        // The tap must send an am start VIEW line carrying the app's store link, and must also
        // move the bottom bar to the remote tab.
        grid.getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        waitForTv("Fire TV am start -a android.intent.action.VIEW -d amzn://apps/android?asin=B00KXXEV5C");
        assertEquals(R.id.remote, ((BottomNavigationView) main.findViewById(R.id.bottom_view)).getSelectedItemId());
    }
}
