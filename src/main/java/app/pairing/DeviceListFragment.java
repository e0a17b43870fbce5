/*
 * Builds the device list screen. onCreateView inflates the views, creates one listener per TV
 * family bound to the host activity, wires the buttons and the RecyclerView, and starts Connect
 * SDK discovery with this fragment as its listener. Each discovered device is wrapped in a
 * DeviceEntry and appended to the shared devices list two seconds later on the main thread, which
 * also refreshes the adapter and the title count. A tap maps the device's service string to a
 * family-specific connect path, and Fire TV goes through AdbManager instead. onDestroyView
 * unregisters from discovery.
 */
package app.pairing;

import com.connectsdk.device.ConnectableDevice;
import com.connectsdk.device.ConnectableDeviceListener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.connectsdk.discovery.DiscoveryManager;
import com.connectsdk.discovery.DiscoveryManagerListener;
import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;

import remote.AdbManager;
import remote.AppPreferences;
import remote.DeviceManager;
import remote.ItemClickSupport;

import java.util.ArrayList;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.activities.FireTVTutorialActivity;
import lg.universal.tv.remote.samsungtvremote.RemoteSelection;

import adapters.DeviceAdapter;
import model.DeviceEntry;
import remote.ui.RemoteFragment2;

/**
 * Device picker. It collects devices found by Connect SDK discovery. On a tap it connects through
 * the listener chosen by the device's lower-cased getConnectedServiceNames(), or by getModelName() when that is null.
 */
public class DeviceListFragment extends Fragment implements DiscoveryManagerListener {

    private TextView titleView;
    private TextView devicesTextView;
    private RecyclerView devicesRecycler;
    private ImageButton closeButton;
    private Button irButton;
    private ProgressBar progressBar;
    private DeviceListViewModel viewModel;

    /**
     * Five listeners are created again for each view. rokuPairingListener is a
     * DefaultDeviceListener, and the webOS one is a PairingDialogListener.
     */
    private ConnectableDeviceListener vizioPairingListener;
    private ConnectableDeviceListener samsungPairingListener;
    private ConnectableDeviceListener rokuPairingListener;
    private ConnectableDeviceListener webOsPairingListener;
    private ConnectableDeviceListener androidTvPairingListener;

    /**
     * Backing list for the adapter, which receives this same instance at construction, so entries
     * appended here show up after refresh().
     */
    private ArrayList<DeviceEntry> devices = new ArrayList<>();
    private DeviceAdapter deviceAdapter;

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_c, container, false);
        titleView = view.findViewById(R.id.tv_title);
        devicesRecycler = view.findViewById(R.id.recycler_devices);
        closeButton = view.findViewById(R.id.btn_close);
        progressBar = view.findViewById(R.id.progressBar);
        irButton = view.findViewById(R.id.btn_ir);
        devicesTextView = view.findViewById(R.id.tv_devices);

        // The hosting activity serves as the Context and the Activity and supplies the
        // FragmentManager for each listener.
        vizioPairingListener = new VizioPairingListener(C(), C(), C().getSupportFragmentManager());
        androidTvPairingListener = new AndroidTvPairingListener(C(), C(), C().getSupportFragmentManager());
        webOsPairingListener = new PairingDialogListener(C(), C(), C().getSupportFragmentManager());
        rokuPairingListener = new DefaultDeviceListener(C(), C(), C().getSupportFragmentManager());
        samsungPairingListener = new SamsungPairingListener(C(), C(), C().getSupportFragmentManager());

        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closing defers to the activity's back handling, which may pop this fragment or
                // finish the activity.
                C().onBackPressed();

            }
        });
        irButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The IR button leaves the device list for RemoteSelection without touching
                // discovery.
                startActivity(new Intent(C(), RemoteSelection.class));
            }
        });
        deviceAdapter = new DeviceAdapter(C(), devices);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(C());
        devicesRecycler.setLayoutManager(mLayoutManager);
        devicesRecycler.setAdapter(deviceAdapter);

        // Tap handling reads devices by adapter position, so the list and the adapter must stay in
        // step.
        ItemClickSupport.addTo(devicesRecycler).setOnItemClickListener(new ItemClickSupport.ItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View view) {
                // Any exception while reading the model, or a null device, leaves serviceNames at its
                // initial value, which no case matches. The tap then does nothing.
                String serviceNames = "";
                try {

                    ConnectableDevice connectableDevice = devices.get(position).device;
                    if (connectableDevice != null) {
                        // For example, service names "webOS TV, DLNA" become "webos tv, dlna" and
                        // hit the first case. With null service names, a model name such as "Roku"
                        // becomes "roku".
                        serviceNames = connectableDevice.getConnectedServiceNames() != null ? connectableDevice.getConnectedServiceNames().toLowerCase() : connectableDevice.getModelName().toLowerCase();

                    }
                } catch (Exception e1) {
                    Log.v(">>>>web>>", "YourTVModelissss" + "");
                }
                // A String switch uses equals(), so the whole string must match a label exactly:
                // "webos tv, dlna, samsungtv" matches nothing and the tap is ignored.
                switch (serviceNames) {
                    // Each branch hands over its listener and a pairing type before calling connect().
                    // webOS and Samsung pass PIN_CODE to setPairingType(); the other branches pass null.
                    case "webos tv, dlna":
                    case "webos tv, samsungtv":
                    case "webos tv":
                        // The listener is added and the pairing type set before connect(), so the
                        // callbacks and the PIN prompt are in place when the connection starts.
                        devices.get(position).device.addListener(webOsPairingListener);
                        devices.get(position).device.setPairingType(DeviceService.PairingType.PIN_CODE);
                        devices.get(position).device.connect();
                        Log.v(">>>>web>>", "webos tv");
                        break;
                    case "samsungtv":
                        devices.get(position).device.setPairingType(DeviceService.PairingType.PIN_CODE);
                        devices.get(position).device.addListener(samsungPairingListener);
                        devices.get(position).device.connect();
                        // Logs the model name of the tapped Samsung device.
                        Log.v(">>model", ">>" + devices.get(position).device.getModelName());
                        break;
                    case "vizio":
                        devices.get(position).device.addListener(vizioPairingListener);
                        devices.get(position).device.setPairingType(null);
                        devices.get(position).device.connect();

                        break;
                    // Four spellings reach the same Android TV listener, which itself checks getConnectedServiceNames()
                    // for "androidtv2".
                    case "androidtv2":
                    case "androidtv":
                    case "._androidtvremote._tcp":
                    case "._androidtvremote2._tcp":
                        devices.get(position).device.addListener(androidTvPairingListener);
                        devices.get(position).device.setPairingType(null);
                        devices.get(position).device.connect();

                        break;
                    case "roku":
                        devices.get(position).device.addListener(rokuPairingListener);
                        devices.get(position).device.setPairingType(null);
                        devices.get(position).device.connect();
                        break;
                    case "firetv":
                        // The tutorial is shown once before the first Fire TV connection
                        AppPreferences preferences = AppPreferences.getInstance(C());
                        // Because the flag is saved as soon as the tutorial opens, that first tap
                        // does not connect. The next tap on a Fire TV takes the else branch.
                        if(!preferences.getBoolean("fireTVTutorial")){
                            Intent intentFireTvTutorial = new Intent(C(), FireTVTutorialActivity.class);
                            C().startActivity(intentFireTvTutorial);
                            preferences.put("fireTVTutorial", Boolean.TRUE);
                        }else {
                            // The device is stored for the remote screen, and AdbManager is reset
                            // before connecting to its IP address.
                            DeviceManager.getInstance(C()).setDevice(devices.get(position).device);
                            AdbManager.getInstance(C()).reset();
                            AdbManager.getInstance(C()).connect(devices.get(position).device.getIpAddress());
                            RemoteFragment2 remoteFragment2 = new RemoteFragment2();
                            // A plain commit() is used here, which throws if the activity has
                            // already saved its state.
                            C().getSupportFragmentManager().beginTransaction().replace(R.id.container_a, remoteFragment2).commit();
                        }
                        break;
                }

            }
        });
        // DiscoveryManager must be initialised before startDiscovery calls getInstance().
        DiscoveryManager.init(C());
        startDiscovery();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Scoped to the activity, so this ViewModel is shared with other fragments of the same
        // activity. Its text observer does nothing.
        viewModel = new ViewModelProvider(C()).get(DeviceListViewModel.class);

        viewModel.getText().observe(getViewLifecycleOwner(), new Observer<CharSequence>() {
            @Override
            public void onChanged(CharSequence charSequence) {

            }
        });
    }

    /**
     * Called by discovery for each new device. Name, model and IP are copied into the entry at
     * this moment, while the entry keeps the live device for connecting.
     */
    @Override
    public void onDeviceAdded(DiscoveryManager manager, final ConnectableDevice device) {
        final DeviceEntry entry = new DeviceEntry();
        entry.friendlyName = device.getFriendlyName();
        entry.modelName = device.getModelName();
        entry.ipAddress = device.getIpAddress();
        entry.device = device;
        Log.v(">>>>connect", ">>>" + entry.ipAddress + ">>>" + entry.device.getConnectedServiceNames());
        // The device is added to the list on the main thread after a short delay
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The entry is appended as is, so a device reported twice by discovery gets two
                // rows.
                devices.add(entry);

                deviceAdapter.refresh();
                try {
                    // Any exception while updating the title is swallowed, so the row added above
                    // still stands.
                    updateDeviceCountText();
                } catch (final Exception e) {

                }
            }
        }, 2000);

    }

    @Override
    public void onDeviceUpdated(DiscoveryManager manager, ConnectableDevice device) {

    }

    @Override
    public void onDeviceRemoved(DiscoveryManager manager, final ConnectableDevice device) {


    }

    @Override
    public void onDiscoveryFailed(DiscoveryManager manager, ServiceCommandError error) {

    }


    /**
     * With zero devices it shows the searching text and the spinner. Otherwise "(devices)" in the
     * found-devices string is replaced by the count, for example 3, and the spinner is hidden.
     */
    public void updateDeviceCountText() {
        if (devices.size() == 0) {
            titleView.setText(getString(R.string.searching));
            progressBar.setVisibility(View.VISIBLE);
        } else {
            String foundDevices = C().getString(R.string.founddevices).replace("(devices)", devices.size() + "");
            titleView.setText(foundDevices);
            progressBar.setVisibility(View.GONE);
        }

    }

    public void startDiscovery() {
        // Registers the SDK's default device types so discovery knows which services to look for.
        DiscoveryManager.getInstance().registerDefaultDeviceTypes();
        // Pairing level ON lets the SDK raise pairing requests to device listeners, which
        // PairingDialogListener answers with its dialogs.
        DiscoveryManager.getInstance().setPairingLevel(DiscoveryManager.PairingLevel.ON);
        // The listener is added before start(), so the first discovered devices also reach
        // onDeviceAdded.
        DiscoveryManager.getInstance().addListener(this);
        DiscoveryManager.getInstance().start();
    }

    /**
     * The next view registers again through startDiscovery.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Only the listener is removed; no stop() call is made here.
        DiscoveryManager.getInstance().removeListener(this);
    }


    /**
     * getActivity() is null while the fragment is detached, so every use of C() assumes the
     * fragment is attached.
     */
    private FragmentActivity C() { return getActivity(); }
}
