/*
 * At process start, this initializes Firebase, creates the shared AdsManager in a static field and
 * starts loading its first interstitial.
 */
package app.pairing;

import android.app.Application;

import com.google.firebase.FirebaseApp;

import ads.AdsManager;

public class RemoteApp extends Application {

    public static AdsManager adManager;

    @Override
    public void onCreate() {
        super.onCreate();
        FirebaseApp.initializeApp(this);
        adManager = new AdsManager(this, this);
        adManager.loadAds();
    }
}
