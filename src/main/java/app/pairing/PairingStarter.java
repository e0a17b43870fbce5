package app.pairing;

import android.app.Activity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Runs connector.requestConsentInfoUpdate() with a fixed parameter set and reports every outcome to one callback.
 */
public class PairingStarter {
    public interface PairingCallback { void onResult(FormError error); }

    private final Activity activity;
    private final ConsentInformation connector;

    public PairingStarter(Activity activity) {
        this.activity = activity;
        this.connector = UserMessagingPlatform.getConsentInformation(activity);
    }

    public boolean isConnected() { return connector.canRequestAds(); }

    public void startPairing(PairingCallback cb) {
        ConsentDebugSettings config = new ConsentDebugSettings.Builder(activity)
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(config)
                .build();

        // Both lambdas end in cb.onResult. The first does so only after loadAndShowConsentFormIfRequired reports back;
        // the second does so at once, with the error value connector.requestConsentInfoUpdate() gives it.
        connector.requestConsentInfoUpdate(activity, params, () -> {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                deliverResult(cb, formError);
            });
        }, formError -> {
            deliverResultOnFailure(cb, formError);
        });
    }

    private static void deliverResult(PairingCallback cb, FormError err) {
        cb.onResult(err);
    }

    private static void deliverResultOnFailure(PairingCallback cb, FormError err) {
        cb.onResult(err);
    }
}
