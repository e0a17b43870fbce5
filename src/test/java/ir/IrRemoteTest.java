/*
 * Tests the app's infrared remotes under Robolectric, with ShadowIrEmitter in place of
 * ConsumerIrManager so that each transmit lands in its static sent list as frequency and durations
 * joined by commas. Brands come either from the search screen's IR dialog or from lastModeIR and
 * lastModeBrand written to PrefsHelper before launch. Keys on the main screen, its Control tab or
 * RemoteSelection's remotes must then send the codes that code() reads from res/raw/ir_codes.txt.
 * Because sent and DeviceManager's irMode outlive a test, setUp clears the one and tearDown resets
 * the other.
 */
package ir;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.view.View;
import android.widget.GridLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;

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
        // sent is static and keeps earlier tests' transmits, so it is emptied before each test.
        ShadowIrEmitter.sent.clear();
    }

    @After
    public void tearDown() {
        // Switches IR mode off so it does not carry into the next test through the DeviceManager
        // shared across the application.
        DeviceManager.getInstance(app).irMode = false;
    }

    /** Brand picked on the search screen; the main screen's IR remote sends that brand's codes. */
    @Test
    public void pickedBrandDrivesIrRemote() throws Exception {
        // The main activity exists before the search screen, so the pause and resume below are
        // what make it react to the brand picked there.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        SearchActivity search = Robolectric.buildActivity(SearchActivity.class).setup().get();
        search.findViewById(R.id.btn_ir).performClick();
        // Item 1 of the brand dialog must be Samsung, as the asserts check; choosing it finishes
        // the search screen and stores lastModeBrand.
        shadowOf((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        assertTrue(search.isFinishing());
        assertEquals("Samsung", PrefsHelper.getInstance(app).getString("lastModeBrand"));

        // Pausing and resuming lets the main activity pick up the stored brand, and the idle runs
        // the fragment change that follows.
        main.pause().resume();
        ShadowLooper.idleMainLooper();
        assertTrue(main.get().getSupportFragmentManager().findFragmentById(R.id.host_fragment) instanceof RemoteFragment);
        main.get().findViewById(R.id.btn_ok).performClick();
        main.get().findViewById(R.id.btn_volup).performClick();
        // waitForSent polls until two transmits are recorded, and the list must hold them in the
        // order the keys were pressed.
        waitForSent(2);
        assertEquals(Arrays.asList(code("Samsung ok"), code("Samsung volup")), ShadowIrEmitter.sent);
    }

    /** IR mode restored at launch for a stored brand the code file no longer has: a key sends nothing. */
    @Test
    public void keyWithoutCodeSendsNothing() throws Exception {
        // Both preferences are written before launch, so the activity starts already in IR mode
        // with that brand.
        PrefsHelper.getInstance(app).putBoolean("lastModeIR", true);
        PrefsHelper.getInstance(app).putString("lastModeBrand", "Sony");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ShadowLooper.idleMainLooper();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.host_fragment) instanceof RemoteFragment);
        main.findViewById(R.id.btn_ok).performClick();
        // The sleep and idle give any send the time it would need before the test asserts that
        // none happened.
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
        // On this screen LG's volume-up code is recorded at once, with no wait, and the fab is
        // hidden.
        assertEquals(Arrays.asList(code("LG volup")), ShadowIrEmitter.sent);
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());

        // OK on the dialog still showing starts lg.universal.tv.remote.MainActivity, not the
        // activities-package MainActivity.
        ShadowDialog.getLatestDialog().findViewById(R.id.buttonOk).performClick();
        assertEquals(lg.universal.tv.remote.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // The fab shows while the screen is paused and hides again on resume.
        controller.pause();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        controller.resume();
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
    }

    /** The second card's remote: Right sends LG's right command; the buttons stay hidden when the screen returns. */
    @Test
    public void secondIrRemoteSendsRightCommand() throws Exception {
        ActivityController<RemoteSelection> controller = Robolectric.buildActivity(RemoteSelection.class).setup();
        RemoteSelection activity = controller.get();
        ShadowLooper.idleMainLooper();
        ((GridLayout) activity.findViewById(R.id.mainGrid)).getChildAt(1).performClick();
        ShadowLooper.idleMainLooper();
        activity.findViewById(R.id.Navigate_Right).performClick();
        // Only the NEC command byte is compared, so timings elsewhere in the pattern may differ
        // without failing the test.
        assertEquals(necCommand(code("LG right")), necCommand(ShadowIrEmitter.sent.get(0)));

        controller.pause().resume();
        // After the screen returns, the fab stays hidden for this remote as well.
        assertEquals(View.GONE, activity.findViewById(R.id.fab).getVisibility());
    }

    /** IR mode's Control tab shows the red key for a brand with a red code, and the key sends it. */
    @Test
    public void irControlTabRedKeySendsBrandCode() throws Exception {
        PrefsHelper.getInstance(app).putBoolean("lastModeIR", true);
        PrefsHelper.getInstance(app).putString("lastModeBrand", "Samsung");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((BottomNavigationView) main.findViewById(R.id.bottom_view)).setSelectedItemId(R.id.control);
        ShadowLooper.idleMainLooper();
        // btn_a is the red key; it must be visible for a brand whose codes include a red entry.
        View red = main.findViewById(R.id.btn_a);
        assertEquals(View.VISIBLE, red.getVisibility());
        red.performClick();
        waitForSent(1);
        assertEquals(Arrays.asList(code("Samsung red")), ShadowIrEmitter.sent);
    }

    /**
     * Looks up a brand and key in ir_codes.txt, read relative to the working directory, where each
     * line is brand, key and code separated by spaces. Matching brandAndKey plus a space keeps
     * "Samsung ok" from matching a longer key name, and field 2 is the code. A pair with no line
     * throws an AssertionError carrying its name.
     */
    private static String code(String brandAndKey) throws Exception {
        for (String line : Files.readAllLines(Paths.get("src/main/res/raw/ir_codes.txt"))) {
            if (line.startsWith(brandAndKey + " ")) {
                return line.split(" ")[2];
            }
        }
        throw new AssertionError(brandAndKey);
    }

    /** The NEC command byte of a "frequency,duration,..." code: bits 17 to 24, each a mark and a space, a long space for 1. */
    private static int necCommand(String code) {
        String[] durations = code.split(",");
        int command = 0;
        for (int bit = 0; bit < 8; bit++) {
            // Reads the duration at index 4 + 2·(16 + bit), so bit 0 reads index 36 and bit 7
            // reads index 50. A duration above 1000 sets the bit; if only indexes 36 and 38 are
            // long, the result is 3.
            if (Integer.parseInt(durations[4 + 2 * (16 + bit)]) > 1000) {
                command |= 1 << bit;
            }
        }
        return command;
    }

    /**
     * Polls up to 100 times at 100 ms, idling the main looper each round, until count transmits
     * are recorded. It does not fail on timeout and leaves that to the assert that follows.
     */
    private static void waitForSent(int count) throws InterruptedException {
        for (int i = 0; i < 100 && ShadowIrEmitter.sent.size() < count; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
    }
}
