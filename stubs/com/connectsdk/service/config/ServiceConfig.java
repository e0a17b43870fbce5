// Replacement for Connect SDK (not served on Maven Central): per-service settings (protocol services extend it).
package com.connectsdk.service.config;

public class ServiceConfig {
    private final String serviceUUID;

    public ServiceConfig(ServiceDescription description) {
        this.serviceUUID = description.getUUID();
    }

    public String getServiceUUID() {
        return serviceUUID;
    }
}
