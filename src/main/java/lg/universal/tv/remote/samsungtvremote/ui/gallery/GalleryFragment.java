/*
 * A fragment that acts as an infrared remote control screen. Each button sends a fixed timing
 * pattern through IrSender and the device's ConsumerIrManager. onCreateView captures the IR
 * service, the application context and the host activity into fields, wires every button to this
 * fragment's onClick, and shows a confirmation dialog unless a stored preference flag is true.
 * onClick reads those fields, so it depends on onCreateView having run, which is also where the
 * listeners are registered. The lifecycle callbacks pair RemoteSelection visibility calls: GONE on
 * view creation and resume, VISIBLE on pause.
 */
package lg.universal.tv.remote.samsungtvremote.ui.gallery;

import viewmodel.GalleryViewModel;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Rect;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.Observer;
import androidx.lifecycle.ViewModelProvider;

import app.databinding.FragmentLgtvremote01Binding;

import lg.universal.tv.remote.MainActivity;
import lg.universal.tv.remote.R;
import lg.universal.tv.remote.samsungtvremote.RemoteSelection;

import ir.IrSender;

/**
 * One instance serves as the click listener for all remote buttons, so every key press arrives at
 * the single onClick switch below, keyed by view id.
 */
public class GalleryFragment extends Fragment implements View.OnClickListener {

    /**
     * Obtained per view creation, scoped to this fragment; its text is observed against the view
     * lifecycle in onCreateView.
     */
    private GalleryViewModel viewModel;
    /**
     * Holds the inflated layout while the view exists and is cleared in onDestroyView, so the
     * fragment does not keep the view tree after it is torn down.
     */
    private FragmentLgtvremote01Binding binding;
    /**
     * Looked up in onCreateView and handed to every IrSender built in onClick; each send depends
     * on it being assigned before a button can be pressed.
     */
    private ConsumerIrManager irManager;
    /**
     * Application context taken from the host activity's base context; it is passed to each
     * IrSender instead of the activity context.
     */
    Context appContext;
    /**
     * Simple class name of the host activity, recorded in onCreateView.
     */
    String activityName;
    /**
     * Host activity captured in onCreateView and passed as the last IrSender argument; it is the
     * same object C() returned at that time.
     */
    Activity activity;
    /**
     * Copy of the "tt" preference read once per view creation; true suppresses the confirmation
     * dialog for that view.
     */
    boolean dialogDismissed;

    /**
     * Order matters here: the fields used by onClick are filled before any listener is registered,
     * so no click can reach onClick with irManager, appContext or activity still unset.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ViewModelProvider(this) scopes the view model to this fragment rather than the activity,
        // so another fragment asking for GalleryViewModel gets its own instance.
        viewModel =
                new ViewModelProvider(this).get(GalleryViewModel.class);

        // attachToParent is false because the fragment framework adds the returned root to the
        // container itself; passing true would add it twice.
        binding = FragmentLgtvremote01Binding.inflate(inflater, container, false);
        // The root is used both for the button lookups below and as the search root for the
        // dialog's parent group.
        View root = binding.getRoot();


        // C() is getActivity(), which is attached during onCreateView; the file "checkbox" is
        // opened in private mode, so only this app reads it.
        SharedPreferences share = C().getSharedPreferences("checkbox", Context.MODE_PRIVATE);

        // A missing key yields false, so on a fresh install the dialog shows on every view
        // creation until something stores true under "tt".
        dialogDismissed = share.getBoolean("tt", false);

        // Applies GONE while this screen's view exists. onPause applies VISIBLE with a fresh
        // RemoteSelection, so the two calls form a pair and should change together.
        new RemoteSelection().setVisibility(C(), View.GONE);

        // getSystemService returns Object, hence the cast; the result is stored once and shared by
        // all sends made from this view.
        irManager = (ConsumerIrManager) C().getSystemService(Context.CONSUMER_IR_SERVICE);
        // Goes through the activity's base context to reach the application-wide context, which
        // lives longer than this fragment.
        appContext = C().getBaseContext().getApplicationContext();
        activityName = C().getClass().getSimpleName();
        // Stored so onClick can pass the activity without calling getActivity at click time.
        activity = C();

        // Only the stored flag decides whether the dialog appears; nothing else in this method
        // affects it.
        if (!dialogDismissed) {
            // The root is passed so showConfirmDialog can search it for android.R.id.content as
            // the inflation parent.
            showConfirmDialog(root);
        }

        // Every id registered here has a matching case in onClick, and an id without one would
        // fall into its default branch and send nothing; each id must exist in the inflated
        // layout, or findViewById returns null and the setOnClickListener call throws a
        // NullPointerException.
        root.findViewById(R.id.Back).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.threeD).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.QMenu).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Home).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Simplink).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Info).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Stop).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Pause).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Rewind).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Play).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Fast_Forward).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Q_View).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Navigate_Up).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Navigate_Down).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Mute).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Exit).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Channel_Up).setOnClickListener((View.OnClickListener) this);
        // Digit keys zero to nine share onClick with the other keys; their cases sit at the top of
        // the switch.
        root.findViewById(R.id.zero).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.one).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.two).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.three).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.four).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.five).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.six).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.seven).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.eight).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.nine).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Channel_Down).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Menu).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Volume_Up).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Select).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Power).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Input).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Volume_Down).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Navigate_Left).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Navigate_Right).setOnClickListener((View.OnClickListener) this);
        root.findViewById(R.id.Favorite).setOnClickListener((View.OnClickListener) this);

        // Bound to getViewLifecycleOwner rather than the fragment, so the observer is removed when
        // the view is destroyed and a recreated view does not stack a second observer.
        viewModel.getText().observe(getViewLifecycleOwner(), new Observer<String>() {
            @Override
            public void onChanged(String s) {
            }
        });
        // Returns the binding's root; this is the same view that the listeners above were attached
        // to.
        return root;
    }

    @Override
    public void onDestroyView() {
        // The superclass call runs first, then the binding is cleared; a later onCreateView
        // inflates and assigns a fresh binding.
        super.onDestroyView();
        binding = null;
    }
    @Override
    public void onPause() {
        // Resets the selection applied with GONE in onCreateView back to VISIBLE.
        super.onPause();
        // Uses C(), so this relies on the fragment still being attached, which holds during
        // onPause.
        new RemoteSelection().setVisibility(C(), View.VISIBLE);
    }
    @Override
    public void onResume() {
        // Applies GONE again, as the view is kept when the screen returns from a pause.
        super.onResume();
        // On first display this runs after the GONE already applied in onCreateView, so both the
        // first start and a return from pause end with GONE applied.
        new RemoteSelection().setVisibility(C(), View.GONE);
    }
    /**
     * Builds and shows a dialog whose custom view is at least half the visible window in each
     * dimension. OK starts MainActivity and Cancel dismisses the dialog; neither button writes the
     * "tt" preference.
     */
    public void showConfirmDialog(View v) {
        Rect displayFrame = new Rect();
        // Fills displayFrame with the part of the activity window visible to the user, taken from
        // the decor view; these bounds drive the size computed below.
        C().getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);
        // J() is getContext(); the custom style is applied as the dialog theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(J(), R.style.CustomAlertDialog);
        // Serves only as the parent for layout parameters during inflation; with attachToRoot
        // false the custom view is not added to it.
        ViewGroup viewGroup = v.findViewById(android.R.id.content);
        // Inflated with the activity as context, while the builder uses J(); both refer to the
        // host at this point.
        View customView = LayoutInflater.from(C()).inflate(R.layout.customview, viewGroup, false);
        int width = displayFrame.width();
        int height = displayFrame.height();
        // Half of each frame dimension, e.g. a 1080 by 2160 frame gives 540.0 by 1080.0; an odd
        // width such as 1081 gives 540.5.
        float desiredWidth = (float) (width * 0.5);
        float desiredHeight = (float) (height * 0.5);

        // The cast truncates toward zero, so 540.5 becomes 540; the minimum never exceeds half the
        // frame.
        int intWidth = (int) desiredWidth;
        int intHeight = (int) desiredHeight;

        // These are minimums, so content that needs more room can still make the dialog larger
        // than half the frame.
        customView.setMinimumWidth(intWidth);
        customView.setMinimumHeight(intHeight);

        builder.setView(customView);

        // The dialog is created before the button listeners so the Cancel listener can capture
        // this local, which stays effectively final.
        AlertDialog dialog = builder.create();

        // Both ids are looked up in the custom layout, not the fragment root; a missing id would
        // leave the button null and fail on setOnClickListener.
        Button buttonOk = customView.findViewById(R.id.buttonOk);
        Button buttonCancel = customView.findViewById(R.id.buttonNo);

        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds an explicit intent from the host activity; Fragment.startActivity needs
                // the fragment to be attached when the button is tapped.
                Intent intent = new Intent(C(), MainActivity.class);
                startActivity(intent);
            }
        });

        // Set the click listener for the Cancel button
        buttonCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only closes the dialog; since the flag is not stored, the dialog returns on the
                // next onCreateView.
                dialog.dismiss();
            }
        });

        // show must come after setView and create; the listeners are already in place, so the
        // first tap is handled.
        dialog.show();
    }


    // Each button sends its own raw IR pattern at the given carrier frequency
    @Override
    public void onClick(View v) {
        // Dispatches on the clicked view's id. Each case builds a new IrSender with the view,
        // application context, id, a frequency, a timing string, the IR manager and the activity,
        // then calls send; nothing is cached between clicks.
        switch (v.getId()) {
            // The digit cases, like the navigation, channel, volume, Power, Input, Mute, Select,
            // Exit and Menu cases, all pass 38400 as the frequency; only the timing string
            // differs.
            case R.id.one:

                // The id argument repeats the case label; when adding a key, copy a case and
                // change the label, this argument and the string together so they stay in step.
                IrSender sOne = new IrSender(v, appContext, R.id.one,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 598, 494, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 520, 572, 1612, 598, 1612, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                // send runs on the object built just above; the break that follows keeps control
                // from falling into the next case and sending a second pattern.
                sOne.send();

                break;
            case R.id.two:
                IrSender sTwo = new IrSender(v, appContext, R.id.two,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 598, 494, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 1612, 598, 1612, 572, 520, 572, 1612, 598, 1612, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                sTwo.send();

                break;
            case R.id.three:
                IrSender sThree = new IrSender(v, appContext, R.id.three,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 520, 572, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 1612, 598, 494, 598, 494, 598, 1612, 572, 520, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 572, 520, 572, 1612, 598, 1612, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                sThree.send();

                break;
            case R.id.four:
                IrSender sFour = new IrSender(v, appContext, R.id.four,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 598, 494, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 494, 598, 1612, 572, 520, 572, 1612, 598, 1612, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                sFour.send();

                break;
            case R.id.five:
                IrSender sFive = new IrSender(v, appContext, R.id.five,
                        38400, "8996, 4420, 598, 494, 598, 520, 598, 1586, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 494, 598, 1612, 598, 494, 598, 1612, 572, 520, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 1612, 572, 520, 572, 1612, 598, 1612, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                sFive.send();

                break;
            case R.id.six:
                IrSender sSix = new IrSender(v, appContext, R.id.six,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 494, 598, 1612, 572, 520, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 1612, 572, 520, 572, 1612, 598, 1612, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                sSix.send();

                break;
            case R.id.seven:
                IrSender sSev = new IrSender(v, appContext, R.id.seven,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 1612, 598, 1586, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 494, 598, 1612, 598, 494, 572, 1612, 598, 1612, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                sSev.send();

                break;
            case R.id.eight:
                IrSender sEight = new IrSender(v, appContext, R.id.eight,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 598, 1586, 598, 1612, 598, 494, 598, 494, 598, 494, 624, 1586, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 1586, 598, 520, 572, 520, 572, 1612, 598, 1612, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                sEight.send();

                break;
            case R.id.nine:
                IrSender sNine = new IrSender(v, appContext, R.id.nine,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 598, 1586, 598, 1612, 598, 1612, 598, 494, 598, 494, 598, 1612, 598, 1612, 572, 520, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1586, 598, 520, 572, 520, 572, 1612, 598, 1612, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                sNine.send();

                break;
            // Zero sits after nine in the switch, though its button was registered before one;
            // switch order has no effect on dispatch.
            case R.id.zero:
                IrSender sZ = new IrSender(v, appContext, R.id.zero,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 1612, 598, 1612, 572, 520, 572, 1612, 598, 1612, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                sZ.send();

                break;
            // Input and Power strings begin with a different leading pair than the digit strings,
            // but they share the 38400 frequency.
            case R.id.Input:
                IrSender sInput = new IrSender(v, appContext, R.id.Input,
                        38400, "8970, 4446, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 494, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 520, 598, 1586, 598, 1612, 598, 1612, 598, 1612, 572, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sInput.send();

                break;
            // Built and sent like the other keys; no state is kept, so repeated taps each build
            // and send a fresh IrSender.
            case R.id.Power:
                IrSender sPower = new IrSender(v, appContext, R.id.Power,
                        38400, "8970, 4446, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 494, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 1586, 598, 520, 572, 1612, 598, 1612, 598, 1612, 598, 1612, 572, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sPower.send();

                break;
            // The Mute string ends its first section with a different value from the digits, so
            // strings cannot be shared between keys by copying only their middle section.
            case R.id.Mute:
                IrSender sMute = new IrSender(v, appContext, R.id.Mute,
                        38400, "8996, 4420, 598, 494, 598, 520, 598, 1586, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 494, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sMute.send();

                break;
            case R.id.Volume_Down:
                IrSender sVDown = new IrSender(v, appContext, R.id.Volume_Down,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 598, 494, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sVDown.send();

                break;
            // Volume Up and Volume Down are separate cases with separate strings; there is no
            // shared helper between paired keys.
            case R.id.Volume_Up:
                IrSender sVUp = new IrSender(v, appContext, R.id.Volume_Up,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 598, 494, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sVUp.send();

                break;
            // Channel Up and Channel Down follow the same pattern as the volume pair, each with
            // its own full timing string.
            case R.id.Channel_Up:
                IrSender sCUp = new IrSender(v, appContext, R.id.Channel_Up,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 494, 598, 494, 624, 468, 598, 520, 598, 494, 572, 520, 598, 494, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sCUp.send();

                break;
            case R.id.Channel_Down:
                IrSender sCDown = new IrSender(v, appContext, R.id.Channel_Down,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 598, 1586, 598, 1612, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 520, 572, 1612, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sCDown.send();

                break;
            // The four navigation cases and Select share the 38400 frequency; each string is
            // complete on its own.
            case R.id.Navigate_Left:
                IrSender sLeft = new IrSender(v, appContext, R.id.Navigate_Left,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 598, 1586, 598, 1612, 598, 1612, 598, 1612, 598, 1586, 598, 520, 572, 520, 572, 520, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sLeft.send();

                break;
            case R.id.Navigate_Up:
                IrSender sUp = new IrSender(v, appContext, R.id.Navigate_Up,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 598, 494, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 572, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 1612, 598, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sUp.send();

                break;
            case R.id.Navigate_Down:
                IrSender sDown = new IrSender(v, appContext, R.id.Navigate_Down,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 1612, 598, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sDown.send();

                break;
            case R.id.Navigate_Right:
                IrSender sRight = new IrSender(v, appContext, R.id.Navigate_Right,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 1612, 598, 1612, 598, 1586, 598, 1612, 598, 1612, 598, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sRight.send();

                break;
            case R.id.Select:
                IrSender sSelect = new IrSender(v, appContext, R.id.Select,
                        38400, "8996, 4420, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 598, 494, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 494, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 1612, 598, 40118, 8892, 2236, 546, 99996"
                , irManager, activity);

                sSelect.send();

                break;
            // Exit and Menu begin with a different leading pair from the digit keys while keeping
            // the same frequency.
            case R.id.Exit:
                IrSender sExit = new IrSender(v, appContext, R.id.Exit,
                        38400, "9022, 4394, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 598, 494, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 1612, 598, 494, 598, 1612, 572, 1612, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                // Unlike the other cases, no blank line precedes this break; behavior is the same.
                sExit.send();
                break;
            case R.id.Menu:
                IrSender sMenu = new IrSender(v, appContext, R.id.Menu,
                        38400, "9022, 4394, 598, 494, 598, 520, 572, 1612, 598, 494, 598, 494, 598, 520, 572, 520, 572, 520, 598, 1586, 598, 1612, 598, 494, 598, 1612, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 1612, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 494, 598, 494, 598, 494, 598, 1612, 598, 1612, 572, 1612, 598, 1612, 598, 494, 598, 1612, 598, 40092, 8892, 2236, 546, 99996"
                , irManager, activity);

                sMenu.send();

                break;
            // Back, QMenu, Info, Simplink, Home and threeD form a group passing 38095 as the
            // frequency.
            case R.id.Back:
                IrSender sBack = new IrSender(v, appContext, R.id.Back,
                        38095, "8918, 4446, 546, 546, 546, 546, 546, 1664, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1664, 546, 1664, 546, 546, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 546, 546, 546, 546, 546, 546, 1664, 546, 546, 546, 1664, 546, 546, 546, 546, 546, 1664, 546, 1664, 546, 1664, 546, 546, 546, 1664, 546, 546, 546, 1664, 546, 1664, 546, 39832, 8892, 2210, 546, 95212"
                , irManager, activity);

                sBack.send();

                break;
            case R.id.QMenu:
                IrSender sQMenu = new IrSender(v, appContext, R.id.QMenu,
                        38095, "8892, 4446, 546, 546, 546, 546, 546, 1664, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1664, 546, 1664, 546, 546, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 546, 546, 1664, 546, 546, 546, 546, 546, 546, 546, 1664, 546, 546, 546, 546, 546, 1664, 546, 546, 546, 1664, 546, 1664, 546, 1664, 546, 546, 546, 1664, 546, 39832, 8892, 2210, 546, 95212"
                , irManager, activity);

                sQMenu.send();

                break;
            // Q_View and Favorite pass 38000, a frequency different from their neighbours, so a
            // pattern string must not be moved between groups without its frequency.
            case R.id.Q_View:
                IrSender sQView = new IrSender(v, appContext, R.id.Q_View,
                        38000, "8892, 4394, 572, 520, 572, 520, 572, 1612, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1612, 572, 1612, 572, 520, 572, 1612, 572, 1612, 572, 1612, 572, 1612, 572, 1612, 572, 520, 572, 1612, 572, 520, 572, 1612, 572, 1612, 572, 520, 572, 520, 572, 520, 572, 1612, 572, 520, 572, 1612, 572, 520, 572, 520, 572, 1612, 572, 1612, 572, 1612, 572, 38974, 8892, 2210, 572, 99268"
                , irManager, activity);

                sQView.send();

                break;
            // The playback keys, Fast_Forward, Rewind, Pause, Stop and Play, form a group passing
            // 37736 as the frequency.
            case R.id.Fast_Forward:
                IrSender sFFword = new IrSender(v, appContext, R.id.Fast_Forward,
                        37736, "8892, 4420, 572, 572, 572, 572, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 39416, 8892, 2210, 572, 85566"
                , irManager, activity);

                sFFword.send();

                break;
            // Rewind's string differs from Fast_Forward's in its middle section and also in its
            // last values, so each full string must be kept as is.
            case R.id.Rewind:
                IrSender sRew = new IrSender(v, appContext, R.id.Rewind,
                        37736, "8892, 4420, 572, 572, 572, 572, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 39364, 8892, 2210, 572, 85488"
                , irManager, activity);

                sRew.send();

                break;
            case R.id.Pause:
                IrSender sPause = new IrSender(v, appContext, R.id.Pause,
                        37736, "8892, 4420, 572, 572, 572, 572, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 572, 572, 39390, 8892, 2210, 572, 85488"
                , irManager, activity);

                sPause.send();

                break;
            case R.id.Stop:
                IrSender sStop = new IrSender(v, appContext, R.id.Stop,
                        37736, "8892, 4420, 572, 572, 572, 572, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 572, 572, 1664, 572, 572, 572, 39364, 8892, 2210, 572, 85488"
                , irManager, activity);

                sStop.send();

                break;
            case R.id.Play:
                IrSender sPlay = new IrSender(v, appContext, R.id.Play,
                        37736, "8892, 4420, 572, 572, 572, 572, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1664, 572, 1664, 572, 572, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 1664, 572, 572, 572, 572, 572, 1664, 572, 572, 572, 39364, 8892, 2210, 572, 85488"
                , irManager, activity);

                sPlay.send();

                break;
            // Info and Simplink share the 38095 frequency with the Back group but use different
            // values inside their strings.
            case R.id.Info:
                IrSender sInfo = new IrSender(v, appContext, R.id.Info,
                        38095, "8892, 4446, 572, 572, 572, 572, 572, 1638, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 572, 572, 1638, 572, 572, 572, 1638, 572, 572, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 572, 572, 1638, 572, 572, 572, 1638, 572, 572, 572, 39858, 8892, 2210, 546, 95212"
                , irManager, activity);

                sInfo.send();

                break;
            case R.id.Simplink:
                IrSender sSimplink = new IrSender(v, appContext, R.id.Simplink,
                        38095, "8892, 4446, 572, 572, 572, 572, 572, 1638, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1638, 572, 39832, 8892, 2210, 546, 95212"
                , irManager, activity);

                sSimplink.send();

                break;
            // Home is in the 38095 group; its string is passed as is, like every other key's.
            case R.id.Home:
                IrSender sHome = new IrSender(v, appContext, R.id.Home,
                        38095, "8892, 4446, 572, 572, 572, 572, 572, 1638, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 572, 572, 572, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 1638, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1638, 572, 39858, 8892, 2210, 546, 95212"
                , irManager, activity);

                sHome.send();

                break;
            // The local is named for the threeD id; the id argument and case label are
            // R.id.threeD, matching its registration in onCreateView.
            case R.id.threeD:
                IrSender sThreeD = new IrSender(v, appContext, R.id.threeD,
                        38095, "8918, 4446, 546, 546, 546, 546, 546, 1664, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1664, 546, 1664, 546, 546, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 546, 546, 546, 546, 1664, 546, 1664, 546, 1664, 546, 546, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 546, 546, 546, 546, 546, 546, 1664, 546, 546, 546, 546, 546, 39832, 8892, 2210, 546, 95212"
                , irManager, activity);

                sThreeD.send();

                break;
            // Favorite passes 38000 like Q_View; its string has its own leading and trailing
            // values.
            case R.id.Favorite:
                IrSender sFavorite = new IrSender(v, appContext, R.id.Favorite,
                        38000, "8918, 4446, 572, 494, 572, 494, 572, 1586, 572, 494, 572, 494, 572, 494, 572, 494, 572, 494, 572, 1586, 572, 1586, 572, 494, 572, 1586, 572, 1586, 572, 1586, 572, 1586, 572, 1586, 572, 494, 572, 1586, 572, 1586, 572, 1586, 572, 1586, 572, 494, 572, 494, 572, 494, 572, 1586, 572, 494, 572, 494, 572, 494, 572, 494, 572, 1586, 572, 1586, 572, 1586, 572, 39728, 8918, 2184, 572, 98956"
                , irManager, activity);

                sFavorite.send();

                break;
            // Any click from a view whose id has no case, including ones added later without a
            // case, returns here and sends nothing.
            default:
                return;
        }
    }

    /**
     * Returns getActivity(), which is null while the fragment is not attached; every caller in
     * this class runs during view creation, the lifecycle callbacks or dialog clicks.
     */
    private FragmentActivity C() { return getActivity(); }

    /**
     * Returns getContext(); in this class it is used only as the context for the dialog builder.
     */
    private Context J() { return getContext(); }
}
