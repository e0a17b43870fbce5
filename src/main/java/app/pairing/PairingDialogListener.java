/*
 * Connect SDK device listener that the device list attaches to webOS devices. When the SDK asks
 * for pairing, FIRST_SCREEN shows a confirmation dialog with no actions of its own. PIN_CODE and
 * MIXED show a code entry dialog whose OK button sends the trimmed code through
 * device.sendPairingKey. Once the device is ready it is stored in DeviceManager and
 * RemoteFragment2 replaces container_a, while the other callbacks only log.
 */
package app.pairing;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.util.Log;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import remote.DeviceManager;

import java.util.List;

import lg.universal.tv.remote.R;

import remote.ui.RemoteFragment2;

public class PairingDialogListener implements ConnectableDeviceListener {

    Context context;
    Activity activity;
    FragmentManager fragmentManager;
    /**
     * Each dialog field holds the last dialog of its kind and is replaced on every new pairing
     * request.
     */
    AlertDialog confirmDialog;
    AlertDialog pairingCodeDialog;

    public PairingDialogListener(Context context, Activity activity, FragmentManager fragmentManager) {
        this.context = context;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onDeviceReady(ConnectableDevice device) {
        DeviceManager.getInstance(context).setDevice(device);
        Log.v(">>>>cdl", ">>>onDeviceReady");
        RemoteFragment2 remoteFragment2 = new RemoteFragment2();
        // commitAllowingStateLoss avoids an exception after the activity has saved its state, at
        // the cost of possibly losing the swap on restore.
        fragmentManager.beginTransaction().replace(R.id.container_a, remoteFragment2).commitAllowingStateLoss();
    }

    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
        Log.v(">>>>cdl", ">>>onDeviceDisconnected");
    }

    @Override
    public void onPairingRequired(final ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
        // Pairing types other than the three listed fall through the switch, and no dialog is
        // shown.
        switch (pairingType) {
            case FIRST_SCREEN:

                confirmDialog = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.pairingwithtv))
                        .setMessage(context.getString(R.string.confirmconnection))
                        .setPositiveButton(context.getString(R.string.ok), null)
                        .setCancelable(false)
                        .setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                            // Cancel also only closes the dialog; pairing is not cancelled on the
                            // device.
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .create();

                if (!activity.isFinishing()) {
                    confirmDialog.show();
                }

                break;
            case PIN_CODE:
            case MIXED:


                final EditText input = new EditText(context);
                // Plain text is the default, so mixed codes with letters can be typed.
                input.setInputType(InputType.TYPE_CLASS_TEXT);
                input.requestFocus();

                // Null service names throw inside the try and is ignored, so the field stays plain text.
                // Only an exact "vizio" switches it to digits.
                try {


                    // Vizio pairing codes are numeric
                    if (device.getConnectedServiceNames().equals("vizio")) {
                        input.setInputType(InputType.TYPE_CLASS_NUMBER);
                        input.requestFocus();
                    }

                } catch (Exception e) {

                }
                final InputMethodManager inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                pairingCodeDialog = new AlertDialog.Builder(context)
                        .setTitle(context.getString(R.string.enterpairingcode))

                        .setView(input)
                        .setCancelable(false)
                        .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                // device is the final parameter captured from onPairingRequired,
                                // and a null device means the code is neither sent nor is the
                                // keyboard hidden.
                                if (device != null) {

                                    // The code is trimmed before sending, so " 1234 " goes out as
                                    // "1234".
                                    device.sendPairingKey(input.getText().toString().trim());
                                    inputManager.hideSoftInputFromWindow(
                                            input.getWindowToken(), 0);
                                }
                            }
                        })
                        .setNegativeButton(android.R.string.cancel, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // Cancel only hides the keyboard and closes the dialog; no pairing
                                // cancel reaches the device.
                                inputManager.hideSoftInputFromWindow(
                                        input.getWindowToken(), 0);

                            }
                        })

                        .create();
                // The dialog is shown only while the activity is not finishing, and the keyboard
                // is then forced open for typing.
                if (!activity.isFinishing()) {
                    pairingCodeDialog.show();
                    inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                }
                break;
        }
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
