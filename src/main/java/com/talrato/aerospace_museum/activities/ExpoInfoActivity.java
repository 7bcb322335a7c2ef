/*
 * Shows one business profile screen with a map. onCreate binds the views, asks for the map
 * fragment and sends a Retrofit request for the business info, using a fixed company id and the
 * user id from PrefManager. A successful answer fills the name, logo, contact, email, phone,
 * description and an assembled address. Each row whose value is null or empty is hidden. The
 * answer then asks the map again to place one marker and zoom to the returned coordinates. The
 * fields mob and ema hold answer values that the phone and email handlers read later. The phone
 * row runs a CALL_PHONE permission flow through checkPermission, phonedialog and
 * onRequestPermissionsResult, which share toShare and requestCount. Failed requests show a
 * full-screen dialog whose tap sends the request again.
 */
package com.talrato.aerospace_museum.activities;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.pojo.response.GetBusinessInfoResponse;
import com.talrato.aerospace_museum.tools.CirclePageIndicator;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.ImageLoader;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnMapReadyCallback so that initilizeMap can pass this activity. That callback only
 * sets map options; the marker and camera come from a separate callback built inside
 * getBusinessApi.
 */
public class ExpoInfoActivity extends AppCompatActivity implements OnMapReadyCallback {

    LinearLayout back_layout, mloc_layout, contactNameLayout, mphne_layout, memail_layout, mdesc_layout, mmhofback_layout;
    ImageView live_img, musuemtransparent_image, clogo;
    TextView mloc_txtvw, contactNameTextView, mphne_txtvw, mmhofheading, memail_txtvw, mdesc_txtvw, companyname_textview;
    ScrollView mscrollview;
    PrefManager prefManager;
    private GoogleMap googleMap;
    SingleTonMethods singleTonMethods;
    Dialog dialogg;
    CustomProgressDialog customeProgressDialog;
    ImageLoader imageViewLoader;
    ArrayList<String> idList, nameList, imgList;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Set when the instance is created and pointing at this activity. Used as the context for
     * prefs, dialogs, Glide and toasts.
     */
    Context mContext = ExpoInfoActivity.this;
    boolean isNetworkEnabled = false;
    /**
     * Boxed copies of the answer's coordinates, written just before the map callback reads them.
     */
    Double latitude, longitude;
    ViewPager myPager;
    CirclePageIndicator cri;
    /**
     * mob and ema are null until a successful answer sets them. After that the call dialog and the
     * email intent read them when tapped.
     */
    String company_id, mob, ema, user_id;
    /**
     * One request code serves the runtime permission request, its result handler and the settings
     * screen opened from checkPermission.
     */
    private static final int REQUEST_PHONECALLS = 1023;
    private static String[] PERMISSIONS_PHONECALLS = {android.Manifest.permission.CALL_PHONE};
    /**
     * Counts permission results for REQUEST_PHONECALLS, granted or not. checkPermission uses
     * values above 0 to send the user to app settings, and the denial toast needs a value above 1.
     */
    int requestCount = 0;
    /**
     * Decides whether a granted permission result opens the call dialog. Only checkPermission
     * assigns it, and its only caller passes true.
     */
    boolean toShare = false;

    /**
     * Binds the views, applies fonts, wires the click handlers and starts the business request
     * last. The request comes last so its callback finds every view and listener already set.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.company_info);

        mmhofback_layout = (LinearLayout) findViewById(R.id.mmhofback_layout);

        mloc_layout = (LinearLayout) findViewById(R.id.mloc_layout);
        contactNameLayout = (LinearLayout) findViewById(R.id.contactNameLayout);
        mphne_layout = (LinearLayout) findViewById(R.id.mphne_layout);
        memail_layout = (LinearLayout) findViewById(R.id.memail_layout);
        live_img = (ImageView) findViewById(R.id.live_img);
        mdesc_layout = (LinearLayout) findViewById(R.id.mdesc_layout);

        mloc_txtvw = (TextView) findViewById(R.id.mloc_txtvw);
        contactNameTextView = (TextView) findViewById(R.id.contactNameTextView);
        mphne_txtvw = (TextView) findViewById(R.id.mphne_txtvw);
        memail_txtvw = (TextView) findViewById(R.id.memail_txtvw);

        mdesc_txtvw = (TextView) findViewById(R.id.mdesc_txtvw);
        mscrollview = (ScrollView) findViewById(R.id.mscrollview);

        companyname_textview = (TextView) findViewById(R.id.companyname_textview);
        mmhofheading = (TextView) findViewById(R.id.mmhofheading);
        clogo = (ImageView) findViewById(R.id.logo);

        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        // Requests the map as soon as the fragment exists. The marker is added later by the
        // answer's own map callback.
        initilizeMap();

        // A non-empty "title" extra replaces the heading text, trimmed. A missing extra or an
        // exception leaves the layout's heading unchanged.
        try {
            String title = getIntent().getStringExtra("title");
            if (title != null && !(title.equals(""))) {
                mmhofheading.setText(title.trim());
            }
        } catch (Exception e) {
        }

        // Only the company name gets the bold style. The other texts use the same font file in its
        // plain style.
        Typeface visitfonts = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        companyname_textview.setTypeface(visitfonts, Typeface.BOLD);

        Typeface visitmfonts = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        contactNameTextView.setTypeface(visitmfonts);
        mloc_txtvw.setTypeface(visitmfonts);
        mphne_txtvw.setTypeface(visitmfonts);
        memail_txtvw.setTypeface(visitmfonts);
        mdesc_txtvw.setTypeface(visitmfonts);
        mmhofheading.setTypeface(visitmfonts);

        musuemtransparent_image = (ImageView) findViewById(R.id.musuemtransparent_image);

        // The company id is fixed here and set again just before the request. The user id comes
        // from stored preferences.
        company_id = "1";
        user_id = prefManager.getUserId();
        idList = new ArrayList<>();
        nameList = new ArrayList<>();
        imgList = new ArrayList<>();

        customeProgressDialog = new CustomProgressDialog(mContext);
        imageViewLoader = new ImageLoader(this);

        // Opens the dashboard and finishes this screen. It is the way out, since the system back
        // key does nothing here.
        mmhofback_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intObj = new Intent(ExpoInfoActivity.this, DashBoardActivity.class);
                startActivity(intObj);
                finish();

            }
        });
        // Opens the explore screen and finishes this one.
        live_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent intObj = new Intent(ExpoInfoActivity.this.mContext, ExploreActivity.class);
                startActivity(intObj);
                finish();

            }
        });

        memail_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds an ACTION_SEND intent addressed to ema, with the app name as subject and
                // empty text and CC. The "text/html" type decides which apps the chooser offers.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{ema});
                emailIntent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                String emailBody = "";
                emailIntent.putExtra(Intent.EXTRA_TEXT, "");
                emailIntent.putExtra(Intent.EXTRA_CC, emailBody);
                emailIntent.setType("text/html");
                startActivity(Intent.createChooser(emailIntent, "Send mail"));
            }
        });
        // Tapping the address only scrolls the page to its bottom; it does not open another app.
        mloc_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mscrollview.fullScroll(View.FOCUS_DOWN);
            }
        });
        mphne_layout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {

                // Without CALL_PHONE, an explanation dialog comes first. Its Allow button calls
                // checkPermission(true), which sets toShare so a granted result opens the call
                // dialog. With the permission already granted, the call dialog opens at once.
                if (ContextCompat.checkSelfPermission(ExpoInfoActivity.this, android.Manifest.permission.CALL_PHONE)
                        != PackageManager.PERMISSION_GRANTED) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle("Make phone");
                    builder.setMessage(getString(R.string.app_name) + " needs permission to make a phone call.\n Tap \"Allow\" to call.");
                    builder.setPositiveButton("Allow", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            checkPermission(true);
                        }
                    });
                    builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            // User cancelled the dialog
                            dialog.dismiss();
                        }
                    });
                    builder.show();
                } else {
                    phonedialog();
                }

            }
        });
        company_id = "1";


        getBusinessApi();
    }

    /**
     * Builds a yes/no dialog from the logout layout, relabels it for calling and shows "Call to
     * <mob>?". It is shown only when CALL_PHONE is granted. Otherwise the permission is requested
     * and this dialog is never shown; a later grant builds a new one through
     * onRequestPermissionsResult. The dialog cannot be cancelled by back or an outside tap, so
     * only its two buttons close it.
     */
    private void phonedialog() {
        dialogg = new Dialog(ExpoInfoActivity.this);
        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogg.setCancelable(false);
        dialogg.setCanceledOnTouchOutside(false);
        dialogg.setContentView(R.layout.logout_dialog);

        Button btnokk = (Button) dialogg.findViewById(R.id.yesbutton);
        Button btncancell = (Button) dialogg.findViewById(R.id.nobutton);
        TextView logout_text = (TextView) dialogg.findViewById(R.id.confirm_text);
        Typeface poppins = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        btnokk.setTypeface(poppins);
        btncancell.setTypeface(poppins);
        logout_text.setTypeface(poppins);

        btnokk.setText("Call");
        btncancell.setText("Cancel");
        logout_text.setText("Call to " + mob + "?");

        if (ActivityCompat.checkSelfPermission(ExpoInfoActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(ExpoInfoActivity.this, PERMISSIONS_PHONECALLS, REQUEST_PHONECALLS);
        } else {
            dialogg.show();
        }
        btnokk.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogg.dismiss();
                // ACTION_CALL dials straight away without the dialer screen, which is why the
                // CALL_PHONE permission is needed first.
                Intent intent = new Intent(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + mob));
                startActivity(intent);
            }
        });
        btncancell.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogg.dismiss();
            }
        });

    }

    /**
     * On a grant, the call dialog opens if toShare is set. A denial shows a toast only once
     * requestCount is above 1. requestCount then grows in both cases. Example: the first denial
     * sees 0 and the second sees 1, so neither shows a toast; the third sees 2 and does.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        if (requestCode == REQUEST_PHONECALLS) {
            if (grantResults.length > 0 &&
                    grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (toShare) {
                    phonedialog();

                }

            } else {
                // Permission request was denied.
                if (requestCount > 1) {
                    Toast.makeText(mContext, "Can't get the phone permission", Toast.LENGTH_SHORT).show();


                }
            }
            requestCount++;
        }
    }

    /**
     * Asks the runtime for a garbage collection after teardown. Any exception is logged under the
     * tag "EXc".
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            System.gc();
        } catch (Exception e) {
            Log.d("EXc", e.toString());
        }
    }

    /**
     * Also asks for a collection when the system reports low memory.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Left empty, so the system back key does nothing. The back layout is the way out.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Requests the map only while the googleMap field is still null. Once a callback has stored
     * the map, later resumes request nothing. The cast expects the fragment with id map to be a
     * SupportMapFragment.
     */
    private void initilizeMap() {
        if (googleMap == null) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
                    R.id.map)).getMapAsync(this);

        }
    }

    /**
     * On first launch this runs after onCreate has already called initilizeMap. The field may
     * still be null then, so the map can be requested twice.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initilizeMap();
        singleTonMethods.onResumed(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Closes the progress dialog before the activity stops so it is not left showing. Errors while
     * closing it are ignored.
     */
    @Override
    protected void onStop() {
        try {
            if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                customeProgressDialog.dismiss();
            }
        } catch (Exception e) {

        }
        super.onStop();
    }


    /**
     * Shows the progress dialog, builds the API interface and queues the call asynchronously.
     * Retrofit on Android delivers onResponse and onFailure on the main thread, so the callbacks
     * can touch views. Each retry from an error dialog calls this again and shows the progress
     * dialog again.
     */
    private void getBusinessApi() {
        customeProgressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<GetBusinessInfoResponse> call;

        call = apiInterface.getBusinessInfo(company_id, user_id);
        call.enqueue(new Callback<GetBusinessInfoResponse>() {
            @Override
            public void onResponse(Call<GetBusinessInfoResponse> call, Response<GetBusinessInfoResponse> response) {
                // Only HTTP 200 is read as data. Any other code goes to the error dialogs below.
                if (response.code() == 200) {
                    GetBusinessInfoResponse rep = response.body();
                    // A 200 with a null body shows nothing more; only the final dismiss of the
                    // progress dialog runs.
                    if (rep != null) {
                        // The constant is compared first, so a null status goes to the no-data
                        // branch without an exception.
                        if ("businessinfo_success".equals(rep.getStatus())) {
                            GetBusinessInfoResponse.BusinessData businessData = rep.getBusinessData();
                            if (businessData != null) {
                                String address = businessData.getAddress();
                                String contact_person = businessData.getContact_person();
                                mob = businessData.getContact_num1();
                                String country = businessData.getCountry();
                                String city = businessData.getCity();
                                String state = businessData.getState();
                                String pincode = businessData.getZipcode();
                                ema = businessData.getEmail();
                                String description = businessData.getDescrption();
                                double lon = businessData.getLongitude();
                                double lat = businessData.getLatitude();
                                String logo = businessData.getLogo();
                                String company_name = businessData.getCompany_name();

                                // Glide shows the loading drawable until the logo URL has loaded
                                // into the image view.
                                Glide.with(mContext).load(logo)
                                        .placeholder(R.drawable.loading)
                                        .into(clogo);
                                if (company_name != null && !(company_name.equals(""))) {
                                    // The company name is shown in upper case using the default
                                    // locale.
                                    companyname_textview.setText(company_name.toUpperCase());
                                } else {
                                    companyname_textview.setVisibility(View.GONE);
                                }

                                if (ema != null && !(ema.equals(""))) {
                                    memail_txtvw.setText(ema);
                                } else {
                                    memail_layout.setVisibility(View.GONE);
                                }
                                if (mob != null && !(mob.equals(""))) {
                                    mphne_txtvw.setText(mob);
                                } else {
                                    mphne_layout.setVisibility(View.GONE);
                                }

                                if (description != null && !(description.equals(""))) {
                                    mdesc_layout.setVisibility(View.VISIBLE);
                                    mdesc_txtvw.setText(description.trim());
                                } else {
                                    mdesc_layout.setVisibility(View.GONE);
                                }
                                // Builds the address: the street with real newlines and literal
                                // backslash-n pairs removed, then trimmed, plus a ", city, state
                                // pin" tail. Example: "12 Main St\n", "Town", "ST", "12345" gives
                                // state " ST" and pin " 12345". The tail is then "Town,  ST
                                // 12345" and the result is "12 Main St, Town,  ST  12345".
                                String complete_address = "";
                                if (address != null && !(address.equals(""))) {
                                    if (address.contains("\n")) {
                                        address = address.replace("\n", "");
                                    }
                                    if (address.contains("\\n")) {
                                        address = address.replace("\\n", "");
                                    }
                                    address = address.trim();
                                    complete_address = address;
                                }
                                if (city == null || city.equals("")) {
                                    city = "";
                                }
                                if (state != null && !(state.equals(""))) {
                                    state = " " + state;
                                } else {
                                    state = "";
                                }
                                if (country == null || country.equals("")) {

                                } else {
                                    country = " " + country;
                                }
                                if (pincode == null || pincode.equals("")) {
                                    pincode = "";
                                } else {
                                    pincode = " " + pincode;
                                }


                                String trace = city + ", " + state + " " + pincode;
                                // The tail is appended only if city, state or pin is non-empty.
                                // With all three empty and no street, the address stays empty and
                                // the location row is hidden.
                                if (!(city + state + pincode).isEmpty())
                                    complete_address = complete_address + ", " + trace;
                                if (contact_person == null || contact_person.isEmpty()) {
                                    contactNameLayout.setVisibility(View.GONE);
                                } else {
                                    contactNameTextView.setText(contact_person);
                                }

                                if (complete_address == null || complete_address.equals("")) {
                                    mloc_layout.setVisibility(View.GONE);
                                } else {
                                    mloc_txtvw.setText(complete_address);
                                }

                                // Copied into fields because the map callback below runs later and
                                // reads latitude and longitude from there.
                                latitude = lat;
                                longitude = lon;
                                // A final copy so the anonymous map callback can use the address
                                // as the marker title.
                                final String markerTitle = complete_address;
                                // the map comes when it is ready, which may be after the answer
                                ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
                                        R.id.map)).getMapAsync(new OnMapReadyCallback() {
                                    // Stores the map and sets normal type, zoom controls, compass
                                    // and gestures. The my-location button is turned off here, so
                                    // whichever of the two map callbacks runs last decides that
                                    // setting. Any exception while setting up the map is only
                                    // printed.
                                    @Override
                                    public void onMapReady(GoogleMap map) {
                                        googleMap = map;
                                        try {

                                            googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);
                                            googleMap.setMyLocationEnabled(false);
                                            googleMap.getUiSettings().setZoomControlsEnabled(true);
                                            googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                                            googleMap.getUiSettings().setCompassEnabled(true);
                                            googleMap.getUiSettings().setRotateGesturesEnabled(true);
                                            googleMap.getUiSettings().setZoomGesturesEnabled(true);
                                            // The transparent image lies over the map. On down and
                                            // move it stops the ScrollView from taking the touch,
                                            // so vertical drags pan the map instead of scrolling
                                            // the page. Returning false leaves those events for
                                            // the map. Up gives interception back and consumes the
                                            // event.
                                            musuemtransparent_image.setOnTouchListener(new View.OnTouchListener() {

                                                @Override
                                                public boolean onTouch(View v, MotionEvent event) {
                                                    int action = event.getAction();
                                                    switch (action) {
                                                        case MotionEvent.ACTION_DOWN:
                                                            // Disallow ScrollView to intercept touch events.
                                                            mscrollview.requestDisallowInterceptTouchEvent(true);
                                                            return false;

                                                        case MotionEvent.ACTION_UP:
                                                            // Allow ScrollView to intercept touch events.
                                                            mscrollview.requestDisallowInterceptTouchEvent(false);
                                                            return true;

                                                        case MotionEvent.ACTION_MOVE:
                                                            mscrollview.requestDisallowInterceptTouchEvent(true);
                                                            return false;

                                                        default:
                                                            return true;
                                                    }
                                                }
                                            });
                                            // Runs once with i equal to 0. So exactly one marker
                                            // is added and the camera always animates to the
                                            // coordinates at zoom 15.
                                            for (int i = 0; i < 1; i++) {
                                                // Create user marker with custom icon and other options
                                                MarkerOptions markerOption = new MarkerOptions().position(new LatLng(latitude, longitude))
                                                        .icon(BitmapDescriptorFactory.fromResource(R.drawable.markericon)).title(markerTitle);
                                                // Logs the coordinates at error level under the tag
                                                // "Random".
                                                Log.e("Random", "> " + latitude + ", " + longitude);

                                                // Adding new Marker to the Google Map
                                                googleMap.addMarker(markerOption);
                                                if (i == 0) {
                                                    CameraPosition cameraPosition = new CameraPosition.Builder()
                                                            .target(new LatLng(latitude, longitude)).zoom(15).build();
                                                    googleMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));
                                                }
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
                            } else {
                                // No business data: the progress dialog closes and the back layout
                                // is disabled so it cannot start another screen. A no-data alert
                                // shows, and two seconds later the dashboard starts without this
                                // activity being finished.
                                customeProgressDialog.dismiss();
                                mmhofback_layout.setEnabled(false);
                                singleTonMethods.alert(getString(R.string.noData), true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intObj = new Intent(getApplicationContext(), DashBoardActivity.class);
                                        startActivity(intObj);
                                    }
                                }, 2000);

                            }


                        } else {
                            // Any status other than the success string goes through the same
                            // no-data path as missing business data.
                            customeProgressDialog.dismiss();
                            mmhofback_layout.setEnabled(false);
                            singleTonMethods.alert(getString(R.string.noData), true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    Intent intObj = new Intent(getApplicationContext(), DashBoardActivity.class);
                                    startActivity(intObj);
                                }
                            }, 2000);

                        }
                    }

                } else {
                    // A code of 0 gets the network error text. Any other non-200 code gets the
                    // server error text in the same dialog layout.
                    if (response.code() == 0) {
                        try {
                            if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                                customeProgressDialog.dismiss();
                            }
                        } catch (Exception E) {

                        }

                        // A full-screen, non-cancellable dialog with a transparent window
                        // background. Its only way out is the connection layout, which closes it
                        // and calls getBusinessApi again.
                        dialogg = new Dialog(mContext, android.R.style.Theme_Light);
                        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogg.setCancelable(false);
                        dialogg.setCanceledOnTouchOutside(false);
                        dialogg.setContentView(R.layout.connection_ui);
                        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        TextView textview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                        LinearLayout cncl = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);


                        textview.setText(R.string.networkerror);
                        Typeface plain = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                        textview.setTypeface(plain);

                        dialogg.show();
                        cncl.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialogg.dismiss();
                                getBusinessApi();
                            }
                        });

                    } else {
                        try {
                            if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                                customeProgressDialog.dismiss();
                            }
                        } catch (Exception E) {

                        }

                        dialogg = new Dialog(mContext, android.R.style.Theme_Light);
                        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogg.setCancelable(false);
                        dialogg.setCanceledOnTouchOutside(false);
                        dialogg.setContentView(R.layout.connection_ui);
                        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                        TextView textview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                        LinearLayout cncl = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);


                        textview.setText(R.string.serverError);
                        Typeface plain = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                        textview.setTypeface(plain);

                        dialogg.show();
                        cncl.setOnClickListener(new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialogg.dismiss();
                                getBusinessApi();
                            }
                        });
                    }

                }
                // Runs at the end of every onResponse path, including those that already closed
                // the progress dialog.
                customeProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<GetBusinessInfoResponse> call, Throwable t) {
                try {
                    if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                        customeProgressDialog.dismiss();
                    }
                } catch (Exception e) {

                }

                dialogg = new Dialog(mContext, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                TextView textview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout cncl = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);

                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    // internet connection
                    textview.setText(R.string.serverError);
                } else {
                    textview.setText(R.string.networkerror);
                }

                Typeface plain = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                textview.setTypeface(plain);

                dialogg.show();
                cncl.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogg.dismiss();
                        getBusinessApi();
                    }
                });
            }
        });
    }

    /**
     * Requests CALL_PHONE only if it is missing. It uses the shared request code, so the result
     * goes to onRequestPermissionsResult.
     */
    private void requestpermissionmethod() {

        if (ActivityCompat.checkSelfPermission(ExpoInfoActivity.this, android.Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(ExpoInfoActivity.this, PERMISSIONS_PHONECALLS, REQUEST_PHONECALLS);
        }

    }

    /**
     * Callback for initilizeMap: stores the map and turns on zoom controls, compass, the
     * my-location button, all gestures and traffic. It adds no marker.
     */
    @Override
    public void onMapReady(GoogleMap googleMap) {
        this.googleMap = googleMap;
        googleMap.getUiSettings().setZoomControlsEnabled(true);
        googleMap.getUiSettings().setCompassEnabled(true);
        googleMap.getUiSettings().setMyLocationButtonEnabled(true);
        googleMap.getUiSettings().setAllGesturesEnabled(true);
        googleMap.setTrafficEnabled(true);
    }

    /**
     * Stores isShared in toShare, then acts only if CALL_PHONE is missing. After a plain denial
     * the rationale check is true, so it asks again. When that check is false and a result has
     * already come back (requestCount above 0), the system will not prompt again, so a dialog
     * offers the app settings page. Otherwise it is the first ask and the permission is requested.
     * Example: first tap, count 0, rationale false, so it requests. After "don't ask again", count
     * 1, rationale false, so the settings dialog shows.
     */
    private void checkPermission(boolean isShared) {
        toShare = isShared;
        if (ContextCompat.checkSelfPermission(ExpoInfoActivity.this,
                Manifest.permission.CALL_PHONE)
                != PackageManager.PERMISSION_GRANTED) {
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(ExpoInfoActivity.this,
                    Manifest.permission.CALL_PHONE)) {
                ActivityCompat.requestPermissions(ExpoInfoActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_PHONECALLS);
            } else if (requestCount > 0) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setTitle("Phone call Permission");
                builder.setMessage("Need phone call permission to make a call");
                builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();

                        Intent i = new Intent(
                                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                                Uri.fromParts("package", getPackageName(), null));
                        // Opens this app's details page in system settings, using the shared
                        // request code, and a toast tells the user where to grant the permission.
                        startActivityForResult(i, REQUEST_PHONECALLS);
                        Toast.makeText(getBaseContext(), "Go to Permissions to Grant phone calls", Toast.LENGTH_LONG).show();

                    }
                });
                builder.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // User cancelled the dialog
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                // No explanation needed, we can request the permission.
                ActivityCompat.requestPermissions(ExpoInfoActivity.this,
                        new String[]{Manifest.permission.CALL_PHONE},
                        REQUEST_PHONECALLS);
            }
        }
    }
}
