// Replacement for Connect SDK (not served on Maven Central): the fork's Android TV services ("AndroidTV", "AndroidTV2"); the app's AndroidTVManager does the talking, so connect reports ready.
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

public class AndroidTVService extends DeviceService {
    public static final String ID = "AndroidTV";
    public static final String ID2 = "AndroidTV2";

    public AndroidTVService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
    }
}
