/*
 * Drives the app's home screen: a grid of square tiles that open the feature screens, a slide-out
 * side menu whose entries follow the stored login state, social-media and advertisement images,
 * and prompts that get location permission, location services and Bluetooth turned on. It also
 * runs a beacon-proximity flow. getUuidList fetches this device's sensor list and retries every 5
 * seconds through handler and runnable. gettingSenorIds compares a scanned id list with the ids
 * already handled, and GridData posts new ids to the server, then either opens an exhibit screen
 * or hands campaign sensor ids to SingleTonMethods. These methods share validSensorIdsList, the
 * preference keys "lastSensorIds" and "lastTimeMillis", and the flags ispause and
 * isdashboardnavigated. onCreate must bind views, the Bluetooth adapter and the retry handler
 * before onResume starts the sensor-list request, which it does at most once per instance.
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
import android.graphics.Point;
import android.graphics.Typeface;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.Display;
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
import com.talrato.aerospace_museum.models.pojo.request.GridDataRequest;
import com.talrato.aerospace_museum.models.pojo.response.AvailableOffersResponse;
import com.talrato.aerospace_museum.models.pojo.response.GetUniqueBeaconse;
import com.talrato.aerospace_museum.models.pojo.response.GridDataResponse;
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
import java.util.ArrayList;
import java.util.List;

import org.altbeacon.beacon.Beacon;
import org.altbeacon.beacon.BeaconManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Single hub activity whose many fields fall into three groups: views bound once in onCreate,
 * dialogs that are built lazily and kept so onPause and onStop can dismiss them, and flags shared
 * between the lifecycle callbacks and the asynchronous Retrofit callbacks. Every Retrofit callback
 * in this class runs after the call that queued it has returned, so any flag it reads may have
 * been changed by a lifecycle callback in between.
 */
public class Dashboard extends Activity {

    LinearLayout news_layout,favorite_layout,availableoffers_layout,userprofile_layout,logout_layout;
    LinearLayout trivia_layout,donation_layout,events_layout,exhibitors_layout,social_images;
    LinearLayout artistprofile_layout,expoinfo_layout,map_layout,plugin_layout,live_layout;
    LinearLayout userprofile_seperator,fav_seplayout,logout_seplayout,plugin_separator;
    LinearLayout selfie_layout,selfie_sepLayout,availableoffers_sepLayout;
    RelativeLayout thinkproxilogo_layout;
    TextView news_title,logout_textview,userprofile_textview,availableoffers_textview,favorite_textview,plugin_txtview;
    TextView trivia_title,donation_title,events_title,exhibitors_title,artistprofile_title;
    TextView selfie_textview;
    TextView expoinfo_title,map_title,home_textview,dashboard_heading;
    ImageView news_img,expoinfo_img,exhibitors_img,trivia_img,donation_img,livemusic_img;
    ImageView artistprofile_img,menuIcon,map_img,menu_ads_img,dashboard_ads_img,live_image,live_inactive;
    /**
     * Assigned from BluetoothAdapter.getDefaultAdapter in onCreate. Every read in the shown code
     * sits inside a try block, so a device without Bluetooth, where the adapter is null, ends in a
     * swallowed exception rather than a crash.
     */
    private BluetoothAdapter mBTAdapter;
    CustomToast customToast;
    ConnectionDetector cd;
    final private static int PERMISSION_CALLBACK_CONSTANT = 100;
    final private static int REQUEST_PERMISSION_SETTING = 101;
    /**
     * isfirst makes onResume call getUuidList only once. isfirstcamp lets the first campaign
     * response re-add sensors already in the history. isdashboardnavigated is set by onPause,
     * onStop and GridData navigation, and blocks further navigation from GridData responses.
     * ispause is true while a GridData request is in flight and stops gettingSenorIds from
     * starting another.
     */
    Boolean isInternetPresent = false, isfirst = false, isfirstcamp = false,isdashboardnavigated=false,ispause=false;
    /**
     * dashboard_ads and menu_ads hold advertisement image URLs. onResume probes them over HTTP
     * before showing the images.
     */
    String user_id, dashboard_ads, menu_ads, donation_url, business_names = "";
    protected LocationManager locationManager;
    boolean isNetworkEnabled = false;
    double latitude;
    Dialog loc_dialog, subsrcibe_dialog, log_dialogg, already_voted_dialog, vote_dialog,notifyCampaignDailog,notificationDialog;
    double longitude;
    LocationListener gpslistner;
    SlideHolder mSlideHolder;
    CustomProgressDialog customeProgressDialog;
    LinearLayout home_layout;
    PrefManager prefManager;
    SingleTonMethods singleTonMethods;
    /**
     * Remembers which screen the user was heading to when sent to login, so onResume can replay
     * that tap once the user id is present.
     */
    private String loginRequest = "";
    /**
     * Request code for the runtime permission request, matched in onRequestPermissionsResult. The
     * literal 1 passed to startActivityForResult for the app-settings screen is matched separately
     * in onActivityResult, because permission results and activity results are delivered through
     * different callbacks.
     */
    private static final int ACCESS_FINE_LOCATION = 1;
    /**
     * Permission list for the location request.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.ACCESS_FINE_LOCATION};
    String device_id = "";
    ImageLoader imageViewLoader;
    /**
     * handler and runnable form the retry loop for getUuidList: each failed attempt posts runnable
     * with a 5 second delay, and onDestroy removes any pending post.
     */
    Handler handler;
    Runnable runnable;
    ArrayList<String> sensorid_arr,sensortype_arr;
    ImageView shareimage,fbimage,twitterimage,instagramimage;
    boolean toShare;
    /**
     * Request code for the system Bluetooth-enable prompt. onActivityResult only acts on code 1,
     * so the outcome of this prompt is picked up through mReceiver when the adapter state changes.
     */
    private static final int REQUEST_ENABLE_BT = 1234;
    Intent bgScanIntent;
    /**
     * validSensorIdsList is the in-memory history of sensor ids already handled. onCreate seeds it
     * from the "lastSensorIds" preference, and it is cleared by the home tap and by
     * resetLastBeacon.
     */
    ArrayList<String> validSensorIdsList = new ArrayList<String>(),detectedSensorIdsList=new ArrayList<String>();
    /**
     * isScanned is a re-entry guard for gettingSenorIds: it is true only while one pass is
     * running.
     */
    boolean isScanned = false,isbeaconscanning=false;
    String sensor_ids;
    /**
     * Inputs to the live indicator. Both must be true for onlineModeValidation to show the
     * animated live icon.
     */
    Boolean livemode_loc=false,livemode_bluetooth=false;
    BeaconManager beaconManager;
    /**
     * Field initializers run when the activity object is constructed, so mContext refers to this
     * activity and is the Context used for dialogs, toasts and intents throughout.
     */
    Context mContext=this;
    Boolean issubscription=false;
    Boolean isscanning=false;
    List<Beacon> mList=new ArrayList<>();
    Boolean isInBackground=false;

    String company_id;

    /**
     * Builds the whole screen in a fixed order. It binds views and helpers first, resolves the
     * device id, then restores the sensor history, handles any notification extras from the
     * launching intent, sizes and styles the tiles, and attaches every click listener. The
     * connectivity check runs last.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        /**
         * initialize beacon manager
         */
        beaconManager=BeaconManager.getInstanceForApplication(this);
        // The layout must be set before any findViewById call below, which would otherwise return
        // null.
        setContentView(R.layout.dashboard_layout);
        expoinfo_img = (ImageView) findViewById(R.id.expoinfo_img);
        live_image = (ImageView) findViewById(R.id.live_image);
        live_inactive = (ImageView) findViewById(R.id.live_inactive);
        shareimage     = (ImageView)findViewById(R.id.shareimage);
        fbimage        = (ImageView)findViewById(R.id.fbimage);
        twitterimage   = (ImageView)findViewById(R.id.twitterimage);
        instagramimage = (ImageView)findViewById(R.id.instagramimage);
        social_images  = (LinearLayout)findViewById(R.id.social_images);
        live_layout = (LinearLayout) findViewById(R.id.live_layout);
        livemusic_img = (ImageView) findViewById(R.id.events_img);
        home_layout = (LinearLayout) findViewById(R.id.home_layout);
        favorite_layout = (LinearLayout) findViewById(R.id.favorite_layout);
        trivia_img = (ImageView) findViewById(R.id.trivia_img);
        news_img = (ImageView) findViewById(R.id.news_img);
        donation_img = (ImageView) findViewById(R.id.donation_img);
        exhibitors_img = (ImageView) findViewById(R.id.exhibitors_img);
        thinkproxilogo_layout = (RelativeLayout) findViewById(R.id.thinkproxilogo_layout);
        news_title = (TextView) findViewById(R.id.news_title);
        events_title = (TextView) findViewById(R.id.event_title);
        artistprofile_img = (ImageView) findViewById(R.id.explore_img);
        artistprofile_title = (TextView) findViewById(R.id.artistprofile_title);
        artistprofile_layout = (LinearLayout) findViewById(R.id.artistprofile_layout);
        expoinfo_title = (TextView) findViewById(R.id.expoinfo_title);
        expoinfo_layout = (LinearLayout) findViewById(R.id.expoinfo_layout);
        news_layout = (LinearLayout) findViewById(R.id.news_layout);
        events_layout = (LinearLayout) findViewById(R.id.events_layout);
        map_img = (ImageView) findViewById(R.id.map_img);
        map_title = (TextView) findViewById(R.id.map_title);
        map_layout = (LinearLayout) findViewById(R.id.map_layout);
        trivia_title = (TextView) findViewById(R.id.trivia_title);
        trivia_layout = (LinearLayout) findViewById(R.id.trivia_layout);
        donation_title = (TextView) findViewById(R.id.donation_title);
        donation_layout = (LinearLayout) findViewById(R.id.donation_layout);
        exhibitors_title = (TextView) findViewById(R.id.exhibitors_title);
        exhibitors_layout = (LinearLayout) findViewById(R.id.exhibitors_layout);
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
        mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
        userprofile_seperator = (LinearLayout) findViewById(R.id.userprofile_seperator);
        logout_seplayout = (LinearLayout) findViewById(R.id.logout_seplayout);
        plugin_separator = (LinearLayout)findViewById(R.id.plugin_separator);
        fav_seplayout    = (LinearLayout) findViewById(R.id.fav_seplayout);
        userprofile_layout = (LinearLayout) findViewById(R.id.userprofile_layout);
        logout_layout = (LinearLayout) findViewById(R.id.logout_layout);
        selfie_layout = (LinearLayout) findViewById(R.id.selfie_layout);
        availableoffers_layout = (LinearLayout)findViewById(R.id.availableoffers_layout);
        availableoffers_sepLayout = (LinearLayout)findViewById(R.id.availableoffers_sepLayout);
        // Fixed company id, passed as the first argument of the available-offers request.
        company_id ="1";
        selfie_sepLayout = (LinearLayout) findViewById(R.id.selfie_sepLayout);
        bgScanIntent = new Intent(this,NotifyCampaigns.class);
        customeProgressDialog = new CustomProgressDialog(mContext);
        customToast = new CustomToast(mContext);
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        // The device id keys both the sensor-list and the grid-data requests. When none is stored,
        // the Firebase instance token is fetched and saved as both registration id and device id.
        // Any exception is swallowed, leaving device_id as it was read.
        try{
            device_id = prefManager.getDeviceRegId();
            if(device_id == null || ( device_id.equals("")) ){
                String token = FirebaseInstanceId.getInstance().getToken();
                prefManager.setDeviceRegId(token);
                prefManager.setDeviceId(token);
                device_id = token;
            }
        }catch(Exception exc){

        }
        // Location-services dialog, built once here and reused by checkloc. It can't be cancelled
        // by back or an outside touch, so only its two buttons dismiss it.
        loc_dialog = new Dialog(mContext);
        loc_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        loc_dialog.setCancelable(false);
        loc_dialog.setCanceledOnTouchOutside(false);
        loc_dialog.setContentView(R.layout.logout_dialog);
        // Restores how many times location permission has been denied, persisted under
        // "dashboard", so checkPermission can switch to the settings dialog across app restarts.
        requestCount = prefManager.getInt("dashboard");
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        handler = new Handler();
        // Retry body for getUuidList. The isDestroyed check stops a retry that was already due
        // from issuing a request for a finished activity.
        runnable = new Runnable() {
            @Override
            public void run() {
                if (!isDestroyed())
                    getUuidList();
            }
        };
        user_id = prefManager.getUserId();
        // Listens for Bluetooth state changes so the live indicator follows the adapter. The
        // receiver is unregistered in onDestroy.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
        sensorid_arr=new ArrayList<String>();
        sensortype_arr=new ArrayList<String>();
        // Must run after mBTAdapter is assigned, because it reads the adapter's enabled state.
        onlineModeValidation();
        // Rebuilds the sensor history from the stored "lastSensorIds" string, which may have list
        // brackets. For example, "[S1, S2]" loses its brackets to give "S1, S2", splits on commas
        // to " S1" and " S2" after the first, and each part is trimmed, adding "S1" and "S2".
        // sensor_ids keeps the bracket-free string. Any exception leaves the list empty.
        try{
            validSensorIdsList.clear();
            String str=prefManager.getString("lastSensorIds").replace("[","");
            str=str.replace("]","");
            sensor_ids=str;
            String[] strArr=str.split(",");
            if(!str.isEmpty()){
                for(int i=0;i<strArr.length;i++){
                    validSensorIdsList.add(strArr[i].trim());
                }
            }
        }catch(Exception exc){
        }
        try{

            // A launch carrying "pop_message" only shows that popup. Otherwise the code runs the
            // permission flow on API 23 and above, or checks location services directly below
            // that, then asks to enable Bluetooth if it is off.
            Intent in = getIntent();
            String pop_message = in.getStringExtra("pop_message");
            if(pop_message != null && !pop_message.equals("")){
                String title = in.getStringExtra("title");
                NotificationPopup(title,pop_message);
            }else{
                if(Build.VERSION.SDK_INT >= 23 ){
                    checkPermission(false);
                }else{
                    checkloc();
                }
                if (!mBTAdapter.isEnabled()) {
                    Intent enableBtIntent1 = new Intent(
                            BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableBtIntent1,

                            REQUEST_ENABLE_BT);
                }
            }
        }catch(Exception exc){
        }

        // Independent of the block above: a launch carrying a campaign "name" extra also shows the
        // campaign popup, so both popups can appear from one intent.
        try{
            Intent in = getIntent();
            String name = in.getStringExtra("name");
            String ctype = in.getStringExtra("content_type");
            String desc = in.getStringExtra("description");
            String cntent = in.getStringExtra("content");
            if(name != null && !name.equals("")){
                NotificationPopupCampaign(name,ctype,desc,cntent);
            }
        }catch(Exception exc){
        }

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        imageViewLoader = new ImageLoader(this);
        // Each tile image is made square at half the screen width. On a screen 1080 pixels wide,
        // for example, every image is set to 540 by 540.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int width = size.x / 2;
        int height = width;
        expoinfo_img.getLayoutParams().width = width;
        expoinfo_img.getLayoutParams().height = height;
        livemusic_img.getLayoutParams().width = width;
        livemusic_img.getLayoutParams().height = height;
        news_img.getLayoutParams().width = width;
        news_img.getLayoutParams().height = height;
        map_img.getLayoutParams().width = width;
        map_img.getLayoutParams().height = height;
        trivia_img.getLayoutParams().width = width;
        trivia_img.getLayoutParams().height = height;
        exhibitors_img.getLayoutParams().width = width;
        exhibitors_img.getLayoutParams().height = height;
        artistprofile_img.getLayoutParams().width = width;
        artistprofile_img.getLayoutParams().height = height;
        donation_img.getLayoutParams().width = width;
        donation_img.getLayoutParams().height = height;


        // One typeface is loaded from assets and applied bold to the tile titles and menu labels,
        // and regular to the home label and heading.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        news_title.setTypeface(typeface, Typeface.BOLD);
        events_title.setTypeface(typeface, Typeface.BOLD);
        map_title.setTypeface(typeface, Typeface.BOLD);
        expoinfo_title.setTypeface(typeface, Typeface.BOLD);
        trivia_title.setTypeface(typeface, Typeface.BOLD);
        trivia_title.setTypeface(typeface, Typeface.BOLD);
        donation_title.setTypeface(typeface, Typeface.BOLD);
        exhibitors_title.setTypeface(typeface, Typeface.BOLD);
        artistprofile_title.setTypeface(typeface, Typeface.BOLD);
        logout_textview.setTypeface(typeface, Typeface.BOLD);
        userprofile_textview.setTypeface(typeface, Typeface.BOLD);
        favorite_textview.setTypeface(typeface, Typeface.BOLD);
        availableoffers_textview.setTypeface(typeface,Typeface.BOLD);
        selfie_textview.setTypeface(typeface, Typeface.BOLD);
        plugin_txtview.setTypeface(typeface, Typeface.BOLD);
        home_textview.setTypeface(typeface);
        dashboard_heading.setTypeface(typeface);

        // Animations for the social media icons
        final Animation socialmedia_scaleup = AnimationUtils.loadAnimation(this, R.anim.socialmedia_scale_up);
        final Animation socialmedi_scaledown = AnimationUtils.loadAnimation(this, R.anim.socialmedia_scale_down);

        // Toggles the social icon row. Hiding sets GONE before starting the scale-down animation,
        // and showing starts the scale-up before setting VISIBLE, so each animation is started on
        // the row as it changes state.
        shareimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(social_images.getVisibility() == View.VISIBLE){
                    social_images.setVisibility(View.GONE);
                    social_images.startAnimation(socialmedi_scaledown);
                }else{
                    social_images.startAnimation(socialmedia_scaleup);
                    social_images.setVisibility(View.VISIBLE);
                }
            }
        });

        // dashboard_ads_link is declared further down. A null or empty link leaves the tap without
        // effect.
        dashboard_ads_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(dashboard_ads_link != null && !dashboard_ads_link.equals("")){
                    Intent in = new Intent(mContext,WebViewActivity.class);
                    in.putExtra("link",dashboard_ads_link);
                    startActivity(in);
                }
            }
        });

        // Also rejects a link that is a single space. The side menu is closed before the web view
        // opens, so it is shut when the user returns.
        menu_ads_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(menu_ads_link != null && !menu_ads_link.equals("") && !menu_ads_link.equals(" ") ){
                    mSlideHolder.toggle();
                    Intent in = new Intent(mContext,WebViewActivity.class);
                    in.putExtra("link",menu_ads_link);
                    startActivity(in);
                }
            }
        });

        // Connectivity is checked again on each tap. If the stored Facebook URL is empty or a
        // single space, the links are requested again through SingleTonMethods and a server-error
        // alert is shown, so a later tap can succeed once the links are stored.
        fbimage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String fb_value = prefManager.getString("facebook_url");
                    if(fb_value!=null && !fb_value.equals("") && !fb_value.equals(" ")){
                        Intent faceb = new Intent(Intent.ACTION_VIEW,Uri.parse(fb_value));
                        startActivity(faceb);
                    }else{
                        singleTonMethods.getSocialMediaLinks();
                        singleTonMethods.alert(getString(R.string.serverError), true);
                    }
                } else {
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                }
            }
        });

        // Same flow as the Facebook icon, reading the preference key "twiter_url" as spelled.
        twitterimage.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String twitterval = prefManager.getString("twiter_url");
                    if(twitterval!=null && !twitterval.equals("") && !twitterval.equals(" ")){
                        Intent twitt = new Intent(Intent.ACTION_VIEW,Uri.parse(twitterval));
                        startActivity(twitt);
                    }else{
                        singleTonMethods.getSocialMediaLinks();
                        singleTonMethods.alert(getString(R.string.serverError), true);
                    }
                } else {
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                }
            }
        });

        // Same flow as the Facebook icon, reading "instagram_url".
        instagramimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    String instaval = prefManager.getString("instagram_url");
                    if(instaval != null && !instaval.equals("") && !instaval.equals(" ") ){
                        Intent insta = new Intent(Intent.ACTION_VIEW,Uri.parse(instaval));
                        startActivity(insta);
                    }else{
                        singleTonMethods.getSocialMediaLinks();
                        singleTonMethods.alert(getString(R.string.serverError), true);
                    }
                } else {
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                }

            }
        });

        // Tile taps from here down open their screens, most passing the localized tile title as
        // the "title" extra.
        expoinfo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext,ExpoInfoActivity.class);
                in.putExtra("title",getResources().getString(R.string.dashboard_expoinfo));
                startActivity(in);
            }
        });

        artistprofile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext,ArtistProfileActivity.class);
                startActivity(in);
            }
        });

        news_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext,ExploreActivity.class);
                in.putExtra("title",getResources().getString(R.string.dashboard_news));
                startActivity(in);
            }
        });

        // Besides the title, this passes the extras "method" as "get_events" and "sucess_msg" as
        // "events_success" to the list screen.
        events_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext,EventsListActivity.class);
                in.putExtra("title",getResources().getString(R.string.dashboard_events));
                in.putExtra("method", "get_events");
                in.putExtra("sucess_msg", "events_success");
                startActivity(in);
            }
        });

        map_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(mContext,ImageMapActivity.class);
                in.putExtra("title",getResources().getString(R.string.dashboard_map));
                startActivity(in);
            }
        });

        donation_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Dashboard.this,DonationActivity.class);
                in.putExtra("title", getResources().getString(R.string.dashboard_donation));
                startActivity(in);
            }
        });

        exhibitors_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(Dashboard.this,ExhibitListActivity.class);
                in.putExtra("title", getResources().getString(R.string.dashboard_Exhibitors));
                startActivity(in);
            }
        });

        // Trivia needs a logged-in user. Without one, loginRequest is set to "Quiz" and the login
        // screen opens, and onResume replays this tap once a user id is stored.
        trivia_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(user_id != null && !user_id.equals("")){
                    Intent in = new Intent(mContext,QuizActivity.class);
                    in.putExtra("title", getResources().getString(R.string.dashboard_trivia));
                    startActivity(in);
                }else{
                    loginRequest = "Quiz";
                    Intent in = new Intent(mContext,LoginActivity.class);
                    startActivity(in);
                }
            }
        });

        // sidemenuValidation runs on every toggle, so the menu entries reflect the login state at
        // the moment the menu is opened.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mSlideHolder.toggle();
                    sidemenuValidation();
                }catch(Exception exc){}
            }
        });

        userprofile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mSlideHolder.toggle();
                    Intent in = new Intent(mContext,UserProfileActivity.class);
                    startActivity(in);
                }catch(Exception exc){
                    Log.d("exc",exc.toString());
                }
            }
        });


        // Closes the menu first, then requests offers only when a connection is present.
        availableoffers_layout.setOnClickListener(new View.OnClickListener() {
             @Override
             public void onClick(View view) {
                 try{
                     mSlideHolder.toggle();
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getAvailableOffers();
                    } else {
                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                    }
                 }catch (Exception exc){
                 }
             }
         });
        // Re-prompts for location services (API 23 and above) and Bluetooth, then clears all
        // beacon history. This covers the "sensorid_str" and "lastSensorIds" preferences, the
        // in-memory lists and the navigation flags, so beacons seen before count as new on the
        // next scan.
        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mSlideHolder.toggle();
                try{
                    if (Build.VERSION.SDK_INT >= 23) {
                        checkloc();
                    }
                    if (!mBTAdapter.isEnabled()) {
                        Intent enableBtIntent1 = new Intent(
                                BluetoothAdapter.ACTION_REQUEST_ENABLE);
                        startActivityForResult(enableBtIntent1,
                                REQUEST_ENABLE_BT);
                    }

                }catch(Exception exc){
                }
                // These resets sit outside the try block, so they run even when the Bluetooth
                // check throws.
                prefManager.setString("sensorid_str", "");
                sensorid_arr.clear();
                validSensorIdsList.clear();
                ispause=false;
                isfirstcamp=false;
                isdashboardnavigated=false;
                prefManager.setString("lastSensorIds"," ");
            }
        });
        favorite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mSlideHolder.toggle();
                    Intent in = new Intent(mContext, FavoritesActivityScan.class);
                    in.putExtra("from", "");
                    startActivity(in);
                }catch(Exception exc){
                    Log.d("exc",exc.toString());
                }
            }
        });
        // Shown only to logged-out users by sidemenuValidation. The entry opens the login screen.
        plugin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext,LoginActivity.class);
                startActivity(in);
                mSlideHolder.toggle();
            }
        });

        selfie_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlideHolder.toggle();
                Intent in = new Intent(mContext,SelfieActivity.class);
                startActivity(in);
            }
        }); logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    mSlideHolder.toggle();
                    log_dialogg = new Dialog(mContext);
                    log_dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    log_dialogg.setCancelable(false);
                    log_dialogg.setCanceledOnTouchOutside(true);
                    log_dialogg.setContentView(R.layout.logout_dialog);

                    log_dialogg.show();
                    Button yesbutton = (Button) log_dialogg.findViewById(R.id.yesbutton);
                    Button nobutton = (Button) log_dialogg.findViewById(R.id.nobutton);
                    TextView confirm_txtview = (TextView) log_dialogg.findViewById(R.id.confirm_text);

                    Typeface dialog_typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    yesbutton.setTypeface(dialog_typeface);
                    nobutton.setTypeface(dialog_typeface);
                    confirm_txtview.setTypeface(dialog_typeface);
                    confirm_txtview.setText(getResources().getString(R.string.logoutConfirmation));

                    yesbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Clearing the stored user id is what logs the user out. The splash
                            // screen is then started and the process is ended, so no in-memory
                            // state such as the beacon history survives.
                            prefManager.setUserId("");
                            Intent logout = new Intent(mContext, SplashActivity.class);
                            logout.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(logout);
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    });
                    nobutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            log_dialogg.dismiss();
                        }
                    });
                }catch (Exception exc){
                    Log.d("exc",exc.toString());
                }
            }
        }); thinkproxilogo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes the side menu before opening the company info screen.
                mSlideHolder.toggle();
                Intent in = new Intent(mContext,Talrato_companyinfo.class);
                startActivity(in);
            }
        });

        // The shared no-internet dialog is only shown when it is not already showing, which avoids
        // stacking copies.
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (!isInternetPresent) {
            if (singleTonMethods.internet_dialogg == null || !singleTonMethods.internet_dialogg.isShowing()) {
                singleTonMethods.internetValidation();
            }
        }
    }

    /**
     * Starts at 0, but onCreate overwrites it with the persisted denial count.
     */
    int requestCount = 0;

    /**
     * Drives location permission. If the system says a rationale should be shown, it requests
     * again. If not and the user has denied before, the system will not show its prompt, so a
     * dialog offers the app-details settings screen under request code 1. A first-time request
     * asks directly. With permission held, toShare chooses between opening location settings and
     * the location-services check. toShare is stored in a field because the permission result
     * arrives later, in onRequestPermissionsResult.
     */
    private void checkPermission(boolean toShare) {

        this.toShare = toShare;
        if (ContextCompat.checkSelfPermission(Dashboard.this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {

                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);
            } else if (requestCount > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Location Permission");
                builder.setMessage("Need Location permission to detect the sensor");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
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

            } else {//just request the permission
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, ACCESS_FINE_LOCATION);
            }


        } else {//You already have the permission, just go ahead.
            if(toShare)
                openLocationSettings();
            else
                checkloc();

        }
    }

    /**
     * Sends the user to the location-source settings only when GPSTracker1 reports that no
     * location can be obtained.
     */
    private void openLocationSettings(){
        GPSTracker1 gpsTracker1=new GPSTracker1(getApplicationContext());
         if(!gpsTracker1.canGetLocation()){
             startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
             Toast.makeText(mContext,"Turn on location settings.",Toast.LENGTH_LONG).show();
         }
    }

    /**
     * A grant continues the flow chosen by toShare and resets the denial count. A denial,
     * including an empty result from a cancelled request, increments it. The toast appears only
     * from the third denial on: counts go 0 to 1, then 1 to 2 silently, then 2 is above 1 so it
     * toasts. The count is persisted in both cases.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {


        switch (requestCode) {
            case ACCESS_FINE_LOCATION:

                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    if(toShare)
                        openLocationSettings();
                    else
                        checkloc();
                    requestCount = 0;

                } else {
                    if(requestCount > 1)
                        Toast.makeText(mContext, "Can't get the location permission", Toast.LENGTH_SHORT).show();
                    requestCount++;
                }
                prefManager.setInt("dashboard",requestCount);
                break;
        }
    }

    /**
     * Code 1 is the return from the app-details settings screen. checkPermission(true) checks the
     * permission again and, if it is now granted, moves on to location settings.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 1:

                checkPermission(true);
        }
    }

    /**
     * Only when the release string is exactly "6.0" must location be obtainable for live mode. Any
     * other release, such as "6.0.1", counts location as available. The live icon shows when
     * Bluetooth is also enabled, and the inactive icon shows otherwise. Exceptions, such as a null
     * adapter, leave the views unchanged.
     */
    public void onlineModeValidation() {
        try {
            if (Build.VERSION.RELEASE.equals("6.0")) {
                livemode_loc = new GPSTracker1(mContext).canGetLocation();
            } else {
                livemode_loc = true;
            }

            livemode_bluetooth = mBTAdapter.isEnabled();
            if( livemode_bluetooth && livemode_loc){
                live_layout.setVisibility(View.VISIBLE);
                live_inactive.setVisibility(View.GONE);
                Glide.with(mContext).load(R.drawable.live_icon_gif).asGif().diskCacheStrategy(DiskCacheStrategy.ALL).into(live_image);

            }else{
                live_layout.setVisibility(View.GONE);
                live_inactive.setVisibility(View.VISIBLE);
            }
        } catch (Exception exc) {
        }
    }

    /**
     * Re-evaluates live mode only on the settled STATE_OFF and STATE_ON values, ignoring the
     * transitional states.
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

    /**
     * Stops location updates if a manager was set, and drops any pending sensor-list retry so
     * runnable does not run after destruction. The receiver is unregistered in its own try, so an
     * unregister failure does not skip the rest.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (locationManager != null)
                locationManager.removeUpdates(gpslistner);
            handler.removeCallbacks(runnable);
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {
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
     * Shows loc_dialog only when GPSTracker1 reports no location available. A showing dialog is
     * dismissed and shown again, and the button listeners are reattached on every call, replacing
     * the previous ones. The yes button is relabeled to the settings text and opens
     * location-source settings.
     */
    public void checkloc() {
        GPSTracker1 gps = new GPSTracker1(getApplicationContext());
        if (!gps.canGetLocation()) {
            try {
                if (loc_dialog.isShowing())
                    loc_dialog.dismiss();
                loc_dialog.show();
                Button yesbutton = (Button) loc_dialog.findViewById(R.id.yesbutton);
                Button nobutton = (Button) loc_dialog.findViewById(R.id.nobutton);
                TextView confirmtxt = (TextView) loc_dialog.findViewById(R.id.confirm_text);

                Typeface dialog_typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                yesbutton.setTypeface(dialog_typeface);
                nobutton.setTypeface(dialog_typeface);
                confirmtxt.setTypeface(dialog_typeface);

                confirmtxt.setText(getResources().getString(R.string.enableLocationServiceMessage));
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
     * Push-message popup with a single OK button. The close icon is hidden, and the dialog is
     * cancelable but not by an outside touch. The title is set from the argument, but after show
     * it is replaced by the app name, so the app name is what the dialog displays.
     */
    public void NotificationPopup(String title,String desc){
        notificationDialog = new Dialog(mContext);
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setCancelable(true);
        notificationDialog.setCanceledOnTouchOutside(false);
        notificationDialog.setContentView(R.layout.pushnotification_dialog);
        TextView title_txtview = (TextView)notificationDialog.findViewById(R.id.title_textview);
        TextView ok_txtview = (TextView)notificationDialog.findViewById(R.id.ok_btn);
        TextView desc_txtview = (TextView)notificationDialog.findViewById(R.id.desc_textview);
        ImageView close_icon = (ImageView)notificationDialog.findViewById(R.id.close_icon);
        close_icon.setVisibility(View.GONE);
        Typeface dialog_typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        title_txtview.setTypeface(dialog_typeface,Typeface.BOLD);
        ok_txtview.setTypeface(dialog_typeface,Typeface.BOLD);
        ok_txtview.setText("OK");
        desc_txtview.setTypeface(dialog_typeface);
        title_txtview.setText(title);
        notificationDialog.show();
        title_txtview.setText(getResources().getString(R.string.app_name));
        desc_txtview.setText(desc);
        ok_txtview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
            }
        });
    }

    /**
     * Survey popup that reuses the notificationDialog field, so whichever popup was created last
     * is the one onStop dismisses. The close icon only dismisses. "Survey Now" dismisses, then
     * opens the survey web view with the link and type extras.
     */
    public void NotificationPopupSurvey(String desc,final String link,final String type){
        notificationDialog = new Dialog(mContext);
        notificationDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notificationDialog.setCancelable(true);
        notificationDialog.setCanceledOnTouchOutside(false);
        notificationDialog.setContentView(R.layout.pushnotification_dialog);
        TextView title_txtview = (TextView)notificationDialog.findViewById(R.id.title_textview);
        TextView ok_txtview = (TextView)notificationDialog.findViewById(R.id.ok_btn);
        TextView desc_txtview = (TextView)notificationDialog.findViewById(R.id.desc_textview);
        ImageView close_icon = (ImageView)notificationDialog.findViewById(R.id.close_icon);
        close_icon.setVisibility(View.VISIBLE);
        Typeface dialog_typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        title_txtview.setTypeface(dialog_typeface,Typeface.BOLD);
        ok_txtview.setTypeface(dialog_typeface,Typeface.BOLD);
        ok_txtview.setText("Survey Now");
        desc_txtview.setTypeface(dialog_typeface);
        title_txtview.setText(getApplicationContext().getString(R.string.app_name));
        notificationDialog.show();
        title_txtview.setText(getResources().getString(R.string.app_name));
        desc_txtview.setText(desc);

        close_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
            }
        });

        ok_txtview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notificationDialog.dismiss();
                Intent in = new Intent(getApplicationContext(),SurveyWebviewActivity.class);
                in.putExtra("survey_link",link);
                in.putExtra("survey_type",type);
                startActivity(in);
            }
        });
    }


    /**
     * Campaign popup with only a "Close" action, since the interested button is hidden. Content
     * display depends on a case-sensitive type. "URL" shows the content as a tappable link and
     * "Image" loads it with Picasso behind a loading placeholder. Any other value, including null
     * or "url", shows it as plain text.
     */
    public void NotificationPopupCampaign(String campign_name,String type,
                                          String campaigndesc,final String content){

        notifyCampaignDailog = new Dialog(mContext);
        notifyCampaignDailog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        notifyCampaignDailog.setCancelable(true);
        notifyCampaignDailog.setCanceledOnTouchOutside(false);
        notifyCampaignDailog.setContentView(R.layout.notify_campign_list);

        TextView campign_name_txtview = (TextView)notifyCampaignDailog.findViewById(R.id.campign_name);
        TextView campaign_desc_txtview = (TextView)notifyCampaignDailog.findViewById(R.id.campaign_desc);
        ImageView content_img = (ImageView)notifyCampaignDailog.findViewById(R.id.content_image);
        TextView content_txt = (TextView)notifyCampaignDailog.findViewById(R.id.content_text);
        TextView content_url = (TextView)notifyCampaignDailog.findViewById(R.id.content_url);
        TextView interestedButton = (TextView)notifyCampaignDailog.findViewById(R.id.interestedButton);
        TextView notInterestedText = (TextView)notifyCampaignDailog.findViewById(R.id.notInterestedText);
        RelativeLayout mainlayout = (RelativeLayout)notifyCampaignDailog.findViewById(R.id.mainlayout);
        Typeface dialog_typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

        campign_name_txtview.setTypeface(dialog_typeface,Typeface.BOLD);
        campaign_desc_txtview.setTypeface(dialog_typeface);
        content_txt.setTypeface(dialog_typeface);
        notifyCampaignDailog.show();
        notInterestedText.setVisibility(View.VISIBLE);
        notInterestedText.setText("Close");
        interestedButton.setVisibility(View.GONE);
        if(campign_name != null)
            campign_name_txtview.setText(campign_name);
        if(campaigndesc != null)
            campaign_desc_txtview.setText(campaigndesc);

        // The URL branch leaves content_txt at its layout default visibility, and the image branch
        // hides it.
        if(type!= null && type.equals("URL")){
            content_url.setVisibility(View.VISIBLE);
            content_img.setVisibility(View.GONE);
            content_url.setText(content);
        }else if(type!= null && type.equals("Image")){
            content_url.setVisibility(View.GONE);
            content_txt.setVisibility(View.GONE);
            content_img.setVisibility(View.VISIBLE);
            try{
                Picasso.with(mContext).load(content).placeholder(R.drawable.loading).into(content_img);
            }catch(Exception exc){
                content_img.setImageResource(R.drawable.loading);
            }
        }else{
            content_url.setVisibility(View.GONE);
            content_txt.setVisibility(View.VISIBLE);
            content_img.setVisibility(View.GONE);
            content_txt.setText(content);
        }
        notInterestedText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyCampaignDailog.dismiss();
            }
        });
        // A tap opens the web view only when URLUtil.isValidUrl accepts the content, and otherwise
        // does nothing.
        content_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    boolean flag = URLUtil.isValidUrl(content);
                    if(flag){
                        Intent in = new Intent(mContext, WebViewActivity.class);
                        in.putExtra("link", content);
                        mContext.startActivity(in);
                    }
                } catch (Exception exc) { }
            }
        });
    }


    /**
     * An empty stored user id means logged out: only the login entry and its separator are shown.
     * Any other id shows profile, offers, favorites, logout and selfie with their separators, and
     * hides the login entry. An exception is logged and leaves visibility as it was.
     */
    public void sidemenuValidation() {
        try {
            if (prefManager.getUserId().equals("")) {
                userprofile_layout.setVisibility(View.GONE);
                userprofile_seperator.setVisibility(View.GONE);
                availableoffers_layout.setVisibility(View.GONE); availableoffers_sepLayout.setVisibility(View.GONE);
                favorite_layout.setVisibility(View.GONE);
                fav_seplayout.setVisibility(View.GONE);
                logout_layout.setVisibility(View.GONE);
                logout_seplayout.setVisibility(View.GONE); selfie_layout.setVisibility(View.GONE);
                selfie_sepLayout.setVisibility(View.GONE); plugin_layout.setVisibility(View.VISIBLE);
                plugin_separator.setVisibility(View.VISIBLE);
            } else {
                userprofile_layout.setVisibility(View.VISIBLE);
                userprofile_seperator.setVisibility(View.VISIBLE);
                availableoffers_layout.setVisibility(View.VISIBLE); availableoffers_sepLayout.setVisibility(View.VISIBLE);
                favorite_layout.setVisibility(View.VISIBLE);
                fav_seplayout.setVisibility(View.VISIBLE);
                logout_layout.setVisibility(View.VISIBLE);
                logout_seplayout.setVisibility(View.VISIBLE); plugin_layout.setVisibility(View.GONE);
                plugin_separator.setVisibility(View.GONE); selfie_layout.setVisibility(View.VISIBLE);
                selfie_sepLayout.setVisibility(View.VISIBLE);
            }
        } catch (Exception exc) {
            Log.d("Ex",exc.toString());
        }

    }

    /**
     * Link targets for the two advertisement images, read by their click listeners. While null,
     * taps on the images do nothing.
     */
    String dashboard_ads_link,menu_ads_link;
    /**
     * Refreshes state each time the screen returns. Both advertisement URLs are probed before
     * their images are shown. The sensor-list request starts on the first resume that finds a
     * connection, so an offline first resume defers it to a later one. Social links are requested
     * again when any stored link is a single space.
     */
    @Override
    protected void onResume() {
        super.onResume();
        user_id = prefManager.getUserId();
        Boolean isonline_menu = isOnlineMenu(mContext);
        Boolean isonline_dashboard = isOnlineDashboard(mContext);
        if(isonline_menu){
            if(menu_ads != null && !menu_ads.equals("") && !menu_ads.equals(" ") ){
                menu_ads_img.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(menu_ads).into(menu_ads_img);
            }else{
                menu_ads_img.setVisibility(View.GONE);
            }
        }else{
            menu_ads_img.setVisibility(View.GONE);
        }

        if(isonline_dashboard){
            if(dashboard_ads != null && !dashboard_ads.equals("")) {
                dashboard_ads_img.setVisibility(View.VISIBLE);
                Glide.with(mContext).load(dashboard_ads).into(dashboard_ads_img);
            }else{
                dashboard_ads_img.setVisibility(View.GONE);
            }

        }else{
            dashboard_ads_img.setVisibility(View.GONE);
        }

        // Normalizes a null or single-space id to empty before the equals calls below, which would
        // otherwise throw on null.
        if (user_id == null || user_id.equals(" "))
            user_id = "";
        isInBackground=false;
        isdashboardnavigated=false;

        try{
            if(!issubscription){
                isscanning = true;
            }
        }catch(Exception exc){
        }

        singleTonMethods.onResumed(true);
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            if (!user_id.equals(""))
                isscanning = true;
            if (isfirst == false) {
                isfirst = true;
                getUuidList();
            }
        }
        String fb_vlu = prefManager.getString("facebook_url");
        String tw_vlu = prefManager.getString("twiter_url");
        String inst_vlu = prefManager.getString("instagram_url");
        if(fb_vlu.equals(" ") || tw_vlu.equals(" ") || inst_vlu.equals(" ")){
            singleTonMethods.getSocialMediaLinks();
        }
        // Replays the trivia tap that sent the user to login, now that a user id exists.
        // loginRequest is cleared on every resume, so a return without logging in drops the
        // pending request.
        if (user_id != null && !user_id.equals("") && loginRequest.equals("Quiz")) {
            loginRequest = "";
            trivia_layout.performClick();
        }

        loginRequest = "";
    }

    /**
     * Marks the screen as away before pausing, so a grid response that arrives later will not
     * navigate. Exceptions from the dialog checks are swallowed, so super.onPause, which Android
     * requires, always runs.
     */
    @Override
    protected void onPause() {
        try{
            isdashboardnavigated=true;
            isscanning=false;
            isInBackground=true;
            if(customeProgressDialog.isShowing()){
                customeProgressDialog.dismiss();
            }
            if(vote_dialog.isShowing() || vote_dialog != null){
                vote_dialog.dismiss();
            }
            if(already_voted_dialog.isShowing() || already_voted_dialog != null){
                already_voted_dialog.dismiss();
            }

        }catch(Exception exc){
        }

        super.onPause();
    }

    /**
     * Dismisses this activity's dialogs and sets the same away flags as onPause before the screen
     * stops.
     */
    @Override
    protected void onStop() {
        if(loc_dialog != null && loc_dialog.isShowing())
            loc_dialog.dismiss();

        if(notificationDialog != null && notificationDialog.isShowing())
            notificationDialog.dismiss();
        try{
            isscanning=false;
            isdashboardnavigated=true;
            isInBackground=true;
            if(customeProgressDialog.isShowing()){
                customeProgressDialog.dismiss();
            }
        }catch(Exception exc){ }
        super.onStop();
    }

    /**
     * Requests the offers for company_id and user_id. An HTTP 200 with status "campaigns_success"
     * (compared in lower case) shows the offers when the list is non-empty, or a no-offers alert
     * when it is empty. A 200 with any other status shows nothing. Code 0 reports no internet, and
     * other codes or a failed call report a server error.
     */
    public void getAvailableOffers() {//get available offers


        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AvailableOffersResponse> call = apiInterface.getAvailableOffers(company_id, user_id);
        call.enqueue(new retrofit2.Callback<AvailableOffersResponse>() {
            @Override
            public void onResponse(Call<AvailableOffersResponse> call, Response<AvailableOffersResponse> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    AvailableOffersResponse av = response.body();
                    if (av != null && av.getStatus().toLowerCase().equals("campaigns_success")) {
                        if (av.getData().size() > 0) {
                            ArrayList<CampaignItem> arr = av.getData();
                            if (arr.size() > 0) {
                                singleTonMethods.showMyOffers(arr, user_id, "offer");
                            }
                        } else {
                            singleTonMethods.alert(getString(R.string.noOfferavailable), true);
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


    //Api for getSensor ids

    public void getUuidList() {//Get UUIDList from API
        // Requests the sensor list for device_id. A 200 with status "beacon_success" stores a
        // non-empty list through prefManager and stops. An empty list also stops, without a retry.
        // Any other status, a non-200 code or a failure schedules runnable after 5000 ms, so an
        // unreachable server is polled every 5 seconds until it answers or the activity is
        // destroyed. A 200 with a null body stops without retrying.
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<GetUniqueBeaconse> call = apiInterface.getUniqueBeacons(new GetUniqueBeaconsRequest(device_id));
        // Requests again until the sensor list is received
        call.enqueue(new Callback<GetUniqueBeaconse>() {
            @Override
            public void onResponse(Call<GetUniqueBeaconse> call, Response<GetUniqueBeaconse> response) {
                if (response.code() == 200) {
                    GetUniqueBeaconse beaconse = response.body();
                    if (beaconse != null) {
                        if (beaconse.getStatus().toLowerCase().equals("beacon_success")) {
                            if (beaconse.getData().size() > 0) {
                                prefManager.sensorIdsList(beaconse);
                            }
                        } else {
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

    @Override
    protected void onStart() {
        super.onStart();

    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    /**
     * Posts the ids to the grid-data endpoint. ispause is set at once and stays true until a
     * branch of the callback releases it, so gettingSenorIds cannot start an overlapping request.
     * The ids are also stored under "sensorid_str". The second argument is the fixed company id
     * "1".
     */
    public void GridData(final String ids) {
        ispause = true;
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        prefManager.setString("sensorid_str", ids);
        Call<GridDataResponse> call = apiInterface.getGridData(new GridDataRequest(user_id, "1", device_id, ids));

        call.enqueue(new retrofit2.Callback<GridDataResponse>() {
            @Override
            public void onResponse(Call<GridDataResponse> call, Response<GridDataResponse> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    GridDataResponse gdr = response.body();
                    if (gdr != null && gdr.getStatus().toLowerCase().equals("assets_data_success")) {
                        final int expoinfo_assest = gdr.getExhibits_data().size();
                        int campign_length = gdr.getCampaigns_data().size();
                        // Exactly one exhibit opens the business info screen for these ids. More
                        // than one opens the collision screen. No exhibits but some campaigns
                        // hands the campaign sensors to SingleTonMethods. Each navigation records
                        // the ids and time under "lastSensorIds" and "lastTimeMillis", then
                        // finishes this activity, and happens only if the screen has not already
                        // navigated or gone to the background.
                        if (expoinfo_assest == 1) {
                            if (isdashboardnavigated == false) {
                                ispause = false;
                                isdashboardnavigated = true;
                                prefManager.setString("lastSensorIds", ids);
                                prefManager.setLong("lastTimeMillis",System.currentTimeMillis());
                                Intent i = new Intent(mContext, ProximityBusinessInfo.class);
                                i.putExtra("sensorIds", ids);
                                i.putExtra("from", "");
                                startActivity(i);
                                finish();
                            }
                        } else if (expoinfo_assest > 0) {
                            if (isdashboardnavigated == false) {
                                isdashboardnavigated = true;
                                prefManager.setString("lastSensorIds", ids);
                                prefManager.setLong("lastTimeMillis",System.currentTimeMillis());
                                Intent i = new Intent(Dashboard.this, CollisionActivity.class);
                                i.putExtra("dashboard_sensorid", ids);
                                startActivity(i);
                                finish();
                            }
                        } else if (campign_length > 0) {
                            if (isdashboardnavigated == false) {
                                if (campign_length > 0) {
                                    String sensor_id = "";
                                    // Collects campaign sensors not yet in the history, or every
                                    // sensor before the first campaign pass. For example,
                                    // campaigns S3 and S4 with isfirstcamp false give ",S3,S4".
                                    // The leading comma comes from starting with an empty string.
                                    for (int i = 0; i < campign_length; i++) {
                                        String sensorid_val = gdr.getCampaigns_data().get(i).getSensor_id().trim();
                                        if (!validSensorIdsList.contains(sensorid_val) || !isfirstcamp) {
                                            String sen_ids = prefManager.getString("lastSensorIds") + "," + sensorid_val;
                                            prefManager.setString("lastSensorIds", sen_ids);
                                            validSensorIdsList.add(sensorid_val);
                                            sensor_id = sensor_id + "," + gdr.getCampaigns_data().get(i).getSensor_id();
                                        }
                                    }
                                    // Only when something was collected: the first-pass flag is
                                    // set, "lastSensorIds" is set back to the full request ids
                                    // (replacing the values appended in the loop), and the
                                    // collected ids go to campaignsService.
                                    if (sensor_id != null && !sensor_id.equals("")) {
                                        isfirstcamp = true;
                                        prefManager.setString("lastSensorIds", ids);
                                        sensor_ids = sensor_ids + "," + sensor_id;
                                        singleTonMethods.campaignsService(sensor_id);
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
            }

            @Override
            public void onFailure(Call<GridDataResponse> call, Throwable t) {
                ispause = false;
            }
        });
    }

    /**
     * Decides whether a scanned, sorted id list should trigger GridData. With both history and
     * scan non-empty, it does when the scan has more ids than the history or holds any id missing
     * from it. An empty history with a non-empty scan seeds the history and triggers. An empty
     * scan does nothing. For example, with history [A], a scan of [A] does nothing, while [A, B]
     * has two ids against one and triggers.
     */
    private void gettingSenorIds(ArrayList<String> sortedIDS) {

        if(!isScanned){
            isScanned=true;

            boolean isAvailable=false;
            if(validSensorIdsList.size()>0 && sortedIDS.size()>0){
                int validIDsSize=validSensorIdsList.size();
                int sortedIDsSize=sortedIDS.size();
                if(sortedIDsSize > validIDsSize){
                    isAvailable=true;

                }else{
                    for(int i=0;i<sortedIDsSize;i++) {
                        String sensor = sortedIDS.get(i).trim();
                        if (!validSensorIdsList.contains(sensor)) {
                            isAvailable = true;
                        }
                    }
                }
            }else if(sortedIDS.size()<=0){

            }else{
                validSensorIdsList.addAll(sortedIDS);
                isAvailable=true;
            }

            if(isAvailable){
                // List.toString gives "[A, B]", and stripping the brackets gives "A, B", the same
                // form GridData stores under "lastSensorIds". That lets the equality check below
                // skip a repeat of the last handled set.
                String shortListIds = sortedIDS.toString();
                if(shortListIds.contains("[")) {
                    shortListIds = shortListIds.replace("[", "");
                }
                if(shortListIds.contains("]")) {
                    shortListIds = shortListIds.replace("]", "");
                }

                String lastSensorIds= prefManager.getString("lastSensorIds");
                // A request starts only when none is in flight, the list is non-empty, it differs
                // from the last handled ids and a connection is present. Offline, the shared
                // internet dialog is shown unless it already is.
                if(!ispause && !shortListIds.isEmpty() && !lastSensorIds.equals(shortListIds)){
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        ispause = true;
                       GridData(shortListIds);
                    } else {
                        if (singleTonMethods.internet_dialogg == null || !singleTonMethods.internet_dialogg.isShowing()) {
                            singleTonMethods.internetValidation();
                        }
                    }

                }
            }
            // Releases the re-entry guard once this pass is finished.
            isScanned=false;
        }
    }

    /**
     * Clears the beacon history once more than 60 seconds have passed since "lastTimeMillis",
     * provided the screen has not navigated away, and then restarts the timer. It returns whether
     * a reset happened. For example, a gap of 61000 ms exceeds 60*1000 and resets, while exactly
     * 60000 ms does not.
     */
    private boolean resetLastBeacon(String name){

        long logtime = prefManager.getLong("lastTimeMillis");
        long currenttime = System.currentTimeMillis();
        long diff= currenttime - logtime;
         boolean value= (diff > 60*1000);
        Log.d("Reset","resetLastBeacon: "+diff+" >> "+name);
        if( value && !isdashboardnavigated ){
            validSensorIdsList.clear();
            detectedSensorIdsList.clear();
            prefManager.setString("lastSensorIds", " ");
            prefManager.setLong("lastTimeMillis",System.currentTimeMillis());
            return true;
        }
        return false;
    }


    /**
     * Returns true only if the menu advertisement URL answers HTTP 200 within a 1500 ms connect
     * timeout. The connection is made on the calling thread. Offline, or on any IOException
     * including a malformed URL, it returns false.
     */
    public boolean isOnlineMenu(Context con)
    { // check if menu advertisment Image URL is accessible or not
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if(isInternetPresent) {
            try
            {
                ConnectivityManager cm = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();

                if (netInfo.isConnectedOrConnecting())
                {
                    HttpURLConnection urlc = (HttpURLConnection)(new URL(menu_ads).openConnection());
                    urlc.setConnectTimeout(1500);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200)
                    {
                        return true;
                    }else
                    {
                        return false;
                    }
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * Same probe as isOnlineMenu, applied to the dashboard advertisement URL.
     */
    public boolean isOnlineDashboard(Context con){ // check if dashboard advertisment Image URL is accessible or not
        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            try
            {
                ConnectivityManager cm = (ConnectivityManager)con.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo netInfo = cm.getActiveNetworkInfo();

                if (netInfo.isConnectedOrConnecting())
                {
                    HttpURLConnection urlc = (HttpURLConnection)(new URL(dashboard_ads).openConnection());
                    urlc.setConnectTimeout(1500);
                    urlc.connect();
                    if (urlc.getResponseCode() == 200)
                    {
                        return true;
                    }else
                    {
                        return false;
                    }
                }
            } catch (IOException e)
            {
                e.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on the dashboard
    }

}
