package lg.universal.tv.remote.samsungtvremote;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

import app.databinding.ActivityRemoteSelectionBinding;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.samsungtvremote.ui.home.HomeFragment;

/**
 * Drawer screen of the IR remotes: HomeFragment lists them in home_frame. The remote screens hide
 * the two floating buttons while they are shown, through setVisibility.
 */
public class RemoteSelection extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityRemoteSelectionBinding binding = ActivityRemoteSelectionBinding.inflate(getLayoutInflater());
        setContentView(binding.getRoot());
        setSupportActionBar(binding.appBarRemoteSelection.toolbar);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.home_frame, new HomeFragment()).commit();
        }
    }

    /**
     * Sets fab and fag of the given activity to View.VISIBLE, INVISIBLE or GONE; an activity
     * without them is left alone.
     */
    public void setVisibility(Activity activity, int visibility) {
        View fab = activity.findViewById(R.id.fab);
        View fag = activity.findViewById(R.id.fag);
        if (fab != null) {
            fab.setVisibility(visibility);
        }
        if (fag != null) {
            fag.setVisibility(visibility);
        }
    }
}
