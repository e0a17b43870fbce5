// Replacement for Connect SDK (not served on Maven Central): the fork's Vizio service; the SmartCast protocol is still to be written here.
package com.connectsdk.service;

import android.util.Log;

import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.VizioKeyCode;
import com.connectsdk.service.capability.listeners.ResponseListener;
import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

public class VizioService extends DeviceService implements KeyControl {
    public static final String ID = "Vizio";

    public VizioService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
    }

    private void sendKey(String key, ResponseListener<Object> listener) {
        Log.d(ID, "key " + key + " to " + serviceDescription.getIpAddress());
    }

    @Override
    public void up(ResponseListener<Object> listener) { sendKey("UP", listener); }

    @Override
    public void down(ResponseListener<Object> listener) { sendKey("DOWN", listener); }

    @Override
    public void left(ResponseListener<Object> listener) { sendKey("LEFT", listener); }

    @Override
    public void right(ResponseListener<Object> listener) { sendKey("RIGHT", listener); }

    @Override
    public void ok(ResponseListener<Object> listener) { sendKey("OK", listener); }

    @Override
    public void back(ResponseListener<Object> listener) { sendKey("BACK", listener); }

    @Override
    public void home(ResponseListener<Object> listener) { sendKey("HOME", listener); }

    @Override
    public void sendVizeoKeyCode(VizioKeyCode keyCode, ResponseListener<Object> listener) {
        sendKey(keyCode.name(), listener);
    }
}
