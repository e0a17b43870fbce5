/*
 * Connect SDK device listener for devices that get no pairing prompt from this class. Once a
 * device is ready, it records the device in DeviceManager and replaces container_a with
 * RemoteFragment3. Pairing requests are ignored, and its other callbacks only log.
 */
package app.pairing;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import androidx.fragment.app.FragmentManager;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import remote.DeviceManager;

import java.util.List;

import lg.universal.tv.remote.R;

import remote.ui.RemoteFragment3;

public class DefaultDeviceListener implements ConnectableDeviceListener {

    /**
     * The context is used to reach the DeviceManager singleton. The activity is kept but unused in
     * this class, and the fragment manager performs the screen swap.
     */
    Context context;
    Activity activity;
    FragmentManager fragmentManager;

    public DefaultDeviceListener(Context context, Activity activity, FragmentManager fragmentManager) {
        this.context = context;
        this.activity = activity;
        this.fragmentManager = fragmentManager;
    }

    @Override
    public void onDeviceReady(ConnectableDevice device) {
        DeviceManager.getInstance(context).setDevice(device);
        Log.v(">>>>cdl", ">>>onDeviceReady");
        RemoteFragment3 remoteFragment3 = new RemoteFragment3();
        // commitAllowingStateLoss lets the swap go through even after the activity has saved its
        // state, at the risk of losing it on restore.
        fragmentManager.beginTransaction().replace(R.id.container_a, remoteFragment3).commitAllowingStateLoss();

    }



    @Override
    public void onDeviceDisconnected(ConnectableDevice device) {
        Log.v(">>>>cdl", ">>>onDeviceDisconnected");
    }

    /**
     * Left empty, so a device that asks for pairing through this listener gets no prompt.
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
