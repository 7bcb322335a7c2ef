/*
 * Runs the sign-in screen, which has two paths: email and password checked by the backend through
 * Retrofit, or a Facebook or Google profile handed to SocialLogin. The provider callbacks copy the
 * profile into shared fields (social_id, social_type, socail_fName, social_email and others), and
 * SocialLogin, SocialReg and updateAccount read those fields when they build their requests.
 * SocialLogin acts on the server status: "success" stores the user id, "user exist" offers to link
 * through updateAccount, and "socialfail" falls through to SocialReg. Every successful path stores
 * a user id in PrefManager and then leaves the screen through onback. onCreate must run first,
 * because it builds the progress dialog, the Facebook callback manager and the Google client that
 * the later methods use.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.login.widget.LoginButton;
import com.google.android.gms.auth.api.Auth;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.auth.api.signin.GoogleSignInResult;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Scope;
import com.google.android.gms.common.api.Status;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.LastBeaconItem;
import com.talrato.aerospace_museum.models.pojo.request.ForgotPwdRequest;
import com.talrato.aerospace_museum.models.pojo.request.NormalLoginRequest;
import com.talrato.aerospace_museum.models.pojo.request.SocialLoginRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.SocialRegRequestPojo;
import com.talrato.aerospace_museum.models.pojo.request.UpdateUserRequest;
import com.talrato.aerospace_museum.models.pojo.response.ForgotPwdResponse;
import com.talrato.aerospace_museum.models.pojo.response.NormalLoginResponse;
import com.talrato.aerospace_museum.models.pojo.response.SocialLoginResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.SocialRegResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.UpdateUserResponse;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.ImageLoader;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.regex.Pattern;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements OnConnectionFailedListener because enableAutoManage in onCreate takes this activity
 * as its failure listener. The callback below is empty, so a failed Google connection produces no
 * message here.
 */
public class LoginActivity extends AppCompatActivity implements
        GoogleApiClient.OnConnectionFailedListener {

    private static final String SCOPE = "oauth2:https://www.googleapis.com/auth/userinfo.profile";

    EditText username_edittext;
    TextView login_textview;
    EditText password_edittext;
    TextView forgotpassword_textview;
    TextView socialnetwork_signin;
    TextView or_textview;
    TextView newuser_textview;
    RelativeLayout footer_layout;
    TextView skip_text;
    ImageView facebookLoginButton;
    /**
     * Set to true when the footer opens SignUpActivity. onStop reads it to clear the typed
     * credentials and then resets it.
     */
    Boolean issignup = false;
    LoginButton fbLoginButton;
    ImageView googleLoginButton;
    ScrollView login_scrollview;
    TextView googletextview;
    SharedPreferences decadeSel_pref;
    SharedPreferences genreSel_pref;
    /**
     * Built at the end of onCreate. signIn and signOut both pass it to the Google sign-in API, so
     * neither method can run before onCreate has finished.
     */
    GoogleApiClient mGoogleApiClient;



    BluetoothAdapter mBluetoothAdapter;
    String fbAppId;
    ImageLoader roundedimageloader;
    /**
     * One dialog instance shared by every network call on this screen. Each request shows it
     * before enqueueing, and the matching Retrofit callback dismisses it.
     */
    CustomProgressDialog customeProgressDialog;
    ImageLoader imageLoader;
    /**
     * Receives every activity result through onActivityResult. That forwarding is what makes the
     * FacebookCallback registered on fbLoginButton fire.
     */
    CallbackManager callbackManager;

    PrefManager prefManager;
    SingleTonMethods singleTonMethods;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * Holds the name-entry dialog built by socialLoginFirstName. forgotPassword's callbacks also
     * dismiss this field, so they assume the dialog has already been created.
     */
    Dialog dialogg_forgot;
    String forgotpassword_emailid;
    /**
     * social_id, social_image, social_type, the two name fields, social_email and social_gender
     * form the pending social profile. The provider callbacks fill them before SocialLogin runs,
     * and the asynchronous callbacks read social_type again later to decide on a Facebook logout.
     */
    String social_id;
    String social_image;
    String social_type;
    String socail_fName;
    /**
     * Assigned when the instance is constructed, so it is already usable at the top of onCreate,
     * before any view exists.
     */
    Context mContext = this;
    /**
     * Gates onback. The screen only closes while this is true, either loaded from PrefManager in
     * onCreate or set by the skip text or a successful login.
     */
    Boolean isSkipped = false;
    /**
     * The device registration id from PrefManager, read in onCreate. It is sent with normal login,
     * social login, social registration and account update requests, and stays "" until onCreate
     * loads it.
     */
    String reg_id = "";
    /**
     * Request code 10 marks the Google sign-in result in onActivityResult. Facebook results reach
     * callbackManager whatever their code.
     */
    int RC_SIGN_IN = 10;
    /**
     * Assigned "1" in onCreate and sent with social login and social registration requests.
     */
    String company_id;
    /**
     * Holds the "user exist" confirmation dialog created inside SocialLogin's callback. Its
     * buttons dismiss it through this field.
     */
    Dialog dialogg;
    String socail_lName;
    String social_email;
    String social_gender;
    LinearLayout login_layout;
    /**
     * The user id returned with a "user exist" status. It is stored here so updateAccount can link
     * the social identity to that account.
     */
    String Account_user_id;
    TextView facebooktextview;
    TextView fbacct_text;
    TextView gacct_text;


    /**
     * Wires every control on the screen and resets a few preference values. It also sets up the
     * Facebook callback and the Google client, which is built last and needs this activity for
     * enableAutoManage.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The Facebook SDK is initialised before setContentView inflates the layout that contains
        // the Facebook LoginButton.
        FacebookSdk.sdkInitialize(mContext);
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        fbAppId = getString(R.string.fb_app_id);
        // Created before registerCallback below, which binds fbLoginButton's results to this
        // manager.
        callbackManager = CallbackManager.Factory.create();
        setContentView(R.layout.login_page);
        // Replaces the StrictMode policy for the current thread with one that permits every
        // operation, so this thread's disk or network work triggers no StrictMode penalty.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);
        company_id = "1";
        login_layout = (LinearLayout) findViewById(R.id.login_layout);
        username_edittext = (EditText) findViewById(R.id.username_edittext);
        login_textview = (TextView) findViewById(R.id.login_textview);
        password_edittext = (EditText) findViewById(R.id.password_edittext);
        forgotpassword_textview = (TextView) findViewById(R.id.forgotpassword_textview);
        socialnetwork_signin = (TextView) findViewById(R.id.socialnetwork_signin);
        or_textview = (TextView)findViewById(R.id.or_textview);
        newuser_textview = (TextView) findViewById(R.id.newuser_textview);
        footer_layout = (RelativeLayout) findViewById(R.id.footer_layout);
        skip_text = (TextView)findViewById(R.id.skip_text);
        facebookLoginButton =(ImageView) findViewById(R.id.fb_btn);
        googleLoginButton =(ImageView) findViewById(R.id.google_btn);
        login_scrollview = (ScrollView) findViewById(R.id.login_scrollview);
        fbLoginButton = (LoginButton) findViewById(R.id.facebook_button);

        imageLoader = new ImageLoader(getApplicationContext());
        roundedimageloader = new ImageLoader(getApplicationContext());
        // Asks for the email permission because the Graph callback below drops any profile that
        // comes back without an email.
        fbLoginButton.setReadPermissions("email", "public_profile");

        username_edittext.setHintTextColor(getResources().getColor(R.color.textcolor));
        password_edittext.setHintTextColor(getResources().getColor(R.color.textcolor));

        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        // The stored skip flag decides what the first tap on the skip text does. If it is already
        // true, that first tap closes the screen at once.
        isSkipped = prefManager.isSkipped();
        reg_id = prefManager.getDeviceRegId();
        // Resets the stored last beacon to an item with empty strings and "0" values.
        prefManager.setLastBeacon(new LastBeaconItem("","0","0","",""));

        // Clears the "notify" entry in campaign_pref. commit writes the change synchronously
        // before onCreate continues.
        SharedPreferences pref = getSharedPreferences("campaign_pref", 0);
        SharedPreferences.Editor editor = pref.edit();
        editor.putString("notify", "");
        editor.commit();

        Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        username_edittext.setTypeface(myFont);
        password_edittext.setTypeface(myFont);
        socialnetwork_signin.setTypeface(myFont);
        or_textview.setTypeface(myFont);
        forgotpassword_textview.setTypeface(myFont);
        skip_text.setTypeface(myFont, Typeface.BOLD);
        newuser_textview.setTypeface(myFont, Typeface.BOLD);
        login_textview.setTypeface(myFont);

        // The decade and genre selections are reset to empty strings every time this screen is
        // created.
        decadeSel_pref = getSharedPreferences("decadeSel_pref", 0);
        SharedPreferences.Editor deceditor = decadeSel_pref.edit();
        deceditor.putString("decadeValue", "");
        deceditor.commit();

        genreSel_pref = getSharedPreferences("genreSel_pref", 0);
        SharedPreferences.Editor genreeditor = genreSel_pref.edit();
        genreeditor.putString("genreValue", "");
        genreeditor.commit();

        customeProgressDialog = new CustomProgressDialog(mContext);
        // The first tap on a fresh install only persists the skip and sets isSkipped, and the
        // screen stays open. A later tap calls onback, which closes the screen because isSkipped
        // is now true. If the flag was already stored, the first tap closes it.
        skip_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSkipped) {
                    prefManager.setSkipped(true);
                    isSkipped = true;
                }
                else
                {
                    onback();
                }
            }
        });

        //FACEBOOK LOGIN CORE METHODS START
        fbLoginButton.registerCallback(callbackManager, new FacebookCallback<LoginResult>() {
            // On a successful Facebook login, a Graph "me" request fetches the profile
            // asynchronously; the JSON is handled in onCompleted. Cancel and error are
            // deliberately empty, so no message is shown for them.
            @Override
            public void onSuccess(LoginResult loginResult) {
                GraphRequest request = GraphRequest.newMeRequest(
                        loginResult.getAccessToken(),
                        new GraphRequest.GraphJSONObjectCallback() {
                            @Override
                            public void onCompleted(JSONObject user, GraphResponse response) {
                                Log.v("LoginActivity", response.toString());
                                try {
                                    JSONObject object = response.getJSONObject();
                                    // getString throws when a key is absent, so a missing id or
                                    // name falls into the catch below. That catch logs out of
                                    // Facebook and shows the registration-failed alert.
                                    String fbId = object.getString("id");

                                    String fbEmail = "";
                                    if(object.has("email"))
                                    {
                                        fbEmail = object.getString("email");
                                    }

                                    String name = object.getString("name");
                                    // Splits the display name on single spaces and joins the
                                    // remaining parts with no separator. For example, "Ann Marie
                                    // Lee" gives firstName "Ann" and lastName "MarieLee", and
                                    // "Ann" alone gives lastName "".
                                    String arr[] = name.split(" ");

                                    String firstName = arr[0];
                                    String lastName = "";
                                    for (int i = 1;i<arr.length;i++) {
                                        lastName = lastName + arr[i];
                                    }

                                    String fbPicUrl = "";
                                    if(object.has("picture"))
                                    {
                                        fbPicUrl = object.getString("picture");
                                    }

                                    // A profile without an email never reaches SocialLogin. The
                                    // Facebook session is logged out in the else branch below and
                                    // no alert is shown.
                                    if(fbEmail != null && !fbEmail.equals(""))
                                    {

                                        socail_fName = firstName;
                                        socail_lName = lastName;
                                        social_gender = "";

                                        social_id = fbId;
                                        social_type = "facebook";
                                        social_image = fbPicUrl;
                                        social_email = fbEmail;

                                        // An empty first name opens the name dialog, and that
                                        // dialog calls SocialLogin once a name is typed.
                                        if(socail_fName != null && !socail_fName.equals(""))
                                        {
                                            SocialLogin();
                                        }
                                        else
                                        {
                                            socialLoginFirstName();
                                        }
                                        // The Facebook session is ended right after SocialLogin is
                                        // enqueued or the dialog is shown. Later steps use only
                                        // the copied fields, so logout errors are ignored.
                                        try {
                                            LoginManager.getInstance().logOut();
                                        }
                                        catch (Exception e)
                                        {

                                        }
                                    }
                                    else {
                                        try {
                                            LoginManager.getInstance().logOut();
                                        }
                                        catch (Exception e)
                                        {

                                        }
                                    }
                                } catch (Exception e) {
                                    // Any parsing failure ends the Facebook session and reports
                                    // that social registration failed.
                                    try {
                                        LoginManager.getInstance().logOut();
                                    }
                                    catch (Exception e2)
                                    {

                                    }
                                    singleTonMethods.alert(getString(R.string.socailRegistrationFailed), true);
                                }
                            }
                        });
                // These fields are what the Graph request returns. request.executeAsync delivers
                // the result to onCompleted above.
                Bundle parameters = new Bundle();
                parameters.putString("fields", "id,name,email,gender,birthday");
                request.setParameters(parameters);
                request.executeAsync();
            }

            @Override
            public void onCancel() {
            }

            @Override
            public void onError(FacebookException exception) {
            }
        });

        //FACEBOOK LOGIN CORE METHODS END

        facebookLoginButton.setOnClickListener(new View.OnClickListener() {
            // The visible Facebook image only checks connectivity and then clicks the SDK
            // LoginButton programmatically. The actual login flow and its callback belong to
            // fbLoginButton.
            @Override
            public void onClick(View v) {

                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    fbLoginButton.performClick();
                } else {
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                }
            }
        });

        forgotpassword_textview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext,ForgotpasswordActivity.class);
                startActivity(intent);
            }
        });
        footer_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Recording the sign-up launch lets onStop clear the email and password fields
                // once SignUpActivity covers this screen.
                issignup=true;
                Intent intent = new Intent(mContext, SignUpActivity.class);
                startActivity(intent);
            }
        });

        username_edittext.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                username_edittext.setCursorVisible(true);
            }
        });



        // Tapping the login layout runs the full validation in checkNormalLogin before any request
        // is sent.
        login_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                checkNormalLogin();

            }
        });

        googleLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same connectivity check as the Facebook button. Only when online does signIn
                // launch the Google account picker.
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    signIn();
                } else {
                    singleTonMethods.alert(getString(R.string.noInternetConnection), false);
                }
            }
        });

        // Configure sign-in to request the user's ID, email address, and basic
        // profile. ID and basic profile are included in DEFAULT_SIGN_IN.
        GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.login"))
                .requestScopes(new Scope("https://www.googleapis.com/auth/plus.me"))

                .requestEmail()
                .build();

        // Build a GoogleApiClient with access to the Google Sign-In API and the
        // options specified by gso.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .enableAutoManage(this, this)
                .addApi(Auth.GOOGLE_SIGN_IN_API, gso)
                .build();
    }

    /**
     * Reuses the forgot-password dialog layout, relabelled to ask for a name, when the provider
     * supplied no first name. Enter or Ok with non-blank trimmed text stores that text as
     * socail_fName, closes the dialog and calls SocialLogin. Blank input leaves the dialog open.
     * Cancel hides the keyboard and closes it without logging in.
     */
    public void socialLoginFirstName()
    {
        dialogg_forgot = new Dialog(mContext);
        dialogg_forgot.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogg_forgot.setCancelable(true);
        // The dialog can be closed with back but not by touching outside it, which keeps an
        // accidental tap from dropping the pending social login.
        dialogg_forgot.setCanceledOnTouchOutside(false);
        dialogg_forgot.setContentView(R.layout.forgotpassword_dialog);
        TextView enteremailor_textview = (TextView) dialogg_forgot.findViewById(R.id.enteremailtextview);
        final EditText enteremailedittext = (EditText) dialogg_forgot.findViewById(R.id.enteremailedittext);
        enteremailedittext.setHintTextColor(getResources().getColor(R.color.black));
        TextView sendemailbutton = (TextView) dialogg_forgot.findViewById(R.id.sendemailbutton);
        TextView cancelbtnf = (TextView) dialogg_forgot.findViewById(R.id.cancelbtnf);
        Typeface tf_light = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        enteremailor_textview.setTypeface(tf_light);
        enteremailedittext.setTypeface(tf_light);
        sendemailbutton.setTypeface(tf_light);
        cancelbtnf.setTypeface(tf_light);
        enteremailor_textview.setText("User Details");
        sendemailbutton.setText("Ok");
        enteremailedittext.setHint("Please enter username");
        //To change underline color
        Drawable mDrawable = enteremailedittext.getBackground();
        // Tints the field's underline black. On API levels below 21 the tinted drawable is also
        // set back as the background explicitly.
        mDrawable.setColorFilter(getResources().getColor(R.color.black), PorterDuff.Mode.SRC_ATOP);
        if (Build.VERSION.SDK_INT < 21) {
            enteremailedittext.setBackground(mDrawable);
        }

        dialogg_forgot.show();

        //Dialog ok enter button click
        enteremailedittext.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only an Enter key-down is handled. It returns true even when the field is blank,
                // so Enter never inserts a line break, while other keys return false and type
                // normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == event.KEYCODE_ENTER)) {
                    String user_fname = enteremailedittext.getText().toString().trim();
                    if(user_fname != null && !user_fname.equals(""))
                    {
                        dialogg_forgot.dismiss();
                        socail_fName = user_fname;
                        SocialLogin();
                    }
                    return true;
                }
                return false;
            }
        });

        sendemailbutton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v) {
                String user_fname = enteremailedittext.getText().toString().trim();
                if(user_fname != null && !user_fname.equals(""))
                {
                    dialogg_forgot.dismiss();
                    socail_fName = user_fname;
                    SocialLogin();
                }
            }
        });

        cancelbtnf.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hiding the keyboard or dismissing can throw, and any such exception is
                // swallowed, so Cancel never crashes the screen.
                try {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(enteremailedittext.getWindowToken(), 0);
                    dialogg_forgot.dismiss();
                } catch (Exception e) {

                }
            }
        });
    }

    private void checkForgotPassword(EditText enteremailedittext) {
        if (enteremailedittext.getText().toString() == null || enteremailedittext.getText().toString().equals("")) {
            singleTonMethods.alert(getString(R.string.enterEmail), true);
        } else if (Pattern.compile(".+@.+\\.[a-z]+").matcher(enteremailedittext.getText().toString()).matches()) {
            forgotpassword_emailid = enteremailedittext.getText().toString().trim();
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                forgotPassword(forgotpassword_emailid);
            } else {
                singleTonMethods.alert(getString(R.string.noInternetConnection), false);
            }
        } else {
            singleTonMethods.alert(getString(R.string.enterValidEmail), true);
        }
    }

    /**
     * Email checks come first and use the same pattern as checkForgotPassword, then the password
     * must be non-empty, then the device must be online. Both values are trimmed only when passed
     * on, so a password of " pw " is sent as "pw", and a password of only spaces passes the empty
     * check but is sent as "".
     */
    private void checkNormalLogin() {
        if (username_edittext.getText().toString() == null || username_edittext.getText().toString().equals("")) {
            singleTonMethods.alert(getString(R.string.enterEmail),true);
        }
        else if (Pattern.compile(".+@.+\\.[a-z]+").matcher(username_edittext.getText().toString()).matches()) {
            if(password_edittext.getText().toString() == null || password_edittext.getText().toString().equals("")) {
                singleTonMethods.alert(getString(R.string.enterPassword),true);
            }
            else
            {
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    normalLogin(username_edittext.getText().toString().trim(),password_edittext.getText().toString().trim());
                } else {
                    singleTonMethods.alert(getString(R.string.noInternetConnection), false);
                }
            }

        }
        else {
            singleTonMethods.alert(getString(R.string.enterValidEmail), true);
        }
    }

    /**
     * Any progress dialog still showing is dismissed before showing it again, so the single
     * instance is never shown twice. onActivityResult dismisses it when the picker returns.
     */
    private void signIn() {
        if (customeProgressDialog.isShowing()) {
            customeProgressDialog.dismiss();
        }
        customeProgressDialog.show();
        Intent signInIntent = Auth.GoogleSignInApi.getSignInIntent(mGoogleApiClient);
        startActivityForResult(signInIntent, RC_SIGN_IN);
    }

    //Facebook result and google result here
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The progress dialog is dismissed for every result, and every result is forwarded to
        // callbackManager so Facebook callbacks fire. Only RC_SIGN_IN is parsed as a Google
        // result. Any exception while reading it becomes a generic login-failed alert.
        super.onActivityResult(requestCode, resultCode, data);
        customeProgressDialog.dismiss();
        callbackManager.onActivityResult(requestCode, resultCode, data);
        try {
            if (requestCode == RC_SIGN_IN) {
                GoogleSignInResult result = Auth.GoogleSignInApi.getSignInResultFromIntent(data);
                if (result.isSuccess()) {
                    handleSignInResult(result);
                } else
                    singleTonMethods.alert(getString(R.string.googleLoginFailed), true);
            }
        } catch (Exception e) {
            singleTonMethods.alert(getString(R.string.loginFailed), true);
        }
    }

    /**
     * Copies the Google account into the shared social fields, then follows the same route as the
     * Facebook path: the email is required, and a missing first name opens the name dialog.
     * String.valueOf turns a missing photo Uri into the text "null" rather than a null reference.
     */
    private void handleSignInResult(GoogleSignInResult result) {
        try {
            if (result.isSuccess()) {
                try {
                    GoogleSignInAccount acct = result.getSignInAccount();
                    String personEmail = acct.getEmail();
                    acct.getDisplayName();
                    String personFamilyName = acct.getFamilyName();
                    String personGivenName = acct.getGivenName();
                    Uri personPhoto = acct.getPhotoUrl();
                    socail_fName = personGivenName;
                    socail_lName = personFamilyName;
                    social_email = personEmail;
                    social_type = "google";
                    social_id = acct.getId();
                    social_image = String.valueOf(personPhoto);
                    social_gender = "";
                    if (personEmail != null && !personEmail.equals("")) {
                        if(socail_fName != null && !socail_fName.equals(""))
                        {
                            SocialLogin();
                        }
                        else
                        {
                            socialLoginFirstName();
                        }
                        // The Google session is signed out once SocialLogin or the name dialog has
                        // been started, because the copied fields already hold everything the
                        // later requests need.
                        signOut();
                    } else {
                        singleTonMethods.alert(getString(R.string.loginFailed), true);
                    }
                } catch (Exception e) {
                    singleTonMethods.alert(getString(R.string.loginFailed), true);
                }
            } else {
                singleTonMethods.alert(getString(R.string.loginFailed), true);

            }
        } catch (Exception e) {
            singleTonMethods.alert(getString(R.string.loginFailed), true);
        }
    }

    /**
     * The sign-out result callback is empty, so its outcome is ignored. Only an exception thrown
     * while starting the sign-out shows an alert.
     */
    private void signOut() {
        try {
            Auth.GoogleSignInApi.signOut(mGoogleApiClient).setResultCallback(
                    new ResultCallback<Status>() {
                        @Override
                        public void onResult(Status status) {
                        }
                    });
        } catch (Exception e) {
            singleTonMethods.alert(getString(R.string.loginFailed), true);
        }
    }

    /**
     * This covers the return from SignUpActivity. If PrefManager marks a completed sign-up and
     * holds a non-empty user id, the screen marks itself skipped and closes through onback. The
     * local issignup here is read from preferences and leaves the field of the same name
     * untouched.
     */
    @Override
    public void onResume() {
        super.onResume();
        Boolean issignup = prefManager.isSignUp();
        String userid = prefManager.getUserId();
        if(issignup && !userid.equals(""))
        {
            isSkipped = true;
            onback();
        }
    }

    /**
     * Clears the typed credentials only when the stop was caused by opening sign-up, then resets
     * the flag so other stops keep the input.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if(issignup)
        {
            username_edittext.setText("");
            password_edittext.setText("");
            issignup=false;
        }
    }

    //CALLING ONBACK METHOD HERE, IF LOGIN SKIPPED CALLING SUPER
    @Override
    public void onBackPressed() {

    }

    /**
     * The override above ignores the back key, so this is the only way the screen closes. It calls
     * the superclass handler directly and does nothing while isSkipped is false.
     */
    private void onback()
    {
        if(isSkipped)
        {
            super.onBackPressed();
        }
    }
    /**
     * Required by the listener interface that enableAutoManage uses; a connection failure is
     * ignored here.
     */
    @Override
    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {

    }


    /**
     * Builds the Retrofit service for each call and sends the email, password and registration id.
     * A 200 reply with status "success" stores the user id and the "normal" registration type and
     * then closes the screen. The first branch relies on the isSkipped field already being true,
     * which holds when it was loaded from or written alongside the same preference.
     */
    private void normalLogin(final String emailid, final String password) {
        customeProgressDialog.show();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<NormalLoginResponse> call = apiService.normalLogin(new NormalLoginRequest(emailid,password,reg_id));
        call.enqueue(new Callback<NormalLoginResponse>() {
            @Override
            public void onResponse(Call<NormalLoginResponse> call, Response<NormalLoginResponse> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    NormalLoginResponse normalLoginResponse = response.body();
                    // A 200 reply with a null body shows nothing. The progress dialog is still
                    // dismissed after the branches.
                    if (normalLoginResponse != null) {
                        if (normalLoginResponse.getStatus().equals("success")) {
                            String user_id = normalLoginResponse.getUser_id();
                            prefManager.setUserId(user_id);
                            prefManager.setRegType("normal");
                            if(prefManager.isSkipped())
                            {
                                onback();
                            }
                            else
                            {
                                isSkipped = true;
                                onback();
                            }
                        } else {
                            singleTonMethods.alert(getString(R.string.loginFailed), true);
                        }
                    }
                } else if (response.code() == 0) {
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                } else {
                    singleTonMethods.alert(getString(R.string.serverError), true);
                }
                customeProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<NormalLoginResponse> call, Throwable t) {
                Log.e("netlog", t.toString());
                customeProgressDialog.dismiss();
            }
        });
    }

    /**
     * Sends the email to the backend and maps the returned status to a message: "success", "fail",
     * "pending", and the provider hints "both", "facebook" and "gmail". dialogg_forgot is
     * dismissed on any non-null 200 body and on failure. A status not listed closes the dialog
     * with no message.
     */
    private void forgotPassword(final String emailid)
    {
        customeProgressDialog.show();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<ForgotPwdResponse> call = apiService.forgotPassword(new ForgotPwdRequest(emailid));
        call.enqueue(new Callback<ForgotPwdResponse>() {
            @Override
            public void onResponse(Call<ForgotPwdResponse> call, Response<ForgotPwdResponse> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    ForgotPwdResponse forgotPwdResponse = response.body();
                    if (forgotPwdResponse != null) {
                        String forgotpwd_status = forgotPwdResponse.getStatus();
                        dialogg_forgot.dismiss();
                        if(forgotpwd_status.equals("success"))
                        {
                            singleTonMethods.alert(getString(R.string.emailSentSuccess),true);
                        }
                        else if(forgotpwd_status.equals("fail"))
                        {
                            String appname = getString(R.string.app_name);
                            singleTonMethods.alert(getString(R.string.cantRecognizeEmail,appname), true);
                        }
                        else if(forgotpwd_status.equals("pending"))
                        {
                            singleTonMethods.alert(getString(R.string.userAlreadyRegistered), true);
                        }
                        else if(forgotpwd_status.equals("both"))
                        {
                            singleTonMethods.alert(getString(R.string.forgotpwd_both), false);
                        }
                        else if(forgotpwd_status.equals("facebook"))
                        {
                            singleTonMethods.alert(getString(R.string.forgotpwd_fb), false);
                        }
                        else if(forgotpwd_status.equals("gmail"))
                        {
                            singleTonMethods.alert(getString(R.string.forgotpwd_google), false);
                        }
                        else if(forgotpwd_status.equals("fail"))
                        {
                            String appname = getString(R.string.app_name);
                            singleTonMethods.alert(getString(R.string.cantRecognizeEmail,appname), true);
                        }
                    }
                } else if (response.code() == 0) {
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                } else {
                    singleTonMethods.alert(getString(R.string.serverError), true);
                }
                customeProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<ForgotPwdResponse> call, Throwable t) {
                dialogg_forgot.dismiss();
                Log.e("netlog", t.toString());
                customeProgressDialog.dismiss();
                singleTonMethods.alert(getString(R.string.serverError), true);
            }
        });

    }

    /**
     * Adds nothing beyond the superclass start.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }
    /**
     * Links the current social identity to the existing account stored in Account_user_id. It
     * sends the "social" type, social_gender, reg_id, social_id and social_type, with the other
     * arguments left as empty strings. The status is lowercased, so "Update Success" also counts.
     * Only "update success" stores the returned user id and closes the screen. Every other outcome
     * just dismisses the dialog.
     */
    private void updateAccount()
    {
        customeProgressDialog.show();
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<UpdateUserResponse> call = apiService.updateUserAccount(new UpdateUserRequest(Account_user_id,"social","",social_gender,reg_id,"",
                social_id,social_type,"",""));
        call.enqueue(new Callback<UpdateUserResponse>() {
            @Override

            public void onResponse(Call<UpdateUserResponse> call, Response<UpdateUserResponse> response) {
                int statusCode = response.code();
                if (statusCode == 200) {
                    UpdateUserResponse updateUserResponse = response.body();
                    if (updateUserResponse != null) {
                        String updatestatus = updateUserResponse.getStatus().toLowerCase();

                        if (updatestatus.equals("update success")) {
                            String user_id = updateUserResponse.getUser_id();
                            prefManager.setUserId(user_id);
                            if(prefManager.isSkipped())
                            {
                                onback();
                            }
                            else
                            {
                                isSkipped = true;
                                onback();
                            }
                        }
                    }
                }
                customeProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<UpdateUserResponse> call, Throwable t) {
                Log.e("netlog", t.toString());
                customeProgressDialog.dismiss();
            }
        });
    }

    /* Registers a new account from the social profile */
    public void SocialReg() {

        // Any exception while building or enqueueing the request is swallowed, and the progress
        // dialog shown first would then stay visible.
        try {
            customeProgressDialog.show();
            ApiInterface apiService =
                    ApiClient.getClient().create(ApiInterface.class);
            // Registers a new account from the pending social profile: company, both names, email,
            // provider type and id, registration id and the platform string "android". The
            // remaining arguments are sent as empty strings.
            Call<SocialRegResponsePojo> call = apiService.socialreg(new SocialRegRequestPojo(company_id,socail_fName,socail_lName,social_email
                    ,"","social","","",social_type,social_id,"","",reg_id,"android"));
            call.enqueue(new Callback<SocialRegResponsePojo>() {
                @Override
                public void onResponse(Call<SocialRegResponsePojo> call, Response<SocialRegResponsePojo> response) {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        SocialRegResponsePojo profileRegResponse = response.body();
                        // The progress dialog is dismissed as soon as a 200 reply arrives, before
                        // the body is inspected.
                        customeProgressDialog.dismiss();
                        if (profileRegResponse != null) {
                            // Lowercased, so "Success" and "SUCCESS" both match.
                            String social_status = profileRegResponse.getStatus().toLowerCase();

                            if (social_status.equals("success")) {
                                String user_id = profileRegResponse.getUser_id();
                                // The user id is written twice; the boolean returned by the second
                                // write decides between closing the screen and the failure alert.
                                // The registration type stored is the provider name, not "normal".
                                prefManager.setString("user_id",user_id);
                                prefManager.setString("reg_type",social_type);
                                boolean social_reg_sucess = prefManager.setString("user_id",user_id);
                                if(social_reg_sucess) {
                                    if(prefManager.isSkipped())
                                    {
                                        onback();
                                    }
                                    else
                                    {
                                        isSkipped = true;
                                        onback();
                                    }
                                    try {
                                        // Only Facebook needs a logout here, because the Google
                                        // path already signed out in handleSignInResult before
                                        // SocialLogin's reply arrived.
                                        if(social_type.equals("facebook")) {
                                            LoginManager.getInstance().logOut();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        Log.d("Exc",e.toString());
                                    }
                                }
                                else
                                {
                                    try {
                                        if(social_type.equals("facebook")) {
                                            LoginManager.getInstance().logOut();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        Log.d("Exc",e.toString());
                                    }
                                    singleTonMethods.alert(getString(R.string.socailRegistrationFailed), true);
                                }

                            } else {
                                try {
                                    if(social_type.equals("facebook")) {
                                        LoginManager.getInstance().logOut();
                                    }
                                }
                                catch (Exception e)
                                {
                                    Log.d("Exc",e.toString());
                                }
                                // A status other than "success" ends the Facebook session and
                                // reports registration failure.
                                singleTonMethods.alert(getString(R.string.socailRegistrationFailed), true);
                            }

                        }
                        else
                        {
                            try {
                                if(social_type.equals("facebook")) {
                                    LoginManager.getInstance().logOut();
                                }
                            }
                            catch (Exception e)
                            {
                                Log.d("Exc",e.toString());
                            }
                            singleTonMethods.alert(getString(R.string.socailRegistrationFailed), true);
                        }
                    } else if (response.code() == 0) {
                        // Every failure branch in this method repeats the conditional Facebook
                        // logout before alerting, so a failed registration never leaves a Facebook
                        // session open.
                        try {
                            if(social_type.equals("facebook")) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                        catch (Exception e)
                        {
                            Log.d("Exc",e.toString());
                        }
                        customeProgressDialog.dismiss();
                        singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                    }
                    else
                    {
                        try {
                            if(social_type.equals("facebook")) {
                                LoginManager.getInstance().logOut();
                            }
                        }
                        catch (Exception e)
                        {

                        }
                        customeProgressDialog.dismiss();
                        singleTonMethods.alert(getString(R.string.serverError), true);
                    }
                }

                @Override
                public void onFailure(Call<SocialRegResponsePojo> call, Throwable t) {
                    // The dismiss and alert sit inside the same try as the logout, so a logout
                    // exception skips both and leaves the dialog showing.
                    try {
                        if(social_type.equals("facebook")) {
                            LoginManager.getInstance().logOut();
                        }
                        customeProgressDialog.dismiss();
                        singleTonMethods.alert(getString(R.string.socailRegistrationFailed), true);
                    }
                    catch (Exception e)
                    {
                        Log.d("Exc",e.toString());
                    }

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * Central dispatch for both providers. It sends only the email, provider type, company id,
     * registration id and "android"; the social id and names are used only if SocialReg or
     * updateAccount follows. The lowercased reply status picks the branch: "success" stores the id
     * and closes, "user exist" offers account linking, "socialfail" registers, and anything else
     * reports failure.
     */
    public void SocialLogin() {

        try {
            customeProgressDialog.show();
            ApiInterface apiService =
                    ApiClient.getClient().create(ApiInterface.class);
            Call<SocialLoginResponsePojo> call = apiService.sociallogin(new SocialLoginRequestPojo(social_email
                    ,social_type,company_id,reg_id,"android"));
            call.enqueue(new Callback<SocialLoginResponsePojo>() {

                @Override
                public void onResponse(Call<SocialLoginResponsePojo> call, Response<SocialLoginResponsePojo> response) {
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        SocialLoginResponsePojo socialLoginResponse = response.body();
                        // Dismissed before the status is read, because every branch below either
                        // finishes, shows a dialog or alerts.
                        customeProgressDialog.dismiss();
                        if (socialLoginResponse != null) {

                            String social_status = socialLoginResponse.getStatus().toLowerCase();

                            if (social_status.equals("success")) {
                                String user_id =  socialLoginResponse.getUser_id();
                                prefManager.setString("user_id", user_id);
                                prefManager.setString("reg_type", social_type);
                                //success
                                boolean social_login_sucess = prefManager.setString("user_id",user_id);
                                if(social_login_sucess) {
                                    try {
                                        if(prefManager.isSkipped())
                                        {
                                            onback();
                                        }
                                        else
                                        {
                                            isSkipped = true;
                                            onback();
                                        }
                                        if(social_type.equals("facebook")) {
                                            LoginManager.getInstance().logOut();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        Log.d("Exc",e.toString());
                                    }
                                }
                                else
                                {
                                    try {
                                        if(social_type.equals("facebook")) {
                                            LoginManager.getInstance().logOut();
                                        }
                                    }
                                    catch (Exception e)
                                    {
                                        Log.d("Exc",e.toString());
                                    }
                                    singleTonMethods.alert(getString(R.string.loginFailed), true);

                                }

                            } else if(social_status.equals("user exist")){
                                // The returned id belongs to the existing account. Connect hands
                                // it to updateAccount, and the other button only closes the dialog
                                // and ends any Facebook session.
                                Account_user_id = socialLoginResponse.getUser_id();
                                dialogg = new Dialog(LoginActivity.this);
                                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                                dialogg.setCancelable(true);
                                dialogg.setCanceledOnTouchOutside(false);
                                dialogg.setContentView(R.layout.logout_dialog);
                                TextView confirm_text = (TextView) dialogg.findViewById(R.id.confirm_text);
                                Button nobutton=(Button)dialogg.findViewById(R.id.nobutton);
                                Button yesbutton = (Button) dialogg.findViewById(R.id.yesbutton);
                                // The message text embeds the app name from resources. The yes
                                // button is relabelled "Connect", while the layout's own text is
                                // kept for the other button.
                                confirm_text.setText("You have already registered with "+getResources().getString(R.string.app_name)+", Do you want to connect with that account ?");
                                yesbutton.setText("Connect");
                                Typeface myFont = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                                confirm_text.setTypeface(myFont);
                                yesbutton.setTypeface(myFont);
                                nobutton.setTypeface(myFont);
                                dialogg.show();
                                yesbutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogg.dismiss();
                                        // Facebook is logged out before updateAccount runs,
                                        // because that request uses only the stored fields.
                                        if(social_type.equals("facebook")) {
                                            LoginManager.getInstance().logOut();
                                        }
                                        updateAccount();
                                    }
                                });
                                nobutton.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        dialogg.dismiss();
                                        if(social_type.equals("facebook")) {
                                            LoginManager.getInstance().logOut();
                                        }
                                    }
                                });
                            } else if(social_status.equals("socialfail")){
                                // "socialfail" leads to automatic registration through SocialReg
                                // whenever an email is present. With an empty email it alerts
                                // instead, and any exception there is swallowed.
                                if(social_email.equals("")) {
                                    try {
                                        if(social_type.equals("facebook")) {
                                            LoginManager.getInstance().logOut();
                                        }
                                        singleTonMethods.alert(getString(R.string.loginFailed), true);
                                    }
                                    catch (Exception e)
                                    {

                                    }

                                }
                                else
                                {
                                    SocialReg();
                                }

                            } else {
                                // Any unrecognised status is reported as a login failure, and a
                                // Facebook session is ended as well.
                                singleTonMethods.alert(getString(R.string.loginFailed), true);
                                if(social_type.equals("facebook")) {
                                    LoginManager.getInstance().logOut();
                                }
                            }

                        }
                        else
                        {
                            // A 200 reply with no body dismisses the dialog, ends any Facebook
                            // session and reports a login failure.
                            customeProgressDialog.dismiss();
                            if(social_type.equals("facebook")) {
                                LoginManager.getInstance().logOut();
                            }
                            singleTonMethods.alert(getString(R.string.loginFailed), true);
                        }
                    } else if (response.code() == 0) {
                        // A status code of 0 is reported as no connection, matching the handling
                        // in normalLogin and forgotPassword.
                        customeProgressDialog.dismiss();
                        if(social_type.equals("facebook")) {
                            LoginManager.getInstance().logOut();
                        }
                        singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                    }
                    else
                    {
                        // Any other non-200 code is treated as a server error, after the same
                        // dismiss and logout steps.
                        customeProgressDialog.dismiss();
                        if(social_type.equals("facebook")) {
                            LoginManager.getInstance().logOut();
                        }
                        singleTonMethods.alert(getString(R.string.serverError), true);
                    }

                }
                @Override
                public void onFailure(Call<SocialLoginResponsePojo> call, Throwable t) {
                    // A transport failure dismisses the progress dialog, ends any Facebook session
                    // and reports a generic login failure.
                    customeProgressDialog.dismiss();
                    if(social_type.equals("facebook")) {
                        LoginManager.getInstance().logOut();
                    }
                    singleTonMethods.alert(getString(R.string.loginFailed), true);
                }
            });
        } catch (Exception e) {
        }
    }
}
