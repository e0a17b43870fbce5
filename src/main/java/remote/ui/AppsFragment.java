/*
 * Shows the apps of the connected TV in a grid, choosing its behaviour by the device kind. For a
 * Roku device it fetches the app list over HTTP on port 8060, parses the XML into RokuApp entries,
 * and a click launches that channel through RokuClient. For a Fire TV it reconnects ADB, builds a
 * store catalogue from bundled XML category resources, and asks the device for its third-party
 * packages; an "APPS_LIST" broadcast then filters the catalogue into the installed list. Two
 * buttons switch the tab field between installed and store views, and both the click listener and
 * the receiver read that field.
 */
package remote.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.XmlResourceParser;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import lg.universal.tv.remote.R;

import remote.AdbManager;
import remote.DeviceManager;
import remote.ItemClickSupport;
import remote.RokuClient;
import remote.ScreenUtils;

import adapters.AppsGridAdapter;
import adapters.RokuAppsAdapter;

import models.AppListItem;
import models.CategoryItem;
import models.RokuApp;
import models.StoreApp;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AppsFragment extends Fragment {
    /**
     * Replaced as a whole by parseAppList; the Roku click listener indexes it by grid position, so
     * it must match what the adapter shows.
     */
    private ArrayList<RokuApp> rokuApps = new ArrayList<>();
    private Context context;
    private RecyclerView recyclerView;
    private RokuAppsAdapter rokuAdapter;
    private GridLayoutManager layoutManager;
    private AppsGridAdapter gridAdapter;
    /**
     * 0 means the installed tab and 1 the store tab; it picks the list that click positions index
     * and whether a new package list redraws the grid.
     */
    private int tab = 0;
    private Button myAppsButton;
    private Button storeAppsButton;

    /**
     * Replaced by appListReceiver with the StoreApp entries of storeApps that match an installed
     * package.
     */
    private ArrayList<AppListItem> installedApps = new ArrayList<>();
    /**
     * Mixes CategoryItem headers with StoreApp entries, so grid positions count header rows too;
     * click handling skips anything that is not a StoreApp.
     */
    private ArrayList<AppListItem> storeApps = new ArrayList<>();
    /**
     * Parallel to categoryXmlIds: index i pairs a header name with its XML resource, and loadItems
     * reads both by the same index, so both arrays must keep the same length and order.
     */
    private String[] categoryNames = {"Business", "Education", "Games", "Movies & TV", "Shopping", "Sports & Fitness", "Utilities"};

    private int[] categoryXmlIds = {R.xml.business, R.xml.education, R.xml.games, R.xml.moviestv, R.xml.shopping, R.xml.sportsfitness, R.xml.utilities};

    private StoreApp selectedApp = null;
    /**
     * Set in onCreateView before any adapter is built and passed to every AppsGridAdapter.
     */
    private int spanCount = 0;

    public static AppsFragment newInstance() {

        return new AppsFragment();
    }

    public void showInstalledApps ()  {
        // Builds a new adapter on each call; recyclerView and layoutManager must already be set by
        // the Fire TV branch of onCreateView.
        gridAdapter = new AppsGridAdapter(installedApps, layoutManager, spanCount);
        recyclerView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();

    }

    /**
     * Reached from the OkHttp callback, so parsing runs off the main thread and only the adapter
     * swap is posted to the UI thread.
     */
    public void parseAppList(String appList)   {

        rokuApps = new ArrayList<RokuApp>();
        try {
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();

            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            xpp.setInput(new StringReader(appList));
            // For each start tag named "app", the id attribute and the element text form one
            // entry; for example <app id="12">News</app> yields id "12" and name "News".
            while (xpp.getEventType() != XmlPullParser.END_DOCUMENT) {
                if(xpp.getEventType() == XmlPullParser.START_TAG)  {
                    if(xpp.getName().equals("app")) {
                        RokuApp rokuApp = new RokuApp();
                        String id = xpp.getAttributeValue(null, "id");
                        // nextText leaves the parser on the matching end tag, and the next() below
                        // moves past it.
                        String appName = xpp.nextText();
                        rokuApp.id = id;
                        rokuApp.name = appName;
                        rokuApps.add(rokuApp);
                    }
                }
                xpp.next();
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The field is cleared in onDetach, so it is read once into a local before the null check.
        // Without a context the list is parsed but not shown.
        Context currentContext = this.context;
        if(currentContext != null) {

            final Activity mainActivity = (Activity) currentContext;

            mainActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    rokuAdapter = new RokuAppsAdapter(C(), rokuApps);
                    recyclerView.setAdapter(rokuAdapter);
                }
            });
        }
    }

    public void showStoreApps ()  {
        // Rereads the catalogue before building the adapter, so the store tab always starts from
        // the resources.
        loadItems();
        gridAdapter = new AppsGridAdapter(storeApps, layoutManager, spanCount);
        recyclerView.setAdapter(gridAdapter);
        gridAdapter.notifyDataSetChanged();

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_channels, parent, false);
        spanCount = 2;
        // A diagonal above 6.7 inches gives three columns; a 6.1 inch phone keeps two.
        double size = ScreenUtils.getDiagonalInches(C());
        if(size > 6.7)
            spanCount = 3;
        // The Roku branch keeps the channels layout. The Fire TV branch inflates a different
        // layout. Any other device gets the channels layout with no list set up.
        if(DeviceManager.getInstance(C()).isRoku())  {
            recyclerView = view.findViewById(R.id.recycler_channels);
            layoutManager = new GridLayoutManager(J(), spanCount);
            recyclerView.setLayoutManager(layoutManager);

            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.ItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                    if (position != RecyclerView.NO_POSITION)
                        launchApp(rokuApps.get(position).id);

                }
            });
            loadRokuApps();
        } else if(DeviceManager.getInstance(C()).isFireTv()) {

            view = inflater.inflate(R.layout.fragment_apps, parent, false);
            myAppsButton = view.findViewById(R.id.btn_my_apps);
            myAppsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    showInstalledApps();
                    // Highlights the chosen tab button and clears the other.
                    myAppsButton.setBackground(getResources().getDrawable(R.drawable.firetv_back_apps_btn));
                    storeAppsButton.setBackground(getResources().getDrawable(android.R.color.transparent));
                    tab = 0;
                    // Asks for a fresh list of third-party packages; the reply arrives as the
                    // APPS_LIST broadcast handled by appListReceiver.
                    AdbManager.getInstance(C()).sendCommand("pm list packages -3\n");
                }
            });

            storeAppsButton = view.findViewById(R.id.btn_store_apps);
            storeAppsButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myAppsButton.setBackground(getResources().getDrawable(android.R.color.transparent));
                    storeAppsButton.setBackground(getResources().getDrawable(R.drawable.firetv_back_apps_btn));
                    showStoreApps();
                    tab = 1;
                }
            });

            recyclerView = view.findViewById(R.id.recycler);

            recyclerView.setRecycledViewPool(new RecyclerView.RecycledViewPool());
            recyclerView.setHasFixedSize(true);

            layoutManager = new GridLayoutManager(J(), spanCount);
            recyclerView.setLayoutManager(layoutManager);

            // Drops any existing connection first, so each view creation starts from a new
            // connect().
            if(AdbManager.getInstance(J()).isConnected()) {
                AdbManager.getInstance(J()).disconnect();
            }
            AdbManager.getInstance(J()).connect();

            // installedApps may still be empty here; it fills once the package broadcast arrives.
            showInstalledApps();

            ItemClickSupport.addTo(recyclerView).setOnItemClickListener(new ItemClickSupport.ItemClickListener() {
                @Override
                public void onItemClicked(RecyclerView recyclerView, int position, View v) {

                    if(tab == 1) {
                        // RecyclerView.NO_POSITION, given when the clicked view is no longer
                        // bound; it is ignored, as are indices out of range.
                        if (position == RecyclerView.NO_POSITION) {

                        } else if (position < 0 || position >= storeApps.size()) {

                        } else {
                            // Category header rows are CategoryItem entries and are ignored on
                            // click.
                            if (storeApps.get(position) instanceof StoreApp) {

                                // Opens the app's Amazon Appstore page on the device
                                AdbManager.getInstance(C()).sendCommand(
                                        "am start -a android.intent.action.VIEW -d " +
                                                "amzn://apps/android?asin=" + ((StoreApp) storeApps.get(position)).asin + "\n");

                                // Switches the bottom navigation to the remote screen once the
                                // Appstore page has been opened.
                                BottomNavigationView bottomNavigation = C().findViewById(R.id.bottom_view);

                                bottomNavigation.setSelectedItemId(R.id.remote);


                            }
                        }
                    } else {
                        if (position == RecyclerView.NO_POSITION) {

                        } else if (position < 0 || position >= installedApps.size()) {

                        } else {
                            // appListReceiver fills installedApps only with StoreApp entries, so
                            // this check passes for every item in range.
                            if (installedApps.get(position) instanceof StoreApp) {

                                AdbManager.getInstance(C()).sendCommand(
                                        "am start -a android.intent.action.VIEW -d " +
                                                "amzn://apps/android?asin=" + ((StoreApp) installedApps.get(position)).asin + "\n");

                                BottomNavigationView bottomNavigation = C().findViewById(R.id.bottom_view);

                                bottomNavigation.setSelectedItemId(R.id.remote);

                            }
                        }
                    }

                }
            });

            // storeApps must be filled before the package list comes back, because appListReceiver
            // filters this list.
            loadItems();

            AdbManager.getInstance(C()).sendCommand("pm list packages -3\n");
            // Registered only in the Fire TV branch, which is why onDestroy unregisters it under
            // the same device check.
            C().registerReceiver(appListReceiver, new IntentFilter("APPS_LIST"));

        }

        return view;

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Frees the image memory cache that the grid adapters filled.
        com.bumptech.glide.Glide.get(J()).clearMemory();
        if(DeviceManager.getInstance(C()).isFireTv()) {
            C().unregisterReceiver(appListReceiver);
            AdbManager.getInstance(J()).release();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // parseAppList reads this field and skips the UI update once it is null.
        context = null;

    }

    public void launchApp(String appId)  {

        // With no device the address is null; a null or empty address means no launch request is
        // sent.
        String address = DeviceManager.getInstance(C()).getDevice() == null
                ? null : DeviceManager.getInstance(C()).getDevice().getIpAddress();

        if(DeviceManager.getInstance(C()).getDevice() == null ||
                address == null || address.length() == 0) {

        } else {
            RokuClient.getInstance().launchChannel(address, appId);
        }
    }
    public void loadRokuApps()   {

        String address = DeviceManager.getInstance(C()).getDevice() == null
                ? null : DeviceManager.getInstance(C()).getDevice().getIpAddress();

        // Without a device nothing is requested and no message is shown, unlike the empty-address
        // case below.
        if(DeviceManager.getInstance(C()).getDevice() == null)
            return;

        if(address != null && address.length() > 0) {
            // API 21 and newer use OkHttp; older versions go through RequestTask.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                OkHttpClient client = new OkHttpClient();
                client.newCall(new Request.Builder()
                        .url("http://" + address + ":8060/query/apps").build())
                        .enqueue(new Callback() {
                            @Override
                            public void onResponse(Call call, Response response) throws IOException {
                                ResponseBody body = response.body();

                                // Error responses are ignored; together with the empty onFailure,
                                // a failed request leaves the current list on screen.
                                if (response.isSuccessful()) {

                                    final String appList = body.string();
                                    parseAppList(appList);
                                }

                            }

                            @Override
                            public void onFailure(Call call, IOException e) {

                            }
                        });

            } else {

                new RequestTask().execute("http://" + address + ":8060/query/apps");
            }

        } else {
            // Shown when a device exists but has no usable address.
            Toast.makeText(J(), getString(R.string.noroku), Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Rebuilds storeApps by reading the resources in array order, with each category's header
     * followed by that category's apps.
     */
    public void loadItems() {

        // Called from onCreateView and again for the store tab, so the list is read anew each time.
        storeApps.clear();
        try {
            for (int i = 0; i < categoryXmlIds.length; i++) {
                CategoryItem category = new CategoryItem();
                category.name = categoryNames[i];
                storeApps.add(category);
                XmlResourceParser parser = getResources().getXml(categoryXmlIds[i]);
                while (parser.next() != XmlPullParser.END_DOCUMENT) {
                    // Each <app> element becomes a StoreApp with its name, asin, packageName and
                    // icon attributes; any attribute not present stays null.
                    if (parser.getEventType() == XmlPullParser.START_TAG && parser.getName().equals("app")) {
                        StoreApp app = new StoreApp();
                        app.name = parser.getAttributeValue(null, "name");
                        app.asin = parser.getAttributeValue(null, "asin");
                        app.packageName = parser.getAttributeValue(null, "packageName");
                        app.icon = parser.getAttributeValue(null, "icon");
                        storeApps.add(app);
                    }
                }
                // Closes each resource parser once its document is read; an exception skips this
                // close and ends the whole load, keeping the entries added so far.
                parser.close();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * onPostExecute runs on the main thread and passes a result to parseAppList only when it is
     * not empty.
     */
    public class RequestTask extends AsyncTask<String, String, String> {
        RequestTask() {
        }

        @Override
        public String doInBackground(String... uri) {

            return "";

        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            if(result.length() > 0) {
                parseAppList(result);
            }
        }
    }


    // Keeps the store apps whose package appears in the device's list of installed packages
    BroadcastReceiver appListReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context ctxt, Intent intent) {
            // Strips every "package:" prefix and splits the reply into lines; "package:com.a.b"
            // becomes "com.a.b".
            ArrayList<AppListItem> apps = new ArrayList<AppListItem>();
            String packageList = intent.getExtras().getString("apps");
            packageList = packageList.replace("package:", "");
            String[] lines = packageList.split("\n");
            // The result follows catalogue order and not the device's order.
            for(AppListItem item : storeApps) {
                if(item instanceof StoreApp) {
                    for (String line : lines) {
                        line = line.replace(" ", "");
                        // This is a substring test, so a packageName of "com.a" also matches the
                        // line "com.a.b".
                        if (line.contains(((StoreApp) item).packageName)) {
                            // One app can match several lines, so it is added only once.
                            if(!apps.contains(item))
                                apps.add(item);
                        }
                    }
                }
            }

            installedApps = apps;
            // On the store tab the new list is kept and shown the next time the installed tab is
            // chosen.
            if(tab == 0)
                showInstalledApps();
        }
    };


    /**
     * Returns getActivity(), which is null while the fragment is not attached.
     */
    private FragmentActivity C() { return getActivity(); }
    /**
     * Returns getContext(), which is null while the fragment is not attached.
     */
    private Context J() { return getContext(); }
}
