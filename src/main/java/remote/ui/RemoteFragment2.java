/*
 * Builds a TV remote screen whose buttons forward one key each to whatever kind of TV
 * DeviceManager reports, and also drives ads and an in-app rating prompt. onCreateView creates the
 * AdsManager before starting the consent request, whose callback loads ads. It then starts a Play
 * review request, whose result onReviewInfoReady stores, and arms a ten-second timer that may show
 * the rating dialog. Each button listener gives haptic feedback and tests device kinds in a fixed
 * order, skipping kinds it has no branch for: Samsung client, ADB shell for Fire TV, Connect SDK
 * mouse buttons for webOS, AndroidTVManager key codes, Vizio key codes, then generic Connect SDK
 * capabilities. Each listener then calls recordKeyPress, which counts taps in the shared
 * clickCount and shows an ad when the count reaches six. The dialog's "never" button stores a flag
 * that suppresses later prompts, then launches the review flow, which proceeds only once
 * reviewInfo is filled.
 */
package remote.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.MouseControl;
import com.connectsdk.service.capability.PowerControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.VizioKeyCode;
import com.connectsdk.service.capability.VolumeControl;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.google.android.play.core.review.ReviewManagerFactory;
import com.google.android.ump.FormError;

import ads.AdsManager;
import lg.universal.tv.remote.R;
import lg.universal.tv.remote.utils.androidtv.AndroidTVManager;
import app.pairing.ConsentManager;
import remote.AdbManager;
import remote.DeviceManager;
import remote.SamsungRemoteClient;

/**
 * The tap counter, managers, review request and rating timer are set up again on every
 * onCreateView, while powerOn keeps its value across views of the same instance.
 */
public class RemoteFragment2 extends Fragment {
    /**
     * The button fields are assigned in onCreateView and used there only to attach listeners.
     */
    private ImageButton upButton;
    private ImageButton leftButton;
    private ImageButton rightButton;
    private ImageButton downButton;
    private ImageButton okButton;
    private ImageButton powerButton;
    private ImageButton guideButton;
    private ImageButton hdmiButton;
    private ImageButton homeButton;

    private ImageButton volumeUpButton;
    private ImageButton volumeDownButton;
    private ImageButton channelUpButton;
    private ImageButton channelDownButton;
    private ImageButton toolsButton;
    private ImageButton infoButton;
    private ImageButton backButton;
    private ImageButton exitButton;
    private ImageButton menuButton;
    private ImageButton muteButton;
    private ImageButton sourceButton;
    /**
     * Guess at the Vizio set's power state, read and flipped only by the Vizio power branch. It
     * starts true, so the first press sends POWER rather than POWER_ON. It tracks the number of
     * presses, not the TV's real state.
     */
    private boolean powerOn = true;

    /**
     * Created in onCreateView and used twice: first to request review info, later by
     * launchReviewFlow to show the flow.
     */
    ReviewManager reviewManager;
    /**
     * Stays null until the request started in onCreateView reports success through
     * onReviewInfoReady. launchReviewFlow does nothing while it is null.
     */
    private ReviewInfo reviewInfo;
    /**
     * Boxed copy of the stored flag, read once per onCreateView before the timer starts, so
     * onFinish never unboxes null. Tapping "never" updates only the preference, not this field.
     */
    Boolean hasRated;


    /**
     * Must exist before the consent callback runs, since onConsentInfoUpdated calls loadAds on it;
     * recordKeyPress calls showAd on it.
     */
    private AdsManager adsManager;
    /**
     * Kept as a field so onConsentInfoUpdated asks canRequestAds of the same instance that
     * performed the update.
     */
    private ConsentManager consentManager;
    /**
     * Taps since the view was created, plus one: onCreateView sets it to 1, and recordKeyPress
     * adds one per tap before comparing with 6.
     */
    int clickCount;

    /**
     * requireActivity throws IllegalStateException if the fragment is not attached. onCreateView
     * calls this only after adsManager is assigned, because the callback may use it.
     */
    private void requestConsentInfo() {
        consentManager = new ConsentManager(requireActivity());
        consentManager.requestConsentInfoUpdate(this::onConsentInfoUpdated);
    }


    /**
     * A non-null error is only logged. Ads still load whenever the consent manager reports it is
     * OK to request ads, so the error alone never blocks them.
     */
    private void onConsentInfoUpdated(FormError consentError) {
        if (consentError != null) {
            Log.i("Ads", "Consent Error: " + String.format("%s: %s", consentError.getErrorCode(), consentError.getMessage()));
        }
        // The ad decision rests only on canRequestAds. When it is false, nothing loads here and
        // only a log line is written.
        if (consentManager.canRequestAds()) {
            adsManager.loadAds();
        } else {
            Log.i("Ads", "Consent not available to request ads");
        }
    }



    /**
     * Completion listener for the request made in onCreateView. On success it keeps the ReviewInfo
     * for launchReviewFlow; on failure it only logs, so reviewInfo keeps its previous value, which
     * is null on a fresh fragment.
     */
    private void onReviewInfoReady(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            Log.v(">>>>>>myTag", "Review can be requested");
            reviewInfo = task.getResult();
        } else {
            Log.v(">>>>>>myTag", "error");
        }
    }

    /**
     * Static because it touches no fragment state; it logs the same line whether the task
     * succeeded or failed.
     */
    private static void onReviewFlowComplete(Task<Void> task) {
        Log.v(">>>>>>myTag", "Review process completed");
    }
    /**
     * Returns a bare fragment with no arguments bundle; everything it needs is built in
     * onCreateView.
     */
    public static RemoteFragment2 newInstance() {
        return new RemoteFragment2();
    }





    /**
     * Setup runs in this order: ads manager, consent request, counter reset, review request,
     * stored rating flag, rating timer, then view lookups and one listener per button.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View rootView = inflater.inflate(R.layout.fragment_remote, container, false);


        // Created before requestConsentInfo because onConsentInfoUpdated calls loadAds on this
        // field.
        adsManager = new AdsManager(requireContext(), getContext());
        requestConsentInfo();

        // Starting at 1 makes the ad come on the fifth tap, because successive taps take the count
        // to 2, 3, 4, 5 and 6.
        clickCount = 1;
        // A new manager is made on each view creation, so the review request below also runs again
        // each time.
        reviewManager = ReviewManagerFactory.create(requireContext());

        // The request runs asynchronously and its result reaches onReviewInfoReady, so reviewInfo
        // can still be null when the rating dialog appears.
        Task<ReviewInfo> request = reviewManager.requestReviewFlow();
        request.addOnCompleteListener(this::onReviewInfoReady);
        // The key defaults to false, so the dialog is offered
        // until "never" has been tapped once.
        hasRated = getContext().getSharedPreferences("haverate", Context.MODE_PRIVATE).getBoolean("buffer1", false);

        // Offer the rating dialog after ten seconds unless the user already answered it
        new CountDownTimer(10000, 20000) {
            // The 20000 ms interval is longer than the 10000 ms countdown and this body is empty,
            // so ticks play no part; only onFinish matters.
            @Override
            public void onTick(long millisUntilFinished) {

            }

            // Nothing in this class cancels the timer, so this can run after the view is gone. In
            // that case requireContext and requireView inside showRatingDialog throw
            // IllegalStateException, and the empty catch swallows it, so the dialog is simply
            // skipped.
            public void onFinish() {

                try {
                    // hasRated holds the flag as it was read when this view was created.
                    if (!hasRated){
                        showRatingDialog();
                    }

                } catch (Exception e){}

            }
        }.start();


        // Each id must exist in fragment_remote. A missing one yields null, and the
        // setOnClickListener call for that field then throws a NullPointerException.
        upButton = rootView.findViewById(R.id.btn_up);
        leftButton = rootView.findViewById(R.id.btn_left);
        rightButton = rootView.findViewById(R.id.btn_right);
        downButton = rootView.findViewById(R.id.btn_down);
        okButton = rootView.findViewById(R.id.btn_ok);
        powerButton = rootView.findViewById(R.id.btn_onoff);

        guideButton = rootView.findViewById(R.id.btn_guide);
        hdmiButton = rootView.findViewById(R.id.btn_hdmi);
        homeButton = rootView.findViewById(R.id.btn_home);
        volumeUpButton = rootView.findViewById(R.id.btn_volup);
        volumeDownButton = rootView.findViewById(R.id.btn_voldown);
        channelUpButton = rootView.findViewById(R.id.btn_chup);
        channelDownButton = rootView.findViewById(R.id.btn_chdown);
        toolsButton = rootView.findViewById(R.id.btn_tools);
        infoButton = rootView.findViewById(R.id.btn_info);


        backButton = rootView.findViewById(R.id.btn_back);
        exitButton = rootView.findViewById(R.id.btn_exit);
        menuButton = rootView.findViewById(R.id.btn_menu);

        muteButton = rootView.findViewById(R.id.btn_mute);
        sourceButton = rootView.findViewById(R.id.btn_source);



        // Each listener follows one pattern: the first matching device kind handles the key and
        // later kinds are not checked. recordKeyPress runs after the chain whichever branch ran,
        // and even if nothing was sent.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Feedback is given before dispatch,
                // even when no branch sends anything.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                // Each check calls DeviceManager.getInstance(getContext()) anew, so device kind
                // and connection are read at tap time, not when the listener was attached.
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {

                    // Samsung sets receive named key strings through SamsungRemoteClient.
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_ENTER");

                } else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    // Fire TV receives the key as a shell input keyevent command over ADB. Its key
                    // code, 66, differs from the 23 the Android TV branch sends for the same
                    // button.
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 66\n");

                } else if (DeviceManager.getInstance(getContext()).isWebOs()){
                    // The webOS path checks connection, device and MouseControl in turn and drops
                    // the key if any of them is missing. ENTER goes as a mouse-control button
                    // name.
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice() != null) {
                            if (DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class) != null) {
                                DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class).button("ENTER");
                            }
                        }
                    }
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    // 23 is passed as an int key code to AndroidTVManager.
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(23);
                } else {
                    // Fallback for any other connected device: Connect SDK KeyControl with a null
                    // listener, so no result or error comes back here.
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).ok(null);
                        }
                    }
                }
                // Counted even when no branch sent a key, for instance when the TV is
                // disconnected.
                recordKeyPress();


            }
        });
        upButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    // These log lines name the path that handled the press; only the up button
                    // logs them.
                    Log.v(">>>>FireTvControl", ">>>SamsungControl");
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_UP");
                } else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    Log.v(">>>>FireTvControl", ">>>FireTVControl");
                    // Fire TV and Android TV both use 19 here; the Fire TV string wraps it in a
                    // shell input keyevent command.
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 19\n");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    Log.v(">>>>FireTvControl", ">>>AndroidTVManager");
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(19);
                } else {
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class) != null) {
                            Log.v(">>>>FireTvControl", ">>>StreamingManager");
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).up(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });

        // Same dispatch as up: 21 on both Android-based paths, and KeyControl.left otherwise.
        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_LEFT");
                } else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 21\n");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(21);
                } else {
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).left(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });

        // Same dispatch as up: 22 on both Android-based paths, and KeyControl.right otherwise.
        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_RIGHT");
                } else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 22\n");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(22);
                } else {
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).right(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });

        // Same dispatch as up: 20 on both Android-based paths, and KeyControl.down otherwise.
        downButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_DOWN");
                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 20\n");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(20);
                } else {
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).down(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });

        // Power has its own Vizio branch ahead of the generic one. The generic fallback uses
        // PowerControl rather than KeyControl.
        powerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_POWER");
                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 26\n");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(26);
                } else if (DeviceManager.getInstance(getContext()).isVizio()) {

                    // Alternates between the two Vizio codes, flipping the flag before sending.
                    // The first press sends POWER (true to false), the second sends POWER_ON
                    // (false to true), the third sends POWER again, and so on.
                    if(powerOn) {
                        powerOn = !powerOn;
                        DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.POWER, null);
                    } else {
                        powerOn = !powerOn;
                        DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.POWER_ON, null);
                    }

                } else {
                    // This branch only ever calls powerOff; it never sends a power-on.
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(PowerControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(PowerControl.class).powerOff(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    // Some Samsung models are driven with KEY_CONTENTS in place of KEY_HOME, as
                    // decided by SamsungRemoteClient.
                    if (!SamsungRemoteClient.getInstance(getContext()).useContentsKey()){
                        SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_HOME");
                    } else {
                        SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_CONTENTS");
                    }

                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    // Fire TV and Android TV both use key code 3.
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 3\n");
                }else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(3);
                } else {
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).home(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });

        // Only Samsung, Android TV and Vizio are handled. On Fire TV, webOS or any other device
        // the press sends nothing, yet recordKeyPress still counts it toward the ad.
        hdmiButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_HDMI");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    // 243 is the key code passed to AndroidTVManager for this button.
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(243);
                } else if (DeviceManager.getInstance(getContext()).isVizio()) {
                    // Vizio keys go through the KeyControl capability's sendVizeoKeyCode, with a
                    // VizioKeyCode constant and a null listener.
                    DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.KEY_HDMI, null);
                }
                recordKeyPress();
            }
        });

        // Like HDMI, this is handled only for Samsung, Android TV (key code 172) and Vizio.
        guideButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_GUIDE");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(172);
                } else if (DeviceManager.getInstance(getContext()).isVizio()) {
                    DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.GUIDE, null);
                }
                recordKeyPress();
            }
        });

        // The generic branch uses VolumeControl rather than KeyControl; both Android-based paths
        // send 24.
        volumeUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_VOLUP");
                } else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 24\n");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(24);
                } else {
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(VolumeControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(VolumeControl.class).volumeUp(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });

        // Mirror of volume up: 25 on both Android-based paths, and VolumeControl.volumeDown
        // otherwise.
        volumeDownButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_VOLDOWN");
                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 25\n");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(25);
                } else {
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(VolumeControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(VolumeControl.class).volumeDown(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });

        // Channel keys fall back to TVControl; both Android-based paths send 166.
        channelUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_CHUP");
                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 166\n");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(166);
                } else {
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(TVControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(TVControl.class).channelUp(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });
        // 167 on both Android-based paths, and TVControl.channelDown otherwise.
        channelDownButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_CHDOWN");
                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 167\n");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(167);
                } else {
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(TVControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(TVControl.class).channelDown(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });

        // Samsung names this key KEY_RETURN; both Android-based paths send 4.
        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_RETURN");
                } else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 4\n");
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()) {
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(4);
                } else {
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class) != null) {
                            DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).back(null);
                        }
                    }
                }
                recordKeyPress();
            }
        });
        // Five device kinds are handled and there is no generic fallback, so other devices get
        // nothing. The Fire TV code, 176, differs from the Android TV code, 284.
        toolsButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_TOOLS");
                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 176\n");
                }else if (DeviceManager.getInstance(getContext()).isWebOs()){
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice() != null) {
                            if (DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class) != null) {
                                DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class).button("TOOLS");
                            }
                        }
                    }
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(284);
                } else if (DeviceManager.getInstance(getContext()).isVizio()) {
                    DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.TOOLS, null);
                }
                recordKeyPress();
            }
        });
        // There is no Fire TV branch. Android TV receives 4, the code the back button sends, so
        // exit and back behave alike there.
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_EXIT");
                }else if (DeviceManager.getInstance(getContext()).isWebOs()){
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice() != null) {
                            if (DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class) != null) {
                                DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class).button("EXIT");
                            }
                        }
                    }
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(4);
                } else if (DeviceManager.getInstance(getContext()).isVizio()) {
                    DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.EXIT, null);
                }
                recordKeyPress();
            }
        });
        // Handles Samsung, Fire TV (165), webOS and Vizio; on Android TV the press sends nothing.
        infoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_INFO");
                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 165\n");
                } else if (DeviceManager.getInstance(getContext()).isWebOs()){
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice() != null) {
                            if (DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class) != null) {
                                DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class).button("INFO");
                            }
                        }
                    }
                } else if (DeviceManager.getInstance(getContext()).isVizio()) {
                    DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.INFO, null);
                }
                recordKeyPress();
            }
        });
        // Fire TV and Android TV both get 82, and webOS gets the MENU mouse-control button.
        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_MENU");
                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 82\n");
                } else if (DeviceManager.getInstance(getContext()).isWebOs()){
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice() != null) {
                            if (DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class) != null) {
                                DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class).button("MENU");
                            }
                        }
                    }
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(82);
                } else if (DeviceManager.getInstance(getContext()).isVizio()) {
                    DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.MENU, null);
                }
                recordKeyPress();
            }
        });
        // Fire TV is sent 91 while Android TV is sent 164. webOS and Vizio use their own MUTE
        // names.
        muteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_MUTE");
                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 91\n");
                } else if (DeviceManager.getInstance(getContext()).isWebOs()){
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice() != null) {
                            if (DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class) != null) {
                                DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class).button("MUTE");
                            }
                        }
                    }
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(164);
                } else if (DeviceManager.getInstance(getContext()).isVizio()) {
                    DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.MUTE, null);
                }
                recordKeyPress();
            }
        });
        // Both Android-based paths use 178. There is no generic fallback, so devices outside these
        // five kinds get nothing.
        sourceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (DeviceManager.getInstance(getContext()).isSamsungTv()) {
                    SamsungRemoteClient.getInstance(getContext()).sendKey("KEY_SOURCE");
                }else if (DeviceManager.getInstance(getContext()).isFireTv()){
                    AdbManager.getInstance(getContext()).sendShellCommand("input keyevent 178\n");
                } else if (DeviceManager.getInstance(getContext()).isWebOs()){
                    if (DeviceManager.getInstance(getContext()).isConnected()) {
                        if (DeviceManager.getInstance(getContext()).getDevice() != null) {
                            if (DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class) != null) {
                                DeviceManager.getInstance(getContext()).getDevice().getCapability(MouseControl.class).button("SOURCE");
                            }
                        }
                    }
                } else if (DeviceManager.getInstance(getContext()).isAndroidTv()){
                    AndroidTVManager.getInstance(getContext()).sendKeyCode(178);
                } else if (DeviceManager.getInstance(getContext()).isVizio()) {
                    DeviceManager.getInstance(getContext()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.SOURCE, null);
                }
                recordKeyPress();
            }
        });

        return rootView;
    }

    /**
     * Called from every button listener in this class. The ad shows once per view creation: the
     * test is equality and clickCount keeps growing past 6. The seventh and later taps show
     * nothing until onCreateView resets the count to 1.
     */
    public void recordKeyPress() {
            clickCount++;

            if (clickCount == 6) {
                // The current context is handed to AdsManager, which decides what showing
                // involves.
                adsManager.showAd(getContext());
            }
    }

    /**
     * Does nothing while reviewInfo is null, as it is when the request from onCreateView failed or
     * has not finished yet (no Play Store on the device, for one).
     */
    public void launchReviewFlow() {
        if (reviewInfo == null) return;
        // requireActivity throws if the fragment is detached; the review UI is launched over that
        // activity.
        Task<Void> flow = reviewManager.launchReviewFlow(requireActivity(), reviewInfo);
        flow.addOnCompleteListener(RemoteFragment2::onReviewFlowComplete);
    }

    /**
     * Builds and shows the prompt from dialog_smart; the timer in onCreateView calls it only while
     * hasRated is false. requireContext and requireView throw IllegalStateException when the
     * fragment is detached or has no view, and the timer's catch absorbs that.
     */
    public void showRatingDialog() {


        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(requireContext(), R.style.CustomAlertDialog);

        // Inflate the custom layout for the rating dialog
        ViewGroup viewGroup = requireView().findViewById(android.R.id.content);
        // attachToRoot is false, so the layout is not added to viewGroup and the builder receives
        // dialogView as its content. If the fragment's view has no android.R.id.content child,
        // viewGroup is null and the layout gets no parent layout params.
        View dialogView = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_smart, viewGroup, false);
        dialogBuilder.setView(dialogView);
        // The message appears together with the custom view set above.
        dialogBuilder.setMessage("Is your Remote Working?");


        // Initialize the dialog
        AlertDialog dialog = dialogBuilder.create();


        // Find the dialog buttons
        TextView rateLaterButton = dialogView.findViewById(R.id.dialog_rating_button_rate_later);
        // Both ids must exist in dialog_smart, or the setOnClickListener calls below throw.
        TextView neverRateButton = dialogView.findViewById(R.id.dialog_rating_button_never_rate);

        // Set OnClickListener for the rating buttons
        rateLaterButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Only dismisses. Nothing is stored, so the prompt returns the next time an
                // onCreateView timer fires.
                dialog.dismiss();
            }
        });

        neverRateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same preferences file and key that onCreateView reads into hasRated; writing
                // true stops the prompt from being offered on later views.
                SharedPreferences preferences = getContext().getSharedPreferences("haverate", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = preferences.edit();
                editor.putBoolean("buffer1", true);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so a later onCreateView in this process already sees true.
                editor.apply();
                // Starts the Play review flow right after the flag is saved. If reviewInfo is
                // still null the flow is skipped, but the flag stays true, so the prompt will not
                // come back.
                launchReviewFlow();

                // Dismissal comes last, after both the save and the launch request have been made.
                dialog.dismiss();
            }
        });

        // Show the dialog
        dialog.show();

    }
}
