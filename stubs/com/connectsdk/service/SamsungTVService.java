// Replacement for Connect SDK (not served on Maven Central): the Samsung TV service; the app's own SamsungRemoteClient talks to the TV, so connecting only reports the TV ready (DeviceService.connect).
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

public class SamsungTVService extends DeviceService {
    public static final String ID = "SamsungTV";

    public SamsungTVService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
    }
}
