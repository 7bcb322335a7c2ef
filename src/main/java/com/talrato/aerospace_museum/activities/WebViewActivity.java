/*
 * Opens the page given in the "link" intent extra in a WebView, with a progress dialog until it
 * finishes, and then shows the page title in the header. An invalid link closes the activity
 * before the WebView is set up, which is why the lifecycle and back methods check
 * incidentreport_webview for null. The hardware back key walks the WebView's history before
 * finishing. The on-screen back layout goes through onBackPressed instead, which pauses and stops
 * the page and leaves.
 */
package com.talrato.aerospace_museum.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Typeface;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;

/**
 * Import the HTML links into WebView and show the HTML page in the screen.
 */
public class WebViewActivity extends Activity implements View.OnClickListener {
    WebView incidentreport_webview;
    String link, header;
    LinearLayout back_layout, incidentreport_webview_report;
    /**
     * Created before the URL check, but shown only once the link passes it.
     */
    CustomProgressDialog customeProgressDialog;
    TextView heading, nodata_textview;
    String headerTitle;

    @SuppressLint("JavascriptInterface")
    @SuppressWarnings("deprecation")
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);

        // Zero animation ids turn off the open transition for this activity.
        overridePendingTransition(0, 0);

        Bundle bundle = getIntent().getExtras();
        link = bundle.getString("link");
        customeProgressDialog = new CustomProgressDialog(WebViewActivity.this);

        try {
            headerTitle = bundle.getString("header");
        } catch (Exception e) {

        }

        heading = (TextView) findViewById(R.id.heading);
        nodata_textview = (TextView) findViewById(R.id.nodata_textview);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        incidentreport_webview_report = (LinearLayout) findViewById(R.id.incidentreport_webview_report);
        back_layout.setOnClickListener(this);

        final Typeface type = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
        heading.setTypeface(type);
        nodata_textview.setTypeface(type);

        // Returning here leaves incidentreport_webview null and the dialog unshown; the null
        // checks in onPause, onResume and onBackPressed cover this path.
        if (!URLUtil.isValidUrl(link)) {
            super.onBackPressed();
            return;
        }
        customeProgressDialog.show();
        incidentreport_webview = (WebView) findViewById(R.id.incidentreport_webview);
        incidentreport_webview.getSettings().setJavaScriptEnabled(true);
        incidentreport_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        // Local file access is switched off, including access from file URLs to other files or
        // origins.
        incidentreport_webview.getSettings().setAllowFileAccess(false);
        incidentreport_webview.getSettings().setAllowFileAccessFromFileURLs(false);
        incidentreport_webview.getSettings().setAllowUniversalAccessFromFileURLs(false);
        incidentreport_webview.getSettings().setLoadsImagesAutomatically(true);
        incidentreport_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        incidentreport_webview.getSettings().setLoadWithOverviewMode(true);
        incidentreport_webview.getSettings().setUseWideViewPort(true);
        incidentreport_webview.getSettings().setBuiltInZoomControls(true);
        incidentreport_webview.getSettings().setSupportZoom(true);
        // Cached copies are used whenever present, expired or not, and the network only on a miss.
        incidentreport_webview.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        incidentreport_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        incidentreport_webview.getSettings().setDomStorageEnabled(true);

        incidentreport_webview.loadUrl(link);

        incidentreport_webview.setWebViewClient(new WebViewClient() {

            // Hide the progress dialog and show the page title once loaded
            public void onPageFinished(WebView view, final String url) {

                if (customeProgressDialog.isShowing() && customeProgressDialog != null) {
                    customeProgressDialog.dismiss();
                }


                // The header shows the loaded page's title, replacing any earlier text, including
                // after each in-page navigation finishes.
                String title = view.getTitle();
                heading.setText(title);
            }

            // Handle network errors
            public void onReceivedError(WebView view, int errorCode, String description,
                                        String failingUrl) {

                // On failure the no-data message replaces the page: the WebView and its container
                // are both hidden and the dialog is closed.
                nodata_textview.setVisibility(View.VISIBLE);

                incidentreport_webview.setVisibility(View.GONE);
                incidentreport_webview_report.setVisibility(View.GONE);
                customeProgressDialog.dismiss();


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
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Keys other than back get the default handling.
        if (keyCode != KeyEvent.KEYCODE_BACK) {
            return super.onKeyDown(keyCode, event);
        }

        // Example: after following two links inside the page, two back presses return to the first
        // page and a third finishes the activity.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && incidentreport_webview.canGoBack()) {
            incidentreport_webview.goBack();
            return true;
        }

        // Back with no history left finishes directly and consumes the key.
        finish();
        return true;
    }

    @Override
    protected void onPause() {
        // The WebView is paused before super.onPause and resumed after super.onResume, keeping it
        // inside the activity's active period.
        if (incidentreport_webview != null) {
            incidentreport_webview.onPause();
        }
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();
        if (incidentreport_webview != null) {
            incidentreport_webview.onResume();
        }
    }

    @Override
    public void onClick(View v) {
        // Only the header back layout is registered with this listener.
        if (v == back_layout) {
            onBackPressed();
        }

    }

    @Override
    public void onBackPressed() {

        // Pause and stop the WebView before leaving
        if (incidentreport_webview != null) {
            // Pausing and stopping the load before the activity leaves halts any page work still
            // in progress.
            incidentreport_webview.onPause();
            incidentreport_webview.stopLoading();
            super.onBackPressed();
        } else {
            super.onBackPressed();
        }

    }

}
