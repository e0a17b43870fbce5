package device;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;

import remote.PreferenceStore;

/**
 * Keeps the known devices as one JSON object keyed by device id, and the id of the current one.
 */
public class DeviceStore {

    private final PreferenceStore store;

    public DeviceStore(Context context) {
        store = PreferenceStore.getInstance(context);
    }

    public void setCurrentDeviceId(String deviceId) {
        store.putString("currentDeviceId", deviceId);
    }

    /**
     * Returns "" when no device was set.
     */
    public String getCurrentDeviceId() {
        return store.getString("currentDeviceId");
    }

    public void saveDevices(Map<String, JSONObject> devices) {
        store.putString("devices", new JSONObject(devices).toString());
    }
}
