/*
 * Shows a remote-control screen whose buttons send key names to the device held by DeviceManager,
 * through the RokuClient singleton. onCreateView inflates the layout, looks up sixteen
 * ImageButtons and attaches a listener to each. The four arrows use touch listeners that call
 * pressKey when the finger goes down and releaseKey when it lifts or the gesture is cancelled. The
 * other twelve use click listeners that call sendKey once. All three sending methods read the
 * current device and its IP address at the moment of the call, so a device changed elsewhere is
 * used on the next tap without recreating the view.
 */
package remote.ui;

import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import lg.universal.tv.remote.R;

import remote.DeviceManager;
import remote.RokuClient;

public class RemoteFragment3 extends Fragment {

    /**
     * The button fields are assigned only in onCreateView and read nowhere else in this class, so
     * they always point at views of the most recently inflated layout.
     */
    private ImageButton volUpButton;
    private ImageButton volDownButton;
    private ImageButton rightButton;
    private ImageButton downButton;
    private ImageButton leftButton;
    private ImageButton upButton;
    private ImageButton okButton;
    private ImageButton homeButton;
    private ImageButton replayButton;
    private ImageButton muteButton;
    private ImageButton starButton;
    private ImageButton rewindButton;
    private ImageButton forwardButton;
    private ImageButton playButton;
    private ImageButton powerButton;
    private ImageButton backButton;

    /**
     * Passes no arguments and stores nothing in a Bundle, so a recreated fragment needs no saved
     * state to rebuild its screen.
     */
    public static RemoteFragment3 newInstance() {
        return new RemoteFragment3();
    }

    /**
     * Runs each time the fragment's view is created, so every call inflates a fresh layout and
     * attaches new listeners. The false passed to inflate leaves attaching the returned view to
     * container to the fragment manager.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_remote_roku, container, false);

        // Each field assumes the id in this layout is an ImageButton; any other widget type under
        // that id throws ClassCastException when the view is created.
        powerButton = view.findViewById(R.id.btn_on_off);
        backButton = view.findViewById(R.id.btn_back);
        homeButton = view.findViewById(R.id.btn_home);
        okButton = view.findViewById(R.id.btn_ok);
        leftButton = view.findViewById(R.id.btn_left);
        upButton = view.findViewById(R.id.btn_up);
        rightButton = view.findViewById(R.id.btn_right);
        downButton = view.findViewById(R.id.btn_down);
        replayButton = view.findViewById(R.id.btn_refresh);
        muteButton = view.findViewById(R.id.btn_record);
        starButton = view.findViewById(R.id.btn_star);
        rewindButton = view.findViewById(R.id.btn_backward);
        playButton = view.findViewById(R.id.btn_play);
        forwardButton = view.findViewById(R.id.btn_forward);
        volDownButton = view.findViewById(R.id.btn_voldown);
        volUpButton = view.findViewById(R.id.btn_volup);

        // Arrow keys send separate press and release events
        downButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                // Only ACTION_DOWN and ACTION_UP (or ACTION_CANCEL, when a parent takes the
                // gesture) send anything, so sliding a finger over the button (ACTION_MOVE)
                // neither repeats nor releases the key.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        // The arrows vibrate as soon as the finger goes down, while the click
                        // buttons vibrate only when onClick runs after release.
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        pressKey("Down");
                    }   break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        releaseKey("Down");
                    }   break;
                }

                // Returning false leaves the event to the clickable ImageButton's own handling,
                // which consumes ACTION_DOWN. That is what keeps the later ACTION_UP or
                // ACTION_CANCEL coming to this listener, and it lets the pressed look show.
                return false;
            }
        });

        // Same pairing as the down arrow: the same string goes to pressKey and releaseKey, so each
        // press is ended by a matching release.
        rightButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        pressKey("Right");
                    }   break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        releaseKey("Right");
                    }   break;
                }

                return false;
            }
        });

        leftButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        pressKey("Left");
                    }   break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        releaseKey("Left");
                    }   break;
                }

                return false;
            }
        });

        upButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent event) {

                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:{
                        view.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                        pressKey("Up");
                    }   break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP: {
                        releaseKey("Up");
                    }   break;
                }

                return false;
            }
        });

        // Click buttons send a single key through sendKey. The click listener fires only after the
        // finger lifts inside the button, so holding one down sends nothing until release and
        // never repeats.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("Select");
            }
        });

        powerButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("Power");
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("Back");
            }
        });

        homeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("Home");
            }
        });

        replayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("InstantReplay");
            }
        });

        // The key string decides what is sent, not the field or layout id: this button is found
        // under btn_record and sends VolumeMute, and the star button below sends Info.
        muteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("VolumeMute");
            }
        });

        starButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("Info");
            }
        });

        // Rewind and forward go out as single sendKey taps, unlike the arrows, so they have no
        // separate release step.
        rewindButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("Rev");
            }
        });

        forwardButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("Fwd");
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("Play");
            }
        });

        volUpButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("VolumeUp");
            }
        });

        volDownButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                sendKey("VolumeDown");
            }
        });



        return view;

    }

    /**
     * Looks up the DeviceManager singleton twice, once to test for a device and once to read its
     * IP address, then passes that host and the key name to RokuClient.sendKey. For example, a
     * home tap with a device whose address is non-empty sends Home to that address.
     */
    public void sendKey(String key) {

        // With no device set, the tap is dropped silently. The user only sees a message when a
        // device exists but its address is null or empty.
        if(DeviceManager.getInstance(getContext()).getDevice() != null) {

            String hostname = DeviceManager.getInstance(getContext()).getDevice().getIpAddress();

            if(hostname != null && hostname.length() > 0) {
                RokuClient.getInstance().sendKey(hostname, key);

            } else {

                Toast.makeText(getActivity(), getString(R.string.noroku), Toast.LENGTH_LONG).show();
            }

        }
    }

    /**
     * Sends only the key-down half; releaseKey with the same key name has to follow, which the
     * arrow listeners do on ACTION_UP or ACTION_CANCEL. The guards match sendKey, so with an empty
     * host a single arrow tap shows the toast twice, once on press and once on release.
     */
    public void pressKey(String key) {

        if(DeviceManager.getInstance(getContext()).getDevice() != null) {

            String hostname = DeviceManager.getInstance(getContext()).getDevice().getIpAddress();

            if(hostname != null && hostname.length() > 0) {
                RokuClient.getInstance().keyDown(hostname, key);
            } else {

                Toast.makeText(getActivity(), getString(R.string.noroku), Toast.LENGTH_LONG).show();
            }

        } else return;
    }

    /**
     * Sends the key-up half that ends a pressKey. Because it also runs on ACTION_CANCEL, a press
     * whose gesture is taken over by a parent view still gets released. As in the other two
     * methods, it does nothing without a device and shows a toast for an empty address.
     */
    public void releaseKey(String key) {

        if(DeviceManager.getInstance(getContext()).getDevice() != null) {

            String hostname = DeviceManager.getInstance(getContext()).getDevice().getIpAddress();

            if (hostname != null && hostname.length() > 0) {
                RokuClient.getInstance().keyRelease(hostname, key);
            } else {

                Toast.makeText(getActivity(), getString(R.string.noroku), Toast.LENGTH_LONG).show();
            }

        }
    }

}
