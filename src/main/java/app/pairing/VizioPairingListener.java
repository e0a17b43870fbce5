/*
 * Replaces the pairing prompt with a dialog that accepts digits only. When OK is pressed, the
 * trimmed text goes to the device through sendPairingKey. The dialog is kept in the inherited
 * pairingCodeDialog field rather than in a local variable.
 */
package app.pairing;

import com.connectsdk.device.ConnectableDevice;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.widget.EditText;

import androidx.fragment.app.FragmentManager;

import com.connectsdk.service.DeviceService;

import lg.universal.tv.remote.R;

/**
 * Vizio taps. The TV shows a numeric PIN for every pairing, so the code dialog takes digits only,
 * whatever the pairing type. Ready and the other callbacks are PairingDialogListener's.
 */
public class VizioPairingListener extends PairingDialogListener {

    public VizioPairingListener(Context context, Activity activity, FragmentManager fragmentManager) {
        super(context, activity, fragmentManager);
    }

    @Override
    public void onPairingRequired(final ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
        final EditText input = new EditText(context);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        pairingCodeDialog = new AlertDialog.Builder(context)
                .setTitle(context.getString(R.string.enterpairingcode))
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Nothing checks the length, so whatever digits were typed are sent once
                        // surrounding spaces are removed.
                        device.sendPairingKey(input.getText().toString().trim());
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
        // Showing a dialog on a finishing activity can fail for lack of a window, so in that case
        // the dialog is built but not shown.
        if (!activity.isFinishing()) {
            pairingCodeDialog.show();
        }
    }
}
