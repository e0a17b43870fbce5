// Replacement for Connect SDK (not served on Maven Central): power capability.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface PowerControl {
    void powerOff(ResponseListener<Object> listener);
}
