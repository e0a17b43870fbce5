/*
 * Builds a TV remote keypad screen whose digit, channel, teletext-mix, media and color buttons
 * each forward one key press to whatever kind of TV the shared DeviceManager reports. onCreateView
 * inflates the layout, looks up each button, attaches a click listener to it, and then hides the
 * buttons that the current device type has no handler for. Each listener first gives haptic
 * feedback, then walks an ordered chain of device-type checks and sends the key through the
 * matching client. Samsung gets key names through SamsungRemoteClient, webOS and Vizio use Connect
 * SDK capabilities, Fire TV gets adb shell commands through AdbManager, and Android TV gets key
 * codes through AndroidTVManager. The singletons are fetched on every click with the host activity
 * as context, so the device type is read when the button is pressed.
 */
package remote.ui;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.connectsdk.service.capability.KeyControl;
import com.connectsdk.service.capability.MediaControl;
import com.connectsdk.service.capability.MouseControl;
import com.connectsdk.service.capability.TVControl;
import com.connectsdk.service.capability.VizioKeyCode;

import remote.AdbManager;
import remote.DeviceManager;
import remote.SamsungRemoteClient;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.utils.androidtv.AndroidTVManager;

/**
 * Keeps no state beyond the view references. The TV being targeted is decided entirely by
 * DeviceManager, so recreating the fragment only rebinds the buttons.
 */
public class ControlFragment extends Fragment {

    /**
     * Digit key buttons, assigned in onCreateView from btn_0 to btn_9. They stay null until that
     * method runs and are used only inside it.
     */
    private ImageButton button0;
    private ImageButton button1;
    private ImageButton button2;
    private ImageButton button3;
    private ImageButton button4;
    private ImageButton button5;
    private ImageButton button6;
    private ImageButton button7;
    private ImageButton button8;
    private ImageButton button9;

    /**
     * Bound to btn_min. It sends the teletext-mix key and is hidden for Android TV, which has no
     * branch in its listener.
     */
    private ImageButton ttxMixButton;
    /**
     * Bound to btn_pre, yet its listener sends channel down on every handled device type except
     * Android TV, where the button is hidden.
     */
    private ImageButton channelDownButton;

    /**
     * Media transport buttons. Unlike the digits, their listeners end with a generic branch that
     * uses MediaControl on any connected device not matched earlier, in place of dedicated webOS
     * or Vizio branches.
     */
    private ImageButton forwardButton;
    private ImageButton rewindButton;
    private ImageButton playButton;
    private ImageButton pauseButton;

    /**
     * Color keys, bound in order to btn_a, btn_b, btn_c and btn_d, and hidden for Fire TV, Android
     * TV and Vizio.
     */
    private ImageButton redButton;
    private ImageButton yellowButton;
    private ImageButton greenButton;
    private ImageButton blueButton;



    /**
     * Creates the fragment with no arguments bundle. Nothing is read from arguments, so a plain
     * constructor call is enough.
     */
    public static ControlFragment newInstance() {
        return new ControlFragment();
    }


    /**
     * Inflates with attachToRoot false because the fragment manager adds the returned view to the
     * container itself. Every findViewById lookup below must find its button, because the listener
     * and visibility calls dereference the fields without null checks.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_control, container, false);


        button1 = view.findViewById(R.id.btn_1);
        button2 = view.findViewById(R.id.btn_2);
        button3 = view.findViewById(R.id.btn_3);
        button4 = view.findViewById(R.id.btn_4);
        button5 = view.findViewById(R.id.btn_5);
        button6 = view.findViewById(R.id.btn_6);
        button7 = view.findViewById(R.id.btn_7);
        button8 = view.findViewById(R.id.btn_8);
        button9 = view.findViewById(R.id.btn_9);
        button0 = view.findViewById(R.id.btn_0);

        channelDownButton = view.findViewById(R.id.btn_pre);
        ttxMixButton = view.findViewById(R.id.btn_min);

        forwardButton = view.findViewById(R.id.btn_forward);
        rewindButton = view.findViewById(R.id.btn_rewind);

        playButton = view.findViewById(R.id.btn_play);
        pauseButton = view.findViewById(R.id.btn_pause);

        // Color names map to the lettered ids in the order red, yellow, green, blue, so swapping
        // an id here swaps which color key the button sends.
        redButton = view.findViewById(R.id.btn_a);
        yellowButton = view.findViewById(R.id.btn_b);
        greenButton = view.findViewById(R.id.btn_c);
        blueButton = view.findViewById(R.id.btn_d);

        // Every digit listener has this shape, and the order of the checks matters: Samsung is
        // tested first, so a device that also reports another type is driven as Samsung. If no
        // type check matches, the click does nothing beyond the haptic pulse.
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Haptic feedback runs before any device check, so the user feels the press even
                // when no key ends up being sent.
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                // Samsung keys are named strings built as KEY_ followed by the digit, so button 1
                // sends KEY_1.
                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_1");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    // On webOS the digit goes through MouseControl.button as text. The chained
                    // check requires a connection, a device and the capability, and the press is
                    // dropped silently if any of them is missing.
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("1");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    // Fire TV digits are sent as an adb shell input command. The codes run
                    // consecutively from 144 for zero, so digit d sends 144 + d, here 145, and the
                    // trailing newline ends the line passed to the shell.
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 145\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    // Android TV digits use a separate run that starts at 7 for zero, so digit d
                    // sends 7 + d, here 8.
                    AndroidTVManager.getInstance(C()).sendKeyCode(8);
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    // Vizio takes a named VizioKeyCode constant through
                    // KeyControl.sendVizeoKeyCode. The listener argument is null, so the outcome
                    // of the send is not observed here.
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.NUM_1, null);
                }
            }
        });
        // Same chain as button 1 for digit 2: KEY_2, button("2"), keyevent 146 (144 + 2), key code
        // 9 (7 + 2) and NUM_2.
        button2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_2");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("2");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 146\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(9);
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.NUM_2, null);
                }
            }
        });
        // Digit 3 follows the same arithmetic: keyevent 147 = 144 + 3 for Fire TV and key code 10
        // = 7 + 3 for Android TV.
        button3.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_3");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("3");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 147\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(10);
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.NUM_3, null);
                }
            }
        });
        // Digit 4: keyevent 148 and key code 11, each four above its zero base.
        button4.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_4");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("4");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 148\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(11);
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.NUM_4, null);
                }
            }
        });
        // Digit 5: keyevent 149 and key code 12. Changing one digit's code here does not affect
        // the others, because each listener carries its own literals.
        button5.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_5");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("5");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 149\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(12);
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.NUM_5, null);
                }
            }
        });
        // Digit 6: keyevent 150 and key code 13.
        button6.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_6");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("6");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 150\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(13);
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.NUM_6, null);
                }
            }
        });
        // Digit 7: keyevent 151 and key code 14.
        button7.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_7");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("7");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 151\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(14);
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.NUM_7, null);
                }
            }
        });
        // Digit 8: keyevent 152 and key code 15.
        button8.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_8");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("8");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 152\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(15);
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.NUM_8, null);
                }
            }
        });
        // Digit 9 is the top of both runs: 153 = 144 + 9 for Fire TV and 16 = 7 + 9 for Android
        // TV.
        button9.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_9");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("9");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 153\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(16);
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.NUM_9, null);
                }
            }
        });
        // Zero is the base of both numeric runs, keyevent 144 and key code 7, one below digit 1's
        // 145 and 8. On webOS it is still sent as the text "0".
        button0.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_0");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("0");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 144\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(7);
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.NUM_0, null);
                }
            }
        });
        // Teletext mix has no Android TV branch, which matches the button being hidden for that
        // type. On webOS it is sent as MouseControl button "51" rather than a key name.
        ttxMixButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                     SamsungRemoteClient.getInstance(C()).sendKey("KEY_TTX_MIX");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null)
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("51");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    // Fire TV sends keyevent 233 for this key, which lies outside the digit run.
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 233\n");
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    // Vizio uses the TTX_MIX constant with a null listener, the same way the
                    // digits send theirs.
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.TTX_MIX, null);
                }
            }
        });

        // On webOS, channel down goes through TVControl.channelDown instead of a button name, and
        // it needs a connection plus the TVControl capability.
        channelDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_CHDOWN");
                }else if(DeviceManager.getInstance(C()).isWebOs()) {
                    if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice().getCapability(TVControl.class) != null)
                        DeviceManager.getInstance(C()).getDevice().getCapability(TVControl.class).channelDown(null);
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    // Fire TV channel down is sent as keyevent 167 through the same adb shell path
                    // as the digits.
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 167\n");
                }else if (DeviceManager.getInstance(C()).isVizio()) {
                    // Vizio sends the CHANNEL_DOWN constant. As with teletext mix, there is no
                    // Android TV branch, and the button is hidden for that type.
                    DeviceManager.getInstance(C()).getDevice().getCapability(KeyControl.class).sendVizeoKeyCode(VizioKeyCode.CHANNEL_DOWN, null);
                }
            }
        });


        // Rewind checks Samsung, Fire TV and Android TV, then falls back to MediaControl.rewind.
        // Any other type, webOS and Vizio included, reaches the fallback only if it is connected
        // and its device offers MediaControl.
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_REWIND");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    // For the media keys, Fire TV and Android TV use the same number (89 here).
                    // The digit keys are different, because there the two platforms need different
                    // codes.
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 89\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    // Android TV receives the number as a plain key code through AndroidTVManager
                    // instead of a shell command line.
                    AndroidTVManager.getInstance(C()).sendKeyCode(89);
                }else if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice().getCapability(MediaControl.class) != null){
                    // The null argument means the result of the rewind request is not observed.
                    DeviceManager.getInstance(C()).getDevice().getCapability(MediaControl.class).rewind(null);
                }
            }
        });

        // Same layout as rewind. A Samsung device never reaches MediaControl, because its own
        // branch is tested first.
        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    // KEY_FF is the Samsung name used for fast forward.
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_FF");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    // Fire TV fast forward sends 90, the same number Android TV uses below.
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 90\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(90);
                }else  if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice().getCapability(MediaControl.class) != null){
                    // fastForward is used for any connected device that was not matched above and
                    // exposes MediaControl.
                    DeviceManager.getInstance(C()).getDevice().getCapability(MediaControl.class).fastForward(null);
                }
            }
        });

        // Play sends 126 on both Fire TV and Android TV and falls back to MediaControl.play for
        // other connected devices.
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_PLAY");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 126\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(126);
                }else if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice().getCapability(MediaControl.class) != null){
                    DeviceManager.getInstance(C()).getDevice().getCapability(MediaControl.class).play(null);
                }
            }
        });


        // Pause mirrors play, sending 127 on both Android-based types with MediaControl.pause as
        // the fallback.
        pauseButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_PAUSE");
                }else if (DeviceManager.getInstance(C()).isFireTv()) {
                    AdbManager.getInstance(C()).sendShellCommand("input keyevent 127\n");
                }else if (DeviceManager.getInstance(C()).isAndroidTv()) {
                    AndroidTVManager.getInstance(C()).sendKeyCode(127);
                }else if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice().getCapability(MediaControl.class) != null){
                    DeviceManager.getInstance(C()).getDevice().getCapability(MediaControl.class).pause(null);
                }
            }
        });


        // Color keys have only two branches: Samsung by name, or otherwise any connected device
        // with MouseControl, sent by the color's upper-case name. The second branch has no
        // device-type check, so it depends only on the connection and the capability.
        redButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_RED");
                }else if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null){
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("RED");
                }
            }
        });

        // Yellow follows red, sending KEY_YELLOW for Samsung and button("YELLOW") otherwise.
        yellowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_YELLOW");
                }else if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null){
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("YELLOW");
                }
            }
        });

        // Green follows the same two-branch pattern, with KEY_GREEN and button("GREEN").
        greenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_GREEN");
                }else if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null){
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("GREEN");
                }
            }
        });

        // Blue completes the set, with KEY_BLUE and button("BLUE").
        blueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);

                if(DeviceManager.getInstance(C()).isSamsungTv()){
                    SamsungRemoteClient.getInstance(C()).sendKey("KEY_BLUE");
                }else if(DeviceManager.getInstance(C()).isConnected() && DeviceManager.getInstance(C()).getDevice() != null  && DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class) != null){
                    DeviceManager.getInstance(C()).getDevice().getCapability(MouseControl.class).button("BLUE");
                }
            }
        });


        // Color keys are hidden for Fire TV, Android TV and Vizio; Android TV also hides the TTX mix and channel keys
        if(DeviceManager.getInstance(C()).isFireTv() || DeviceManager.getInstance(C()).isAndroidTv() || DeviceManager.getInstance(C()).isVizio()){

            // Visibility is set once, when the view is created. Listeners recheck the type on each
            // press, but these buttons keep this state until the view is rebuilt. GONE also frees
            // their layout space, which INVISIBLE would not.
            redButton.setVisibility(View.GONE);
            yellowButton.setVisibility(View.GONE);
            greenButton.setVisibility(View.GONE);
            blueButton.setVisibility(View.GONE);


            // This nested check runs only inside the outer condition, so teletext mix and channel
            // down stay visible for Fire TV and Vizio, whose listeners have branches for them.
            if (DeviceManager.getInstance(C()).isAndroidTv()) {
                ttxMixButton.setVisibility(View.GONE);
                channelDownButton.setVisibility(View.GONE);
            }
        }



        // The returned view already carries its listeners and visibility state, and no later
        // lifecycle callback in this class changes them.
        return view;
    }
    /**
     * Short accessor for the host activity from getActivity(), passed as the context to every
     * singleton lookup. It is called again on each click rather than cached in a field.
     */
    private FragmentActivity C() { return getActivity(); }
}
