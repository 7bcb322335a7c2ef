/*
 * Shows a donation web page inside the app: on creation it asks the backend for a donation link
 * through Retrofit, checks the returned address and loads it into a WebView set up for JavaScript,
 * DOM storage and zoom. One progress dialog is shown when each request starts and dismissed when
 * the page finishes, when the page or request fails, or when the response is rejected. Failed
 * requests open a full-screen dialog that can't be cancelled, and tapping its body retries by
 * calling getDonationLink again. The back layout leaves the screen, and the header image returns
 * to DashBoardActivity.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.pojo.response.DonationResponsePojo;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DonationActivity extends AppCompatActivity {

    /**
     * Set to the activity itself when the instance is built, so the helpers and dialogs created in
     * onCreate and in the callbacks all share it.
     */
    Context context   = this;

    LinearLayout donation_backlayout;
    TextView header_textview;
    WebView donation_webview;

    ImageView live_img;

    CustomProgressDialog customProgressDialog;
    /**
     * url holds the last link accepted from the server; user_id is read from preferences and
     * turned into an empty string when none is stored.
     */
    String url, user_id;

    PrefManager prefManager;

    /**
     * Holds the latest error dialog; each failure path replaces it, and every retry click
     * dismisses whichever dialog the field points to at that moment.
     */
    Dialog dialogg;

    SingleTonMethods singleTonMethods;

    /**
     * Boxed flag written only in onFailure, from the connectivity check made there.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.donation_activity);
        donation_backlayout  = findViewById(R.id.donation_backlayout);
        header_textview      = findViewById(R.id.header_textview);
        donation_webview     = findViewById(R.id.donation_webview);
        live_img             = findViewById(R.id.live_img);

        // These helpers must exist before getDonationLink runs, because it shows
        // customProgressDialog straight away.
        customProgressDialog = new CustomProgressDialog(context);
        prefManager          = new PrefManager(context);
        singleTonMethods     = new SingleTonMethods(context);

        user_id              = prefManager.getUserId();

        if (user_id == null){
            user_id = "";
        }

        // The request is started before the WebViewClient is attached. Retrofit delivers enqueue
        // callbacks on the main thread, so they can't run until onCreate returns, and the client
        // is in place before any loadUrl call.
        getDonationLink();

        donation_webview.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView webView, String url) {
                // Page finishes can be reported more than once, for example on redirects, so the
                // dialog is dismissed only while it is still showing.
                if (customProgressDialog.isShowing() && customProgressDialog != null) {
                    customProgressDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // A failed main page hides the WebView entirely, leaving just the header bar, and
                // stops the spinner.
                donation_webview.setVisibility(View.GONE);
                customProgressDialog.dismiss();
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error responses are only logged with an empty message; the WebView stays
                // visible and the spinner is left to onPageFinished.
                Log.d("Exc", "");
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("Exc", "");
            }

        });

        // The same font asset is loaded again for the text of each error dialog built below.
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        header_textview.setTypeface(custom_font);

        donation_backlayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // finish follows onBackPressed so the activity closes in any case.
                onBackPressed();
                finish();
            }
        });

        live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens the dashboard and finishes this screen, so going back from the dashboard
                // doesn't return here.
                Intent intent = new Intent(context,DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        });

    }

    /**
     * Shows the progress dialog and queues the link request. onCreate and every retry dialog call
     * it, and each call builds a new service from ApiClient.getClient().
     */
    public void getDonationLink(){

        customProgressDialog.show();

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        Call<DonationResponsePojo> call = apiService.getdonationlink("1");
        call.enqueue(new Callback<DonationResponsePojo>() {
            @Override
            public void onResponse(Call<DonationResponsePojo> call, final Response<DonationResponsePojo> response) {

                // Only a 200 response is parsed. A code of 0 gets the network error dialog, and
                // any other code, such as 404 or 500, gets the server error dialog.
                if (response.code() == 200) {
                    try {
                        final DonationResponsePojo donationResponsePojo = response.body();
                        if (donationResponsePojo != null){
                            String status = donationResponsePojo.getStatus();
                            // The status must equal "success" exactly, case included. Any other
                            // value, or none, shows the noData alert and then moves to the
                            // dashboard.
                            if (status !=null && status.equals("success")){

                                url = donationResponsePojo.getDonation_link();

                                if (url!= null && !url.equals("")) {
                                    if (!URLUtil.isValidUrl(url) || !URLUtil.isNetworkUrl(url)) {
                                        customProgressDialog.dismiss();
                                        singleTonMethods.alert("url is not valid", true);
                                        // The return skips the WebView setup and loadUrl for a
                                        // rejected link.
                                        onBackPressed();
                                        return;
                                    }
                                    // The settings are applied each time a link is accepted, just
                                    // before loading it, so a retry applies the same settings
                                    // again.
                                    donation_webview.getSettings().setJavaScriptEnabled(true);
                                    donation_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
                                    donation_webview.getSettings().setAllowFileAccess(false);
                                    donation_webview.getSettings().setLoadsImagesAutomatically(true);
                                    donation_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
                                    donation_webview.getSettings().setLoadWithOverviewMode(true);
                                    donation_webview.getSettings().setUseWideViewPort(true);
                                    donation_webview.getSettings().setBuiltInZoomControls(true);
                                    donation_webview.getSettings().setSupportZoom(true);
                                    // Cached copies are used even when stale, so reopening the
                                    // screen may show an older page until the cache is cleared.
                                    donation_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
                                    donation_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
                                    donation_webview.getSettings().setDomStorageEnabled(true);
                                    donation_webview.loadUrl(url);
                                }
                                else
                                {
                                    // A success status with an empty or missing link closes the
                                    // screen after the alert.
                                    customProgressDialog.dismiss();
                                    singleTonMethods.alert("No data available",true);
                                    onBackPressed();
                                    finish();
                                }
                            }else {

                                customProgressDialog.dismiss();
                                singleTonMethods.alert(getString(R.string.noData),true);

                                // The Handler is created inside the main-thread callback, so the
                                // Runnable runs on the main thread. The 2000 ms delay leaves the
                                // alert on screen before the dashboard opens.
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        Intent intent = new Intent(getApplicationContext(),DashBoardActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                }, 2000);
                            }
                        }
                    }catch (Exception e){
                    }
                }
                else if (response.code() == 0){

                    customProgressDialog.dismiss();

                    // A full-screen light theme with no title. Back presses and outside taps are
                    // disabled, so the only way out is tapping the body, which retries.
                    dialogg = new Dialog(DonationActivity.this,android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout body_layout = dialogg.findViewById(R.id.connectionlayout);

                    textView.setText(R.string.networkerror);
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    textView.setTypeface(custom_font);
                    dialogg.show();

                    body_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The dialog is dismissed before retrying, and getDonationLink shows
                            // the progress dialog again. Repeated failures each build a new
                            // dialog, so only one is on screen at a time.
                            dialogg.dismiss();
                            getDonationLink();
                        }
                    });

                }else {
                    // Any non-200 code other than 0 is treated as a server error, with the same
                    // retry dialog as the network case.
                    customProgressDialog.dismiss();

                    dialogg = new Dialog(DonationActivity.this,android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout body_layout = dialogg.findViewById(R.id.connectionlayout);

                    textView.setText(R.string.serverError);
                    Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    textView.setTypeface(custom_font);
                    dialogg.show();

                    body_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            getDonationLink();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<DonationResponsePojo> call, Throwable t) {

                // Called when the request never produced a response, such as an I/O error or a
                // failure to parse the body. Connectivity decides which message is shown.
                customProgressDialog.dismiss();

                dialogg = new Dialog(DonationActivity.this,android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView = dialogg.findViewById(R.id.favoritetextview);
                LinearLayout body_layout = dialogg.findViewById(R.id.connectionlayout);
                // A new ConnectionDetector is made on every failure, so the message reflects
                // connectivity at the moment the failure is reported.
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();

                // Connected but failed means the server is at fault
                if (isInternetPresent) {
                    textView.setText(R.string.serverError);
                } else {
                    textView.setText(R.string.networkerror);
                }

                Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                textView.setTypeface(custom_font);
                dialogg.show();

                body_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogg.dismiss();
                        // Retrying from here restarts the whole flow, including status and link
                        // validation, exactly as in onCreate.
                        getDonationLink();
                    }
                });

            }
        });

    }
}
