// Replacement for Connect SDK (not served on Maven Central): pointer capability, with the fork's button(name).
package com.connectsdk.service.capability;

public interface MouseControl {
    void button(String name);
}
