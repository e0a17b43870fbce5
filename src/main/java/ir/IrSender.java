/*
 * Sends one fixed infrared pattern through the phone's IR emitter each time send is called, after
 * a haptic tap on the given view. The pattern is parsed again on every call from a comma-separated
 * string of durations.
 */
package ir;

import android.app.Activity;
import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.view.HapticFeedbackConstants;
import android.view.View;

public class IrSender {

    private final View view;
    private final int carrierHz;
    private final String pattern;
    private final ConsumerIrManager irManager;

    public IrSender(View v, Context appCtx, int viewId, int carrierHz, String pattern, ConsumerIrManager irManager, Activity activity) {
        this.view = v;
        this.carrierHz = carrierHz;
        this.pattern = pattern;
        this.irManager = irManager;
    }

    public void send() {
        if (view != null) {
            view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
        // On phones without an emitter the haptic feedback still happens, but nothing is sent.
        if (irManager == null || !irManager.hasIrEmitter()) {
            return;
        }
        // For "9000, 4500,560" the split gives three values, and transmit gets {9000, 4500, 560}
        // at carrierHz; a value that is not a number throws out of send.
        String[] values = pattern.split(",\\s*");
        int[] durations = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            durations[i] = Integer.parseInt(values[i].trim());
        }
        irManager.transmit(carrierHz, durations);
    }
}
