// Replacement for Connect SDK (not served on Maven Central): one way of talking to a TV; protocol services extend it and implement the capability interfaces.
package com.connectsdk.service;

import com.connectsdk.service.command.ServiceCommandError;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DeviceService {

    public enum PairingType {
        FIRST_SCREEN, PIN_CODE, MIXED, NONE
    }

    public interface DeviceServiceListener {
        void onConnectionSuccess(DeviceService service);

        void onConnectionFailure(DeviceService service, ServiceCommandError error);

        void onDisconnect(DeviceService service, ServiceCommandError error);

        void onPairingRequired(DeviceService service, PairingType pairingType, Object pairingData);
    }

    protected ServiceDescription serviceDescription;
    protected DeviceServiceListener listener;
    protected PairingType pairingType;
    protected boolean connected;
    private final List<String> capabilities = new ArrayList<>();

    public DeviceService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        // The serviceConfig argument is ignored here, whereas the Connect SDK's DeviceService
        // keeps it and returns it from getServiceConfig.
        this.serviceDescription = serviceDescription;
    }

    public String getServiceName() {
        return serviceDescription.getServiceID();
    }

    public ServiceDescription getServiceDescription() {
        return serviceDescription;
    }

    public void setListener(DeviceServiceListener listener) {
        this.listener = listener;
    }

    public void setPairingType(PairingType pairingType) {
        this.pairingType = pairingType;
    }

    /** Services whose protocol needs no session (the app's own clients do the talking) are ready at once. */
    public void connect() {
        connected = true;
        if (listener != null) {
            listener.onConnectionSuccess(this);
        }
    }

    public void disconnect() {
        connected = false;
        if (listener != null) {
            listener.onDisconnect(this, null);
        }
    }

    public boolean isConnected() {
        return connected;
    }

    public void sendPairingKey(String pairingKey) {
    }

    protected void appendCapabilities(String... names) {
        capabilities.addAll(Arrays.asList(names));
    }

    public boolean hasCapability(String name) {
        return capabilities.contains(name);
    }
}
