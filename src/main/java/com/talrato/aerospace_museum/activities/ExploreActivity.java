/*
 * Ranges nearby Bluetooth beacons, maps each one to a stored sensor id, and asks the server what
 * content belongs to newly seen sensors. Depending on the answer, it opens a detail screen or a
 * list screen, or hands the ids to campaign notifications. onCreate configures and binds the
 * beacon manager, which later calls onBeaconServiceConnect to start ranging. onResume fetches the
 * beacon list once through getUuidList, which retries every 5 s until the server answers. Each
 * ranging callback filters ids, shows approach alerts and passes them to gettingSenorIds, which
 * may call GridData. The id lists, isdashboardnavigated, ispause and the
 * "lastSensorIds"/"lastTimeMillis" preferences are shared along this path, and resetLastBeacon
 * clears them after a minute.
 */
package com.talrato.aerospace_museum.activities;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.iid.FirebaseInstanceId;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.pojo.request.GetUniqueBeaconsRequest;
import com.talrato.aerospace_museum.models.pojo.request.GridDataRequest;
import com.talrato.aerospace_museum.models.pojo.response.GetUniqueBeaconse;
import com.talrato.aerospace_museum.models.pojo.response.GridDataResponse;
import com.talrato.aerospace_museum.tools.Config;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.CustomToast;
import com.talrato.aerospace_museum.tools.GPSTracker1;
import com.talrato.aerospace_museum.tools.ImageLoader;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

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
 * BeaconConsumer lets beaconManager.bind(this) in onCreate call back into onBeaconServiceConnect
 * once the scanning service is connected.
 */
public class ExploreActivity extends Activity implements BeaconConsumer {

    CustomToast customToast;
    CustomProgressDialog customeProgressDialog;
    boolean isNetworkEnabled = false;
    Boolean isInternetPresent = false;
    /**
     * isfirst makes getUuidList run from onResume only once per instance. isfirstcamp widens the
     * first campaign pass in GridData. isdashboardnavigated is true while paused, stopped or
     * leaving, and blocks alerts, navigation and resets. ispause is true while a GridData request
     * is in flight.
     */
    Boolean isfirst = false, isfirstcamp = false, isdashboardnavigated = false, ispause = false;
    boolean isbeaconscanning = false;

    Context mContext = this;

    ConnectionDetector cd;
    /**
     * sensor_ids holds the comma-joined ids restored in onCreate, and GridData appends campaign
     * ids to it.
     */
    String sensor_ids, device_id = "", user_id;
    ImageLoader imageViewLoader;

    LinearLayout home_layout, live_layout, availableoffers_layout, availableoffers_sepLayout,
            selfie_layout, selfie_sepLayout, favorite_layout,
            fav_seplayout, plugin_layout, plugin_separator, logout_layout, logout_seplayout, userprofile_layout, userprofile_seperator;

    TextView home_textview, availableoffers_textview, userprofile_textview, selfie_textview, plugin_txtview, favorite_textview, logout_textview, explore_heading;

    ImageView live_image, live_inactive, backicon;
    RelativeLayout thinkproxilogo_layout;
    PrefManager prefManager;

    String company_id;
    /**
     * isscanning is set true in onResume and false in onPause and onStop.
     */
    Boolean issubscription = false, isscanning = false;

    /**
     * validSensorIdsList holds ids already handled: restored from "lastSensorIds", extended by
     * first detections and campaign ids. detectedSensorIdsList holds ids whose business name has
     * already been announced. resetLastBeacon empties both.
     */
    ArrayList<String> validSensorIdsList = new ArrayList<>(), detectedSensorIdsList = new ArrayList<>();

    /**
     * Refreshed by onlineModeValidation at startup and whenever the Bluetooth adapter finishes
     * switching on or off.
     */
    Boolean livemode_loc = false, livemode_bluetooth = false;

    private BluetoothAdapter mBTAdapter;
    private static final int REQUEST_ENABLE_BT = 1234;

    BeaconManager beaconManager;

    SingleTonMethods singleTonMethods;

    Dialog loc_dialog;

    protected LocationManager locationManager;
    LocationListener gpslistner;
    Handler handler;
    Runnable runnable;

    /**
     * Scratch buffer for one ranging callback; it is filled and emptied inside each
     * didRangeBeaconsInRegion call.
     */
    List<Beacon> mList = new ArrayList<>();

    String menu_ads, menu_ads_link;
    Intent bgScanIntent;

    private static String[] PERMISSIONS_STORAGE = {
            android.Manifest.permission.ACCESS_FINE_LOCATION
    };

    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;

    /**
     * Request code shared by every requestPermissions call here and matched in
     * onRequestPermissionsResult.
     */
    private static final int ACCESS_FINE_LOCATION = 1;
    /**
     * Number of consecutive location-permission denials, persisted under the "dashboard" key. Once
     * it is above zero and no rationale is due, checkPermission shows its own settings dialog
     * instead of the system prompt.
     */
    int requestCount = 0;
    /**
     * Remembers whether checkPermission was entered after returning from app settings. After a
     * grant, true leads to openLocationSettings and false to checkloc.
     */
    boolean toShare = false;
    /**
     * Comma-separated names of newly detected sensors; cleared only after an approach alert is
     * actually shown.
     */
    String business_names = "";
    /**
     * Guards gettingSenorIds against re-entry while it runs.
     */
    boolean isScanned = false;

    /**
     * Only the final ON and OFF states refresh the mode flags; the transitional TURNING states are
     * ignored.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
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


    /**
     * True from onPause/onStop until the next onResume.
     */
    Boolean isInBackground = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // One BeaconManager is shared per application, so the parser and scan periods set below
        // apply app-wide.
        beaconManager = BeaconManager.getInstanceForApplication(this);

        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);

        setContentView(R.layout.explore_layout);

        live_image = (ImageView) findViewById(R.id.live_image);
        live_inactive = (ImageView) findViewById(R.id.live_inactive);
        live_layout = (LinearLayout) findViewById(R.id.live_layout);

        backicon = (ImageView) findViewById(R.id.backicon);
        explore_heading = (TextView) findViewById(R.id.explore_heading);

        imageViewLoader = new ImageLoader(this);
        company_id = "1";
        user_id = prefManager.getUserId();

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();

        // internet indicator
        if (!isInternetPresent) {
            // The internet dialog is shown only when it is not already visible, so repeated checks
            // do not stack dialogs.
            if (singleTonMethods.internet_dialogg != null && singleTonMethods.internet_dialogg.isShowing()) {
            } else {
                singleTonMethods.internetValidation();
            }
        }

        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

        explore_heading.setTypeface(face, Typeface.BOLD);

        // Parser layout: bytes 2-3 must match 0215, three identifiers sit at bytes 4-19, 20-21 and
        // 22-23, and the power byte is 24. The identifiers are read later as getId1, getId2 and
        // getId3.
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        // Binding here starts the service connection asynchronously; ranging itself begins only in
        // onBeaconServiceConnect.
        beaconManager.bind(this);
        long forebetweenSacn = Config.TIMEBETWEENSCANS;
        long forescanperiod = Config.TIMESCANPERIOD;
        long backbetweenSacn = Config.TIMEBETWEENSCANS;
        long backscanperiod = Config.TIMESCANPERIOD;

        // SDK above 23 (Android 7.0 and later) switches both the foreground and background timings
        // to the NOUGAT constants.
        if (Build.VERSION.SDK_INT > 23) {

            forebetweenSacn = Config.NOUGAT_TIMEBETWEENSCANS;
            forescanperiod = Config.NOUGAT_TIMESCANPERIOD;

            backbetweenSacn = Config.NOUGAT_TIMEBETWEENSCANS;
            backscanperiod = Config.NOUGAT_TIMESCANPERIOD;
        }

        beaconManager.setForegroundBetweenScanPeriod(forebetweenSacn);

        beaconManager.setForegroundScanPeriod(forescanperiod);
        beaconManager.setBackgroundBetweenScanPeriod(backbetweenSacn);

        beaconManager.setBackgroundScanPeriod(backscanperiod);

        bgScanIntent = new Intent(ExploreActivity.this, NotifyCampaigns.class);

        customeProgressDialog = new CustomProgressDialog(mContext);
        customToast = new CustomToast(mContext);

        // asks for the beacon list again (a failed request is retried after 5 s, until the screen is left)
        handler = new Handler();
        // Posted with a 5 s delay by getUuidList whenever the beacon list could not be loaded. The
        // isFinishing check stops the retry loop once the screen is closing.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isFinishing()) {
                    getUuidList();
                }
            }
        };

        // Takes the stored registration id. If it is null or empty, it asks Firebase for the
        // current token and stores it as both the registration id and the device id. Any exception
        // is swallowed, leaving device_id at whatever was last assigned.
        try {
            device_id = prefManager.getDeviceRegId();
            if (!(device_id == null || device_id.equals(""))) {
            }
            else{
                // device reg id is not there at first
                final String reg_token = FirebaseInstanceId.getInstance().getToken();
                prefManager.setDeviceRegId(reg_token);
                prefManager.setDeviceId(reg_token);
                device_id = reg_token;
            }

        } catch (Exception e) {
        }

        // Built once and reused by checkloc. It cannot be dismissed by back or an outside touch,
        // only by its buttons or by onStop.
        loc_dialog = new Dialog(mContext);
        loc_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loc_dialog.setCancelable(false);
        loc_dialog.setCanceledOnTouchOutside(false);
        loc_dialog.setContentView(R.layout.logout_dialog);

        // Restores the denial count so the permission flow survives restarts.
        requestCount = prefManager.getInt("dashboard");

        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Unregistered in onDestroy.
        registerReceiver(mReceiver, filter);

        sensorid_arr = new ArrayList<>();
        sensortype_arr = new ArrayList<>();

        // Must run after mBTAdapter is assigned, because it reads the adapter state.
        onlineModeValidation();


        try {

            validSensorIdsList.clear();

            // Parses the stored id string. For example, "[12, 15]" becomes "12, 15", splits into
            // "12" and " 15", and is trimmed to 12 and 15. A stored single space, as written by
            // resetLastBeacon, is not empty, so it yields one empty-string entry. A null
            // preference throws and is swallowed, leaving the list empty.
            sensor_ids = prefManager.getString("lastSensorIds");
            sensor_ids = sensor_ids.replace("[", "");
            sensor_ids = sensor_ids.replace("]", "");
            String[] lastSensorIds = sensor_ids.split(",");

            if (!sensor_ids.isEmpty()) {
                for (int i = 0; i < lastSensorIds.length; i++) {
                    validSensorIdsList.add(lastSensorIds[i].trim());
                }
            }
        } catch (Exception ex) {
        }

        try {

            // Runtime permission checks apply from API 23; older versions go straight to the
            // location-service check.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

                checkPermission(false);

            } else {
                checkloc();
            }

            // Prompts to switch Bluetooth on when it is off. On a device without Bluetooth,
            // getDefaultAdapter returns null and the resulting exception is swallowed here.
            if (!mBTAdapter.isEnabled()) {
                Intent enableBluetoothIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBluetoothIntent, REQUEST_ENABLE_BT);
            }

        } catch (Exception ex) {

        }

        backicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

    }

    /**
     * Decides between requesting location permission and checking location services. Not granted
     * with a rationale due: it requests directly. Not granted, no rationale, after an earlier
     * denial: it shows a dialog leading to app settings under request code 1. First attempt: it
     * requests directly. Granted: it runs openLocationSettings or checkloc, depending on
     * isFromSettings.
     */
    private void checkPermission(boolean isFromSettings) {


        toShare = isFromSettings;
        int hasLocationPermission = ContextCompat.checkSelfPermission(ExploreActivity.this, Manifest.permission.ACCESS_FINE_LOCATION);

        if (hasLocationPermission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(ExploreActivity.this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(ExploreActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);
            } else {

                if (requestCount > 0) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Location Permission");
                    builder.setMessage("Need Location permission to detect the sensor");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                            dialog.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", ExploreActivity.this.getPackageName(), null);
                            intent.setData(uri);
                            // Request code 1 brings control back to onActivityResult, which
                            // re-runs checkPermission(true).
                            startActivityForResult(intent, 1);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant location", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
                    builder.show();

                } else {
                    ActivityCompat.requestPermissions(ExploreActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);
                }
            }
        } else {

            if (toShare) {
                //location verification
                openLocationSettings();
            } else {
                checkloc();
            }
        }
    }

    /**
     * Opens the system location-source settings only when GPSTracker1 reports that location cannot
     * be obtained.
     */
    private void openLocationSettings() {

        boolean canGetLocation;

        GPSTracker1 gpsTracker = new GPSTracker1(getApplicationContext());
        canGetLocation = gpsTracker.canGetLocation();
        if (!canGetLocation) {
            Intent i = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
            startActivity(i);
            Toast.makeText(mContext, "Turn on location settings.", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * A grant runs the same follow-up as checkPermission and resets the denial count. A denial
     * increments it, and the toast appears only from the third denial: 0→1 and 1→2 stay silent,
     * and the denial at count 2 shows it. The count is saved either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        if (requestCode == ACCESS_FINE_LOCATION) {

            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                if (toShare) {
                    openLocationSettings();
                } else {
                    checkloc();
                }
                requestCount = 0;
            } else {

                if (requestCount > 1) {
                    Toast.makeText(mContext, "Can't get the location permission", Toast.LENGTH_SHORT).show();
                }

                requestCount++;
            }
            prefManager.setInt("dashboard", requestCount);
        }
    }


    /**
     * Only request code 1, the return from app settings, is handled. It re-checks with
     * isFromSettings true, so a granted permission leads to the location settings prompt.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            //Final activity result of permission settings
            case 1:
                checkPermission(true);
                break;
        }
    }

    /**
     * Location is actually checked only when the release string is exactly "6.0"; every other
     * release counts as location available. The Bluetooth flag mirrors the adapter. Any exception
     * leaves both flags at their previous values.
     */
    public void onlineModeValidation() {

        try {

            if (Build.VERSION.RELEASE.equals("6.0")) {
                GPSTracker1 gps = new GPSTracker1(mContext);
                livemode_loc = gps.canGetLocation();
            } else {
                livemode_loc = true;
            }

            livemode_bluetooth = mBTAdapter.isEnabled();
        } catch (Exception ex) {

        }
    }

    /**
     * Cancels any pending beacon-list retry so it cannot fire after destruction. Receiver
     * unregistration has its own try, so a failure there does not skip System.gc.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            beaconManager.unbind(this);
            if (locationManager != null) {
                locationManager.removeUpdates(gpslistner);
            }

            handler.removeCallbacks(runnable);
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception ex) {
            }
            System.gc();

        } catch (Exception e) {
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Shows loc_dialog when GPSTracker1 reports no location. Showing an already visible dialog is
     * avoided by dismissing it first. The yes button opens location settings; both buttons close
     * the dialog.
     */
    public void checkloc() {

        GPSTracker1 gps = new GPSTracker1(getApplicationContext());
        if (!gps.canGetLocation()) {
            try {

                if (loc_dialog.isShowing()) {

                    loc_dialog.dismiss();
                }
                loc_dialog.show();

                Button yesbutton = (Button) loc_dialog.findViewById(R.id.yesbutton);

                Button nobutton = (Button) loc_dialog.findViewById(R.id.nobutton);

                TextView confirm_text = (TextView) loc_dialog.findViewById(R.id.confirm_text);

                Typeface face = Typeface.createFromAsset(getAssets(),
                        "fonts/PoppinsRegular.ttf");

                yesbutton.setTypeface(face);
                nobutton.setTypeface(face);
                confirm_text.setTypeface(face);


                confirm_text.setText(getResources()
                        .getString(R.string.enableLocationServiceMessage));

                yesbutton.setText(getResources()
                        .getString(R.string.settingsString));


                // enabling location services
                yesbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        loc_dialog.dismiss();
                    }
                });
                nobutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View arg0) {
                        loc_dialog.dismiss();
                    }
                });

            } catch (Exception ex) {

                Log.d("Exc", ex.toString());

            }

        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }


    /**
     * A null or single-space user id becomes "" before it is used in GridData requests.
     */
    @Override
    protected void onResume() {
        super.onResume();

        user_id = prefManager.getUserId();
        if (user_id == null || user_id.equals(" ")) {
            user_id = "";
        }

        isInBackground = false;

        // Re-enables approach alerts, navigation and resets now that the screen is in front again.
        isdashboardnavigated = false;

        try {
            if (!issubscription) {
                isscanning = true;
            }
        } catch (Exception ex) {
        }

        singleTonMethods.onResumed(true);

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // The beacon list is fetched only on the first resume that has internet. If the first
        // resume is offline, a later resume with internet performs the fetch.
        if (isInternetPresent) {

            if (!user_id.equals("")) {
                isscanning = true;
            }

            if (!isfirst) {
                isfirst = true;
                getUuidList();
            }
        }
    }

    /**
     * Setting isdashboardnavigated here stops ranging callbacks from showing alerts, navigating or
     * resetting state while the screen is not in the foreground.
     */
    @Override
    protected void onPause() {
        try {
            isdashboardnavigated = true;

            isscanning = false;

            isInBackground = true;

            if (customeProgressDialog.isShowing()) {
                customeProgressDialog.dismiss();
            }

        } catch (Exception ex) {
        }
        super.onPause();
    }

    /**
     * Dismisses the location dialog so it is not left attached to a stopped screen, then applies
     * the same flags as onPause.
     */
    @Override
    protected void onStop() {

        if (loc_dialog != null && loc_dialog.isShowing()) {
            loc_dialog.dismiss();
        }

        try {

            isscanning = false;
            isdashboardnavigated = true;

            isInBackground = true;

            if (customeProgressDialog.isShowing()) {
                customeProgressDialog.dismiss();
            }
        } catch (Exception ex) {

        }

        super.onStop();


    }

    @Override
    public void onBeaconServiceConnect() {
        // Runs once per scan cycle with the beacons seen in that cycle.
        beaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                try {

                    if (beacons.size() > 0) {
                        isbeaconscanning = true;

                            mList.addAll(beacons);
                        if (mList.size() > 0) {
                            ArrayList<String> sensorIds = new ArrayList<>();
                            Boolean foundSensor = false;
                            Boolean foundBusinessName = false;
                            for (int i = 0; i < mList.size(); i++) {
                                Beacon beacon = mList.get(i);
                                // The lookup key concatenates the lowercased first identifier with
                                // the decimal major and minor. For example, uuid "ab-cd", major 1
                                // and minor 23 give "ab-cd123".
                                String uuid = beacon.getId1().toString();
                                int major = beacon.getId2().toInt();
                                int minor = beacon.getId3().toInt();
                                String sensor_ids = prefManager.getSensorIDList(uuid.toLowerCase() + major + minor).trim();

                                if (sensor_ids != null && !sensor_ids.equals("")) {

                                    String Sensor_type = prefManager.getAssignedType(sensor_ids);

                                    // A sensor is skipped when it already appeared in this batch
                                    // or its assigned type is neither "exhibit" nor empty. Each
                                    // skip tries resetLastBeacon, which clears only after the
                                    // one-minute window.
                                    if (sensorIds.contains(sensor_ids) || (!Sensor_type.equals("exhibit") && !Sensor_type.equals(""))) {
                                        resetLastBeacon("No Tp Beacons");
                                        continue;
                                    }
                                    foundSensor = true;
                                    sensorIds.add(sensor_ids);

                                    // Only sensors not yet handled can trigger an announcement. A
                                    // name is appended once per id, and ids without a business
                                    // name are not recorded as detected. Example: "A" then "A, B".
                                    if (validSensorIdsList.isEmpty() || !validSensorIdsList.contains(sensor_ids)) {


                                        if (detectedSensorIdsList.isEmpty() || !detectedSensorIdsList.contains(sensor_ids)) {

                                            if (!prefManager.getBusinessName(sensor_ids).equals("")) {
                                                foundBusinessName = true;
                                                if (business_names.equals("")) {
                                                    detectedSensorIdsList.add(sensor_ids);
                                                    business_names = prefManager.getBusinessName(sensor_ids);
                                                } else {
                                                    detectedSensorIdsList.add(sensor_ids);
                                                    business_names = business_names + ", " + prefManager.getBusinessName(sensor_ids);
                                                }
                                            }
                                        } else {
                                            resetLastBeacon("No Tp Beacons");
                                        }
                                    } else {
                                        resetLastBeacon("No Tp Beacons");
                                    }
                                }
                            }

                            // The alert shows only in the foreground. Otherwise names keep
                            // accumulating for a later alert. Every qualifying exhibit id in the
                            // batch, new or not, goes to gettingSenorIds, which decides whether to
                            // call the server.
                            if (foundSensor) {
                                if (foundBusinessName) {
                                    if (!isdashboardnavigated) {
                                        singleTonMethods.businessAlert("You are approaching \n" + business_names);
                                        business_names = "";
                                    }

                                }

                                gettingSenorIds(sensorIds);
                            }

                            sensorIds.clear();
                            mList.clear();
                        }

                    } else {

                        // An empty cycle is treated as no beacons nearby and attempts a reset.
                        resetLastBeacon("");
                    }
                    mList.clear();


                } catch (Exception ex) {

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
        } catch (Exception ex) {

        }

        try {

            // A region with all identifiers null matches every beacon the parser accepts.
            // Monitoring and ranging share the same unique id.
            beaconManager.startMonitoringBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));

            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Requests the beacon list for device_id. A 200 response with status "beacon_success"
     * (case-insensitive) stores the data, but only when the list is not empty. Any other status,
     * any non-200 code, or a network failure schedules runnable to retry in 5 s. A 200 response
     * with a null body ends without a retry.
     */
    public void getUuidList() {
        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);
        GetUniqueBeaconsRequest getUniqueBeaconsRequest = new GetUniqueBeaconsRequest(device_id);
        retrofit2.Call<GetUniqueBeaconse> connection = ai.getUniqueBeacons(getUniqueBeaconsRequest);
        connection.enqueue(new Callback<GetUniqueBeaconse>() {
            @Override
            public void onResponse(Call<GetUniqueBeaconse> call, Response<GetUniqueBeaconse> response) {

                if (response.code() == 200) {

                    GetUniqueBeaconse getUniqueBeaconse = response.body();

                    if (getUniqueBeaconse != null) {

                        String status = getUniqueBeaconse.getStatus();


                        if (status.toLowerCase().equals("beacon_success")) {

                            if (getUniqueBeaconse.getData().size() > 0) {

                                //  store the data into preference manager
                                prefManager.sensorIdsList(getUniqueBeaconse);
                            }

                        } else {
                            handler.postDelayed(runnable, 5000);
                        }
                    }

                } else {
                    handler.postDelayed(runnable, 5000); //retry
                }
            }

            @Override
            public void onFailure(Call<GetUniqueBeaconse> call, Throwable t) {
                handler.postDelayed(runnable, 5000);
            }
        });
    }

    /**
     * Asks the server which exhibits and campaigns belong to the comma-joined ids, holding ispause
     * true until the reply. One exhibit opens ProximityBusinessInfo, and several open
     * CollisionActivity. Both record "lastSensorIds" and the time, then finish. With no exhibits
     * but some campaigns, new campaign ids go to campaignsService. Every other outcome simply
     * clears ispause.
     */
    public void GridData(String sensor_ids_str) {

        ispause = true;

        ApiInterface ai = ApiClient.getClient().create(ApiInterface.class);

        // Saves the requested ids under "sensorid_str" before the call.
        prefManager.setString("sensorid_str", sensor_ids_str);

        retrofit2.Call<GridDataResponse> connection = ai.getGridData(new GridDataRequest(user_id, "1", device_id, sensor_ids_str));
        connection.enqueue(new Callback<GridDataResponse>() {
            @Override
            public void onResponse(Call<GridDataResponse> call, Response<GridDataResponse> response) {

                // Cleared on any reply. Each branch below clears it again after its own handling.
                ispause = false;

                if (response.code() == 200) {


                    GridDataResponse gridDataResponse = response.body();

                    if (gridDataResponse != null) {

                        String status = gridDataResponse.getStatus();

                        if (status.toLowerCase().equals("assets_data_success")) {
                            int exibit_size = gridDataResponse.getExhibits_data().size();
                            int no_of_campaigns = gridDataResponse.getCampaigns_data().size();

                            if (exibit_size == 1) {

                                // Navigation happens only in the foreground, and
                                // isdashboardnavigated is set first so later callbacks cannot open
                                // a second screen.
                                if (!isdashboardnavigated) {


                                    ispause = false;

                                    isdashboardnavigated = true;

                                    prefManager.setString("lastSensorIds", sensor_ids_str);

                                    prefManager.setLong("lastTimeMillis", System.currentTimeMillis());

                                    Intent in_bussiness = new Intent(mContext, ProximityBusinessInfo.class);
                                    in_bussiness.putExtra("sensorIds", sensor_ids_str);
                                    in_bussiness.putExtra("from", "");
                                    startActivity(in_bussiness);
                                    finish();

                                }

                            } else if (exibit_size > 0) {


                                if (!isdashboardnavigated) {


                                    isdashboardnavigated = true;

                                    prefManager.setString("lastSensorIds", sensor_ids_str);

                                    prefManager.setLong("lastTimeMillis", System.currentTimeMillis());

                                    Intent listIntent = new Intent(ExploreActivity.this, CollisionActivity.class);
                                    listIntent.putExtra("dashboard_sensorid", sensor_ids_str);
                                    startActivity(listIntent);

                                    finish();

                                }
                            } else if (no_of_campaigns > 0) {


                                if (!isdashboardnavigated) {

                                    if (no_of_campaigns > 0) {

                                        String sensor_ids = "";
                                        // On the first campaign pass (isfirstcamp false), every
                                        // campaign sensor is taken; afterwards only those not in
                                        // validSensorIdsList. Each taken id is appended to the
                                        // preference and the list. The local string gets a leading
                                        // comma, for example ",7,9".
                                        for (int n = 0; n < no_of_campaigns; n++) {

                                            String sensor_id = gridDataResponse.getCampaigns_data().get(n).getSensor_id().trim();
                                            if (!validSensorIdsList.contains(sensor_id) || !isfirstcamp) {

                                                String lastSensorIds = prefManager.getString("lastSensorIds") + "," + sensor_id;

                                                prefManager.setString("lastSensorIds", lastSensorIds);

                                                // adding the sensor id to the last sensor id,so they may not scan in the  nearest time
                                                validSensorIdsList.add(sensor_id);

                                                sensor_ids += "," + gridDataResponse.getCampaigns_data().get(n).getSensor_id();
                                            }
                                        }

                                        if (sensor_ids != null && !sensor_ids.equals("")) {

                                            isfirstcamp = true;

                                            // After the loop, "lastSensorIds" is set to the
                                            // requested id string. The ids appended inside the
                                            // loop therefore remain only in validSensorIdsList and
                                            // in the string handed to campaignsService.
                                            prefManager.setString("lastSensorIds", sensor_ids_str);

                                            ExploreActivity.this.sensor_ids = ExploreActivity.this.sensor_ids + "," + sensor_ids;

                                            singleTonMethods.campaignsService(sensor_ids);

                                        }

                                    }

                                    ispause = false;
                                }

                            } else {

                                ispause = false;

                            }


                        } else {

                            ispause = false;
                        }

                    } else {

                        ispause = false;
                    }

                } else if (response.code() == 0) {

                    ispause = false;

                } else {
                    ispause = false;
                }


            }

            @Override
            public void onFailure(Call<GridDataResponse> call, Throwable t) {

                ispause = false;
            }
        });
    }


    /**
     * Decides whether detected ids justify a GridData call. With both lists non-empty, up to as
     * many detected ids as known ones pass only if one is unknown, and more detected ids than
     * known pass outright. For example, valid [5, 7] and detected [5, 9] pass because 9 is
     * unknown. With an empty valid list, detected ids are adopted as valid and pass.
     */
    private void gettingSenorIds(ArrayList<String> sensorIds) {

        if (!isScanned) {
            isScanned = true;

            boolean ispossible = false;

            if (validSensorIdsList.size() > 0 && sensorIds.size() > 0) {

                int validsize = validSensorIdsList.size();
                int detectedsize = sensorIds.size();
                if (detectedsize <= validsize) {
                    for (int i = 0; i < detectedsize; i++) {
                        String id = sensorIds.get(i).trim();
                        if (!validSensorIdsList.contains(id)) {
                            ispossible = true;
                        }
                    }
                } else {
                    ispossible = true;
                }
            } else {

                if (sensorIds.size() > 0) {
                    validSensorIdsList.addAll(sensorIds);
                    ispossible = true;
                }

            }

            if (ispossible) {

                // List.toString gives "[5, 9]", which becomes "5, 9". This is the same format
                // onCreate parses and the form compared with "lastSensorIds".
                String sensorIds_str = sensorIds.toString();

                if (sensorIds_str.contains("[")) {
                    sensorIds_str = sensorIds_str.replace("[", "");
                }
                if (sensorIds_str.contains("]")) {
                    sensorIds_str = sensorIds_str.replace("]", "");
                }

                String lastSensorIds = prefManager.getString("lastSensorIds");

                // No request is sent while one is in flight or when the ids exactly match the last
                // recorded set. This stops the same group from being requested on every scan.
                if (!ispause) {
                    if (!sensorIds_str.isEmpty() && !lastSensorIds.equals(sensorIds_str)) {


                        cd = new ConnectionDetector(getApplicationContext());
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            ispause = true;
                            GridData(sensorIds_str); // nearest product service call
                        } else {
                            if (singleTonMethods.internet_dialogg != null && singleTonMethods.internet_dialogg.isShowing()) {
                            } else {
                                singleTonMethods.internetValidation();
                            }
                        }
                    }
                }
            }

            // Released at the end, so only re-entry during this synchronous run is blocked.
            isScanned = false;
        }


    }

    /**
     * Clears the handled-id state when more than 60000 ms have passed since "lastTimeMillis" and
     * the screen is in the foreground. For example, a stamp 30 s old gives 30000 and no reset.
     * Storing a single space makes any later id string differ, so the next detection can request
     * again, and restamping starts a new one-minute window.
     */
    private boolean resetLastBeacon(String msg) {

        boolean isValidDuration = false;
        long lastMillis = prefManager.getLong("lastTimeMillis");
        long currentMillis = System.currentTimeMillis();
        long difference = currentMillis - lastMillis;

        if (difference > 60000) {
            isValidDuration = true;
        }

        Log.d("Reset", "resetLastBeacon: " + difference + " >> " + msg);

        if (isValidDuration && !isdashboardnavigated) {

            validSensorIdsList.clear();
            detectedSensorIdsList.clear();

            prefManager.setString("lastSensorIds", " ");
            prefManager.setLong("lastTimeMillis", System.currentTimeMillis());

            return true;
        }

        return false;
    }

    ArrayList<String> sensorid_arr, sensortype_arr;

}
