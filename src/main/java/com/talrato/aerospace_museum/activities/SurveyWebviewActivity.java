/*
 * Loads a survey page into a WebView, taking the link and type from the launching intent and the
 * device id from PrefManager. For type "fam" the URL-encoded device id is appended as a path
 * segment; any other type loads the link unchanged. Nothing loads when the device id is null,
 * empty or a single space. The progress dialog shown before loading is closed by the page-finished
 * or error callback, and the back key steps through WebView history before closing the screen.
 */
package com.talrato.aerospace_museum.activities;

import android.content.Context;
import android.content.Intent;
import android.net.http.SslError;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class SurveyWebviewActivity extends AppCompatActivity {
    WebView survey_webview;
    ImageView surveyview_back;
    String survey_link, device_id,survey_type;
    PrefManager prefManager;
    LinearLayout survey_layout;
    Context context = this;
    CustomProgressDialog customProgressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.survey_webview_activity);

        survey_webview = (WebView) findViewById(R.id.survey_webview);
        survey_layout = (LinearLayout) findViewById(R.id.survey_layout);
        surveyview_back = findViewById(R.id.surveyview_back);
        prefManager = new PrefManager(context);
        customProgressDialog = new CustomProgressDialog(context);

        // Zero animations make the screen appear without an enter transition.
        overridePendingTransition(0, 0);

        device_id = prefManager.getDeviceId();
        Intent intent = getIntent();
        survey_link = intent.getStringExtra("survey_link");
        survey_type = intent.getStringExtra("survey_type");

        survey_webview = (WebView) findViewById(R.id.survey_webview);
        survey_webview.getSettings().setJavaScriptEnabled(true);
        survey_webview.getSettings().setPluginState(WebSettings.PluginState.ON);
        survey_webview.getSettings().setAllowFileAccess(true);
        survey_webview.getSettings().setLoadsImagesAutomatically(true);
        survey_webview.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        survey_webview.getSettings().setLoadWithOverviewMode(true);
        survey_webview.getSettings().setUseWideViewPort(true);
        survey_webview.getSettings().setBuiltInZoomControls(true);
        survey_webview.getSettings().setSupportZoom(true);
        survey_webview.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        survey_webview.getSettings().setDomStorageEnabled(true);
        // LOAD_NO_CACHE makes every load go to the network rather than the WebView cache.
        survey_webview.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        customProgressDialog.show();
        // Without a usable device id nothing is loaded, whatever the type, and the WebView stays
        // blank.
        if (device_id != null && !device_id.equals("") && !device_id.equals(" ")) {
            if (survey_type != null && survey_type.equals("fam")){
                // If encoding throws, the raw id is used. The encoding turns a space into '+', so
                // link L with id "a b" loads L/a+b.
                String encodedDeviceId = device_id;
                try {
                    encodedDeviceId = URLEncoder.encode(encodedDeviceId, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    Log.e("WebView", "onCreate: ",e );
                }
                String fullUrl = survey_link+"/"+encodedDeviceId;
                survey_webview.loadUrl(fullUrl);
            } else {
                survey_webview.loadUrl(survey_link);
            }

        } else {
            customProgressDialog.dismiss();
        }
        // This activity's onBackPressed is empty, so finish() is what closes the screen here.
        surveyview_back.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onBackPressed();
                        finish();
                    }
                }
        );

        survey_webview.setWebViewClient(new WebViewClient() {

            // Runs for each page that finishes, so only the first one finds the progress dialog
            // showing.
            public void onPageFinished(WebView view, String url) {
                if (customProgressDialog.isShowing()){
                    if (customProgressDialog != null){
                        customProgressDialog.dismiss();
                    }
                }

                Log.d("WebView", "onPageFinished: "+url);
            }
            // A load error hides both the WebView and its layout, leaving the screen empty, and
            // closes the progress dialog.
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                survey_webview.setVisibility(View.GONE);
                survey_layout.setVisibility(View.GONE);
                customProgressDialog.dismiss();
                super.onReceivedError(view, errorCode, description, failingUrl);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request, WebResourceResponse errorResponse) {
                // HTTP error responses are only logged; whatever the WebView renders for them
                // stays visible.
                Log.d("WebView", errorResponse.getReasonPhrase());
            }


            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                Log.d("WebView", error.toString());
            }
        });
    }
    /**
     * Left empty, so calls to onBackPressed do nothing; the back key itself is handled in
     * onKeyDown.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps to the previous page while the WebView has history; other keys go to the
        // default handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && survey_webview.canGoBack()) {
            survey_webview.goBack();
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_BACK) {
            // No page history left: close the screen
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
