/*
 * Shows a grid of exhibits and campaigns chosen by which beacons are near the device, plus a
 * slide-out menu. AltBeacon ranging maps each beacon to a sensor ID and collects the IDs in
 * scanningSensorList. A Handler runnable fires every Config.CYCLE_TIME and hands each batch to
 * beaconValidation, which keeps a five-cycle window of batches and calls getGridData whenever the
 * set of present sensors grows or a window closes. The server's answer then either draws the
 * tiles, jumps to a single-exhibit screen, or falls back to the dashboard. The flags isScanned,
 * isNavigated, isPause and ispause are shared by the lifecycle methods, the runnable and the
 * network callbacks, and they gate this chain.
 */
package com.talrato.aerospace_museum.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.adapters.ExhibitGridAdapter;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.CampaignItem;
import com.talrato.aerospace_museum.models.items.LocationItem;
import com.talrato.aerospace_museum.models.items.SensorItem;
import com.talrato.aerospace_museum.models.pojo.request.GridDataRequest;
import com.talrato.aerospace_museum.models.pojo.response.AvailableOffersResponse;
import com.talrato.aerospace_museum.models.pojo.response.GridDataResponse;
import com.talrato.aerospace_museum.tools.Config;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.ExpandableHeightGridView;
import com.talrato.aerospace_museum.tools.GPSTracker1;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;
import com.talrato.aerospace_museum.ui.controllers.SlideHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.MonitorNotifier;
import org.altbeacon.beacon.RangeNotifier;
import org.altbeacon.beacon.Region;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements BeaconConsumer so that the BeaconManager bound in onCreate calls
 * onBeaconServiceConnect once its scanning service is connected; ranging starts only from there.
 */
public class CollisionActivity extends Activity implements BeaconConsumer {
    public static Boolean back = false;
    ExhibitGridAdapter adapter;
    ExpandableHeightGridView grid_view, campaigngrid_view;
    TextView availableoffers_textview,home_textview, logout_textview, campaigns_title, userprofile_textview, favorite_textview, collision_heading, selfie_textview, dashboard_textview, plugin_txtview, business_title;
    LinearLayout availableoffers_layout, availableoffers_sepLayout, businessDyn_layout, campaigndyn_layout, campaignsLayout, logout_layout, logout_seplayout, userprofile_layout, userprofile_seperator, dashboard_layout, home_layout,
            plugin_separator, favorite_layout, plugin_layout, fav_seplayout, selfie_layout, selfie_sepLayout, live_layout;
    ImageView menuIcon, live_image, live_inactive, menu_ads_img, filter_icon;
    SlideHolder mSlideHolder;
    Context mContext = this;
    ConnectionDetector cd;
    /**
     * Request code sent with the system prompt that asks the user to turn Bluetooth on in
     * onCreate.
     */
    private static final int REQUEST_ENABLE_BT = 1234;
    private BluetoothAdapter mBTAdapter;
    /**
     * business_names gathers the names of newly seen exhibit sensors, joined with ", ", until the
     * next approach alert empties it. sensor_ids starts as the bracket-stripped ID string restored
     * from preferences, and getGridData stores it under "sensorid_str".
     */
    String sensor_ids = "", user_id = "", company_id = "", device_id = "", business_names = "", menu_ads, menu_ads_link;
    PrefManager prefManager;
    RelativeLayout thinkproxilogo_layout;
    SingleTonMethods singleTonMethods;
    List<GridDataResponse.ExhibitDataBean> exhibitDataBeans;
    List<GridDataResponse.CampaignsDataBean> campaignsDataBeen;

    private ArrayList<String> sensorIDList2 = new ArrayList<>();
    private ArrayList<String> sensorIDList3 = new ArrayList<>();
    private ArrayList<String> sensorIDList4 = new ArrayList<>();
    private ArrayList<String> sensorIDList5 = new ArrayList<>();
    /**
     * Sensor IDs mapped from beacons ranged since the last cycle, each added once by the range
     * callback. The runnable passes this list to beaconValidation and then clears it, which starts
     * the next batch.
     */
    private ArrayList<String> scanningSensorList = new ArrayList<>();
    /**
     * Which of the five window slots (0 to 4) the next batch goes into. beaconValidation steps it
     * by one after each batch and sets it back to 0 after slot 4, which is also when stale sensors
     * are pruned.
     */
    int scanningcount = 0;
    private ArrayList<String> scanCycle1 = new ArrayList<>();
    private ArrayList<String> scanCycle2 = new ArrayList<>();
    private ArrayList<String> scanCycle3 = new ArrayList<>();
    private ArrayList<String> scanCycle4 = new ArrayList<>();
    private ArrayList<String> scanCycle5 = new ArrayList<>();
    private ArrayList<ArrayList<String>> scanCycleList = new ArrayList<>();
    LinearLayout layout;
    /**
     * The runnable runs on the main looper, because the Handler is created in onCreate. It
     * re-posts itself, so one chain runs from onCreate until onDestroy removes it.
     */
    Handler handler;
    Runnable runnable;

    /**
     * ispause is true while a getGridData request is in flight. isNavigated blocks further grid
     * requests and approach alerts: onStop and the automatic jump to the dashboard set it, and
     * onResume clears it.
     */
    Boolean ispause = false, isNavigated = false;
    Boolean isInternetPresent = false;
    /**
     * Gate for the runnable. It is set just before a batch is validated and cleared again by
     * beaconValidation and by both getGridData callbacks, so a tick that finds it set only
     * re-posts itself.
     */
    boolean isScanned = false;
    private ArrayList<String> sensorIDList1 = new ArrayList<>();
    /**
     * The running set of sensors treated as present. It is seeded from the "lastSensorIds"
     * preference, grows whenever a batch brings an unknown ID, and is pruned after every fifth
     * batch. Its toString without brackets, such as "12, 15", is the ID string sent to the server.
     */
    private ArrayList<String> validSensorIdsList = new ArrayList<>();
    /**
     * Sensors already named in an approach alert. This class only ever adds to it, so each sensor
     * is announced at most once while this activity instance lives.
     */
    ArrayList<String> detectedSensorIdsList = new ArrayList<>();
    /**
     * Union of sensor IDs seen for display. It is seeded in onCreate and extended by viewUI, which
     * turns it into the sensor_ids string.
     */
    private ArrayList<String> viewingList = new ArrayList<>();
    /**
     * Five slots, slot k holding the batch from cycle k of the current window. The pruning step
     * after slot 4 counts, for each sensor, how many slots lack it.
     */
    private ArrayList<ArrayList<String>> validSenorsArrayList = new ArrayList<>();
    Location lastLocation;
    /**
     * isPause is set by onStop and cleared by onResume. While it is set, a single-exhibit grid
     * answer does not open the exhibit screen.
     */
    Boolean isscanning = false, isPause = false;
    /**
     * Saved locations that have usable coordinates, built once in onCreate from the preference
     * list.
     */
    ArrayList<LocationItem> locationItems = new ArrayList<>();
    ArrayList<SensorItem> sensorItems = new ArrayList<>();
    double longitude, latitude;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    ArrayList<String> sensorid_arr, sensortype_arr;
    protected LocationManager locationManager;
    LocationListener gpslistner;
    boolean isbeaconscanning = false, isgpsscanning = false;
    /**
     * Inputs to the live indicator. Both must be true for onlineModeValidation to show the
     * animated icon.
     */
    Boolean livemode_loc = false, livemode_bluetooth = false;
    boolean onCall = false;
    int times=1;
    /**
     * Buffer for the beacons of one range callback. It is emptied at the end of every callback, so
     * nothing carries over between callbacks.
     */
    List<Beacon> mList = new ArrayList<>();
    BeaconManager beaconManager;
    /**
     * Recomputes the live indicator when the Bluetooth adapter reaches STATE_ON or STATE_OFF. The
     * turning-on and turning-off states are ignored, so the icon changes only once the switch is
     * complete.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            final String action = intent.getAction();
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                switch (state) {
                    case BluetoothAdapter.STATE_OFF:
                        onlineModeValidation();
                        break;
                    case BluetoothAdapter.STATE_TURNING_OFF:
                        break;
                    case BluetoothAdapter.STATE_ON:
                        onlineModeValidation();
                        break;
                    case BluetoothAdapter.STATE_TURNING_ON:
                        break;
                }
            }
        }
    };
    ArrayList<String> tempCID;
    Boolean isInBackground = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The manager is shared across the application. It is fetched before setContentView
        // because everything after it in onCreate depends on it.
        beaconManager = BeaconManager.getInstanceForApplication(this);
        setContentView(R.layout.collision_layout);
        try {
            // Adds a parser so that ranged beacons expose the three identifiers read through
            // getId1, getId2 and getId3 in the range callback. bind then connects the scan
            // service, which later calls onBeaconServiceConnect.
            beaconManager
                    .getBeaconParsers()
                    .add(new BeaconParser()
                            .setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
            beaconManager.bind(this);
            // Time between scans and scan length come from Config. On API levels above Marshmallow
            // the separate NOUGAT values replace them.
            long scanTime = Config.TIMEBETWEENSCANS, scanPeriod = Config.TIMESCANPERIOD;


            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                scanTime = Config.NOUGAT_TIMEBETWEENSCANS;
                scanPeriod = Config.NOUGAT_TIMESCANPERIOD;
            }
            // The foreground and background periods get the same values, so the scan rhythm and
            // the batch size per cycle do not change when the screen goes to the background.
            beaconManager.setForegroundBetweenScanPeriod(scanTime);
            beaconManager.setForegroundScanPeriod(scanPeriod);
            beaconManager.setBackgroundBetweenScanPeriod(scanTime);
            beaconManager.setBackgroundScanPeriod(scanPeriod);
            business_title = (TextView) findViewById(R.id.business);
            campaigns_title = (TextView) findViewById(R.id.campaigns_title);
            collision_heading = (TextView) findViewById(R.id.collision_heading);
            menu_ads_img = (ImageView) findViewById(R.id.menu_ads_img);
            filter_icon = (ImageView) findViewById(R.id.filter_icon);
            grid_view = (ExpandableHeightGridView) findViewById(R.id.grid_view);
            campaigngrid_view = (ExpandableHeightGridView) findViewById(R.id.campaigngrid_view);
            thinkproxilogo_layout = (RelativeLayout) findViewById(R.id.thinkproxilogo_layout);
            menuIcon = (ImageView) findViewById(R.id.menuicon);
            logout_textview = (TextView) findViewById(R.id.logout_textview);
            userprofile_textview = (TextView) findViewById(R.id.userprofile_textview);
            availableoffers_textview = (TextView) findViewById(R.id.availableoffers_textview);
            favorite_textview = (TextView) findViewById(R.id.favorite_textview);
            selfie_textview = (TextView) findViewById(R.id.selfie_textview);
            dashboard_textview = (TextView) findViewById(R.id.dashboard_textview);
            plugin_txtview = (TextView) findViewById(R.id.plugin_txtview);
            home_textview = (TextView) findViewById(R.id.home_textview);
            home_layout = (LinearLayout) findViewById(R.id.home_layout);
            live_image = (ImageView) findViewById(R.id.live_image);
            live_inactive = (ImageView) findViewById(R.id.live_inactive);
            live_layout = (LinearLayout) findViewById(R.id.live_layout);
            plugin_layout = (LinearLayout) findViewById(R.id.plugin_layout);
            mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
            userprofile_seperator = (LinearLayout) findViewById(R.id.userprofile_seperator);
            logout_seplayout = (LinearLayout) findViewById(R.id.logout_seplayout);
            plugin_separator = (LinearLayout) findViewById(R.id.plugin_separator);
            fav_seplayout = (LinearLayout) findViewById(R.id.fav_seplayout);
            favorite_layout = (LinearLayout) findViewById(R.id.favorite_layout);
            userprofile_layout = (LinearLayout) findViewById(R.id.userprofile_layout);
            logout_layout = (LinearLayout) findViewById(R.id.logout_layout);
            selfie_layout = (LinearLayout) findViewById(R.id.selfie_layout);
            selfie_sepLayout = (LinearLayout) findViewById(R.id.selfie_sepLayout);
            availableoffers_layout = (LinearLayout) findViewById(R.id.availableoffers_layout);
            availableoffers_sepLayout = (LinearLayout) findViewById(R.id.availableoffers_sepLayout);
            businessDyn_layout = (LinearLayout) findViewById(R.id.businessitems_layout);
            campaigndyn_layout = (LinearLayout) findViewById(R.id.campaigndyn_layout);
            campaignsLayout = (LinearLayout) findViewById(R.id.campaignsLayout);
            dashboard_layout = (LinearLayout) findViewById(R.id.dashboard_layout);
            singleTonMethods = new SingleTonMethods(mContext);
            prefManager = new PrefManager(mContext);
            sensorid_arr = new ArrayList<>();
            sensortype_arr = new ArrayList<>();
            try {
                // A side-menu ad is shown only when its image address is neither empty nor a
                // single space; otherwise the ad view is hidden straight away.
                menu_ads = prefManager.getString("sidemenu_ads");
                menu_ads_link = prefManager.getString("menu_ads_link");
                if (menu_ads != null && !menu_ads.equals("") && !menu_ads.equals(" ")) {
                    // the ad's address is checked off the main thread (network access there throws)
                    new AsyncTask<Void, Void, Boolean>() {
                        @Override
                        protected Boolean doInBackground(Void... params) {
                            return isOnlineMenu(mContext);
                        }

                        @Override
                        protected void onPostExecute(Boolean online) {
                            // The probe can finish after the activity is gone. The isDestroyed
                            // check keeps Glide from loading into a destroyed activity's view, and
                            // a failed probe hides the ad.
                            if (online && !isDestroyed()) {
                                menu_ads_img.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(menu_ads).into(menu_ads_img);
                            } else {
                                menu_ads_img.setVisibility(View.GONE);
                            }
                        }
                    }.execute();
                } else {
                    menu_ads_img.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            // The tap does nothing unless a non-blank link is stored. Otherwise it closes the menu
            // and opens that link in WebViewActivity under the "link" extra.
            menu_ads_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (menu_ads_link != null && !menu_ads_link.equals("") && !menu_ads_link.equals(" ")) {
                        mSlideHolder.toggle();
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("link", menu_ads_link);
                        startActivity(intent);
                    }
                }
            });
            // Tapping the logo area closes the menu and opens the info screen.
            thinkproxilogo_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSlideHolder.toggle();
                    Intent i = new Intent(mContext, Talrato_companyinfo.class);
                    startActivity(i);
                }
            });
            scanCycleList.add(scanCycle1);
            scanCycleList.add(scanCycle2);
            scanCycleList.add(scanCycle3);
            scanCycleList.add(scanCycle4);
            scanCycleList.add(scanCycle5);
            // Fills all five slots up front so that beaconValidation can call set(k, ...) on
            // indexes 0 to 4 without going out of bounds.
            validSenorsArrayList.add(sensorIDList1);
            validSenorsArrayList.add(sensorIDList2);
            validSenorsArrayList.add(sensorIDList3);
            validSenorsArrayList.add(sensorIDList4);
            validSenorsArrayList.add(sensorIDList5);
            handler = new Handler();
            // Each tick either validates the collected batch or, while isScanned is still set,
            // just re-posts itself. beaconValidation re-posts the runnable at the end of its own
            // work, so there is always exactly one pending tick.
            runnable = new Runnable() {
                @Override
                public void run() {
                    if (!isScanned) {
                        isScanned = true;
                        beaconValidation(scanningSensorList);
                        // The batch is cleared only after beaconValidation has copied it into its
                        // slot, so the copy survives and the next cycle starts empty.
                        scanningSensorList.clear();
                    } else {
                        handler.postDelayed(runnable, Config.CYCLE_TIME);
                    }
                }
            };
            // First tick, one Config.CYCLE_TIME after creation. Before that, the range callback
            // only fills scanningSensorList.
            handler.postDelayed(runnable, Config.CYCLE_TIME);


            user_id = prefManager.getUserId();
            // A null or single-space user ID is treated as a logged-out user, so later requests
            // send "".
            if (user_id == null || user_id.equals(" ")) {
                user_id = "";
            }

            device_id = prefManager.getDeviceRegId();
            // Every grid and offers request sends this fixed company ID.
            company_id = "1";
            try {
                // Example: a stored "[12, 15]" becomes "12, 15", splits into "12" and " 15", and
                // after trimming seeds validSensorIdsList with 12 and 15. Empty pieces are
                // skipped, so a stored " " adds nothing.
                sensor_ids = prefManager.getString("lastSensorIds").replace("[", "").replace("]", "");
                String[] values;
                values = sensor_ids.split(",");
                validSensorIdsList.clear();
                for (int i = 0; i < values.length; i++) {
                    String sensorid = values[i].trim();
                    if (!sensorid.isEmpty()) {
                        validSensorIdsList.add(sensorid);
                    }
                }
                // viewingList takes the trimmed pieces without the emptiness check. A stored " "
                // is not empty, so it adds one "" entry.
                if (!sensor_ids.isEmpty()) {
                    for (int i = 0; i < values.length; i++) {
                        viewingList.add(values[i].trim());
                    }
                }
            } catch (Exception e) {
                Log.d("Exc", e.toString());
            }
            // Asks the server for the grid of the restored sensors straight away, before any
            // beacon is ranged. With nothing stored, the request carries an empty ID string.
            getGridData(sensor_ids);
        } catch (Exception e) {
            // Any failure during setup is shown to the user as a short toast with the exception
            // text.
            Toast.makeText(getApplicationContext(), e.toString(), Toast.LENGTH_SHORT).show();
        }
        // Applied outside the try, so it relies on the views having been found before any failure
        // inside it.
        Typeface myfont = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        business_title.setTypeface(myfont);
        campaigns_title.setTypeface(myfont);
        collision_heading.setTypeface(myfont);
        logout_textview.setTypeface(myfont, Typeface.BOLD);
        userprofile_textview.setTypeface(myfont, Typeface.BOLD);
        favorite_textview.setTypeface(myfont, Typeface.BOLD);
        availableoffers_textview.setTypeface(myfont, Typeface.BOLD);
        selfie_textview.setTypeface(myfont, Typeface.BOLD);
        dashboard_textview.setTypeface(myfont, Typeface.BOLD);
        plugin_txtview.setTypeface(myfont, Typeface.BOLD);
        home_textview.setTypeface(myfont, Typeface.BOLD);
        //locationItems
        try {
            // Entries missing a latitude or longitude, or holding "" or "0" for one, are skipped.
            // A missing range becomes 0. A value that will not parse ends the whole loop through
            // the catch, and entries already added stay.
            for (int i = 0; i < prefManager.getLocationsList().size(); i++) {
                Boolean isCheck = false;
                Double latitude, longitude;
                int gpsrange;
                if (prefManager.getLocationsList().get(i).getLatitude() != null && !prefManager.getLocationsList().get(i).getLatitude().equals("0") && !prefManager.getLocationsList().get(i).getLatitude().equals("")) {
                    latitude = Double.parseDouble(prefManager.getLocationsList().get(i).getLatitude());
                } else {
                    isCheck = true;
                    latitude = 0.0;
                }
                if (prefManager.getLocationsList().get(i).getLongitude() != null && !prefManager.getLocationsList().get(i).getLongitude().equals("0") && !prefManager.getLocationsList().get(i).getLongitude().equals("")) {
                    longitude = Double.parseDouble(prefManager.getLocationsList().get(i).getLongitude());
                } else {
                    isCheck = true;
                    longitude = 0.0;
                }
                if (prefManager.getLocationsList().get(i).getGps_range() != null && !prefManager.getLocationsList().get(i).getGps_range().equals("0") && !prefManager.getLocationsList().get(i).getGps_range().equals("")) {
                    gpsrange = Integer.parseInt(prefManager.getLocationsList().get(i).getGps_range());
                } else {
                    gpsrange = 0;
                }
                if (isCheck == false) {
                    String sensorid = prefManager.getLocationsList().get(i).getSensor_id();
                    LocationItem item = new LocationItem(latitude, longitude, gpsrange, sensorid);
                    locationItems.add(item);
                }
            }
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
        Log.d("locitems", locationItems.toString());
        try {
            // If Bluetooth is off, the system dialog asks the user to enable it. The indicator is
            // computed right away and again by mReceiver when the adapter finishes switching.
            mBTAdapter = BluetoothAdapter.getDefaultAdapter();
            if (!mBTAdapter.isEnabled()) {
                Intent enableBTIntent = new Intent(
                        BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
            }
            onlineModeValidation();
            IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
            // The receiver is registered here and unregistered in onDestroy, so it covers the
            // whole life of the activity.
            registerReceiver(mReceiver, filter);
            dashboard_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mSlideHolder.toggle();
                        // Closes this screen before opening the dashboard, so back from the
                        // dashboard does not return here.
                        finish();
                        Intent dashboard = new Intent(mContext, DashBoardActivity.class);
                        startActivity(dashboard);
                    } catch (Exception e) {

                    }
                }
            });
            selfie_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSlideHolder.toggle();
                    Intent intent = new Intent(mContext, SelfieActivity.class);
                    startActivity(intent);
                }
            });
            // Besides toggling the menu, each tap sets which entries are visible. With an empty
            // user ID, only the plugin (login) entry shows among these. Otherwise profile,
            // favourites, logout and offers show and plugin is hidden. Selfie is hidden in both
            // cases.
            menuIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mSlideHolder.toggle();
                        if (prefManager.getUserId().equals("")) {
                            userprofile_layout.setVisibility(View.GONE);
                            userprofile_seperator.setVisibility(View.GONE);
                            favorite_layout.setVisibility(View.GONE);
                            fav_seplayout.setVisibility(View.GONE);
                            logout_layout.setVisibility(View.GONE);
                            logout_seplayout.setVisibility(View.GONE);
                            plugin_layout.setVisibility(View.VISIBLE);
                            plugin_separator.setVisibility(View.VISIBLE);
                            availableoffers_layout.setVisibility(View.GONE);
                            availableoffers_sepLayout.setVisibility(View.GONE);
                            selfie_layout.setVisibility(View.GONE);
                            selfie_sepLayout.setVisibility(View.GONE);
                        } else {

                            availableoffers_layout.setVisibility(View.VISIBLE);
                            availableoffers_sepLayout.setVisibility(View.VISIBLE);
                            userprofile_layout.setVisibility(View.VISIBLE);
                            userprofile_seperator.setVisibility(View.VISIBLE);
                            favorite_layout.setVisibility(View.VISIBLE);
                            fav_seplayout.setVisibility(View.VISIBLE);
                            logout_layout.setVisibility(View.VISIBLE);
                            logout_seplayout.setVisibility(View.VISIBLE);
                            plugin_layout.setVisibility(View.GONE);
                            plugin_separator.setVisibility(View.GONE);
                            selfie_layout.setVisibility(View.GONE);
                            selfie_sepLayout.setVisibility(View.GONE);
                        }
                    } catch (Exception e) {
                        Log.d("Exc", e.toString());
                    }
                }
            });

            filter_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                }
            });

            userprofile_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mSlideHolder.toggle();
                        Intent i = new Intent(mContext, UserProfileActivity.class);
                        startActivity(i);
                    } catch (Exception e) {
                        Log.d("Exc", e.toString());
                    }
                }
            });

            availableoffers_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mSlideHolder.toggle();
                        getAvailableOffers();
                    } catch (Exception e) {
                        Log.d("Exc", e.toString());
                    }
                }
            });
            logout_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mSlideHolder.toggle();
                        // The dialog ignores the back key (not cancelable) but closes on a touch
                        // outside it.
                        final Dialog log_dialogg = new Dialog(mContext);
                        log_dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        log_dialogg.setCancelable(false);
                        log_dialogg.setCanceledOnTouchOutside(true);
                        log_dialogg.setContentView(R.layout.logout_dialog);
                        log_dialogg.show();
                        Button yesButton=(Button)log_dialogg.findViewById(R.id.yesbutton);
                        Button nobutton=(Button)log_dialogg.findViewById(R.id.nobutton);
                        TextView confirm_text=(TextView)log_dialogg.findViewById(R.id.confirm_text);
                        Typeface myfont = Typeface.createFromAsset(getAssets(),"fonts/arial.ttf");
                        yesButton.setTypeface(myfont);
                        nobutton.setTypeface(myfont);
                        confirm_text.setTypeface(myfont);
                        confirm_text.setText(getResources().getString(R.string.logoutConfirmation));
                        // Clears the stored user ID first, then starts the splash screen on a
                        // cleared stack, sends the task to the back and ends the process, so no
                        // screen of the old session keeps running.
                        yesButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                prefManager.setUserId("");
                                Intent intent = new Intent(mContext, SplashActivity.class);
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                startActivity(intent);
                                moveTaskToBack(true);
                                android.os.Process.killProcess(android.os.Process.myPid());
                                System.exit(1);
                            }
                        });
                        nobutton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                log_dialogg.dismiss();
                            }
                        });

                    } catch (Exception e) {
                        Log.d("exc", e.toString());
                    }
                }
            });

            // Resets the stored sensor state. Setting "lastSensorIds" to a single space means the
            // next onCreate restores no valid sensors and sends " " as its first grid request.
            home_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    mSlideHolder.toggle();
                    prefManager.setString("sensorid_str", "");
                    startScan();
                    prefManager.setString("lastSensorIds"," ");
                }
            });
            // Checks connectivity before asking for the user's offers, and shows the no-internet
            // alert when there is none.
            availableoffers_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mSlideHolder.toggle();
                        cd = new ConnectionDetector(getApplicationContext());
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            getAvailableOffers();
                        } else {
                            singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                        }
                    } catch (Exception e) {
                        Log.d("Exc", e.toString());
                    }
                }
            });
            favorite_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        mSlideHolder.toggle();
                        Intent fav = new Intent(mContext, FavoritesActivityScan.class);
                        // An empty "from" extra tells the favourites screen nothing about where it
                        // was opened from.
                        fav.putExtra("from", "");
                        startActivity(fav);
                    } catch (Exception e) {
                        Log.d("Exc", e.toString());
                    }
                }
            });
            plugin_layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Opens the login screen, reached through the plugin entry that the menu shows
                    // only to logged-out users.
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    mSlideHolder.toggle();
                }
            });
        } catch (Exception e) {
            Log.d("EXc", e.toString());
        }
        // Reads which location providers are enabled into isGPSEnabled and isNetworkEnabled.
        checkLocation();
    }

    /**
     * Sets the live indicator. It shows the animated icon when Bluetooth is enabled and location
     * counts as available, and the inactive icon otherwise. Any exception, such as a missing
     * Bluetooth adapter, is swallowed and leaves the indicator unchanged.
     */
    public void onlineModeValidation() {
        try {
            // Location is checked only when the release string is exactly "6.0". Every other
            // release counts as having location.
            if (Build.VERSION.RELEASE.equals("6.0")) {
                livemode_loc = new GPSTracker1(mContext).canGetLocation();
            } else {
                livemode_loc = true;
            }
            livemode_bluetooth = mBTAdapter.isEnabled();
            if (livemode_bluetooth && livemode_loc) {
                live_layout.setVisibility(View.VISIBLE);
                live_inactive.setVisibility(View.GONE);
                // DiskCacheStrategy.ALL keeps the decoded animation cached, so every Bluetooth
                // state change that calls this reuses it.
                Glide.with(mContext).load(R.drawable.live_icon_gif).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(live_image);
            } else {
                live_layout.setVisibility(View.GONE);
                live_inactive.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Returns the last known location. The network provider is tried first, and GPS only if the
     * network gave nothing. The result is null when both providers are off, permission is missing,
     * neither has a fix, or an exception occurs. The latitude and longitude fields are updated
     * whenever a fix is found.
     */
    public Location getLocation() {
        Location location = null;
        try {
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            if (!isGPSEnabled && !isNetworkEnabled) {
            } else {
                this.canGetLocation = true;
                if (isNetworkEnabled) {
                    // Returns null when neither fine nor coarse location permission is granted,
                    // before any update request that would throw.
                    if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                        return null;
                    }
                    // Registers for updates every 1000 ms with no minimum distance. The immediate
                    // result still comes only from getLastKnownLocation.
                    locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000, 0, gpslistner);
                    Log.d("Network", "Network");
                    if (locationManager != null) {
                        location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                        if (location != null) {
                            latitude = location.getLatitude();
                            longitude = location.getLongitude();
                        }
                    }
                }
                // GPS is consulted only when it is enabled and the network step produced no
                // location.
                if (isGPSEnabled) {
                    if (location == null) {
                        locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 1000, 0, gpslistner);
                        Log.d("GPS Enabled", "GPS Enabled");
                        if (locationManager != null) {
                            location = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
                            if (location != null) {
                                latitude = location.getLatitude();
                                longitude = location.getLongitude();
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return location;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            beaconManager.unbind(this);
            if (gpslistner != null) {
                locationManager.removeUpdates(gpslistner);
            }
            handler.removeCallbacks(runnable);
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
            }
            System.gc();
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Stores one batch in slot scanningcount. Any ID not yet in validSensorIdsList is appended and
     * triggers a grid request for the whole set, unless isNavigated. Each call ends by clearing
     * isScanned and posting the next tick. The fifth call (slot 4) also prunes sensors and then
     * always requests the grid, or goes to the dashboard when nothing is left.
     */
    public void beaconValidation(ArrayList<String> array) {
        try {
            if (scanningcount == 0) {
                Boolean isadd1 = false;
                if (array.size() > 0) {
                    for (int a = 0; a < array.size(); a++) {
                        String sid1 = array.get(a).trim();
                        // IDs are compared after trimming, so " 12" and "12" count as the same
                        // sensor.
                        if (!validSensorIdsList.contains(sid1)) {
                            validSensorIdsList.add(sid1);
                            isadd1 = true;
                        }
                    }
                    // addAll copies the IDs, because the caller clears the passed list right after
                    // this returns. An empty batch simply empties the slot.
                    if (array.size() > 0) {
                        sensorIDList1.clear();
                        sensorIDList1.addAll(array);
                        validSenorsArrayList.set(0, sensorIDList1);
                    } else {
                        sensorIDList1.clear();
                        validSenorsArrayList.set(0, sensorIDList1);
                    }
                } else if (array.size() == 0) {
                    sensorIDList1.clear();
                    validSenorsArrayList.set(0, sensorIDList1);
                }
                if (isadd1) {
                    // Example: a set holding 12 and 15 prints as "[12, 15]" and is sent as "12,
                    // 15".
                    String array1 = validSensorIdsList.toString();
                    if (array1.contains("[")) {
                        array1 = array1.replace("[", "");
                    }
                    if (array1.contains("]")) {
                        array1 = array1.replace("]", "");
                    }
                    // While the screen is stopped or has already navigated away, the set is still
                    // updated but no request is sent.
                    if (!isNavigated) {
                        getGridData(array1);
                    }
                }
                // Moves to the next slot and reopens the gate. The tick posted here handles the
                // next batch.
                scanningcount = scanningcount + 1;
                isScanned = false;
                handler.postDelayed(runnable, Config.CYCLE_TIME);
            } else if (scanningcount == 1) {
                Boolean isadd1 = false;
                if (array.size() > 0) {
                    for (int a = 0; a < array.size(); a++) {
                        String sid1 = array.get(a).trim();
                        if (!validSensorIdsList.contains(sid1)) {
                            validSensorIdsList.add(sid1);
                            isadd1 = true;
                        }
                    }
                    if (array.size() > 0) {
                        sensorIDList2.clear();
                        sensorIDList2.addAll(array);
                        validSenorsArrayList.set(1, sensorIDList2);
                    } else {
                        sensorIDList2.clear();
                        validSenorsArrayList.set(1, sensorIDList2);
                    }
                } else if (array.size() == 0) {
                    sensorIDList2.clear();
                    validSenorsArrayList.set(1, sensorIDList2);
                }
                if (isadd1) {
                    String array1 = validSensorIdsList.toString();
                    if (array1.contains("[")) {
                        array1 = array1.replace("[", "");
                    }
                    if (array1.contains("]")) {
                        array1 = array1.replace("]", "");
                    }
                    if (!isNavigated) {
                        getGridData(array1);
                    }
                }
                scanningcount = scanningcount + 1;
                isScanned = false;
                handler.postDelayed(runnable, Config.CYCLE_TIME);
            } else if (scanningcount == 2) {
                Boolean isadd1 = false;
                if (array.size() > 0) {
                    for (int a = 0; a < array.size(); a++) {
                        String sid1 = array.get(a).trim();
                        if (!validSensorIdsList.contains(sid1)) {
                            validSensorIdsList.add(sid1);
                            isadd1 = true;
                        }
                    }
                    if (array.size() > 0) {
                        sensorIDList3.clear();
                        sensorIDList3.addAll(array);
                        validSenorsArrayList.set(2, sensorIDList3);
                    } else {
                        sensorIDList3.clear();
                        validSenorsArrayList.set(2, sensorIDList3);
                    }
                } else if (array.size() == 0) {
                    sensorIDList3.clear();
                    validSenorsArrayList.set(2, sensorIDList3);
                }
                if (isadd1) {
                    String array1 = validSensorIdsList.toString();
                    if (array1.contains("[")) {
                        array1 = array1.replace("[", "");
                    }
                    if (array1.contains("]")) {
                        array1 = array1.replace("]", "");
                    }
                    if (!isNavigated) {
                        getGridData(array1);
                    }
                }
                scanningcount = scanningcount + 1;
                isScanned = false;
                handler.postDelayed(runnable, Config.CYCLE_TIME);
            } else if (scanningcount == 3) {
                Boolean isadd1 = false;
                if (array.size() > 0) {
                    for (int a = 0; a < array.size(); a++) {
                        String sid1 = array.get(a).trim();
                        if (!validSensorIdsList.contains(sid1)) {
                            validSensorIdsList.add(sid1);
                            isadd1 = true;
                        }
                    }
                    if (array.size() > 0) {
                        sensorIDList4.clear();
                        sensorIDList4.addAll(array);
                        validSenorsArrayList.set(3, sensorIDList4);
                    } else {
                        sensorIDList4.clear();
                        validSenorsArrayList.set(3, sensorIDList4);
                    }
                } else if (array.size() == 0) {
                    sensorIDList4.clear();
                    validSenorsArrayList.set(3, sensorIDList4);
                }
                if (isadd1) {
                    String array1 = validSensorIdsList.toString();
                    if (array1.contains("[")) {
                        array1 = array1.replace("[", "");
                    }
                    if (array1.contains("]")) {
                        array1 = array1.replace("]", "");
                    }
                    if (!isNavigated) {
                        getGridData(array1);
                    }
                }
                scanningcount = scanningcount + 1;
                isScanned = false;
                handler.postDelayed(runnable, Config.CYCLE_TIME);
            } else if (scanningcount == 4) {
                Boolean isadd = false;
                if (array.size() > 0) {
                    for (int a = 0; a < array.size(); a++) {
                        String sid1 = array.get(a).trim();
                        if (!validSensorIdsList.contains(sid1)) {
                            validSensorIdsList.add(sid1);
                            isadd = true;
                        }
                    }
                    if (array.size() > 0) {
                        sensorIDList5.clear();
                        sensorIDList5.addAll(array);
                        validSenorsArrayList.set(4, sensorIDList5);
                    } else {
                        sensorIDList5.clear();
                        validSenorsArrayList.set(4, sensorIDList5);
                    }
                } else if (array.size() == 0) {
                    sensorIDList5.clear();
                    validSenorsArrayList.set(4, sensorIDList5);
                }
                // drop sensors that were missing in at least four of the five scan cycles
                for (int i = 0; i < validSensorIdsList.size(); i++) {
                    // Example: a sensor present only in the slot-2 batch is absent from the other
                    // four slots and is removed. A sensor seen in slots 1 and 4 misses only three
                    // and stays. An empty slot counts as a miss for every sensor, and i-- keeps
                    // the loop from skipping the entry that moves into the removed index.
                    String sid = validSensorIdsList.get(i);
                    int control = 0;
                    for (int j = 0; j < validSenorsArrayList.size(); j++) {
                        ArrayList<String> temp = validSenorsArrayList.get(j);
                        if (temp.size() > 0) {
                            if (temp.contains(sid)) {
                            } else {
                                control = control + 1;
                                if (control >= 4) {
                                    validSensorIdsList.remove(i);
                                    i--;
                                    break;
                                }
                            }
                        } else {
                            control = control + 1;
                            if (control >= 4) {
                                validSensorIdsList.remove(i);
                                i--;
                                break;
                            }
                        }
                    }
                }
                // After pruning, the grid is refreshed for the remaining set even when no new
                // sensor arrived, so tiles for removed sensors disappear.
                if (isadd) {
                    String array1 = validSensorIdsList.toString();
                    if (array1.contains("[")) {
                        array1 = array1.replace("[", "");
                    }
                    if (array1.contains("]")) {
                        array1 = array1.replace("]", "");
                    }
                    if (!isNavigated) {
                        getGridData(array1);
                    }
                } else if (validSensorIdsList != null && !validSensorIdsList.isEmpty() && validSensorIdsList.size() != 0 || isNavigated) {
                    String array1 = validSensorIdsList.toString();
                    if (array1.contains("[")) {
                        array1 = array1.replace("[", "");
                    }
                    if (array1.contains("]")) {
                        array1 = array1.replace("]", "");
                    }
                    if (!isNavigated) {
                        getGridData(array1);
                    }
                } else {
                    // Every sensor has been pruned and the screen is active. The stored IDs are
                    // cleared so a new instance starts empty, and the user is sent to the
                    // dashboard. isNavigated keeps later ticks of this instance from requesting
                    // grids.
                    isNavigated = true;
                    prefManager.setString("lastSensorIds", "");
                    Intent i = new Intent(mContext, DashBoardActivity.class);
                    startActivity(i);
                    finish();
                }
                // Closes the window. The next batch overwrites slot 0, so the five slots always
                // hold the latest five batches.
                scanningcount = 0;
                isScanned = false;
                handler.postDelayed(runnable, Config.CYCLE_TIME);
            }
        } catch (Exception e) {
            Log.d("EXc", e.toString());
        }

    }

    /**
     * Only records whether the GPS and network providers are enabled. Both branches of the check
     * are empty, so it has no other effect.
     */
    public void checkLocation() {
        try {
            locationManager = (LocationManager) mContext.getSystemService(LOCATION_SERVICE);
            // getting GPS status
            isGPSEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
            // getting network status
            isNetworkEnabled = locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
            if (!isGPSEnabled && !isNetworkEnabled) {
            } else {
            }
        } catch (Exception e) {
            Log.d("Ex", e.toString());
        }
    }

    /**
     * Haversine great-circle distance. The radius is in miles, and the result is converted to
     * meters. Example: two points one degree of latitude apart give c ≈ 0.017453 rad, 3958.75 ×
     * 0.017453 ≈ 69.09 miles, times 1609.344 ≈ 111,190 meters.
     */
    private double distance(double lat1, double lon1, double lat2, double lon2) {
        double earthRadius = 3958.75;
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lon2 - lon1);
        double sindLat = Math.sin(dLat / 2);
        double sindLng = Math.sin(dLng / 2);
        double a = Math.pow(sindLat, 2) + Math.pow(sindLng, 2)
                * Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2));
        double c = 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
        double dist = earthRadius * c;
        double meterConversion = 1609.344;
        return dist * meterConversion;
    }

    /**
     * Merges the given IDs into viewingList without duplicates, then rebuilds sensor_ids from it.
     * Example: viewingList holding 12 and 15 gives "12, 15". A null array only rebuilds the
     * string.
     */
    private void viewUI(ArrayList<String> array) {
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                String s = array.get(i);
                if (!viewingList.contains(s)) {
                    viewingList.add(s);
                }
            }
        }
        String s1 = viewingList.toString();
        if (s1.contains("[")) {
            s1 = s1.replace("[", "");
        }
        if (s1.contains("]")) {
            sensor_ids = s1.replace("]", "");
        }
        String value = prefManager.getString("sensorid_str");
        if (!ispause) {
            sensor_ids.equals(value);
        }
    }

    /**
     * Refreshes the user ID and clears the pause and navigation flags, so beacon cycles may again
     * request grids, alert and navigate. Then it reads a location and reports the resume to
     * SingleTonMethods.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user_id = prefManager.getUserId();
        if (user_id == null || user_id.equals(" ")) {
            user_id = "";
        }
        isInBackground = false;
        isPause = false;
        isNavigated = false;
        startScan();
        Location location = getLocation();
        singleTonMethods.onResumed(true);
        try {

            Boolean isUpdate = false;
            // The first resume stores whatever getLocation returned, possibly null. On later
            // resumes a null location throws during the comparison, which is logged and leaves
            // lastLocation as it was.
            if (lastLocation == null) {
                isUpdate = true;
                lastLocation = location;
            } else {
                if (location.getLongitude() == lastLocation.getLongitude() && location.getLongitude() == lastLocation.getLatitude()) {
                } else {
                    isUpdate = true;
                    lastLocation = location;
                }
            }
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }

    /**
     * Marks the screen as in the background. The handler chain keeps ticking; what stops requests
     * is the isNavigated flag that onStop sets.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            stopScan();
            isscanning = false;
            isInBackground = true;
        } catch (Exception e) {

        }
    }

    /**
     * Beyond onPause, sets isPause so a single-exhibit answer does not open a screen, and
     * isNavigated so beaconValidation sends no grid requests and does not jump to the dashboard
     * while stopped.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
            stopScan();
            isPause = true;
            isscanning = false;
            isInBackground = true;
            isNavigated = true;
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }

    /**
     * Only raises the isscanning flag. Beacon ranging itself runs from onBeaconServiceConnect
     * until onDestroy unbinds.
     */
    private void startScan() {
        try {
            isscanning = true;
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }

    private void stopScan() {
        try {
            isscanning = false;
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Re-reads provider states when the user returns, in case location was switched on or off
     * meanwhile.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        checkLocation();
    }

    /**
     * Fetches the user's offers for the fixed company. Retrofit runs the callback on the main
     * thread, so it may show dialogs directly.
     */
    public void getAvailableOffers() {
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AvailableOffersResponse> responseCall = apiInterface.getAvailableOffers(company_id, user_id);
        responseCall.enqueue(new Callback<AvailableOffersResponse>() {
            @Override
            public void onResponse(Call<AvailableOffersResponse> call, Response<AvailableOffersResponse> response) {
                if (response.code() == 200) {
                    AvailableOffersResponse availableOffersResponse = response.body();
                    if (availableOffersResponse != null) {
                        // The status is compared case-insensitively. Any other status, such as an
                        // error status in a 200 reply, shows nothing at all.
                        if (availableOffersResponse.getStatus().toLowerCase().equals("campaigns_success")) {
                            if (availableOffersResponse.getData().size() > 0) {
                                ArrayList<CampaignItem> arrayList = availableOffersResponse.getData();
                                if (arrayList.size() > 0) {
                                    singleTonMethods.showMyOffers(arrayList, user_id, "offer");
                                }
                            } else {
                                singleTonMethods.alert(getString(R.string.noOfferavailable), true);
                            }
                        }
                    }
                } else if (response.code() == 0) {
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                } else {
                    singleTonMethods.alert(getString(R.string.serverError), true);
                }
            }

            @Override
            public void onFailure(Call<AvailableOffersResponse> call, Throwable t) {
                singleTonMethods.alert(getString(R.string.serverError), true);
            }
        });
    }

    //------------------------------Dynamic Business Layout Adding-----------------------------------

    public void DynamicBusinessLayout(final List<GridDataResponse.ExhibitDataBean> businessList) {
        // Rebuilds the exhibit tiles from scratch. Items are taken in pairs, one row per pair. The
        // loop body advances i past the second item, and the for-step then moves on to the next
        // even index. A list of exactly two gets its own branch.
        businessDyn_layout.removeAllViews();
        int listsize = businessList.size();
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        float density = mContext.getResources().getDisplayMetrics().density;
        int dp = 20;
        // Example at density 3.0 on a 1080 px wide screen: 20 dp becomes (int)(60.5) = 60 px, so
        // width = 1020 and each half tile is 510 × 510 px. The 40 dp caption is 120 px high, and
        // the title bar is 50 dp = 150 px.
        int pixels = (int) (dp * density + 0.5f);
        width = width - pixels;
        int imgWidth = (width / 2);
        int imgheight = (width / 2);
        int dph = 40;
        int pixelsh = (int) (dph * density + 0.5f);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, 0);
        int another = 50;
        int pixelsn = (int) (another * density + 0.5f);
        LinearLayout.LayoutParams linearParams1 = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pixelsn);
        linearParams1.setMargins(0, 0, 0, 0);
        businessDyn_layout.setLayoutParams(linearParams);
        business_title.setLayoutParams(linearParams1);
        // With exactly two items, each tile gets the full usable width. The first sits in a row of
        // its own, and the second is added straight to businessDyn_layout, so the two are stacked
        // rather than side by side.
        if (listsize == 2) {
            for (int i = 0; i < listsize; i++) {
                try {
                    LinearLayout.LayoutParams linearwidth = new LinearLayout.LayoutParams(width, pixelsh);
                    // The negative top margin equal to the caption height pulls the caption up
                    // over the bottom of the image, so the text lies on the picture.
                    linearwidth.setMargins(1, -pixelsh, 1, 0);
                    LinearLayout.LayoutParams linearheight = new LinearLayout.LayoutParams(imgWidth, imgheight);
                    LinearLayout.LayoutParams linearimgwidths = new LinearLayout.LayoutParams(imgWidth, imgheight);
                    linearimgwidths.setMargins(1, 0, 1, 0);
                    LinearLayout.LayoutParams linearlayouts = new LinearLayout.LayoutParams(width, imgheight);
                    linearlayouts.setMargins(0, 1, 0, 0);
                    LinearLayout.LayoutParams imglayout = new LinearLayout.LayoutParams(width, imgheight);
                    imglayout.setMargins(1, 0, 1, 0);
                    LinearLayout.LayoutParams textlayoutheight = new LinearLayout.LayoutParams(imgWidth, pixelsh);
                    textlayoutheight.setMargins(0, -pixelsh, 0, 0);
                    // Even indexes start a new row. Odd items are never reached by the for-step,
                    // because each even pass consumes its partner.
                    if (i == 0 || i % 2 == 0) {
                        LinearLayout horizontallayout = new LinearLayout(getApplicationContext());
                        horizontallayout.setOrientation(LinearLayout.HORIZONTAL);
                        horizontallayout.setLayoutParams(linearlayouts);
                        LinearLayout vertical_layout = new LinearLayout(getApplicationContext());
                        vertical_layout.setOrientation(LinearLayout.VERTICAL);
                        vertical_layout.setLayoutParams(linearimgwidths);
                        vertical_layout.setGravity(Gravity.CENTER_VERTICAL);
                        // The tile's ID is its list index. The click handler reads it back with
                        // getId to find the exhibit it stands for.
                        vertical_layout.setId(i);
                        ImageView imgview = new ImageView(mContext);
                        imgview.setLayoutParams(linearheight);
                        imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                        TextView txtview = new TextView(getApplicationContext());
                        txtview.setLayoutParams(textlayoutheight);
                        txtview.setMaxLines(1);
                        txtview.setTextSize(15);
                        txtview.setPadding(5, 0, 5, 0);
                        txtview.setBackgroundColor(getResources().getColor(R.color.collision_transparent));
                        txtview.setText(businessList.get(i).getTitle());
                        txtview.setGravity(Gravity.CENTER);
                        txtview.setTextColor(getResources().getColor(R.color.white));
                        txtview.setId(i);
                        txtview.setTypeface(typeface);
                        // Connectivity is checked at tap time. Only when online does the tap open
                        // the exhibit screen with the item's sensor ID, exhibit ID and "grid" as
                        // origin.
                        vertical_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cd = new ConnectionDetector(getApplicationContext());
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    int id = vertical_layout.getId();
                                    Intent i = new Intent(mContext, BusinessNoDetectionActivity.class);
                                    i.putExtra("sensorIds", businessList.get(id).getSensor_id());
                                    i.putExtra("Exhibitid", businessList.get(id).getExhibit_id());
                                    i.putExtra("from", "grid");
                                    startActivity(i);
                                } else {
                                    singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                }

                            }
                        });

                        vertical_layout.setLayoutParams(linearlayouts);
                        imgview.setLayoutParams(imglayout);
                        txtview.setLayoutParams(linearwidth);
                        Glide.with(mContext).load(businessList.get(i).getImage()).placeholder(R.drawable.imageplaceholder).into(imgview);
                        vertical_layout.addView(imgview);// image
                        vertical_layout.addView(txtview);// text
                        horizontallayout.addView(vertical_layout);// vertical layout
                        businessDyn_layout.addView(horizontallayout);
                        // Consumes the partner item. The bounds check that follows skips it when
                        // the list has ended.
                        i = i + 1;
                        if (i <= listsize - 1) {
                            LinearLayout vertical_layout1 = new LinearLayout(getApplicationContext());
                            LinearLayout.LayoutParams linearlayouts1 = new LinearLayout.LayoutParams(imgWidth, imgheight);
                            linearlayouts1.setMargins(1, 0, 1, 10);
                            vertical_layout1.setOrientation(LinearLayout.VERTICAL);
                            vertical_layout1.setLayoutParams(linearlayouts1);
                            vertical_layout1.setGravity(Gravity.CENTER_VERTICAL);
                            vertical_layout1.setId(i);
                            ImageView imgview1 = new ImageView(mContext);
                            imgview1.setLayoutParams(linearlayouts1);
                            imgview1.setScaleType(ImageView.ScaleType.FIT_XY);
                            Glide.with(mContext).load(businessList.get(i).getImage()).placeholder(R.drawable.imageplaceholder).into(imgview1);
                            TextView txtview1 = new TextView(getApplicationContext());
                            txtview1.setLayoutParams(textlayoutheight);
                            txtview1.setMaxLines(1);
                            txtview1.setTextSize(15);
                            txtview1.setPadding(5, 0, 5, 0);
                            txtview1.setBackgroundColor(getResources().getColor(R.color.collision_transparent));
                            txtview1.setGravity(Gravity.CENTER);
                            txtview1.setText(businessList.get(i).getTitle());
                            txtview1.setTextColor(getResources().getColor(R.color.white));
                            txtview1.setId(i);
                            txtview1.setTypeface(typeface);
                            vertical_layout1.setLayoutParams(linearlayouts);
                            imgview1.setLayoutParams(imglayout);
                            txtview1.setLayoutParams(linearwidth);
                            vertical_layout1.addView(imgview1);
                            vertical_layout1.addView(txtview1);
                            // The second tile goes directly into the outer column with full-width
                            // parameters, not into the row created for the first.
                            businessDyn_layout.addView(vertical_layout1);
                            vertical_layout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cd = new ConnectionDetector(getApplicationContext());
                                    isInternetPresent = cd.isConnectingToInternet();
                                    if (isInternetPresent) {
                                        int id = vertical_layout1.getId();
                                        Intent i = new Intent(mContext, BusinessNoDetectionActivity.class);
                                        i.putExtra("sensorIds", businessList.get(id).getSensor_id());
                                        i.putExtra("Exhibitid", businessList.get(id).getExhibit_id());
                                        i.putExtra("from", "grid");
                                        startActivity(i);
                                    } else {
                                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                    }
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    Log.d("Exc", e.toString());
                }
            }
        } else {
            // General case: pairs of half-width thumbnail tiles share a row. With an odd count,
            // the last item gets a full-width tile with its full image. Example with three items:
            // 0 and 1 form a row, and 2 is full width. A single item is full width.
            for (int i = 0; i < listsize; i++) {
                try {
                    LinearLayout.LayoutParams linearwidth = new LinearLayout.LayoutParams(width, pixelsh);
                    linearwidth.setMargins(1, -pixelsh, 1, 0);
                    LinearLayout.LayoutParams linearheight = new LinearLayout.LayoutParams(imgWidth, imgheight);
                    LinearLayout.LayoutParams linearimgwidth = new LinearLayout.LayoutParams(imgWidth, imgheight);
                    linearimgwidth.setMargins(1, 0, 1, 0);
                    LinearLayout.LayoutParams linearlayout = new LinearLayout.LayoutParams(width, imgheight);
                    linearlayout.setMargins(0, 1, 0, 0);
                    LinearLayout.LayoutParams imglayout = new LinearLayout.LayoutParams(width, imgheight);
                    imglayout.setMargins(1, 0, 1, 0);
                    LinearLayout.LayoutParams linearlayout_height = new LinearLayout.LayoutParams(imgWidth, pixelsh);
                    linearlayout_height.setMargins(0, -pixelsh, 0, 0);
                    LinearLayout horizontallayout;
                    LinearLayout vertical_layout;
                    ImageView imgview;
                    TextView txtview;
                    if (i == 0 || i % 2 == 0) {
                        horizontallayout = new LinearLayout(getApplicationContext());
                        horizontallayout.setOrientation(LinearLayout.HORIZONTAL);
                        horizontallayout.setLayoutParams(linearlayout);
                        vertical_layout = new LinearLayout(getApplicationContext());
                        vertical_layout.setOrientation(LinearLayout.VERTICAL);
                        vertical_layout.setLayoutParams(linearimgwidth);
                        vertical_layout.setGravity(Gravity.CENTER_VERTICAL);
                        vertical_layout.setId(i);
                        imgview = new ImageView(mContext);
                        imgview.setLayoutParams(linearheight);
                        imgview.setScaleType(ImageView.ScaleType.FIT_XY);
                        txtview = new TextView(getApplicationContext());
                        txtview.setLayoutParams(linearlayout_height);
                        txtview.setMaxLines(1);
                        txtview.setTextSize(15);
                        txtview.setPadding(5, 0, 5, 0);
                        txtview.setBackgroundColor(getResources().getColor(R.color.collision_transparent));
                        txtview.setText(businessList.get(i).getTitle());
                        txtview.setGravity(Gravity.CENTER);
                        txtview.setTextColor(getResources().getColor(R.color.white));
                        txtview.setId(i);
                        txtview.setTypeface(typeface);
                        vertical_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cd = new ConnectionDetector(getApplicationContext());
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    int id = vertical_layout.getId();
                                    Intent i = new Intent(mContext, BusinessNoDetectionActivity.class);
                                    i.putExtra("sensorIds", businessList.get(id).getSensor_id());
                                    i.putExtra("Exhibitid", businessList.get(id).getExhibit_id());
                                    i.putExtra("from", "grid");
                                    startActivity(i);
                                } else {
                                    singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                }
                            }
                        });
                        // This item is the last one and has no partner, so its tile spans the
                        // whole width, loads the full image rather than the thumbnail, and its row
                        // is added at once.
                        if (i == (listsize - 1)) {
                            linearheight = new LinearLayout.LayoutParams(width, imgheight);
                            imglayout.setMargins(1, 0, 1, 10);
                            vertical_layout.setLayoutParams(linearheight);
                            imgview.setLayoutParams(linearheight);
                            txtview.setLayoutParams(linearwidth);
                            Glide.with(mContext).load(businessList.get(i).getImage()).placeholder(R.drawable.imageplaceholder).into(imgview);
                            vertical_layout.addView(imgview);// image
                            vertical_layout.addView(txtview);// text
                            horizontallayout.addView(vertical_layout);// vertical layout
                            businessDyn_layout.addView(horizontallayout);
                        } else if (i < (listsize - 1)) {
                            Glide.with(mContext).load(businessList.get(i).getThumbnail_image()).placeholder(R.drawable.loading).into(imgview);
                            vertical_layout.addView(imgview);// image
                            vertical_layout.addView(txtview);// text
                            horizontallayout.addView(vertical_layout);// vertical layout
                        }
                        i = i + 1;
                        if (i <= listsize - 1) {
                            LinearLayout vertical_layout2 = new LinearLayout(getApplicationContext());
                            LinearLayout.LayoutParams linearlayout1 = new LinearLayout.LayoutParams(imgWidth, imgheight);
                            linearlayout1.setMargins(1, 0, 1, 10);
                            vertical_layout2.setOrientation(LinearLayout.VERTICAL);
                            vertical_layout2.setLayoutParams(linearlayout1);
                            vertical_layout2.setGravity(Gravity.CENTER_VERTICAL);
                            vertical_layout2.setId(i);
                            ImageView imgview1 = new ImageView(mContext);
                            imgview1.setLayoutParams(linearlayout1);
                            imgview1.setScaleType(ImageView.ScaleType.FIT_XY);
                            // Half tiles load the thumbnail with the loading placeholder.
                            // Full-width tiles use the full image.
                            Glide.with(mContext).load(businessList.get(i).getThumbnail_image()).placeholder(R.drawable.loading).into(imgview1);
                            TextView txtview1 = new TextView(getApplicationContext());
                            txtview1.setLayoutParams(linearlayout_height);
                            txtview1.setMaxLines(1);
                            txtview1.setTextSize(15);
                            txtview1.setPadding(5, 0, 5, 0);
                            txtview1.setBackgroundColor(getResources().getColor(R.color.collision_transparent));
                            txtview1.setGravity(Gravity.CENTER);
                            txtview1.setText(businessList.get(i).getTitle());
                            txtview1.setTextColor(getResources().getColor(R.color.white));
                            txtview1.setId(i);
                            txtview1.setTypeface(typeface);
                            vertical_layout2.addView(imgview1);
                            vertical_layout2.addView(txtview1);
                            horizontallayout.addView(vertical_layout2);
                            // Adding the row here, after both tiles are in it, is what places the
                            // pair on screen.
                            businessDyn_layout.addView(horizontallayout);
                            vertical_layout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cd = new ConnectionDetector(getApplicationContext());
                                    isInternetPresent = cd.isConnectingToInternet();
                                    if (isInternetPresent) {
                                        int ids = vertical_layout2.getId();
                                        Intent i = new Intent(mContext, BusinessNoDetectionActivity.class);
                                        i.putExtra("sensorIds", businessList.get(ids).getSensor_id());
                                        i.putExtra("Exhibitid", businessList.get(ids).getExhibit_id());
                                        i.putExtra("from", "grid");
                                        startActivity(i);
                                    } else {
                                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                    }
                                }
                            });
                        }

                    }
                } catch (Exception e) {
                    Log.d("Exc", e.toString());
                }
            }
        }
    }

    //------------------------------Dynamic Campaigns Layout Adding-----------------------------------

    public void DynamicCampaignsLayout(final List<GridDataResponse.CampaignsDataBean> campaignsList) {
        // Rebuilds the campaign tiles with the same pairing scheme as the exhibit grid. Every tile
        // shows the same local campaign icon, centred at 100 × 100 px on a header-coloured
        // background, and tapping one hands the campaign's sensor ID to SingleTonMethods.
        campaigndyn_layout.removeAllViews();
        int listsize = campaignsList.size();
        Display display = this.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x;
        int bannerwidth, margin = 6;
        float density = mContext.getResources().getDisplayMetrics().density;
        int dp = 20;
        int pixels = (int) (dp * density + 0.5f);
        width = width - pixels;
        // Example at density 3.0 on a 1080 px wide screen: width = 1020, each half tile is 1020 /
        // 2 − 6 = 504 px square, and a full-width banner is 1014 px.
        int imgWidth = ((width / 2) - margin);
        int imgheight = ((width / 2) - margin);
        bannerwidth = width - margin;
        int dph = 40;
        int pixelsh = (int) (dph * density + 0.5f);
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        final LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        linearParams.setMargins(0, 0, 0, 0);
        campaigndyn_layout.setLayoutParams(linearParams);
        // The image source is always this drawable, never an address from the campaign data.
        Integer id = R.drawable.campaignicon;

        // With exactly two campaigns, the second tile is added straight to campaigndyn_layout at
        // full width, below the first.
        if (listsize == 2) {
            for (int i = 0; i < listsize; i++) {
                try {
                    LinearLayout.LayoutParams linearwidth = new LinearLayout.LayoutParams(bannerwidth, pixelsh);
                    linearwidth.setMargins(1, -pixelsh, 0, 0);
                    LinearLayout.LayoutParams linearheight = new LinearLayout.LayoutParams(imgWidth, imgheight);
                    LinearLayout.LayoutParams linearimgwidth = new LinearLayout.LayoutParams(imgWidth, imgheight);
                    linearimgwidth.setMargins(1, 0, 0, 0);
                    // Fixed pixel size, so the icon does not scale with screen density.
                    // CENTER_INSIDE keeps it unstretched within its tile.
                    LinearLayout.LayoutParams imgresize = new LinearLayout.LayoutParams(100, 100);
                    LinearLayout.LayoutParams linearlayout = new LinearLayout.LayoutParams(bannerwidth, imgheight);
                    linearlayout.setMargins(0, 1, 0, 0);
                    LinearLayout.LayoutParams imglayout = new LinearLayout.LayoutParams(bannerwidth, imgheight);
                    imglayout.setMargins(1, 0, 0, 0);
                    LinearLayout.LayoutParams linearlayout_height = new LinearLayout.LayoutParams(imgWidth, pixelsh);
                    linearlayout_height.setMargins(0, -pixelsh, 0, 0);
                    if (i == 0 || i % 2 == 0) {
                        LinearLayout horizontallayout = new LinearLayout(getApplicationContext());
                        horizontallayout.setOrientation(LinearLayout.HORIZONTAL);
                        horizontallayout.setLayoutParams(linearlayout);
                        LinearLayout vertical_layout = new LinearLayout(getApplicationContext());
                        vertical_layout.setOrientation(LinearLayout.VERTICAL);
                        vertical_layout.setLayoutParams(linearimgwidth);
                        vertical_layout.setGravity(Gravity.CENTER_VERTICAL);
                        vertical_layout.setBackgroundColor(getResources().getColor(R.color.header_color));
                        vertical_layout.setId(i);
                        LinearLayout imgvertical_layout = new LinearLayout(getApplicationContext());
                        imgvertical_layout.setOrientation(LinearLayout.VERTICAL);
                        imgvertical_layout.setLayoutParams(linearheight);
                        imgvertical_layout.setGravity(Gravity.CENTER);
                        ImageView imgview = new ImageView(mContext);
                        imgview.setLayoutParams(imgresize);
                        imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        TextView txtview = new TextView(getApplicationContext());
                        txtview.setLayoutParams(linearlayout_height);
                        txtview.setMaxLines(1);
                        txtview.setTextSize(15);
                        txtview.setPadding(5, 0, 5, 0);
                        txtview.setText(campaignsList.get(i).getTitle());
                        txtview.setGravity(Gravity.CENTER);
                        txtview.setTextColor(getResources().getColor(R.color.white));
                        txtview.setId(i);
                        txtview.setTypeface(typeface);
                        vertical_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cd = new ConnectionDetector(getApplicationContext());
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    int ids = vertical_layout.getId();
                                    // Connectivity is checked at tap time. Only when online is the
                                    // campaign's sensor ID passed on for its campaign content.
                                    singleTonMethods.campaignsService(campaignsList.get(ids).getSensor_id());
                                } else {
                                    singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                }
                            }
                        });
                        vertical_layout.setLayoutParams(linearlayout);
                        imgvertical_layout.setLayoutParams(imglayout);
                        txtview.setLayoutParams(linearwidth);
                        Glide.with(mContext).load(id).placeholder(R.drawable.campaignicon).into(imgview);
                        imgvertical_layout.addView(imgview);
                        vertical_layout.addView(imgvertical_layout);// image
                        vertical_layout.addView(txtview);// text
                        horizontallayout.addView(vertical_layout);// vertical layout
                        campaigndyn_layout.addView(horizontallayout);
                        i = i + 1;
                        if (i <= listsize - 1) {
                            LinearLayout vertical_layout1 = new LinearLayout(getApplicationContext());
                            vertical_layout1.setOrientation(LinearLayout.VERTICAL);
                            vertical_layout1.setLayoutParams(linearimgwidth);
                            vertical_layout1.setGravity(Gravity.CENTER_VERTICAL);
                            vertical_layout1.setBackgroundColor(getResources().getColor(R.color.header_color));
                            vertical_layout1.setId(i);
                            LinearLayout imgvertical_layout1 = new LinearLayout(getApplicationContext());
                            imgvertical_layout1.setOrientation(LinearLayout.VERTICAL);
                            imgvertical_layout1.setLayoutParams(linearheight);
                            imgvertical_layout1.setGravity(Gravity.CENTER);
                            ImageView imgview1 = new ImageView(mContext);
                            imgview1.setLayoutParams(imgresize);
                            imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            Glide.with(mContext).load(id).placeholder(R.drawable.campaignicon).into(imgview1);
                            TextView txtview1 = new TextView(getApplicationContext());
                            txtview1.setLayoutParams(linearlayout_height);
                            txtview1.setMaxLines(1);
                            txtview1.setTextSize(15);
                            txtview1.setPadding(5, 0, 5, 0);
                            txtview1.setGravity(Gravity.CENTER);
                            txtview1.setText(campaignsList.get(i).getTitle());
                            txtview1.setTextColor(getResources().getColor(R.color.white));
                            txtview1.setId(i);
                            txtview1.setTypeface(typeface);
                            vertical_layout1.setLayoutParams(linearlayout);
                            imgvertical_layout1.setLayoutParams(imglayout);
                            txtview1.setLayoutParams(linearwidth);
                            imgvertical_layout1.addView(imgview1);
                            vertical_layout1.addView(imgvertical_layout1);
                            vertical_layout1.addView(txtview1);
                            campaigndyn_layout.addView(vertical_layout1);
                            vertical_layout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cd = new ConnectionDetector(getApplicationContext());
                                    isInternetPresent = cd.isConnectingToInternet();
                                    if (isInternetPresent) {
                                        int ids = vertical_layout1.getId();
                                        singleTonMethods.campaignsService(campaignsList.get(ids).getSensor_id());
                                    } else {
                                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.d("Exc", e.toString());
                }
            }
        } else {
            for (int i = 0; i < listsize; i++) {
                try {
                    LinearLayout.LayoutParams linearwidth = new LinearLayout.LayoutParams(bannerwidth, pixelsh);
                    linearwidth.setMargins(1, -pixelsh, 1, 0);
                    LinearLayout.LayoutParams linearheight = new LinearLayout.LayoutParams(imgWidth, imgheight);
                    LinearLayout.LayoutParams linearimgwidth = new LinearLayout.LayoutParams(imgWidth, imgheight);
                    LinearLayout.LayoutParams imgresize = new LinearLayout.LayoutParams(100, 100);
                    linearimgwidth.setMargins(1, 0, 1, 0);
                    LinearLayout.LayoutParams linearlayout = new LinearLayout.LayoutParams(bannerwidth, imgheight);
                    linearlayout.setMargins(0, 1, 0, 0);
                    LinearLayout.LayoutParams imglayout = new LinearLayout.LayoutParams(bannerwidth, imgheight);
                    imglayout.setMargins(1, 0, 1, 0);
                    LinearLayout.LayoutParams linearlayout_height = new LinearLayout.LayoutParams(imgWidth, pixelsh);
                    linearlayout_height.setMargins(0, -pixelsh, 0, 0);
                    if (i == 0 || i % 2 == 0) {
                        LinearLayout horizontallayout = new LinearLayout(getApplicationContext());
                        horizontallayout.setOrientation(LinearLayout.HORIZONTAL);
                        horizontallayout.setLayoutParams(linearlayout);
                        LinearLayout vertical_layout = new LinearLayout(getApplicationContext());
                        vertical_layout.setOrientation(LinearLayout.VERTICAL);
                        vertical_layout.setLayoutParams(linearimgwidth);
                        vertical_layout.setGravity(Gravity.CENTER_VERTICAL);
                        vertical_layout.setBackgroundColor(getResources().getColor(R.color.header_color));
                        vertical_layout.setId(i);
                        LinearLayout imgvertical_layout = new LinearLayout(getApplicationContext());
                        imgvertical_layout.setOrientation(LinearLayout.VERTICAL);
                        imgvertical_layout.setLayoutParams(linearheight);
                        imgvertical_layout.setGravity(Gravity.CENTER);
                        ImageView imgview = new ImageView(mContext);
                        imgview.setLayoutParams(imgresize);
                        imgview.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                        TextView txtview = new TextView(getApplicationContext());
                        txtview.setLayoutParams(linearlayout_height);
                        txtview.setMaxLines(1);
                        txtview.setTextSize(15);
                        txtview.setPadding(5, 0, 5, 0);
                        txtview.setText(campaignsList.get(i).getTitle());
                        txtview.setGravity(Gravity.CENTER);
                        txtview.setTextColor(getResources().getColor(R.color.white));
                        txtview.setId(i);
                        txtview.setTypeface(typeface);
                        vertical_layout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                cd = new ConnectionDetector(getApplicationContext());
                                isInternetPresent = cd.isConnectingToInternet();
                                if (isInternetPresent) {
                                    int ids = vertical_layout.getId();
                                    singleTonMethods.campaignsService(campaignsList.get(ids).getSensor_id());
                                } else {
                                    singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                }
                            }
                        });

                        // The last campaign of an odd count gets a banner-width tile, and its row
                        // is added at once.
                        if (i == (listsize - 1)) {
                            vertical_layout.setLayoutParams(linearlayout);
                            imgvertical_layout.setLayoutParams(imglayout);
                            txtview.setLayoutParams(linearwidth);
                            Glide.with(mContext).load(id).placeholder(R.drawable.campaignicon).into(imgview);
                            imgvertical_layout.addView(imgview);
                            vertical_layout.addView(imgvertical_layout);// image
                            vertical_layout.addView(txtview);// text
                            horizontallayout.addView(vertical_layout);// vertical layout
                            campaigndyn_layout.addView(horizontallayout);
                        } else if (i < (listsize - 1)) {
                            Glide.with(mContext).load(id).placeholder(R.drawable.campaignicon).into(imgview);
                            imgvertical_layout.addView(imgview);
                            vertical_layout.addView(imgvertical_layout);// image
                            vertical_layout.addView(txtview);// text
                            horizontallayout.addView(vertical_layout);// vertical layout
                        }

                        i = i + 1;
                        if (i <= listsize - 1) {
                            LinearLayout vertical_layout2 = new LinearLayout(getApplicationContext());
                            vertical_layout2.setOrientation(LinearLayout.VERTICAL);
                            vertical_layout2.setLayoutParams(linearimgwidth);
                            vertical_layout2.setGravity(Gravity.CENTER_VERTICAL);
                            vertical_layout2.setBackgroundColor(getResources().getColor(R.color.header_color));
                            vertical_layout2.setId(i);
                            LinearLayout imgvertical_layout1 = new LinearLayout(getApplicationContext());
                            imgvertical_layout1.setOrientation(LinearLayout.VERTICAL);
                            imgvertical_layout1.setLayoutParams(linearheight);
                            imgvertical_layout1.setGravity(Gravity.CENTER);
                            ImageView imgview1 = new ImageView(mContext);
                            imgview1.setLayoutParams(imgresize);
                            imgview1.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                            Glide.with(mContext).load(id).placeholder(R.drawable.campaignicon).into(imgview1);
                            TextView txtview1 = new TextView(getApplicationContext());
                            txtview1.setLayoutParams(linearlayout_height);
                            txtview1.setMaxLines(1);
                            txtview1.setTextSize(15);
                            txtview1.setPadding(5, 0, 5, 0);
                            txtview1.setGravity(Gravity.CENTER);
                            txtview1.setText(campaignsList.get(i).getTitle());
                            txtview1.setTextColor(getResources().getColor(R.color.white));
                            txtview1.setId(i);
                            txtview1.setTypeface(typeface);
                            imgvertical_layout1.addView(imgview1);
                            vertical_layout2.addView(imgvertical_layout1);
                            vertical_layout2.addView(txtview1);
                            horizontallayout.addView(vertical_layout2);
                            // The row is added once its second tile is in place. For a last item
                            // without a partner, the branch above already added it.
                            campaigndyn_layout.addView(horizontallayout);
                            vertical_layout2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    cd = new ConnectionDetector(getApplicationContext());
                                    isInternetPresent = cd.isConnectingToInternet();
                                    if (isInternetPresent) {
                                        int ids = vertical_layout2.getId();
                                        singleTonMethods.campaignsService(campaignsList.get(ids).getSensor_id());
                                    } else {
                                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                    }
                                }
                            });
                        }
                    }
                } catch (Exception e) {
                    Log.d("Exc", e.toString());
                }
            }
        }
    }


    public void beaconadapter() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }

    /**
     * Posts the sensor ID string (comma separated, as built from validSensorIdsList) for this
     * user, company and device. On success: more than one exhibit draws the grid, exactly one
     * opens that exhibit's screen unless the activity is stopped, and none opens the dashboard.
     */
    public void getGridData(String strings) {
        try {
            // Marks a request as in flight. A reply with a body, or any failure, clears it.
            ispause = true;
            ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
            // Stores the sensor_ids field, not the strings argument, under "sensorid_str".
            prefManager.setString("sensorid_str", sensor_ids);
            GridDataRequest gridDataRequest = new GridDataRequest(user_id, company_id, device_id, strings);
            Call<GridDataResponse> responseCall = apiInterface.getGridData(gridDataRequest);
            responseCall.enqueue(new Callback<GridDataResponse>() {
                @Override
                public void onResponse(Call<GridDataResponse> call, Response<GridDataResponse> response) {
                    if (response.code() == 200) {
                        GridDataResponse gridDataResponse = response.body();
                        if (gridDataResponse != null) {
                            // Status is matched case-insensitively. A 200 reply with another
                            // status changes nothing but the flags.
                            if (gridDataResponse.getStatus().toLowerCase().equals("assets_data_success")) {
                                int businesssize = gridDataResponse.getExhibits_data().size();
                                int campaignsize = gridDataResponse.getCampaigns_data().size();
                                // More than one exhibit stays on this screen and draws the tiles.
                                // Because the grid is rebuilt on every request, tiles follow the
                                // current sensor set.
                                if (businesssize > 1) {
                                    executeGridData(gridDataResponse);
                                } else if (businesssize == 1) {
                                    // Skipped while stopped (isPause), so a reply arriving after
                                    // the screen has left does not open a new one.
                                    if (isPause) {
                                    } else {
                                        //skip to business info
                                        prefManager.setString("lastSensorIds", strings);
                                        Intent i = new Intent(mContext, ProximityBusinessInfo.class);
                                        i.putExtra("sensorIds", strings);
                                        i.putExtra("from", "");
                                        startActivity(i);
                                        finish();
                                    }
                                } else if (businesssize != 0 && campaignsize > 0) {
                                    executeGridData(gridDataResponse);
                                } else if (businesssize == 0) {
                                    Intent i = new Intent(mContext, DashBoardActivity.class);
                                    startActivity(i);
                                }
                            }
                            ispause = false;
                        }
                    } else if (response.code() == 0) {
                        ispause = false;
                    } else {
                        ispause = false;
                    }
                    // Reopens the runnable's gate whatever the reply, so cycles continue after
                    // each request.
                    isScanned = false;
                }

                @Override
                public void onFailure(Call<GridDataResponse> call, Throwable t) {
                    Log.e("Exc", t.toString());
                    // A network failure also reopens the gate and clears the in-flight flag. The
                    // cycle just goes on and retries with the next change.
                    isScanned = false;
                    ispause = false;
                }
            });
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }

    }

    /**
     * Keeps the lists from the reply and draws them. Tiles are drawn only when there are exhibits,
     * and the campaign section is shown or hidden depending on whether the reply lists any
     * campaigns.
     */
    private void executeGridData(GridDataResponse gridDataResponse) {
        exhibitDataBeans = gridDataResponse.getExhibits_data();
        campaignsDataBeen = gridDataResponse.getCampaigns_data();
        if (exhibitDataBeans.size() > 0) {
            business_title.setVisibility(View.VISIBLE);
            DynamicBusinessLayout(exhibitDataBeans);
            if (campaignsDataBeen.size() > 0) {
                campaignsLayout.setVisibility(View.VISIBLE);
                campaigns_title.setVisibility(View.VISIBLE);
                DynamicCampaignsLayout(campaignsDataBeen);
            } else {
                campaignsLayout.setVisibility(View.GONE);
                campaigns_title.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Runs once the beacon service is bound. The range notifier turns each batch of ranged beacons
     * into sensor IDs for the cycle and may raise an approach alert. Monitoring and ranging are
     * then started for a region that matches every beacon.
     */
    @Override
    public void onBeaconServiceConnect() {
        beaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                try {
                    if (beacons.size() > 0) {
                        isbeaconscanning = true;
                        // Beacons are buffered in mList only for this callback. It is cleared on
                        // every path below, so each callback works on its own batch.
                        mList.addAll(beacons);
                        ArrayList<String> tempList = new ArrayList<>();
                        Boolean foundSensor = false;
                        Boolean foundBusinessName = false;
                        for (int i = 0; i < mList.size(); i++) {
                            Beacon b = mList.get(i);
                            String uuid = b.getId1().toString();
                            int mj = b.getId2().toInt();
                            int mn = b.getId3().toInt();
                            // The lookup key is the lower-cased UUID followed by major and minor
                            // in decimal. Example: major 5 and minor 10 append "510" to the UUID.
                            String key = uuid.toLowerCase() + mj + mn;
                            // Beacons without a stored sensor mapping return "" and are ignored.
                            String sensorid = prefManager.getSensorIDList(key).trim();
                            if (sensorid != null && !sensorid.equals("")) {
                                // A sensor already collected this cycle is skipped entirely, alert
                                // logic included, so each sensor is considered once per cycle.
                                if (scanningSensorList.contains(sensorid)) {

                                } else {
                                    scanningSensorList.add(sensorid.trim());
                                    // Both branches apply the same test: only sensors not yet in
                                    // validSensorIdsList qualify for an alert. When the list is
                                    // empty, every mapped sensor qualifies.
                                    if (validSensorIdsList.size() == 0) {
                                        String assignType = prefManager.getAssignedType(sensorid);
                                        if (tempList.contains(sensorid)) {

                                        } else {
                                            // Only sensors assigned as "exhibit", or with no
                                            // assignment, can raise an alert. Other types are
                                            // still collected for the cycle above.
                                            if (assignType.equals("exhibit") || assignType.equals("")) {
                                                foundSensor = true;
                                                tempList.add(sensorid);
                                                if (validSensorIdsList.isEmpty() || !validSensorIdsList.contains(sensorid)) {
                                                    if (detectedSensorIdsList.isEmpty() || !detectedSensorIdsList.contains(sensorid)) {
                                                        String business = prefManager.getBusinessName(sensorid);
                                                        // A sensor with no business name is neither alerted
                                                        // nor added to detectedSensorIdsList, so it is
                                                        // checked again on the next callback.
                                                        if (!business.equals("")) {
                                                            if (business_names.equals("")) {
                                                                detectedSensorIdsList.add(sensorid);
                                                                foundBusinessName = true;
                                                                business_names = prefManager.getBusinessName(sensorid);
                                                            } else {
                                                                detectedSensorIdsList.add(sensorid);
                                                                foundBusinessName = true;
                                                                business_names = business_names + ", " + prefManager.getBusinessName(sensorid);
                                                            }
                                                        }
                                                    }

                                                }
                                            }
                                        }

                                    } else {
                                        if (validSensorIdsList.contains(sensorid)) {
                                        } else {
                                            String assignType = prefManager.getAssignedType(sensorid);
                                            if (tempList.contains(sensorid)) {

                                            } else {
                                                if (assignType.equals("exhibit") || assignType.equals("")) {
                                                    foundSensor = true;
                                                    tempList.add(sensorid);
                                                    if (validSensorIdsList.isEmpty() || !validSensorIdsList.contains(sensorid)) {
                                                        if (detectedSensorIdsList.isEmpty() || !detectedSensorIdsList.contains(sensorid)) {
                                                            String business = prefManager.getBusinessName(sensorid);
                                                            if (!business.equals("")) {
                                                                if (business_names.equals("")) {
                                                                    detectedSensorIdsList.add(sensorid);
                                                                    foundBusinessName = true;
                                                                    business_names = prefManager.getBusinessName(sensorid);
                                                                } else {
                                                                    detectedSensorIdsList.add(sensorid);
                                                                    foundBusinessName = true;
                                                                    business_names = business_names + ", " + prefManager.getBusinessName(sensorid);
                                                                }
                                                            }
                                                        }

                                                    }
                                                }
                                            }
                                        }
                                    }

                                }
                            }
                        }
                        // The alert lists all names gathered in this callback. While isNavigated
                        // is set, business_names is kept and grows until an alert can be shown.
                        if (foundSensor && foundBusinessName) {
                            if(!isNavigated) {
                                singleTonMethods.businessAlert("You are approaching \n" + business_names);
                                business_names = "";
                            }
                        }
                        tempList.clear();
                        mList.clear();
                    }
                    mList.clear();
                } catch (Exception e) {
                    Log.d("EXc", e.toString());
                }
            }
        });
        try {
            beaconManager.addMonitorNotifier(new MonitorNotifier() {
                @Override
                public void didEnterRegion(Region region) {
                }

                @Override
                public void didExitRegion(Region region) {
                }

                @Override
                public void didDetermineStateForRegion(int state, Region region) {
                }
            });
        } catch (Exception e) {
        }

        try {
            // A region with all identifiers null matches every beacon, so ranging reports all
            // beacons in range. A RemoteException while starting is swallowed and no ranging
            // starts.
            beaconManager.startMonitoringBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }

    /**
     * True only when a network is active and a request to the ad image address returns HTTP 200.
     * It connects over the network, so it must run off the main thread (the caller uses an
     * AsyncTask). A connect timeout or any IOException yields false.
     */
    public boolean isOnlineMenu(Context context) {
        try {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = cm.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isConnectedOrConnecting()) {
                URL url = new URL(menu_ads);
                HttpURLConnection urlc = (HttpURLConnection) url.openConnection();
                // A 1000 ms connect timeout keeps an unreachable ad server from delaying the menu
                // for long.
                urlc.setConnectTimeout(1000);
                urlc.connect();
                return urlc.getResponseCode() == 200;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Overrides back with an empty body, so the back key neither finishes nor leaves this screen.
     * The menu entries are the way out.
     */
    @Override
    public void onBackPressed() {

    }

}
