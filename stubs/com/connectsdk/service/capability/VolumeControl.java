// Replacement for Connect SDK (not served on Maven Central): volume capability.
package com.connectsdk.service.capability;

import com.connectsdk.service.capability.listeners.ResponseListener;

public interface VolumeControl {
    void volumeUp(ResponseListener<Object> listener);

    void volumeDown(ResponseListener<Object> listener);
}
