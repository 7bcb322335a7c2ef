/*
 * Shows a contact screen with an embedded web page, contact text views, and a map with one marker
 * at fixed coordinates. onCreate wires everything up: it loads the url field into a WebView behind
 * a progress dialog, which the WebViewClient closes when the page finishes or fails. It also
 * applies a bundled font and attaches taps that open the dashboard, compose a mail, or confirm and
 * place a phone call. The map arrives asynchronously through getMapAsync, and its callback sets
 * the controls, adds the marker, and installs a touch handler on an overlay image so the
 * ScrollView does not take over drags. The system back key does nothing on this screen; it is left
 * through the header back layout or the dashboard image, both of which call finish().
 */
package com.talrato.aerospace_museum.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

/**
 * Show the office details and we can call to the company and we can send mail from this activity.
 */

public class Talrato_companyinfo extends AppCompatActivity {
    WebView talrato_webview;
    LinearLayout poweredby_backlayout, phne_layout, email_layout;
    TextView header_textview, contactNameTextView, phne_txtvw, email_txtvw, desc_txtvw;
    /**
     * Set only in onMapReady, so code outside that callback sees null until the map is ready.
     */
    private GoogleMap googleMap;
    Context context = this;
    ScrollView poweredby_scrollview;
    ImageView live_img, logo, maptransparent_image;
    /**
     * One fixed position, used both for the single marker and as the camera target.
     */
    Double latitude = 35.097056, longitude = -89.869183;
    /**
     * Page loaded into the WebView, after it passes URLUtil.isValidUrl.
     */
    String url = "http://company.example/";
    /**
     * Replaced by a new dialog on each tap of the phone row; the Call and Cancel listeners dismiss
     * whatever this field holds when they run.
     */
    Dialog dialogg;
    SingleTonMethods singleTonMethods;
    CustomProgressDialog customProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.talrato_companyinfo);

        talrato_webview = (WebView) findViewById(R.id.talrato_webview);
        poweredby_backlayout = (LinearLayout) findViewById(R.id.poweredby_backlayout);
        phne_layout = (LinearLayout) findViewById(R.id.phne_layout);
        email_layout = (LinearLayout) findViewById(R.id.email_layout);
        header_textview = (TextView) findViewById(R.id.header_textview);
        contactNameTextView = (TextView) findViewById(R.id.contactNameTextView);
        phne_txtvw = (TextView) findViewById(R.id.phne_txtvw);
        email_txtvw = (TextView) findViewById(R.id.email_txtvw);
        desc_txtvw = (TextView) findViewById(R.id.desc_txtvw);
        live_img = (ImageView) findViewById(R.id.live_img);
        logo = (ImageView) findViewById(R.id.logo);
        maptransparent_image = (ImageView) findViewById(R.id.maptransparent_image);
        poweredby_scrollview = (ScrollView) findViewById(R.id.poweredby_scrollview);
        singleTonMethods = new SingleTonMethods(context);
        customProgressDialog = new CustomProgressDialog(context);
        // Calls the superclass back handling directly, because this class overrides onBackPressed
        // with an empty body and calling onBackPressed() here would do nothing.
        if (!URLUtil.isValidUrl(url)) {
            super.onBackPressed();
        }
        // Shown before the load starts; onPageFinished or onReceivedError below closes it.
        customProgressDialog.show();
        talrato_webview = (WebView) findViewById(R.id.talrato_webview);
        talrato_webview.getSettings().setJavaScriptEnabled(true);
        talrato_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        talrato_webview.getSettings().setAllowFileAccess(true);
        talrato_webview.getSettings().setLoadsImagesAutomatically(true);
        talrato_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With the wide viewport on, overview mode zooms out so the page fits the screen width
        // when it first loads.
        talrato_webview.getSettings().setLoadWithOverviewMode(true);
        talrato_webview.getSettings().setUseWideViewPort(true);
        talrato_webview.getSettings().setBuiltInZoomControls(true);
        talrato_webview.getSettings().setSupportZoom(true);
        // Serves cached resources whenever they are present, even if expired, and goes to the
        // network only on a cache miss.
        talrato_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        talrato_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        talrato_webview.getSettings().setDomStorageEnabled(true);

        talrato_webview.loadUrl(url);

        talrato_webview.setWebViewClient(new WebViewClient() {

            public void onPageFinished(WebView view, final String url) {

                if (customProgressDialog.isShowing() && customProgressDialog != null) {
                    customProgressDialog.dismiss();
                }

            }

            // Handle network errors
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {

                // On a load error the page area is hidden entirely and the progress dialog is
                // closed, so the spinner does not stay up over a failed page.
                talrato_webview.setVisibility(View.GONE);
                customProgressDialog.dismiss();

                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {

                Log.d("Exc", "");
            }

            @Override
            public void onReceivedSslError(WebView view, final SslErrorHandler handler, final SslError error) {

                Log.d("Exc", "");
            }
        });

        // Loads the bundled font from assets and applies it to the five text views; the phone
        // dialog loads it again for its own views.
        Typeface type = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        header_textview.setTypeface(type);
        contactNameTextView.setTypeface(type);
        phne_txtvw.setTypeface(type);
        email_txtvw.setTypeface(type);
        desc_txtvw.setTypeface(type);

        poweredby_backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBackPressed is empty in this class, so finish() is what actually closes the
                // screen.
                onBackPressed();
                finish();

            }
        });

        live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Opens the dashboard and finishes this activity so it is not left on the back
                // stack.
                Intent i = new Intent(context, DashBoardActivity.class);
                startActivity(i);
                finish();

            }
        });

        email_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ACTION_SEND with the displayed address as the only recipient and the app name as
                // the subject; createChooser makes the user pick a mail app each time.
                final Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
                emailIntent.putExtra(
                        android.content.Intent.EXTRA_EMAIL,
                        new String[]{email_txtvw.getText().toString()});
                emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.app_name));
                emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, "");
                emailIntent.putExtra(android.content.Intent.EXTRA_CC, "");
                emailIntent.setType("text/html");
                startActivity(Intent.createChooser(emailIntent, "Send mail"));
            }
        });

        phne_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Reuses the logout_dialog layout and relabels its buttons, so its yes and no
                // buttons become Call and Cancel.
                dialogg = new Dialog(context);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // Back presses and outside taps cannot close it; only the two buttons dismiss it.
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.logout_dialog);
                dialogg.show();
                Button yesbutton = dialogg.findViewById(R.id.yesbutton);
                Button nobutton = dialogg.findViewById(R.id.nobutton);
                TextView confirm_text = dialogg.findViewById(R.id.confirm_text);

                Typeface type = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                yesbutton.setTypeface(type);
                nobutton.setTypeface(type);
                confirm_text.setTypeface(type);

                yesbutton.setText("Call");
                nobutton.setText("Cancel");

                // Example: if phne_txtvw shows 555 0100, the prompt reads "Call to 555 0100?".
                confirm_text.setText("Call to " + phne_txtvw.getText().toString() + "?");

                yesbutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogg.dismiss();

                        // ACTION_CALL places the call at once instead of opening the dialer, which
                        // Android allows only when the app holds the CALL_PHONE permission. The
                        // tel: URI is built from the same displayed text as the prompt.
                        Intent intent = new Intent(Intent.ACTION_CALL);
                        intent.setData(Uri.parse("tel:"+phne_txtvw.getText().toString()));
                        startActivity(intent);
                    }
                });


                nobutton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogg.dismiss();


                    }
                });


            }
        });

        // the map comes when it is ready
        ((SupportMapFragment) getSupportFragmentManager().findFragmentById(
                R.id.map)).getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                // Stored in the field before configuration, so the rest of this callback works
                // through googleMap.
                googleMap = map;
                // Any exception in the steps below is printed and stops the remaining ones, so a
                // failure early in map setup also skips the touch handler and the marker.
                try {
                    // Loading map
                    initilizeMap();


                    googleMap.setMapType(GoogleMap.MAP_TYPE_NORMAL);

                    googleMap.setMyLocationEnabled(false);

                    googleMap.getUiSettings().setZoomControlsEnabled(true);
                    googleMap.getUiSettings().setMyLocationButtonEnabled(false);
                    googleMap.getUiSettings().setCompassEnabled(true);
                    googleMap.getUiSettings().setRotateGesturesEnabled(true);
                    googleMap.getUiSettings().setZoomGesturesEnabled(true);
                    // Touches on maptransparent_image stop the ScrollView from intercepting while
                    // a finger is down, so drags are not turned into page scrolls.
                    maptransparent_image.setOnTouchListener(new View.OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            int action = event.getAction();
                            switch (action) {
                                // Returning false leaves DOWN and MOVE unconsumed by this
                                // listener, so they carry on to other handlers.
                                case MotionEvent.ACTION_DOWN:
                                    // Disallow ScrollView to intercept touch events.
                                    poweredby_scrollview.requestDisallowInterceptTouchEvent(true);
                                    // Disable touch on transparent view
                                    return false;

                                // When the finger lifts, the ScrollView may intercept again, and
                                // UP is consumed.
                                case MotionEvent.ACTION_UP:
                                    // Allow ScrollView to intercept touch events.
                                    poweredby_scrollview.requestDisallowInterceptTouchEvent(false);
                                    return true;

                                case MotionEvent.ACTION_MOVE:
                                    poweredby_scrollview.requestDisallowInterceptTouchEvent(true);
                                    return false;

                                // Other actions, such as ACTION_CANCEL, are consumed without
                                // changing the intercept request.
                                default:
                                    return true;
                            }
                        }
                    });


                    int i;
                    // The loop body runs once with i = 0, so one marker is added and the i == 0
                    // branch always animates the camera to it.
                    for (i = 0; i < 1; i++) {
                        // create marker
                        MarkerOptions marker = new MarkerOptions().position(new LatLng(latitude, longitude))
                                .icon(BitmapDescriptorFactory.fromResource(R.drawable.markericon));
                        Log.e("Random", "> " + latitude + ", " + longitude);
                        googleMap.addMarker(marker);

                        if (i == 0) {
                            // Zoom 15 centred on the marker; animateCamera moves there smoothly
                            // instead of jumping.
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


    }


    @Override
    protected void onDestroy() {

        super.onDestroy();
        try {
            // System.gc() only asks the runtime to collect garbage; it may do nothing.
            System.gc();
        } catch (Exception e) {
            Log.d("EXc", e.toString());
        }

    }

    /**
     * Empty, so the system back key leaves this screen open; closing goes through the back layout
     * or the dashboard image, which call finish().
     */
    @Override
    public void onBackPressed() {


    }

    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }


    private void initilizeMap() {
        if (googleMap == null) {
            SupportMapFragment fragment = (SupportMapFragment) getSupportFragmentManager().findFragmentById(
                    R.id.map);
        }
    }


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


}
