/*
 * Shows one exhibit fetched from the server: an image pager, an HTML description in a WebView,
 * promo and ad images, a small music player over the exhibit's track links, a video thumbnail row,
 * and floating buttons to like, favorite, comment on and share the exhibit. onCreate binds views
 * and listeners and calls GetExhibitData, whose Retrofit callback fills the parallel track and
 * video lists and wires the player buttons. Those buttons share the single MediaPlayer field with
 * the index/value cursor. Actions that need a signed-in user store a key in loginRequest and open
 * LoginActivity; onResume, or for comments the next data callback, replays the action. The player
 * is released in onPause and onStop and rebuilt in onResume, so player code checks it for null,
 * and Shareimage downloads the share picture to a file whose Uri the email share attaches.
 */
package com.talrato.aerospace_museum.activities;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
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

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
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
import com.talrato.aerospace_museum.models.pojo.request.ExhibitCommentRequest;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitDataRequest;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitLikeRequest;
import com.talrato.aerospace_museum.models.pojo.response.AvailableOffersResponse;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitDataResponse;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitLikeResponse;
import com.talrato.aerospace_museum.tools.CirclePageIndicator;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.ImageLoader;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;
import com.talrato.aerospace_museum.ui.controllers.SlideHolder;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Almost all state lives in package-private fields so that the anonymous listeners and Retrofit
 * callbacks created inside methods can read and overwrite it. On Android, Retrofit delivers these
 * callbacks on the main thread. The PrepareMusic and Shareimage tasks read and write player,
 * musiclink, index, share_pic_url and bmUri from background threads.
 */
@SuppressWarnings("deprecation")
public class BusinessNoDetectionActivity extends AppCompatActivity {

    /**
     * Both storage permissions are requested together by requestpermissionmethod, although only
     * the write permission is checked before asking.
     */
    private static String[] PERMISSIONS_STORAGE = new String[]{
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    /**
     * Request code passed with PERMISSIONS_STORAGE to ActivityCompat.requestPermissions.
     */
    private static final int REQUEST_EXTERNAL_STORAGE = 1;

    CirclePageIndicator cri;
    TextView genrename_txtview, artist_name, album_name, yearsactive_txtview,
            exhibitname_txtview, artist_txt, description_txt, label_text,
            cmtcount_txtview, likeCount_txtview, artist_font,
            disco_font, store_font, description_font, heading, dashboard_textview;
    TextView plugin_txtview, home_textview;
    Animation animation, animation2;
    HorizontalScrollView discography_scroll;
    /**
     * Screen size in pixels, read once in onCreate. req_height is half the width and sets the
     * exhibit image pager's height.
     */
    int act_width, req_height, act_height;
    int i;
    LinearLayout store_layout, storemain_layout, discrographymain_layout, artists_layout, description_layout, dashboard_layout, plugin_layout;
    ImageLoader imageviewLoader;
    SeekBar music_player;
    ImageView genre_image, live_img, promo_imageView;
    /**
     * Image URLs split out of the exhibit's image list text in GetExhibitData and handed to
     * MyPagerAdapter.
     */
    String[] exhi_imgs;
    CustomProgressDialog customeProgressDialog;
    SlideHolder mSlideHolder;
    WebView webView;
    ArrayList<ImageView> cartimgarray;
    BluetoothAdapter bluetoothAdapter;
    Intent bgScanIntent;
    ViewPager myPager;
    RecyclerView videos_recyclerview;
    PrepareMusic prepareMusic;

    /**
     * musictitle, artistname and musiclink are parallel lists: position n in each describes the
     * same track, and index selects the current one. videolink and videoimage hold every video
     * except the first, which gets the main thumbnail.
     */
    ArrayList<String> albumname, inducteename, albumimage, albumID, productimage, productname,
            productprice, productid, productstatus, genrenme, artistname, musictitle, musiclink, videolink, videoimage;

    public static ArrayList<Bitmap> disco_images, product_images;
    ArrayList<Bitmap> abm, dlist;
    /**
     * next_song and previous_song step through musiclink. play_icon toggles playback and also
     * shows the play or pause image as state changes.
     */
    ImageView play_icon, video_image, next_song, previous_song, menuIcon, exhibit_ads_img;
    LinearLayout webview_layout;
    RelativeLayout video_layout;
    /**
     * isInternetPresent is refreshed from a new ConnectionDetector before each network action.
     * isPlaying tells the play button that a track was already loaded, so a tap resumes with
     * start() instead of preparing the source again.
     */
    Boolean isInternetPresent = false, isPlaying = false;
    LinearLayout selfie_layout, selfie_sepLayout, musicplayer_layout, discography_layout, label_layout, home_layout, exhibit_ads_layout;
    /**
     * Position and duration in milliseconds as returned by MediaPlayer, cast to int for the seek
     * bar's max and progress.
     */
    private double timeElapsed = 0, finalTime = 0;
    TextView logout_textview, userprofile_textview, availableoffers_textview, selfie_textview,
            favorite_textview;
    /**
     * device_id comes from preferences; sensor_id starts as the "sensorIds" extra and is
     * overwritten by each exhibit data response. comment, savebo and like hold the server's yes/no
     * style flags for this user.
     */
    String company_id, device_id = "", sensor_id = "", exhibit_images, comment, savebo, like;

    Dialog dialogg, shdialogg, cmtdialogg, locdialog;
    PrefManager prefManager;
    SingleTonMethods singleTonMethods;
    Boolean isprogress = false;
    ConnectionDetector cd;
    /**
     * The one MediaPlayer this screen plays through. It becomes null after onPause or onStop
     * release it, and onResume builds a new one with the same listeners.
     */
    MediaPlayer player = new MediaPlayer();
    /**
     * index is the position in musiclink that PrepareMusic loads. value is the cursor next_song
     * and previous_song move before copying it into index.
     */
    int index = 0, value = 0;
    /**
     * beacon_id takes the sensor id from the data response; an empty value, together with an empty
     * exhibit_id, sends the user to the dashboard. exhibit_ads_link is opened in WebViewActivity
     * when the ad image is tapped.
     */
    String beacon_id = "", exhibit_ads_link = "";
    Context mContext = this;
    Activity activity = this;
    Boolean isPause = false;
    /**
     * Share data filled from the exhibit's share_data. share_fbimage is used as the link URL of
     * the Facebook share, share_pic_url is downloaded for the email attachment, and share_name
     * plus share_description form the message.
     */
    String share_pic_url, share_fbimage = "", share_name;
    String share_description;
    private CallbackManager callbackManager;
    ShareDialog shareDialog;
    Button video_play, donate_button;
    /**
     * Main-thread handler that every play button and autoplay seek bar updater posts to, repeating
     * every 100 ms while player is not null.
     */
    final Handler durationHandler1 = new Handler();
    LinearLayout userprofile_layout, userprofile_seplayout, favorite_layout, fav_seplayout,
            availableoffers_layout, availableoffers_sepLayout,
            logout_layout, logout_seplayout, plugin_separator;
    /**
     * exhibit_id starts from the "Exhibitid" extra, or "" when absent, and is replaced by the id
     * in the response. autoplay must equal "On" exactly to start playback after loading.
     */
    String exhibit_id = "", autoplay, video_link;
    FloatingActionsMenu fabMenu;
    FloatingActionButton fab_comment, fab_like, fab_share, fab_favorite;

    /**
     * Becomes true once the user's own comment is found in the loaded comments or a submission
     * succeeds. setComment then expects "update_comment_success" and skips the count increment.
     */
    Boolean isCommented = false;
    /**
     * Static, so it is shared by every instance of this activity and survives recreation. Each
     * successful comment is appended as an object with user_name, user_id and comment.
     */
    public static JSONArray cmntArray = new JSONArray();
    String commententered_text;
    /**
     * The KEY_ values are stored in loginRequest before LoginActivity opens. They match the case
     * labels in onResume's switch and the KEY_COMMENT check in GetExhibitData's callback.
     */
    String user_id, userNameString, KEY_COMMENT = "comment", KEY_LIKE = "like", KEY_SHARE = "share", KEY_SAVE = "save";
    /**
     * isnull is set in onPause after the player is released. It makes the next play tap load the
     * track again instead of calling start() on a player that has no source.
     */
    Boolean isnull = false, isrestart = false;
    /**
     * Empty string means no deferred action is waiting for login.
     */
    String loginRequest = "", sensor_ids = "";
    /**
     * Uri of the downloaded share picture written by Shareimage. It is attached to the email share
     * and deleted through the content resolver in onDestroy.
     */
    Uri bmUri;
    /**
     * likeCts and cmntCts are the server counts as text; setLike and setComment parse and raise
     * them locally, for example "4" becomes "5".
     */
    String likeCts, cmntCts, imagepath = "", temp = "";
    /**
     * isInBackground is true from onPause or onStop until the next onResume and stops onResume's
     * replayed actions from running while it is set. isShareRetried limits Shareimage to one
     * retry.
     */
    Boolean isInBackground = false, isCampn2Show = false, isShareRetried = false;

    /**
     * Binds views, fonts, dialogs and listeners, reads the user, device, sensor and exhibit ids,
     * then starts the exhibit request. The request is asynchronous, so its callback runs after the
     * listeners below are already set. Player controls and the comment button are wired later, in
     * that callback.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.business_nodetection_layout);

        // Replaces the main-thread StrictMode policy with one that permits every operation, so
        // disk or network work done on the main thread raises no StrictMode penalty.
        final StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        // The SDK is initialized before the ShareDialog is built. The callback manager is what the
        // dialog reports results to.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();
        shareDialog = new ShareDialog(this);
        // All three callbacks are empty, so a completed, cancelled or failed Facebook share leaves
        // this screen unchanged.
        shareDialog.registerCallback(
                callbackManager,
                new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {

                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onError(FacebookException error) {
                    }
                });

        // Sent as company_id in every API request this class makes: offers, exhibit data, like,
        // favorite and comment.
        company_id = "1";

        promo_imageView = (ImageView) findViewById(R.id.promo_imageView);
        store_layout = (LinearLayout) findViewById(R.id.store_layout);
        musicplayer_layout = (LinearLayout) findViewById(R.id.musicplayer_layout);
        videos_recyclerview = (RecyclerView) findViewById(R.id.videos_recyclerview);
        disco_font = (TextView) findViewById(R.id.disco_font);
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
        live_img = (ImageView) findViewById(R.id.live_img);

        label_text = (TextView) findViewById(R.id.label_text);
        description_txt = (TextView) findViewById(R.id.description_txt);
        webView = (WebView) findViewById(R.id.webView);
        artists_layout = (LinearLayout) findViewById(R.id.artists_layout);
        description_layout = (LinearLayout) findViewById(R.id.description_layout);
        storemain_layout = (LinearLayout) findViewById(R.id.storemain_layout);
        discrographymain_layout = (LinearLayout) findViewById(R.id.discrographymain_layout);
        artist_txt = (TextView) findViewById(R.id.artist_txt);
        music_player = (SeekBar) findViewById(R.id.music_player);
        play_icon = (ImageView) findViewById(R.id.play_icon);
        video_layout = (RelativeLayout) findViewById(R.id.video_layout);
        mSlideHolder = (SlideHolder) findViewById(R.id.slideHolder);

        // Slide menu code here itself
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
        donate_button = (Button) findViewById(R.id.donate_button);
        exhibit_ads_img = (ImageView) findViewById(R.id.exhibit_ads_img);
        exhibit_ads_layout = (LinearLayout) findViewById(R.id.exhibit_ads_layout);
        userprofile_seplayout = (LinearLayout) findViewById(R.id.userprofile_seplayout);
        logout_seplayout = (LinearLayout) findViewById(R.id.logout_seplayout);
        fav_seplayout = (LinearLayout) findViewById(R.id.fav_seplayout);

        webview_layout = (LinearLayout) findViewById(R.id.webview_layout);
        discography_layout = (LinearLayout) findViewById(R.id.discography_layout);
        discography_scroll = (HorizontalScrollView) findViewById(R.id.discography_scroll);
        label_layout = (LinearLayout) findViewById(R.id.label_layout);
        video_image = (ImageView) findViewById(R.id.video_img);
        logout_textview = (TextView) findViewById(R.id.logout_textview);

        userprofile_textview = (TextView) findViewById(R.id.userprofile_textview);
        availableoffers_textview = (TextView) findViewById(R.id.availableoffers_textview);
        favorite_textview = (TextView) findViewById(R.id.favorite_textview);
        selfie_textview = (TextView) findViewById(R.id.selfie_textview);
        dashboard_textview = (TextView) findViewById(R.id.dashboard_textview);
        plugin_txtview = (TextView) findViewById(R.id.plugin_textview);
        home_textview = (TextView) findViewById(R.id.home_textview);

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

        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        act_width = size.x;
        act_height = size.y;
        // Example: a 1080 x 1920 display gives act_width 1080 and req_height 540, so the image
        // pager is twice as wide as it is tall.
        req_height = act_width / 2;

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();


        // One typeface is loaded from assets and reused for the headings, labels and menu texts;
        // the headings use the bold style.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        disco_font.setTypeface(typeface, Typeface.BOLD);
        store_font.setTypeface(typeface, Typeface.BOLD);
        description_font.setTypeface(typeface, Typeface.BOLD);
        artist_font.setTypeface(typeface, Typeface.BOLD);
        exhibitname_txtview.setTypeface(typeface);
        genrename_txtview.setTypeface(typeface);
        yearsactive_txtview.setTypeface(typeface);

        label_text.setTypeface(typeface);
        artist_txt.setTypeface(typeface);
        description_txt.setTypeface(typeface);
        album_name.setTypeface(typeface, Typeface.BOLD);
        artist_name.setTypeface(typeface);

        logout_textview.setTypeface(typeface);
        userprofile_textview.setTypeface(typeface);
        favorite_textview.setTypeface(typeface);
        availableoffers_textview.setTypeface(typeface);
        selfie_textview.setTypeface(typeface);
        dashboard_textview.setTypeface(typeface);
        plugin_txtview.setTypeface(typeface);
        home_textview.setTypeface(typeface);

        heading.setTypeface(typeface);
        donate_button.setTypeface(typeface);
        // These dialogs are created up front so onStop can call isShowing and dismiss on them even
        // if the user never opened them; shareData and commentExhibit later replace shdialogg and
        // cmtdialogg with new instances.
        locdialog = new Dialog(this);
        animation = AnimationUtils.loadAnimation(this, R.anim.dropdown_anim);
        animation2 = AnimationUtils.loadAnimation(this, R.anim.dropdown2_anim);
        customeProgressDialog = new CustomProgressDialog(mContext);
        shdialogg = new Dialog(this);
        cmtdialogg = new Dialog(mContext);
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        imageviewLoader = new ImageLoader(mContext);

        // Preferences supply the user id. An empty id means not signed in, and every like,
        // favorite, comment and share action tests for exactly "".
        user_id = prefManager.getUserId();

        Intent i = getIntent();
        // May be null when the caller added no "sensorIds" extra; the value is sent as is in the
        // exhibit request.
        sensor_id = i.getStringExtra("sensorIds");

        exhibit_id = i.getStringExtra("Exhibitid");

        // A missing exhibit id becomes "" so later isEmpty and equals calls cannot throw.
        if (exhibit_id == null || exhibit_id.equals("")) {
            exhibit_id = "";
        }

        // A null id or a single space both count as not signed in and are normalised to "".
        if (user_id == null || user_id.equals(" ")) {
            user_id = "";
        }
        // Any exception while reading the device id leaves it at its default "".
        try {
            device_id = prefManager.getDeviceId();
        } catch (Exception ex) {
        }
        albumname = new ArrayList<>();
        inducteename = new ArrayList<>();
        albumimage = new ArrayList<>();
        albumID = new ArrayList<>();

        productimage = new ArrayList<>();
        productname = new ArrayList<>();
        productprice = new ArrayList<>();
        productid = new ArrayList<>();
        productstatus = new ArrayList<>();
        cartimgarray = new ArrayList<>();

        genrenme = new ArrayList<>();
        artistname = new ArrayList<>();
        musictitle = new ArrayList<>();
        musiclink = new ArrayList<>();
        videolink = new ArrayList<>();
        videoimage = new ArrayList<>();
        dlist = new ArrayList<>();
        abm = new ArrayList<>();

        // Starts loading before the connectivity check further down. Without a connection, the
        // request's own failure handler shows the retry dialog as well.
        GetExhibitData();

        // Used only to stop the NotifyCampaigns service when the user logs out.
        bgScanIntent = new Intent(BusinessNoDetectionActivity.this, NotifyCampaigns.class);

        if (player != null && player.isPlaying()) {
            player.stop();
        }

        donate_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent in = new Intent(mContext, DonationActivity.class);
                startActivity(in);
            }
        });

        // Collapses the floating menu first. Without a user it stores KEY_SAVE and opens login,
        // and onResume calls setFavorite once a user id exists. With a user it calls setFavorite
        // only when a connection is present.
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
                    } catch (Exception ied) {
                    }
                }
            }
        });

        // Closes the slide menu and asks the server for offers; any exception is swallowed.
        availableoffers_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {
                    mSlideHolder.toggle();
                    getAvailableOffers();
                } catch (Exception ied) {
                }
            }
        });

        // Ignores taps while the response has given no ad link.
        exhibit_ads_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!(exhibit_ads_link == null || exhibit_ads_link.equals(""))) {
                    Intent i = new Intent(mContext, WebViewActivity.class);
                    i.putExtra("link", exhibit_ads_link);
                    startActivity(i);
                }
            }
        });
        // A signed-in user gets the storage permission request and the share dialog together. The
        // permission prompt is asynchronous, so the dialog opens without waiting for the answer.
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

        // Goes back through onBack, which calls the framework's back handling directly because
        // this class overrides onBackPressed to do nothing, and then finishes.
        live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBack();
                finish();
            }
        });
        // Same login deferral as the favorite button, storing KEY_LIKE; a signed-in user with a
        // connection sends setLike at once.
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

        // With no connection it shows an alert and opens the dashboard. This activity is not
        // finished, so it stays on the back stack.
        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            isInBackground = false;
        } else {
            singleTonMethods.alert(getString(R.string.noInternetConnection), true);
            Intent intents = new Intent(BusinessNoDetectionActivity.this, DashBoardActivity.class);
            startActivity(intents);
        }

        // When a track ends, the icon returns to play and the seek bar to zero; the player keeps
        // its source, so the next tap follows the isPlaying resume path.
        player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            public void onCompletion(MediaPlayer mp) {

                play_icon.setImageResource(R.drawable.exhibit_play_icon);
                music_player.setProgress(0);
            }
        });
        // prepareAsync in PrepareMusic finishes here, and this callback starts playback. The null
        // check covers a player released by onPause or onStop while preparing.
        player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                if (player != null) {
                    play_icon.setImageResource(R.drawable.exhibitpause_icon);
                    player.start();
                }
            }
        });

        // The menu icon behaves like the back arrow: framework back handling, then finish.
        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    onBack();
                    finish();
                } catch (Exception ic) {
                }
            }
        });
        // Closes the slide menu, finishes this screen and opens the dashboard.
        dashboard_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    finish();
                    Intent in = new Intent(BusinessNoDetectionActivity.this, DashBoardActivity.class);
                    startActivity(in);
                } catch (Exception ic) {
                }
            }
        });
        // The "from" extra tells FavoritesActivityScan that it was opened from an activity.
        favorite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();

                    Intent intent = new Intent(mContext, FavoritesActivityScan.class);
                    intent.putExtra("from", "activity");
                    startActivity(intent);
                } catch (Exception ic) {
                }
            }
        });
        // Shown only to users without an id (see checkLocation), so it leads to login.
        plugin_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, LoginActivity.class);
                startActivity(intent);
                mSlideHolder.toggle();
            }
        });

        userprofile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    startActivity(new Intent(BusinessNoDetectionActivity.this, UserProfileActivity.class));
                } catch (Exception ic) {
                }
            }
        });

        // Builds the logout confirmation dialog. Yes stops the campaign service, clears the login
        // in preferences, starts SplashActivity, then moves the task back and kills the process.
        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    dialogg = new Dialog(BusinessNoDetectionActivity.this);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(true);
                    dialogg.setContentView(R.layout.logout_dialog);
                    dialogg.show();
                    Button yes_button = (Button) dialogg.findViewById(R.id.yesbutton);
                    Button no_button = (Button) dialogg.findViewById(R.id.nobutton);
                    TextView confirm_text1 = (TextView) dialogg.findViewById(R.id.confirm_text);
                    Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    yes_button.setTypeface(tf1);
                    no_button.setTypeface(tf1);
                    confirm_text1.setTypeface(tf1);
                    confirm_text1.setText(getResources().getString(R.string.logoutConfirmation));
                    yes_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            stopService(bgScanIntent);
                            prefManager.logoutUser();
                            Intent in = new Intent(BusinessNoDetectionActivity.this, SplashActivity.class);
                            startActivity(in);
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    });
                    no_button.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                        }
                    });
                } catch (Exception ic) {
                }
            }
        });
    } //--------------------------- OnCreate End ----------------------------//

    /**
     * Fetches offers for this company and user. Only an HTTP 200 whose status equals
     * "campaigns_success" in any letter case and carries at least one campaign reaches
     * showCampaigns, tagged "offer". Other codes and network failures change nothing on screen.
     */
    public void getAvailableOffers() {
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<AvailableOffersResponse> callPost = apiInterface.getAvailableOffers(company_id, user_id);
        callPost.enqueue(new Callback<AvailableOffersResponse>() {
            @Override
            public void onResponse(@NonNull Call<AvailableOffersResponse> call, @NonNull Response<AvailableOffersResponse> response) {
                if (response.code() == 200) {
                    AvailableOffersResponse customeOfferPojo = response.body();
                    if (customeOfferPojo != null && customeOfferPojo.getStatus().toLowerCase().equals("campaigns_success")) {
                        if (customeOfferPojo.getData().size() > 0) {
                            ArrayList<CampaignItem> campaignItems = customeOfferPojo.getData();
                            if (campaignItems.size() > 0) {
                                singleTonMethods.showCampaigns(campaignItems, user_id, device_id, "offer");
                            }
                        }
                    }
                } else {
                    int statuscode = response.code();
                }
            }

            @Override
            public void onFailure(@NonNull Call<AvailableOffersResponse> call, @NonNull Throwable t) {
            }
        });
    }

    /**
     * Deletes whatever bmUri points to through the content resolver, then requests garbage
     * collection; failures in either step are ignored.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (bmUri != null && !bmUri.equals(""))
                getContentResolver().delete(bmUri, null, null);
        } catch (Exception ignored) {
        }

        try {
            System.gc();
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    String appendCampID(int currentId) {
        String sReturn;
        if (currentId < 0) {
            currentId = (currentId * -1);
        }
        try {
            if (temp.equals("")) {
                temp = currentId + "";
                sReturn = temp;
            } else {
                if (!temp.contains(currentId + "")) {
                    temp = temp + "," + currentId;
                    sReturn = temp;
                } else {
                    sReturn = temp;
                }
            }
        } catch (Exception ee) {
            sReturn = "";
        }
        return sReturn;
    }

    /**
     * Switches the slide menu between signed-out and signed-in layouts. Signed out shows only the
     * plugin (login) entry; signed in shows offers, profile, favorites and logout with their
     * separators. It re-reads the id from preferences instead of using the field.
     */
    public void checkLocation() {
        try {
            String user_id = prefManager.getUserId();
            if (user_id.equals("")) {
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
        } catch (Exception ignored) {
        }
    }

    /**
     * Stops any playing track when the activity comes back from being stopped.
     */
    @Override
    protected void onRestart() {
        super.onRestart();

        if (player != null && player.isPlaying()) {
            player.stop();
        }
    }

    /**
     * Refreshes the user id, since login may have just happened. It pauses or rebuilds the player,
     * reloads data when singleTonMethods.onResumed(false) returns true, updates the menu, and
     * replays any action stored in loginRequest once a user id exists.
     */
    @Override
    protected void onResume() {
        super.onResume();

        user_id = prefManager.getUserId();
        if (user_id == null || user_id.equals(" ")) {
            user_id = "";
        }

        isInBackground = false;
        // Whether or not the player was playing, the icon ends as play; playback does not resume
        // by itself.
        if (player != null) {
            if (player.isPlaying()) {
                player.pause();
                play_icon.setImageResource(R.drawable.exhibit_play_icon);
            } else {
                play_icon.setImageResource(R.drawable.exhibit_play_icon);
            }
        }
        // onPause releases and nulls the player, so a new one is built here with the same
        // completion and prepared listeners that onCreate attaches.
        if (player == null) {

            player = new MediaPlayer();
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mediaPlayer) {
                    play_icon.setImageResource(R.drawable.exhibit_play_icon);
                    music_player.setProgress(0);
                }
            });
            player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mediaPlayer) {
                    if (player != null) {
                        play_icon.setImageResource(R.drawable.exhibitpause_icon);
                        player.start();
                    }
                }
            });
        }
        if (singleTonMethods.onResumed(false)) {
            GetExhibitData();
        }
        checkLocation();

        if (!loginRequest.equals("") && !user_id.equals("")) {
            switch (loginRequest) {
                // loginRequest is left set in this case because GetExhibitData's callback checks
                // it and clicks fab_comment once the comment listener exists, clearing the key
                // there.
                case "comment": {
                    // The comment dialog is opened once the exhibit data has been reloaded
                    if (!isInBackground) {
                        GetExhibitData();
                    }
                    break;
                }
                // The key is cleared before acting so a later resume does not send the like again.
                // The data reload and setLike run as two independent requests.
                case "like": {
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
                }
                // Reloads the data, then asks for storage permission and opens the share dialog,
                // as the share button does.
                case "share": {
                    loginRequest = "";
                    if (!isInBackground) {
                        GetExhibitData();
                        requestpermissionmethod();
                        shareData();
                    }
                    break;
                }
                // Same pattern as "like", calling setFavorite after the reload request is sent.
                case "save": {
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
                }
                // Clears the key without any further action.
                case "cart": {
                    loginRequest = "";
                    break;
                }
            }
        }
    }

    /**
     * Calls the framework's back handling directly, bypassing this class's empty onBackPressed
     * override.
     */
    public void onBack() {
        super.onBackPressed();
    }

    /**
     * Pauses and then releases the player, so nothing keeps playing in the background. Setting
     * isnull and isPlaying to true makes the next play tap take the isnull branch and run
     * PrepareMusic on the new player that onResume builds.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (player != null && player.isPlaying()) {
            player.pause();
            play_icon.setImageResource(R.drawable.exhibit_play_icon);

        }
        if (player != null) {
            player.release();
            player = null;
            isnull = true;
            isPlaying = true;
        }
        isInBackground = true;
    }

    /**
     * Dismisses the progress and open dialogs and releases the player, as onPause does. Everything
     * sits in one try, so an exception in any step skips the steps after it.
     */
    @Override
    protected void onStop() {
        super.onStop();
        try {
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
            if (player != null && player.isPlaying()) {
                player.pause();
                play_icon.setImageResource(R.drawable.exhibit_play_icon);
            }
            if (player != null) {
                player.release();
                player = null;
            }
            isInBackground = true;
        } catch (Exception ie) {
        }
    }

    /**
     * Stops and resets a playing player, shows the progress dialog and clears the track, video and
     * product lists so that a reload does not append duplicates. It then posts one request built
     * from user, company, sensor, exhibit and device ids. All screen updates happen in the
     * callback.
     */
    public void GetExhibitData() {
        try {
            if (player != null && player.isPlaying()) {
                player.stop();
                player.reset();
            }
            customeProgressDialog.show();
            albumname.clear();
            inducteename.clear();
            albumimage.clear();
            productimage.clear();
            productname.clear();
            productprice.clear();
            productstatus.clear();
            productid.clear();
            cartimgarray.clear();
            videoimage.clear();
            videolink.clear();
            musictitle.clear();
            artistname.clear();
            musiclink.clear();
        } catch (Exception ignored) {
        }

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<ExhibitDataResponse> call = apiInterface.getExhibitData(new ExhibitDataRequest(user_id, company_id, sensor_id, exhibit_id, device_id));
        call.enqueue(new Callback<ExhibitDataResponse>() {
            @Override
            public void onResponse(@NonNull Call<ExhibitDataResponse> call, @NonNull Response<ExhibitDataResponse> response) {
                // Only HTTP 200 reads the body. The whole body handling is inside one try, so any
                // null field ends processing silently, and the progress dialog is still dismissed
                // in the separate try below.
                if (response.code() == 200) {
                    try {
                        ExhibitDataResponse exhibitDataResponse = response.body();
                        String status = exhibitDataResponse.getStatus();
                        // The sensor id from the response replaces the field before the status is
                        // checked, so even a non-assigned response updates it.
                        sensor_id = exhibitDataResponse.getSensor_id();
                        if (status.equals("assigned_success")) {
                            fabMenu.setVisibility(View.VISIBLE);
                            // Stored lowercased in preferences under "Assigned_exhibit"; only
                            // "yes" fills the exhibit view.
                            String Assigned_exhibit = exhibitDataResponse.getExhibit_assigned().toLowerCase();
                            prefManager.setString("Assigned_exhibit", Assigned_exhibit);
                            beacon_id = sensor_id;
                            if (Assigned_exhibit.equals("yes")) {
                                if (exhibitDataResponse.getExhibit_data() != null) {
                                    try {
                                        // This local shadows the field; the field itself is
                                        // updated a few lines below from the same value.
                                        String exhibit_id = exhibitDataResponse.getExhibit_data().getExhibit_id();
                                        // Records the shown exhibit's id on the last beacon kept
                                        // in preferences.
                                        LastBeaconItem lastBeacon = prefManager.getLastBeacon();
                                        lastBeacon.setExhibitID(exhibit_id);
                                        prefManager.setLastBeacon(lastBeacon);

                                        String asset_name = exhibitDataResponse.getExhibit_data().getAsset_name();
                                        String description = exhibitDataResponse.getExhibit_data().getDescription();
                                        String exhibit_ads = exhibitDataResponse.getExhibit_data().getExhibit_ads();
                                        exhibit_ads_link = exhibitDataResponse.getExhibit_data().getExhibit_ads_link();
                                        autoplay = exhibitDataResponse.getExhibit_data().getAuto_play();
                                        share_pic_url = exhibitDataResponse.getExhibit_data().getShare_data().getGmail_image();
                                        share_name = exhibitDataResponse.getExhibit_data().getShare_data().getName();
                                        share_description = exhibitDataResponse.getExhibit_data().getShare_data().getDescription();
                                        share_fbimage = exhibitDataResponse.getExhibit_data().getShare_data().getFb_image();
                                        like = exhibitDataResponse.getExhibit_data().getLike();
                                        BusinessNoDetectionActivity.this.exhibit_id = exhibitDataResponse.getExhibit_data().getExhibit_id();
                                        comment = exhibitDataResponse.getExhibit_data().getComment();
                                        String save = exhibitDataResponse.getExhibit_data().getSave();
                                        savebo = exhibitDataResponse.getExhibit_data().getSave();
                                        likeCts = exhibitDataResponse.getExhibit_data().getLikes();
                                        cmntCts = exhibitDataResponse.getExhibit_data().getComments();
                                        String booth_no = exhibitDataResponse.getExhibit_data().getBooth_no();
                                        String promo_img = exhibitDataResponse.getExhibit_data().getPromo_image();

                                        if (promo_img == null || promo_img.equals("")) {
                                            promo_imageView.setVisibility(View.GONE);
                                        } else {
                                            promo_imageView.setVisibility(View.VISIBLE);
                                            String url = ConvertToUrl(promo_img).toString();
                                            Glide.with(mContext).load(url).placeholder(R.drawable.promoimg_placeholder).into(promo_imageView);
                                        }
                                        // Without a booth number the heading reads "Exhibit Info";
                                        // otherwise, for example, booth "12" gives "Booth No. -
                                        // 12".
                                        if (booth_no == null || booth_no.equals("")) {
                                            heading.setText("Exhibit Info");
                                        } else {
                                            heading.setText("Booth No. - " + booth_no);
                                        }

                                        // The like button stays enabled unless the server flag
                                        // equals "yes" in any letter case. When liked, it is
                                        // disabled and shows the like_disable icon in the same
                                        // blue.
                                        if (like == null || !like.toLowerCase().equals("yes")) {
                                            fab_like.setEnabled(true);
                                            fab_like.setColorPressed(getResources().getColor(R.color.app_blue));
                                            fab_like.setColorDisabled(getResources().getColor(R.color.app_blue));
                                            fab_like.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.like));
                                        } else {
                                            fab_like.setEnabled(false);
                                            fab_like.setColorPressed(getResources().getColor(R.color.app_blue));
                                            fab_like.setColorDisabled(getResources().getColor(R.color.app_blue));
                                            fab_like.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.like_disable));
                                        }
                                        // Same rule as like: a "yes" save flag disables the button
                                        // and switches to the favorite_inactive icon.
                                        if (savebo == null || !savebo.toLowerCase().equals("yes")) {
                                            fab_favorite.setEnabled(true);
                                            fab_favorite.setColorPressed(getResources().getColor(R.color.app_blue));
                                            fab_favorite.setColorDisabled(getResources().getColor(R.color.app_blue));
                                            fab_favorite.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_active));
                                        } else {
                                            fab_favorite.setEnabled(false);
                                            fab_favorite.setColorPressed(getResources().getColor(R.color.app_blue));
                                            fab_favorite.setColorDisabled(getResources().getColor(R.color.app_blue));
                                            fab_favorite.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_inactive));
                                        }

                                        if (share_pic_url.equals("")
                                                || share_pic_url.equals("null")
                                                || share_pic_url.equals(null)
                                        ) {
                                            share_pic_url = "";
                                        } else {
                                            // Downloads the share picture in the background so
                                            // bmUri is ready before the email share is chosen.
                                            new Shareimage().execute();
                                        }
                                        // The listener is set inside the callback so it captures
                                        // this response; commentExhibit builds its list from the
                                        // response's comment texts. Without a user id it stores
                                        // KEY_COMMENT and opens login instead.
                                        fab_comment.setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(android.view.View v) {
                                                fabMenu.toggle();
                                                if (user_id.equals("")) {
                                                    loginRequest = KEY_COMMENT;
                                                    startActivity(new Intent(mContext, LoginActivity.class));
                                                } else {
                                                    int Cmtctsize = exhibitDataResponse.getExhibit_data().getComment_texts().size();
                                                    commentExhibit(exhibitDataResponse, Cmtctsize);
                                                }
                                            }
                                        });

                                        // A non-empty track list shows the player; the branch
                                        // below handles two or more tracks with next and previous
                                        // enabled, and the else branch handles exactly one.
                                        if (exhibitDataResponse.getExhibit_data().getMusic_link() != null && exhibitDataResponse.getExhibit_data().getMusic_link().size() > 0) {
                                            if (exhibitDataResponse.getExhibit_data().getMusic_link().size() != 1) {
                                                // Each pass appends one track to the three parallel
                                                // lists, so after n passes musictitle, artistname
                                                // and musiclink each hold n entries. The labels
                                                // always show entry 0, the first track.
                                                for (int i1 = 0; i1 < exhibitDataResponse.getExhibit_data().getMusic_link().size(); i1++) {
                                                    musictitle.add(exhibitDataResponse.getExhibit_data().getMusic_link().get(i1).getMusic_title());
                                                    artistname.add(exhibitDataResponse.getExhibit_data().getMusic_link().get(i1).getMusic_artist());
                                                    musiclink.add(exhibitDataResponse.getExhibit_data().getMusic_link().get(i1).getMusic_link());
                                                    try {
                                                        musicplayer_layout.setVisibility(View.VISIBLE);
                                                        if (!musictitle.equals("") && !musictitle.equals("null") && !musictitle.equals(null) && !musictitle.equals(" ")) {
                                                            if (!artistname.equals("") && !artistname.equals("null") && !artistname.equals(null) && !artistname.equals(" ")) {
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
                                                            // Local handler and seek bar updater used only by
                                                            // next_song and previous_song; like the play
                                                            // button's updater, it repeats every 100 ms until
                                                            // player is null.
                                                            final Handler durationHandler = new Handler();
                                                            final Runnable updateSeekBarTime = new Runnable() {
                                                                public void run() {
                                                                    if (player != null) {
                                                                        double currentPosition = player.getCurrentPosition();
                                                                        finalTime = player.getDuration();
                                                                        music_player.setMax((int) finalTime);
                                                                        music_player.setProgress((int) currentPosition);
                                                                        durationHandler.postDelayed(this, 100);
                                                                    }
                                                                }
                                                            };
                                                            // Set again on every loop pass; each instance
                                                            // behaves the same, so the last one set stays on the
                                                            // button.
                                                            play_icon.setOnClickListener(new View.OnClickListener() {
                                                                final Runnable updateSeekBarTime = new Runnable() {
                                                                    public void run() {
                                                                        if (player != null) {
                                                                            timeElapsed = player.getCurrentPosition();
                                                                            finalTime = player.getDuration();
                                                                            music_player.setMax((int) finalTime);
                                                                            music_player.setProgress((int) timeElapsed);
                                                                            durationHandler1.postDelayed(this, 100);
                                                                        }
                                                                    }

                                                                };
                                                                // Three states. If the player is playing, a tap
                                                                // pauses it and marks isPlaying. If there is a
                                                                // player and isnull is false, a tap resumes with
                                                                // start() when isPlaying is set, or prepares
                                                                // musiclink[index] when it is not. If isnull is
                                                                // true, the player was rebuilt after a pause: the
                                                                // tap prepares again when isPlaying is set and
                                                                // clears isnull. Only links ending in "mp3" react.
                                                                public void onClick(View v) {
                                                                    try {
                                                                        if (musiclink.get(index).endsWith("mp3") && musiclink != null && musiclink.get(index) != "") {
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
                                                                            } else if (isnull) {
                                                                                cd = new ConnectionDetector(getApplicationContext());
                                                                                isInternetPresent = cd.isConnectingToInternet();
                                                                                if (isInternetPresent) {
                                                                                    durationHandler1.postDelayed(updateSeekBarTime, 100);
                                                                                    {
                                                                                        if (isPlaying) {
                                                                                            new PrepareMusic().execute();
                                                                                        }
                                                                                        isnull = false;
                                                                                    }
                                                                                } else {
                                                                                    singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                                                                }
                                                                            }
                                                                        }
                                                                    } catch (Exception ignored) {
                                                                    }

                                                                }
                                                            });
                                                            // Moves to the next track, wrapping to the first
                                                            // after the last. With 3 tracks and value 2, the tap
                                                            // sets value and index to 0. The player is reset
                                                            // before PrepareMusic because MediaPlayer accepts
                                                            // setDataSource only in its idle state.
                                                            next_song.setOnClickListener(new View.OnClickListener() {
                                                                public void onClick(View view) {
                                                                    cd = new ConnectionDetector(getApplicationContext());
                                                                    isInternetPresent = cd.isConnectingToInternet();
                                                                    if (isInternetPresent) {
                                                                        if (value < musiclink.size() - 1) {
                                                                            value = value + 1;
                                                                            index = value;
                                                                            album_name.setText(musictitle.get(index));
                                                                            artist_name.setText(artistname.get(index));
                                                                            player.reset();
                                                                            new PrepareMusic().execute();
                                                                            durationHandler.postDelayed(updateSeekBarTime, 100);
                                                                        } else {
                                                                            value = 0;
                                                                            index = value;
                                                                            player.reset();
                                                                            album_name.setText(musictitle.get(index));
                                                                            artist_name.setText(artistname.get(index));
                                                                            new PrepareMusic().execute();
                                                                            durationHandler.postDelayed(updateSeekBarTime, 100);
                                                                        }
                                                                    } else {
                                                                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                                                    }
                                                                }
                                                            });
                                                            // Moves to the previous track, wrapping from the
                                                            // first to the last. With 3 tracks and value 0,
                                                            // value and index become 2.
                                                            previous_song.setOnClickListener(new View.OnClickListener() {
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
                                                                            durationHandler.postDelayed(updateSeekBarTime, 100);
                                                                        } else {
                                                                            value = musiclink.size() - 1;
                                                                            index = value;
                                                                            album_name.setText(musictitle.get(index));
                                                                            artist_name.setText(artistname.get(index));
                                                                            player.reset();
                                                                            new PrepareMusic().execute();
                                                                            durationHandler.postDelayed(updateSeekBarTime, 100);
                                                                        }
                                                                    } else {
                                                                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                                                                    }
                                                                }
                                                            });
                                                        } else if (!artistname.equals("") && !artistname.equals("null") && !artistname.equals(null) && !artistname.equals(" ")) {
                                                            album_name.setVisibility(View.GONE);
                                                            artist_name.setVisibility(View.VISIBLE);
                                                            artist_name.setText(artistname.get(0));
                                                        } else {
                                                            artist_name.setVisibility(View.GONE);
                                                            album_name.setText("Unknown");
                                                            album_name.setVisibility(View.VISIBLE);
                                                        }
                                                    } catch (Exception ie) {
                                                        musicplayer_layout.setVisibility(View.GONE);
                                                    }
                                                }
                                            } else {
                                                // With exactly one track, next and previous are
                                                // disabled and faded through a 200 ms alpha
                                                // animation that keeps its final state.
                                                next_song.setEnabled(false);
                                                previous_song.setEnabled(false);
                                                AlphaAnimation alpha = new AlphaAnimation(5.5F, 0.5F);
                                                alpha.setDuration(200);
                                                alpha.setFillAfter(true);
                                                next_song.startAnimation(alpha);
                                                previous_song.startAnimation(alpha);
                                                // Fills the lists with the single track; labels use
                                                // the current loop position, which is 0 here.
                                                for (int i1 = 0; i1 < exhibitDataResponse.getExhibit_data().getMusic_link().size(); i1++) {
                                                    musictitle.add(exhibitDataResponse.getExhibit_data().getMusic_link().get(i1).getMusic_title());
                                                    artistname.add(exhibitDataResponse.getExhibit_data().getMusic_link().get(i1).getMusic_artist());
                                                    musiclink.add(exhibitDataResponse.getExhibit_data().getMusic_link().get(i1).getMusic_link());
                                                    try {
                                                        musicplayer_layout.setVisibility(View.VISIBLE);
                                                        if (musictitle != null && !musictitle.equals("") && !musictitle.equals(" ")) {
                                                            if (!artistname.equals("") && !artistname.equals("null") && !artistname.equals(null) && !artistname.equals(" ")) {
                                                                album_name.setVisibility(View.VISIBLE);
                                                                artist_name.setVisibility(View.VISIBLE);
                                                                artist_name.setText(artistname.get(i1));
                                                                album_name.setText(musictitle.get(i1));
                                                            } else {
                                                                artist_name.setVisibility(View.GONE);
                                                                album_name.setVisibility(View.VISIBLE);
                                                                album_name.setText(musictitle.get(i1));
                                                            }
                                                            finalTime = player.getDuration();

                                                            // Same three-state play logic as the multi-track
                                                            // listener, with its own updater posting to
                                                            // durationHandler1.
                                                            play_icon.setOnClickListener(new View.OnClickListener() {
                                                                final Runnable updateSeekBarTime = new Runnable() {
                                                                    public void run() {
                                                                        if (player != null) {
                                                                            timeElapsed = player.getCurrentPosition();
                                                                            finalTime = player.getDuration();
                                                                            music_player.setMax((int) finalTime);
                                                                            music_player.setProgress((int) timeElapsed);
                                                                            durationHandler1.postDelayed(this, 100);
                                                                        }
                                                                    }
                                                                };

                                                                public void onClick(View v) {
                                                                    try {
                                                                        if (musiclink.get(index).endsWith("mp3") && musiclink != null && musiclink.get(index) != "") {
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
                                                                            } else if (isnull) {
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
                                                                    } catch (Exception ignore) {
                                                                    }
                                                                }
                                                            });
                                                        } else if (!artistname.equals("") && !artistname.equals("null") && !artistname.equals(null) && !artistname.equals(" ")) {
                                                            album_name.setVisibility(View.GONE);
                                                            artist_name.setVisibility(View.VISIBLE);
                                                            artist_name.setText(artistname.get(i1));
                                                        } else {
                                                            artist_name.setVisibility(View.GONE);
                                                            album_name.setText("Unknown");
                                                            album_name.setVisibility(View.VISIBLE);
                                                        }
                                                    } catch (Exception ie) {
                                                        musicplayer_layout.setVisibility(View.GONE);
                                                    }
                                                }
                                            }
                                        } else {
                                            // No track list, or an empty one, hides the whole
                                            // player section.
                                            musicplayer_layout.setVisibility(View.GONE);
                                        }

                                        // Lowercases the server flags; null values stay null.
                                        like = like == null ? null : like.toLowerCase();
                                        comment = comment == null ? null : comment.toLowerCase();
                                        save = save == null ? null : save.toLowerCase();
                                        savebo = savebo == null ? null : savebo.toLowerCase();

                                        like = like == null ? null : like.toLowerCase();
                                        comment = comment == null ? null : comment.toLowerCase();
                                        savebo = savebo == null ? null : savebo.toLowerCase();

                                        // A missing or empty count is shown as "0".
                                        if (likeCts != null && !likeCts.equals("")) {
                                            likeCount_txtview.setText(likeCts);
                                        } else {
                                            likeCount_txtview.setText(0 + "");
                                        }
                                        if (cmntCts != null && !cmntCts.equals("")) {
                                            cmtcount_txtview.setText(cmntCts);
                                        } else {
                                            cmtcount_txtview.setText(0 + "");
                                        }

                                        try {
                                            // The image list is turned into text and parsed back.
                                            // A list whose text is "[]" counts as no images.
                                            // Otherwise brackets, quotes, backslashes and spaces
                                            // are stripped and the rest is split on commas:
                                            // "[a.jpg, b.jpg]" becomes "a.jpg,b.jpg" and then
                                            // {"a.jpg", "b.jpg"}.
                                            exhibit_images = exhibitDataResponse.getExhibit_data().getExhibit_images().toString();
                                            boolean isBlankImages = exhibit_images.equals("[]");
                                            try {
                                                // With no images, "".split(",") yields a one-element
                                                // array holding "", so the pager still gets one page
                                                // and the indicator is hidden.
                                                if (isBlankImages) {
                                                    exhibit_images = "";
                                                    exhi_imgs = exhibit_images.split(",");
                                                    MyPagerAdapter myPagerAdapter = new MyPagerAdapter(mContext, exhi_imgs);
                                                    ViewPager myPager = (ViewPager) findViewById(R.id.viewpager);
                                                    myPager.getLayoutParams().width = act_width;
                                                    myPager.getLayoutParams().height = req_height;
                                                    myPager.setAdapter(myPagerAdapter);
                                                    myPager.setCurrentItem(0);

                                                    CirclePageIndicator CPI = (CirclePageIndicator) findViewById(R.id.indicator);
                                                    CPI.setVisibility(View.GONE);
                                                } else {
                                                    // A single image gets one page and no indicator.
                                                    if (exhibitDataResponse.getExhibit_data().getExhibit_images().size() == 1) {
                                                        exhibit_images = exhibit_images.replace("[", "");
                                                        exhibit_images = exhibit_images.replace("]", "");
                                                        exhibit_images = exhibit_images.replace("\"", "");
                                                        exhibit_images = exhibit_images.replace("\\", "");
                                                        exhibit_images = exhibit_images.replaceAll(" ", "");
                                                        exhi_imgs = exhibit_images.split(",");
                                                        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(mContext, exhi_imgs);
                                                        ViewPager myPager = (ViewPager) findViewById(R.id.viewpager);
                                                        myPager.getLayoutParams().width = act_width;
                                                        myPager.getLayoutParams().height = req_height;
                                                        myPager.setAdapter(myPagerAdapter);
                                                        myPager.setCurrentItem(0);

                                                        CirclePageIndicator CPI = (CirclePageIndicator) findViewById(R.id.indicator);
                                                        CPI.setVisibility(View.GONE);
                                                    } else {
                                                        exhibit_images = exhibit_images.replace("[", "");
                                                        exhibit_images = exhibit_images.replace("]", "");
                                                        exhibit_images = exhibit_images.replace("\"", "");
                                                        exhibit_images = exhibit_images.replace("\\", "");
                                                        exhibit_images = exhibit_images.replaceAll(" ", "");
                                                        exhi_imgs = exhibit_images.split(",");
                                                        MyPagerAdapter myPagerAdapter = new MyPagerAdapter(mContext, exhi_imgs);
                                                        ViewPager myPager = (ViewPager) findViewById(R.id.viewpager);
                                                        myPager.getLayoutParams().width = act_width;
                                                        myPager.getLayoutParams().height = req_height;
                                                        myPager.setAdapter(myPagerAdapter);
                                                        myPager.setCurrentItem(0);
                                                        CirclePageIndicator CPI = (CirclePageIndicator) findViewById(R.id.indicator);
                                                        // Two or more images show the circle indicator bound
                                                        // to the pager, with a radius of 10.
                                                        if (exhi_imgs.length >= 1) {
                                                            CPI.setVisibility(View.VISIBLE);
                                                            CPI.setViewPager(myPager);
                                                            CPI.setRadius(10);
                                                        } else {
                                                            CPI.setVisibility(View.GONE);
                                                        }
                                                    }
                                                }
                                            } catch (ArrayIndexOutOfBoundsException aie) {
                                            } catch (Exception e) {
                                            }
                                        } catch (Exception e) {
                                        }

                                        try {
                                            // The first video fills the main thumbnail and
                                            // video_link; every later one goes to videolink and
                                            // videoimage. With 3 videos, one is the main entry and
                                            // two fill the horizontal RecyclerView, which is set
                                            // up only when there is more than one.
                                            if (exhibitDataResponse.getExhibit_data().getVideo() != null && exhibitDataResponse.getExhibit_data().getVideo().size() > 0) {
                                                if (exhibitDataResponse.getExhibit_data().getVideo().size() >= 1) {
                                                    for (int i2 = 0; i2 < exhibitDataResponse.getExhibit_data().getVideo().size(); i2++) {
                                                        if (i2 == 0) {
                                                            video_link = exhibitDataResponse.getExhibit_data().getVideo().get(i2).getVideo_link();
                                                            String videoImg = exhibitDataResponse.getExhibit_data().getVideo().get(i2).getThumbnail_image();
                                                            // An empty thumbnail URL keeps the local placeholder
                                                            // instead of starting a Glide load.
                                                            if (videoImg == null || videoImg.equals("")) {
                                                                video_image.setImageResource(R.drawable.imageplaceholder);
                                                            } else {
                                                                Glide.with(mContext)
                                                                        .load(videoImg)
                                                                        .placeholder(R.drawable.imageplaceholder)
                                                                        .into(video_image);
                                                            }

                                                        } else {
                                                            videolink.add(exhibitDataResponse.getExhibit_data().getVideo().get(i2).getVideo_link());
                                                            videoimage.add(exhibitDataResponse.getExhibit_data().getVideo().get(i2).getThumbnail_image());
                                                        }
                                                    }
                                                    video_layout.setVisibility(View.VISIBLE);
                                                    if (exhibitDataResponse.getExhibit_data().getVideo().size() > 1) {
                                                        StoreOffersAdapter storeOffersAdapter = new StoreOffersAdapter(activity, videoimage, videolink);
                                                        videos_recyclerview.setAdapter(storeOffersAdapter);
                                                        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
                                                        layoutManager.setOrientation(RecyclerView.HORIZONTAL);
                                                        videos_recyclerview.setLayoutManager(layoutManager);
                                                    }
                                                }
                                            } else {
                                                video_layout.setVisibility(View.GONE);
                                            }

                                            // Opens MusicVideoPlayerActivity with the first
                                            // video's link in the "video_url" extra.
                                            video_play.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View v) {
                                                    Intent intent = new Intent(BusinessNoDetectionActivity.this, MusicVideoPlayerActivity.class);
                                                    intent.putExtra("video_url", video_link);
                                                    startActivity(intent);

                                                }
                                            });

                                            // Name and description are hidden when null, empty or
                                            // a single space.
                                            if (asset_name == null || asset_name.equals("") || asset_name.equals(" ")) {
                                                exhibitname_txtview.setVisibility(View.GONE);
                                            } else {
                                                exhibitname_txtview.setVisibility(View.VISIBLE);
                                                exhibitname_txtview.setText(asset_name);
                                            }
                                            if (description == null || description.equals("") || description.equals(" ")) {
                                                description_layout.setVisibility(View.GONE);
                                            } else {
                                                description_layout.setVisibility(View.VISIBLE);
                                                // The description is rendered as HTML with no base
                                                // URL, so relative links in it have nothing to
                                                // resolve against.
                                                webView.loadDataWithBaseURL(null, description, "text/html", "utf-8", null);
                                            }
                                            if (exhibit_ads == null || exhibit_ads.equals("") || exhibit_ads.equals(" ")) {
                                                exhibit_ads_layout.setVisibility(View.GONE);
                                            } else {
                                                exhibit_ads_layout.setVisibility(View.VISIBLE);
                                                Glide.with(mContext).load(exhibit_ads).into(exhibit_ads_img);

                                            }
                                        } catch (Exception eds) {
                                        }
                                    } catch (Exception e) {
                                    }
                                } else {
                                    // Assigned flag other than "yes": stop playback, and when both
                                    // the beacon and exhibit ids are empty, open the dashboard.
                                    if (player.isPlaying()) {
                                        player.stop();
                                    }
                                    if (beacon_id.equals("")) {
                                        if (player.isPlaying()) {
                                            player.stop();
                                        }
                                        if (exhibit_id.isEmpty()) {
                                            Intent intent = new Intent(mContext, DashBoardActivity.class);
                                            startActivity(intent);
                                        }
                                    }
                                }
                            } else {
                                if (beacon_id.equals("")) {
                                    if (player.isPlaying()) {
                                        player.stop();
                                    }
                                    if(exhibit_id.isEmpty()) {
                                        Intent intent = new Intent(mContext, DashBoardActivity.class);
                                        startActivity(intent);
                                    }
                                }
                            }
                            try {
                                // Campaigns included with the exhibit response are shown with an
                                // empty source tag, unlike the "offer" tag used by
                                // getAvailableOffers.
                                List<CampaignItem> campaigns = exhibitDataResponse.getCampaigns();
                                if (campaigns != null && campaigns.size() > 0) {
                                    ArrayList<CampaignItem> campaignItems = exhibitDataResponse.getCampaigns();
                                    if (campaignItems.size() > 0) {
                                        singleTonMethods.showCampaigns(campaignItems, user_id, device_id, "");
                                    }
                                }
                            } catch (Exception e) {
                            }
                        } else {
                            // Status other than "assigned_success": leave for the dashboard under
                            // the same empty-id rule.
                            if (beacon_id.equals("")) {
                                if (player.isPlaying()) {
                                    player.stop();
                                }
                                if(exhibit_id.isEmpty()) {
                                    Intent intent = new Intent(mContext, DashBoardActivity.class);
                                    startActivity(intent);
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                    try {
                        // The progress dialog is dismissed here, after the body is processed,
                        // whether or not that processing threw.
                        if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                            customeProgressDialog.dismiss();
                        }
                        // Autoplay needs the server's auto_play to equal "On" exactly. A playing
                        // track is paused instead; otherwise PrepareMusic loads musiclink[index]
                        // unless isPause is set. The seek bar is then made non-clickable and
                        // starts updating every 100 ms.
                        if (autoplay.equals("On") && !isrestart) {
                            Runnable updateSeekBarTime = new Runnable() {
                                public void run() {
                                    if (player != null) {
                                        timeElapsed = player.getCurrentPosition();
                                        finalTime = player.getDuration();
                                        music_player.setMax((int) finalTime);
                                        music_player.setProgress((int) timeElapsed);
                                        durationHandler1.postDelayed(this, 100);
                                    }

                                }
                            };
                            if (musiclink.get(index).endsWith("mp3") && musiclink != null && musiclink.get(index) != "") {
                                if (player != null && player.isPlaying()) {
                                    player.pause();
                                    play_icon.setImageResource(R.drawable.exhibit_play_icon);
                                } else {
                                    if (!isrestart) {
                                        if (!isPause){
                                            new PrepareMusic().execute();
                                            play_icon.setImageResource(R.drawable.exhibitpause_icon);
                                        }
                                    }
                                }
                                finalTime = player.getDuration();
                                music_player.setMax((int) finalTime);
                                music_player.setClickable(false);
                                durationHandler1.postDelayed(updateSeekBarTime, 100);
                            }
                        }
                    } catch (Exception re) {
                    }

                    // Replays a comment requested before login. It runs here, after the response
                    // has set fab_comment's listener; the key is cleared first so the click
                    // happens once.
                    if (loginRequest.equals(KEY_COMMENT) && !user_id.equals("")) {
                        loginRequest = "";
                        fab_comment.performClick();
                    }

                } else if (response.code() == 0) {

                    // A response code of 0 shows a full-screen, non-cancellable dialog with the
                    // network error text; tapping its layout dismisses it and requests the data
                    // again.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(BusinessNoDetectionActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    TextView error_text1 = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connection_ui = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    error_text1.setText(R.string.networkerror);
                    Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    error_text1.setTypeface(tf1);
                    dialogg.show();
                    connection_ui.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            GetExhibitData();
                        }
                    });
                } else {

                    // Any other HTTP code shows the same retry dialog with the server error text.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(BusinessNoDetectionActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    TextView error_text1 = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connection_ui = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    error_text1.setText(R.string.serverError);
                    Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    error_text1.setTypeface(tf1);
                    dialogg.show();
                    connection_ui.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            GetExhibitData();
                        }
                    });
                }
            }

            // On a transport failure, the message depends on connectivity at that moment: server
            // error when a connection exists, network error when not. Tapping retries the request.
            @Override
            public void onFailure(Call<ExhibitDataResponse> call, Throwable t) {

                customeProgressDialog.dismiss();
                dialogg = new Dialog(BusinessNoDetectionActivity.this, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                TextView error_text1 = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout connection_ui = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    error_text1.setText(R.string.serverError);
                } else {
                    error_text1.setText(R.string.networkerror);
                }
                Typeface tf1 = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                error_text1.setTypeface(tf1);
                dialogg.show();
                connection_ui.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogg.dismiss();
                        GetExhibitData();
                    }
                });
            }
        });

    }

    // Dynamic webview is here
    public void dynWebView() {
        webview_layout.removeAllViews();
        final LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(200, 150);
        params.setMargins(5, 5, 5, 5);
        if (videolink.size() > 1) {
            webview_layout.setVisibility(View.VISIBLE);
            for (int i = 0; i < videolink.size(); i++) {
                if (videolink.get(i).contains("youtube") ||
                        videolink.get(i).contains("vimeo")) {
                    final ImageView imgViewDyn = new ImageView(this);
                    imgViewDyn.setLayoutParams(params);
                    imgViewDyn.setScaleType(ImageView.ScaleType.FIT_XY);
                    imgViewDyn.setId(i);
                    if (videoimage.get(i).equals("")) {
                        imgViewDyn.setImageResource(R.drawable.imageplaceholder);
                    } else {
                        Glide.with(mContext)
                                .load(videoimage.get(i))
                                .placeholder(R.drawable.imageplaceholder)
                                .into(imgViewDyn);
                    }
                    webview_layout.addView(imgViewDyn);
                    imgViewDyn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = imgViewDyn.getId();
                            Intent intent = new Intent(BusinessNoDetectionActivity.this, MusicVideoPlayerActivity.class);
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

    /**
     * Sends a like for the current user and exhibit. "success" raises the shown count by one, for
     * example "4" to "5", and disables the button. "already liked" only disables it. A count that
     * is not a number makes parseInt throw inside the try, which leaves the button enabled.
     */
    public void setLike() {
        customeProgressDialog.show();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ExhibitLikeResponse> call = api.setexhibitlike(new ExhibitLikeRequest(user_id, company_id, exhibit_id));
        call.enqueue(new Callback<ExhibitLikeResponse>() {
            @Override
            public void onResponse(Call<ExhibitLikeResponse> call, Response<ExhibitLikeResponse> response) {
                if (response.code() == 200) {
                    try {
                        ExhibitLikeResponse exhibitLikeResponse = response.body();
                        if (exhibitLikeResponse != null) {
                            String getStatus = exhibitLikeResponse.getStatus();
                            if (getStatus != null && getStatus.equals("success")) {
                                int likeCnt = Integer.parseInt(likeCts);
                                likeCnt = likeCnt + 1;
                                likeCts = String.valueOf(likeCnt);
                                fab_like.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.like_disable));
                                fab_like.setColorPressed(getResources().getColor(R.color.app_blue));
                                fab_like.setColorDisabled(getResources().getColor(R.color.app_blue));
                                fab_like.setEnabled(false);
                                likeCount_txtview.setText(likeCts);
                            } else if (getStatus.equals("already liked") || getStatus == "already liked") {
                                fab_like.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.like_disable));
                                fab_like.setColorPressed(getResources().getColor(R.color.app_blue));
                                fab_like.setColorDisabled(getResources().getColor(R.color.app_blue));
                                fab_like.setEnabled(false);
                            }
                        }
                    } catch (Exception exception) {
                    }
                    // Sits outside the try so the progress dialog closes even when handling the
                    // body threw.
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
     * Saves the exhibit as a favorite. "success" disables the button and alerts favoriteSuccess,
     * "already saved" disables it silently, and any other status restores the active icon and
     * alerts favoriteFailed.
     */
    public void setFavorite() {
        customeProgressDialog.show();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ExhibitLikeResponse> call = api.setexhibitFav(new ExhibitLikeRequest(user_id, company_id, exhibit_id));
        call.enqueue(new Callback<ExhibitLikeResponse>() {
            @Override
            public void onResponse(Call<ExhibitLikeResponse> call, Response<ExhibitLikeResponse> response) {
                if (response.code() == 200) {
                    try {
                        ExhibitLikeResponse exhibitLikeResponse = response.body();
                        if (exhibitLikeResponse != null) {
                            String getStatus = exhibitLikeResponse.getStatus();
                            if (getStatus != null && getStatus.equals("success")) {
                                fab_favorite.setIconDrawable(ContextCompat.getDrawable(mContext, R.drawable.favorite_inactive));
                                fab_favorite.setColorPressed(getResources().getColor(R.color.app_blue));
                                fab_favorite.setColorDisabled(getResources().getColor(R.color.app_blue));
                                fab_favorite.setEnabled(false);
                                singleTonMethods.alert(getString(R.string.favoriteSuccess), true);
                            } else if (getStatus.equals("already saved") || getStatus == "already saved") {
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
                    } catch (Exception exception) {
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
     * Builds the share dialog each time it is called. The Facebook icon shares a link card; the
     * email icon opens a chooser for an HTML message with the downloaded picture attached. Both
     * check connectivity first and close the dialog before acting.
     */
    public void shareData() {
        try {
            shdialogg = new Dialog(this);
            shdialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            shdialogg.setCancelable(false);
            shdialogg.setCanceledOnTouchOutside(false);
            shdialogg.setContentView(R.layout.dialog_share);
            shdialogg.show();
            final ImageView fb_icon = (ImageView) shdialogg.findViewById(R.id.facebook_icon);
            final ImageView email_icon = (ImageView) shdialogg.findViewById(R.id.email_icon);
            final ImageView img_close = (ImageView) shdialogg.findViewById(R.id.close_img);
            TextView share_text = (TextView) shdialogg.findViewById(R.id.share_text);
            Typeface tf = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
            share_text.setTypeface(tf);
            img_close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    shdialogg.dismiss();
                }
            });
            fb_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    shdialogg.dismiss();
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        // The share is attempted only when ShareDialog reports that it can show
                        // link content; otherwise the tap does nothing beyond closing the dialog.
                        if (ShareDialog.canShow(ShareLinkContent.class)) {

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
                public void onClick(View v) {
                    shdialogg.dismiss();
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        try {
                            // For a name "Glider" and description "First flight", the text is
                            // "<strong>Glider</strong><br/><br/>First flight", converted with
                            // Html.fromHtml. EXTRA_STREAM carries bmUri, which stays null if the
                            // download has not finished or failed.
                            String messageToSend = "<strong>" + share_name + "</strong><br/><br/>" + share_description;
                            Intent shareEmail = new Intent(Intent.ACTION_SEND);
                            shareEmail.putExtra(Intent.EXTRA_EMAIL, new String[]{""});
                            shareEmail.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                            shareEmail.putExtra(Intent.EXTRA_TEXT, Html.fromHtml(messageToSend));
                            shareEmail.putExtra(Intent.EXTRA_CC, "");
                            shareEmail.setType("text/html");
                            shareEmail.putExtra(Intent.EXTRA_STREAM, bmUri);
                            startActivity(Intent.createChooser(shareEmail, "Send mail"));
                        } catch (Exception ed) {
                            Log.d("exc", ed.toString());
                        }
                    } else {
                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                    }
                }
            });
        } catch (ArrayIndexOutOfBoundsException e) {
        } catch (Exception e) {
        }
    }

    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        imagepath = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Title", null);
        return Uri.parse(imagepath);
    }

    /**
     * Downloads share_pic_url on a background thread and writes it as a PNG under one fixed file
     * name in the external storage root, deleting any earlier file first, so each run overwrites
     * the previous image. bmUri is set to that file's Uri only when the write completes.
     */
    public class Shareimage extends AsyncTask<Void, Integer, Void> {

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            try {
                if (!share_pic_url.equals("") && share_pic_url != null) {
                    try {
                        Bitmap bitmap = BitmapFactory.decodeStream(ConvertToUrl(share_pic_url).openStream());
                        String extStorageDirectory = Environment.getExternalStorageDirectory().toString();
                        OutputStream outputStream = null;

                        File file = new File(extStorageDirectory + "/Aerospace Museum");
                        file.mkdirs();
                        String fileName = String.format("/Aerospace Museum" + ".png");
                        File outFile = new File(extStorageDirectory, fileName);
                        if (outFile.exists()) {
                            outFile.delete();
                            outFile = new File(extStorageDirectory, fileName);
                        }
                        outputStream = new FileOutputStream(outFile);
                        bitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
                        outputStream.flush();
                        outputStream.close();
                        bmUri = Uri.fromFile(outFile);
                    } catch (Exception e) {
                        Log.d("Aerospace Museum", e.toString());
                    }
                }
            } catch (NullPointerException e) {
            } catch (ArrayIndexOutOfBoundsException aie) {
            } catch (Exception ed) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // When bmUri is still unset after the first run, one more download starts.
            // isShareRetried is never cleared, so this retry happens at most once per activity
            // instance.
            if ((bmUri == null || bmUri.equals("") || bmUri.equals("null")) && !isShareRetried) {
                isShareRetried = true;
                new Shareimage().execute();
            }
        }
    }//shareimage ends here....

    /**
     * Returns null instead of throwing when the link cannot be parsed as a URL.
     */
    private URL ConvertToUrl(String link_str) {
        URL myURL = null;
        try {
            myURL = new URL(link_str);
            return myURL;
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Shows the comment dialog. The response's comments are split: the current user's own comment
     * fills the edit box, and everyone else's goes to the list. With three comments, one by this
     * user, the list shows two. When isCommented is already set, the text last entered this
     * session replaces the server's copy.
     */
    public void commentExhibit(final ExhibitDataResponse exhibitDataResponse, int Cmtctsize) {
        try {
            cmtdialogg = new Dialog(this);
            cmtdialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            cmtdialogg.setCancelable(false);
            cmtdialogg.setCanceledOnTouchOutside(false);
            cmtdialogg.setContentView(R.layout.comment_list_dialog);
            // Clears the dim flag so the screen behind the dialog stays at full brightness.
            cmtdialogg.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
            final EditText commentedittext = cmtdialogg.findViewById(R.id.entercomment);
            TextView urcmntTextView = cmtdialogg.findViewById(R.id.urcmntTextView);
            ListView cmntListView = cmtdialogg.findViewById(R.id.cmntListView);
            LinearLayout cmntTextLayout = cmtdialogg.findViewById(R.id.cmntTextLayout);
            ImageView closeCmntView = cmtdialogg.findViewById(R.id.closeCmntView);
            ImageView submitImgView = cmtdialogg.findViewById(R.id.submitImgView);
            Typeface tf11 = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
            commentedittext.setTypeface(tf11);
            urcmntTextView.setTypeface(tf11);
            // Tints the edit box background black; below API 21 the tinted drawable is set back
            // explicitly.
            Drawable drawable = commentedittext.getBackground();
            drawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
            if (Build.VERSION.SDK_INT < 21) {
                commentedittext.setBackground(drawable);
            }
            cmtdialogg.show();

            final ArrayList<String> userNameArray = new ArrayList<>();
            final ArrayList<String> userCmnArray = new ArrayList<>();
            try {
                if (exhibitDataResponse.getExhibit_data().getComment_texts().size() > 0) {
                    for (int i1 = 0; i1 < exhibitDataResponse.getExhibit_data().getComment_texts().size(); i1++) {
                        String CmntUsrID = exhibitDataResponse.getExhibit_data().getComment_texts().get(i1).getUser_id();
                        String CmntuserName = exhibitDataResponse.getExhibit_data().getComment_texts().get(i1).getUser_name();
                        String CmntxtUsr = exhibitDataResponse.getExhibit_data().getComment_texts().get(i1).getComment();
                        if (CmntUsrID.equals(user_id)) {
                            if (isCommented) {
                                userNameString = CmntuserName;
                                commentedittext.setText(commententered_text);
                            } else {
                                userNameString = CmntuserName;
                                isCommented = true;
                                commententered_text = CmntxtUsr;
                                commentedittext.setText(CmntxtUsr);
                            }
                        } else {
                            userNameArray.add(CmntuserName);
                            userCmnArray.add(CmntxtUsr);
                        }
                    }
                    // When the only comment is the user's own, the empty-list layout is shown and
                    // no adapter is set.
                    if (exhibitDataResponse.getExhibit_data().getComment_texts().size() == 1 && isCommented) {
                        cmntTextLayout.setVisibility(View.VISIBLE);
                        cmntListView.setPadding(0, 0, 0, 0);
                    } else {
                        CommentAdapter commentAdapter = new CommentAdapter(this, userNameArray, userCmnArray);
                        cmntListView.setAdapter(commentAdapter);
                    }
                } else {
                    cmntListView.setPadding(0, 0, 0, 0);
                }
            } catch (Exception ignored) {
            }
            // Reapplies the last entered text. On a first open with no own comment this is null,
            // which a TextView shows as empty.
            commentedittext.setText(commententered_text);
            commentedittext.addTextChangedListener(new TextWatcher() {
                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // A field that starts with a space is cleared, so typing a leading space
                    // leaves it empty.
                    if (commentedittext.getText().toString().startsWith(" ")) {
                        commentedittext.setText("");
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
            // An empty field shows the validation alert. Otherwise, with a connection, the trimmed
            // text is stored and sent, and the dialog closes before the response arrives.
            submitImgView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String CmtStr = commentedittext.getText().toString();
                    if (CmtStr == null || commentedittext.getText().toString().equals("")) {
                        singleTonMethods.alert(getString(R.string.commentValidation), true);
                    } else {
                        cd = new ConnectionDetector(getApplicationContext());
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            commententered_text = commentedittext.getText().toString().trim();
                            setComment();
                            cmtdialogg.dismiss();
                        } else {
                            singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                        }
                    }
                }
            });
            closeCmntView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cmtdialogg.dismiss();
                }
            });
        } catch (NullPointerException ed) {
        } catch (Exception e) {
        }
    }

    /**
     * Posts commententered_text for this user and exhibit. The expected status depends on
     * isCommented: "update_comment_success" for an edit, "success" for a new comment. Only a new
     * comment raises the count, for example "2" to "3". Each accepted comment is appended to the
     * static cmntArray, and isCommented is then set so the next submission counts as an edit.
     */
    public void setComment() {
        customeProgressDialog.show();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        Call<ExhibitLikeResponse> call = api.setexhibitcmt(new ExhibitCommentRequest(user_id, company_id, exhibit_id, commententered_text));
        call.enqueue(new Callback<ExhibitLikeResponse>() {
            @Override
            public void onResponse(Call<ExhibitLikeResponse> call, Response<ExhibitLikeResponse> response) {
                if (response.code() == 200) {
                    try {
                        ExhibitLikeResponse exhibitLikeResponse = response.body();
                        if (exhibitLikeResponse != null) {
                            String getStatus = exhibitLikeResponse.getStatus();
                            String str_Success = isCommented ? "update_comment_success" : "success";
                            if (getStatus.equals(str_Success)) {
                                if (str_Success.equals("success")) {
                                    int CmntCntr = Integer.parseInt(cmntCts);
                                    CmntCntr = CmntCntr + 1;
                                    cmntCts = String.valueOf(CmntCntr);
                                    cmtcount_txtview.setText(cmntCts);
                                }
                                JSONObject jsonMainNode = new JSONObject();
                                jsonMainNode.put("user_name", userNameString);
                                jsonMainNode.put("user_id", user_id);
                                jsonMainNode.put("comment", commententered_text);

                                isCommented = true;
                                cmntArray.put(jsonMainNode);

                                cmtdialogg.dismiss();
                                if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                                    customeProgressDialog.dismiss();
                                }
                                singleTonMethods.alert(getString(R.string.commentSuccess), true);
                            } else {
                                singleTonMethods.alert(getString(R.string.commentFailed), true);
                            }
                        }
                    } catch (Exception exception) {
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
     * Loads musiclink[index] into the player. The play icon is disabled while the task runs.
     * onPrepared starts playback, and onPostExecute polls until the player is playing before
     * closing the progress dialog.
     */
    private class PrepareMusic extends AsyncTask<String, Integer, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            play_icon.setEnabled(false);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // setDataSource works only on an idle player, which is why next and previous call
                // reset first. Every exception here is swallowed, leaving the player unprepared
                // and silent.
                player.setDataSource(musiclink.get(index));
                player.prepareAsync();
            } catch (IllegalArgumentException e) {
            } catch (IllegalStateException e) {
            } catch (IOException e) {
            } catch (Exception ie) {
            }
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
            super.onProgressUpdate(progress);
        }

        @Override
        protected void onPostExecute(Void result) {
            // After 500 ms, checks every 100 ms until the player is playing, then stops and closes
            // the progress dialog. A player that never starts keeps the check running until it is
            // null, which stops the reposting.
            final Handler mHandler = new Handler();
            Runnable runnable = new Runnable() {
                public void run() {
                    if (player != null && player.isPlaying()) {
                        mHandler.removeCallbacks(this);
                        if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                            customeProgressDialog.dismiss();
                        }
                        return;
                    }
                    mHandler.postDelayed(this, 100);
                }
            };
            mHandler.postDelayed(runnable, 500);
            // The icon switches to pause right away, before preparation has finished. A null
            // player or a cancelled task restores the play icon and removes the pending check.
            if (player != null && !isCancelled()) {
                play_icon.setImageResource(R.drawable.exhibitpause_icon);
            } else {
                play_icon.setImageResource(R.drawable.exhibit_play_icon);
                mHandler.removeCallbacks(runnable);
            }
            play_icon.setEnabled(true);
        }
    }

    /**
     * List adapter over two parallel lists of commenter names and comment texts; the row count
     * comes from the name list, so both lists must be the same length.
     */
    public class CommentAdapter extends BaseAdapter {
        ArrayList<String> nameList;
        ArrayList<String> cmntList;
        private LayoutInflater inflater = null;
        private Activity activity;

        public CommentAdapter(Activity applicationContext, ArrayList<String> comment_name,
                              ArrayList<String> comment_text) {
            activity = applicationContext;
            nameList = comment_name;
            cmntList = comment_text;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        public int getCount() {
            return nameList.size();
        }

        /**
         * Returns the position itself rather than a list entry.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Reuses recycled rows through the ViewHolder stored in the row's tag, inflating only when
         * none is passed in. A name or comment that is null, empty or the text "null" is shown as
         * "N/A".
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.comment_listitem, null);
                holder = new ViewHolder();
                holder.userName = convertView.findViewById(R.id.unameTextview);
                holder.userCmnt = (TextView) convertView.findViewById(R.id.cmntTeaxtView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            if (nameList.get(position) == null || nameList.get(position).equals("") || nameList.get(position).equals("null")) {
                holder.userName.setText("N/A");
            } else {
                holder.userName.setText(nameList.get(position));
            }

            if (cmntList.get(position) == null || cmntList.get(position).equals("") || cmntList.get(position).equals("null")) {
                holder.userCmnt.setText("N/A");
            } else {
                holder.userCmnt.setText(cmntList.get(position));
            }
            return convertView;
        }

        public class ViewHolder {
            public TextView userName;
            public TextView userCmnt;
        }
    }

    /**
     * Wraps the base context with ViewPump so view inflation in this activity passes through its
     * interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
         super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

    /**
     * Asks for the storage permissions only when write access is not yet granted. The request is
     * asynchronous and no result handler is overridden here, so callers continue at once.
     */
    private void requestpermissionmethod() {
        // Check if we have write permission
        int permission = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // We don't have permission so prompt the user
            ActivityCompat.requestPermissions(this, PERMISSIONS_STORAGE, REQUEST_EXTERNAL_STORAGE);
        }
    }

    /**
     * Empty, so the hardware back button does nothing on this screen; the back and menu icons
     * leave through onBack instead.
     */
    @Override
    public void onBackPressed() {
    }
}
