// Replacement for Connect SDK (not served on Maven Central): per-service settings (protocol services extend it).
package com.connectsdk.service.config;

public class ServiceConfig {

    public ServiceConfig(ServiceDescription description) {
    }
}
