/*
 * Exercises the activities' MainActivity: the Roku-specific menu and settings rows, the ad shown
 * after key taps, the rating dialog, and the in-app review request. roku() connects a plain
 * DeviceService device, which tests hand to the shared DeviceManager. forgetDevice disconnects it
 * and clears enabled after every test, because the manager outlives each activity. idle() drains
 * the main looper, and idleFor advances the looper clock for timed behaviour. Tests that inspect
 * started intents first drain getNextStartedActivity, so later pops see only new starts.
 */
package lg.universal.tv.remote.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.config.ServiceDescription;
import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import lg.universal.tv.remote.R;
import remote.DeviceManager;
import remote.PrefsHelper;
import remote.ui.RemoteFragment3;
import remote.ui.SettingsFragment;

@RunWith(RobolectricTestRunner.class)
public class MainScreenTest {

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static MainActivity launch() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        return activity;
    }

    private static Intent nextStarted(MainActivity activity) {
        return shadowOf(activity).getNextStartedActivity();
    }

    private static ConnectableDevice roku() {
        // Named "Roku" and given a base DeviceService with a null config, not a RokuService;
        // connect() is called before the device reaches DeviceManager.
        ConnectableDevice tv = new ConnectableDevice("127.0.0.1", "Roku", null, null);
        tv.addService(new DeviceService(new ServiceDescription("Roku", "roku-1", "127.0.0.1"), null));
        tv.connect();
        return tv;
    }

    @After
    public void forgetDevice() {
        // DeviceManager is a shared instance, so the device and flag are reset here to keep them
        // from carrying over into the next test.
        DeviceManager.getInstance(null).disconnect();
        DeviceManager.getInstance(null).enabled = false;
    }

    @Test
    public void rokuMenuTabsSettingsRowsAndBack() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity activity = controller.get();
        DeviceManager.getInstance(activity).setDevice(roku());
        // The device is set after setup, so a pause and resume cycle lets the already-created
        // activity pick it up.
        controller.pause().resume();
        idle();

        BottomNavigationView nav = activity.findViewById(R.id.bottom_view);
        // A Roku gets an Apps tab and no Control tab.
        assertNotNull(nav.getMenu().findItem(R.id.apps));
        assertNull(nav.getMenu().findItem(R.id.control));
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.host_fragment) instanceof RemoteFragment3);

        nav.setSelectedItemId(R.id.settings);
        idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.host_fragment) instanceof SettingsFragment);
        RecyclerView rows = activity.findViewById(R.id.recycler_settings);
        // Empties the queue of starts left from launch, so started[i] below holds only what row i
        // started.
        while (nextStarted(activity) != null) { }

        // Taps seven settings rows in adapter order. A null entry means that row started nothing.
        Intent[] started = new Intent[7];
        for (int i = 0; i < 7; i++) {
            // findViewHolderForAdapterPosition returns null for rows that are not laid out, so all
            // seven rows must be on screen.
            rows.findViewHolderForAdapterPosition(i).itemView.performClick();
            idle();
            started[i] = nextStarted(activity);
        }
        // Only the latest toast is checked: after all seven taps it must be the already-premium
        // text.
        assertEquals(activity.getString(R.string.alreadypremium), ShadowToast.getTextOfLatestToast());
        assertNull(started[0]);
        assertEquals(SearchActivity.class.getName(), started[1].getComponent().getClassName());
        // After the taps the manager is no longer connected.
        assertFalse(DeviceManager.getInstance(activity).isConnected());
        assertNull(started[2]);
        // Rows three to five open choosers; each one wraps the real intent in EXTRA_INTENT.
        for (int i = 3; i <= 5; i++) {
            assertEquals(Intent.ACTION_CHOOSER, started[i].getAction());
        }
        Intent mail = started[3].getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("mailto:", mail.getDataString());
        // The support mail subject carries the app version string.
        assertEquals("UniMote Support (App Version: 1.0)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals(Intent.ACTION_SENDTO, ((Intent) started[4].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertEquals(Intent.ACTION_SEND, ((Intent) started[5].getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        // Row six opens the store page with a plain VIEW intent, not through a chooser.
        assertEquals(Intent.ACTION_VIEW, started[6].getAction());
        assertTrue(started[6].getDataString().startsWith("https://play.google.com/store/apps/details"));

        // No native ad is loaded, so Back ends the activity without a dialog.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void fifthKeyTapShowsOneAdAndWithNoTvAKeyOpensTheDeviceList() {
        MainActivity activity = launch();
        // Drops the starts from launch and any earlier log lines, so the ad count begins at zero.
        while (nextStarted(activity) != null) { }
        ShadowLog.clear();

        // Ten taps on Up with no TV. The count stays 0 for taps one to four, becomes 1 on tap
        // five, and stays 1 through tap ten, so only one ad is ever shown.
        for (int tap = 1; tap <= 10; tap++) {
            activity.findViewById(R.id.btn_up).performClick();
            idle();
            assertEquals(tap >= 5 ? 1 : 0, adsShown());
        }
        // With no TV connected, a key tap also starts the device list, which is the other
        // MainActivity. Only the first queued start is checked.
        assertEquals(lg.universal.tv.remote.MainActivity.class.getName(),
                nextStarted(activity).getComponent().getClassName());
    }

    private static long adsShown() {
        // Counts "Ads" log lines that begin with "ad shown"; ShadowLog keeps them until cleared.
        return ShadowLog.getLogsForTag("Ads").stream().filter(l -> l.msg.startsWith("ad shown")).count();
    }

    @Test
    public void ratingDialogNeverIsStoredAndNotOfferedAgain() {
        launch();
        // Advances the looper clock 10 s, enough for the rating dialog to be showing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        dialog.findViewById(R.id.dialog_rating_button_never_rate).performClick();
        idle();
        assertFalse(dialog.isShowing());
        // The never choice is stored as buffer1=true in the "haverate" preferences.
        assertTrue(dialog.getContext().getSharedPreferences("haverate", 0).getBoolean("buffer1", false));

        // Forgets the first dialog, so getLatestDialog can only return a dialog shown by the
        // second launch.
        ShadowDialog.reset();
        launch();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        // After the same 10 s, the second launch showed no dialog at all.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void reviewIsRequestedOnTheThirdLaunchOnceATvWasConnected() {
        MainActivity first = launch();
        // A TV is connected after the first launch; the review request is tied to a TV having been
        // connected.
        DeviceManager.getInstance(first).setDevice(roku());
        launch();
        PrefsHelper prefs = PrefsHelper.getInstance(first);
        // On the second launch no review request has been made yet.
        assertFalse(prefs.getBoolean("reviewRequestShown", false));
        launch();
        // Each launch adds one to launchesCount, giving 1, 2, 3 across these launches; the third
        // sets reviewRequestShown.
        assertEquals(3, prefs.getInt("launchesCount", 0));
        assertTrue(prefs.getBoolean("reviewRequestShown", false));
        // The remote config defaults were read and showAdsAfterIrTV stored from them.
        assertFalse(prefs.getBoolean("showAdsAfterIrTV", true));
    }
}
