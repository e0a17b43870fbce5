package ads;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

/**
 * One interstitial at a time: loadAds fetches it and announces it with the "ADS_LOADED" broadcast,
 * showAd shows it once on an activity and fetches the next one.
 */
public class AdsManager {

    // AdMob's published test unit for interstitials.
    private static final String AD_UNIT_ID = "ca-app-pub-3940256099942544/1033173712";

    private final Context context;
    private InterstitialAd interstitialAd;

    public AdsManager(Context context, Context showContext) {
        this.context = context;
        MobileAds.initialize(context);
    }

    /**
     * Used by the IR remotes, which load at once; both activities are the same screen.
     */
    public AdsManager(Context context, Activity activity, Activity showActivity) {
        this(context, showActivity);
        loadAds();
    }

    public void loadAds() {
        InterstitialAd.load(context, AD_UNIT_ID, new AdRequest.Builder().build(), new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                interstitialAd = ad;
                context.sendBroadcast(new Intent("ADS_LOADED"));
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                interstitialAd = null;
                Log.i("Ads", "Interstitial failed to load: " + error);
            }
        });
    }

    /**
     * Does nothing until an ad is loaded, or when the context is not an activity.
     */
    public void showAd(Context context) {
        if (interstitialAd != null && context instanceof Activity) {
            interstitialAd.show((Activity) context);
            interstitialAd = null;
            loadAds();
        }
    }
}
