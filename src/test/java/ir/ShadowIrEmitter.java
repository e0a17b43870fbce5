// IR emitter stand-in for Robolectric: ConsumerIrManager reports an emitter and records each transmit.
package ir;

import android.content.Context;
import android.hardware.ConsumerIrManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@Implements(ConsumerIrManager.class)
public class ShadowIrEmitter {

    /** Each transmit as "frequency,duration,..." (the format of res/raw/ir_codes.txt). */
    public static final List<String> sent = new CopyOnWriteArrayList<>();

    @Implementation
    protected void __constructor__(Context context) {
    }

    @Implementation
    protected boolean hasIrEmitter() {
        return true;
    }

    @Implementation
    protected void transmit(int carrierFrequency, int[] pattern) {
        StringBuilder code = new StringBuilder().append(carrierFrequency);
        for (int duration : pattern) {
            code.append(',').append(duration);
        }
        sent.add(code.toString());
    }
}
