/*
 * Shows the numeric keypad and colour keys of a remote-control screen and turns each tap into an
 * infrared transmission. onCreateView inflates the layout, binds twenty ImageButtons, wires click
 * listeners to the ten digit keys and four colour keys, and hides the six others. Each listener
 * looks up its key name in the IrCodeStore code map. Only when that key is present does it start a
 * fresh ControlIrTask with the stored code string. The task parses the string off the UI thread
 * and hands it to the platform ConsumerIrManager, returning without sending when any piece is
 * missing.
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
 * Keeps no state beyond the view references, so every code lookup goes back to IrCodeStore at the
 * moment of the tap.
 */
public class ControlFragment2 extends Fragment {

    /**
     * Bound in onCreateView; each stays null until the view is created and afterwards points at
     * the views of the latest inflation.
     */
    private ImageButton digit0Button;
    private ImageButton digit1Button;
    private ImageButton digit2Button;
    private ImageButton digit3Button;
    private ImageButton digit4Button;
    private ImageButton digit5Button;
    private ImageButton digit6Button;
    private ImageButton digit7Button;
    private ImageButton digit8Button;
    private ImageButton digit9Button;
    private ImageButton prevButton;
    private ImageButton minusButton;
    private ImageButton forwardButton;
    private ImageButton rewindButton;
    private ImageButton playButton;
    private ImageButton pauseButton;
    private ImageButton redButton;
    private ImageButton yellowButton;
    private ImageButton greenButton;
    private ImageButton blueButton;

    /**
     * Takes no arguments and fills no Bundle, so the fragment needs no setup before it is shown.
     */
    public static ControlFragment2 newInstance() {
        return new ControlFragment2();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_control, container, false);

        // Every id must exist in fragment_control. Otherwise findViewById returns null and the
        // setOnClickListener or setVisibility call below throws.
        digit1Button = rootView.findViewById(R.id.btn_1);
        digit2Button = rootView.findViewById(R.id.btn_2);
        digit3Button = rootView.findViewById(R.id.btn_3);
        digit4Button = rootView.findViewById(R.id.btn_4);
        digit5Button = rootView.findViewById(R.id.btn_5);
        digit6Button = rootView.findViewById(R.id.btn_6);
        digit7Button = rootView.findViewById(R.id.btn_7);
        digit8Button = rootView.findViewById(R.id.btn_8);
        digit9Button = rootView.findViewById(R.id.btn_9);
        digit0Button = rootView.findViewById(R.id.btn_0);
        prevButton = rootView.findViewById(R.id.btn_pre);
        minusButton = rootView.findViewById(R.id.btn_min);
        forwardButton = rootView.findViewById(R.id.btn_forward);
        rewindButton = rootView.findViewById(R.id.btn_rewind);
        playButton = rootView.findViewById(R.id.btn_play);
        pauseButton = rootView.findViewById(R.id.btn_pause);
        redButton = rootView.findViewById(R.id.btn_a);
        yellowButton = rootView.findViewById(R.id.btn_b);
        greenButton = rootView.findViewById(R.id.btn_c);
        blueButton = rootView.findViewById(R.id.btn_d);


        // Haptic feedback comes first, so the tap is felt even when the key has no code.
        // containsKey guards the lookup so no task starts without a code. For example, a tap on 1
        // with a button1 entry sends that entry, and a tap without one does nothing more.
        digit1Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("button1")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("button1"));
                }
            }
        });

        digit2Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("button2")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("button2"));
                }
            }
        });

        digit3Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("button3")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("button3"));
                }
            }
        });

        digit4Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("button4")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("button4"));
                }
            }
        });

        digit5Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("button5")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("button5"));
                }
            }
        });

        digit6Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("button6")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("button6"));
                }
            }
        });

        digit7Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("button7")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("button7"));
                }
            }
        });

        digit8Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("button8")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("button8"));
                }
            }
        });

        digit9Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("button9")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("button9"));
                }
            }
        });

        digit0Button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("button0")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("button0"));
                }
            }
        });

        // Colour keys are stored under red, yellow, green and blue rather than buttonN, and the
        // same names decide their visibility further down.
        redButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("red")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("red"));
                }
            }
        });

        yellowButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("yellow")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("yellow"));
                }
            }
        });

        greenButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("green")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("green"));
                }
            }
        });

        blueButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                v.performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                if (IrCodeStore.getInstance(ControlFragment2.this.J()).codes.containsKey("blue")) {
                    new ControlFragment2.ControlIrTask().execute(IrCodeStore.getInstance(ControlFragment2.this.J()).codes.get("blue"));
                }
            }
        });


        // Hide the buttons this layout does not use
        prevButton.setVisibility(View.GONE);
        minusButton.setVisibility(View.GONE);
        playButton.setVisibility(View.GONE);
        pauseButton.setVisibility(View.GONE);
        forwardButton.setVisibility(View.GONE);
        rewindButton.setVisibility(View.GONE);
        // Visibility is decided once, when the view is created. A colour key shows only if its
        // name is in the code map, so a map holding only red and blue shows two of the four. Later
        // changes to the map appear only after the view is inflated again.
        if (IrCodeStore.getInstance(this.J()).codes.containsKey("red")) {
            redButton.setVisibility(View.VISIBLE);
        } else {
            redButton.setVisibility(View.GONE);
        }

        if (IrCodeStore.getInstance(this.J()).codes.containsKey("yellow")) {
            yellowButton.setVisibility(View.VISIBLE);
        } else {
            yellowButton.setVisibility(View.GONE);
        }

        if (IrCodeStore.getInstance(this.J()).codes.containsKey("green")) {
            greenButton.setVisibility(View.VISIBLE);
        } else {
            greenButton.setVisibility(View.GONE);
        }

        if (IrCodeStore.getInstance(this.J()).codes.containsKey("blue")) {
            blueButton.setVisibility(View.VISIBLE);
        } else {
            blueButton.setVisibility(View.GONE);
        }


        return rootView;
    }




    /**
     * Sends one IR code per run. A new instance is made for every tap, since an AsyncTask can be
     * executed only once.
     */
    private class ControlIrTask extends AsyncTask<String, Void, Void> {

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
                // This runs on a background thread, so the fragment may already be detached.
                // getContext then returns null and the task ends without sending.
                if (J() == null) {
                    return null;
                }
                // A null manager, which getSystemService returns when the service is unavailable,
                // ends the task quietly.
                ConsumerIrManager mCIR = (ConsumerIrManager) J().getSystemService(Context.CONSUMER_IR_SERVICE);
                if (mCIR == null) {
                    return null;
                }
                try {
                    // With no emitter or no code nothing is sent. The code is checked for null
                    // only here, after the context and manager checks.
                    if (!mCIR.hasIrEmitter() || irCode == null) {
                        return null;
                    }
                    // For example, "38000,9000,4500,560" splits into four fields and yields
                    // frequency 38000 and the pattern {9000, 4500, 560}.
                    String[] pattern = irCode.split(",");
                    // The array has one slot fewer than the number of fields because the frequency
                    // field is left out, so a code with no comma gives an empty pattern.
                    int[] irSequence = new int[pattern.length - 1];
                    for (int i = 0; i < irSequence.length; i++) {
                        // A field that is not a whole number throws NumberFormatException. That
                        // exception is raised outside the innermost try, so it reaches the
                        // Exception handler below, which prints it.
                        irSequence[i] = Integer.parseInt(pattern[i + 1]);
                    }
                    try {
                        // The frequency is parsed inside this try. A bad frequency field, such as
                        // the empty string left by an empty code, throws NumberFormatException, a
                        // subclass of IllegalArgumentException. The handler below catches it
                        // together with any arguments transmit rejects.
                        mCIR.transmit(Integer.parseInt(pattern[0]), irSequence);
                        return null;
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                        return null;
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                    return null;
                }
            } catch (Exception e3) {
                return null;
            }
        }

        /**
         * Runs on the UI thread after the send but updates nothing, so no result of the
         * transmission reaches the screen.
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
