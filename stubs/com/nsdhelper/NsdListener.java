// Replacement for nsdhelper (not served on Maven Central): NsdHelper events, called on the main thread.
package com.nsdhelper;

public interface NsdListener {
    void onNsdRegistered(NsdService registeredService);

    void onNsdDiscoveryFinished();

    void onNsdServiceFound(NsdService foundService);

    void onNsdServiceResolved(NsdService resolvedService);

    void onNsdServiceLost(NsdService lostService);

    void onNsdError(String errorMessage, int errorCode, String errorSource);
}
