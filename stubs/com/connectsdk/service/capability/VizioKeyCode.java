// Replacement for Connect SDK (not served on Maven Central): the fork's Vizio key names, each with its SmartCast codeset and code.
package com.connectsdk.service.capability;

public enum VizioKeyCode {
    NUM_0(0, 48), NUM_1(0, 49), NUM_2(0, 50), NUM_3(0, 51), NUM_4(0, 52), NUM_5(0, 53), NUM_6(0, 54), NUM_7(0, 55), NUM_8(0, 56), NUM_9(0, 57),
    /** The dash key of the number pad. */
    TTX_MIX(0, 45),
    CHANNEL_DOWN(8, 0),
    /** Power toggle; POWER_ON is the discrete power on. */
    POWER(11, 2), POWER_ON(11, 1),
    /** Next input. */
    KEY_HDMI(7, 1),
    /** SmartCast has no guide or tools key: the SmartCast home and the menu stand for them. */
    GUIDE(4, 3), TOOLS(4, 8),
    EXIT(9, 0), INFO(4, 6), MENU(4, 8),
    /** Mute toggle. */
    MUTE(5, 4),
    SOURCE(7, 1), VOLUME_UP(5, 1);

    public final int codeset;
    public final int code;

    VizioKeyCode(int codeset, int code) {
        this.codeset = codeset;
        this.code = code;
    }
}
