/*
 * Turns taps on a grid of remote-control buttons into calls on IrSender. Each call gets the tapped
 * view, the application context, the button's id, one shared number, a comma-separated string
 * chosen per button, the ConsumerIrManager and the host activity. onCreateView inflates the
 * layout, reads a saved flag to decide whether to show a dialog, and caches the service, contexts
 * and activity in fields. It then registers this fragment as the click listener for twenty-four
 * buttons, and onClick reads those fields. onResume and onPause switch a RemoteSelection
 * visibility between GONE and VISIBLE while this fragment is on screen.
 */
package app.ixvadex;

import static lg.universal.tv.remote.R.id.*;

import android.annotation.SuppressLint;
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

import app.databinding.Remote02Binding;
import ir.IrSender;
import lg.universal.tv.remote.MainActivity;
import lg.universal.tv.remote.R;
import lg.universal.tv.remote.samsungtvremote.RemoteSelection;

public class RemoteControlFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it is non-null only while the
     * fragment's view exists; onClick does not use it.
     */
    private Remote02Binding binding;
    /**
     * Looked up once per view creation and handed unchanged to every IrSender built in onClick.
     */
    private ConsumerIrManager consumerIrManager;
    /**
     * Application context taken from the activity's base context, so it is not tied to the
     * activity's lifetime; onClick passes it to each IrSender.
     */
    Context appContext;
    String className;
    /**
     * The host activity, cached so onClick can pass it to IrSender without calling requireActivity
     * on each tap.
     */
    Activity activity;
    /**
     * Copied from shared preferences on each onCreateView; the shown code only reads this flag and
     * never writes it back.
     */
    boolean dontShowAgain;
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        // attachToParent is false because the fragment returns the root and the framework adds it
        // to the container itself; passing true would add it twice.
        binding = Remote02Binding.inflate(inflater, container, false);
        View view = binding.getRoot();

        // Reads the "checkbox" preferences file in private mode; with the key "tt" absent the
        // default false applies, so on a fresh install the dialog is shown.
        SharedPreferences sharedPreferences = requireActivity().getSharedPreferences("checkbox", Context.MODE_PRIVATE);
        dontShowAgain = sharedPreferences.getBoolean("tt", false);

        // The GONE here is undone by the VISIBLE passed in onPause. The two calls must stay paired.
        new RemoteSelection().setVisibility(requireActivity(), View.GONE);


        // Fetched here rather than per click so that all twenty-four buttons share one manager
        // instance for the life of this view.
        consumerIrManager= (ConsumerIrManager) requireActivity().getSystemService(
                Context.CONSUMER_IR_SERVICE);
        appContext=requireActivity().getBaseContext().getApplicationContext();
        className=requireActivity().getClass().getSimpleName();
        activity=requireActivity();
        // Runs on every view creation while the flag is false, so the dialog reappears each time
        // the fragment's view is rebuilt, not just once.
        if (!dontShowAgain){
            showConfirmDialog(view);
        }


        // Every registration routes to onClick below. A button present in the layout but missing
        // from this list never reaches onClick, and an id registered here but missing from the
        // switch is ignored.
        view.findViewById(Menu).setOnClickListener(this);
        view.findViewById(Navigate_Right).setOnClickListener(this);
        view.findViewById(two).setOnClickListener(this);
        view.findViewById(three).setOnClickListener(this);
        view.findViewById(Volume_Up).setOnClickListener(this);
        view.findViewById(Favorite).setOnClickListener(this);
        view.findViewById(Channel_Down).setOnClickListener(this);
        view.findViewById(Pause).setOnClickListener(this);
        view.findViewById(Fast_Forward).setOnClickListener(this);
        view.findViewById(Volume_Down).setOnClickListener(this);

        view.findViewById(Navigate_Down).setOnClickListener(this);
        view.findViewById(Mute).setOnClickListener(this);
        view.findViewById(Channel_Up).setOnClickListener(this);
        view.findViewById(Rewind).setOnClickListener(this);

        view.findViewById(zero).setOnClickListener(this);
        view.findViewById(one).setOnClickListener(this);
        view.findViewById(four).setOnClickListener(this);
        view.findViewById(five).setOnClickListener(this);
        view.findViewById(six).setOnClickListener(this);
        view.findViewById(seven).setOnClickListener(this);
        view.findViewById(eight).setOnClickListener(this);
        view.findViewById(Select).setOnClickListener(this);
        view.findViewById(nine).setOnClickListener(this);
        view.findViewById(Power).setOnClickListener(this);

        // Same object as view, returned after all listeners are attached so the framework gets a
        // fully wired hierarchy.
        return binding.getRoot();

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The fragment can outlive its view, for example on the back stack, so dropping the
        // binding here releases the old view tree until onCreateView inflates a new one.
        binding = null;

    }
    @Override
    public void onPause() {
        super.onPause();
        // Restores the value replaced with GONE in onCreateView. It runs on every pause, even if the
        // view is created again later.
        new RemoteSelection().setVisibility(requireActivity(), View.VISIBLE);
    }
    @Override
    public void onResume() {
        super.onResume();
        // Applies GONE again after onPause undid it, as the view is kept when the screen returns.
        new RemoteSelection().setVisibility(requireActivity(), View.GONE);
    }
    /**
     * Sizes the dialog at half the visible window frame in each direction. For example, a 1080 by
     * 2220 frame gives a minimum of 540 by 1110 pixels. Ok opens MainActivity and No dismisses the
     * dialog.
     */
    public void showConfirmDialog(View root){
        Rect displayFrame = new Rect();
        // Fills displayFrame with the part of the activity window currently visible, so the
        // percentages below apply to that area rather than to the full screen size.
        requireActivity().getWindow().getDecorView().getWindowVisibleDisplayFrame(displayFrame);


        float dialogWidthPercentage = 0.5f;
        float dialogHeightPercentage = 0.5f;


        // The float product is cast to int, which drops the fraction, so an odd width such as 1081
        // yields 540.
        int dialogWidth = (int) (displayFrame.width() * dialogWidthPercentage);
        int dialogHeight = (int) (displayFrame.height() * dialogHeightPercentage);


        // The builder takes the fragment's context plus a custom style, so the dialog's look comes
        // from that style resource rather than the default theme.
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext(),R.style.CustomAlertDialog);

        ViewGroup viewGroup = root.findViewById(android.R.id.content);
        // With attachToRoot false the parent only supplies layout parameters; the inflated view is
        // not added to it and is instead given to the builder below.
        View dialog = LayoutInflater.from(requireActivity()).inflate(R.layout.customview, viewGroup, false);

        // These are minimums only, so content larger than half the frame can still grow the dialog
        // past these values.
        dialog.setMinimumWidth(dialogWidth);
        dialog.setMinimumHeight(dialogHeight);
        builder.setView(dialog);
        // Created before the listeners are set so the No handler can capture this final reference
        // and dismiss it later.
        final AlertDialog alertDialog = builder.create();



        // Both buttons are looked up in the inflated custom view, not in the fragment's layout, so
        // customview must define buttonOk and buttonNo.
        Button buttonOk=dialog.findViewById(R.id.buttonOk);
        Button buttonNo=dialog.findViewById(R.id.buttonNo);

        // Starts MainActivity from the host activity; this handler does not dismiss the dialog or
        // change the saved flag.
        buttonOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in=new Intent(requireActivity(), MainActivity.class);
                startActivity(in);
            }
        });

        // Closes the dialog and leaves the remote screen as it is, without touching preferences.
        buttonNo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                alertDialog.dismiss();
            }
        });


        // Shown immediately, over the fragment's freshly created view, because this method is
        // called from onCreateView before the buttons are wired.
        alertDialog.show();
    }

    /**
     * Switching on generated resource ids raises this lint warning, because such ids are not
     * compile-time constants in every module type; the cases compile here, so the warning is
     * suppressed.
     */
    @SuppressLint("NonConstantResourceId")
    @Override
    public void onClick(View v) {
        // The tapped view's id selects the case. There is no default branch, so an id with no
        // matching case does nothing.
        int buttonId = v.getId();
        // Declared once and assigned inside whichever case runs; a new sender is built on every
        // tap and is not kept after send returns.
        IrSender irSender;
        switch (buttonId){
            case Channel_Down:
                // In every case the shared number 37736 and the same three fields are passed, and
                // only the id and the string change. Each string begins "8840, 4394" and ends
                // "40300, 8840, 2184, 572" followed by a final value.
                irSender=new IrSender(v,appContext,Channel_Down,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                // send is called directly after construction, so all work for the tap happens
                // inside that call.
                irSender.send();
                break;
            case Channel_Up:
                // Differs from the Channel_Down string in only a few values in its middle section;
                // the surrounding values match exactly.
                irSender=new IrSender(v,appContext,Channel_Up,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Fast_Forward:
                // A few entries in this string read 546 where most cases use 572, so each string
                // must be copied exactly when a case is edited.
                irSender=new IrSender(v,appContext,Fast_Forward,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 546, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 546, 1638, 572, 1638, 572, 520, 546, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 1638, 546, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Favorite:
                irSender=new IrSender(v,appContext,Favorite,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Menu:
                // This string ends in 95264 rather than the 95290 used by most cases, and the same
                // holds for Volume_Up, three and two.
                irSender=new IrSender(v,appContext,Menu,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95264",consumerIrManager,activity);
                irSender.send();
                break;
            case Mute:
                irSender=new IrSender(v,appContext,Mute,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Navigate_Down:
                // Navigate_Down shares its opening and closing values with every other case; only
                // the middle run of values sets it apart.
                irSender=new IrSender(v,appContext,Navigate_Down,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Navigate_Right:
                irSender=new IrSender(v,appContext,Navigate_Right,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Pause:
                irSender=new IrSender(v,appContext,Pause,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Power:
                // Power is handled like any other button, with no confirmation and no extra step
                // before send.
                irSender=new IrSender(v,appContext,Power,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Rewind:
                irSender=new IrSender(v,appContext,Rewind,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Select:
                // Select reaches this case only because it is among the views registered in
                // onCreateView; removing that registration would leave this branch unreachable.
                irSender=new IrSender(v,appContext,Select,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Volume_Down:
                irSender=new IrSender(v,appContext,Volume_Down,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case Volume_Up:
                // Like every branch, this one ends in break, so exactly one sender is built and
                // sent per tap.
                irSender=new IrSender(v,appContext,Volume_Up,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95264",consumerIrManager,activity);
                irSender.send();
                break;
            case eight:
                irSender=new IrSender(v,appContext,eight,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case five:
                irSender=new IrSender(v,appContext,five,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case four:
                irSender=new IrSender(v,appContext,four,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case nine:
                irSender=new IrSender(v,appContext,nine,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case one:
                // The ten digit keys each have their own case, zero to nine, and are grouped near
                // the end of the switch in alphabetical order of their ids.
                irSender=new IrSender(v,appContext,one,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case seven:
                irSender=new IrSender(v,appContext,seven,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case six:
                irSender=new IrSender(v,appContext,six,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 546, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
            case three:
                irSender=new IrSender(v,appContext,three,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95264",consumerIrManager,activity);
                irSender.send();
                break;
            case two:
                irSender=new IrSender(v,appContext,two,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95264",consumerIrManager,activity);
                irSender.send();
                break;
            case zero:
                // Last case of the switch. Its break leaves onClick with no further work after the
                // single send.
                irSender=new IrSender(v,appContext,zero,37736,"8840, 4394, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 520, 572, 520, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 520, 572, 1638, 572, 1638, 572, 1638, 572, 40300, 8840, 2184, 572, 95290",consumerIrManager,activity);
                irSender.send();
                break;
        }
    }
}
