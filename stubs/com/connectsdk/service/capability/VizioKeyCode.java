// Replacement for Connect SDK (not served on Maven Central): the fork's Vizio key names.
package com.connectsdk.service.capability;

public enum VizioKeyCode {
    NUM_0, NUM_1, NUM_2, NUM_3, NUM_4, NUM_5, NUM_6, NUM_7, NUM_8, NUM_9,
    TTX_MIX, CHANNEL_DOWN, POWER, POWER_ON, KEY_HDMI, GUIDE, TOOLS, EXIT, INFO, MENU, MUTE, SOURCE, VOLUME_UP
}
