/*
 * Finds TVs on the local network and lets the user pick one to control, or pick an IR brand
 * instead. Two searches run side by side: the Connect SDK DiscoveryManager, which calls
 * onDeviceAdded, and an NSD browse for Vizio cast services, which calls nsdListener. Both turn
 * each find into a DeviceEntry and append it to devices on the main thread two seconds later, then
 * refresh the adapter and the title. Tapping a row picks a connect path from the device's service
 * names, and deviceListener closes the screen once the device is ready.
 */
package lg.universal.tv.remote.activities;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.VizioService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;
import com.nsdhelper.NsdHelper;
import com.nsdhelper.NsdListener;
import com.nsdhelper.NsdService;

import remote.DeviceManager;
import remote.IrCodeStore;
import remote.ItemClickSupport;
import remote.PrefsHelper;

import adapters.DeviceAdapter;
import model.DeviceEntry;

import lg.universal.tv.remote.R;

import java.util.ArrayList;
import java.util.List;

public class SearchActivity extends AppCompatActivity implements DiscoveryManagerListener {
    private DeviceAdapter deviceAdapter;
    private Button irButton;
    private TextView titleText, devicesText;
    private ImageButton closeButton;
    /**
     * Rebuilt on every tap of an NSD row, so it holds only the description built for the most
     * recent such tap.
     */
    ServiceDescription serviceDescription;

    /**
     * The same list instance is handed to DeviceAdapter, so entries added here show up after
     * notifyDataSetChanged; all additions in this class happen on the main looper.
     */
    private ArrayList<DeviceEntry> devices = new ArrayList<DeviceEntry>();

    private RecyclerView devicesList;
    /**
     * onStop reads this: when it is non-null, it is cleared and the progress dialog is closed.
     */
    private String pendingKey;
    private ProgressBar progressBar;
    private ProgressDialog progressDialog;
    /**
     * Replaced by every startNsdDiscovery call; onDestroy stops whichever helper is current.
     */
    NsdHelper nsdHelper;
    NsdListener nsdListener;

    /**
     * One instance is attached to every device connected from the list. Each callback logs and
     * shows a toast; a ready device is handed to DeviceManager and the main screen shows its remote.
     */
    private ConnectableDeviceListener deviceListener = new ConnectableDeviceListener() {
        @Override
        public void onDeviceReady(ConnectableDevice device) {
            Log.v(">>>>>checkItem", "onDeviceReady");
            Toast.makeText(SearchActivity.this, "onDeviceReady", Toast.LENGTH_LONG).show();
            // The chosen device is stored in the shared DeviceManager before the screen closes, so
            // the next screen can read it.
            DeviceManager.getInstance(SearchActivity.this).setDevice(device);
            finish();
        }

        @Override
        public void onDeviceDisconnected(ConnectableDevice device) {
            Log.v(">>>>>checkItem", "onDeviceDisconnected");
            Toast.makeText(SearchActivity.this, "onDeviceReady", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onPairingRequired(ConnectableDevice device, DeviceService service, DeviceService.PairingType pairingType) {
            Log.v(">>>>>checkItem", "onPairingRequired");
            Toast.makeText(SearchActivity.this, "onDeviceReady", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onConnectionFailed(ConnectableDevice device, ServiceCommandError error) {
            Log.v(">>>>>checkItem", "onConnectionFailed");
            Toast.makeText(SearchActivity.this, "onDeviceReady", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCapabilityUpdated(ConnectableDevice device, List<String> added, List<String> removed) {
            Log.v(">>>>>checkItem", "onCapabilityUpdated");
            Toast.makeText(SearchActivity.this, "onDeviceReady", Toast.LENGTH_LONG).show();
        }


    };


    /**
     * Each call builds a new helper around whatever nsdListener holds at that moment, after
     * stopping the helper of an earlier call. It registers a "Chat" service under "_http._tcp."
     * and browses "_viziocast._tcp.", resolving found services automatically.
     */
    private void startNsdDiscovery() {
        // Stops the earlier helper's browse and registration first, so two helpers never run at
        // once.
        if (nsdHelper != null) {
            nsdHelper.stopDiscovery();
            nsdHelper.unregisterService();
        }
        nsdHelper = new NsdHelper(this, nsdListener);
        nsdHelper.setLogEnabled(true);
        nsdHelper.setAutoResolveEnabled(true);
        nsdHelper.setDiscoveryTimeout(10);
        nsdHelper.registerService("Chat", "_http._tcp.");
        nsdHelper.startDiscovery("_viziocast._tcp.");

    }

    /**
     * Updates the title from the list size. With an empty list it shows the searching text and a
     * visible spinner. With 3 entries, the "(devices)" placeholder in founddevices becomes "3" and
     * the spinner is hidden.
     */
    public void updateStatus() {
        if (devices.size() == 0) {
            titleText.setText(getString(R.string.searching));
            progressBar.setVisibility(View.VISIBLE);
        } else {
            titleText.setText(getString(R.string.founddevices).replace("(devices)", devices.size() + ""));
            progressBar.setVisibility(View.GONE);

        }


    }

    /**
     * Clears the field after dismissing, so later calls do nothing until a new dialog is assigned.
     */
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
    /**
     * Default device types are registered before start so the scan covers them. The listener is
     * added before start so early onDeviceAdded calls reach this activity.
     */
    public void startDiscoveryManager() {
        DiscoveryManager.getInstance().registerDefaultDeviceTypes();

        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);

        DiscoveryManager.getInstance().addListener(this);
        DiscoveryManager.getInstance().start();
    }

    @Override
    public void onDeviceAdded(DiscoveryManager manager, final ConnectableDevice device) {

        // The entry's fields are read from the device on the callback thread, but the list is only
        // touched later inside the posted Runnable.
        final DeviceEntry entry = new DeviceEntry();
        entry.friendlyName = device.getFriendlyName();
        entry.modelName = device.getModelName();
        entry.ipAddress = device.getIpAddress();
        entry.device = device;
        Log.v(">>>>connect", ">>>" + entry.ipAddress);


        // The update is posted to the main looper with a 2000 ms delay, because the adapter and
        // the views may only be changed on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {

                devices.add(entry);
                deviceAdapter.notifyDataSetChanged();
                updateStatus();
            }
        }, 2000);
    }


    /**
     * Updated, removed and failed-discovery callbacks do nothing, so rows stay in the list as they
     * were first added.
     */
    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {

    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, ConnectableDevice device) {


    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {



    }

    /**
     * The close button also lands here, so both ways out of the screen behave the same.
     */
    @Override
    public void onBackPressed() {


        super.onBackPressed();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_search);


        titleText = findViewById(R.id.tv_title);
        devicesList = findViewById(R.id.recycler_devices);
        closeButton = findViewById(R.id.btn_close);
        progressBar = findViewById(R.id.progressBar);
        irButton = findViewById(R.id.btn_ir);
        devicesText = findViewById(R.id.tv_devices);
        // nsdListener is not set yet at this point; the startNsdDiscovery call at the end of
        // onCreate stops this helper and builds a new one around the listener.
        startNsdDiscovery();




        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                onBackPressed();

            }
        });

        irButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picked brand is stored and selected; the main screen switches to IR mode in onResume.
                final String[] brands = IrCodeStore.getInstance(SearchActivity.this).brands.toArray(new String[0]);
                // The tapped index which points into the same brands array that filled the dialog.
                new AlertDialog.Builder(SearchActivity.this).setItems(brands, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        PrefsHelper.getInstance(SearchActivity.this).putBoolean("lastModeIR", true);
                        PrefsHelper.getInstance(SearchActivity.this).putString("lastModeBrand", brands[which]);
                        DeviceManager.getInstance(SearchActivity.this).irMode = true;
                        DeviceManager.getInstance(SearchActivity.this).enabled = true;
                        IrCodeStore.getInstance(SearchActivity.this).selectBrand(brands[which]);
                        finish();
                    }
                }).show();
            }
        });

        // Shares devices with the adapter rather than copying it; notifyDataSetChanged alone then
        // shows new rows.
        deviceAdapter = new DeviceAdapter(this, devices);

        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        devicesList.setLayoutManager(layoutManager);


        devicesList.setAdapter(deviceAdapter);

        ItemClickSupport.addTo(devicesList).setOnItemClickListener(new ItemClickSupport.ItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, final int position, View v) {

                String serviceNames ="";

                // If reading the connected service names throws, the model name is used instead;
                // for rows built from NSD results, that field holds the service type.
                try {
                    serviceNames = devices.get(position).device.getConnectedServiceNames().toLowerCase();

                } catch (Exception e) {
                    serviceNames = devices.get(position).device.getModelName().toLowerCase();

                }
                Log.v(">>>>>checkItem", ">>>>"+serviceNames);
                // The lowercased string picks the path. "Vizio" becomes "vizio" and connects the
                // existing device. A matching NSD type builds a Vizio service by hand. Any other
                // value falls to default, and the tap does nothing.
                switch (serviceNames) {
                    case "vizio":
                        devices.get(position).device.addListener(deviceListener);
                        devices.get(position).device.setPairingType(null);
                        devices.get(position).device.connect();


                        break;

                    // Matches only when the lowercased model name equals this string exactly.
                    case "._viziocast._tcp":
                        // Devices found over NSD have no service yet; build a Vizio description from their address
                        serviceDescription = new ServiceDescription("Vizio", "1", devices.get(position).device.getIpAddress());
                        serviceDescription.setFriendlyName(devices.get(position).device.getFriendlyName());
                        serviceDescription.setModelName(devices.get(position).device.getModelName());
                        serviceDescription.setModelNumber(devices.get(position).device.getModelName());
                        serviceDescription.setModelDescription("check");
                        serviceDescription.setServiceID("Vizio");
                        serviceDescription.setDevice(devices.get(position).device.getFriendlyName());

                        DeviceEntry nsdEntry = new DeviceEntry();
                        nsdEntry.friendlyName = devices.get(position).device.getFriendlyName();
                        nsdEntry.modelName = devices.get(position).device.getModelName();
                        nsdEntry.ipAddress = devices.get(position).device.getIpAddress();

                        nsdEntry.device = new ConnectableDevice(nsdEntry.ipAddress, nsdEntry.friendlyName, nsdEntry.modelName, nsdEntry.modelName);
                        // The row keeps this new device, so a later tap on the same row reads the
                        // names of this device and not the one NSD built.
                        devices.get(position).device = new ConnectableDevice(serviceDescription);
                        VizioService vizioService = new VizioService(serviceDescription, new ServiceConfig(serviceDescription));
                        // The service joins the row's device, whose listener then hears it connect
                        devices.get(position).device.addService(vizioService);
                        devices.get(position).device.addListener(deviceListener);
                        vizioService.connect();

                        break;

                    default:
                        break;
                }


            }
        });
        // DiscoveryManager must be initialised before startDiscoveryManager fetches its instance.
        DiscoveryManager.init(getApplicationContext());
        startDiscoveryManager();
        // Assigned before the second startNsdDiscovery call, so that helper delivers results here.
        nsdListener = new NsdListener() {
            @Override
            public void onNsdServiceFound(NsdService service) {
                Log.v(">>>>>onNsd", "" + service.getHostName());


            }

            @Override
            public void onNsdServiceResolved(NsdService serviceInfo) {
                Log.v(">>>>>onNsdResolved", serviceInfo.getType() + ":" + serviceInfo.getHostIp());

                // The NSD service name becomes the friendly name, its type the model name, and its
                // host IP the address.
                final DeviceEntry entry = new DeviceEntry();
                entry.friendlyName = serviceInfo.getName();
                entry.modelName = serviceInfo.getType();
                entry.ipAddress = serviceInfo.getHostIp();
                entry.device = new ConnectableDevice(entry.ipAddress, entry.friendlyName, entry.modelName, entry.modelName);

                Log.v(">>>>connect", ">>>" + entry.friendlyName + serviceInfo.getHostName());
                // Same delayed main-thread append as onDeviceAdded, so both sources fill the list
                // the same way.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {


                        devices.add(entry);
                        deviceAdapter.notifyDataSetChanged();
                        updateStatus();
                    }
                }, 2000);


            }

            // Lost services, errors, registration and the end of discovery are only logged; lost
            // services are not taken off the list.
            @Override
            public void onNsdServiceLost(NsdService service) {
                Log.v(">>>>onNsd", ">>>onNsdServiceLost");
            }

            @Override
            public void onNsdError(String errorMessage, int errorCode, String errorSource) {
                Log.v(">>>>onNsd", ">>>onNsdError");
            }

            @Override
            public void onNsdRegistered(NsdService service) {
                Log.v(">>>>onNsd", ">>>onNsdRegistered");
            }

            @Override
            public void onNsdDiscoveryFinished() {
                Log.v(">>>>onNsd", ">>>onNsdDiscoveryFinished");
            }


        };
        startNsdDiscovery();


    }

    @Override
    public void onDestroy() {
        // The DiscoveryManager singleton outlives this activity, so the listener is removed to
        // stop callbacks into a destroyed screen. The NSD helper's browse and registration are
        // shut down too.
        DiscoveryManager.getInstance().removeListener(this);
        nsdHelper.stopDiscovery();
        nsdHelper.unregisterService();
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();

        // Only acts while a key is pending; the dialog is dismissed together with clearing it.
        if (pendingKey != null) {
            pendingKey = null;
            dismissProgressDialog();


        }
    }
}
