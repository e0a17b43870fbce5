package app.pairing;

import com.connectsdk.device.ConnectableDevice;

import android.app.Activity;
import android.content.Context;

import androidx.fragment.app.FragmentManager;

import remote.SamsungRemoteClient;

/**
 * Samsung taps. Once Connect SDK reports the TV ready, the app's own client opens the remote
 * control socket to it (the TV asks the user to allow it the first time); the rest is
 * PairingDialogListener's.
 */
public class SamsungPairingListener extends PairingDialogListener {

    public SamsungPairingListener(Context context, Activity activity, FragmentManager fragmentManager) {
        super(context, activity, fragmentManager);
    }

    @Override
    public void onDeviceReady(ConnectableDevice device) {
        SamsungRemoteClient.getInstance(context).connect(context, device.getId(), device.getIpAddress());
        super.onDeviceReady(device);
    }
}
