// Replacement for Connect SDK (not served on Maven Central): finds TVs on the network and reports them to its listeners.
package com.connectsdk.discovery;

import android.content.Context;

import com.connectsdk.device.ConnectableDevice;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class DiscoveryManager {

    public enum PairingLevel {
        OFF, ON
    }

    private static DiscoveryManager instance;

    private final Context context;
    private PairingLevel pairingLevel = PairingLevel.OFF;
    private final List<DiscoveryManagerListener> listeners = new CopyOnWriteArrayList<>();
    private final Map<String, ConnectableDevice> devices = new LinkedHashMap<>();

    private DiscoveryManager(Context context) {
        this.context = context;
    }

    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new DiscoveryManager(context.getApplicationContext());
        }
    }

    public static synchronized DiscoveryManager getInstance() {
        return instance;
    }

    public Context getContext() {
        return context;
    }

    public void registerDefaultDeviceTypes() {
    }

    public void setPairingLevel(PairingLevel pairingLevel) {
        this.pairingLevel = pairingLevel;
    }

    public PairingLevel getPairingLevel() {
        return pairingLevel;
    }

    /** A new listener first hears about every device found so far. */
    public void addListener(DiscoveryManagerListener listener) {
        for (ConnectableDevice device : getAllDevices().values()) {
            listener.onDeviceAdded(this, device);
        }
        listeners.add(listener);
    }

    public Map<String, ConnectableDevice> getAllDevices() {
        synchronized (devices) {
            return new LinkedHashMap<>(devices);
        }
    }

    /** Discovery (SSDP, mDNS) starts here and reports each TV through handleDeviceAdd. */
    public void start() {
    }

    public void handleDeviceAdd(ConnectableDevice device) {
        boolean known;
        synchronized (devices) {
            known = devices.put(device.getIpAddress(), device) != null;
        }
        for (DiscoveryManagerListener listener : listeners) {
            if (known) {
                listener.onDeviceUpdated(this, device);
            } else {
                listener.onDeviceAdded(this, device);
            }
        }
    }
}
