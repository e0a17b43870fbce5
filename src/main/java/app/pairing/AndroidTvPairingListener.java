/*
 * Connect SDK device listener that, once a device is ready, hands it to AndroidTVManager and runs
 * the Android TV remote pairing flow through that manager rather than through the SDK's own
 * pairing callback. onDeviceReady records the device in DeviceManager, picks the AndroidTV or
 * AndroidTV2 service and its port, starts the connection, and then registers a ConnectionListener.
 * That listener's callbacks lead to a pairing code dialog, to a failure toast with a disconnect,
 * or to RemoteFragment2 replacing container_a. A code typed in the dialog goes back through
 * AndroidTVManager.sendPairingCode. The SDK callbacks other than onDeviceReady only log or do
 * nothing.
 */
package app.pairing;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.fragment.app.FragmentManager;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import remote.DeviceManager;

import java.util.List;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.utils.androidtv.AndroidTVManager;

import remote.ui.RemoteFragment2;

public class AndroidTvPairingListener implements ConnectableDeviceListener {

    /**
     * Used for the manager singletons, string resources, the dialog and the keyboard service.
     */
    Context context;
    /**
     * Needed for runOnUiThread and the isFinishing() check before a dialog is shown.
     */
    Activity activity;
    /**
     * Holds the most recently built pairing dialog; it is only assigned in this class.
     */
    AlertDialog pairingDialog;
    /**
     * Performs the swap to RemoteFragment2 once the manager reports a connection.
     */
    FragmentManager fragmentManager;

    public AndroidTvPairingListener(Context context, Activity activity, FragmentManager fragmentManager) {
        this.context = context;
        this.activity = activity;
        this.fragmentManager=fragmentManager;
    }

    /**
     * Called by Connect SDK when the device is ready; from here on the AndroidTV handshake is
     * driven by AndroidTVManager.
     */
    @Override
    public void onDeviceReady(ConnectableDevice device) {
        Log.v(">>>>cdl", ">>>onDeviceReady");
        // The device is stored here before the AndroidTV connection starts and stored again in
        // onConnected.
        DeviceManager.getInstance(context).setDevice(device);
        // The flag picks both the service name given to getServiceByName() and the mode given to connect(). The
        // port therefore comes from the same service variant the manager is told to use.
        boolean isAndroidTV2 = isAndroidTv2(device);
        int port = device.getServiceByName(isAndroidTV2 ? "AndroidTV2" : "AndroidTV").getServiceDescription().getPort();
        AndroidTVManager.getInstance(context).connect(device.getIpAddress(), port, isAndroidTV2);
        // The ConnectionListener installed here captures this device, so the pairing, failure and
        // success callbacks all act on it.
        AndroidTVManager.getInstance(context).setConnectionListener(new AndroidTVManager.ConnectionListener() {
            @Override
            public void onPairingRequired() {
                // The dialog posts itself to the UI thread, so this callback can come from any
                // thread.
                showPairingCodeDialog(device);
            }

            @Override
            public void onConnectionFailed() {
                // Posted to the UI thread so the Toast and the disconnect() call work whichever thread
                // reports the failure.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // device is the parameter captured from onDeviceReady.
                        if (device != null) {
                            device.disconnect();
                        }
                        Toast.makeText(context, context.getString(R.string.connectionfailed), Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onConnected() {
                // Posted to the UI thread because the fragment transaction must run there.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DeviceManager.getInstance(context).setDevice(device);
                        Log.v(">>>>cdl", ">>>onDeviceReady");
                        RemoteFragment2 remoteFragment2 = new RemoteFragment2();
                        // commitAllowingStateLoss does not throw if the activity has already saved
                        // its state, but the swap may then be lost if that state is restored.
                        fragmentManager.beginTransaction().replace(R.id.container_a, remoteFragment2).commitAllowingStateLoss();
                    }
                });
            }
        });
    }

    /**
     * Case-insensitive substring test on getConnectedServiceNames(), so "AndroidTV2" matches and plain "AndroidTV" does
     * not. A null device or null service names give false.
     */
    public boolean isAndroidTv2(ConnectableDevice device) {
        if (device != null && device.getConnectedServiceNames() != null) {
            return device.getConnectedServiceNames().toLowerCase().contains("androidtv2");
        }
        return false;
    }

    /**
     * Builds and shows a modal code entry dialog on the UI thread. OK forwards the code to
     * AndroidTVManager, and Cancel ends pairing in the manager and on the device.
     */
    public void showPairingCodeDialog(final ConnectableDevice device) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                final EditText edittext = new EditText(context);
                // The visible password variation shows the typed characters as entered instead of
                // masking them.
                edittext.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                InputFilter[] filterArray = new InputFilter[1];
                // AllCaps turns typed letters into capitals, so "a1b2" is entered as "A1B2" before
                // it is sent.
                filterArray[0] = new InputFilter.AllCaps();
                edittext.setFilters(filterArray);
                edittext.requestFocus();
                final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

                pairingDialog = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.enterpairingcode))
                        .setView(edittext)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // An empty field sends nothing, but the keyboard is still hidden
                                // and the button closes the dialog.
                                if (edittext.getText().toString().length() > 0) {
                                    AndroidTVManager.getInstance(context).sendPairingCode(edittext.getText().toString());
                                }
                                inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                inputManager.hideSoftInputFromWindow(edittext.getWindowToken(), 0);

                                // Cancel stops pairing in the manager first and only then calls
                                // disconnect() on the device.
                                AndroidTVManager.getInstance(context).cancelPairing();
                                device.disconnect();
                            }
                        })
                        .create();
                // The dialog is built either way but shown only while the activity is not
                // finishing, which avoids showing a window for an activity on its way out.
                if (!activity.isFinishing()) {
                    pairingDialog.show();
                    // Forces the soft keyboard open so the code can be typed at once.
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
            }
        });
    }

    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
        Log.v(">>>>cdl", ">>>onDeviceDisconnected");
    }

    /**
     * Left empty because pairing for this path is reported through AndroidTVManager's
     * onPairingRequired instead.
     */
    @Override
    public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
    }

    @Override
    public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
        Log.v(">>>>cdl", ">>>onConnectionFailed");
    }

    @Override
    public void onCapabilityUpdated(ConnectableDevice device,
                                    List<String> added, List<String> removed) {

        Log.v(">>>>cdl", ">>>onCapabilityUpdated");
    }
}
