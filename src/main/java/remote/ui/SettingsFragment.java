/*
 * Shows a settings list and runs an action for the tapped row. onCreateView fills a seven-entry
 * string array from resources, hands it to SettingsAdapter in a LinearLayoutManager, and attaches
 * an ItemClickSupport listener that picks the action by row position. Depending on the row, an
 * action drops the current device link and opens SearchActivity, composes a support or
 * feature-request email through a chooser, shares text, or opens a fixed link; the first row only
 * shows a toast and the third does nothing. The two email helpers swallow
 * ActivityNotFoundException, openUrl reports it with a toast, and shareApp does not catch it.
 */
package remote.ui;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import remote.AdbManager;
import remote.DeviceManager;
import remote.ItemClickSupport;
import remote.RokuClient;
import remote.SamsungRemoteClient;

import lg.universal.tv.remote.R;
import lg.universal.tv.remote.activities.SearchActivity;
import lg.universal.tv.remote.utils.androidtv.AndroidTVManager;

import remote.adapters.SettingsAdapter;

public class SettingsFragment extends Fragment {

    /**
     * These fields are rebuilt on every onCreateView and used only inside it.
     */
    private RecyclerView recyclerView;
    private LinearLayoutManager layoutManager;
    private SettingsAdapter settingsAdapter;
    private String[] items;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_settings, container, false);

        recyclerView = view.findViewById(R.id.recycler_settings);

        // The index of each label must match its position branch in onItemClicked; reordering or
        // inserting items here without changing those branches runs the wrong action. A position
        // past 6 does nothing.
        items = new String[7];
        items[0] = getString(R.string.premium);
        items[1] = getString(R.string.reconnect);
        items[2] = getString(R.string.restorepurchase);
        items[3] = getString(R.string.contactus);
        items[4] = getString(R.string.requestfeature);
        items[5] = getString(R.string.shareapp);
        items[6] = getString(R.string.rateus);

        settingsAdapter = new SettingsAdapter(getContext(), items);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(settingsAdapter);

        // The position passed to onItemClicked is compared against the indices of items, so row 0
        // is the first label set above.
        ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.ItemClickListener() {
            @Override
            public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                if(position == 0) {
                    Toast.makeText(getActivity(), getString(R.string.alreadypremium), Toast.LENGTH_LONG).show();

                } else if(position == 1) {
                    //Turn off binding currently bound if any
                    if (DeviceManager.getInstance(getActivity()).isFireTv()) {
                        AdbManager.getInstance(getActivity()).disconnect();
                    } else if(DeviceManager.getInstance(getActivity()).isSamsungTv() ) {
                        SamsungRemoteClient.getInstance(getActivity()).disconnect();
                    } else if(DeviceManager.getInstance(getActivity()).isAndroidTv() ) {
                        AndroidTVManager.getInstance(getActivity()).disconnect();
                    } else if(DeviceManager.getInstance(getActivity()).isRoku() ) {
                        RokuClient.getInstance().disconnect();
                    }

                    // The if-else chain above closes at most one client, the first one whose type
                    // check matches. After that, DeviceManager's own connection is ended only if
                    // it still reports one, and SearchActivity is opened so a device can be picked
                    // again.
                    if(DeviceManager.getInstance(getActivity()).isConnected()) {
                        DeviceManager.getInstance(getActivity()).disconnect();
                    }

                    // Search for a device again
                    Intent intent = new Intent(getContext(), SearchActivity.class);
                    startActivity(intent);


                } else if(position == 2) {

                    // Restore purchase: no action

                } else if(position == 3) {

                    // Contact Us (send email)
                    sendSupportEmail();

                } else if(position == 4) {

                    // Request Feature
                    sendFeatureRequest();

                } else if(position == 5) {

                    // Share App
                    shareApp();

                } else if(position == 6) {

                    // Rate Us (Open Google Play)
                    openUrl("https://play.google.com/store/apps/details?id=example.universal.tv.remote.control");

                }

            }
        });

        return view;

    }

    /**
     * Uses ACTION_SENDTO with a bare mailto: URI so that email apps handle it, and sets a fixed
     * recipient and subject. The chooser lets the user pick the app, and a missing handler is
     * ignored with no message.
     */
    public void sendFeatureRequest() {
        try {
            Intent Email = new Intent(Intent.ACTION_SENDTO);
            Email.setData(Uri.parse("mailto:"));
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"info@remote-app.example"});
            Email.putExtra(Intent.EXTRA_SUBJECT, "UniMote Android Feature Request");
            startActivity(Intent.createChooser(Email, "Email via..."));
        } catch(ActivityNotFoundException e) {}
    }

    /**
     * Starts ACTION_VIEW directly, without a chooser, so the system resolves the link itself. When
     * no app can handle it, the user gets a toast instead of a crash.
     */
    public void openUrl(String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(i);
        } catch(ActivityNotFoundException e) {
            Toast.makeText(getActivity(), "You don't have an app installed to open this URL." , Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shares the sharetext string as plain text through a chooser titled with sharetitle. Unlike
     * the other helpers, it catches no exception.
     */
    public void shareApp() {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.sharetext));
        startActivity(Intent.createChooser(shareIntent, getString(R.string.sharetitle)));
    }

    public void sendSupportEmail() {
        try {
            // Stays null if the package lookup throws NameNotFoundException. String concatenation
            // then writes the word null into the subject, giving "(App Version: null)".
            String app_ver = null;
            try {
                // Reads the versionName of this app's own package, so the support subject names
                // the build that is installed.
                app_ver = getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionName;
            } catch (PackageManager.NameNotFoundException e) {
            }

            Intent Email = new Intent(Intent.ACTION_SENDTO);
            Email.setData(Uri.parse("mailto:"));
            Email.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@remote-app.example"});
            Email.putExtra(Intent.EXTRA_SUBJECT, "UniMote Support (App Version: " + app_ver + ")");
            startActivity(Intent.createChooser(Email, "Email via..."));
        } catch(ActivityNotFoundException e) {}
    }

}
