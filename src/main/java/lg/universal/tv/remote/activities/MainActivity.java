/*
 * Hosts the main screen, where a bottom navigation bar swaps fragments into host_fragment and
 * picks the remote and control screens by DeviceManager's IR mode and device type. On creation it
 * counts launches in PrefsHelper and either opens SearchActivity or restores the last IR brand. It
 * also fetches Firebase Remote Config to decide on a launch ad and to store the after-IR-TV ad
 * setting, and it may ask for an in-app review. Two broadcast receivers are registered in onCreate
 * and unregistered in onDestroy. Back press shows an exit dialog carrying a native ad, and the
 * menu is rebuilt on resume whenever DeviceManager's enabled flag is set.
 */
package lg.universal.tv.remote.activities;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationBarView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import com.facebook.appevents.AppEventsLogger;

import com.google.firebase.remoteconfig.FirebaseRemoteConfigSettings;

import app.pairing.RemoteApp;

import remote.DeviceManager;
import remote.IrCodeStore;
import remote.PrefsHelper;

import remote.ui.CastFragment;
import remote.ui.ControlFragment;
import remote.ui.ControlFragment2;
import remote.ui.RemoteFragment;
import remote.ui.RemoteFragment2;
import remote.ui.RemoteFragment3;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;

import lg.universal.tv.remote.R;

public class MainActivity extends AppCompatActivity
    implements BottomNavigationView.OnNavigationItemSelectedListener
{

    private  BottomNavigationView bottomNav;
    private FrameLayout hostFrame;

    /**
     * Native ad shown in the exit dialog and released by destroyNativeAd.
     */
    private NativeAd nativeAd;

    /**
     * Asks only when no prompt was shown before, a device connection has been recorded, and
     * launchesCount is at least 3; on the third launch incrementLaunchCount has already raised the
     * count to 3, so the prompt fires.
     */
    private void showReviewPromptIfEligible() {

            int launchesCount = PrefsHelper.getInstance(this).getInt("launchesCount", 0);
            boolean requestShown = PrefsHelper.getInstance(this).getBoolean("reviewRequestShown", false);
            boolean connectedToDevice = PrefsHelper.getInstance(this).getBoolean("connectedToDevice", false);

            if (!requestShown && connectedToDevice) {
                if (launchesCount >= 3)
                {
                    requestReview();
                }
            }
    }


    /* Firebase Remote Parameters */

    private FirebaseRemoteConfig remoteConfig;

    /**
     * The listener is bound to this activity, so it is dropped once the activity stops. On success
     * it saves showAdsAfterIrTV in PrefsHelper and, if showAdsOnLaunch is true, shows an ad
     * through RemoteApp.adManager.
     */
    private void loadRemoteConfig() {

        remoteConfig.fetchAndActivate().addOnCompleteListener(this, new OnCompleteListener<Boolean>() {
            @Override
            public void onComplete(Task<Boolean> task) {
                if (task.isSuccessful()) {

                    boolean showAdsOnLaunch = remoteConfig.getBoolean("showAdsOnLaunch");
                    boolean showAdsAfterIrTV = remoteConfig.getBoolean("showAdsAfterIrTV");

                    remoteConfig.getLong("interstitialAdsInterval");

                    PrefsHelper.getInstance(MainActivity.this).putBoolean("showAdsAfterIrTV", showAdsAfterIrTV);

                    if (showAdsOnLaunch)
                    {
                        RemoteApp.adManager.showAd(MainActivity.this);
                    }
                }
            }
        });

    }

    /* Fragment manipulation */



    private void showFragment(Fragment fragment) {
        // replace drops whatever fragment host_fragment holds; any exception, such as a commit
        // after state is saved, is swallowed and the screen stays unchanged.
        try
        {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.replace(R.id.host_fragment, fragment);
            transaction.commit();
        }
        catch (Exception e)
        {

        }
    }



    /* OnNavigationItemSelected */

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {

        Fragment frag = null;

        // On the remote tab IR mode wins, then Roku gets RemoteFragment3 and every other device
        // gets RemoteFragment2; the control tab chooses only between IR and non-IR.
        switch(item.getItemId())
        {
            case R.id.cast:
                frag = CastFragment.newInstance();
                break;
            case R.id.remote:
                frag = DeviceManager.getInstance(this).irMode ? RemoteFragment.newInstance() : DeviceManager.getInstance(this).isRoku() ? RemoteFragment3.newInstance() : RemoteFragment2.newInstance();
                break;
            case R.id.control:
                frag = DeviceManager.getInstance(this).irMode ? ControlFragment2.newInstance() : ControlFragment.newInstance();
                break;
            case R.id.apps:
                frag = remote.ui.AppsFragment.newInstance();
                break;
            case R.id.settings:
                frag = remote.ui.SettingsFragment.newInstance();
                break;
        }


        // Returning false for an unmatched item tells the bar not to mark it selected.
        if (frag != null)
        {
            showFragment(frag);
            return true;
        }

        return false;
    }



    /* Native Ads */

    private void populateNativeAd(NativeAd nativeAd, NativeAdView adView)
    {
        // Each asset view from the ad_unified layout is registered with the NativeAdView so the
        // SDK links it to the ad.
        adView.setMediaView(adView.findViewById(R.id.ad_media));
        adView.setHeadlineView(adView.findViewById(R.id.ad_headline));
        adView.setBodyView(adView.findViewById(R.id.ad_body));
        adView.setCallToActionView(adView.findViewById(R.id.ad_call_to_action));
        adView.setIconView(adView.findViewById(R.id.ad_app_icon));
        adView.setPriceView(adView.findViewById(R.id.ad_price));
        adView.setStoreView(adView.findViewById(R.id.ad_store));
        adView.setAdvertiserView(adView.findViewById(R.id.ad_advertiser));

        ((TextView) adView.getHeadlineView()).setText(nativeAd.getHeadline());

        adView.getMediaView().setMediaContent(nativeAd.getMediaContent());

        // Missing optional assets are hidden: body and call-to-action become INVISIBLE and keep
        // their space, while a missing icon is GONE and frees it.
        if (nativeAd.getBody() == null)
        {
            adView.getBodyView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getBodyView().setVisibility(View.VISIBLE);
            ((TextView) adView.getBodyView()).setText(nativeAd.getBody());
        }

        if (nativeAd.getCallToAction() == null)
        {
            adView.getCallToActionView().setVisibility(View.INVISIBLE);
        }
        else
        {
            adView.getCallToActionView().setVisibility(View.VISIBLE);
            ((Button) adView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        if (nativeAd.getIcon() == null)
        {
            adView.getIconView().setVisibility(View.GONE);
        }
        else
        {
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());
            adView.getIconView().setVisibility(View.VISIBLE);
        }

        // Called last, once every asset view has been filled.
        adView.setNativeAd(nativeAd);
    }

    /**
     * Errors during destroy are ignored, so the yes button in the exit dialog still reaches
     * finish.
     */
    public void destroyNativeAd()
    {
        try {
            if (nativeAd != null)
                nativeAd.destroy();
        }
        catch (Exception e)
        {

        }
    }

    /**
     * Logs an AdImpression event with ad_type native through the Facebook app-events logger each
     * time the exit dialog is built.
     */
    public void recordAdImpression()
    {
        AppEventsLogger logger = AppEventsLogger.newLogger(MainActivity.this);
        Bundle bundle = new Bundle();
        bundle.putString("ad_type", "native");
        logger.logEvent("AdImpression", bundle);
    }

    public void onAdsLoaded()
    {

    }

    /**
     * Registered for the ADS_LOADED action in onCreate and forwards to onAdsLoaded.
     */
    BroadcastReceiver adsLoadedReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onAdsLoaded();
        }
    };

    /**
     * Rebuilds the menu only while DeviceManager.enabled is set, then clears the flag so later
     * onResume calls leave the bar alone. The menu is chosen in this order: IR mode, Roku, Fire
     * TV, then Android TV or Vizio (which reuse the IR menu), else the default menu.
     */
    public void updateBottomNavigation()
    {
        if (DeviceManager.getInstance(this).enabled)
        {
            DeviceManager.getInstance(this).enabled = false;

            // inflateMenu adds items to the existing menu, so without clear the old items would
            // stay alongside the new ones.
            bottomNav.getMenu().clear();

            NavigationBarView bottomView;
            int menuID;

            if (DeviceManager.getInstance(this).irMode) {
                bottomView = bottomNav;
                menuID = R.menu.bottom_nav_menu_ir;
            }
            else if (DeviceManager.getInstance(this).isRoku()) {
                bottomView = bottomNav;
                menuID = R.menu.bottom_nav_menu_roku;
            }
            else if (DeviceManager.getInstance(this).isFireTv()) {
                bottomView = bottomNav;
                menuID = R.menu.bottom_nav_menu_firetv;
            }
            else if (DeviceManager.getInstance(this).isAndroidTv() || DeviceManager.getInstance(this).isVizio()) {
                bottomView = bottomNav;
                menuID = R.menu.bottom_nav_menu_ir;
            }
            else {
                bottomView = bottomNav;
                menuID = R.menu.bottom_nav_menu;
            }

            bottomView.inflateMenu(menuID);

            // The remote fragment on screen may match the previous mode, so it is swapped to fit
            // the new one.
            refreshRemoteFragment();
        }
    }

    public void refreshRemoteFragment(){
        // Acts only while the remote tab is selected and uses the same choice as
        // onNavigationItemSelected.
        if(bottomNav.getSelectedItemId() !=  R.id.remote)
            return;
        showFragment(DeviceManager.getInstance(this).irMode ? RemoteFragment.newInstance() : DeviceManager.getInstance(this).isRoku()   ? RemoteFragment3.newInstance() : RemoteFragment2.newInstance());

    }

    /**
     * Registered for ANDROID_RECONNECT; runOnUiThread hands the SearchActivity launch to the main
     * thread.
     */
    BroadcastReceiver reconnectReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    startActivity(new Intent(MainActivity.this, SearchActivity.class));
                }
            });
        }
    };

    /**
     * reviewRequestShown is stored before the request resolves, so a failed request still blocks
     * later prompts.
     */
    public void requestReview()
    {
        FirebaseAnalytics.getInstance(this).logEvent("requestReview", null);

        PrefsHelper.getInstance(this).putBoolean("reviewRequestShown", true);
        // A successful request gives the ReviewInfo the review flow is launched with.
        final ReviewManager manager = ReviewManagerFactory.create(this);
        manager.requestReviewFlow().addOnCompleteListener(new OnCompleteListener<ReviewInfo>() {
            @Override
            public void onComplete(Task<ReviewInfo> task) {
                if (task.isSuccessful())
                    manager.launchReviewFlow(MainActivity.this, task.getResult());
            }
        });
    }

    /**
     * The themed dialog cannot be cancelled, so only yes (release the ad, then finish) or no
     * (dismiss) closes it.
     */
    public void showExitDialog()
    {
        try
        {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(new ContextThemeWrapper(MainActivity.this, R.style.AlertDialogTheme))
                    .setPositiveButton(getString(R.string.yes), new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int id)
                        {
                            destroyNativeAd();
                            finish();

                        }
                    })
                    .setNegativeButton(getString(R.string.no), null)
                    .setCancelable(false);

            RelativeLayout dialogLayout = (RelativeLayout) getLayoutInflater().inflate(R.layout.back_dialog, null);
            NativeAdView adView = (NativeAdView) getLayoutInflater().inflate(R.layout.ad_unified, null);

            // A null nativeAd makes populateNativeAd throw, and the catch below then finishes the
            // activity without showing a dialog.
            populateNativeAd(nativeAd, adView);

            FrameLayout frame = dialogLayout.findViewById(R.id.back_ads);
            frame.addView(adView);
            alertDialogBuilder.setView(dialogLayout);
            recordAdImpression();
            alertDialogBuilder.create();
            alertDialogBuilder.show();

        }
        catch (Exception e)
        {

            // Any failure while building the dialog still exits, as yes would.
            e.printStackTrace();
            finish();

        }

    }

    /**
     * Reads launchesCount, adds one and writes it back, so the first launch stores 1.
     */
    public void incrementLaunchCount()
    {
        int count = PrefsHelper.getInstance(this).getInt("launchesCount", 0);
        count++;
        PrefsHelper.getInstance(this).putInt("launchesCount", count);
    }

    @Override
    public void onBackPressed() {
        showExitDialog();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        hostFrame = findViewById(R.id.host_fragment);
        bottomNav = findViewById(R.id.bottom_view);
        bottomNav.setOnNavigationItemSelectedListener(this);
        bottomNav.setItemBackgroundResource(R.drawable.bg_transparent);

        // Starts with RemoteFragment2 whatever the mode; updateBottomNavigation below swaps it in
        // IR mode if the remote tab is selected.
        showFragment(RemoteFragment2.newInstance());

        // Both receivers stay registered until onDestroy unregisters them.
        registerReceiver(adsLoadedReceiver, new IntentFilter("ADS_LOADED"));
        registerReceiver(reconnectReceiver, new IntentFilter("ANDROID_RECONNECT"));

        incrementLaunchCount();

        // false opens SearchActivity on top; true restores IR mode with the saved brand and sets
        // enabled, so updateBottomNavigation rebuilds the menu at once.
        boolean lastModeIR = PrefsHelper.getInstance(this).getBoolean("lastModeIR", false);

        if (!lastModeIR) {
           startActivity(new Intent(this, SearchActivity.class));
        } else {
            DeviceManager.getInstance(this).enabled = true;
            DeviceManager.getInstance(this).irMode = true;
            IrCodeStore.getInstance(this).selectBrand(PrefsHelper.getInstance(this).getString("lastModeBrand"));
            updateBottomNavigation();
        }

        try
        {
            remoteConfig = FirebaseRemoteConfig.getInstance();
            // A zero minimum fetch interval makes each launch fetch fresh values instead of
            // reusing cached ones; remote_config_defaults supplies values until a fetch succeeds.
            FirebaseRemoteConfigSettings configSettings = new FirebaseRemoteConfigSettings.Builder()
                    .setMinimumFetchIntervalInSeconds(0)
                    .build();
            remoteConfig.setConfigSettingsAsync(configSettings);
            remoteConfig.setDefaultsAsync(R.xml.remote_config_defaults);
            loadRemoteConfig();
        }
        catch (Exception e)
        {

        }

        // Runs after incrementLaunchCount so the current launch counts toward the three-launch
        // threshold.
        showReviewPromptIfEligible();


    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(adsLoadedReceiver);
        unregisterReceiver(reconnectReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume rechecks enabled, so a mode change made while another activity was on top
        // updates the menu on return.
        updateBottomNavigation();
    }

}
