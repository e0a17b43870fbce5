package app.pairing;

import android.app.Activity;

import com.google.android.ump.ConsentDebugSettings;
import com.google.android.ump.ConsentInformation;
import com.google.android.ump.ConsentRequestParameters;
import com.google.android.ump.FormError;
import com.google.android.ump.UserMessagingPlatform;

/**
 * Runs consentInformation.requestConsentInfoUpdate() with a fixed parameter set and reports every outcome to one callback.
 */
public class ConsentManager {
    public interface ConsentCallback { void onResult(FormError error); }

    private final Activity activity;
    private final ConsentInformation consentInformation;

    public ConsentManager(Activity activity) {
        this.activity = activity;
        this.consentInformation = UserMessagingPlatform.getConsentInformation(activity);
    }

    public boolean canRequestAds() { return consentInformation.canRequestAds(); }

    public void requestConsentInfoUpdate(ConsentCallback cb) {
        ConsentDebugSettings debugSettings = new ConsentDebugSettings.Builder(activity)
                .build();
        ConsentRequestParameters params = new ConsentRequestParameters.Builder()
                .setTagForUnderAgeOfConsent(false)
                .setConsentDebugSettings(debugSettings)
                .build();

        // Both lambdas end in cb.onResult. The first does so only after loadAndShowConsentFormIfRequired reports back;
        // the second does so at once, with the error value consentInformation.requestConsentInfoUpdate() gives it.
        consentInformation.requestConsentInfoUpdate(activity, params, () -> {
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity, formError -> {
                deliverResult(cb, formError);
            });
        }, formError -> {
            deliverResultOnFailure(cb, formError);
        });
    }

    private static void deliverResult(ConsentCallback cb, FormError err) {
        cb.onResult(err);
    }

    private static void deliverResultOnFailure(ConsentCallback cb, FormError err) {
        cb.onResult(err);
    }
}
