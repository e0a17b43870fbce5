/*
 * Shows the activity_main1 layout and, on creation, adds a DeviceListFragment into its container_a
 * view.
 */
package lg.universal.tv.remote;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import app.pairing.DeviceListFragment;

public class MainActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main1);

        // The container_a view only exists after setContentView inflates activity_main1, so the
        // transaction must come after it.
        getSupportFragmentManager().beginTransaction().add(R.id.container_a, new DeviceListFragment()).commit();
    }
}
