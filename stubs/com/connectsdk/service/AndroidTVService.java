// Replacement for Connect SDK (not served on Maven Central): the service discovery makes for this kind of TV.
package com.connectsdk.service;

import com.connectsdk.service.config.ServiceConfig;
import com.connectsdk.service.config.ServiceDescription;

public class AndroidTVService extends DeviceService {

    public AndroidTVService(ServiceDescription serviceDescription, ServiceConfig serviceConfig) {
        super(serviceDescription, serviceConfig);
    }
}
