package app.pairing;

import android.app.Activity;

import ia.c_2;
import ia.d_2;

/**
 * Runs connector.a() with a fixed parameter set and reports every outcome to one callback.
 */
public class PairingStarter {
    public interface PairingCallback { void onResult(ia.e_2 error); }

    private final Activity activity;
    private final c_2 connector;

    public PairingStarter(Activity activity) {
        this.activity = activity;
        this.connector = ia.f_2.a(activity);
    }

    public boolean isConnected() { return connector.b(); }

    public void startPairing(PairingCallback cb) {
        ia.a_2 config = new ia.a_2.a_3(activity)
                .a();
        d_2 params = new d_2.a_2()
                .c(false)
                .b(config)
                .a();

        // Both lambdas end in cb.onResult. The first does so only after ia.f_2.b() reports back;
        // the second does so at once, with the error value connector.a() gives it.
        connector.a(activity, params, () -> {
            ia.f_2.b(activity, formError -> {
                deliverResult(cb, formError);
            });
        }, formError -> {
            deliverResultOnFailure(cb, formError);
        });
    }

    private static void deliverResult(PairingCallback cb, ia.e_2 err) {
        cb.onResult(err);
    }

    private static void deliverResultOnFailure(PairingCallback cb, ia.e_2 err) {
        cb.onResult(err);
    }
}
