/*
 * Sets up a single hand-built Vizio TV connection to test the Connect SDK path. onCreate builds a
 * ServiceDescription for an address from preferences, wraps it in a VizioService and a
 * ConnectableDevice, and saves that device's JSON as the current device in DeviceStore. Three
 * buttons then drive it: connect starts the device connection with a logging listener, send passes
 * the typed pairing key to the service, and the check button sends volume up.
 */
package lg.universal.tv.remote.activities;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;
import device.DeviceStore;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.VizioService;
import com.connectsdk.service.capability.VizioKeyCode;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import lg.universal.tv.remote.R;

import org.json.JSONObject;

public class VisioTvTestActivity extends AppCompatActivity {

    /**
     * Device JSON keyed by device id, in the shape DeviceStore.saveDevices takes; here it holds
     * just the one test device.
     */
    Map<String, JSONObject> deviceInfoByKey = new ConcurrentHashMap<String, JSONObject>();
    /**
     * Services keyed by service name, passed to toJSONObject when the device is serialised.
     */
    Map<String, DeviceService> servicesByKey = new ConcurrentHashMap<String, DeviceService>();
    ConnectableDevice connectableDevice;
    ServiceDescription serviceDescription;
    ConnectableDeviceListener deviceListener;
    DeviceService deviceService;
    VizioService vizioService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fire_test);

        // The address comes from the "vizio_test_ip" entry in "remote_prefs"; when that key is
        // absent, the literal default address is used. The other description fields are fixed
        // placeholder text.
        serviceDescription = new ServiceDescription("Vizio", "1", getSharedPreferences("remote_prefs", MODE_PRIVATE).getString("vizio_test_ip", "192.168.0.102"));
        serviceDescription.setFriendlyName("check");
        serviceDescription.setModelName("check");
        serviceDescription.setModelNumber("check");
        serviceDescription.setModelDescription("check");
        serviceDescription.setUUID("check");
        serviceDescription.setServiceID("Vizio");
        serviceDescription.setDevice("check");

        // Both fields point to the same object: deviceService feeds the generic maps and device,
        // and vizioService gives access to the Vizio-only calls.
        deviceService = vizioService = new VizioService(serviceDescription, new ServiceConfig(serviceDescription));
        servicesByKey.put(deviceService.getServiceName(), deviceService);
        connectableDevice = new ConnectableDevice(serviceDescription);
        connectableDevice.addService(deviceService);
        // The JSON is taken once the service has been added, so the saved entry includes it.
        deviceInfoByKey.put(connectableDevice.getId(), connectableDevice.toJSONObject(servicesByKey));

        DeviceStore store = new DeviceStore(this);
        // The current id is set to the device being saved, so the store points at the entry
        // written just below.
        store.setCurrentDeviceId(connectableDevice.getId());
        Log.v(">>>Visioget", ">>>"+store.getCurrentDeviceId());
        store.saveDevices(deviceInfoByKey);
        Log.v(">>>Visio", ">>>"+deviceInfoByKey.toString());
        // Every callback only logs; nothing else happens on ready, failure or a pairing request.
        deviceListener = new ConnectableDeviceListener() {
            @Override
            public void onDeviceReady(ConnectableDevice device) {
                Log.v(">>>Visio", ">>>onDeviceReady");
            }

            @Override
            public void onDeviceDisconnected(ConnectableDevice device) {
                Log.v(">>>Visio", ">>>onDeviceDisconnected");
            }

            @Override
            public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
                Log.v(">>>Visio", ">>>onPairingRequired");
            }

            @Override
            public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
                Log.v(">>>Visio", ">>>onConnectionFailed");
            }

            @Override
            public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
                Log.v(">>>Visio", ">>>onCapabilityUpdated");
            }
        };
        findViewById(R.id.send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EditText edt = findViewById(R.id.text);
                // The text field is trimmed before sending; an empty field sends an empty key.
                vizioService.sendPairingKey(edt.getText().toString().trim());
            }
        });
        findViewById(R.id.connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is attached at click time, so callbacks from this connection are
                // logged.
                connectableDevice.addListener(deviceListener);
                connectableDevice.setPairingType(null);

                connectableDevice.connect();

            }
        });

        findViewById(R.id.check_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sent with a null listener, so no result or error for the key press comes back
                // here.
                vizioService.sendVizeoKeyCode(VizioKeyCode.VOLUME_UP, null);
            }
        });


    }


}
