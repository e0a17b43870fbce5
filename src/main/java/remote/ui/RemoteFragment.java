/*
 * Shows the navigation, volume, channel, power and menu keys of a remote-control screen and turns
 * each tap into an infrared transmission. onCreateView inflates fragment_remote, binds twenty
 * ImageButtons, wires fifteen of them to named entries in the IrCodeStore code map, swaps two
 * button images and makes the remaining five invisible. A tap whose key name is in the map starts
 * a new RemoteIrTask with the stored string. The task parses that string in the background and
 * passes it to ConsumerIrManager. Two buttons use names that differ from their fields: exit sends
 * chlist and source sends av.
 */
package remote.ui;

import android.content.Context;
import android.hardware.ConsumerIrManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.HapticFeedbackConstants;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.fragment.app.Fragment;

import lg.universal.tv.remote.R;
import remote.IrCodeStore;

/**
 * Hides unused buttons with INVISIBLE rather than GONE, so they keep their space and the remaining
 * keys stay where the layout places them.
 */
public class RemoteFragment extends Fragment {

    /**
     * Bound in onCreateView and null before it runs; five of them only ever receive a visibility
     * change and no listener.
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
     * Takes no arguments and fills no Bundle, so the fragment needs no setup before it is shown.
     */
    public static RemoteFragment newInstance() {
        return new RemoteFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_remote, container, false);
        // Every id must exist in fragment_remote. Otherwise findViewById returns null and the
        // listener or visibility call below throws.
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


        // Haptic feedback comes first, so a key without a stored code still responds to touch. The
        // containsKey check means a tap on OK starts a task only when an ok entry exists, and
        // otherwise nothing is sent.
        okButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("ok")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("ok"));
                }
            }
        });

        upButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("up")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("up"));
                }
            }
        });

        leftButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("left")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("left"));
                }
            }
        });

        rightButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("right")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("right"));
                }
            }
        });

        downButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("down")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("down"));
                }
            }
        });

        powerButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("power")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("power"));
                }
            }
        });

        volumeUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("volup")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("volup"));
                }
            }
        });

        volumeDownButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("voldown")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("voldown"));
                }
            }
        });

        channelUpButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("chup")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("chup"));
                }
            }
        });

        channelDownButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("chdown")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("chdown"));
                }
            }
        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("back")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("back"));
                }
            }
        });

        // Exit looks up chlist, not exit, and no entry named exit is read anywhere in this
        // fragment.
        exitButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("chlist")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("chlist"));
                }
            }
        });

        menuButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("menu")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("menu"));
                }
            }
        });

        muteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("mute")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("mute"));
                }
            }
        });

        // Source looks up av; without that entry the tap gives only haptic feedback.
        sourceButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(RemoteFragment.this.J()).codes.containsKey("av")) {
                    new RemoteFragment.RemoteIrTask().execute(IrCodeStore.getInstance(RemoteFragment.this.J()).codes.get("av"));
                }
            }
        });


        // The exit button sends the channel list code, so it shows the channel list image
        exitButton.setImageResource(R.drawable.btn_chlist);
        // Only the image changes; the back button still sends the code stored under back.
        backButton.setImageResource(R.drawable.btn_index);
        // Hide the buttons this layout does not use
        toolsButton.setVisibility(View.INVISIBLE);
        infoButton.setVisibility(View.INVISIBLE);
        guideButton.setVisibility(View.INVISIBLE);
        hdmiButton.setVisibility(View.INVISIBLE);
        homeButton.setVisibility(View.INVISIBLE);

        return rootView;
    }
    /**
     * Sends one IR code per run. A new instance is made for every tap, since an AsyncTask can be
     * executed only once.
     */
    private class RemoteIrTask extends AsyncTask<String, Void, Void> {

        /**
         * Only defers to AsyncTask; nothing is prepared on the UI thread before the background
         * step.
         */
        protected void onPreExecute() {
            super.onPreExecute();
        }

        // The code string is "frequency,duration,duration,..."
        public Void doInBackground(String... irCodes) {
            // Only the first argument is read; each listener passes exactly one code string.
            String irCode = irCodes[0];
            try {
                // This runs on a background thread, so the fragment may have been detached since
                // the tap. getContext then returns null and the task ends.
                if (J() == null) {
                    return null;
                }
                ConsumerIrManager mCIR = (ConsumerIrManager) J().getSystemService(Context.CONSUMER_IR_SERVICE);
                // The checks run left to right, so hasIrEmitter is called only on a non-null
                // manager. A null code, a missing emitter or a missing service all end the task
                // without sending.
                if (mCIR == null || !mCIR.hasIrEmitter() || irCode == null) {
                    return null;
                }
                // For example, "38000,9000,4500,560" gives frequency 38000 and the pattern {9000,
                // 4500, 560}.
                String[] pattern = irCode.split(",");
                // The array has one slot fewer than the number of fields because the frequency
                // field is left out, so a code with no comma gives an empty pattern.
                int[] irSequence = new int[pattern.length - 1];
                for (int i = 0; i < irSequence.length; i++) {
                    // A non-numeric duration throws NumberFormatException outside the inner try.
                    // It reaches the outer catch and is dropped without a stack trace, while a bad
                    // frequency field is printed.
                    irSequence[i] = Integer.parseInt(pattern[i + 1]);
                }
                try {
                    // The frequency is parsed inside the inner try, so its NumberFormatException,
                    // a subclass of IllegalArgumentException, is caught and printed together with
                    // any arguments transmit rejects.
                    mCIR.transmit(Integer.parseInt(pattern[0]), irSequence);
                    return null;
                } catch (IllegalArgumentException e) {
                    e.printStackTrace();
                    return null;
                }
            } catch (Exception e) {
                return null;
            }
        }

        /**
         * Runs on the UI thread after the send but updates nothing, so the outcome of the
         * transmission never reaches the screen.
         */
        public void onPostExecute(Void result) {

        }
    }
    /**
     * Returns getContext, which is null whenever the fragment is not attached. The task checks for
     * that before each use.
     */
    private Context J() { return getContext(); }
}
