/*
 * Lets a user ask for a password reset by email. Tapping the reset layout checks connectivity,
 * checkForgotPassword validates the typed address, and forgotPassword sends it through the
 * Retrofit ApiInterface built by ApiClient. The async callback turns the server's status string
 * into an alert and then closes the screen through onBack. The progress dialog shown before the
 * call is dismissed on each response or failure. The system back button is swallowed by an empty
 * onBackPressed, so the screen closes only through onBack, either from the back image or after a
 * handled reply.
 */
package com.talrato.aerospace_museum.activities;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.pojo.request.ForgotPwdRequest;
import com.talrato.aerospace_museum.models.pojo.response.ForgotPwdResponse;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotpasswordActivity extends AppCompatActivity {
    ImageView back_img;
    LinearLayout reset_password_layout;
    TextView forgot_header_txt;
    AppCompatEditText enteremailedittext;
    SingleTonMethods singleTonMethods;
    ConnectionDetector cd;
    Context mContext = this;
    Boolean isInternetPresent = false;
    CustomProgressDialog customeProgressDialog;
    /**
     * Holds the trimmed address that was last sent; it is written only after the format check
     * passes.
     */
    String forgotpassword_emailid = "";
    PrefManager prefManager;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgotpassword);
        reset_password_layout = (LinearLayout) findViewById(R.id.reset_password_layout);
        forgot_header_txt = (TextView) findViewById(R.id.forgot_header_txt);
        enteremailedittext = (AppCompatEditText) findViewById(R.id.enteremailedittext);
        back_img = findViewById(R.id.back_img);
        customeProgressDialog = new CustomProgressDialog(mContext);
        singleTonMethods = new SingleTonMethods(mContext);

        // The font is loaded from app assets on each onCreate and applied in bold to the header
        // only.
        Typeface poppinsRegular = Typeface.createFromAsset(getAssets(),"fonts/PoppinsRegular.ttf");
        forgot_header_txt.setTypeface(poppinsRegular, Typeface.BOLD);

        reset_password_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Connectivity is checked here before validation and again in checkForgotPassword
                // after it, so an offline tap shows the no-connection alert without validating the
                // field.
                cd = new ConnectionDetector(getApplicationContext());                                                            //check internet connection
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    checkForgotPassword();
                } else{
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                }
            }
        });

        back_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }
        });
    }

    private void checkForgotPassword() {
        // An empty field gets its own prompt before the format check, so blank input never reaches
        // the pattern.
        if (enteremailedittext.getText().toString() == null || enteremailedittext.getText().toString().equals("")) {
            singleTonMethods.alert(getString(R.string.enterEmail),true);
        }
        else if (Pattern.compile(".+@.+\\.[a-z]+").matcher(enteremailedittext.getText().toString()).matches()) {
            forgotpassword_emailid = enteremailedittext.getText().toString().trim();
            cd = new ConnectionDetector(getApplicationContext());                                                            //check internet connection
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent)
                forgotPassword(forgotpassword_emailid);
            else
                singleTonMethods.alert(getString(R.string.noInternetConnection),false);
        } else {
                singleTonMethods.alert(getString(R.string.enterValidEmail), true);
        }
    }

    private void forgotPassword(String forgotpassword_emailid) {
        // Shown before the request; every path of both callbacks dismisses it.
        customeProgressDialog.show();
        // A new service proxy is created for each request from the shared client configuration.
        ApiInterface forgotpasswordservice = ApiClient.getClient().create(ApiInterface.class);
        Call<ForgotPwdResponse> forgotPwdResponseCall = forgotpasswordservice.forgotPassword(new ForgotPwdRequest(forgotpassword_emailid));
        // enqueue runs the call asynchronously, and on Android Retrofit delivers these callbacks
        // on the main thread, so the alerts and dialog calls here touch the UI directly.
        forgotPwdResponseCall.enqueue(new Callback<ForgotPwdResponse>() {
            @Override
            public void onResponse(Call<ForgotPwdResponse> call, Response<ForgotPwdResponse> response) {
                // Only HTTP 200 is parsed. A null body, or a status outside the six cases below,
                // shows no alert and leaves the screen open; only the dialog is dismissed.
                if (response.code() == 200) {
                    ForgotPwdResponse forgotPwdResponse = response.body();
                    if (forgotPwdResponse != null) {
                        // Each recognised status shows its own message and then closes the screen;
                        // "fail" fills the app name into its message as a format argument.
                        switch (forgotPwdResponse.getStatus()){
                            case "success":
                                singleTonMethods.alert(getString(R.string.emailSentSuccess),true);
                                onBack();
                                break;
                            case "fail":
                                String appName = getString(R.string.app_name);
                                singleTonMethods.alert(getString(R.string.cantRecognizeEmail,appName),true);
                                onBack();
                                break;
                            case "pending":
                                singleTonMethods.alert(getString(R.string.userAlreadyRegistered),true);
                                onBack();
                                break;
                            case "both":
                                singleTonMethods.alert(getString(R.string.forgotpwd_both),false);
                                onBack();
                                break;
                            case "facebook":
                                singleTonMethods.alert(getString(R.string.forgotpwd_fb),false);
                                onBack();
                                break;
                            case "gmail":
                                singleTonMethods.alert(getString(R.string.forgotpwd_google),false);
                                onBack();
                                break;
                        }
                    }
                } else {
                    // Any non-200 code other than 0 is reported as a server error.
                    if(response.code()==0){
                        singleTonMethods.alert(getString(R.string.noInternetConnection),true);
                    }else {
                        singleTonMethods.alert(getString(R.string.serverError),true);
                    }
                }
                customeProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ForgotPwdResponse> call, Throwable t) {
                // Transport failures such as timeouts arrive here instead of onResponse and are
                // logged under the tag forgotpwd.
                Log.e("forgotpwd", t.toString());
                customeProgressDialog.dismiss();
                singleTonMethods.alert(getString(R.string.serverError),true);
            }
        });
    }


    @Override
    protected void attachBaseContext(Context base) {
        // Wrapping the base context routes view inflation through ViewPump before the activity
        // uses it.
        super.attachBaseContext((ViewPumpContextWrapper.wrap(base)));
    }

    /**
     * Left empty so that the system back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    public void onBack() {
        try {
            // Calls the superclass directly to bypass the empty override above and finish the
            // screen; any exception is logged instead of crashing.
            super.onBackPressed();
        } catch (Exception e) {
            Log.e("TAG", "onBack: ",e );
        }
    }
}
