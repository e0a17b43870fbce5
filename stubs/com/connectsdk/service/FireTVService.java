// Replacement for Connect SDK (not served on Maven Central): the Fire TV service; the app's own AdbManager does the talking, so connecting only reports ready.
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

public class FireTVService extends DeviceService {
    public static final String ID = "FireTV";

    public FireTVService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
    }
}
