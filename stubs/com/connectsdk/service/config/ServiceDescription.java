// Replacement for Connect SDK (not served on Maven Central): what discovery learned about one service of a TV.
package com.connectsdk.service.config;

public class ServiceDescription {
    private String serviceID;
    private String uuid;
    private String ipAddress;
    private int port;
    private String friendlyName;
    private String modelName;
    private String modelNumber;
    private String modelDescription;
    private Object device;

    public ServiceDescription(String serviceID, String uuid, String ipAddress) {
        this.serviceID = serviceID;
        this.uuid = uuid;
        this.ipAddress = ipAddress;
    }

    public String getServiceID() { return serviceID; }
    public void setServiceID(String serviceID) { this.serviceID = serviceID; }
    public String getUUID() { return uuid; }
    public void setUUID(String uuid) { this.uuid = uuid; }
    public String getIpAddress() { return ipAddress; }
    public int getPort() { return port; }
    public void setPort(int port) { this.port = port; }
    public String getFriendlyName() { return friendlyName; }
    public void setFriendlyName(String friendlyName) { this.friendlyName = friendlyName; }
    public String getModelName() { return modelName; }
    public void setModelName(String modelName) { this.modelName = modelName; }
    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    /**
     * Connect SDK also has getModelDescription and setIpAddress; this stub keeps the model
     * description with no getter for it, and the address can only be set by the constructor.
     */
    public void setModelDescription(String modelDescription) { this.modelDescription = modelDescription; }
    public Object getDevice() { return device; }
    public void setDevice(Object device) { this.device = device; }
}
