/*
 * Tests device discovery against a TvStandIn whose SSDP port the app is pointed at through the
 * discovery_address preference. Each TestTv subclass only supplies the search target or mDNS type,
 * port, names and maker that the TvStandIn answers with. The first two tests read the device list
 * of MainActivity or SearchActivity through rows(), which pumps the main looper and lays the list
 * out. The third test drives DiscoveryManager directly and checks which service each answer
 * becomes. A new TvStandIn is made before each test and stopped after it.
 */
package lg.universal.tv.remote;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.command.ServiceCommandError;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import lg.universal.tv.remote.activities.SearchActivity;
import tvstandin.Tv;
import tvstandin.TvStandIn;

@RunWith(RobolectricTestRunner.class)
public class DiscoveryTest {

    /** A TV of the test: opens no ports, only answers discovery with what it is given. */
    static class TestTv extends Tv {
        /**
         * Each subclass below sets exactly one of st and mdns, leaving the other null.
         */
        final String st, mdns, name, model, maker;
        final int port;

        TestTv(TvStandIn standIn, String st, String mdns, int port, String name, String model, String maker) {
            super(standIn);
            this.st = st; this.mdns = mdns; this.port = port; this.name = name; this.model = model; this.maker = maker;
        }
        /**
         * start and stop are empty, so starting one of these TVs adds nothing beyond what the
         * TvStandIn itself does with it.
         */
        @Override public void start() {}
        @Override public void stop() {}
        @Override public int port() { return port; }
        @Override public String searchTarget() { return st; }
        @Override public String mdnsType() { return mdns; }
        @Override public String friendlyName() { return name; }
        @Override public String modelName() { return model; }
        @Override public String manufacturer() { return maker; }
    }
    // The stand-in serves each TV's description under its class name: one class per TV.
    static class RokuLike extends TestTv { RokuLike(TvStandIn s) { super(s, "roku:ecp", null, 8060, "Living Room Roku", "Roku Ultra", "Roku"); } }
    static class WebOsLike extends TestTv { WebOsLike(TvStandIn s) { super(s, "urn:lge-com:service:webos-second-screen:1", null, 3000, "Bedroom LG", "OLED55C1", "LG Electronics"); } }
    /**
     * These three DIAL answers differ only in port, names and manufacturer: Amazon, VIZIO and
     * Other.
     */
    static class FireLike extends TestTv { FireLike(TvStandIn s) { super(s, "urn:dial-multiscreen-org:service:dial:1", null, 5555, "Fire Stick", "AFTMM", "Amazon"); } }
    static class VizioDial extends TestTv { VizioDial(TvStandIn s) { super(s, "urn:dial-multiscreen-org:service:dial:1", null, 7345, "Vizio V5", "V505", "VIZIO"); } }
    static class OtherDial extends TestTv { OtherDial(TvStandIn s) { super(s, "urn:dial-multiscreen-org:service:dial:1", null, 8080, "Some Box", "X1", "Other"); } }
    /**
     * Answers only over mDNS, with port 6466, which the third test expects to find in the
     * resulting service description.
     */
    static class AndroidLike extends TestTv { AndroidLike(TvStandIn s) { super(s, null, "_androidtvremote2._tcp.local.", 6466, "Shield", "SHIELD", "NVIDIA"); } }
    static class VizioMdns extends TestTv { VizioMdns(TvStandIn s) { super(s, null, "_viziocast._tcp.local.", 7345, "Den Vizio", "M55", "VIZIO"); } }

    private TvStandIn standIn;

    @Before
    public void pointDiscoveryAtTheStandIn() throws Exception {
        // The second argument carries port 0, so the SSDP port actually in use is read back from
        // standIn.ssdpPort.
        standIn = new TvStandIn("127.0.0.1", "127.0.0.1:0");
        // commit writes synchronously, so the address is already in remote_prefs when an activity
        // or DiscoveryManager starts.
        RuntimeEnvironment.getApplication().getSharedPreferences("remote_prefs", Context.MODE_PRIVATE).edit()
                .putString("discovery_address", "127.0.0.1:" + standIn.ssdpPort).commit();
    }

    @After
    public void stopStandIn() {
        standIn.stop();
    }

    /** Idles the main looper (2 s of its clock per round) until the list shows count rows, for up to 20 s. */
    private static List<String> rows(Activity activity, int count) throws InterruptedException {
        RecyclerView list = activity.findViewById(R.id.recycler_devices);
        // Each round also waits 200 ms of real time for network threads, and the loop stops as
        // soon as the adapter holds count items; on timeout it returns whatever rows are there.
        for (int i = 0; i < 100 && list.getAdapter().getItemCount() < count; i++) {
            Thread.sleep(200);
            ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        }
        // A fixed 1080x1920 measure and layout gives the list its child views, since getChildCount
        // counts only laid-out rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Each row reads as name / model, the form the tests compare against.
            rows.add(((TextView) row.findViewById(R.id.device_name)).getText() + " / " + ((TextView) row.findViewById(R.id.device_model)).getText());
        }
        return rows;
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_title)).getText().toString();
    }

    @Test
    public void deviceListShowsTheTvsFoundOnTheNetwork() throws Exception {
        standIn.start(new RokuLike(standIn));
        standIn.start(new WebOsLike(standIn));
        Activity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Right after setup the title shows the searching text, before any answer has arrived.
        assertEquals(activity.getString(R.string.searching), title(activity));

        List<String> rows = rows(activity, 2);
        assertEquals(2, rows.size());
        assertTrue(rows.toString(), rows.contains("Living Room Roku / Roku Ultra"));
        assertTrue(rows.toString(), rows.contains("Bedroom LG / OLED55C1"));
        // The title counts the rows found: "Found 2 devices" for the two TVs.
        assertEquals("Found 2 devices", title(activity));
        // The Roku's description must have been fetched over HTTP under its class name.
        assertTrue(standIn.received.contains("HTTP: GET /RokuLike.xml"));
    }

    @Test
    public void searchScreenListsTheVizioFoundOverMdns() throws Exception {
        standIn.start(new VizioMdns(standIn));
        Activity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        assertEquals(activity.getString(R.string.searching), title(activity));

        // The model column shows the mDNS service type ._viziocast._tcp, not the model name M55
        // the TV supplies.
        assertEquals("[Den Vizio / ._viziocast._tcp]", rows(activity, 1).toString());
        assertEquals("Found 1 devices", title(activity));
    }

    /** DIAL answers become Fire TV or Vizio by manufacturer, others none; Android TV comes over mDNS with its port. */
    @Test
    public void serviceNamesFollowSearchTargetManufacturerAndMdns() throws Exception {
        // Four TVs answer, but the wait below stops at three devices, and the expected map names
        // no device for OtherDial.
        for (TestTv tv : new TestTv[] {new FireLike(standIn), new VizioDial(standIn), new OtherDial(standIn), new AndroidLike(standIn)}) {
            standIn.start(tv);
        }
        final List<ConnectableDevice> found = new CopyOnWriteArrayList<>();
        // DiscoveryManager is set up here without any activity, and its default device types
        // decide which service each answer becomes.
        DiscoveryManager.init(RuntimeEnvironment.getApplication());
        DiscoveryManager.getInstance().registerDefaultDeviceTypes();
        DiscoveryManager.getInstance().addListener(new DiscoveryManagerListener() {
            @Override public void onDeviceAdded(DiscoveryManager manager, ConnectableDevice device) { found.add(device); }
            @Override public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {}
            @Override public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {}
            @Override public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {}
        });
        DiscoveryManager.getInstance().start();
        // Waits up to 20 s for three added devices; on timeout, the map assert below shows what
        // was found.
        for (int i = 0; i < 100 && found.size() < 3; i++) {
            Thread.sleep(200);
        }
        // A TreeMap keyed by friendly name makes the compared string sorted and independent of the
        // order devices arrived in.
        Map<String, String> names = new TreeMap<>();
        for (ConnectableDevice device : found) {
            // Each value joins the connected service name with that service's port, for example
            // FireTV :5555 for the Fire Stick.
            names.put(device.getFriendlyName(), device.getConnectedServiceNames() + " :" + device.getServiceByName(device.getConnectedServiceNames()).getServiceDescription().getPort());
        }
        assertEquals("{Fire Stick=FireTV :5555, Shield=AndroidTV2 :6466, Vizio V5=Vizio :7345}", names.toString());
    }
}
