package ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.GridLayout;

import org.robolectric.RuntimeEnvironment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.activities.MainActivity;
import lg.universal.tv.remote.activities.SearchActivity;
import lg.universal.tv.remote.samsungtvremote.RemoteSelection;
import remote.DeviceManager;
import remote.PrefsHelper;
import remote.ui.RemoteFragment;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ShadowIrEmitter.class)
public class IrRemoteTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        ShadowIrEmitter.sent.clear();
    }

    @After
    public void tearDown() {
        DeviceManager.getInstance(app).active = false;
    }

    /** Brand picked on the search screen; the main screen's IR remote sends that brand's codes. */
    @Test
    public void pickedBrandDrivesIrRemote() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.btn_ir).performClick();
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(search.isFinishing());
        assertEquals("Samsung", PrefsHelper.getInstance(app).getString("lastModeBrand"));

        main.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.host_fragment) instanceof RemoteFragment);
        main.get().findViewById(R.id.btn_ok).performClick();
        main.get().findViewById(R.id.btn_volup).performClick();
        waitForSent(2);
        assertEquals(Arrays.asList(code("Samsung ok"), code("Samsung volup")), ShadowIrEmitter.sent);
    }

    /** IR mode restored at launch for a stored brand the code file no longer has: a key sends nothing. */
    @Test
    public void keyWithoutCodeSendsNothing() throws Exception {
        PrefsHelper.getInstance(app).putBoolean("lastModeIR", true);
        PrefsHelper.getInstance(app).putString("lastModeBrand", "Sony");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.host_fragment) instanceof RemoteFragment);
        main.findViewById(R.id.btn_ok).performClick();
        Thread.sleep(500);
        ShadowLooper.idleMainLooper();
        assertEquals(0, ShadowIrEmitter.sent.size());
    }

    /** The device list's IR remotes: the first card's screen sends each key's pattern at its frequency. */
    @Test
    public void irRemoteScreenSendsPattern() throws Exception {
        ActivityController<RemoteSelection> controller = Robolectric.buildActivity(RemoteSelection.class).setup();
        RemoteSelection activity = controller.get();
        ShadowLooper.idleMainLooper();
        ((GridLayout) activity.findViewById(R.id.mainGrid)).getChildAt(0).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.Volume_Up).performClick();
        assertEquals(Arrays.asList(code("LG volup")), ShadowIrEmitter.sent);
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());

        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertEquals(lg.universal.tv.remote.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        controller.pause();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
    }

    private static String code(String brandAndKey) throws Exception {
        for (String line : Files.readAllLines(Paths.get("src/main/res/raw/ir_codes.txt"))) {
            if (line.startsWith(brandAndKey + " ")) {
                return line.split(" ")[2];
            }
        }
        throw new AssertionError(brandAndKey);
    }

    private static void waitForSent(int count) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowIrEmitter.sent.size() < count; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }
}
