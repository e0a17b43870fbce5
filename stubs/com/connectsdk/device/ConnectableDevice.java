// Replacement for Connect SDK (not served on Maven Central): a TV and the services it is reached through.
package com.connectsdk.device;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.connectsdk.service.DeviceService;
import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceDescription;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class ConnectableDevice implements DeviceService.DeviceServiceListener {
    private String id = UUID.randomUUID().toString();
    private String ipAddress;
    private String friendlyName;
    private String modelName;
    private String modelNumber;
    private DeviceService.PairingType pairingType;
    private final Map<String, DeviceService> services = new LinkedHashMap<>();
    private final List<ConnectableDeviceListener> listeners = new CopyOnWriteArrayList<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public ConnectableDevice(ServiceDescription description) {
        this(description.getIpAddress(), description.getFriendlyName(), description.getModelName(), description.getModelNumber());
        // The TV's own UUID, so what is kept per device (a Samsung token) outlives this object.
        if (description.getUUID() != null) {
            id = description.getUUID();
        }
    }

    public ConnectableDevice(String ipAddress, String friendlyName, String modelName, String modelNumber) {
        this.ipAddress = ipAddress;
        this.friendlyName = friendlyName;
        this.modelName = modelName;
        this.modelNumber = modelNumber;
    }

    public String getId() { return id; }
    public String getIpAddress() { return ipAddress; }
    public String getFriendlyName() { return friendlyName; }
    public String getModelName() { return modelName; }

    public void addListener(ConnectableDeviceListener listener) {
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    private List<DeviceService> getServices() {
        synchronized (services) {
            return new ArrayList<>(services.values());
        }
    }

    /**
     * Unlike Connect SDK, whose addService also reports the new service's capabilities to the
     * device's listeners through onCapabilityUpdated, this stub only registers the service and
     * never calls onCapabilityUpdated.
     */
    public void addService(DeviceService service) {
        service.setListener(this);
        if (pairingType != null) {
            service.setPairingType(pairingType);
        }
        synchronized (services) {
            services.put(service.getServiceName(), service);
        }
    }

    public DeviceService getServiceByName(String name) {
        synchronized (services) {
            return services.get(name);
        }
    }

    /** Names of all services, e.g. "webOS TV, DLNA"; null when the device has none. */
    public String getConnectedServiceNames() {
        List<String> names = new ArrayList<>();
        for (DeviceService service : getServices()) {
            names.add(service.getServiceName());
        }
        return names.isEmpty() ? null : TextUtils.join(", ", names);
    }

    public void setPairingType(DeviceService.PairingType pairingType) {
        this.pairingType = pairingType;
        for (DeviceService service : getServices()) {
            service.setPairingType(pairingType);
        }
    }

    public void connect() {
        if (isConnected()) {
            notifyReady();
            return;
        }
        for (DeviceService service : getServices()) {
            if (!service.isConnected()) {
                service.connect();
            }
        }
    }

    public void disconnect() {
        for (DeviceService service : getServices()) {
            service.disconnect();
        }
    }

    /** True once every service of the device is connected. */
    public boolean isConnected() {
        List<DeviceService> list = getServices();
        for (DeviceService service : list) {
            if (!service.isConnected()) {
                return false;
            }
        }
        return !list.isEmpty();
    }

    public void sendPairingKey(String pairingKey) {
        for (DeviceService service : getServices()) {
            service.sendPairingKey(pairingKey);
        }
    }

    public boolean hasCapability(String capability) {
        for (DeviceService service : getServices()) {
            if (service.hasCapability(capability)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Unlike Connect SDK, which picks the service with the highest priority for the capability
     * whether connected or not, this stub returns the first connected service that is an instance
     * of the class, or null.
     */
    public <T> T getCapability(Class<T> controllerClass) {
        for (DeviceService service : getServices()) {
            if (service.isConnected() && controllerClass.isInstance(service)) {
                return controllerClass.cast(service);
            }
        }
        return null;
    }

    public JSONObject toJSONObject(Map<String, DeviceService> services) {
        JSONObject json = new JSONObject();
        try {
            json.put("id", id);
            json.put("lastKnownIPAddress", ipAddress);
            json.put("friendlyName", friendlyName);
            json.put("modelName", modelName);
            json.put("modelNumber", modelNumber);
            JSONObject servicesJson = new JSONObject();
            for (Map.Entry<String, DeviceService> entry : services.entrySet()) {
                ServiceDescription description = entry.getValue().getServiceDescription();
                JSONObject serviceJson = new JSONObject();
                serviceJson.put("serviceName", entry.getValue().getServiceName());
                serviceJson.put("ipAddress", description.getIpAddress());
                serviceJson.put("port", description.getPort());
                serviceJson.put("uuid", description.getUUID());
                servicesJson.put(entry.getKey(), serviceJson);
            }
            json.put("services", servicesJson);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    private void notifyReady() {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : listeners) {
                    listener.onDeviceReady(ConnectableDevice.this);
                }
            }
        });
    }

    @Override
    public void onConnectionSuccess(DeviceService service) {
        if (isConnected()) {
            notifyReady();
        }
    }

    @Override
    public void onConnectionFailure(DeviceService service, final ServiceCommandError error) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : listeners) {
                    listener.onConnectionFailed(ConnectableDevice.this, error);
                }
            }
        });
    }

    @Override
    public void onDisconnect(DeviceService service, ServiceCommandError error) {
        for (DeviceService other : getServices()) {
            if (other.isConnected()) {
                return;
            }
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : listeners) {
                    listener.onDeviceDisconnected(ConnectableDevice.this);
                }
            }
        });
    }

    @Override
    public void onPairingRequired(final DeviceService service, final DeviceService.PairingType pairingType, Object pairingData) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                for (ConnectableDeviceListener listener : listeners) {
                    listener.onPairingRequired(ConnectableDevice.this, service, pairingType);
                }
            }
        });
    }
}
