/*
 * Checks casting from the Cast tab of the activities' MainActivity. The mirror test follows
 * screen-capture consent into a started StreamingService, then runs an MjpegServer on port 8084
 * itself and reads JPEG parts from it until Stop. The photo tests connect a Roku or webOS device
 * to a TvStandIn and pick a JPEG through the Photos provider. They then follow the URL the TV
 * received to a StreamingWebServer on port 8080, whose bytes must equal the photo. castPhoto's
 * finally block stops the TV and the static webServer in CastFragment, and the last test checks
 * byte ranges on that server.
 */
package remote.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.widget.TextView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.RokuService;
import com.connectsdk.service.WebOSTVService;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.util.function.BooleanSupplier;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.activities.MainActivity;
import lg.universal.tv.remote.services.StreamingService;
import remote.DeviceManager;
import remote.StreamingWebServer;
import streaming.FrameSink;
import streaming.MjpegServer;
import streaming.ViewStreamHandler;
import tvstandin.TvStandIn;
import tvstandin.WebOsTv;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CastTest {

    /** The photo app behind the picker: one JPEG. */
    public static class Photos extends ContentProvider {
        public boolean onCreate() { return true; }
        /**
         * Reports every URI as a JPEG. The bytes themselves come from the stream that castPhoto
         * registers on the shadow ContentResolver.
         */
        public String getType(Uri uri) { return "image/jpeg"; }
        /**
         * This method and the ones after it do nothing; the pick flow needs only the type and the
         * registered stream.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Polls at most 100 times, 100 ms apart, which is about 10 s, and idles the main looper each
     * round. It returns the final check instead of failing, so callers must assert the result.
     */
    private static boolean waitUntil(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        return done.getAsBoolean();
    }

    private static Bitmap filled(int color) {
        // Fills every pixel with one colour, so reading any single pixel shows which frame
        // arrived.
        Bitmap bitmap = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return bitmap;
    }

    /** Reads one part of the multipart stream and decodes its JPEG. */
    private static Bitmap nextPart(DataInputStream in) throws Exception {
        String line;
        int length = -1;
        // Reads header lines until it meets a blank line after a Content-Length has been seen. A
        // blank line that comes before the length, such as one after the boundary, does not end
        // the loop.
        while (!(line = in.readLine()).isEmpty() || length < 0) {
            if (line.startsWith("Content-Type:")) assertEquals("Content-Type: image/jpeg", line);
            // substring(15) drops "Content-Length:", which is 15 characters, before parsing the
            // number.
            if (line.startsWith("Content-Length:")) length = Integer.parseInt(line.substring(15).trim());
        }
        byte[] jpeg = new byte[length];
        in.readFully(jpeg);
        // The JPEG start-of-image marker is 0xFF 0xD8. Masking with 0xFF turns the signed byte
        // into the 0..255 range.
        assertEquals(0xFF, jpeg[0] & 0xFF);
        assertEquals(0xD8, jpeg[1] & 0xFF);
        return BitmapFactory.decodeByteArray(jpeg, 0, length);
    }

    @Test
    public void mirroredFramesComeOutOfStreamMjpegAsJpegPartsUntilStopped() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) activity.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.cast);
        ShadowLooper.idleMainLooper();
        // Mirroring asks for capture consent through a start-for-result; receiveResult answers
        // that request as granted.
        activity.findViewById(R.id.btn_mirror).performClick();
        ShadowActivity.IntentForResult consent = shadowOf(activity).getNextStartedActivityForResult();
        Intent granted = new Intent("granted");
        shadowOf(activity).receiveResult(consent.intent, Activity.RESULT_OK, granted);
        // The granted result must start StreamingService, passing the result code as RESULT_CODE
        // and the consent intent as DATA.
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(StreamingService.class.getName(), started.getComponent().getClassName());
        assertEquals(Activity.RESULT_OK, started.getIntExtra("RESULT_CODE", 0));
        assertEquals("granted", ((Intent) started.getParcelableExtra("DATA")).getAction());
        // The status text must end with the port and path that the TV is meant to open.
        assertTrue(((TextView) activity.findViewById(R.id.cast_status)).getText().toString().endsWith(":8084/viewStream on the TV"));

        // The service's capture frames go where StreamingService.startStreaming sends them for a TV other than a Roku.
        FrameSink frameSink = new FrameSink();
        MjpegServer mjpegServer = new MjpegServer(8084);
        mjpegServer.register("stream.mjpeg", frameSink);
        mjpegServer.register("viewStream", new ViewStreamHandler(RuntimeEnvironment.getApplication()));
        try {
            // viewStream serves an HTML page whose img element points at stream.mjpeg.
            String page = new String(read(new URL("http://127.0.0.1:8084/viewStream").openStream()), "UTF-8");
            assertTrue(page.contains("<img src=\"stream.mjpeg\""));

            // This frame is pushed before the stream is opened, and it is still expected as the
            // first part: red above 200 at (10,10).
            frameSink.pushFrame(filled(Color.RED));
            HttpURLConnection stream = (HttpURLConnection) new URL("http://127.0.0.1:8084/stream.mjpeg").openConnection();
            assertEquals("multipart/x-mixed-replace; boundary=frame", stream.getContentType());
            DataInputStream in = new DataInputStream(stream.getInputStream());
            assertTrue(Color.red(nextPart(in).getPixel(10, 10)) > 200);
            frameSink.pushFrame(filled(Color.BLUE));
            // A second frame must arrive as the next part on the same connection.
            assertTrue(Color.blue(nextPart(in).getPixel(10, 10)) > 200);

            activity.findViewById(R.id.btn_stop).performClick();
            assertEquals(StreamingService.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService().getComponent().getClassName());
            mjpegServer.stop(); // what StreamingService.onDestroy does
            // After the stop, skipping the rest and then reading -1 shows that the stream ended.
            in.skip(Long.MAX_VALUE);
            assertEquals(-1, in.read());
        } finally {
            // Runs even when an assertion fails, so the server is stopped on every path.
            mjpegServer.stop();
        }
    }

    @Test
    public void photoPickedOnCastTabIsLaunchedOnRokuFromAUrlServingIt() throws Exception {
        TvStandIn tv = new TvStandIn("127.0.0.1");
        tv.start("RokuTv");
        ServiceDescription description = new ServiceDescription(RokuService.ID, "roku-1", "127.0.0.1");
        ConnectableDevice roku = new ConnectableDevice(description);
        roku.addService(new RokuService(description, new ServiceConfig(description)));
        roku.connect();
        // The TV's launch line begins with this prefix and ends with the URL-encoded photo URL.
        castPhoto(tv, roku, "Roku launch 15985 t=p&u=");
    }

    @Test
    public void photoPickedOnCastTabIsShownOnWebOsFromAUrlServingIt() throws Exception {
        TvStandIn tv = new TvStandIn("127.0.0.1");
        WebOsTv webOs = (WebOsTv) tv.start("WebOsTv");
        ServiceDescription description = new ServiceDescription(WebOSTVService.ID, "webos-1", "127.0.0.1");
        ConnectableDevice lg = new ConnectableDevice(description);
        lg.addService(new WebOSTVService(description, new ServiceConfig(description)));
        lg.connect();
        // Pairing must follow the PIN prompt the TV recorded; sendPairingKey then answers with
        // that same PIN.
        assertTrue(waitUntil(() -> tv.received.contains("webOS PIN: " + webOs.pin)));
        lg.sendPairingKey(webOs.pin);
        castPhoto(tv, lg, "webOS shows ");
    }

    /** Picks a photo on the Cast tab with the device connected; the TV's line starting with prefix names a URL serving it. */
    private void castPhoto(TvStandIn tv, ConnectableDevice device, String prefix) throws Exception {
        try {
            // Waits up to about 10 s for the connection before handing the device to
            // DeviceManager.
            assertTrue(waitUntil(device::isConnected));
            // The device is set before the activity is built, so the Cast tab opens with it
            // already in place.
            DeviceManager.getInstance(RuntimeEnvironment.getApplication()).setDevice(device);
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            ((BottomNavigationView) activity.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.cast);
            ShadowLooper.idleMainLooper();

            ByteArrayOutputStream photo = new ByteArrayOutputStream();
            // These JPEG bytes are what the served URL must return unchanged.
            filled(Color.GREEN).compress(Bitmap.CompressFormat.JPEG, 90, photo);
            Uri picked = Uri.parse("content://photos/1");
            Robolectric.setupContentProvider(Photos.class, "photos");
            shadowOf(activity.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(photo.toByteArray()));

            activity.findViewById(R.id.btn_photo).performClick();
            ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
            assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
            assertEquals("image/*", pick.intent.getType());
            // Answers the picker with the picked URI as its data.
            shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));

            assertTrue(waitUntil(() -> tv.received.stream().anyMatch(line -> line.startsWith(prefix))));
            String launch = tv.received.stream().filter(line -> line.startsWith(prefix)).findFirst().get();
            String url = URLDecoder.decode(launch.substring(prefix.length()), "UTF-8");
            // The URL must have any host, port 8080 and a path like cast_42.jpg. The url is passed
            // as the message, so a failure shows it.
            assertTrue(url, url.matches("http://[^/]*:8080/cast_\\d+\\.jpg"));
            // Swaps the host for loopback and keeps the port, so the request reaches this JVM's
            // server whatever host was advertised.
            HttpURLConnection served = (HttpURLConnection) new URL(url.replaceFirst("//[^/]*:", "//127.0.0.1:")).openConnection();
            assertEquals("image/jpeg", served.getContentType());
            assertArrayEquals(photo.toByteArray(), read(served.getInputStream()));
        } finally {
            tv.stop();
            // Clears the shared device so later tests start without it.
            DeviceManager.getInstance(RuntimeEnvironment.getApplication()).setDevice(null);
            // CastFragment keeps its server in a private static field. It is read by reflection,
            // stopped if present and set to null, so a later test starts with no server running.
            Field webServer = CastFragment.class.getDeclaredField("webServer");
            webServer.setAccessible(true);
            StreamingWebServer server = (StreamingWebServer) webServer.get(null);
            if (server != null) server.stop();
            webServer.set(null, null);
        }
    }

    @Test
    public void videoRouteAnswersARangeRequestWithThePartAsked() throws Exception {
        java.io.File video = java.io.File.createTempFile("clip", ".mp4");
        // Ten known bytes make the expected range easy to check.
        java.nio.file.Files.write(video.toPath(), "0123456789".getBytes("UTF-8"));
        StreamingWebServer server = new StreamingWebServer();
        server.addRoute("clip.mp4", video.getAbsolutePath());
        server.start();
        try {
            HttpURLConnection get = (HttpURLConnection) new URL("http://127.0.0.1:8080/clip.mp4").openConnection();
            // An open-ended range from byte 3 must give 206, Content-Range bytes 3-9/10, and the
            // seven bytes 3456789.
            get.setRequestProperty("Range", "bytes=3-");
            assertEquals(206, get.getResponseCode());
            assertEquals("bytes 3-9/10", get.getHeaderField("Content-Range"));
            assertEquals("3456789", new String(read(get.getInputStream()), "UTF-8"));
        } finally {
            server.stop();
        }
    }

    private static byte[] read(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        // read blocks until at least one byte or the end of the stream, so the loop ends only when
        // read returns -1.
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        in.close();
        return out.toByteArray();
    }
}
