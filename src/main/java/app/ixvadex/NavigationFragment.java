/*
 * Runs a remote screen with the same setup, dialog and visibility pairing as the larger keypad
 * screen in this package, but with its own binding and key set. onCreateView reads the stored
 * flag, passes GONE to RemoteSelection, caches the IR service, the application context and the
 * activity in fields, optionally shows the dialog, and only then registers the keys. onClick
 * depends on those cached fields being set before any click. onPause passes VISIBLE and onResume
 * passes GONE again while the fragment is on screen.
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

import app.databinding.Remote03Binding;

import ir.IrSender;

/**
 * Remote screen with seven keys. Each click builds one IrSender with the fixed value 38095 and a
 * fixed comma-separated pattern string, then calls send once.
 */
public class NavigationFragment extends Fragment implements View.OnClickListener {

    /**
     * Valid only between onCreateView and onDestroyView, which clears it; the view returned to the
     * fragment manager is its root.
     */
    private Remote03Binding binding;
    String className;
    boolean dontShowAgain;
    Context appContext;
    Activity activity;
    /**
     * Filled from the system service lookup in onCreateView and handed unchanged to each IrSender,
     * together with the appContext and activity fields.
     */
    private ConsumerIrManager irManager;

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState
    ) {
        binding = Remote03Binding.inflate(inflater, container, false);
        View view =binding.getRoot();
        // Reads key tt from the private preferences file checkbox with a default of false, so the
        // dialog appears on each view creation until true is stored there.
        dontShowAgain = C().getSharedPreferences("checkbox", Context.MODE_PRIVATE).getBoolean("tt", false);
        // This call pairs with the one in onPause that passes VISIBLE. Change both values together.
        new RemoteSelection().setVisibility(C(), View.GONE);
        irManager = (ConsumerIrManager) C().getSystemService(Context.CONSUMER_IR_SERVICE);
        // The application context is kept beside the activity itself; onClick passes both to every
        // IrSender.
        appContext = C().getBaseContext().getApplicationContext();
        className = C().getClass().getSimpleName();
        activity = C();
        if(!dontShowAgain){
            showConfirmDialog(view);
        }
        // These seven registrations match the seven cases in onClick; an id added here without a
        // case would reach the default branch and send nothing.
        view.findViewById(R.id.Navigate_Up).setOnClickListener(this);
        view.findViewById(R.id.Previous).setOnClickListener(this);
        view.findViewById(R.id.Navigate_Down).setOnClickListener(this);
        view.findViewById(R.id.Navigate_Left).setOnClickListener(this);
        view.findViewById(R.id.Menu).setOnClickListener(this);
        view.findViewById(R.id.Navigate_Right).setOnClickListener(this);
        view.findViewById(R.id.Power).setOnClickListener(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the reference to the destroyed layout; the binding must not be used after this.
        binding = null;
    }

    /**
     * Reverses the visibility call made in onCreateView by passing VISIBLE where that call passed GONE.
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
     * Creates and shows a fresh dialog on each call, so each view creation with the flag unset
     * shows it again.
     */
    public void showConfirmDialog(View view) {
        Rect displayRectangle = new Rect();
        Window window = C().getWindow();
        // Fills the rect with the visible window area, halved by the two size lines below.
        window.getDecorView().getWindowVisibleDisplayFrame(displayRectangle);
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(J(), R.style.CustomAlertDialog);
        // Searches only the fragment's own layout for the content id; the result is used only as
        // the parent for inflating the dialog layout.
        ViewGroup viewGroups = view.findViewById(android.R.id.content);
        View dialogView = LayoutInflater.from(C()).
                inflate(R.layout.customview, viewGroups, false);
        // The cast truncates, so a visible frame 1439 wide and 2559 high gives minimum sizes of
        // 719 and 1279.
        dialogView.setMinimumWidth((int)(displayRectangle.width() * 0.5f));
        dialogView.setMinimumHeight((int)(displayRectangle.height() * 0.5f));
        dialogBuilder.setView(dialogView);
        // Created before the listeners so the No listener can capture it as a final local.
        final AlertDialog dialog = dialogBuilder.create();
        Button okButton =  dialogView.findViewById(R.id.buttonOk);
        Button noButton = dialogView.findViewById(R.id.buttonNo);
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Starts MainActivity from the host activity; dismissing is left to the No
                // listener.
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
        // This stays null only on the default path, which returns early. send is therefore
        // never called on null.
        IrSender irSender = null;
        // Every case passes 38095, a fixed pattern string and the clicked id to a new IrSender;
        // the Menu and Navigate_Down strings use 572 where the other five use 546.
        switch (v.getId()){
            case R.id.Menu:
                irSender=new IrSender(v, appContext, R.id.Menu, 38095, "8892, 4472, 572, 572, 572, 572, 572, 1638, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1638, 572, 572, 572, 572, 572, 572, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 39858", irManager,activity);
                break;
            case R.id.Navigate_Down:
                irSender=new IrSender(v, appContext, R.id.Navigate_Down, 38095, "8892, 4472, 572, 572, 572, 572, 572, 1638, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 572, 1638, 572, 572, 572, 572, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 1638, 572, 572, 572, 1638, 572, 39884", irManager,activity);
                break;
            case R.id.Navigate_Left:
                irSender=new IrSender(v, appContext, R.id.Navigate_Left, 38095, "8892, 4446, 546, 546, 546, 546, 546, 1638, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1638, 546, 1638, 546, 546, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 39884", irManager,activity);
                break;
            case R.id.Navigate_Right:
                irSender=new IrSender(v, appContext, R.id.Navigate_Right, 38095, "8892, 4446, 546, 546, 546, 546, 546, 1638, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1638, 546, 1638, 546, 546, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 546, 546, 1638, 546, 1638, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1638, 546, 546, 546, 546, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 39858", irManager,activity);
                break;
            case R.id.Navigate_Up:
                irSender=new IrSender(v, appContext, R.id.Navigate_Up, 38095, "8892, 4446, 546, 546, 546, 546, 546, 1638, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1638, 546, 1638, 546, 546, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1638, 546, 546, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 546, 546, 1638, 546, 39858", irManager,activity);
                break;
            case R.id.Power:
                irSender=new IrSender(v, appContext, R.id.Power, 38095, "8892, 4446, 546, 546, 546, 546, 546, 1664, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1664, 546, 1664, 546, 546, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 546, 546, 546, 546, 546, 546, 1664, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1664, 546, 1664, 546, 1664, 546, 546, 546, 1664, 546, 1664, 546, 1664, 546, 1664, 546, 39832", irManager,activity);
                break;
            case R.id.Previous:
                irSender=new IrSender(v, appContext, R.id.Previous, 38095, "8892, 4446, 546, 546, 546, 546, 546, 1638, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 546, 1638, 546, 1638, 546, 546, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 1638, 546, 546, 546, 1638, 546, 546, 546, 1638, 546, 1638, 546, 546, 546, 546, 546, 546, 546, 1638, 546, 546, 546, 1638, 546, 546, 546, 546, 546, 1638, 546, 1638, 546, 1638, 546, 39832", irManager,activity);
                break;
            default:
                // Ids without a case return here, so nothing is built or sent for them.
                return;
        }
        // One send per click on a freshly built sender; nothing is kept between clicks.
        irSender.send();
    }

    /**
     * The host activity, null while detached; each caller here runs during the lifecycle or on
     * view clicks while attached.
     */
    private FragmentActivity C() { return getActivity(); }

    /**
     * The fragment's context, used only for the dialog builder; C supplies the window, inflater
     * and intent source.
     */
    private Context J() { return getContext(); }
}
