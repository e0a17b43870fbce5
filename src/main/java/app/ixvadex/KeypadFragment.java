/*
 * Shows a keypad of 23 buttons that each send a fixed pattern string through an IrSender, and
 * shows a confirmation dialog. onCreateView inflates the binding, reads a stored flag, passes GONE
 * to RemoteSelection.setVisibility, and caches the IR service, the application context and the
 * host activity in fields. It then shows the dialog if the flag is unset and registers this
 * fragment as the click listener for every key. onClick reads those cached fields, so they must be
 * set in onCreateView before any click arrives. onPause and onResume switch the RemoteSelection
 * visibility between VISIBLE and GONE for as long as the screen is shown.
 */
package app.ixvadex;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.hardware.ConsumerIrManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import lg.universal.tv.remote.MainActivity;
import lg.universal.tv.remote.R;
import lg.universal.tv.remote.samsungtvremote.RemoteSelection;

import app.databinding.RemoteFragment05Binding;

import ir.IrSender;

public class KeypadFragment extends Fragment implements View.OnClickListener {

    /**
     * Set in onCreateView and cleared in onDestroyView, so it refers to the layout only while the
     * fragment's view exists; its root is the view that onCreateView returns.
     */
    private RemoteFragment05Binding binding;
    String className;
    boolean dontShowAgain;
    /**
     * Captured once per onCreateView from the host activity; onClick hands both this and activity
     * to each IrSender, so clicks use the values from the latest view creation.
     */
    Context appContext;
    Activity activity;
    /**
     * Looked up in onCreateView and passed unchanged to every IrSender; a null result from the
     * service lookup casts without error and is passed on as null.
     */
    private ConsumerIrManager irManager;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = RemoteFragment05Binding.inflate(inflater, container, false);
        View view =binding.getRoot();
        // Reads key tt from the private preferences file checkbox; an absent key gives false, so
        // the dialog below is shown on each view creation until true is stored under that key.
        dontShowAgain = C().getSharedPreferences("checkbox", Context.MODE_PRIVATE).getBoolean("tt", false);
        // The GONE here is undone by the VISIBLE passed in onPause. The two calls must stay paired.
        new RemoteSelection().setVisibility(C(), View.GONE);
        irManager = (ConsumerIrManager) C().getSystemService(Context.CONSUMER_IR_SERVICE);
        // The application context outlives the activity, while the activity field keeps the host
        // itself; onClick passes both to each IrSender.
        appContext = C().getBaseContext().getApplicationContext();
        className = C().getClass().getSimpleName();
        activity = C();
        // Runs before the listeners are set, but the dialog is only shown here, so the keys below
        // still get their listeners whether or not it appears.
        if(!dontShowAgain){
            showConfirmDialog(view);
        }
        // All 23 registrations route to the single onClick below; an id registered here but
        // missing from its switch would reach the default branch and send nothing.
        view.findViewById(R.id.zero).setOnClickListener(this);
        view.findViewById(R.id.Navigate_Up).setOnClickListener(this);
        view.findViewById(R.id.Channel_Up).setOnClickListener(this);
        view.findViewById(R.id.Select).setOnClickListener(this);
        view.findViewById(R.id.Volume_Down).setOnClickListener(this);
        view.findViewById(R.id.Navigate_Left).setOnClickListener(this);
        view.findViewById(R.id.eight).setOnClickListener(this);
        view.findViewById(R.id.Mute).setOnClickListener(this);
        view.findViewById(R.id.two).setOnClickListener(this);
        view.findViewById(R.id.three).setOnClickListener(this);
        view.findViewById(R.id.seven).setOnClickListener(this);
        view.findViewById(R.id.four).setOnClickListener(this);
        view.findViewById(R.id.Input).setOnClickListener(this);
        view.findViewById(R.id.Menu).setOnClickListener(this);
        view.findViewById(R.id.one).setOnClickListener(this);
        view.findViewById(R.id.nine).setOnClickListener(this);
        view.findViewById(R.id.Power).setOnClickListener(this);
        view.findViewById(R.id.five).setOnClickListener(this);
        view.findViewById(R.id.six).setOnClickListener(this);
        view.findViewById(R.id.Channel_Down).setOnClickListener(this);
        view.findViewById(R.id.Navigate_Down).setOnClickListener(this);
        view.findViewById(R.id.Navigate_Right).setOnClickListener(this);
        view.findViewById(R.id.Volume_Up).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference after the view is destroyed keeps the binding from holding a
        // layout that is no longer shown; binding must not be used after this point.
        binding = null;
    }

    /**
     * Restores the visibility that onCreateView changed, passing VISIBLE where that call passed GONE.
     */
    @Override
    public void onPause() {
        super.onPause();
        new RemoteSelection().setVisibility(C(), View.VISIBLE);
    }

    /**
     * Applies GONE again after onPause undid it, as the view is kept when the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        new RemoteSelection().setVisibility(C(), View.GONE);
    }

    /**
     * Builds and shows a new dialog on each call; onCreateView calls it whenever the stored flag
     * is false, so each new view creation shows it again.
     */
    public void showConfirmDialog(View view) {
        Rect displayRectangle = new Rect();
        Window window = C().getWindow();
        // Fills the rect with the window's visible area, which the two size lines below take half
        // of.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(J(), R.style.CustomAlertDialog);
        // The lookup searches only the fragment's own layout, not the activity window, and the
        // result is used only as the parent for inflating the dialog layout.
        ViewGroup viewGroups = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(C()).
                inflate(R.layout.customview, viewGroups, false);
        // The int cast truncates, so a visible frame 1081 wide and 2001 high gives minimum sizes
        // of 540 and 1000.
        dialogView.setMinimumWidth((int)(displayRectangle.width() * 0.5f));
        dialogView.setMinimumHeight((int)(displayRectangle.height() * 0.5f));
        dialogBuilder.setView(dialogView);
        // The dialog is created before the listeners are attached, so the No listener can capture
        // it as a final local.
        final AlertDialog dialog = dialogBuilder.create();
        Button okButton =  dialogView.findViewById(R.id.buttonOk);
        Button noButton = dialogView.findViewById(R.id.buttonNo);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // OK only starts MainActivity from the host activity; only the No listener below
                // calls dismiss.
                Intent intent = new Intent(C(), MainActivity.class);
                startActivity(intent);
            }
        });
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the default branch leaves this null, and that branch returns before send, so
        // send is never reached with null.
        IrSender irSender = null;
        // Each case pairs one id with a fixed pattern string and the same value 38000, and also
        // passes the id itself to IrSender. Some pairs carry identical strings: Channel_Down with
        // Navigate_Down, Channel_Up with Navigate_Up, Volume_Down with Navigate_Left, and
        // Volume_Up with Navigate_Right.
        switch (v.getId()){
            case R.id.Channel_Down:
                irSender=new IrSender(v, appContext, R.id.Channel_Down, 38000, "910, 806, 1742, 832, 910, 806, 910, 806, 910, 806, 910, 806, 858, 1716, 1742, 832, 910, 806, 910, 806, 858, 1716, 884, 82264", irManager,activity);
                break;
            case R.id.Channel_Up:
                irSender=new IrSender(v, appContext, R.id.Channel_Up, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 858, 1690, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 83148", irManager,activity);
                break;
            case R.id.Input:
                irSender=new IrSender(v, appContext, R.id.Input, 38000, "884, 806, 1742, 858, 884, 806, 884, 806, 884, 806, 884, 806, 858, 1716, 884, 806, 884, 806, 1742, 858, 884, 806, 858, 83694", irManager,activity);
                break;
            case R.id.Menu:
                irSender=new IrSender(v, appContext, R.id.Menu, 38000, "884, 832, 1716, 858, 884, 832, 884, 832, 884, 832, 884, 832, 884, 1690, 884, 832, 884, 832, 1716, 1716, 884, 832, 884, 82264", irManager,activity);
                break;
            case R.id.Mute:
                irSender=new IrSender(v, appContext, R.id.Mute, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 858, 1716, 884, 806, 1716, 1716, 884, 82264", irManager,activity);
                break;
            case R.id.Navigate_Down:
                irSender=new IrSender(v, appContext, R.id.Navigate_Down, 38000, "910, 806, 1742, 832, 910, 806, 910, 806, 910, 806, 910, 806, 858, 1716, 1742, 832, 910, 806, 910, 806, 858, 1716, 884, 82264", irManager,activity);
                break;
            case R.id.Navigate_Left:
                irSender=new IrSender(v, appContext, R.id.Navigate_Left, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 858, 1690, 1742, 832, 884, 806, 858, 1690, 884, 82264", irManager,activity);
                break;
            case R.id.Navigate_Right:
                irSender=new IrSender(v, appContext, R.id.Navigate_Right, 38000, "910, 806, 1742, 858, 910, 806, 910, 806, 910, 806, 910, 806, 910, 806, 858, 1716, 1742, 858, 910, 806, 910, 806, 884, 83668", irManager,activity);
                break;
            case R.id.Navigate_Up:
                irSender=new IrSender(v, appContext, R.id.Navigate_Up, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 858, 1690, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 83148", irManager,activity);
                break;
            case R.id.Power:
                irSender=new IrSender(v, appContext, R.id.Power, 38000, "884, 832, 1742, 858, 884, 832, 884, 832, 884, 832, 884, 832, 884, 832, 884, 832, 858, 1690, 884, 832, 1742, 858, 858, 84110", irManager,activity);
                break;
            case R.id.Select:
                irSender=new IrSender(v, appContext, R.id.Select, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 858, 1716, 1742, 832, 858, 1716, 1742, 1690, 884, 82264", irManager,activity);
                break;
            case R.id.Volume_Down:
                irSender=new IrSender(v, appContext, R.id.Volume_Down, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 858, 1690, 1742, 832, 884, 806, 858, 1690, 884, 82264", irManager,activity);
                break;
            case R.id.Volume_Up:
                irSender=new IrSender(v, appContext, R.id.Volume_Up, 38000, "910, 806, 1742, 858, 910, 806, 910, 806, 910, 806, 910, 806, 910, 806, 858, 1716, 1742, 858, 910, 806, 910, 806, 884, 83668", irManager,activity);
                break;
            case R.id.eight:
                irSender=new IrSender(v, appContext, R.id.eight, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 858, 1690, 1742, 832, 884, 806, 858, 82888", irManager,activity);
                break;
            case R.id.five:
                irSender=new IrSender(v, appContext, R.id.five, 38000, "884, 858, 1716, 884, 884, 858, 884, 858, 884, 858, 884, 858, 884, 858, 884, 858, 884, 858, 858, 1690, 1742, 1716, 884, 83226", irManager,activity);
                break;
            case R.id.four:
                irSender=new IrSender(v, appContext, R.id.four, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 1716, 1742, 832, 858, 83122", irManager,activity);
                break;
            case R.id.nine:
                irSender=new IrSender(v, appContext, R.id.nine, 38000, "884, 832, 1742, 832, 884, 832, 884, 832, 884, 832, 884, 832, 884, 832, 884, 832, 858, 1690, 1742, 832, 858, 1690, 884, 82706", irManager,activity);
                break;
            case R.id.one:
                irSender=new IrSender(v, appContext, R.id.one, 38000, "884, 832, 1716, 884, 884, 832, 884, 832, 884, 832, 884, 832, 884, 832, 884, 832, 884, 832, 884, 832, 884, 832, 858, 1716, 884, 82264", irManager,activity);
                break;
            case R.id.seven:
                irSender=new IrSender(v, appContext, R.id.seven, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 1716, 884, 806, 884, 806, 910, 82264", irManager,activity);
                break;
            case R.id.six:
                irSender=new IrSender(v, appContext, R.id.six, 38000, "884, 884, 1742, 858, 884, 884, 884, 884, 884, 884, 884, 884, 884, 884, 884, 884, 884, 884, 858, 1716, 884, 884, 1716, 84916", irManager,activity);
                break;
            case R.id.three:
                irSender=new IrSender(v, appContext, R.id.three, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 858, 1690, 884, 806, 884, 82784", irManager,activity);
                break;
            case R.id.two:
                irSender=new IrSender(v, appContext, R.id.two, 38000, "884, 806, 1742, 832, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 858, 1664, 1742, 83148", irManager,activity);
                break;
            case R.id.zero:
                irSender=new IrSender(v, appContext, R.id.zero, 38000, "884, 806, 1716, 858, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 884, 806, 858, 82628", irManager,activity);
                break;
            default:
                // Clicks from any view whose id has no case above end here without creating or
                // sending anything.
                return;
        }
        // A new IrSender is built for each click and send is called on it once; no sender is kept
        // between clicks.
        irSender.send();
    }

    /**
     * Returns the host activity, which is null while the fragment is not attached, so each caller
     * here assumes it runs while attached.
     */
    private FragmentActivity C() { return getActivity(); }

    /**
     * Supplies the fragment's context for the dialog builder, while C supplies the activity for
     * the window, the inflater and the intent.
     */
    private Context J() { return getContext(); }
}
