/*
 * Runs the museum app's home dashboard: it wires the tiles and the slide-out menu to the other
 * screens, asks for location permission and Bluetooth, and pulls beacon and advert data from the
 * server. onCreate binds the views, restores the last sensor ids from preferences, shows any push
 * or campaign popup passed in the launching intent, and otherwise starts the permission, location
 * and Bluetooth prompts. onResume re-reads the user id, probes the advert images over HTTP on a
 * worker thread, and on its first connected run calls getUuidList. getUuidList retries every five
 * seconds through the shared handler and runnable until the server answers with beacon_success or
 * the screen is destroyed. A Bluetooth state receiver reruns onlineModeValidation to show or hide
 * the live badge, while onPause, onStop and onDestroy lower the scanning flags, dismiss dialogs
 * and cancel pending retries.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.firebase.iid.FirebaseInstanceId;
import com.squareup.picasso.Picasso;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.CampaignItem;
import com.talrato.aerospace_museum.models.pojo.request.GetUniqueBeaconsRequest;
import com.talrato.aerospace_museum.models.pojo.response.AvailableOffersResponse;
import com.talrato.aerospace_museum.models.pojo.response.GetUniqueBeaconse;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.CustomToast;
import com.talrato.aerospace_museum.tools.GPSTracker1;
import com.talrato.aerospace_museum.tools.ImageLoader;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;
import com.talrato.aerospace_museum.ui.controllers.SlideHolder;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every field is shared between lifecycle callbacks, click listeners, the Bluetooth receiver and
 * Retrofit callbacks, which all run on the main thread; only the advert probe started in onResume
 * runs on a worker thread, and it also writes cd and isInternetPresent.
 */
public class DashBoardActivity extends Activity {

    /**
     * Application-wide AltBeacon manager, fetched at the start of onCreate before the layout is
     * set; this screen holds a reference but does not own it.
     */
    BeaconManager beaconManager;

    ImageView explore_img, expoinfo_img, events_img, donation_img, exhibitors_img,trivia_img,news_img,
            live_inactive,live_image,shareimage,fbimage,twitterimage,instagramimage,livemusic_img,menu_ads_img,dashboard_ads_img,map_img;
    TextView explore_title, expoinfo_title, events_title, donation_title, exhibitors_title, trivia_title, news_title, map_title;
    RelativeLayout thinkproxilogo_layout;
    SlideHolder mSlideHolder;
    ImageView menuIcon;
    TextView logout_textview,userprofile_textview,availableoffers_textview,favorite_textview,plugin_txtview,selfie_textview,
            home_textview,dashboard_heading;
    LinearLayout home_layout,favorite_layout,userprofile_seperator,logout_seplayout,plugin_separator,userprofile_layout,fav_seplayout,
            logout_layout,plugin_layout,live_layout,social_images;

    LinearLayout availableoffers_layout,availableoffers_sepLayout,selfie_layout,selfie_sepLayout;

    double latitude;
    double longitude;
    protected LocationManager locationManager;
    PrefManager prefManager;
    SingleTonMethods singleTonMethods;
    ConnectionDetector cd;
    /**
     * isfirst makes onResume start getUuidList only once per activity instance; the home menu item
     * resets ispause, isfirstcamp and isdashboardnavigated, and the lifecycle callbacks set
     * isdashboardnavigated as the screen comes and goes.
     */
    Boolean isInternetPresent = false, isfirst = false, isfirstcamp = false, isdashboardnavigated = false, ispause = false;
    /**
     * handler and runnable form the retry loop of getUuidList: each failed fetch posts runnable,
     * runnable calls getUuidList again, and onDestroy removes whatever post is still pending.
     */
    Handler handler;
    Runnable runnable;
    LocationListener gpslistner;

    /**
     * sensorid_arr is emptied by the home menu item together with the sensorid_str preference.
     */
    ArrayList<String> sensorid_arr, sensortype_arr;

    Dialog notification_dialog, notify_campaign_dailog;


    boolean isbeaconscanning = false;
    Boolean isInBackground = false;

    /**
     * Field initialisers run during construction, so mContext is this activity itself and is
     * already usable when onCreate builds dialogs and helpers from it.
     */
    Context mContext = this;
    String sensor_ids, user_id,business_names = "";
    CustomToast customToast;
    CustomProgressDialog customeProgressDialog;

    Dialog log_dialogg,subsrcibe_dialog;

    Dialog loc_dialog,vote_dialog,already_voted_dialog;
    ImageLoader imageViewLoader;
    boolean isNetworkEnabled = false;

    /**
     * isscanning is raised in onResume and lowered in onPause and onStop; issubscription only
     * decides whether onResume raises it before the connectivity check.
     */
    Boolean issubscription = false, isscanning = false;
    /**
     * device_id starts empty and is filled in onCreate; the advert image addresses and their
     * click-through links are filled from the getUuidList response and stay null until then.
     */
    String device_id = "", dashboard_ads,menu_ads,donation_url,dashboard_ads_link,menu_ads_link;
    private static String[] PERMISSIONS_STORAGE = new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION};
    private static final int PERMISSION_CALLBACK_CONSTANT = 100;
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Request code for the runtime location prompt, and the only code onRequestPermissionsResult
     * handles. It has the same value 1 as the app-settings screen launched from checkPermission,
     * but that one returns through onActivityResult instead, so the two never meet.
     */
    private static final int ACCESS_FINE_LOCATION = 1;
    private BluetoothAdapter mBTAdapter;
    boolean isScanned = false;
    /**
     * Request code for the system Bluetooth enable prompt; onActivityResult has no branch for it,
     * so the new state reaches this screen only through mReceiver.
     */
    private final static int REQUEST_ENABLE_BT = 1234;

    /**
     * Holds "Quiz" while the trivia tile has sent a guest to LoginActivity; onResume uses it once
     * to open the quiz and then clears it.
     */
    private String loginRequest = "";

    /**
     * Rebuilt from the "lastSensorIds" preference in onCreate and emptied by the home menu item.
     */
    ArrayList<String> validSensorIdsList = new ArrayList();
    ArrayList<String> detectedSensorIdsList = new ArrayList();
    Boolean livemode_loc = false;
    Boolean livemode_bluetooth = false;
    Intent bgScanIntent;
    List<Beacon> mList = new ArrayList<>();
    /**
     * Count of location permission denials, persisted under the "dashboard" key so it survives
     * restarts. When no rationale is due, zero means the system prompt is shown and anything above
     * zero means the settings dialog is offered instead.
     */
    int requestCount = 0;
    /**
     * Remembers the argument of the last checkPermission call, because onRequestPermissionsResult
     * arrives later and must know whether to open the location settings or to run checkloc.
     */
    boolean toShare = false;
    /**
     * Set to "1" in onCreate and sent together with the user id in getAvailableOffers.
     */
    String company_id;

    /**
     * Builds the screen in one pass. The order matters: helpers and preferences come first, then
     * the Bluetooth adapter and handler, then onlineModeValidation, which reads both, then the
     * intent popups and permission prompts, and last the click listeners and a final connectivity
     * check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        beaconManager = BeaconManager.getInstanceForApplication(this);
        setContentView(R.layout.dashboard_layout);

        // Finding resource ids

        expoinfo_img = (ImageView) findViewById(R.id.expoinfo_img);
        events_img = (ImageView) findViewById(R.id.events_img);
        live_image = (ImageView) findViewById(R.id.live_image);
        live_inactive = (ImageView) findViewById(R.id.live_inactive);
        shareimage = (ImageView) findViewById(R.id.shareimage);
        fbimage = (ImageView) findViewById(R.id.fbimage);
        twitterimage = (ImageView) findViewById(R.id.twitterimage);
        instagramimage = (ImageView) findViewById(R.id.instagramimage);
        social_images = (LinearLayout) findViewById(R.id.social_images);
        live_layout = (LinearLayout) findViewById(R.id.live_layout);
        livemusic_img =(ImageView) findViewById(R.id.events_img);
        home_layout = (LinearLayout) findViewById(R.id.home_layout);
        favorite_layout = (LinearLayout) findViewById(R.id.favorite_layout);
        trivia_img = (ImageView) findViewById(R.id.trivia_img);
        news_img = (ImageView) findViewById(R.id.news_img);
        map_img = (ImageView) findViewById(R.id.map_img);
        donation_img = (ImageView) findViewById(R.id.donation_img);
        exhibitors_img = (ImageView) findViewById(R.id.exhibitors_img);
        thinkproxilogo_layout = (RelativeLayout) findViewById(R.id.thinkproxilogo_layout);
        explore_img = (ImageView) findViewById(R.id.explore_img);
        menuIcon = (ImageView) findViewById(R.id.menuicon);
        logout_textview = (TextView) findViewById(R.id.logout_textview);
        userprofile_textview = (TextView) findViewById(R.id.userprofile_textview);
        availableoffers_textview = (TextView) findViewById(R.id.availableoffers_textview);
        favorite_textview = (TextView) findViewById(R.id.favorite_textview);
        selfie_textview = (TextView) findViewById(R.id.selfie_textview);
        plugin_txtview = (TextView) findViewById(R.id.plugin_txtview);
        home_textview = (TextView) findViewById(R.id.home_textview);
        dashboard_heading = (TextView) findViewById(R.id.dashboard_heading);
        menu_ads_img = (ImageView) findViewById(R.id.menu_ads_img);
        dashboard_ads_img = (ImageView) findViewById(R.id.dashboard_ads_img);
        plugin_layout = (LinearLayout) findViewById(R.id.plugin_layout);
        // SlideHolder hosts the side menu; the menu icon and every menu entry call toggle() on it,
        // so each entry closes the menu before or after it acts.
        mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
        userprofile_seperator = (LinearLayout) findViewById(R.id.userprofile_seperator);
        logout_seplayout = (LinearLayout) findViewById(R.id.logout_seplayout);
        plugin_separator = (LinearLayout) findViewById(R.id.plugin_separator);
        fav_seplayout = (LinearLayout) findViewById(R.id.fav_seplayout);
        userprofile_layout = (LinearLayout) findViewById(R.id.userprofile_layout);
        logout_layout = (LinearLayout) findViewById(R.id.logout_layout);
        selfie_layout = (LinearLayout) findViewById(R.id.selfie_layout);
        availableoffers_layout = (LinearLayout) findViewById(R.id.availableoffers_layout);
        availableoffers_sepLayout = (LinearLayout) findViewById(R.id.availableoffers_sepLayout);
        company_id = "1";
        selfie_sepLayout = (LinearLayout) findViewById(R.id.selfie_sepLayout);

        bgScanIntent=new Intent(DashBoardActivity.this,NotifyCampaigns.class);
        // These helpers are created before the device id lookup and the dialogs below, which rely
        // on prefManager.
        customeProgressDialog = new CustomProgressDialog(mContext);
        customToast = new CustomToast(mContext);
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        // Reuses the stored registration id; only when it is null or empty is the current
        // messaging token fetched and saved under both the registration and the device id keys.
        // Any exception is swallowed and device_id keeps whatever was read.
        try {
            device_id = prefManager.getDeviceRegId();
            if (device_id == null || device_id.equals("")) {
                String token = FirebaseInstanceId.getInstance().getToken();
                prefManager.setDeviceRegId(token);
                prefManager.setDeviceId(token);
                device_id = token;
            }
        } catch (Exception e) {

        }

        // One location dialog is built here and reused by every checkloc call; it borrows the
        // logout layout, and checkloc rewrites its message and its yes button each time.
        loc_dialog = new Dialog(mContext);
        loc_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loc_dialog.setCancelable(false);
        loc_dialog.setCanceledOnTouchOutside(false);
        loc_dialog.setContentView(R.layout.logout_dialog);
        // The persisted denial count must be restored before checkPermission, called further down,
        // reads it.
        requestCount = prefManager.getInt("dashboard");
        // mBTAdapter has to be set before onlineModeValidation and the Bluetooth prompt below
        // dereference it.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        handler = new Handler();
        // Retry body for getUuidList. A server reply that arrives after onDestroy can still post
        // this runnable; the isDestroyed check then stops the loop instead of calling the server
        // for a screen that is gone.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed())
                    getUuidList();
            }
        };

        // Read here for the click handlers; onResume re-reads it each time the screen returns.
        user_id = prefManager.getUserId();
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
        sensorid_arr = new ArrayList<>();
        sensortype_arr = new ArrayList<>();

        // Must follow the adapter lookup and the view binding above, because it reads both.
        onlineModeValidation();//check live mode,gps and bluetooth checking

        try {
            validSensorIdsList.clear();
            // The ids are stored in a list's string form, for example "[12, 34]": stripping the
            // brackets gives "12, 34", splitting on commas gives "12" and " 34", and trimming
            // yields 12 and 34. The isEmpty check avoids adding the single empty string that
            // splitting "" produces. If the preference comes back null, replace throws and the
            // catch leaves the list empty.
            sensor_ids = prefManager.getString("lastSensorIds").replace("[", "");
            sensor_ids = sensor_ids.replace("]", "");
            String[] ids = sensor_ids.split(",");
            if (!sensor_ids.isEmpty()) {
                for (int j = 0; j < ids.length; j++)
                    validSensorIdsList.add(ids[j].trim());
            }
        } catch (Exception e) {
        }
        try {
            Intent intent = getIntent();

            // A push message in the intent takes priority: when one is present its popup is shown
            // and the permission, location and Bluetooth prompts are all skipped for this launch.
            String pop_Message = intent.getStringExtra("pop_message");
            if (pop_Message != null && !pop_Message.equals("")) {
                NotificationPopup(intent.getStringExtra("title"), pop_Message);
            }
            else {         // location permission and Bluetooth enabling
                // From API 23 location is a runtime permission, so the check goes through
                // checkPermission(false), which ends in checkloc once the permission is granted;
                // older releases go straight to checkloc.
                if (android.os.Build.VERSION.SDK_INT >= 23)
                    checkPermission(false);
                else {
                    checkloc();
                }
                // Asks the system to switch Bluetooth on; the resulting state change reaches
                // mReceiver, which refreshes the live badge.
                if (!mBTAdapter.isEnabled()) {
                    Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
                }
            }
        } catch (Exception e) {
        }

        //campaign popup
        try {
            // Campaign extras are read independently of the push popup, so both dialogs can open
            // from the same intent; a non-empty name is what triggers the campaign dialog.
            Intent campIntent = getIntent();
            String name = campIntent.getStringExtra("name");
            String content_type = campIntent.getStringExtra("content_type");
            String desc = campIntent.getStringExtra("description");
            String content = campIntent.getStringExtra("content");
            if (name != null && !name.equals("")) {
                NotificationPopupCampaign(name, content_type, desc, content);
            }
        } catch (Exception e) {
        }
        // cd and isInternetPresent are reassigned by most network-dependent handlers, so their
        // values reflect the most recent check rather than this one.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        imageViewLoader = new ImageLoader(this);


        // The font is loaded once for the menu labels; each dialog further down loads it again for
        // itself.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

        logout_textview.setTypeface(tf, Typeface.BOLD);
        userprofile_textview.setTypeface(tf, Typeface.BOLD);
        favorite_textview.setTypeface(tf, Typeface.BOLD);
        availableoffers_textview.setTypeface(tf, Typeface.BOLD);
        selfie_textview.setTypeface(tf, Typeface.BOLD);
        plugin_txtview.setTypeface(tf, Typeface.BOLD);
        home_textview.setTypeface(tf);
        dashboard_heading.setTypeface(tf);

        // Both scale animations are loaded once and reused on every tap of the share icon.
        final Animation animationScaleUp = AnimationUtils.loadAnimation(this, R.anim.socialmedia_scale_up);

        final Animation animationScaleDown = AnimationUtils.loadAnimation(this, R.anim.socialmedia_scale_down);

        // The tap flips the social row. When hiding, the row is set GONE before the scale-down
        // starts; when showing, the scale-up starts before the row becomes VISIBLE.
        shareimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(social_images.getVisibility()== View.VISIBLE) {
                    social_images.setVisibility(View.GONE);
                    social_images.startAnimation(animationScaleDown);
                }
                else{
                    social_images.startAnimation(animationScaleUp);
                    social_images.setVisibility(View.VISIBLE);
                }
            }
        });
        // Opens the dashboard advert link from the last beacon response; before any link has
        // arrived the tap does nothing.
        dashboard_ads_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (dashboard_ads_link != null && !dashboard_ads_link.equals("")) {
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("link", dashboard_ads_link);
                    startActivity(intent);
                }
            }
        });

        menu_ads_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A single space is rejected as well, since that is the placeholder this screen
                // stores for an absent menu advert; the menu is closed before the web view opens.
                if (menu_ads_link != null && !menu_ads_link.equals("") && !menu_ads_link.equals(" ")) {
                    mSlideHolder.toggle();
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("link", menu_ads_link);
                    startActivity(intent);
                }
            }
        });

        fbimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each social icon rechecks connectivity at tap time. A link that is null, empty
                // or a single space starts a new fetch through getSocialMediaLinks and shows the
                // server error alert; without a connection only the no-connection alert appears.
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String fburl = prefManager.getString("facebook_url");
                    if (fburl != null && !fburl.equals("") && !fburl.equals(" ")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(fburl));
                        startActivity(intent);
                    } else {
                        singleTonMethods.getSocialMediaLinks();
                        singleTonMethods.alert(getString(R.string.serverError),true);
                    }
                } else
                    singleTonMethods.alert(getString(R.string.noInternetConnection),true);
            }
        });


        twitterimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Same flow as the Facebook icon, reading the "twiter_url" key exactly as
                    // spelled in preferences.
                    String twitterurl = prefManager.getString("twiter_url");
                    if (twitterurl != null && !twitterurl.equals("") && !twitterurl.equals(" ")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(twitterurl));
                        startActivity(intent);
                    } else {
                        singleTonMethods.getSocialMediaLinks();
                        singleTonMethods.alert(getString(R.string.serverError),true);
                    }
                } else
                    singleTonMethods.alert(getString(R.string.noInternetConnection),true);
            }
        });

        instagramimage.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Same flow again, for the "instagram_url" key.
                    String instaurl = prefManager.getString("instagram_url");
                    if (instaurl != null && !instaurl.equals("") && !instaurl.equals(" ")) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instaurl));
                        startActivity(intent);
                    } else {
                        singleTonMethods.getSocialMediaLinks();
                        singleTonMethods.alert(getString(R.string.serverError),true);
                    }
                } else
                    singleTonMethods.alert(getString(R.string.noInternetConnection),true);
            }
        });

        expoinfo_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tiles open their screens with the localised tile title passed as the "title"
                // extra; the explore tile passes nothing.
                Intent intent = new Intent(mContext, ExpoInfoActivity.class);
                intent.putExtra("title", getResources().getString(R.string.dashboard_expoinfo));
                startActivity(intent);
            }
        });


        explore_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ExploreActivity.class);
                startActivity(intent);
            }
        });

        events_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                   // Besides the title, the events list receives the server method name and the
                   // status string that counts as success.
                   Intent intent = new Intent(mContext, EventsListActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.dashboard_events));
                intent.putExtra("method","get_events");
                intent.putExtra("sucess_msg","events_success");
                    startActivity(intent);
            }
        });

        news_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, NewsActivityScan.class);
                intent.putExtra("title", getResources().getString(R.string.dashboard_news));
                startActivity(intent);
            }
        });

        map_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ImageMapActivity.class);
                intent.putExtra("title", getResources().getString(R.string.dashboard_map));
                startActivity(intent);
            }
        });


        trivia_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The quiz needs a logged-in user. A guest is sent to login with loginRequest set
                // to "Quiz", and once a user id exists onResume repeats this click so the quiz
                // opens.
                if (user_id != null && !user_id.equals("")) {
                    Intent intent = new Intent(mContext, QuizActivity.class);
                    intent.putExtra("title", getResources().getString(R.string.dashboard_trivia));
                    startActivity(intent);
                } else {
                    loginRequest = "Quiz";
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                }
            }
        });
        donation_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The donation and exhibitor tiles always open their screens, with no login or
                // connectivity check.
                Intent intent = new Intent(DashBoardActivity.this , DonationActivity.class);
                intent.putExtra("title", getResources().getString(R.string.dashboard_donation));
                startActivity(intent);
            }
        });

        exhibitors_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                        Intent intent = new Intent(DashBoardActivity.this, AirplaneEnginesActivity.class);
                        intent.putExtra("title", getResources().getString(R.string.dashboard_Exhibitors));
                        startActivity(intent);
            }
        });

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The side menu entries are re-filtered every time the menu opens, because the
                // login state can change while the dashboard stays alive.
                try {
                    mSlideHolder.toggle();
                    sidemenuValidation();
                } catch (Exception e) {

                }
            }
        });

        //user profile  Click action
        userprofile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Profile, favourites and the other menu entries close the slide menu and
                    // start their screen; errors are only logged.
                    mSlideHolder.toggle();
                    startActivity(new Intent(mContext, UserProfileActivity.class));
                } catch (Exception e) {
                    Log.d("exc", e.toString());
                }
            }
        });
        //talrato logo click

        thinkproxilogo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logo row in the menu opens the company information screen.
                mSlideHolder.toggle();
                Intent intent = new Intent(mContext, Talrato_companyinfo.class);
                startActivity(intent);
            }
        });

        //available offers click
        availableoffers_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Offers are requested only when a connection is present; otherwise the
                    // no-connection alert is shown and nothing is sent.
                    mSlideHolder.toggle();
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getAvailableOffers();
                    } else
                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection),true);

                } catch (Exception e) {

                }
            }
        });


        live_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The live badge is only visible when onlineModeValidation finds Bluetooth and
                // location ready; with a connection it opens the explore screen.
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                        Intent intent = new Intent(mContext, ExploreActivity.class);
                        startActivity(intent);
                } else
                    singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
            }
        });
        //home click
        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Home resets detection: it re-prompts for location services and Bluetooth, then
                // clears the stored and in-memory sensor lists and the navigation flags.
                mSlideHolder.toggle();
                try{
                    // On API 23 and above only the location services are checked here, not the
                    // permission; below 23 nothing is checked at this point.
                    if (android.os.Build.VERSION.SDK_INT >= 23) {
                        checkloc();
                    }
                    if (!mBTAdapter.isEnabled()) {
                        Intent enableBTIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBTIntent, REQUEST_ENABLE_BT);
                    }
                }catch(Exception e){

                }

                prefManager.setString("sensorid_str","");
                sensorid_arr.clear();
                validSensorIdsList.clear();
                ispause = false;
                isfirstcamp = false;
                isdashboardnavigated = false;
                // lastSensorIds is overwritten with a single space rather than removed, and
                // onCreate parses that value on the next launch.
                prefManager.setString("lastSensorIds", " ");
            }
        });
        //favorite click
        favorite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mSlideHolder.toggle();
                    // Favourites are opened with an empty "from" extra.
                    Intent intent = new Intent(mContext, FavoritesActivityScan.class);
                    intent.putExtra("from", "");
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("exc", e.toString());
                }
            }
        });

        plugin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry is shown only to guests by sidemenuValidation, so it works as the
                // login entry of the menu.
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                mSlideHolder.toggle();
            }
        });


        selfie_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlideHolder.toggle();
                Intent intent = new Intent(mContext, SelfieActivity.class);
                startActivity(intent);
            }
        });
        //logout click
        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mSlideHolder.toggle();
                    // A fresh confirmation dialog is built for each logout tap, replacing the
                    // previous log_dialogg reference.
                    log_dialogg = new Dialog(mContext);
                    log_dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    log_dialogg.setCancelable(false);
                    log_dialogg.setCanceledOnTouchOutside(true);
                    log_dialogg.setContentView(R.layout.logout_dialog);
                    log_dialogg.show();

                    final Button yesbutton = (Button) log_dialogg.findViewById(R.id.yesbutton);
                    final Button nobutton = (Button) log_dialogg.findViewById(R.id.nobutton);
                    TextView confirm_text = (TextView) log_dialogg.findViewById(R.id.confirm_text);

                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    yesbutton.setTypeface(tf);
                    nobutton.setTypeface(tf);
                    confirm_text.setTypeface(tf);
                    confirm_text.setText(getResources().getString(R.string.logoutConfirmation));
                    yesbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Confirming clears the stored user id, starts the splash screen with
                            // CLEAR_TOP, pushes the task to the back and then ends the process, so
                            // the next launch starts from a fresh process with no user.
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
                        public void onClick(View v) {
                            // Declining only closes the dialog; the user id is left untouched.
                            log_dialogg.dismiss();

                        }
                    });
                } catch (Exception e) {
                    Log.d("exc", e.toString());
                }
            }
        });


        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Final connectivity check: the shared internet dialog is requested only if it does not
        // exist yet or is not showing, so a second copy is never stacked on top of it.
        if (!isInternetPresent) {
            if (singleTonMethods.internet_dialogg == null || !singleTonMethods.internet_dialogg.isShowing())
                singleTonMethods.internetValidation();
        }

    }
    /**
     * Logs a Base64 SHA-1 digest of each signing certificate of the hard-coded package under the
     * tag KeyHash2; a missing package or algorithm is ignored and nothing is logged.
     */
    public void generateKey(){
        PackageInfo info;
        try {
            info = getPackageManager().getPackageInfo(
                    "com.talrato.aerospace_museum",
                    PackageManager.GET_SIGNATURES);
            for (Signature signature : info.signatures) {
                MessageDigest md = MessageDigest.getInstance("SHA");
                md.update(signature.toByteArray());
                String sign= Base64.encodeToString(md.digest(), Base64.DEFAULT);
                Log.d("KeyHash2", sign);
            }
        } catch (PackageManager.NameNotFoundException e) {

        } catch (NoSuchAlgorithmException e) {

        }
    }
    /**
     * Decides how to obtain the location permission. If it is not granted and the system asks for
     * a rationale, the prompt is simply shown again; otherwise an earlier denial leads to the
     * app-settings dialog and a first attempt leads to the system prompt. If it is granted, value
     * true opens the location settings when needed and false runs checkloc.
     */
    private void checkPermission(boolean value) {
        toShare = value;
        if (ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    android.Manifest.permission.ACCESS_FINE_LOCATION)) {
                ActivityCompat.requestPermissions(this,
                        new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                        ACCESS_FINE_LOCATION);
            } else {
                // requestCount above zero means an earlier denial with no rationale due, the state
                // in which the system prompt may no longer appear, so the user is pointed to the
                // app's settings screen instead.
                if (requestCount > 0) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Location Permission");
                    builder.setMessage("Need Location permission to detect the sensor");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getPackageName(), null);
                            intent.setData(uri);
                            // Request code 1 brings the user back through onActivityResult, which
                            // calls checkPermission(true) again.
                            startActivityForResult(intent, 1);
                            Toast.makeText(getBaseContext(), "Go to Permissions to Grant location", Toast.LENGTH_LONG).show();
                        }
                    });
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            dialogInterface.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{android.Manifest.permission.ACCESS_FINE_LOCATION},
                            ACCESS_FINE_LOCATION);
                }

            }
        } else {
            if (value)
                openLocationSettings();
            else {
                checkloc();
            }
        }
    }
    /**
     * Opens the system location settings with a hint toast only when GPSTracker1 reports that it
     * cannot get a location; otherwise it does nothing.
     */
    private void openLocationSettings() {
        GPSTracker1 gps = new GPSTracker1(getApplicationContext());
        boolean status = gps.canGetLocation();
        if (!status) {
            startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
            Toast.makeText(mContext,"Turn on location settings.",Toast.LENGTH_LONG).show();
        }
    }
    /**
     * Handles only the location request. A grant resets the denial count and continues as toShare
     * says. A denial shows a toast only from the third one on: counts 0 and 1 stay silent, count 2
     * passes requestCount > 1, and every denial adds one. The count is saved in both cases.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == ACCESS_FINE_LOCATION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
               if(toShare)
                    openLocationSettings();
               else
                   checkloc();
                requestCount = 0;
            } else {
                if(requestCount>1)
                    Toast.makeText(mContext, "Can't get the location permission", Toast.LENGTH_SHORT).show();
                requestCount++;
            }
            prefManager.setInt("dashboard", requestCount);
        }
    }

    /**
     * Only code 1, the app-settings screen opened from checkPermission, is handled; on return the
     * permission is checked again with value true, so a grant leads on to the location settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1) {
            checkPermission(true);
        }
    }
    /**
     * Shows the animated live badge only when Bluetooth is on and location counts as available.
     * Location is probed through GPSTracker1 only when the release string is exactly "6.0"; every
     * other release counts as available. Any exception, such as a null adapter on a device without
     * Bluetooth, leaves the views as they were.
     */
    public void onlineModeValidation() {
        try {
            if (android.os.Build.VERSION.RELEASE.equals("6.0"))
                livemode_loc = new GPSTracker1(mContext).canGetLocation();
            else
                livemode_loc = true;
            livemode_bluetooth = mBTAdapter.isEnabled();
            if (livemode_bluetooth && livemode_loc) {
                live_layout.setVisibility(View.VISIBLE);
                live_inactive.setVisibility(View.GONE);
                // Glide plays the GIF resource in the live image and keeps it in its disk cache.
                Glide.with(mContext).load(R.drawable.live_icon_gif).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(live_image);

            } else {
                live_layout.setVisibility(View.GONE);
                live_inactive.setVisibility(View.VISIBLE);
            }
        }catch(Exception e){}

    }

    @Override
    protected void onDestroy() {
        //This block catches an exception that occurs when calling locationManager.removeUpdates().
        super.onDestroy();
        try {

            if (locationManager != null)
                locationManager.removeUpdates(gpslistner);
            // Cancels any pending getUuidList retry so the loop ends with the screen.
            handler.removeCallbacks(runnable);
            try {
                // Unregistering a receiver that is not registered throws, so that case is caught
                // on its own and ignored.
                unregisterReceiver(mReceiver);
            } catch (Exception e) {

            }
            System.gc();

        } catch (Exception e) {

        }
    }

    /**
     * Requests a garbage collection on the low-memory callback, as onDestroy also does.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    public void onBackPressed() {
        // back press is ignored on the dashboard
    }

    //Check GPS is enable
    public void checkloc() {
        // Location services are probed through a fresh GPSTracker1; the shared loc_dialog is shown
        // only when it reports that no location can be obtained.
        GPSTracker1 gps = new GPSTracker1(getApplicationContext());
        boolean status = gps.canGetLocation();
        if (!status) {
            try {
                // Dismiss then show brings the single reused dialog up again; the button listeners
                // below are attached on every call and replace the earlier ones.
                if (loc_dialog.isShowing()) {
                    loc_dialog.dismiss();

                }
                loc_dialog.show();

                final Button yesbutton = (Button) loc_dialog.findViewById(R.id.yesbutton);
                final Button nobutton = (Button) loc_dialog.findViewById(R.id.nobutton);
                TextView confirm_text = (TextView) loc_dialog.findViewById(R.id.confirm_text);
                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                yesbutton.setTypeface(tf);
                nobutton.setTypeface(tf);
                confirm_text.setTypeface(tf);
                confirm_text.setText(getResources().getString(R.string.enableLocationServiceMessage));
                // The borrowed yes button is relabelled with the settings string; it opens the
                // system location settings and closes the dialog, while no just closes it.
                yesbutton.setText(getResources().getString(R.string.settingsString));
                yesbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                        loc_dialog.dismiss();

                    }
                });
                nobutton.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        loc_dialog.dismiss();

                    }
                });

            } catch (Exception e) {
                Log.d("Exc", e.toString());
            }
        }

    }

    /**
     * Shows a push message in a new dialog with the close icon hidden, so only OK or the back key
     * dismisses it; a touch outside does not.
     */
    public void NotificationPopup(String title, String msg) {

        notification_dialog = new Dialog(mContext);
        notification_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notification_dialog.setCancelable(true);
        notification_dialog.setCanceledOnTouchOutside(false);
        notification_dialog.setContentView(R.layout.pushnotification_dialog);
        TextView tv_header = (TextView) notification_dialog.findViewById(R.id.title_textview);
        TextView tv_close_button = (TextView) notification_dialog.findViewById(R.id.ok_btn);
        TextView tv_desc = (TextView) notification_dialog.findViewById(R.id.desc_textview);
        ImageView close = (ImageView) notification_dialog.findViewById(R.id.close_icon);
        close.setVisibility(View.GONE);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        tv_header.setTypeface(tf, Typeface.BOLD);
        tv_close_button.setTypeface(tf, Typeface.BOLD);
        tv_close_button.setText("OK");
        tv_desc.setTypeface(tf);
        tv_header.setText(title);
        notification_dialog.show();

        tv_header.setText(getResources().getString(R.string.app_name));
        tv_desc.setText(msg);
        tv_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notification_dialog.dismiss();
            }
        });

    }
    /**
     * Survey variant of the push popup: the close icon is shown and only dismisses, while the main
     * button dismisses and opens SurveyWebviewActivity with the link and type. Both popups store
     * their dialog in notification_dialog, so onStop dismisses only the most recent one.
     */
    public void NotificationPopupSurvey(String msg, final String link,final String type) {

        notification_dialog = new Dialog(mContext);
        notification_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notification_dialog.setCancelable(true);
        notification_dialog.setCanceledOnTouchOutside(false);
        notification_dialog.setContentView(R.layout.pushnotification_dialog);
        TextView tv_header = (TextView) notification_dialog.findViewById(R.id.title_textview);
        TextView tv_close_button = (TextView) notification_dialog.findViewById(R.id.ok_btn);
        TextView tv_desc = (TextView) notification_dialog.findViewById(R.id.desc_textview);
        ImageView close = (ImageView) notification_dialog.findViewById(R.id.close_icon);
        close.setVisibility(View.VISIBLE);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        tv_header.setTypeface(tf, Typeface.BOLD);
        tv_close_button.setTypeface(tf, Typeface.BOLD);
        tv_close_button.setText("Survey Now");
        tv_desc.setTypeface(tf);
        tv_header.setText(getApplicationContext().getString(R.string.app_name));
        notification_dialog.show();

        tv_header.setText(getResources().getString(R.string.app_name));
        tv_desc.setText(msg);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notification_dialog.dismiss();
            }
        });
        tv_close_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notification_dialog.dismiss();
                Intent intent = new Intent(getApplicationContext(), SurveyWebviewActivity.class);
                intent.putExtra("survey_link",link);
                intent.putExtra("survey_type",type);
                startActivity(intent);
            }
        });
    }

    /**
     * Builds the campaign dialog from the intent extras, with Close as the only action and a null
     * name or description leaving the layout text in place. content_type is matched exactly and
     * case-sensitively: "URL" shows the content as a tappable link, "Image" loads it with Picasso,
     * and anything else, including null, shows it as plain text.
     */
    public void NotificationPopupCampaign(String name, String content_type, String desc, final String content) {
        notify_campaign_dailog = new Dialog(mContext);
        notify_campaign_dailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notify_campaign_dailog.setCancelable(true);
        notify_campaign_dailog.setCanceledOnTouchOutside(false);
        notify_campaign_dailog.setContentView(R.layout.notify_campign_list);

        TextView campaign_name = (TextView) notify_campaign_dailog.findViewById(R.id.campign_name);
        TextView campaign_desc = (TextView) notify_campaign_dailog.findViewById(R.id.campaign_desc);
        ImageView content_image = (ImageView) notify_campaign_dailog.findViewById(R.id.content_image);
        TextView content_text = (TextView) notify_campaign_dailog.findViewById(R.id.content_text);
        TextView content_url = (TextView) notify_campaign_dailog.findViewById(R.id.content_url);
        TextView interestedButton = (TextView) notify_campaign_dailog.findViewById(R.id.interestedButton);
        TextView notInterestedText = (TextView) notify_campaign_dailog.findViewById(R.id.notInterestedText);

        RelativeLayout mainlayout = (RelativeLayout) notify_campaign_dailog.findViewById(R.id.mainlayout);

        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        campaign_name.setTypeface(tf, Typeface.BOLD);
        campaign_desc.setTypeface(tf);
        content_text.setTypeface(tf);

        notify_campaign_dailog.show();
        notInterestedText.setVisibility(View.VISIBLE);
        notInterestedText.setText("Close");
        interestedButton.setVisibility(View.GONE);
        if (name != null) {
            campaign_name.setText(name);
        }
        if (desc != null) {
            campaign_desc.setText(desc);
        }
        if (content_type != null && content_type.equals("URL")) {
            content_url.setVisibility(View.VISIBLE);
            content_image.setVisibility(View.GONE);
            content_url.setText(content);
        } else if (content_type != null && content_type.equals("Image")) {
            content_url.setVisibility(View.GONE);
            content_text.setVisibility(View.GONE);
            content_image.setVisibility(View.VISIBLE);
            try {
                // The catch only covers errors thrown while the load is being started; it falls
                // back to the loading image, which is also the placeholder during the download.
                Picasso.with(mContext).load(content).placeholder(R.drawable.loading).into(content_image);
            }catch (Exception e){
                content_image.setImageResource(R.drawable.loading);
            }
        } else {
            content_url.setVisibility(View.GONE);
            content_text.setVisibility(View.VISIBLE);
            content_image.setVisibility(View.GONE);
            content_text.setText(content);
        }

        notInterestedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notify_campaign_dailog.dismiss();
            }
        });
        content_url.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {

                    // Only content that URLUtil accepts as a URL opens the web view; any other
                    // text makes the tap do nothing.
                    boolean isurl = URLUtil.isValidUrl(content);

                    if (isurl) {
                        Intent intent = new Intent(mContext, WebViewActivity.class);
                        intent.putExtra("link", content);
                        mContext.startActivity(intent);
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    //Check USer is Existing or not Side menu validations
    public void sidemenuValidation() {

        try {
            // An empty stored user id means a guest: profile, offers, favourites and logout are
            // hidden with their separators and the login entry is shown; any other id reverses
            // that. The selfie entry is hidden in both branches. A null id throws and is only
            // logged, leaving the menu as it was.
            if (prefManager.getUserId().equals("")) {
                userprofile_layout.setVisibility(View.GONE);
                userprofile_seperator.setVisibility(View.GONE);
                availableoffers_layout.setVisibility(View.GONE);
                availableoffers_sepLayout.setVisibility(View.GONE);
                favorite_layout.setVisibility(View.GONE);
                fav_seplayout.setVisibility(View.GONE);
                logout_layout.setVisibility(View.GONE);
                logout_seplayout.setVisibility(View.GONE);

                selfie_layout.setVisibility(View.GONE);
                selfie_sepLayout.setVisibility(View.GONE);
                plugin_layout.setVisibility(View.VISIBLE);
                plugin_separator.setVisibility(View.VISIBLE);
            } else {
                userprofile_layout.setVisibility(View.VISIBLE);
                userprofile_seperator.setVisibility(View.VISIBLE);

                availableoffers_layout.setVisibility(View.VISIBLE);
                availableoffers_sepLayout.setVisibility(View.VISIBLE);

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
            Log.d("Ex", e.toString());
        }
    }

    /**
     * Each return to the dashboard refreshes the user id and the adverts, raises the scanning
     * flags, starts the first beacon fetch when online, refetches missing social links and resumes
     * a pending quiz request.
     */
    @Override
    protected void onResume() {
        super.onResume();

        // Re-read because a login or logout on another screen changes the stored id while this one
        // is paused.
        user_id = prefManager.getUserId();
        // the ad addresses are checked off the main thread (no network on it), then shown on it
        // unless the screen is gone or the beacon response has set new addresses meanwhile
        final String checked_menu_ads = menu_ads, checked_dashboard_ads = dashboard_ads;
        // The worker runs both HTTP probes one after the other, each with a 1.5 s connect timeout,
        // before posting a single UI update.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final Boolean ison = isOnlineMenu(mContext);
                final Boolean d_ison = isOnlineDashboard(mContext);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // References are compared, not contents: any reassignment by the beacon
                        // response counts as a change even when the string is equal, and the stale
                        // probe result is dropped.
                        if (isDestroyed() || checked_menu_ads != menu_ads || checked_dashboard_ads != dashboard_ads)
                            return;
                        if (ison){

                            // The menu advert also treats a single space as absent, matching the
                            // placeholder getUuidList stores for it.
                            if (menu_ads != null && !menu_ads.equals("") && !menu_ads.equals(" ")) {
                                menu_ads_img.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(menu_ads).into(menu_ads_img);
                            } else {
                                menu_ads_img.setVisibility(View.GONE);
                            }
                        }
                        else{
                            menu_ads_img.setVisibility(View.GONE);
                        }
                        if (d_ison){

                            if (dashboard_ads != null && !dashboard_ads.equals("")) {
                                dashboard_ads_img.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(dashboard_ads).into(dashboard_ads_img);
                            } else {
                                dashboard_ads_img.setVisibility(View.GONE);
                            }
                        }else{
                            dashboard_ads_img.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }).start();

        // A single-space id is treated like no id, and null is turned into "" too, so the equals
        // calls below always have a string.
        if (user_id == null || user_id.equals(" ")) {
            user_id = "";
        }
        isInBackground = false;
        isdashboardnavigated = false;
        try{
            if(!issubscription)
            isscanning = true;
        }catch (Exception e){

        }
        singleTonMethods.onResumed(true);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        // Only the first connected resume starts getUuidList; later attempts come from the
        // handler. If the first resume is offline, isfirst stays false and a later resume tries
        // again.
        if (isInternetPresent) {
            if (!user_id.equals(""))
                isscanning = true;
            if (!isfirst) {
                isfirst = true;
                    getUuidList();
            }
        }
        // A single space in any of the three social keys marks a link that has not been loaded
        // yet, so all links are fetched again.
        String fburl = prefManager.getString("facebook_url");
        String twitterurl = prefManager.getString("twiter_url");
        String instaurl = prefManager.getString("instagram_url");
        if(fburl.equals(" ") || twitterurl.equals(" ") || instaurl.equals(" ") ){
            singleTonMethods.getSocialMediaLinks();
        }
        //Quiz
        if (user_id != null && !user_id.equals("") && loginRequest.equals("Quiz")) {
            // A guest who has just logged in from the trivia tile is sent straight to the quiz by
            // repeating the tile click.
            loginRequest = "";
            trivia_img.performClick();
        }
        // Cleared on every resume, so a login that was abandoned does not open the quiz on some
        // later return.
        loginRequest = "";
    }

    @Override
    protected void onPause() {
        // Marks the screen as left and stops scanning before dismissing any open progress or vote
        // dialog, so none stays on screen while the activity is hidden.
        try {
            isdashboardnavigated = true;
            isscanning = false;
            isInBackground = true;
            if (customeProgressDialog.isShowing())
                customeProgressDialog.dismiss();
            if (vote_dialog != null && vote_dialog.isShowing())
                vote_dialog.dismiss();
            if (already_voted_dialog != null && already_voted_dialog.isShowing())
                already_voted_dialog.dismiss();

        } catch (Exception e) {
        }

        super.onPause();

    }

    @Override
    protected void onStop() {
        // The location and push dialogs are closed here as well, and the flags are set again as in
        // onPause.
        if (loc_dialog != null && loc_dialog.isShowing())
        loc_dialog.dismiss();
        if (notification_dialog != null && notification_dialog.isShowing())
        notification_dialog.dismiss();
        try {
            isscanning = false;
            isdashboardnavigated = true;
            isInBackground = true;
            if (customeProgressDialog.isShowing()) {

                customeProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }
        super.onStop();
    }

    public void getAvailableOffers()
    {
        // Requests the user's offers for company_id; the reply is handled asynchronously on the
        // main thread.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AvailableOffersResponse> call =apiInterface.getAvailableOffers(company_id,user_id);
        call.enqueue(new Callback<AvailableOffersResponse>() {
            @Override
            public void onResponse(Call<AvailableOffersResponse> call, Response<AvailableOffersResponse> response) {
                // A 200 with status campaigns_success, in any letter case, and at least one item
                // shows the offers list; an empty list shows the no-offers alert; any other status
                // or a null body shows nothing.
                if(response.code()==200) {
                    AvailableOffersResponse availableOffersResponse=response.body();
                    if(availableOffersResponse!=null) {
                        if(availableOffersResponse.getStatus().toLowerCase().equals("campaigns_success"))
                        {
                            if(availableOffersResponse.getData().size()>0)
                            {
                                ArrayList<CampaignItem> offerList=availableOffersResponse.getData();
                                if(offerList.size()>0)
                                {
                                    singleTonMethods.showMyOffers(offerList,user_id,"offer");
                                }
                            }
                            else
                            {
                                singleTonMethods.alert(getString(R.string.noOfferavailable),true);
                            }
                        }
                    }
                }
                else
                {
                    // For other codes, 0 maps to the no-connection alert and every remaining code
                    // to the server error alert.
                    if(response.code() ==0)
                    {
                        singleTonMethods.alert(getString(R.string.noInternetConnection),true);
                    }
                    else
                    {
                        singleTonMethods.alert(getString(R.string.serverError),true);
                    }
                }
            }

            @Override
            public void onFailure(Call<AvailableOffersResponse> call, Throwable t) {
                // A transport failure, such as no route to the server, also shows the server error
                // alert.
                singleTonMethods.alert(getString(R.string.serverError),true);
            }
        });
    }
    /*Get Uuid List from the server*/

    public void getUuidList() {
        // Posts this device's id to fetch the beacon list together with the advert settings.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        GetUniqueBeaconsRequest getUniqueBeaconsRequest = new GetUniqueBeaconsRequest(device_id);
        Call<GetUniqueBeaconse> call = apiInterface.getUniqueBeacons(getUniqueBeaconsRequest);

        call.enqueue(new Callback<GetUniqueBeaconse>() {
            @Override
            public void onResponse(Call<GetUniqueBeaconse> call, Response<GetUniqueBeaconse> response) {
                // Retries are scheduled for a non-200 code, for a status other than beacon_success
                // and for a transport failure; a 200 with a null body ends the loop without a
                // retry. Retrofit runs these callbacks on the main thread, so the views are
                // updated directly. If the server stays down, a new attempt follows every 5 s
                // until success or destruction.
                if (response.code() == 200) {
                    GetUniqueBeaconse getUniqueBeaconse = response.body();
                    if (getUniqueBeaconse != null) {
                        if (getUniqueBeaconse.getStatus().toLowerCase().equals("beacon_success")) {
                            int size = getUniqueBeaconse.getData().size();
                            // On beacon_success the advert addresses and links replace the fields,
                            // which also invalidates any probe result onResume's worker is about
                            // to post; both addresses and the menu link are saved, while the
                            // dashboard link stays only in its field.
                            dashboard_ads = getUniqueBeaconse.getDashboard_ads();
                            menu_ads = getUniqueBeaconse.getMenu_ads();
                            menu_ads_link = getUniqueBeaconse.getMenu_ads_link();
                            dashboard_ads_link = getUniqueBeaconse.getDashboard_ads_link();
                            prefManager.setString("sidemenu_ads", menu_ads);
                            prefManager.setString("dashboard_ads",dashboard_ads);
                            prefManager.setString("menu_ads_link", menu_ads_link);
                            // This is where the adverts first appear on a fresh screen, because
                            // onResume's probes ran while the fields were still null and returned
                            // false.
                            if (dashboard_ads != null && !dashboard_ads.equals("")) {
                                dashboard_ads_img.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(dashboard_ads).into(dashboard_ads_img);
                            } else {
                                dashboard_ads_img.setVisibility(View.GONE);
                            }
                            if (menu_ads != null && !menu_ads.equals("")) {
                                menu_ads_img.setVisibility(View.VISIBLE);
                                Glide.with(mContext).load(menu_ads).into(menu_ads_img);
                            } else {
                                // An empty menu advert is stored as a single space, the
                                // placeholder that the menu advert checks treat as absent.
                                prefManager.setString("sidemenu_ads", " ");
                                menu_ads_img.setVisibility(View.GONE);
                            }
                            // The sensor ids go to PrefManager only when the reply lists beacons;
                            // an empty list leaves the stored ids untouched.
                            if (size > 0) {
                                prefManager.sensorIdsList(getUniqueBeaconse);
                            }
                        }  else {
                            handler.postDelayed(runnable, 5000); // asks again after 5 s
                        }
                    }
                } else {
                    handler.postDelayed(runnable, 5000);
                }
            }

            @Override
            public void onFailure(Call<GetUniqueBeaconse> call, Throwable t) {
                handler.postDelayed(runnable, 5000);
            }
        });
    }

    /*Broadcast receiver to check Bluetooth*/
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Only the finished off and on states reach onlineModeValidation; the turning states
            // and the ERROR default are ignored, so the badge changes once the switch has
            // completed.
            final String action = intent.getAction();
            // It means the user has changed his bluetooth state.
            if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {

                switch (intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR)) {
                    case BluetoothAdapter.STATE_OFF:
                        onlineModeValidation();
                        break;
                    case BluetoothAdapter.STATE_ON:
                        onlineModeValidation();
                        break;
                }
            }
        }
    };

    //check online mode from menu
    public boolean isOnlineMenu(Context context) {
        // Runs on the worker thread started in onResume and overwrites cd and isInternetPresent
        // from there. It returns true only when there is a connection and an HTTP request to
        // menu_ads answers 200 within the 1.5 s connect timeout. A null or malformed menu_ads
        // makes new URL throw MalformedURLException, which is an IOException, so the result is
        // false.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            try {
                ConnectivityManager conMngrObj = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMngrObj.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    URL urlObj = new URL(menu_ads);
                    HttpURLConnection urlConnObj = (HttpURLConnection) urlObj.openConnection();
                    urlConnObj.setConnectTimeout(1500);
                    urlConnObj.connect();
                    if (urlConnObj.getResponseCode() == 200) {
                        return true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return false;
    }
    //check online mode from dashboard
    public boolean isOnlineDashboard(Context context) {
        // Same probe for dashboard_ads; the two methods differ only in the field they open, and
        // both return false before the first beacon response has filled their field.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            try {
                ConnectivityManager conMngrObj = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (conMngrObj.getActiveNetworkInfo().isConnectedOrConnecting()) {
                    URL urlObj = new URL(dashboard_ads);
                    HttpURLConnection urlConnObj = (HttpURLConnection) urlObj.openConnection();
                    urlConnObj.setConnectTimeout(1500);
                    urlConnObj.connect();
                    if (urlConnObj.getResponseCode() == 200) {
                        return true;
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
        return false;
    }

}
