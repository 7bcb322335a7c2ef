/*
 * Displays one exhibit fetched from the server for the sensor id the screen was opened with, and
 * keeps ranging Bluetooth beacons to decide whether to move on to another exhibit, a choice of
 * exhibits, or campaign offers. onCreate wires the views and listeners, binds the beacon manager
 * and calls GetExhibitData, whose Retrofit callback fills in text, images, videos, the track
 * player and the like, favorite, comment and share buttons. Each ranging callback maps beacons to
 * sensor ids through PrefManager and hands them to gettingSenorIds; GridData then relaunches this
 * screen, opens CollisionActivity or starts campaign notifications. Fields and the PrefManager
 * keys "lastSensorIds" and "lastTimeMillis" carry the remembered sensors between scans and
 * instances, while loginRequest holds an action tried before login for onResume to replay. The
 * MediaPlayer is released in onPause and onStop and rebuilt in onResume, and the play controls
 * follow that through the isnull and isPlaying flags.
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
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.ShareDialog;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.adapters.MyPagerAdapter;
import com.talrato.aerospace_museum.adapters.StoreOffersAdapter;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.CampaignItem;
import com.talrato.aerospace_museum.models.items.LastBeaconItem;
import com.talrato.aerospace_museum.models.items.LocationItem;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitCommentRequest;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitDataRequest;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitLikeRequest;
import com.talrato.aerospace_museum.models.pojo.request.GridDataRequest;
import com.talrato.aerospace_museum.models.pojo.response.AvailableOffersResponse;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitDataResponse;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitLikeResponse;
import com.talrato.aerospace_museum.models.pojo.response.GridDataResponse;
import com.talrato.aerospace_museum.tools.CirclePageIndicator;
import com.talrato.aerospace_museum.tools.Config;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.GPSTracker1;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;
import com.talrato.aerospace_museum.ui.controllers.SlideHolder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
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
import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implementing BeaconConsumer lets beaconManager.bind(this) in onCreate lead to
 * onBeaconServiceConnect, where ranging starts. Most state lives in package-private fields that
 * the listeners, Retrofit callbacks and the AsyncTasks below all read and write; only the
 * doInBackground bodies run off the main thread.
 */
public class ProximityBusinessInfo extends AppCompatActivity implements BeaconConsumer {

    /**
     * Request code for the system prompt that asks to turn Bluetooth on, started from onCreate
     * when the adapter is disabled.
     */
    private final static int REQUEST_ENABLE_BT = 1234;
    private static final int REQUEST_EXTERNAL_STORAGE = 1;
    /**
     * Static, so one array is shared by every instance of this screen for the life of the process;
     * setComment appends one JSON object with user_name, user_id and comment after each accepted
     * comment.
     */
    static public JSONArray cmntArray = new JSONArray();
    /**
     * Static lists that onCreate replaces with new empty lists each time an instance is created.
     */
    public static ArrayList<Bitmap> disco_images, product_images;
    /**
     * Requested together by requestpermissionmethod, under REQUEST_EXTERNAL_STORAGE, before the
     * share dialog opens; Shareimage writes the share picture to external storage.
     */
    private static String[] PERMISSIONS_STORAGE = {Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE};

    LinearLayout plugin_layout, musicplayer_layout, userprofile_layout, favorite_layout, home_layout, logout_layout, plugin_separator,
            discography_layout, webview_layout, description_layout, store_layout, live_layout,
            dashboard_layout, discrographymain_layout, storemain_layout, selfie_layout, logout_seplayout, fav_seplayout, label_layout,
            artists_layout, availableoffers_layout, availableoffers_sepLayout, selfie_sepLayout,
            userprofile_seplayout, exhibit_ads_layout;
    TextView plugin_txtview, logout_textview, userprofile_textview, favorite_textview, dashboard_textview, selfie_textview,
            availableoffers_textview;
    RelativeLayout thinkproxilogo_layout, video_layout;
    WebView webView;
    String autoplay;
    ImageView play_icon, next_song, previous_song, genre_image, promo_imageView, live_image, live_inactive, exhibit_ads_img, video_image, menu_ads_img;
    SeekBar music_player;
    Button donate_button, video_play;
    TextView genrename_txtview, yearsactive_txtview, description_txt, description_font, label_text, disco_font, store_font, home_textview,
            artist_font, artist_txt, exhibitname_txtview, album_name, artist_name, heading, cmtcount_txtview;
    TextView likeCount_txtview;
    RecyclerView videos_recyclerview;
    ImageView menuIcon;
    /**
     * exhibit_id starts empty and is filled from the exhibit response; setLike, setFavorite and
     * setComment send it, and an empty value is one condition for sending the user to the
     * dashboard. loginRequest holds one of the KEY_ values while the user is sent to log in.
     */
    String exhibit_images, exhibit_id = "", video_link, loginRequest = "";
    String exhibit_ad, device_id = "", exhibit_ads_link, share_name, share_description, share_pic_url, share_fbimage = "", menu_ads, menu_ads_link;

    /**
     * Playback position and track length in milliseconds as read from player, cast to int for the
     * seek bar's progress and max.
     */
    private double timeElapsed = 0, finalTime = 0;

    /**
     * Created with the activity, but onPause and onStop release it and set it to null, and
     * onResume builds a new one; code touching player has to expect null between those calls.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * like and savebo hold the server's yes/no flags for the current user, likeCts and cmntCts the
     * counts as text; setLike and setComment parse the counts with Integer.parseInt and write them
     * back incremented.
     */
    String like, savebo, likeCts, cmntCts, comment, user_id;
    /**
     * Screen width and height in pixels from onCreate; req_height is half the width and becomes
     * the image pager's height.
     */
    int req_height, act_width, act_height;
    CustomProgressDialog customeProgressDialog;

    /**
     * company_id is set to "1" in onCreate. sensor_id comes from the launching intent and is then
     * replaced by the sensor id in each exhibit response; beacon_id copies it on an assigned
     * response and is passed to the favorites screen.
     */
    String company_id, sensor_id = "", beacon_id = "";

    /**
     * Values stored in loginRequest; onResume's switch matches the same literal strings, so these
     * and its case labels must stay equal.
     */
    String KEY_COMMENT = "comment", KEY_LIKE = "like", KEY_SHARE = "share", KEY_SAVE = "save";

    /**
     * dialogg is reused for the logout prompt and the retry dialogs; shdialogg, cmtdialogg and
     * locdialog are created in onCreate, so onStop can call isShowing and dismiss on them before
     * any share or comment dialog has been opened.
     */
    Dialog dialogg, shdialogg, cmtdialogg, locdialog;

    /**
     * Targets the NotifyCampaigns service so the logout handler can stop it with stopService.
     */
    Intent bgScanIntent;

    FloatingActionsMenu fabMenu;

    FloatingActionButton fab_share, fab_favorite, fab_like, fab_comment;

    HorizontalScrollView discography_scroll;

    /**
     * Alias of the activity, so anonymous listeners can pass a Context without qualifying this;
     * the activity field below does the same as an Activity.
     */
    Context mContext = this;

    Activity activity = this;

    SlideHolder mSlideHolder;

    CirclePageIndicator cri;

    ViewPager myPager;

    Animation animation, animation2;

    /**
     * Parallel per-track lists: entry i of musictitle, artistname and musiclink describe the same
     * track. videolink and videoimage hold the second and later videos of the exhibit, link and
     * thumbnail at the same index.
     */
    ArrayList<String> artistname, musictitle, musiclink, videolink, videoimage;

    String[] exhi_imgs;

    ArrayList<String> img_urls;

    ShareDialog shareDialog;

    CallbackManager callbackManager;

    /**
     * index is the track in musiclink that PrepareMusic loads; value is the counter the next and
     * previous buttons step, and both handlers copy it into index so the two stay equal.
     */
    int index = 0, value = 0;
    ArrayList<Bitmap> dlist, abm;
    /**
     * isPlaying and isnull drive the play button: onPause sets both true after releasing the
     * player, so the next play tap takes the re-prepare path instead of calling start on a fresh,
     * unprepared player.
     */
    Boolean isInternetPresent = false, isPlaying = false, isnull = false, isPause = false;

    SingleTonMethods singleTonMethods;

    String business_names = "", imagepath = "";
    ConnectionDetector cd;
    String sensor_ids = "";
    PrefManager prefManager;
    Handler handler;
    Runnable runnable;
    String userNameString;
    String commententered_text;
    Boolean isCommented = false;
    Boolean isscanning = true, isprogress = false, isrestart = false;
    ArrayList<String> idList, nameList, imgList;
    ArrayList<String> sensorid_arr, sensortype_arr;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Main-thread handler for the seek bar update runnables; each runnable re-posts itself every
     * 100 ms while player is non-null.
     */
    final Handler durationHandler1 = new Handler();
    Uri bmUri;
    protected LocationManager locationManager;
    boolean isGPSEnabled = false;
    boolean isNetworkEnabled = false;
    boolean canGetLocation = false;
    Location lastLocation;
    double latitude, longitude;
    LocationListener gpslistner;
    ArrayList<LocationItem> locationItems = new ArrayList<>();
    /**
     * Sensor ids already named in a "You are approaching" alert, so each business is announced
     * once until the list is cleared.
     */
    ArrayList<String> detectedSensorIdsList = new ArrayList<>();
    boolean isScanned = false;
    Boolean isNavigated = false, isfirstcamp = false;
    /**
     * Sensor ids treated as already handled: loaded from the "lastSensorIds" preference in
     * onCreate, extended by gettingSenorIds and GridData, and compared with each scan to decide
     * whether to ask the server again.
     */
    ArrayList<String> validSensorIdsList = new ArrayList<>();
    private BluetoothAdapter mBTAdapter;
    Boolean livemode_loc = false, livemode_bluetooth = false;
    /**
     * Buffer for the beacons of one ranging callback; it is emptied at the end of every callback,
     * so nothing carries over between scans.
     */
    ArrayList<Beacon> mList = new ArrayList<>();
    BeaconManager beaconManager;
    /**
     * ispause is true while a GridData request is pending, and gettingSenorIds sends no new
     * request while it is set.
     */
    boolean isbeaconscanning = false, isgpsscanning = false, ispause = false;
    PrepareMusic prepareMusic;
    /**
     * Set by onPause and onStop and cleared by onResume before onResume replays a pending login
     * action.
     */
    Boolean isInBackground = false, isShareRetried = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The BeaconManager instance is shared across the application, so the parser and scan
        // periods set below apply to every user of it in the process.
        super.onCreate(savedInstanceState);
        beaconManager = BeaconManager.getInstanceForApplication(mContext);
        setContentView(R.layout.exhibit_page);

        // Allows network calls on the main thread; isOnlineMenu in onCreate and isOnlineExhibit in
        // the exhibit callback open HTTP connections on this thread, which would otherwise fail
        // with NetworkOnMainThreadException.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The SDK is initialised before the CallbackManager and ShareDialog below are created from
        // it.
        FacebookSdk.sdkInitialize(getApplicationContext());

        callbackManager = CallbackManager.Factory.create();

        shareDialog = new ShareDialog(this);

        // All three callbacks are empty, so success, cancel and error from a Facebook share leave
        // this screen unchanged.
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException e) {

                    }

                    @Override
                    public void onSuccess(Sharer.Result result) {
                    }
                });

        // Layout for the beacons scanned here: bytes 2-3 must equal hex 0215, three identifiers
        // sit at bytes 4-19, 20-21 and 22-23, and the power value at byte 24; the range notifier
        // reads those identifiers as getId1, getId2 and getId3. The parser is added before bind so
        // the service decodes with it from the start.
        beaconManager.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));
        beaconManager.bind(this);

        // Default scan window and pause come from Config; SDK_INT above 23, that is API 24 and
        // later, switches to the NOUGAT_ values. The background periods are set to the same
        // numbers, so the scan rhythm does not change when the app goes to the background.
        long foregroundScanPeriod = Config.TIMESCANPERIOD;
        long foregroundBetweenScanPeriod = Config.TIMEBETWEENSCANS;

        if (Build.VERSION.SDK_INT > 23) {
            foregroundScanPeriod = Config.NOUGAT_TIMESCANPERIOD;
            foregroundBetweenScanPeriod = Config.NOUGAT_TIMEBETWEENSCANS;
        }

        beaconManager.setForegroundBetweenScanPeriod(foregroundBetweenScanPeriod);
        beaconManager.setForegroundScanPeriod(foregroundScanPeriod);
        beaconManager.setBackgroundBetweenScanPeriod(foregroundBetweenScanPeriod);
        beaconManager.setBackgroundScanPeriod(foregroundScanPeriod);

        // Fixed company id sent with the exhibit, offers, like, favorite and comment requests;
        // GridData passes the same "1" directly.
        company_id = "1";
        musicplayer_layout = (LinearLayout) findViewById(R.id.musicplayer_layout);
        disco_font = (TextView) findViewById(R.id.disco_font);
        videos_recyclerview = (RecyclerView) findViewById(R.id.videos_recyclerview);
        store_font = (TextView) findViewById(R.id.store_font);
        heading = (TextView) findViewById(R.id.heading);
        description_font = (TextView) findViewById(R.id.description_font);
        artist_font = (TextView) findViewById(R.id.artist_font);
        exhibitname_txtview = (TextView) findViewById(R.id.exhibitname_txtview);
        genrename_txtview = (TextView) findViewById(R.id.genrename_txtview);
        yearsactive_txtview = (TextView) findViewById(R.id.yearsactive_txtview);
        album_name = (TextView) findViewById(R.id.album_name);
        artist_name = (TextView) findViewById(R.id.artist_name);
        genre_image = (ImageView) findViewById(R.id.genre_image);
        store_layout = (LinearLayout) findViewById(R.id.store_layout);
        label_text = (TextView) findViewById(R.id.label_text);
        live_image = (ImageView) findViewById(R.id.live_image);
        live_inactive = (ImageView) findViewById(R.id.live_inactive);
        live_layout = (LinearLayout) findViewById(R.id.live_layout);
        webView = (WebView) findViewById(R.id.webView);
        description_txt = (TextView) findViewById(R.id.description_txt);
        artists_layout = (LinearLayout) findViewById(R.id.artists_layout);
        description_layout = (LinearLayout) findViewById(R.id.description_layout);
        storemain_layout = (LinearLayout) findViewById(R.id.storemain_layout);
        discrographymain_layout = (LinearLayout) findViewById(R.id.discrographymain_layout);

        artist_txt = (TextView) findViewById(R.id.artist_txt);

        music_player = (SeekBar) findViewById(R.id.music_player);
        play_icon = (ImageView) findViewById(R.id.play_icon);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
        dashboard_layout = (LinearLayout) findViewById(R.id.dashboard_layout);

        mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);
        userprofile_layout = (LinearLayout) findViewById(R.id.userprofile_layout);
        availableoffers_layout = (LinearLayout) findViewById(R.id.availableoffers_layout);
        availableoffers_sepLayout = (LinearLayout) findViewById(R.id.availableoffers_sepLayout);
        logout_layout = (LinearLayout) findViewById(R.id.logout_layout);
        plugin_layout = (LinearLayout) findViewById(R.id.plugin_layout);
        plugin_separator = (LinearLayout) findViewById(R.id.plugin_separator);
        favorite_layout = (LinearLayout) findViewById(R.id.favorite_layout);
        home_layout = (LinearLayout) findViewById(R.id.home_layout);
        menuIcon = (ImageView) findViewById(R.id.menuicon);
        next_song = (ImageView) findViewById(R.id.next_song);
        previous_song = (ImageView) findViewById(R.id.previous_song);
        selfie_layout = (LinearLayout) findViewById(R.id.selfie_layout);
        selfie_sepLayout = (LinearLayout) findViewById(R.id.selfie_sepLayout);
        thinkproxilogo_layout = (RelativeLayout) findViewById(R.id.thinkproxilogo_layout);
        userprofile_seplayout = (LinearLayout) findViewById(R.id.userprofile_seperator);
        logout_seplayout = (LinearLayout) findViewById(R.id.logout_seplayout);
        fav_seplayout = (LinearLayout) findViewById(R.id.fav_seplayout);
        webview_layout = (LinearLayout) findViewById(R.id.webview_layout);
        discography_layout = (LinearLayout) findViewById(R.id.discography_layout);
        discography_scroll = (HorizontalScrollView) findViewById(R.id.discography_scroll);
        label_layout = (LinearLayout) findViewById(R.id.label_layout);
        video_image = (ImageView) findViewById(R.id.video_img);
        promo_imageView = (ImageView) findViewById(R.id.promo_imageView);

        logout_textview = (TextView) findViewById(R.id.logout_textview);
        userprofile_textview = (TextView) findViewById(R.id.userprofile_textview);
        availableoffers_textview = (TextView) findViewById(R.id.availableoffers_textview);
        favorite_textview = (TextView) findViewById(R.id.favorite_textview);
        selfie_textview = (TextView) findViewById(R.id.selfie_textview);
        dashboard_textview = (TextView) findViewById(R.id.dashboard_textview);
        plugin_txtview = (TextView) findViewById(R.id.plugin_textview);
        home_textview = (TextView) findViewById(R.id.home_textview);

        donate_button = (Button) findViewById(R.id.donate_button);
        menu_ads_img = (ImageView) findViewById(R.id.menu_ads_img);
        exhibit_ads_img = (ImageView) findViewById(R.id.exhibit_ads_img);
        exhibit_ads_layout = (LinearLayout) findViewById(R.id.exhibit_ads_layout);
        fabMenu = (FloatingActionsMenu) findViewById(R.id.fab_menu);
        fab_comment = (FloatingActionButton) findViewById(R.id.fab_comment);
        fab_favorite = (FloatingActionButton) findViewById(R.id.fab_favorite);
        fab_like = (FloatingActionButton) findViewById(R.id.fab_like);
        fab_share = (FloatingActionButton) findViewById(R.id.fab_share);

        likeCount_txtview = (TextView) findViewById(R.id.likeCount_txtview);
        cmtcount_txtview = (TextView) findViewById(R.id.cmtcount_txtview);

        video_play = (Button) findViewById(R.id.video_play);
        disco_images = new ArrayList<>();
        product_images = new ArrayList<>();
        prepareMusic = new PrepareMusic();
        img_urls = new ArrayList<>();
        // Screen size in pixels; on a 1080-pixel-wide screen req_height is 540, so the image pager
        // is sized 1080 by 540.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        act_width = size.x;
        act_height = size.y;
        req_height = act_width / 2;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        // Font loaded from assets and applied to this screen's labels; the dialogs below load it
        // again each time they open.
        Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");


        disco_font.setTypeface(tf, Typeface.BOLD);
        store_font.setTypeface(tf, Typeface.BOLD);
        description_font.setTypeface(tf, Typeface.BOLD);
        artist_font.setTypeface(tf, Typeface.BOLD);
        exhibitname_txtview.setTypeface(tf);
        genrename_txtview.setTypeface(tf);
        yearsactive_txtview.setTypeface(tf);
        label_text.setTypeface(tf);
        donate_button.setTypeface(tf);
        artist_txt.setTypeface(tf);
        description_txt.setTypeface(tf);
        album_name.setTypeface(tf, Typeface.BOLD);
        artist_name.setTypeface(tf);
        logout_textview.setTypeface(tf, Typeface.BOLD);
        userprofile_textview.setTypeface(tf, Typeface.BOLD);
        favorite_textview.setTypeface(tf, Typeface.BOLD);
        availableoffers_textview.setTypeface(tf, Typeface.BOLD);
        selfie_textview.setTypeface(tf, Typeface.BOLD);
        dashboard_textview.setTypeface(tf, Typeface.BOLD);
        plugin_txtview.setTypeface(tf, Typeface.BOLD);
        home_textview.setTypeface(tf, Typeface.BOLD);

        locdialog = new Dialog(this);

        animation = AnimationUtils.loadAnimation(this, R.anim.dropdown_anim);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.dropdown2_anim);

        customeProgressDialog = new CustomProgressDialog(mContext);

        shdialogg = new Dialog(this);
        cmtdialogg = new Dialog(mContext);
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        // A null id or a single space both become the empty string, which the button handlers test
        // for to tell an anonymous user.
        user_id = prefManager.getUserId();

        if (user_id == null || user_id.equals(" ")) {
            user_id = "";
        }

        // The sensor id, or comma-separated ids, this screen was opened for; GridData puts them in
        // the "sensorIds" extra when it relaunches this activity.
        sensor_id = getIntent().getStringExtra("sensorIds");
        sensorid_arr = new ArrayList<>();
        sensortype_arr = new ArrayList<>();

        // Rebuilds validSensorIdsList from the stored text: "[4, 7]" loses its brackets, splits on
        // commas and trims to 4 and 7. A stored single space, as written by the home entry and
        // resetLastBeacon, yields no entries because empty parts are skipped; an exception is
        // logged and leaves the list empty.
        try {
            String sensorIds = prefManager.getString("lastSensorIds");
            sensorIds = sensorIds.replace("[", "");
            sensorIds = sensorIds.replace("]", "");

            String[] parts = sensorIds.split(",");

            validSensorIdsList.clear();
            for (String part : parts) {
                part = part.trim();
                if (!part.isEmpty())
                    validSensorIdsList.add(part);
            }
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
        device_id = prefManager.getDeviceId();

        artistname = new ArrayList<>();
        musictitle = new ArrayList<>();
        musiclink = new ArrayList<>();
        videolink = new ArrayList<>();
        videoimage = new ArrayList<>();
        dlist = new ArrayList<>();
        abm = new ArrayList<>();
        idList = new ArrayList<>();
        nameList = new ArrayList<>();
        imgList = new ArrayList<>();

        bgScanIntent = new Intent(this, NotifyCampaigns.class);

        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
        try {

            // The side-menu banner is shown only when its stored URL is non-blank and isOnlineMenu
            // gets HTTP 200 from that URL itself; an exception from the preferences or the check
            // leaves the banner's visibility unchanged.
            menu_ads = prefManager.getString("sidemenu_ads");
            menu_ads_link = prefManager.getString("menu_ads_link");

            if (!(menu_ads == null || menu_ads.equals("") || menu_ads.equals(" "))) {

                // to do when there exists ads

                if (isOnlineMenu(mContext)) {
                    menu_ads_img.setVisibility(View.VISIBLE);
                    Glide.with(mContext).load(menu_ads).into(menu_ads_img);
                } else {
                    menu_ads_img.setVisibility(View.GONE);
                }
            } else {
                menu_ads_img.setVisibility(View.GONE);
            }

        } catch (Exception e) {
        }

        // Opens the stored banner link in WebViewActivity, closing the side menu first; a blank or
        // missing link makes the tap do nothing.
        menu_ads_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(menu_ads_link == null || menu_ads_link.equals("") || menu_ads_link.equals(" "))) {

                    mSlideHolder.toggle();
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("link", menu_ads_link);
                    startActivity(intent);
                }
            }
        });


        // exhibit_ads_link is set only when an exhibit response arrives, so a tap before then does
        // nothing.
        exhibit_ads_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(exhibit_ads_link == null || exhibit_ads_link.equals(""))) {

                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("link", exhibit_ads_link);
                    startActivity(intent);
                }
            }

        });

        // Without a logged-in user the tap records KEY_SAVE and opens LoginActivity; onResume
        // later finds loginRequest and calls setFavorite once a user id is stored. With a user,
        // the request is sent only when a connection is detected.
        fab_favorite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.toggle();
                if (user_id.equals("")) {
                    loginRequest = KEY_SAVE;
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    try {
                        cd = new ConnectionDetector(mContext);
                        isInternetPresent = cd.isConnectingToInternet();

                        if (isInternetPresent) {
                            setFavorite();

                        } else {
                            singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                        }

                    } catch (Exception e) {

                    }
                }
            }
        });

        donate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, DonationActivity.class);
                startActivity(intent);
            }
        });

        // Closes the side menu and fetches the offer list when a connection is detected; otherwise
        // shows the no-connection alert.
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

        thinkproxilogo_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mSlideHolder.toggle();
                Intent intent = new Intent(mContext, Talrato_companyinfo.class);
                startActivity(intent);
            }
        });


        // For a logged-in user, asks for storage permission and opens the share dialog right away,
        // without waiting for the permission result; an anonymous user is sent to log in with
        // KEY_SHARE pending.
        fab_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.toggle();
                if (user_id.equals("")) {
                    loginRequest = KEY_SHARE;
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    requestpermissionmethod();

                    shareData();
                }
            }
        });

        // Same login-or-act pattern as the favorite button: anonymous users leave KEY_LIKE pending
        // for onResume, logged-in users send setLike when online.
        fab_like.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fabMenu.toggle();
                if (user_id.equals("")) {
                    loginRequest = KEY_LIKE;
                    startActivity(new Intent(mContext, LoginActivity.class));
                } else {
                    cd = new ConnectionDetector(mContext);
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        setLike();
                    } else {

                        singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                    }
                }
            }
        });
        // First load of the exhibit; without a connection the dashboard is opened on top of this
        // activity, which is not finished.
        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            // To get Exhibit Data
            GetExhibitData();

        } else {
            singleTonMethods.alert(getString(R.string.noInternetConnection), true);
            startActivity(new Intent(this, DashBoardActivity.class));
        }
        // If Bluetooth is off the system is asked to enable it; the state-change receiver
        // registered below then refreshes the live indicator once it turns on.
        mBTAdapter = BluetoothAdapter.getDefaultAdapter();
        if (!mBTAdapter.isEnabled()) {
            Intent intent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(intent, REQUEST_ENABLE_BT);
        }
        // Shows or hides the live indicator from the current Bluetooth and location state.
        onlineModeValidation();
        // Listens for Bluetooth turning on or off; onDestroy unregisters it.
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(mReceiver, filter);
        // Completion and prepared listeners for the first player; onResume attaches the same pair
        // to each replacement player, so a change here has to be repeated there.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                play_icon.setImageResource(R.drawable.exhibit_play_icon);
                music_player.setProgress(0);
            }
        });
        // Playback starts here, not in PrepareMusic: PrepareMusic only sets the source and calls
        // prepareAsync, and this listener starts the player and shows the pause icon when
        // preparation ends.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                if (player != null) {
                    play_icon.setImageResource(R.drawable.exhibitpause_icon);
                    player.start();
                }
            }
        });
        // Each open re-reads the stored user id, since login or logout may have happened on
        // another screen, then shows the account entries or the login entry. checkLocation runs
        // afterwards and also sets the offers entry; it counts only null or an empty id as logged
        // out.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();

                    user_id = prefManager.getUserId();
                    if (user_id == null || user_id.equals(" ")) {
                        user_id = "";
                    }
                    if (user_id.equals("")) {
                        userprofile_layout.setVisibility(View.GONE);
                        userprofile_seplayout.setVisibility(View.GONE);
                        favorite_layout.setVisibility(View.GONE);
                        fav_seplayout.setVisibility(View.GONE);
                        logout_layout.setVisibility(View.GONE);
                        logout_seplayout.setVisibility(View.GONE);
                        selfie_layout.setVisibility(View.GONE);
                        selfie_sepLayout.setVisibility(View.GONE);
                        plugin_layout.setVisibility(View.VISIBLE);
                        plugin_separator.setVisibility(View.VISIBLE);
                    } else {
                        selfie_layout.setVisibility(View.GONE);
                        selfie_sepLayout.setVisibility(View.GONE);
                        userprofile_layout.setVisibility(View.VISIBLE);
                        userprofile_seplayout.setVisibility(View.VISIBLE);
                        favorite_layout.setVisibility(View.VISIBLE);
                        fav_seplayout.setVisibility(View.VISIBLE);
                        logout_layout.setVisibility(View.VISIBLE);
                        logout_seplayout.setVisibility(View.VISIBLE);
                        plugin_layout.setVisibility(View.GONE);
                        plugin_separator.setVisibility(View.GONE);

                    }
                    checkLocation();
                } catch (Exception e) {

                }
            }
        });

        dashboard_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    finish();
                    startActivity(new Intent(ProximityBusinessInfo.this, DashBoardActivity.class));
                } catch (Exception e) {

                }
            }
        });

        // Opens favorites with the current beacon_id as the "sensor_ids" extra and finishes this
        // screen.
        favorite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    Intent intent = new Intent(mContext, FavoritesActivityScan.class);
                    intent.putExtra("from", "activity");
                    intent.putExtra("sensor_ids", beacon_id);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {

                }
            }
        });
        plugin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                mSlideHolder.toggle();
            }
        });

        // Resets the beacon bookkeeping so the next scan counts as new: the remembered ids, both
        // navigation flags and ispause are cleared, and "lastSensorIds" becomes a single space,
        // which onCreate's parser reads as no ids and which never equals a scanned id list in
        // gettingSenorIds.
        home_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    mSlideHolder.toggle();
                    sensorid_arr.clear();
                    validSensorIdsList.clear();
                    sensor_ids = "";
                    ispause = false;
                    isNavigated = false;
                    isfirstcamp = false;
                    prefManager.setString("lastSensorIds", " ");
                } catch (Exception e) {

                }
            }
        });

        userprofile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    startActivity(new Intent(ProximityBusinessInfo.this, UserProfileActivity.class));
                } catch (Exception e) {

                }
            }
        });
        // Confirmation dialog built on each tap; Yes logs out, No only dismisses it.
        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();

                    dialogg = new Dialog(ProximityBusinessInfo.this);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(true);
                    dialogg.setContentView(R.layout.logout_dialog);
                    dialogg.show();
                    Button btn_yes = (Button) dialogg.findViewById(R.id.yesbutton);
                    Button btn_no = (Button) dialogg.findViewById(R.id.nobutton);
                    TextView text = (TextView) dialogg.findViewById(R.id.confirm_text);
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

                    btn_yes.setTypeface(tf);
                    btn_no.setTypeface(tf);
                    text.setTypeface(tf);
                    text.setText(getResources().getString(R.string.logoutConfirmation));
                    btn_yes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Logging out stops the background campaign service, stores an empty
                            // user id, starts the splash screen with FLAG_ACTIVITY_CLEAR_TOP, then
                            // moves the task back and ends the process.
                            stopService(bgScanIntent);
                            prefManager.setUserId("");
                            Intent intent = new Intent(mContext, SplashActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    });
                    btn_no.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                        }
                    });
                } catch (Exception e) {

                }

            }
        });
    }

    /**
     * Fetches the offers for company_id and user_id. Only a 200 response whose status is
     * "campaigns_success" in any case and whose list is non-empty opens the offers view; an empty
     * list shows the no-offer alert, other statuses show nothing, code 0 shows the no-connection
     * alert, and other codes or failures show the server error.
     */
    public void getAvailableOffers() {
        final ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<AvailableOffersResponse> call = apiService.getAvailableOffers(company_id, user_id);
        call.enqueue(new Callback<AvailableOffersResponse>() {
            @Override
            public void onResponse(Call<AvailableOffersResponse> call, Response<AvailableOffersResponse> response) {
                if (response.code() == 200) {
                    AvailableOffersResponse availableOffersResponse = response.body();
                    if (availableOffersResponse != null) {
                        String status = availableOffersResponse.getStatus();
                        if (status.toLowerCase().equals("campaigns_success")) {
                            if (availableOffersResponse.getData().size() > 0) {
                                ArrayList<CampaignItem> offersItemArrayList = availableOffersResponse.getData();
                                if (offersItemArrayList.size() > 0)
                                    singleTonMethods.showMyOffers(offersItemArrayList, user_id, "offer");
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

    /**
     * Live indicator rule: Bluetooth must be on, and only when Build.VERSION.RELEASE is exactly
     * "6.0" is location also checked through GPSTracker1; a release string such as "6.0.1" or "10"
     * skips the location check and counts location as available.
     */
    public void onlineModeValidation() {

        try {

            if (Build.VERSION.RELEASE.equals("6.0")) {
                livemode_loc = new GPSTracker1(mContext).canGetLocation();
            } else {
                livemode_loc = true;
            }
            livemode_bluetooth = mBTAdapter.isEnabled();

            if (livemode_bluetooth && livemode_loc) {

                live_layout.setVisibility(View.VISIBLE);
                live_inactive.setVisibility(View.GONE);

                // Loads the animated indicator as a GIF with disk caching for both the source and
                // the decoded result.
                Glide.with(mContext).load(R.drawable.live_icon_gif).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.ALL).into(live_image);

            } else {
                live_layout.setVisibility(View.GONE);
                live_inactive.setVisibility(View.VISIBLE);
            }

        } catch (Exception e) {

        }
    }

    /**
     * Reacts only to the final STATE_ON and STATE_OFF values; the turning-on and turning-off
     * states are ignored, so the indicator is re-evaluated once per switch.
     */
    private final BroadcastReceiver mReceiver = new BroadcastReceiver() {
        @Override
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Unbinding stops the beacon callbacks for this activity; removeUpdates runs only if a
            // locationManager was set.
            beaconManager.unbind(this);
            if (locationManager != null) {
                locationManager.removeUpdates(gpslistner);
            }
            // Each cleanup step has its own try, so a failure such as a receiver that is no longer
            // registered does not skip the next step.
            try {
                unregisterReceiver(mReceiver);
            } catch (Exception e) {

            }
            try {
                // Tries to remove the share image through the content resolver; failures are
                // swallowed.
                if (bmUri != null && (!bmUri.equals(""))) {
                    getContentResolver().delete(bmUri, null, null);
                }
            } catch (Exception e) {

            }
            System.gc();
        } catch (Exception e) {

        }
    }

    /**
     * Only requests a garbage collection after the framework's own handling.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }


    /**
     * Sets side-menu entries from the stored user id: null or empty shows only the login entry and
     * hides profile, favorites, logout and offers; any other id shows those and hides login. The
     * selfie entry is not touched here.
     */
    public void checkLocation() {

        try {
            if (prefManager.getUserId() == null || prefManager.getUserId().equals("")) {

                userprofile_layout.setVisibility(View.GONE);
                userprofile_seplayout.setVisibility(View.GONE);
                favorite_layout.setVisibility(View.GONE);
                fav_seplayout.setVisibility(View.GONE);
                logout_layout.setVisibility(View.GONE);
                logout_seplayout.setVisibility(View.GONE);
                plugin_layout.setVisibility(View.VISIBLE);
                plugin_separator.setVisibility(View.VISIBLE);
                availableoffers_layout.setVisibility(View.GONE);
                availableoffers_sepLayout.setVisibility(View.GONE);

            } else {

                availableoffers_layout.setVisibility(View.VISIBLE);
                availableoffers_sepLayout.setVisibility(View.VISIBLE);
                userprofile_layout.setVisibility(View.VISIBLE);
                userprofile_seplayout.setVisibility(View.VISIBLE);
                favorite_layout.setVisibility(View.VISIBLE);
                fav_seplayout.setVisibility(View.VISIBLE);
                logout_layout.setVisibility(View.VISIBLE);
                logout_seplayout.setVisibility(View.VISIBLE);
                plugin_layout.setVisibility(View.GONE);
                plugin_separator.setVisibility(View.GONE);
            }

        } catch (Exception e) {

        }


    }

    /**
     * Stops a track that is still running when the activity restarts.
     */
    @Override
    protected void onRestart() {
        super.onRestart();
        if (player != null) {
            if (player.isPlaying()) {
                player.stop();
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Re-read because the user may have logged in on LoginActivity while this screen was
        // hidden.
        user_id = prefManager.getUserId();

        if (user_id == null || user_id.equals(" ")) {
            user_id = "";
        }

        // Clearing isNavigated allows beacon alerts and beacon-driven navigation again; onStop
        // sets it while the screen is hidden.
        isNavigated = false;
        isInBackground = false;
        // On the first resume the player created with the field exists and is paused if playing;
        // after onPause it is null and is rebuilt below.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                play_icon.setImageResource(R.drawable.exhibit_play_icon);
            } else {
                play_icon.setImageResource(R.drawable.exhibit_play_icon);
            }
        }
        // Replacement for the player released in onPause or onStop. isnull stays true from
        // onPause, so the next play tap goes through the re-prepare branch of the play listener
        // rather than calling start on this unprepared player.
        if (player == null) {
            player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    play_icon.setImageResource(R.drawable.exhibit_play_icon);
                    music_player.setProgress(0);
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    if (player != null) {
                        play_icon.setImageResource(R.drawable.exhibitpause_icon);
                        player.start();
                    }
                }
            });
        }
        // Refreshes the side-menu entries for the current login state.
        checkLocation();

        // singleTonMethods.onResumed(false) decides whether to reload; when it returns true the
        // exhibit is fetched again.
        boolean isonresume = singleTonMethods.onResumed(false);
        if (isonresume) {
            GetExhibitData();
        }

        // Replays the action a user tried before logging in, once a user id exists. Every case but
        // "comment" clears loginRequest first so it runs once; like, share and save reload the
        // exhibit and run their action at once, using the exhibit_id from the earlier load because
        // the reload completes later.
        if (!loginRequest.equals("") && !user_id.equals("")) {
            switch (loginRequest) {
                case "comment":
                    // the pending comment request is handled once the exhibit data has loaded
                    if (!isInBackground) {
                        GetExhibitData();
                    }
                    break;

                case "like":
                    loginRequest = "";
                    if (!isInBackground) {
                        GetExhibitData();
                        cd = new ConnectionDetector(mContext);
                        isInternetPresent = cd.isConnectingToInternet();

                        if (isInternetPresent) {
                            setLike();
                        } else {
                            singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                        }
                    }
                    break;

                case "share":
                    loginRequest = "";
                    if (!isInBackground) {
                        GetExhibitData();
                        requestpermissionmethod();
                        shareData();
                    }
                    break;

                case "save":
                    loginRequest = "";
                    if (!isInBackground) {
                        GetExhibitData();
                        cd = new ConnectionDetector(mContext);
                        isInternetPresent = cd.isConnectingToInternet();

                        if (isInternetPresent) {

                            setFavorite();
                        } else {
                            singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                        }
                    }
                    break;

                // A pending "cart" request is only cleared here.
                case "cart":
                    loginRequest = "";
                    break;

                default:
                    break;
            }

        }
    }

    /**
     * Pauses the track and shows the play icon before the player is released below.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                play_icon.setImageResource(R.drawable.exhibit_play_icon);
            }
        }
        // Releases and nulls the player; isnull and isPlaying are set true so the play button
        // later prepares the current track again instead of calling start on an unprepared player.
        if (player != null) {
            player.release();
            player = null;
            isnull = true;
            isPlaying = true;
        }
        isInBackground = true;
    }

    /**
     * isNavigated suppresses beacon alerts and navigation while hidden. The dialogs are dismissed,
     * the player is released here too if onPause left one, and isInBackground is set.
     */
    @Override
    protected void onStop() {
        super.onStop();

        try {
            isNavigated = true;
            if (customeProgressDialog != null) {
                customeProgressDialog.dismiss();
                isprogress = true;
            }
            if (shdialogg.isShowing() || shdialogg != null) {
                shdialogg.dismiss();
            }
            if (cmtdialogg.isShowing() || cmtdialogg != null) {
                cmtdialogg.dismiss();
            }
            if (locdialog.isShowing()) {
                locdialog.dismiss();
            }
            if (player != null) {
                if (player.isPlaying()) {
                    player.pause();
                    play_icon.setImageResource(R.drawable.exhibit_play_icon);
                }
            }
            if (player != null) {
                player.release();
                player = null;
            }
            isInBackground = true;
        } catch (Exception e) {

        }
    }

    /**
     * Loads the exhibit for sensor_id and renders it. On 200 with status "assigned_success" and
     * exhibit data the screen is filled; other outcomes may redirect to the dashboard or show a
     * retry dialog whose tap calls this method again.
     */
    public void GetExhibitData() {

        try {
            if (player != null) {
                if (player.isPlaying()) {
                    player.stop();
                    player.reset();
                }
            }

            // The track and video lists are cleared so a reload does not append to the old
            // entries; the progress dialog shown here is dismissed in every response branch and in
            // onFailure.
            customeProgressDialog.show();
            videoimage.clear();
            videolink.clear();
            musictitle.clear();
            artistname.clear();
            musiclink.clear();
        } catch (Exception e) {

        }


        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        // The fourth request field is always sent empty.
        ExhibitDataRequest exhibitDataRequest = new ExhibitDataRequest(user_id, company_id, sensor_id, "", device_id);

        Call<ExhibitDataResponse> call = apiService.getExhibitData(exhibitDataRequest);
        call.enqueue(new Callback<ExhibitDataResponse>() {
            @Override
            public void onResponse(Call<ExhibitDataResponse> call, Response<ExhibitDataResponse> response) {
                if (response.code() == 200) {

                    try {

                        final ExhibitDataResponse getExhibitDataResponse = response.body();

                        String status = getExhibitDataResponse.getStatus();

                        // The server's sensor id replaces the one from the intent, so later
                        // reloads from onResume or the retry dialog ask for it.
                        sensor_id = getExhibitDataResponse.getSensor_id();
                        if (status.equals("assigned_success")) {
                            fabMenu.setVisibility(View.VISIBLE);
                            String exhibit_assigned = getExhibitDataResponse.getExhibit_assigned().toLowerCase();
                            prefManager.setString("Assigned_exhibit", exhibit_assigned);
                            // beacon_id is empty only when the server returns no sensor id; the
                            // dashboard redirects below test for that.
                            beacon_id = sensor_id;
                            if (exhibit_assigned.equals("yes")) {
                                if (getExhibitDataResponse.getExhibit_data() != null) {
                                    try {
                                        // This local exhibit_id shadows the field; it is stored in
                                        // the saved LastBeacon item, and the field itself is set
                                        // further down through ProximityBusinessInfo.this.
                                        String exhibit_id = getExhibitDataResponse.getExhibit_data().getExhibit_id();

                                        LastBeaconItem lastBeaconItem = prefManager.getLastBeacon();
                                        lastBeaconItem.setExhibitID(exhibit_id);

                                        prefManager.setLastBeacon(lastBeaconItem);

                                        String name = getExhibitDataResponse.getExhibit_data().getAsset_name();
                                        String description = getExhibitDataResponse.getExhibit_data().getDescription();
                                        exhibit_ad = getExhibitDataResponse.getExhibit_data().getExhibit_ads();
                                        exhibit_ads_link = getExhibitDataResponse.getExhibit_data().getExhibit_ads_link();
                                        autoplay = getExhibitDataResponse.getExhibit_data().getAuto_play();

                                        share_pic_url = getExhibitDataResponse.getExhibit_data().getShare_data().getGmail_image();
                                        share_name = getExhibitDataResponse.getExhibit_data().getShare_data().getName();
                                        share_description = getExhibitDataResponse.getExhibit_data().getShare_data().getDescription();
                                        share_fbimage = getExhibitDataResponse.getExhibit_data().getShare_data().getFb_image();

                                        like = getExhibitDataResponse.getExhibit_data().getLike();
                                        ProximityBusinessInfo.this.exhibit_id = getExhibitDataResponse.getExhibit_data().getExhibit_id();
                                        comment = getExhibitDataResponse.getExhibit_data().getComment();

                                        savebo = getExhibitDataResponse.getExhibit_data().getSave();

                                        likeCts = getExhibitDataResponse.getExhibit_data().getLikes();
                                        cmntCts = getExhibitDataResponse.getExhibit_data().getComments();

                                        String booth_no = getExhibitDataResponse.getExhibit_data().getBooth_no();

                                        String promo_image = getExhibitDataResponse.getExhibit_data().getPromo_image();

                                        // Header text: booth "12" gives "Booth No. - 12"; a
                                        // missing or empty booth number gives "Exhibit Info".
                                        if (booth_no == null || booth_no.equals("")) {
                                            heading.setText("Exhibit Info");
                                        } else {
                                            heading.setText("Booth No. - " + booth_no);
                                        }

                                        if (promo_image == null || promo_image.equals("")) {

                                            promo_imageView.setVisibility(View.GONE);

                                        } else {

                                            promo_imageView.setVisibility(View.VISIBLE);

                                            // The promo URL is re-encoded by ConvertToUrlPromo; if
                                            // that returns null, toString throws and the
                                            // surrounding catch skips the rest of this exhibit's
                                            // rendering.
                                            URL setPromoImg = ConvertToUrlPromo(promo_image);

                                            String Img_url = setPromoImg.toString();

                                            Glide.with(mContext)
                                                    .load(Img_url)
                                                    .placeholder(R.drawable.promoimg_placeholder)
                                                    .into(promo_imageView);

                                        }

                                        // A "yes" like flag disables the like button with the
                                        // disabled icon; pressed and disabled colours are both
                                        // app_blue, so a disabled button keeps the same colour.
                                        if (like != null && like.toLowerCase().equals("yes")) {
                                            fab_like.setEnabled(false);

                                            fab_like.setColorPressed(getResources().getColor(R.color.app_blue));
                                            fab_like.setColorDisabled(getResources().getColor(R.color.app_blue));
                                            fab_like.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.like_disable));

                                        } else {
                                            fab_like.setEnabled(true);

                                            fab_like.setColorPressed(getResources().getColor(R.color.app_blue));
                                            fab_like.setColorDisabled(getResources().getColor(R.color.app_blue));
                                            fab_like.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.like));

                                        }
                                        // Same pattern for the saved flag on the favorite button.
                                        if (savebo != null && savebo.toLowerCase().equals("yes")) {
                                            fab_favorite.setEnabled(false);

                                            fab_favorite.setColorPressed(getResources().getColor(R.color.app_blue));
                                            fab_favorite.setColorDisabled(getResources().getColor(R.color.app_blue));
                                            fab_favorite.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_inactive));

                                        } else {
                                            fab_favorite.setEnabled(true);

                                            fab_favorite.setColorPressed(getResources().getColor(R.color.app_blue));
                                            fab_favorite.setColorDisabled(getResources().getColor(R.color.app_blue));
                                            fab_favorite.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_active));

                                        }

                                        // A non-empty share picture URL starts Shareimage in the
                                        // background to download it for the e-mail attachment.
                                        if (share_pic_url == null || share_pic_url.equals("")) {
                                            share_pic_url = "";
                                        } else {
                                            new Shareimage().execute();
                                        }

                                        // Bound here rather than in onCreate because
                                        // commentExhibit needs this response's existing comments;
                                        // each reload rebinds it with the newer response.
                                        fab_comment.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {
                                                fabMenu.toggle();
                                                if (user_id.equals("")) {
                                                    loginRequest = KEY_COMMENT;
                                                    startActivity(new Intent(mContext, LoginActivity.class));
                                                } else {
                                                    commentExhibit(getExhibitDataResponse);
                                                }
                                            }
                                        });

                                        // Track handling: a single track disables next and
                                        // previous, several tracks get wrap-around next and
                                        // previous, and no tracks hides the player.
                                        List<ExhibitDataResponse.ExhibitDataBean.MusicLinkBean> music_link = getExhibitDataResponse.getExhibit_data().getMusic_link();
                                        if (!(music_link == null || getExhibitDataResponse.getExhibit_data().getMusic_link().size() <= 0)) {

                                            if (getExhibitDataResponse.getExhibit_data().getMusic_link().size() == 1) {

                                                next_song.setEnabled(false);
                                                previous_song.setEnabled(false);
                                                // Dims the unused next and previous buttons: the
                                                // animation ends at alpha 0.5 and setFillAfter keeps
                                                // them there.
                                                AlphaAnimation buttonClick = new AlphaAnimation(5.5F, 0.5F);
                                                buttonClick.setDuration(200);
                                                buttonClick.setFillAfter(true);
                                                next_song.startAnimation(buttonClick);
                                                previous_song.startAnimation(buttonClick);

                                                // Fills the parallel track lists; with one track the
                                                // loop runs once with i equal to 0.
                                                for (int i = 0; i < getExhibitDataResponse.getExhibit_data().getMusic_link().size(); i++) {

                                                    musictitle.add(getExhibitDataResponse.getExhibit_data().getMusic_link().get(i).getMusic_title());
                                                    artistname.add((getExhibitDataResponse.getExhibit_data().getMusic_link().get(i).getMusic_artist()));
                                                    musiclink.add(getExhibitDataResponse.getExhibit_data().getMusic_link().get(i).getMusic_link());

                                                    try {

                                                        musicplayer_layout.setVisibility(View.VISIBLE);

                                                        if (!(musictitle == null || musictitle.equals("") || musictitle.equals(" "))) {

                                                            if (!(artistname == null || artistname.equals("") || artistname.equals(" "))) {

                                                                album_name.setVisibility(View.VISIBLE);
                                                                artist_name.setVisibility(View.VISIBLE);
                                                                artist_name.setText(artistname.get(i));
                                                                album_name.setText(musictitle.get(i));
                                                            } else {
                                                                artist_name.setVisibility(View.GONE);
                                                                album_name.setVisibility(View.VISIBLE);
                                                                album_name.setText(musictitle.get(i));
                                                            }
                                                            finalTime = player.getDuration();
                                                            // Play button for a single track, acting only when
                                                            // the current link ends with "mp3". A playing player
                                                            // is paused and isPlaying marked. A player not
                                                            // released resumes with start when isPlaying is
                                                            // true, or prepares the track for the first time
                                                            // when it is false. After release (isnull) it
                                                            // prepares again only if isPlaying, then clears
                                                            // isnull.
                                                            play_icon.setOnClickListener(new View.OnClickListener() {

                                                                // Seek bar updater: reads position and length every
                                                                // 100 ms and stops re-posting once player is null.
                                                                final Runnable updateSeekBarTime = new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (player != null) {
                                                                            timeElapsed = player.getCurrentPosition();
                                                                            // set seekBar progress
                                                                            finalTime = player.getDuration();
                                                                            music_player.setMax((int) finalTime);
                                                                            music_player.setProgress((int) timeElapsed);
                                                                            durationHandler1.postDelayed(this, 100);
                                                                        }
                                                                    }
                                                                };

                                                                @Override
                                                                public void onClick(View view) {
                                                                    try {
                                                                        if (musiclink.get(index).endsWith("mp3")) {
                                                                            if (musiclink != null && !musiclink.get(index).equals("")) {
                                                                                if (player != null && player.isPlaying()) {
                                                                                    player.pause();
                                                                                    play_icon.setImageResource(R.drawable.exhibit_play_icon);
                                                                                    isPlaying = true;
                                                                                } else if (player != null && !isnull) {
                                                                                    if (isPlaying) {
                                                                                        player.start();
                                                                                        play_icon.setImageResource(R.drawable.exhibitpause_icon);
                                                                                        durationHandler1.postDelayed(updateSeekBarTime, 100);
                                                                                    } else {
                                                                                        cd = new ConnectionDetector(getApplicationContext());
                                                                                        isInternetPresent = cd.isConnectingToInternet();
                                                                                        if (isInternetPresent) {
                                                                                            durationHandler1.postDelayed(updateSeekBarTime, 100);
                                                                                            new PrepareMusic().execute();
                                                                                            isPlaying = true;
                                                                                        } else {
                                                                                            singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    if (isnull) {
                                                                                        cd = new ConnectionDetector(getApplicationContext());
                                                                                        isInternetPresent = cd.isConnectingToInternet();
                                                                                        if (isInternetPresent) {
                                                                                            durationHandler1.postDelayed(updateSeekBarTime, 100);
                                                                                            if (isPlaying) {
                                                                                                new PrepareMusic().execute();
                                                                                            }
                                                                                            isnull = false;
                                                                                        } else {
                                                                                            singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {

                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            if (!(artistname.equals("") || artistname.equals("null") || artistname.equals(null) || artistname.equals(" "))) {

                                                                album_name.setVisibility(View.GONE);
                                                                artist_name.setVisibility(View.VISIBLE);
                                                                artist_name.setText(artistname.get(i));
                                                            } else {
                                                                artist_name.setVisibility(View.GONE);
                                                                album_name.setText("Unknown");
                                                                album_name.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // Any exception while filling the player views hides
                                                        // the whole player.
                                                        musicplayer_layout.setVisibility(View.GONE);
                                                    }
                                                }
                                            } else {
                                                // Several tracks: each pass adds one track and
                                                // re-applies the labels and listeners for track 0,
                                                // so after the loop the screen shows the first track
                                                // and the listeners from the last pass are in place.
                                                for (int i = 0; i < getExhibitDataResponse.getExhibit_data().getMusic_link().size(); i++) {
                                                    musictitle.add(getExhibitDataResponse.getExhibit_data().getMusic_link().get(i).getMusic_title());
                                                    artistname.add((getExhibitDataResponse.getExhibit_data().getMusic_link().get(i).getMusic_artist()));
                                                    musiclink.add(getExhibitDataResponse.getExhibit_data().getMusic_link().get(i).getMusic_link());

                                                    try {

                                                        musicplayer_layout.setVisibility(View.VISIBLE);

                                                        if (!(musictitle == null || musictitle.equals("") || musictitle.equals(" "))) {

                                                            if (!(artistname == null || artistname.equals("") || artistname.equals(" "))) {

                                                                album_name.setVisibility(View.VISIBLE);
                                                                artist_name.setVisibility(View.VISIBLE);
                                                                artist_name.setText(artistname.get(0));
                                                                album_name.setText(musictitle.get(0));
                                                            } else {
                                                                artist_name.setVisibility(View.GONE);
                                                                album_name.setVisibility(View.VISIBLE);
                                                                album_name.setText(musictitle.get(0));
                                                            }

                                                            finalTime = player.getDuration();
                                                            // Separate handler and updater used only by the next
                                                            // and previous buttons.
                                                            final Handler durationHandler2 = new Handler();
                                                            final Runnable updateSeekBarTime2 = new Runnable() {
                                                                @Override
                                                                public void run() {
                                                                    if (player != null) {
                                                                        double currentPosition = player.getCurrentPosition();
                                                                        // set seekBar progress
                                                                        finalTime = player.getDuration();
                                                                        music_player.setMax((int) finalTime);
                                                                        music_player.setProgress((int) currentPosition);
                                                                        durationHandler2.postDelayed(this, 100);
                                                                    }
                                                                }
                                                            };
                                                            // Same state handling as the single-track play
                                                            // button.
                                                            play_icon.setOnClickListener(new View.OnClickListener() {

                                                                final Runnable updateSeekBarTime = new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        if (player != null) {
                                                                            timeElapsed = player.getCurrentPosition();
                                                                            // set seekBar progress
                                                                            finalTime = player.getDuration();
                                                                            music_player.setMax((int) finalTime);
                                                                            music_player.setProgress((int) timeElapsed);
                                                                            durationHandler1.postDelayed(this, 100);
                                                                        }
                                                                    }
                                                                };

                                                                @Override
                                                                public void onClick(View view) {
                                                                    try {
                                                                        if (musiclink.get(index).endsWith("mp3")) {
                                                                            if (musiclink != null && !musiclink.get(index).equals("")) {
                                                                                if (player != null && player.isPlaying()) {
                                                                                    player.pause();
                                                                                    play_icon.setImageResource(R.drawable.exhibit_play_icon);
                                                                                    isPlaying = true;
                                                                                } else if (player != null && !isnull) {
                                                                                    if (isPlaying) {
                                                                                        player.start();
                                                                                        play_icon.setImageResource(R.drawable.exhibitpause_icon);
                                                                                        durationHandler1.postDelayed(updateSeekBarTime, 100);
                                                                                    } else {
                                                                                        cd = new ConnectionDetector(getApplicationContext());
                                                                                        isInternetPresent = cd.isConnectingToInternet();
                                                                                        if (isInternetPresent) {
                                                                                            durationHandler1.postDelayed(updateSeekBarTime, 100);
                                                                                            new PrepareMusic().execute();
                                                                                            isPlaying = true;
                                                                                        } else {
                                                                                            singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                                                                        }
                                                                                    }
                                                                                } else {
                                                                                    if (isnull) {
                                                                                        cd = new ConnectionDetector(getApplicationContext());
                                                                                        isInternetPresent = cd.isConnectingToInternet();
                                                                                        if (isInternetPresent) {
                                                                                            durationHandler1.postDelayed(updateSeekBarTime, 100);
                                                                                            if (isPlaying) {
                                                                                                new PrepareMusic().execute();
                                                                                            }
                                                                                            isnull = false;
                                                                                        } else {
                                                                                            singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception e) {

                                                                    }
                                                                }
                                                            });

                                                            // Steps value forward with wrap-around: with 3
                                                            // tracks, value 0 goes to 1 and value 2 goes back to
                                                            // 0. The player is reset before PrepareMusic because
                                                            // MediaPlayer accepts setDataSource only in its idle
                                                            // state.
                                                            next_song.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    cd = new ConnectionDetector(getApplicationContext());
                                                                    isInternetPresent = cd.isConnectingToInternet();

                                                                    if (isInternetPresent) {
                                                                        if (value < (musiclink.size() - 1)) {
                                                                            value = value + 1;
                                                                            index = value;
                                                                            album_name.setText(musictitle.get(index));
                                                                            artist_name.setText(artistname.get(index));

                                                                            player.reset();
                                                                            new PrepareMusic().execute();
                                                                            durationHandler2.postDelayed(updateSeekBarTime2, 100);
                                                                        } else {
                                                                            value = 0;
                                                                            index = value;
                                                                            player.reset();
                                                                            album_name.setText(musictitle.get(index));
                                                                            artist_name.setText(artistname.get(index));
                                                                            new PrepareMusic().execute();
                                                                            durationHandler2.postDelayed(updateSeekBarTime2, 100);
                                                                        }
                                                                    } else {
                                                                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                                                    }
                                                                }
                                                            });

                                                            // Steps back with wrap-around: with 3 tracks, value
                                                            // 0 goes to 2.
                                                            previous_song.setOnClickListener(new View.OnClickListener() {
                                                                @Override
                                                                public void onClick(View view) {
                                                                    cd = new ConnectionDetector(getApplicationContext());
                                                                    isInternetPresent = cd.isConnectingToInternet();

                                                                    if (isInternetPresent) {
                                                                        if (value > 0) {
                                                                            value = value - 1;
                                                                            index = value;
                                                                            player.reset();
                                                                            album_name.setText(musictitle.get(index));
                                                                            artist_name.setText(artistname.get(index));
                                                                            new PrepareMusic().execute();
                                                                            durationHandler2.postDelayed(updateSeekBarTime2, 100);

                                                                        } else {
                                                                            value = (musiclink.size() - 1);
                                                                            index = value;
                                                                            album_name.setText(musictitle.get(index));
                                                                            artist_name.setText(artistname.get(index));
                                                                            player.reset();
                                                                            new PrepareMusic().execute();
                                                                            durationHandler2.postDelayed(updateSeekBarTime2, 100);

                                                                        }
                                                                    } else {
                                                                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                                                    }
                                                                }
                                                            });
                                                        } else {
                                                            if (!(artistname == null || artistname.equals("") || artistname.equals(" "))) {

                                                                album_name.setVisibility(View.GONE);
                                                                artist_name.setVisibility(View.VISIBLE);
                                                                artist_name.setText(artistname.get(0));
                                                            } else {
                                                                artist_name.setVisibility(View.GONE);
                                                                album_name.setText("Unknown");
                                                                album_name.setVisibility(View.VISIBLE);
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        musicplayer_layout.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        } else {
                                            musicplayer_layout.setVisibility(View.GONE);
                                        }

                                        // Stored flags are lowercased, keeping null as null.
                                        like = like == null ? null : like.toLowerCase();
                                        comment = comment == null ? null : comment.toLowerCase();
                                        savebo = savebo == null ? null : savebo.toLowerCase();

                                        like = like == null ? null : like.toLowerCase();
                                        comment = comment == null ? null : comment.toLowerCase();
                                        savebo = savebo == null ? null : savebo.toLowerCase();

                                        // Missing or empty counts display as "0"; likeCts and
                                        // cmntCts themselves are not changed, so the increments in
                                        // setLike and setComment still parse the original text.
                                        if (likeCts == null || likeCts.equals(""))
                                            likeCount_txtview.setText("0");
                                        else
                                            likeCount_txtview.setText(likeCts);

                                        if (cmntCts == null || cmntCts.equals(""))
                                            cmtcount_txtview.setText("0");
                                        else
                                            cmtcount_txtview.setText(cmntCts);

                                        try {
                                            // The image list's string form is tested for "[]";
                                            // otherwise brackets, double quotes, backslashes and
                                            // spaces are removed and the rest is split on commas,
                                            // so a list printed as [a.png, b.png] becomes the two
                                            // entries a.png and b.png.
                                            exhibit_images = getExhibitDataResponse.getExhibit_data().getExhibit_images().toString();

                                            Boolean isBlankImages = exhibit_images.equals("[]");

                                            // No images: the pager still gets its size and an
                                            // adapter, and the page indicator is hidden.
                                            if (isBlankImages) {

                                                exhibit_images = "";

                                                exhi_imgs = exhibit_images.split(",");

                                                MyPagerAdapter adapter = new MyPagerAdapter(mContext, exhi_imgs);
                                                ViewPager myPager = (ViewPager) findViewById(R.id.viewpager);
                                                myPager.getLayoutParams().width = act_width;
                                                myPager.getLayoutParams().height = req_height;
                                                myPager.setAdapter(adapter);
                                                myPager.setCurrentItem(0);
                                                CirclePageIndicator indicator = (CirclePageIndicator)
                                                        findViewById(R.id.indicator);
                                                indicator.setVisibility(View.GONE);

                                            } else {

                                                // One image: the indicator is hidden since there is
                                                // nothing to page through.
                                                if (getExhibitDataResponse.getExhibit_data().getExhibit_images().size() == 1) {
                                                    exhibit_images = exhibit_images.replace("[", "");
                                                    exhibit_images = exhibit_images.replace("]", "");
                                                    exhibit_images = exhibit_images.replace("\"", "");
                                                    exhibit_images = exhibit_images.replace("\\", "");
                                                    exhibit_images = exhibit_images.replaceAll(" ", "");

                                                    exhi_imgs = exhibit_images.split(",");

                                                    MyPagerAdapter adapter = new MyPagerAdapter(mContext, exhi_imgs);
                                                    ViewPager myPager = (ViewPager) findViewById(R.id.viewpager);
                                                    myPager.getLayoutParams().width = act_width;
                                                    myPager.getLayoutParams().height = req_height;
                                                    myPager.setAdapter(adapter);
                                                    myPager.setCurrentItem(0);
                                                    CirclePageIndicator indicator = (CirclePageIndicator)
                                                            findViewById(R.id.indicator);
                                                    indicator.setVisibility(View.GONE);
                                                } else {
                                                    // Several images: the indicator is attached to the
                                                    // pager with a radius of 10.
                                                    exhibit_images = exhibit_images.replace("[", "");
                                                    exhibit_images = exhibit_images.replace("]", "");
                                                    exhibit_images = exhibit_images.replace("\"", "");
                                                    exhibit_images = exhibit_images.replace("\\", "");
                                                    exhibit_images = exhibit_images.replaceAll(" ", "");

                                                    exhi_imgs = exhibit_images.split(",");

                                                    MyPagerAdapter adapter = new MyPagerAdapter(mContext, exhi_imgs);
                                                    ViewPager myPager = (ViewPager) findViewById(R.id.viewpager);
                                                    myPager.getLayoutParams().width = act_width;
                                                    myPager.getLayoutParams().height = req_height;
                                                    myPager.setAdapter(adapter);
                                                    myPager.setCurrentItem(0);
                                                    CirclePageIndicator indicator = (CirclePageIndicator)
                                                            findViewById(R.id.indicator);
                                                    if (exhi_imgs.length >= 1) {
                                                        indicator.setVisibility(View.VISIBLE);
                                                        indicator.setViewPager(myPager);
                                                        indicator.setRadius(10.0F);
                                                    } else {
                                                        indicator.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                        try {
                                            // The first video fills the main thumbnail and
                                            // video_link; each later video goes into videolink and
                                            // videoimage for the horizontal list, which is built
                                            // only when there are two or more. With 3 videos, one
                                            // is the main item and two are listed.
                                            if (getExhibitDataResponse.getExhibit_data().getVideo() != null && getExhibitDataResponse.getExhibit_data().getVideo().size() > 0) {

                                                if (getExhibitDataResponse.getExhibit_data().getVideo().size() >= 1) {
                                                    for (int i = 0; i < getExhibitDataResponse.getExhibit_data().getVideo().size(); i++) {

                                                        if (i == 0) {
                                                            video_link = getExhibitDataResponse.getExhibit_data().getVideo().get(i).getVideo_link();
                                                            String video_image_link = getExhibitDataResponse.getExhibit_data().getVideo().get(i).getThumbnail_image();

                                                            if (video_image_link == null || video_image_link.equals("")) {
                                                                video_image.setImageResource(R.drawable.imageplaceholder);
                                                            } else {
                                                                Glide.with(mContext).load(video_image_link)
                                                                        .placeholder(R.drawable.imageplaceholder)
                                                                        .into(video_image);
                                                            }
                                                        } else {

                                                            videolink.add(getExhibitDataResponse.getExhibit_data().getVideo().get(i).getVideo_link());
                                                            videoimage.add(getExhibitDataResponse.getExhibit_data().getVideo().get(i).getThumbnail_image());

                                                        }
                                                    }

                                                    video_layout.setVisibility(View.VISIBLE);

                                                    if (getExhibitDataResponse.getExhibit_data().getVideo().size() > 1) {
                                                        StoreOffersAdapter storeOffersAdapter = new StoreOffersAdapter(activity, videoimage, videolink);
                                                        videos_recyclerview.setAdapter(storeOffersAdapter);
                                                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                                        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                                                        videos_recyclerview.setLayoutManager(layoutManager);
                                                    }
                                                }
                                            } else {
                                                video_layout.setVisibility(View.GONE);
                                            }
                                            // Opens MusicVideoPlayerActivity for the main video;
                                            // video_link keeps its previous value when the
                                            // response has no videos.
                                            video_play.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    Intent intent = new Intent(ProximityBusinessInfo.this, MusicVideoPlayerActivity.class);
                                                    intent.putExtra("video_url", video_link);
                                                    startActivity(intent);
                                                }
                                            });

                                            if (name == null || name.equals("") || name.equals(" ")) {
                                                exhibitname_txtview.setVisibility(View.GONE);
                                            } else {
                                                exhibitname_txtview.setVisibility(View.VISIBLE);
                                                exhibitname_txtview.setText(name);
                                            }
                                            // The description is HTML and is loaded into webView
                                            // without a base URL.
                                            if (description == null || description.equals("") || description.equals(" ")) {

                                                description_layout.setVisibility(View.GONE);
                                            } else {
                                                description_layout.setVisibility(View.GONE);
                                                webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
                                            }
                                            // The exhibit ad is shown only when its image URL
                                            // answers HTTP 200 through isOnlineExhibit, a blocking
                                            // check on the main thread that the StrictMode policy
                                            // in onCreate allows.
                                            if (exhibit_ad == null || exhibit_ad.equals("") || exhibit_ad.equals(" ")) {

                                                exhibit_ads_layout.setVisibility(View.GONE);
                                            } else {

                                                if (isOnlineExhibit(mContext)) {
                                                    exhibit_ads_layout.setVisibility(View.VISIBLE);
                                                    Glide.with(mContext).load(exhibit_ad).into(exhibit_ads_img);
                                                } else {
                                                    exhibit_ads_layout.setVisibility(View.GONE);
                                                }
                                            }
                                        } catch (Exception e) {

                                        }
                                    } catch (Exception e) {

                                    }
                                } else {
                                    // Assigned status without exhibit data: playback stops, and
                                    // the dashboard opens only if no sensor id came back and no
                                    // exhibit was loaded before.
                                    if (player.isPlaying()) {
                                        player.stop();
                                    }
                                    if (beacon_id.equals("")) {
                                        if (player.isPlaying()) {
                                            player.stop();
                                        }

                                        if (exhibit_id.isEmpty())
                                            startActivity(new Intent(mContext, DashBoardActivity.class));
                                    }
                                }

                            } else {
                                // Exhibit not assigned: same dashboard rule as above.
                                if (beacon_id.equals("")) {
                                    if (player.isPlaying()) {
                                        player.stop();
                                    }

                                    if (exhibit_id.isEmpty())
                                        startActivity(new Intent(mContext, DashBoardActivity.class));
                                }

                            }
                            try {
                                // Campaigns in an assigned response are passed to showCampaigns
                                // with the user and device ids.
                                if (getExhibitDataResponse.getCampaigns() != null && getExhibitDataResponse.getCampaigns().size() > 0) {
                                    ArrayList<CampaignItem> campaignItemArrayList = getExhibitDataResponse.getCampaigns();
                                    if (campaignItemArrayList.size() > 0)
                                        singleTonMethods.showCampaigns(campaignItemArrayList, user_id, device_id, "");
                                }
                            } catch (Exception e) {

                            }
                        } else {

                            // Any status other than "assigned_success" follows the same dashboard
                            // rule.
                            if (beacon_id.equals("")) {
                                if (player.isPlaying()) {
                                    player.stop();
                                }

                                if (exhibit_id.isEmpty())
                                    startActivity(new Intent(mContext, DashBoardActivity.class));
                            }
                        }

                    } catch (Exception e) {

                    }

                    try {

                        if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                            customeProgressDialog.dismiss();
                        }
                        // Autoplay runs only when the flag is exactly "On" and isrestart is false.
                        // It prepares the current track when its link ends with "mp3" and isPause
                        // is false; with no tracks, musiclink.get(index) throws and the catch
                        // skips autoplay, as it does when autoplay is null.
                        if (autoplay.equals("On") && !isrestart) {
                            final Runnable updateSeekBarTime2 = new Runnable() {
                                @Override
                                public void run() {
                                    if (player != null) {
                                        timeElapsed = player.getCurrentPosition();
                                        // set seekBar progress
                                        finalTime = player.getDuration();
                                        music_player.setMax((int) finalTime);
                                        music_player.setProgress((int) timeElapsed);
                                        durationHandler1.postDelayed(this, 100);
                                    }
                                }
                            };
                            if (musiclink.get(index) != null && musiclink.get(index).endsWith("mp3")) {
                                if (musiclink.get(index) != null && !musiclink.get(index).equals("")) {
                                    if (player != null && player.isPlaying()) {
                                        player.pause();
                                        play_icon.setImageResource(R.drawable.exhibit_play_icon);
                                    } else if (!isrestart && !isPause) {
                                        new PrepareMusic().execute();
                                        play_icon.setImageResource(R.drawable.exhibitpause_icon);
                                    }
                                    finalTime = player.getDuration();
                                    music_player.setMax((int) finalTime);
                                    music_player.setClickable(false);
                                    durationHandler1.postDelayed(updateSeekBarTime2, 100);
                                }
                            }
                        }
                    } catch (Exception e) {

                    }
                    // A comment requested before login runs here, after the data has loaded:
                    // loginRequest is cleared and the comment button is clicked, whose listener
                    // the exhibit branch above binds with this response.
                    if (loginRequest.equals("comment") && !user_id.equals("")) {
                        loginRequest = "";
                        fab_comment.performClick();
                    }

                } else if (response.code() == 0) {
                    // Code 0 shows a full-screen, non-cancelable network error dialog; tapping its
                    // layout dismisses it and calls GetExhibitData again.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(ProximityBusinessInfo.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    TextView connection_text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connectionLayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    connection_text.setText(R.string.networkerror);
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    connection_text.setTypeface(tf);
                    dialogg.show();
                    connectionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            GetExhibitData();
                        }
                    });
                } else {
                    // Any other code shows the same retry dialog with the server error text.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(ProximityBusinessInfo.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    TextView connection_text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connectionLayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    connection_text.setText(R.string.serverError);
                    Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    connection_text.setTypeface(tf);
                    dialogg.show();
                    connectionLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            GetExhibitData();
                        }
                    });
                }

            }

            @Override
            public void onFailure(Call<ExhibitDataResponse> call, Throwable t) {
                // On a transport failure the retry dialog's text depends on whether a connection
                // is detected now: server error if online, network error if not.
                customeProgressDialog.dismiss();
                dialogg = new Dialog(ProximityBusinessInfo.this, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                TextView connection_text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout connectionLayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);

                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    connection_text.setText(R.string.serverError);
                } else {
                    connection_text.setText(R.string.networkerror);
                }

                Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                connection_text.setTypeface(tf);
                dialogg.show();
                connectionLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogg.dismiss();
                        GetExhibitData();
                    }
                });
            }
        });
    }

    /**
     * Adapter for other users' comments. nameList and cmntList are parallel; the count comes from
     * nameList, so cmntList must be at least as long.
     */
    public class CommentAdapter extends BaseAdapter {
        ArrayList<String> nameList, cmntList;
        private Activity activity;
        private LayoutInflater inflater = null;

        public CommentAdapter(Activity activity, ArrayList<String> nameList, ArrayList<String> cmntList) {
            this.activity = activity;
            this.nameList = nameList;
            this.cmntList = cmntList;
            inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return nameList.size();
        }

        @Override
        public Object getItem(int i) {
            // Returns the position itself, not the comment.
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int position, View convertView, final ViewGroup parent) {
            // Rows are inflated once and their text views kept in a ViewHolder tag, so recycled
            // rows skip findViewById.
            ViewHolder holder = null;
            View view = convertView;
            if (view == null) {
                view = inflater.inflate(R.layout.comment_listitem, null);
                holder = new ViewHolder();

                holder.userName = (TextView) view.findViewById(R.id.unameTextview);
                holder.userCmnt = (TextView) view.findViewById(R.id.cmntTeaxtView);
                view.setTag(holder);

            } else {
                holder = (ViewHolder) view.getTag();
            }
            // Null, empty or the text "null" shows as "N/A", for both the name and the comment.
            if (nameList.get(position) == null || nameList.get(position).equals("")
                    || nameList.get(position).equals("null")) {

                holder.userName.setText("N/A");
            } else {
                holder.userName.setText(nameList.get(position));
            }

            if (cmntList.get(position) == null || cmntList.get(position).equals("")
                    || cmntList.get(position).equals("null")) {

                holder.userCmnt.setText("N/A");
            } else {
                holder.userCmnt.setText(cmntList.get(position));
            }

            return view;
        }

        public class ViewHolder {
            public TextView userName, userCmnt;
        }
    }

    /**
     * Loads musiclink.get(index) into player; playback starts in the OnPreparedListener, not in
     * this task. The next and previous buttons reset the player before running it, since
     * setDataSource only works on an idle player; an exception here is swallowed and nothing
     * plays.
     */
    private class PrepareMusic extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The play button is disabled until onPostExecute, so taps cannot start a second
            // preparation meanwhile.
            play_icon.setEnabled(false);
        }

        @Override
        protected Void doInBackground(String... strings) {
            try {
                player.setDataSource(musiclink.get(index));
                player.prepareAsync();
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void aVoid) {


            // After 500 ms, polls every 100 ms until player reports playing, then dismisses the
            // progress dialog and stops polling.
            final Handler mHandlerforProgressBar = new Handler();
            final Runnable progressRunnable = new Runnable() {
                @Override
                public void run() {
                    if (player != null && player.isPlaying()) {
                        mHandlerforProgressBar.removeCallbacks(this);
                        if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                            customeProgressDialog.dismiss();
                        }
                        return;
                    }
                    mHandlerforProgressBar.postDelayed(this, 100);
                }
            };
            mHandlerforProgressBar.postDelayed(progressRunnable, 500);

            // The icon shows pause unless the player is gone or the task was cancelled, in which
            // case polling is cancelled too.
            if (player != null && !isCancelled()) {
                play_icon.setImageResource(R.drawable.exhibitpause_icon);
            } else {
                play_icon.setImageResource(R.drawable.exhibit_play_icon);
                mHandlerforProgressBar.removeCallbacks(progressRunnable);
            }


            play_icon.setEnabled(true);
        }
    }

    /**
     * Returns null for a malformed address; Shareimage calls openStream on the result, so a null
     * ends in the exception its catch logs.
     */
    private URL ConvertToUrl(String url) {
        try {
            URL faceUrl = new URL(url);
            return faceUrl;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Rebuilds the URL through the multi-argument URI constructor, which percent-encodes
     * characters not allowed in each part: a path "/img/a b.png" comes out as "/img/a%20b.png".
     * Returns null if parsing fails.
     */
    private URL ConvertToUrlPromo(String url) {
        URL newurl = null;
        try {
            URL urla = new URL(url);
            URI uri = new URI(urla.getProtocol(), urla.getUserInfo(), urla.getHost(), urla.getPort(), urla.getPath(), urla.getQuery(), urla.getRef());
            newurl = uri.toURL();
        } catch (Exception e) {

        }
        return newurl;
    }

    /**
     * Registers the ranging handler and a no-op monitor handler, then starts both for a region
     * matching any beacon.
     */
    @Override
    public void onBeaconServiceConnect() {
        beaconManager.addRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<Beacon> beacons, Region region) {
                try {
                    if (beacons.size() > 0) {
                        isbeaconscanning = true;
                        mList.addAll(beacons);
                        if (mList.size() > 0) {

                            Boolean sendtoServer = false;
                            Boolean valid_campaigns = false;
                            final ArrayList<String> sensorIdslist = new ArrayList<>();

                            for (int i = 0; i < mList.size(); i++) {
                                Beacon beacon = mList.get(i);

                                // The lookup key is the lowercase first identifier followed
                                // directly by major and minor as decimal text: first identifier
                                // "abc", major 100, minor 7 gives "abc1007". PrefManager maps it
                                // to a sensor id; an empty result means the beacon is unknown and
                                // is skipped.
                                String uid = beacon.getId1().toString();
                                int major = beacon.getId2().toInt();
                                int minor = beacon.getId3().toInt();
                                String sensorid = prefManager.getSensorIDList(uid.toLowerCase() + major + minor).trim();

                                if (sensorid != null && !sensorid.equals("")) {
                                    String asset_type = prefManager.getAssignedType(sensorid);

                                    // A sensor counts once per callback and only if its assigned
                                    // type is "exhibit" or empty.
                                    if (!(sensorIdslist.contains(sensorid)) && (asset_type.equals("exhibit") || asset_type.equals(""))) {
                                        sendtoServer = true;
                                        sensorIdslist.add(sensorid);
                                        // A business is announced only for a sensor that is in
                                        // neither validSensorIdsList nor detectedSensorIdsList and
                                        // has a stored business name; several names are joined
                                        // with ", ".
                                        if ((validSensorIdsList.isEmpty() || !validSensorIdsList.contains(sensorid)) && (detectedSensorIdsList.isEmpty() || !detectedSensorIdsList.contains(sensorid)) && !prefManager.getBusinessName(sensorid).equals("")) {

                                            if (business_names.equals("")) {
                                                detectedSensorIdsList.add(sensorid);
                                                valid_campaigns = true;
                                                business_names = prefManager.getBusinessName(sensorid);
                                            } else {
                                                detectedSensorIdsList.add(sensorid);
                                                valid_campaigns = true;
                                                business_names = business_names + ", " + prefManager.getBusinessName(sensorid);
                                            }
                                        }
                                    }
                                }
                            }

                            if (sendtoServer) {

                                // The alert is shown only while this screen is not navigating
                                // away; business_names is cleared only after an alert, so names
                                // gathered while isNavigated is true are kept for the next alert.
                                if (valid_campaigns && !isNavigated) {

                                    singleTonMethods.businessAlert("You are approaching \n" + business_names);
                                    business_names = "";
                                }

                                // Every known exhibit sensor of this scan goes to gettingSenorIds,
                                // whether or not an alert was shown.
                                gettingSenorIds(sensorIdslist);
                            }
                            sensorIdslist.clear();
                            mList.clear();
                        }
                    }
                    // Cleared again here so the buffer is empty even when the scan returned no
                    // beacons.
                    mList.clear();
                } catch (Exception e) {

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
            e.printStackTrace();
        }
        try {
            // Null identifiers make the region match every beacon the parser decodes; monitoring
            // and ranging share the same unique id.
            beaconManager.startMonitoringBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
            beaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Clears the remembered sensor ids once more than a minute has passed since the last detection
    private boolean resetLastBeacon() {
        // Example: a last detection 90 s ago gives elapsed 90000, above 60000, so both lists and
        // the stored ids clear and the timer restarts; nothing clears while isNavigated is true.
        long elapsed = System.currentTimeMillis() - prefManager.getLong("lastTimeMillis");
        Log.d("Reset", "resetLastBeacon: " + elapsed);
        if (elapsed > 60000L && !isNavigated) {
            validSensorIdsList.clear();
            detectedSensorIdsList.clear();
            prefManager.setString("lastSensorIds", " ");
            prefManager.setLong("lastTimeMillis", System.currentTimeMillis());
            return true;
        }
        return false;
    }

    /**
     * Builds a row of 200 by 150 pixel thumbnails with 5-pixel margins for the video links when
     * there are more than one. Only links containing "youtube" or "vimeo" get a thumbnail, and
     * videoimage must be parallel to videolink.
     */
    public void dynWebView() {
        webview_layout.removeAllViews();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 150);
        params.setMargins(5, 5, 5, 5);
        if (videolink.size() > 1) {
            webview_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < videolink.size(); i++) {
                if (videolink.get(i).contains("youtube") || videolink.get(i).contains("vimeo")) {
                    final ImageView imgViewDyn = new ImageView(this);
                    imgViewDyn.setLayoutParams(params);
                    imgViewDyn.setScaleType(ImageView.ScaleType.FIT_XY);
                    // The view id is the list index, so the click handler reads videolink.get(id)
                    // for the tapped thumbnail.
                    imgViewDyn.setId(i);
                    if (videoimage.get(i).equals("")) {
                        imgViewDyn.setImageResource(R.drawable.imageplaceholder);
                    } else {
                        Glide.with(mContext).load(videoimage.get(i))
                                .placeholder(R.drawable.imageplaceholder)
                                .into(imgViewDyn);
                    }
                    webview_layout.addView(imgViewDyn);
                    imgViewDyn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            int id = imgViewDyn.getId();
                            Intent intent = new Intent(ProximityBusinessInfo.this, MusicVideoPlayerActivity.class);
                            intent.putExtra("video_url", videolink.get(id));
                            startActivity(intent);
                        }
                    });
                }
            }
        } else {
            webview_layout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onBackPressed() {
        // Back presses are ignored on this screen
    }

    /**
     * Wraps the base context with ViewPump so its interceptors apply to every view this activity
     * inflates.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * True only when a network is active and the menu banner URL itself answers HTTP 200, with a
     * 1-second connect timeout. It blocks the calling thread, and an IOException, including a
     * malformed URL, returns false.
     */
    public boolean isOnlineMenu(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // if no network is available networkInfo will be null, otherwise check if we are connected
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                HttpURLConnection urlc = (HttpURLConnection) (new URL(menu_ads).openConnection());
                urlc.setConnectTimeout(1000);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Same check as isOnlineMenu, made against the exhibit ad URL.
     */
    public boolean isOnlineExhibit(Context context) {
        try {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            // if no network is available networkInfo will be null, otherwise check if we are connected
            if (networkInfo != null && networkInfo.isConnectedOrConnecting()) {
                HttpURLConnection urlc = (HttpURLConnection) (new URL(exhibit_ad).openConnection());
                urlc.setConnectTimeout(1000);
                urlc.connect();
                if (urlc.getResponseCode() == 200) {
                    return true;
                } else {
                    return false;
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Sends the like for exhibit_id. "success" adds one to likeCts, so "4" becomes "5", and
     * disables the button; "already liked" only disables it; any other status leaves it enabled.
     * If likeCts cannot be parsed the exception skips the update, and the progress dialog is still
     * dismissed.
     */
    public void setLike() {

        customeProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        ExhibitLikeRequest exhibitLikeRequest = new ExhibitLikeRequest(user_id, company_id, exhibit_id);

        Call<ExhibitLikeResponse> call = apiService.setexhibitlike(exhibitLikeRequest);
        call.enqueue(new Callback<ExhibitLikeResponse>() {
            @Override
            public void onResponse(Call<ExhibitLikeResponse> call, Response<ExhibitLikeResponse> response) {
                if (response.code() == 200) {
                    ExhibitLikeResponse exhibitLikeResponse;

                    try {

                        exhibitLikeResponse = response.body();

                        if (exhibitLikeResponse != null) {
                            String status = exhibitLikeResponse.getStatus();

                            if (status != null && status.equals("success")) {
                                int c = (Integer.parseInt(likeCts) + 1);
                                likeCts = String.valueOf(c);
                                fab_like.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.like_disable));

                                fab_like.setColorPressed(getResources().getColor(R.color.app_blue));
                                fab_like.setColorDisabled(getResources().getColor(R.color.app_blue));
                                fab_like.setEnabled(false);
                                likeCount_txtview.setText(likeCts);
                            } else if (status != null && status.equals("already liked")) {
                                fab_like.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.like_disable));

                                fab_like.setColorPressed(getResources().getColor(R.color.app_blue));
                                fab_like.setColorDisabled(getResources().getColor(R.color.app_blue));
                                fab_like.setEnabled(false);
                            }
                        }
                    } catch (Exception e) {

                    }
                    if (customeProgressDialog.isShowing()) {
                        customeProgressDialog.dismiss();
                    }
                } else if (response.code() == 0) {
                    customeProgressDialog.dismiss();
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                } else {
                    customeProgressDialog.dismiss();
                    singleTonMethods.alert(getString(R.string.serverError), true);
                }
            }

            @Override
            public void onFailure(Call<ExhibitLikeResponse> call, Throwable t) {
                customeProgressDialog.dismiss();
                singleTonMethods.alert(getString(R.string.serverError), true);
            }
        });
    }

    /**
     * Saves the exhibit as a favorite. "success" disables the button and shows the success alert;
     * "already saved" disables it silently; any other status restores the active icon and shows
     * the failure alert.
     */
    public void setFavorite() {

        customeProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        ExhibitLikeRequest exhibitLikeRequest = new ExhibitLikeRequest(user_id, company_id, exhibit_id);

        Call<ExhibitLikeResponse> call = apiService.setexhibitFav(exhibitLikeRequest);
        call.enqueue(new Callback<ExhibitLikeResponse>() {
            @Override
            public void onResponse(Call<ExhibitLikeResponse> call, Response<ExhibitLikeResponse> response) {
                if (response.code() == 200) {
                    ExhibitLikeResponse exhibitLikeResponse;

                    try {

                        exhibitLikeResponse = response.body();

                        if (exhibitLikeResponse != null) {
                            String status = exhibitLikeResponse.getStatus();

                            if (status != null && status.equals("success")) {

                                fab_favorite.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_inactive));

                                fab_favorite.setColorPressed(getResources().getColor(R.color.app_blue));
                                fab_favorite.setColorDisabled(getResources().getColor(R.color.app_blue));
                                fab_favorite.setEnabled(false);
                                singleTonMethods.alert(getString(R.string.favoriteSuccess), true);
                            } else if (status != null && status.equals("already saved") || status == "already saved") {
                                fab_favorite.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_inactive));

                                fab_favorite.setColorPressed(getResources().getColor(R.color.app_blue));
                                fab_favorite.setColorDisabled(getResources().getColor(R.color.app_blue));
                                fab_favorite.setEnabled(false);
                            } else {
                                fab_favorite.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_active));

                                fab_favorite.setColorPressed(getResources().getColor(R.color.app_blue));
                                fab_favorite.setColorDisabled(getResources().getColor(R.color.app_blue));
                                singleTonMethods.alert(getString(R.string.favoriteFailed), true);
                            }
                        }
                    } catch (Exception e) {

                    }
                    if (customeProgressDialog.isShowing()) {
                        customeProgressDialog.dismiss();
                    }
                } else if (response.code() == 0) {
                    customeProgressDialog.dismiss();
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                } else {
                    customeProgressDialog.dismiss();
                    singleTonMethods.alert(getString(R.string.serverError), true);
                }
            }

            @Override
            public void onFailure(Call<ExhibitLikeResponse> call, Throwable t) {
                customeProgressDialog.dismiss();
                singleTonMethods.alert(getString(R.string.serverError), true);
            }
        });
    }

    /**
     * Builds a new share dialog on each call with Facebook, e-mail and close actions; the first
     * two close the dialog, then check the connection.
     */
    public void shareData() {
        try {
            shdialogg = new Dialog(this);
            shdialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shdialogg.setCancelable(false);
            shdialogg.setCanceledOnTouchOutside(false);
            shdialogg.setContentView(R.layout.dialog_share);
            shdialogg.show();
            ImageView facebook_icon = (ImageView) shdialogg.findViewById(R.id.facebook_icon);
            ImageView email_icon = (ImageView) shdialogg.findViewById(R.id.email_icon);
            ImageView close_img = (ImageView) shdialogg.findViewById(R.id.close_img);
            TextView text = (TextView) shdialogg.findViewById(R.id.share_text);
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

            text.setTypeface(tf);

            close_img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shdialogg.dismiss();
                }
            });
            facebook_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shdialogg.dismiss();
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        if (ShareDialog.canShow(ShareLinkContent.class)) {
                            // Shares a link whose URL is share_fbimage, titled with the share name
                            // and described with the share description, only if ShareDialog can
                            // show link content.
                            ShareLinkContent linkContent = new ShareLinkContent.Builder()
                                    .setContentUrl(Uri.parse(share_fbimage))
                                    .setContentTitle(share_name)
                                    .setContentDescription(share_description)
                                    .build();
                            shareDialog.show(linkContent);
                        }
                    } else {
                        singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                    }

                }
            });
            email_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shdialogg.dismiss();

                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        try {
                            // The e-mail body is HTML: the share name in bold, two line breaks,
                            // then the description. bmUri is the picture Shareimage saved; it is
                            // null if the download has not finished or failed.
                            String bodyStr = "<strong>" + share_name + "</strong>"
                                    + "<br/><br/>" + share_description;
                            Intent i = new Intent(android.content.Intent.ACTION_SEND);
                            i.putExtra(android.content.Intent.EXTRA_EMAIL,
                                    new String[]{""});
                            i.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            i.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(bodyStr));
                            i.putExtra(Intent.EXTRA_CC, "");
                            i.setType("text/html");
                            i.putExtra(android.content.Intent.EXTRA_STREAM, bmUri);
                            startActivity(Intent.createChooser(i, "Send mail"));
                        } catch (Exception e) {
                            Log.d("exc", e.toString());
                        }
                    } else {
                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Inserts the bitmap into MediaStore with the title "Title", keeps the returned location in
     * imagepath and returns it parsed as a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        imagepath = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(imagepath);
    }

    /**
     * Opens the comment dialog without dimming the screen behind it. Existing comments are split:
     * the current user's own comment goes into the input field, everyone else's into the list.
     */
    public void commentExhibit(ExhibitDataResponse getExhibitDataResponse) {
        try {
            cmtdialogg = new Dialog(this);
            cmtdialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cmtdialogg.setCancelable(false);
            cmtdialogg.setCanceledOnTouchOutside(false);
            cmtdialogg.setContentView(R.layout.comment_list_dialog);
            cmtdialogg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

            final EditText entercmntText = (EditText) cmtdialogg.findViewById(R.id.entercomment);
            TextView uncmntTextView = (TextView) cmtdialogg.findViewById(R.id.urcmntTextView);
            ListView cmntListView = (ListView) cmtdialogg.findViewById(R.id.cmntListView);
            LinearLayout cmntTextLayout = (LinearLayout) cmtdialogg.findViewById(R.id.cmntTextLayout);
            ImageView closeCmnt = (ImageView) cmtdialogg.findViewById(R.id.closeCmntView);
            ImageView submitImgView = (ImageView) cmtdialogg.findViewById(R.id.submitImgView);


            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
            entercmntText.setTypeface(tf);
            uncmntTextView.setTypeface(tf);

            Drawable edittext = entercmntText.getBackground();
            edittext.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);

            if (Build.VERSION.SDK_INT < 21)
                entercmntText.setBackground(edittext);

            cmtdialogg.show();

            ArrayList<String> nameArraylist = new ArrayList<>();
            ArrayList<String> cmntArraylist = new ArrayList<>();
            try {

                String userIdString;

                if (getExhibitDataResponse.getExhibit_data().getComment_texts().size() > 0) {

                    for (int i = 0; i < getExhibitDataResponse.getExhibit_data().getComment_texts().size(); i++) {

                        userIdString = getExhibitDataResponse.getExhibit_data().getComment_texts().get(i).getUser_id();

                        String username = getExhibitDataResponse.getExhibit_data().getComment_texts().get(i).getUser_name();

                        String comments = getExhibitDataResponse.getExhibit_data().getComment_texts().get(i).getComment();

                        // On the first open isCommented is false, so the user's saved comment is
                        // copied into commententered_text; later opens keep commententered_text,
                        // which holds the last text the user submitted.
                        if (userIdString.equals(user_id)) {

                            if (isCommented) {
                                userNameString = username;
                                entercmntText.setText(commententered_text);
                            } else {
                                isCommented = true;
                                userNameString = username;
                                commententered_text = comments;
                                entercmntText.setText(comments);
                            }

                        } else {
                            nameArraylist.add(username);
                            cmntArraylist.add(comments);
                        }
                    }

                    // When the user's own comment is the only one, the input area is shown and the
                    // list is left without an adapter.
                    if (getExhibitDataResponse.getExhibit_data().getComment_texts().size() == 1 && isCommented) {
                        cmntTextLayout.setVisibility(View.VISIBLE);
                        cmntListView.setPadding(0, 0, 0, 0);
                    } else {
                        CommentAdapter adapter = new CommentAdapter(ProximityBusinessInfo.this, nameArraylist, cmntArraylist);
                        cmntListView.setAdapter(adapter);
                    }

                } else {
                    cmntListView.setPadding(0, 0, 0, 0);
                }

            } catch (Exception e) {

            }

            // Applied after the loop, so the field ends up showing commententered_text, which is
            // null until the user has a comment.
            entercmntText.setText(commententered_text);
            entercmntText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Clears the field whenever its text starts with a space, so a comment cannot
                    // begin with one; the resulting empty text does not start with a space, so the
                    // listener stops there.
                    if (entercmntText.getText().toString().startsWith(" ")) {
                        entercmntText.setText("");
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });


            // Submits non-empty text when online: the trimmed text becomes commententered_text,
            // setComment sends it, and the dialog closes at once.
            submitImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    String commentText = entercmntText.getText().toString();

                    if (commentText != null && !entercmntText.getText().toString().equals("")) {

                        cd = new ConnectionDetector(getApplicationContext());
                        isInternetPresent = cd.isConnectingToInternet();

                        if (isInternetPresent) {
                            commententered_text = entercmntText.getText().toString().trim();
                            setComment();
                            cmtdialogg.dismiss();
                        } else {
                            singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                        }
                    } else {
                        singleTonMethods.alert(getString(R.string.commentValidation), true);
                    }
                }
            });
            closeCmnt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    cmtdialogg.dismiss();
                }
            });


        } catch (Exception e) {

        }
    }

    /**
     * Sends commententered_text for exhibit_id. The expected status depends on isCommented:
     * "update_comment_success" for an edit, "success" for a first comment, and only a first
     * comment raises the count, for example "3" to "4". After acceptance isCommented is true, so
     * later submissions are treated as edits.
     */
    public void setComment() {


        customeProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        ExhibitCommentRequest exhibitCommentRequest = new ExhibitCommentRequest(user_id, company_id, exhibit_id, commententered_text);

        Call<ExhibitLikeResponse> call = apiService.setexhibitcmt(exhibitCommentRequest);
        call.enqueue(new Callback<ExhibitLikeResponse>() {
            @Override
            public void onResponse(Call<ExhibitLikeResponse> call, Response<ExhibitLikeResponse> response) {
                if (response.code() == 200) {
                    ExhibitLikeResponse exhibitLikeResponse;

                    try {

                        exhibitLikeResponse = response.body();

                        if (exhibitLikeResponse != null) {

                            String status = exhibitLikeResponse.getStatus();
                            String exhibitSuccess;

                            if (isCommented)
                                exhibitSuccess = "update_comment_success";
                            else
                                exhibitSuccess = "success";

                            if (status != null && status.equals(exhibitSuccess)) {

                                if (exhibitSuccess.equals("success")) {
                                    int cmtCount = Integer.parseInt(cmntCts);
                                    cmtCount++;
                                    cmntCts = String.valueOf(cmtCount);
                                    cmtcount_txtview.setText(cmntCts);
                                }

                                // Records the accepted comment in the static cmntArray.
                                JSONObject resultto = new JSONObject();
                                resultto.put("user_name", userNameString);
                                resultto.put("user_id", user_id);
                                resultto.put("comment", commententered_text);

                                isCommented = true;

                                cmntArray.put(resultto);

                                cmtdialogg.dismiss();
                                if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                                    customeProgressDialog.dismiss();
                                }
                                singleTonMethods.alert(getString(R.string.commentSuccess), true);
                            } else {
                                singleTonMethods.alert(getString(R.string.commentFailed), true);
                            }
                        }
                    } catch (Exception e) {

                    }
                    if (customeProgressDialog.isShowing()) {
                        customeProgressDialog.dismiss();
                    }
                } else if (response.code() == 0) {
                    customeProgressDialog.dismiss();
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                } else {
                    customeProgressDialog.dismiss();
                    singleTonMethods.alert(getString(R.string.serverError), true);
                }
            }

            @Override
            public void onFailure(Call<ExhibitLikeResponse> call, Throwable t) {
                customeProgressDialog.dismiss();
                singleTonMethods.alert(getString(R.string.serverError), true);
            }
        });
    }

    /**
     * Downloads share_pic_url in the background and writes it as a full-quality PNG named "Exhibit
     * Share.png" at the external storage root, replacing an older file, then stores its file Uri
     * in bmUri for the e-mail share.
     */
    public class Shareimage extends AsyncTask<Void, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                if (!(share_pic_url.equals("")) && share_pic_url != null) {
                    try {
                        Bitmap bmImg = BitmapFactory.decodeStream(ConvertToUrl(share_pic_url).openStream());

                        String path = Environment.getExternalStorageDirectory().toString();
                        new File(path + "/Exhibit Share").mkdirs();

                        // Create a name for the saved image
                        File file = new File(path + "/Exhibit Share.png");

                        if (file.exists()) {
                            file.delete();
                            file = new File(path + "/Exhibit Share.png");
                        }
                        OutputStream fOut = new FileOutputStream(file);
                        // Compress into png format image at full quality
                        bmImg.compress(Bitmap.CompressFormat.PNG, 100, fOut);
                        fOut.flush();
                        fOut.close();
                        bmUri = Uri.fromFile(file);

                    } catch (Exception e) {
                        Log.d("Exhibit Share", e.toString());
                    }
                }
            } catch (Exception e) {

            }

            return null;
        }


        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);

        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            // If no file Uri was produced, the download is tried once more; isShareRetried limits
            // this to one retry per activity instance.
            if ((bmUri == null || bmUri.equals("") || bmUri.equals("null")) && !isShareRetried) {
                isShareRetried = true;
                new Shareimage().execute();
            }
        }
    }

    /**
     * Requests both storage permissions only when write access is not granted; the result is not
     * awaited, so the share dialog opens at once.
     */
    private void requestpermissionmethod() {
        int permission = ActivityCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);

        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(
                    this,
                    PERMISSIONS_STORAGE,
                    REQUEST_EXTERNAL_STORAGE
            );
        }
    }

    /**
     * Asks the server which exhibits and campaigns belong to the scanned sensor ids. Exactly one
     * exhibit relaunches this activity for those ids, several open CollisionActivity, and
     * campaigns alone go to campaignsService. Both navigation paths store the ids and time under
     * "lastSensorIds" and "lastTimeMillis" and finish this screen.
     */
    public void GridData(final String ids) {
        // Blocks further requests from gettingSenorIds until this one ends; the two exhibit
        // branches leave it set, the other outcomes clear it.
        ispause = true;
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        prefManager.setString("sensorid_str", ids);
        GridDataRequest gridDataRequest = new GridDataRequest(user_id, "1", device_id, ids);
        Call<GridDataResponse> call1 = apiService.getGridData(gridDataRequest);
        call1.enqueue(new Callback<GridDataResponse>() {
            @Override
            public void onResponse(Call<GridDataResponse> call11, Response<GridDataResponse> response) {
                if (response.code() == 200) {
                    GridDataResponse gridDataResponse = response.body();
                    if (gridDataResponse != null) {
                        if (gridDataResponse.getStatus().toLowerCase().equals("assets_data_success")) {
                            int exhibits_data_count = gridDataResponse.getExhibits_data().size();
                            int campaigns_data_count = gridDataResponse.getCampaigns_data().size();
                            // Example: ids "4" with one exhibit in the response opens a new
                            // ProximityBusinessInfo with sensorIds "4", unless isNavigated is set.
                            if (exhibits_data_count == 1) {
                                if (!isNavigated) {
                                    prefManager.setString("lastSensorIds", ids);
                                    prefManager.setLong("lastTimeMillis", System.currentTimeMillis());
                                    Intent intent = new Intent(mContext, ProximityBusinessInfo.class);
                                    intent.putExtra("sensorIds", ids);
                                    intent.putExtra("from", "");
                                    startActivity(intent);
                                    finish();
                                }

                            } else if (exhibits_data_count > 0) {
                                if (!isNavigated) {
                                    prefManager.setString("lastSensorIds", ids);
                                    prefManager.setLong("lastTimeMillis", System.currentTimeMillis());
                                    Intent intent = new Intent(ProximityBusinessInfo.this, CollisionActivity.class);
                                    intent.putExtra("dashboard_sensorid", ids);
                                    startActivity(intent);
                                    finish();
                                }
                            } else if (campaigns_data_count > 0) {

                                if (!isNavigated) {

                                    if (campaigns_data_count > 0) {

                                        String s_ids = "";

                                        for (int j = 0; j < campaigns_data_count; j++) {

                                            String sensor_ids = gridDataResponse.getCampaigns_data().get(j).getSensor_id().trim();

                                            // A campaign sensor is taken if it is not yet in
                                            // validSensorIdsList, or on the first campaign batch
                                            // since isfirstcamp was last cleared. Taken ids are
                                            // added to the list and collected with a leading
                                            // comma, so sensors 7 and 9 give ",7,9".
                                            if (!validSensorIdsList.contains(sensor_ids) || !isfirstcamp) {

                                                String sensorIds = prefManager.getString("lastSensorIds") + "," + sensor_ids;
                                                prefManager.setString("lastSensorIds", sensorIds);
                                                validSensorIdsList.add(sensor_ids);
                                                s_ids = s_ids + "," + gridDataResponse.getCampaigns_data().get(j).getSensor_id();

                                            }

                                        }

                                        if (!(s_ids == null || s_ids.equals(""))) {
                                            isfirstcamp = true;
                                            // When campaigns were taken, isfirstcamp is set and
                                            // "lastSensorIds" is reset to the scanned ids,
                                            // replacing the values the loop appended.
                                            prefManager.setString("lastSensorIds", ids);
                                            singleTonMethods.campaignsService(s_ids);
                                        }

                                    }
                                    ispause = false;
                                }
                                ispause = false;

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
            public void onFailure(Call<GridDataResponse> call2, Throwable t) {
                ispause = false;
            }
        });
    }

    /**
     * Decides whether a scan reports new sensors and, if so, sends them to GridData; isScanned
     * keeps a second callback from entering while one is running.
     */
    private void gettingSenorIds(final ArrayList<String> sensorid_list) {
        if (!isScanned) {
            isScanned = true;

            Boolean scanBeacons = false;
            // With ids already remembered, a scan larger than the remembered list, or one holding
            // an id not in it, is new. Example: remembered [4, 7]; scanning [4] is not new, [4, 9]
            // is new because of 9, and [4, 7, 9] is new because it is larger.
            if (validSensorIdsList.size() > 0 && sensorid_list.size() > 0) {
                int contain_count = 0;
                int former_beacon_size = validSensorIdsList.size();
                int present_beacon_size = sensorid_list.size();

                if (present_beacon_size <= former_beacon_size) {

                    for (int i = 0; i < present_beacon_size; i++) {
                        String s_id = sensorid_list.get(i).trim();

                        if (validSensorIdsList.contains(s_id)) {
                            contain_count++;
                        }

                    }

                    if (contain_count != present_beacon_size) {
                        scanBeacons = true;
                    }
                } else {
                    scanBeacons = true;

                }


            } else {
                // With nothing remembered, any non-empty scan is adopted as the remembered list
                // and treated as new.
                if (sensorid_list.size() > 0) {
                    validSensorIdsList.addAll(sensorid_list);
                    scanBeacons = true;
                }
            }

            if (scanBeacons) {
                // The list text "[4, 9]" becomes "4, 9" once the brackets are removed, the form
                // GridData sends and stores.
                String sensors_id = sensorid_list.toString();

                if (sensors_id.contains("["))
                    sensors_id = sensors_id.replace("[", "");

                if (sensors_id.contains("]"))
                    sensors_id = sensors_id.replace("]", "");

                String storedsensorids = prefManager.getString("lastSensorIds");

                // A request goes out only when none is pending, the id text is non-empty and it
                // differs from the stored "lastSensorIds"; the comparison is textual, so the same
                // ids in another order count as different. Without a connection the shared
                // internet dialog is shown unless it is already up.
                if (!ispause && !(sensors_id.isEmpty()) && !storedsensorids.equals(sensors_id)) {

                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {

                        ispause = true;
                        GridData(sensors_id);

                    } else {

                        if (!(singleTonMethods.internet_dialogg != null && singleTonMethods.internet_dialogg.isShowing())) {
                            singleTonMethods.internetValidation();
                        }
                    }
                }

            }

            // Released at the end so the next ranging callback can run the check.
            isScanned = false;
        }
    }

}
