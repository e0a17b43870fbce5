package model;

import com.connectsdk.device.ConnectableDevice;

/**
 * One row of a device list. The fields are copied from the device when it is found.
 */
public class DeviceEntry {
    public String friendlyName;
    public String modelName;
    public String ipAddress;
    public ConnectableDevice device;
}
