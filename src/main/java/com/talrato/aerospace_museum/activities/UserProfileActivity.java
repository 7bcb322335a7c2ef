/*
 * Shows and edits the signed-in user's museum profile: names, e-mail (read-only), age, phone,
 * gender, state and city, decade and genre choices, and a profile picture. onCreate wires the
 * views, disables the inputs and calls GetUserProfile. The Retrofit reply fills the form and keeps
 * the loaded values in static fields. enableSubmitIfReady compares the live inputs against those
 * values to decide whether the update button is active. The update click validates the inputs and
 * calls UpdateProfile. Decade and genre choices come from preference strings read in onResume, and
 * a cropped picture is written to internal storage and uploaded as multipart data.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import androidx.appcompat.app.AppCompatActivity;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Transformation;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.LastBeaconItem;
import com.talrato.aerospace_museum.models.pojo.request.UpdateUserprofileRequest;
import com.talrato.aerospace_museum.models.pojo.response.GetUserProfileResponse;
import com.talrato.aerospace_museum.models.pojo.response.UpdateUserprofileResponse;
import com.talrato.aerospace_museum.models.pojo.response.UploadImageResponsePojo;
import com.talrato.aerospace_museum.tools.AndroidMultiPartEntity;
import com.talrato.aerospace_museum.tools.BeaconCallback;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.RoundedTransformationBuilder;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listeners, Retrofit callbacks and enableSubmitIfReady all share state through fields rather than
 * parameters. Nothing here is synchronized; Retrofit on Android delivers enqueue callbacks on the
 * main thread by default, which is why the callbacks can update views directly.
 */
public class UserProfileActivity extends AppCompatActivity {

    TextView heading, update, username_textview;
    Uri pic;
    EditText firstname_edit_text, lastname_edit_text, age_edit_text, phn_edit_text, email_edit_text;
    Spinner state_edit_text, city_edit_text;
    LinearLayout back_layout, decade_dynlayout, genre_dynlayout, male_layout, female_layout;
    /**
     * These fields are static, so they are shared by every instance of this activity and keep
     * their values after it is destroyed. first_name, last_name, phone_no, age, genderStr, stateT
     * and cityT hold the loaded baseline. firstname, lastname and phone hold what the update click
     * sends. state and city track the spinners and start as empty strings.
     */
    static String firstname, lastname, phone, decadeFinalSelection, genreFinalSelection, first_name, last_name, phone_no, gender, age, city = "", state = "", decadeselected_name, decadeselected_id, decadeselected_image, genreselected_name, genreselected_id, genreselected_image, stateT, cityT, genderStr, dataj;
    ArrayAdapter<String> cityadapter, stateadapter;
    ToggleButton chkState;
    ArrayList<String> nameList, idList, imgList;
    String company_id;
    ArrayList<String> genreID, genreName, genreImages;
    /**
     * device_id and user_id are read once in onCreate from PrefManager. user_id goes into every
     * request here and also names the saved picture file.
     */
    String device_id = "", sensor_id, id, name, user_id, image;
    TextView femaletxt, maletxt, gendertextview;
    ConnectionDetector cd;
    ArrayList<String> decadeID;
    ArrayList<String> decadeName, decadeImages;
    /**
     * isInternetPresent is overwritten each time a new ConnectionDetector is asked, so it only
     * reflects the most recent check.
     */
    Boolean isPause = false, isInternetPresent = false;
    /**
     * These two flags drive enableSubmitIfReady. The button is enabled only when both are true,
     * and only that method sets isDisable to true.
     */
    boolean isReady = false, isDisable = false;
    String oldName = "";
    /**
     * Only startScan and stopScan write this flag, from onResume and onPause.
     */
    private boolean mIsScanning;
    /**
     * The field initializer runs when the activity object is built, so mContext is the activity
     * itself. It serves as the Context for preferences, dialogs and Picasso.
     */
    Context mContext = this;

    PrefManager prefManager;
    SingleTonMethods singleTonMethods;

    /**
     * These hold the raw strings of the last stored beacon. They are parsed into UUID, Major and
     * Minor below.
     */
    String UUIDStr, MajorStr, MinorStr;

    BeaconCallback beaconCallback;

    int VCstatuscode;
    ImageView profileimage, picView, live_img, female_img, male_img;
    TextView beacon_details;

    CustomProgressDialog customeProgressDialog;

    Dialog dialogg, choose_image_dialog;

    /**
     * They keep the defaults "" and 0 unless onCreate finds all three stored strings non-empty and
     * parses them.
     */
    String UUID = "", beaconPrint = "";
    int Major = 0, Minor = 0;
    /**
     * campDialog is built in onCreate with the campaign layout, centred on a transparent
     * background, and can be dismissed by touching outside it.
     */
    Dialog campDialog;
    Boolean isInBackground = false;
    String exhibit_id = "";
    int companypage_status = 0;
    String companyinfo_responseString, campign_id, campign_nme, campign_des, campign_cnt, campign_typ;
    ArrayList<String> cmp_id, cmp_nme, cmp_desc, cmp_cnt, cmp_typ;
    Boolean isCampn2Show = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // onCreate order matters: PrefManager, SingleTonMethods and the progress dialog must exist
        // before any alert, and every view must be found before the listeners and adapters
        // reference it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.new_userprofile);
        username_textview = (TextView) findViewById(R.id.username_textview);
        decade_dynlayout = (LinearLayout) findViewById(R.id.decade_dynlayout);
        genre_dynlayout = (LinearLayout) findViewById(R.id.genre_dynlayout);
        live_img = (ImageView) findViewById(R.id.live_img);
        age_edit_text = (EditText) findViewById(R.id.age_edit_text);
        company_id = "1";   // Company id is hard coded.
        male_layout = (LinearLayout) findViewById(R.id.male_layout);
        female_layout = (LinearLayout) findViewById(R.id.female_layout);
        female_img = (ImageView) findViewById(R.id.female_img);
        male_img = (ImageView) findViewById(R.id.male_img);
        femaletxt = (TextView) findViewById(R.id.femaletxt);
        maletxt = (TextView) findViewById(R.id.maletxt);

        // PrefManager and SingleTonMethods are built before any preference read or alert below,
        // because both are used throughout onCreate.
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        // device_id and user_id are read only here. A different stored user is therefore picked up
        // only when the activity is created again.
        device_id = prefManager.getDeviceRegId();
        user_id = prefManager.getUserId();
        // This single progress dialog is shared by every network call in the activity. Each
        // response path dismisses it.
        customeProgressDialog = new CustomProgressDialog(mContext);

        /* Restore the last seen beacon */
        try {
            // Any exception while restoring the beacon is swallowed, for example a null item or
            // non-numeric numbers. Fields assigned before the failure keep their new values.
            LastBeaconItem lastBeacon = prefManager.getLastBeacon();
            UUIDStr = lastBeacon.getUuid();
            MajorStr = lastBeacon.getMajor();
            MinorStr = lastBeacon.getMinor();
            exhibit_id = lastBeacon.getExhibitID();
            // Worked example: with uuid "u", major "12" and minor "x", UUID becomes "u" and Major
            // 12. parseInt("x") then throws, so Minor stays 0.
            if (!UUIDStr.equals("") && !MajorStr.equals("") && !MinorStr.equals("")) {
                UUID = UUIDStr;
                Major = Integer.parseInt(MajorStr);
                Minor = Integer.parseInt(MinorStr);
            }
        } catch (Exception e) {

        }

        /**
         * Initialize list items
         */
        idList = new ArrayList<String>();
        nameList = new ArrayList<String>();
        imgList = new ArrayList<String>();

        // These campaign lists start empty here.
        cmp_id = new ArrayList<String>();
        cmp_nme = new ArrayList<String>();
        cmp_desc = new ArrayList<String>();
        cmp_cnt = new ArrayList<String>();
        cmp_typ = new ArrayList<String>();

        /* Set up the campaign dialog */
        campDialog = new Dialog(mContext);
        // The campaign dialog has no title bar and closes on a back press or an outside touch.
        campDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        campDialog.setCancelable(true);
        campDialog.setCanceledOnTouchOutside(true);
        campDialog.setContentView(R.layout.campaign);
        campDialog.getWindow().setGravity(Gravity.CENTER);
        campDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        // The decade and genre lists are emptied by GetUserProfile and refilled from preferences
        // in onResume. Their sizes must stay aligned, because dyn*Layout reads them by the same
        // index.
        decadeID = new ArrayList<String>();
        decadeName = new ArrayList<String>();
        decadeImages = new ArrayList<String>();

        genreID = new ArrayList<String>();
        genreName = new ArrayList<String>();
        genreImages = new ArrayList<String>();

        heading = (TextView) findViewById(R.id.heading);
        update = (TextView) findViewById(R.id.updatebutton);
        profileimage = (ImageView) findViewById(R.id.profileimage);

        chkState = (ToggleButton) findViewById(R.id.chkState);

        firstname_edit_text = (EditText) findViewById(R.id.firstname_edit_text);
        lastname_edit_text = (EditText) findViewById(R.id.lastname_edit_text);
        phn_edit_text = (EditText) findViewById(R.id.phn_edit_text);
        // picView and profileimage are found by the same id, so both fields refer to one
        // ImageView. Setting a bitmap through either changes the same view.
        picView = (ImageView) findViewById(R.id.profileimage);
        email_edit_text = (EditText) findViewById(R.id.email_edit_text);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        getCroppedBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.pr_bg));

        /**
         * Spinner state
         */
        state_edit_text = (Spinner) findViewById(R.id.state_edit_text);
        city_edit_text = (Spinner) findViewById(R.id.city_edit_text);

        // The live image opens DashBoardActivity and finishes this screen. Unlike onBack, it
        // leaves the decade and genre preference keys as they are.
        live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserProfileActivity.this.mContext, DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        /**
         * Apply the font to all text views
         */
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        firstname_edit_text.setTypeface(typeface);
        lastname_edit_text.setTypeface(typeface);
        username_textview.setTypeface(typeface, typeface.BOLD);
        age_edit_text.setTypeface(typeface);
        phn_edit_text.setTypeface(typeface);
        email_edit_text.setTypeface(typeface);
        heading.setTypeface(typeface, typeface.BOLD);
        update.setTypeface(typeface);
        femaletxt.setTypeface(typeface);
        maletxt.setTypeface(typeface);

        // The on-screen back layout is the route to leaving through onBack, because the activity's
        // own onBackPressed override does nothing.
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBack();
            }

        });

        /**
         * Choose image for profile picture
         */
        profileimage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                selectImage();
            }
        });

        /**
         * State list adapter
         */
        stateadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                R.layout.spinner_listitem_profile, getResources().getStringArray(
                R.array.list_of_states));

        // MyTextWatcher is registered before the second phone watcher further down, so the dash
        // formatting runs first on each edit.
        phn_edit_text.addTextChangedListener(new MyTextWatcher());

        /**
         * update profile
         */
        update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The length check runs on the untrimmed text, so input of only spaces passes it
                // and is then sent as an empty first name after trim.
                if (firstname_edit_text.getText().toString().length() > 0) {
                    firstname = firstname_edit_text.getText().toString().trim();

                    /**
                     * Last Name is not mandatory
                     */
                    if (lastname_edit_text.getText().toString().length() > 0)
                        lastname = lastname_edit_text.getText().toString().trim();
                    else
                        lastname = "";

                    /**
                     * Phone is not mandatory
                     */
                    if (phn_edit_text.getText().toString().length() > 0) {

                        // Exactly 12 characters is the length of a ten-digit number after
                        // MyTextWatcher adds its two dashes, e.g. "555-123-4567". The characters
                        // themselves are not checked.
                        if (phn_edit_text.getText().toString().length() == 12) {
                            phone = phn_edit_text.getText().toString().trim();

                            // getting internet status
                            cd = new ConnectionDetector(getApplicationContext());

                            // get Internet status
                            isInternetPresent = cd.isConnectingToInternet();

                            // The phone-present and phone-empty branches repeat the same join, age
                            // check and UpdateProfile call, so any change here must be made in
                            // both branches.
                            if (isInternetPresent) {

                                // The IDs are joined with commas and no trailing separator. For
                                // decadeID ["3","7"] the result is "3,7", and for an empty list it
                                // is "".
                                decadeFinalSelection = "";
                                for (int i = 0; i < decadeID.size(); i++) {
                                    if (i == 0)
                                        decadeFinalSelection = decadeFinalSelection + decadeID.get(i);
                                    else
                                        decadeFinalSelection = decadeFinalSelection + "," + decadeID.get(i);
                                }

                                genreFinalSelection = "";
                                for (int i = 0; i < genreID.size(); i++) {
                                    if (i == 0)
                                        genreFinalSelection = genreFinalSelection + genreID.get(i);
                                    else
                                        genreFinalSelection = genreFinalSelection + "," + genreID.get(i);
                                }

                                // An empty or non-numeric age makes parseInt throw, which sets age
                                // to "" and skips the range check. A numeric age must lie in
                                // 18..100 inclusive: "17" raises the alert and "100" passes.
                                int AgeTemp = 0;
                                try {
                                    AgeTemp = Integer.parseInt(age_edit_text.getText().toString());
                                    age = age_edit_text.getText().toString().trim();
                                } catch (Exception e) {
                                    age = "";
                                }
                                // UpdateProfile reads the age field text itself, so age here only
                                // decides whether the range check applies.
                                if (!age.equals("")) {
                                    if ((AgeTemp < 18) || (AgeTemp > 100)) {
                                        singleTonMethods.alert(getString(R.string.validAge), true);
                                    } else {
                                        UpdateProfile();
                                    }
                                }else{
                                    UpdateProfile();
                                }

                            } else {

                                // Without a connection nothing is sent, and the values already
                                // assigned to firstname, lastname and phone stay in the static
                                // fields.
                                singleTonMethods.alert(getString(R.string.noInternetConnection), true);

                            }
                        } else {
                            singleTonMethods.alert(getString(R.string.validMobile), true);

                        }
                    } else {
                        // A blank phone field is sent as an empty phone string rather than being
                        // rejected.
                        phone = "";

                        // getting internet status
                        cd = new ConnectionDetector(getApplicationContext());

                        // get Internet status
                        isInternetPresent = cd.isConnectingToInternet();

                        if (isInternetPresent) {
                            decadeFinalSelection = "";
                            for (int i = 0; i < decadeID.size(); i++) {
                                if (i == 0)
                                    decadeFinalSelection = decadeFinalSelection + decadeID.get(i);
                                else
                                    decadeFinalSelection = decadeFinalSelection + "," + decadeID.get(i);
                            }

                            genreFinalSelection = "";
                            for (int i = 0; i < genreID.size(); i++) {
                                if (i == 0)
                                    genreFinalSelection = genreFinalSelection + genreID.get(i);
                                else
                                    genreFinalSelection = genreFinalSelection + "," + genreID.get(i);
                            }

                            int AgeTemp = 0;
                            try {
                                AgeTemp = Integer.parseInt(age_edit_text.getText().toString());
                                age = age_edit_text.getText().toString();
                            } catch (Exception e) {
                                age = "";
                            }
                            if (!age.equals("")) {
                                if ((AgeTemp < 18) || (AgeTemp > 100)) {
                                    singleTonMethods.alert(getString(R.string.validAge), true);
                                } else {
                                    UpdateProfile();
                                }
                            }else{
                                UpdateProfile();
                            }

                        } else {

                            // Internet Connection is not present
                            singleTonMethods.alert(getString(R.string.noInternetConnection), true);

                        }
                    }
                } else {
                    // The first name is the only mandatory field. Every other check happens inside
                    // this branch.
                    singleTonMethods.alert(getString(R.string.enterFirstName), true);

                }
            }
        });

        /**
        * Select Male layout
         */
        male_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Choosing male swaps the same drawables and colours that GetUserProfile applies
                // for a loaded "male" value, so the two places must be kept in step.
                // enableSubmitIfReady then compares gender with the loaded genderStr.
                gender = "male";
                male_img.setImageDrawable(getResources().getDrawable(R.drawable.signup_male_inactive));
                female_img.setImageDrawable(getResources().getDrawable(R.drawable.signup_femaleactive));
                male_layout.setBackground(getResources().getDrawable(R.drawable.signup_male_active_bg));
                female_layout.setBackground(getResources().getDrawable(R.drawable.signup_female_bg));
                femaletxt.setTextColor(getResources().getColor(R.color.text_color_black));
                maletxt.setTextColor(getResources().getColor(R.color.white));
                enableSubmitIfReady();
            }
        });

        female_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This mirrors the male handler with the drawable roles reversed, and again
                // matches GetUserProfile's "female" branch.
                gender = "female";
                male_img.setImageDrawable(getResources().getDrawable(R.drawable.signup_male_active));
                female_img.setImageDrawable(getResources().getDrawable(R.drawable.signupfemale_inactive));
                male_layout.setBackground(getResources().getDrawable(R.drawable.signup_male_bg));
                female_layout.setBackground(getResources().getDrawable(R.drawable.signup_female_active_bg));
                femaletxt.setTextColor(getResources().getColor(R.color.white));
                maletxt.setTextColor(getResources().getColor(R.color.text_color_black));
                enableSubmitIfReady();
            }
        });

        // enableSubmitIfReady runs on all three callbacks. beforeTextChanged sees the old text,
        // and the later calls settle the button state because the method reads the field directly
        // each time.
        firstname_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enableSubmitIfReady();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableSubmitIfReady();
            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitIfReady();

            }

        });

        // Age edits re-check the button, since a changed age counts as a modification.
        age_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enableSubmitIfReady();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableSubmitIfReady();

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitIfReady();

            }

        });
        // This watcher only re-evaluates the button. enableSubmitIfReady reads the phone field
        // directly, so it sees the dashed text MyTextWatcher produced whichever round of callbacks
        // calls it.
        phn_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enableSubmitIfReady();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableSubmitIfReady();

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitIfReady();

            }

        });
        // The last name is optional, but a change to it still counts toward enabling the update
        // button.
        lastname_edit_text.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                enableSubmitIfReady();

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                enableSubmitIfReady();

            }

            @Override
            public void afterTextChanged(Editable s) {
                enableSubmitIfReady();

            }

        });




        /**
         * Set adapter for STATE
         */
        stateadapter.setDropDownViewResource(R.layout.list_item);
        // Spinner reports the first selection and any later programmatic setSelection through
        // onItemSelected. Loading a profile therefore also runs this listener.
        state_edit_text.setAdapter(stateadapter);
        state_edit_text.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                // A null or non-TextView item view makes the cast throw. The exception is logged
                // and state keeps its previous value.
                try {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    ((TextView) view).setTypeface(typeface);
                    // The static state takes the displayed text. setCityListForState then swaps in
                    // that state's city list and reselects the current city if it appears there.
                    state = ((TextView) view).getText().toString();
                    setCityListForState(state);
                } catch (Exception e) {
                    Log.d("Exc", e.toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        /**
         * Selection listener for CITY
         */

        city_edit_text.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                try {
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    ((TextView) view).setTypeface(typeface);
                    // city is the displayed text of the chosen item, and it counts toward the
                    // button through the cityT comparison.
                    city = ((TextView) view).getText().toString();
                    enableSubmitIfReady();

                } catch (Exception e) {
                    Log.d("Exc", e.toString());
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The inputs stay disabled until GetUserProfile gets a non-null 200 reply. The update
        // button is not in this group; enableSubmitIfReady controls it.
        setControlsEnabled(false);

        // getting internet status
        cd = new ConnectionDetector(mContext);

        // get Internet status
        isInternetPresent = cd.isConnectingToInternet();

        // The profile is loaded only when a connection is reported. Otherwise the screen shows an
        // alert and closes itself.
        if (isInternetPresent) {

            /**
             * This will get all user profile details
             */
            GetUserProfile();

        } else {
            // Internet Connection is not present
            singleTonMethods.alert(getString(R.string.noInternetConnection), true);

            // Back is disabled and the activity leaves by itself 2000 ms later through onBack,
            // which also clears the decade and genre preference keys before finish runs.
            back_layout.setEnabled(false);

            Handler handler = new Handler();
            handler.postDelayed(new Runnable() {
                public void run() {
                    onBack();
                    finish();
                }
            }, 2000);

        }

        // The flag is reset here so the button starts inactive, until enableSubmitIfReady sees a
        // change from the loaded values.
        isDisable = false;


    }

    /**
     * Toggles the editable controls as one group. profileimage and picView are the same view, and
     * the e-mail field and update button are handled separately.
     */
    void setControlsEnabled(Boolean val) {

        profileimage.setEnabled(val);
        picView.setEnabled(val);
        chkState.setEnabled(val);
        phn_edit_text.setEnabled(val);
        age_edit_text.setEnabled(val);
        lastname_edit_text.setEnabled(val);
        firstname_edit_text.setEnabled(val);
        back_layout.setEnabled(val);
        state_edit_text.setEnabled(val);
        city_edit_text.setEnabled(val);


    }


    /**
     * Starts the cropper library's activity with a 1:1 aspect ratio and visible guidelines. Given
     * a null source URI, the library first lets the user pick an image. The result comes back to
     * onActivityResult under CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE.
     */
    private void selectImage() {

        CropImage.activity(null)
                .setAspectRatio(1, 1)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(this);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the cropper's request code is handled here. A cancelled crop produces neither a
        // bitmap nor a toast.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == RESULT_OK) {
                Uri resultUri = result.getUri();

                try {
                    // The cropped image is decoded in full from its URI into thePic. It must be
                    // assigned before persistImage, because the upload callback later rounds this
                    // same bitmap for display.
                    thePic = MediaStore.Images.Media.getBitmap(getContentResolver(), resultUri);
                    persistImage(thePic);
                } catch (IOException e) {
                    e.printStackTrace();
                }

            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                Toast.makeText(this, "Cropping failed", Toast.LENGTH_LONG).show();
            }
        }

    }


    /**
     * mImageUri is carried across recreation by onSaveInstanceState and onRestoreInstanceState.
     * thePic keeps the last cropped bitmap for the upload callbacks.
     */
    Uri mImageUri;
    Bitmap thePic;


    /**
     * Writes the bitmap to internal storage, records its path in filePath and then starts the
     * upload. Failures are logged and do not reach the user.
     */
    private void persistImage(Bitmap bitmap) {

        try {

            File filesDir = mContext.getFilesDir();
            // The name depends only on user_id, so each new picture overwrites the last. For
            // user_id "42" the file is User_42.jpg in getFilesDir().
            File imageFile = new File(filesDir, "User_" + user_id + ".jpg");

            // write the bitmap to the file
            try {
                OutputStream os = new FileOutputStream(imageFile);
                // JPEG quality 100 is the highest the compressor accepts, so the upload carries
                // the largest JPEG of the crop.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, os);
                os.flush();
                os.close();
            } catch (Exception e) {
                Log.d("Exc", e.toString());
            }

            // filePath is set even if writing failed, so the upload then sends whatever file is at
            // that path.
            filePath = imageFile.getAbsolutePath();

            // Called with parentheses and no new, this resolves to the method below, not to the
            // AsyncTask class of the same name.
            UploadFileToServer();
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }

    }


    /**
     * Sends the saved picture as multipart form data with three parts: "image" (the file with its
     * own name), plus user_id and company_id as text parts. On an "upload_success" status the
     * rounded thePic is shown in picView; otherwise an alert is shown.
     */
    public void UploadFileToServer() {
        customeProgressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // filePath must already be set by persistImage. The file is opened from that path when the
        // request body is written.
        File file = new File(filePath);

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // MultipartBody.Part is used to send also the actual file name
        MultipartBody.Part body =
                MultipartBody.Part.createFormData("image", file.getName(), requestFile);

        // add another part within the multipart request
        RequestBody userIdBody =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), user_id);

        RequestBody companyIdBody =
                RequestBody.create(
                        MediaType.parse("multipart/form-data"), company_id);

        // finally, execute the request
        try {
            // Parts are passed as user ID, company ID, then image, matching the order of
            // ApiInterface.upload's parameters.
            Call<UploadImageResponsePojo> call = apiInterface.upload(userIdBody, companyIdBody, body);

            call.enqueue(new Callback<UploadImageResponsePojo>() {
                @Override
                public void onResponse(Call<UploadImageResponsePojo> call,
                                       Response<UploadImageResponsePojo> response) {

                    int statusCode = response.code();

                    switch (statusCode) {
                        case 200:

                            UploadImageResponsePojo uploadResponse = response.body();

                            if (uploadResponse != null) {

                                String status = uploadResponse.getStatus();

                                // The status is lowercased before comparing, so "UPLOAD_SUCCESS"
                                // also counts as success. A null body shows neither the image nor
                                // an alert.
                                if (status.toLowerCase().equals("upload_success")) {

                                    // The shown image comes from the local bitmap, not from the
                                    // server, and is cut to a circle by getRoundedShape.
                                    Bitmap roundedBitmap = getRoundedShape(thePic);

                                    picView.setImageBitmap(roundedBitmap);

                                } else {
                                    singleTonMethods.alert(getString(R.string.errorImageUpdate), true);
                                }

                            }

                            break;

                        default:

                            singleTonMethods.alert(getString(R.string.errorImageUpdate), true);

                            break;
                    }

                    // The progress dialog is dismissed after every 200 and non-200 outcome.
                    // onFailure dismisses it separately.
                    customeProgressDialog.dismiss();
                }

                @Override
                public void onFailure(Call<UploadImageResponsePojo> call, Throwable t) {
                    customeProgressDialog.dismiss();

                    singleTonMethods.alert(getString(R.string.errorImageUpdate), true);
                }
            });
        } catch (Exception e) {
        }

    }


    /**
     * The URI is stored under "cameraImageUri" only when it is non-null. onRestoreInstanceState
     * reads the same key.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            if (mImageUri != null) {
                outState.putString("cameraImageUri", mImageUri.toString());
            }
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        try {
            // containsKey avoids parsing a missing entry. A null bundle would throw and be logged.
            if (savedInstanceState.containsKey("cameraImageUri")) {
                mImageUri = Uri.parse(savedInstanceState.getString("cameraImageUri"));
            }
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }

    /* Loads the user profile and fills the form */
    public void GetUserProfile() {

        /* Clear layout content */

        decade_dynlayout.removeAllViews();

        // Both button rows and their lists are emptied first, so a retry from the error dialog
        // starts clean. onResume rebuilds them from preferences.
        decadeID.clear();
        decadeName.clear();
        decadeImages.clear();

        genre_dynlayout.removeAllViews();

        genreID.clear();
        genreName.clear();
        genreImages.clear();

        customeProgressDialog.show();
        customeProgressDialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // The profile is requested for the stored user_id and the fixed company_id.
        Call<GetUserProfileResponse> call = apiInterface.getUserProfile(user_id, company_id);

        call.enqueue(new Callback<GetUserProfileResponse>() {
            @Override
            public void onResponse(Call<GetUserProfileResponse> call, Response<GetUserProfileResponse> response) {

                int statusCode = response.code();
                switch (statusCode) {
                    case 200:

                        GetUserProfileResponse getUserProfileResponse = response.body();

                        if (getUserProfileResponse != null) {

                            String status = getUserProfileResponse.getStatus();

                            // Only the exact status "profiledata_success" fills the form. Any
                            // other status in a non-null 200 reply still enables the controls
                            // below.
                            if (status.equals("profiledata_success")) {


                                // These loaded values become the baseline that enableSubmitIfReady
                                // compares the inputs against.
                                first_name = getUserProfileResponse.getData().getFirst_name();
                                last_name = getUserProfileResponse.getData().getLast_name();

                                String finalemail = getUserProfileResponse.getData().getEmail();
                                genderStr = getUserProfileResponse.getData().getGender();

                                phone_no = getUserProfileResponse.getData().getPhone();

                                /**
                                 * Get state and city
                                 */
                                state = getUserProfileResponse.getData().getState();
                                city = getUserProfileResponse.getData().getCity();

                                // stateT and cityT are the spinner texts that count as unchanged.
                                // They are replaced by the placeholder strings below when the
                                // server sends no state or city.
                                stateT = state;
                                cityT = city;

                                age = getUserProfileResponse.getData().getAge();

                                String profile_img_url = getUserProfileResponse.getData().getProfile_image();

                                /* Assign values to layout */
                                if ((profile_img_url != null) && !profile_img_url.equals("")) {

                                    // Picasso shows the placeholder icon, then the remote image
                                    // fitted to the view and cropped to an oval. No request is
                                    // made for a null or empty URL.
                                    Transformation roundImage = new RoundedTransformationBuilder()
                                            .oval(true)
                                            .build();

                                    Picasso.with(mContext)
                                            .load(profile_img_url)
                                            .fit()
                                            .placeholder(R.drawable.profilepic_icon)
                                            .transform(roundImage)
                                            .into(picView);


                                }
                                // null, the text "null", "" and "0" all normalize age to "" and
                                // leave the field as it is. For example "0" becomes "", while "35"
                                // is shown.
                                if ((age != null) && !age.equals("null")) {
                                    if (age.equals("") || age.equals("0")) {
                                        age = "";
                                    } else
                                        age_edit_text.setText(age);
                                } else {
                                    age = "";
                                }

                                // The city list is built before selecting the state, so the city
                                // lookup below has an adapter. The later onItemSelected callback
                                // rebuilds the same list again.
                                if ((state != null) && !state.equals("null") && !state.equals("")) {
                                    setCityListForState(state);
                                    int spinnerPosition1 = stateadapter.getPosition(state);
                                    state_edit_text.setSelection(spinnerPosition1);
                                } else {
                                    stateT = "Select State (Optional)";
                                }

                                if ((city != null) && !city.equals("null") && !city.equals("")) {
                                    // cityadapter is the list setCityListForState just installed.
                                    // getPosition returns -1 when the saved city is not in it.
                                    int spinnerPosition = cityadapter.getPosition(city);
                                    city_edit_text.setSelection(spinnerPosition);
                                } else {
                                    cityT = "Select City (Optional)";
                                }

                                // The header shows the names uppercased: "First" and "Last" give
                                // "FIRST LAST". With no last name only "FIRST" is shown, and
                                // last_name becomes "" for later comparisons.
                                if ((last_name != null) && !last_name.equals("null") && !last_name.equals("")) {
                                    lastname_edit_text.setText(last_name);
                                    if (first_name != null && !first_name.equals("")) {
                                        username_textview.setText(first_name.toUpperCase() + " " + last_name.toUpperCase());
                                    }
                                } else {
                                    last_name = "";
                                    if (first_name != null && !first_name.equals("")) {
                                        username_textview.setText(first_name.toUpperCase());
                                    }
                                }

                                // The e-mail is displayed but disabled, so it is never edited on
                                // this screen and is not part of the update request.
                                email_edit_text.setText(finalemail);
                                email_edit_text.setEnabled(false);

                                if ((phone_no != null) && !phone_no.equals("null") && !phone_no.equals("")) {
                                    phn_edit_text.setText(phone_no);
                                } else {
                                    phone_no = "";
                                }

                                // The gender match ignores case. A value other than male or female
                                // leaves both layouts in their default look, but still becomes the
                                // baseline.
                                if ((genderStr != null) && !genderStr.equals("null") && !genderStr.equals("")) {

                                    genderStr = genderStr.toLowerCase();

                                    if (genderStr.equals("male")) {
                                        male_img.setImageDrawable(getResources().getDrawable(R.drawable.signup_male_inactive));
                                        female_img.setImageDrawable(getResources().getDrawable(R.drawable.signup_femaleactive));
                                        male_layout.setBackground(getResources().getDrawable(R.drawable.signup_male_active_bg));
                                        female_layout.setBackground(getResources().getDrawable(R.drawable.signup_female_bg));
                                        femaletxt.setTextColor(getResources().getColor(R.color.text_color_black));
                                        maletxt.setTextColor(getResources().getColor(R.color.white));
                                    } else if (genderStr.equals("female")) {
                                        male_img.setImageDrawable(getResources().getDrawable(R.drawable.signup_male_active));
                                        female_img.setImageDrawable(getResources().getDrawable(R.drawable.signupfemale_inactive));
                                        male_layout.setBackground(getResources().getDrawable(R.drawable.signup_male_bg));
                                        female_layout.setBackground(getResources().getDrawable(R.drawable.signup_female_active_bg));
                                        femaletxt.setTextColor(getResources().getColor(R.color.white));
                                        maletxt.setTextColor(getResources().getColor(R.color.text_color_black));
                                    }
                                } else {
                                    genderStr = "";
                                }
                                // Copying the baseline into gender makes isGender false until the
                                // user taps a gender layout.
                                gender = genderStr;

                                if ((first_name != null) && !first_name.equals("")) {
                                    firstname_edit_text.setText(first_name);
                                }

                                /* Remove Progress bar */
                                if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                                    customeProgressDialog.dismiss();
                                }

                                enableSubmitIfReady();

                            }

                            // Controls are enabled for any non-null 200 body, even when the status
                            // was not a success and the form stayed empty.
                            setControlsEnabled(true);

                        }



                        customeProgressDialog.dismiss();

                        break;

                    // A status code of 0 shows the full-screen network-error dialog. It cannot be
                    // cancelled, and tapping its layout retries GetUserProfile.
                    case 0:
                        customeProgressDialog.dismiss();
                        dialogg = new Dialog(UserProfileActivity.this, android.R.style.Theme_Light);
                        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogg.setCancelable(false);
                        dialogg.setCanceledOnTouchOutside(false);
                        dialogg.setContentView(R.layout.connection_ui);
                        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView textview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                        LinearLayout alertlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                        textview.setText(getString(R.string.networkerror));
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                        textview.setTypeface(typeface);
                        dialogg.show();
                        alertlayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogg.dismiss();
                                GetUserProfile();

                            }
                        });
                        break;

                    // Any other HTTP code shows the server-error text. Tapping retries the whole
                    // load.
                    default:

                        customeProgressDialog.dismiss();
                        dialogg = new Dialog(UserProfileActivity.this, android.R.style.Theme_Light);
                        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogg.setCancelable(false);
                        dialogg.setCanceledOnTouchOutside(false);
                        dialogg.setContentView(R.layout.connection_ui);
                        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView textView = (TextView) dialogg.findViewById(R.id.favoritetextview);
                        LinearLayout alertLayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                        textView.setText(getString(R.string.serverError));
                        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                        textView.setTypeface(face);
                        dialogg.show();
                        alertLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogg.dismiss();
                                GetUserProfile();

                            }
                        });
                        break;
                }

            }

            // The message depends on a fresh connectivity check: server error if a connection is
            // reported, network error otherwise. Tapping retries.
            @Override
            public void onFailure(Call<GetUserProfileResponse> call, Throwable t) {
                customeProgressDialog.dismiss();
                dialogg = new Dialog(UserProfileActivity.this, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView alert_login_status = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout alert_layout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);

                // get Internet status
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    alert_login_status.setText(getString(R.string.serverError));
                } else {
                    alert_login_status.setText(getString(R.string.networkerror));
                }

                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                alert_login_status.setTypeface(typeface);
                dialogg.show();
                alert_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogg.dismiss();
                        GetUserProfile();
                    }
                });
            }
        });

    }


    /**
     * Builds the decade buttons dynamically
     */
    public void dynDecadeLayout() {

        // The loop stops one short of the list size because onResume appends an empty sentinel
        // name. For names ["1950s","1960s",""] it builds two buttons, at i = 0 and 1.
        for (int i = 0; i < decadeName.size() - 1; i++) {

            // LinearLayout.LayoutParams takes pixels, so each button is 130×130 px with a 5 px
            // margin on every side, whatever the screen density.
            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(130, 130);

            if (i == decadeName.size() - 1) {
                llp.setMargins(5, 5, 5, 5);
            } else {
                llp.setMargins(5, 5, 5, 5);
            }

            Button btn = new Button(this);
            decadeImages.get(i).equals("");
            btn.setText(decadeName.get(i));
            btn.setTextColor(Color.WHITE);
            btn.setTextSize(9f);
            btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            btn.setSingleLine();
            btn.setLayoutParams(llp);
            // Button ids are list indexes starting at 0. Decade and genre buttons therefore share
            // the same id values.
            btn.setId(i);
            decade_dynlayout.addView(btn);
        }

        /**
         * Enable Submit button, if edit fields are complete
         */

        enableSubmitIfReady();

    }

    /**
     * Builds the genre buttons by the same rules as dynDecadeLayout: it skips the trailing
     * sentinel, uses 130×130 px buttons and index ids, then re-checks the update button.
     */
    public void dynGenreLayout() {

        for (int i = 0; i < genreName.size() - 1; i++) {

            LinearLayout.LayoutParams llp = new LinearLayout.LayoutParams(130, 130);
            llp.setMargins(5, 5, 5, 5);
            Button btn = new Button(this);
            genreImages.get(i).equals("");
            btn.setText(genreName.get(i));
            btn.setTextColor(Color.WHITE);
            btn.setTextSize(9f);
            btn.setLayoutParams(llp);
            btn.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            btn.setSingleLine();
            btn.setId(i);
            genre_dynlayout.addView(btn);

        }

        /**
         * Enable Submit button, if edit fields are complete
         */

        enableSubmitIfReady();

    }

    /**
     * Restores the decade and genre selections saved in preferences
     */

    @Override
    protected void onResume() {
        // onResume runs after onCreate and again whenever the screen returns. It is where decade
        // and genre choices saved in preferences are turned into buttons.
        super.onResume();

        isInBackground = false;
        startScan();

        try {
            // Each key holds a comma-joined string. onBack and a successful update reset all six
            // keys to "".
            decadeselected_id = prefManager.getString("decadeEdit_id");
            decadeselected_name = prefManager.getString("decadeEdit_name");
            decadeselected_image = prefManager.getString("decadeEdit_image");

            genreselected_id = prefManager.getString("genreEdit_id");
            genreselected_name = prefManager.getString("genreEdit_name");
            genreselected_image = prefManager.getString("genreEdit_image");

            // An empty id string leaves the current decade buttons and lists untouched.
            if (!decadeselected_id.equals("")) {

                decade_dynlayout.removeAllViews();

                decadeID.clear();
                decadeName.clear();
                decadeImages.clear();

                // The three strings are split on commas and read by the same index. A name list
                // shorter than the id list throws, and the catch logs it, so names must not
                // contain commas. For example, "3,7" with "1950s,1960s" gives two entries.
                String[] tempdecadeid = decadeselected_id.split(",");
                String[] tempdecadename = decadeselected_name.split(",");
                String[] tempdecadeimage = decadeselected_image.split(",");

                for (int i = 0; i < tempdecadeid.length; i++) {

                    decadeID.add(tempdecadeid[i]);
                    decadeName.add(tempdecadename[i]);
                    decadeImages.add(tempdecadeimage[i]);

                }

                // The extra empty name and image are the sentinel that dynDecadeLayout's size-1
                // loop skips. decadeID gets no sentinel, so it stays the exact selection the
                // update click joins.
                decadeName.add("");
                decadeImages.add("");

                dynDecadeLayout();

            }
            // Genres are restored the same way as decades: split, aligned by index, given a
            // trailing sentinel, then rendered.
            if (!genreselected_id.equals("")) {

                genre_dynlayout.removeAllViews();
                genreID.clear();
                genreName.clear();
                genreImages.clear();

                String[] tempgenreid = genreselected_id.split(",");
                String[] tempgenrename = genreselected_name.split(",");
                String[] tempgenreimage = genreselected_image.split(",");

                for (int j = 0; j < tempgenreid.length; j++) {

                    genreID.add(tempgenreid[j]);
                    genreName.add(tempgenrename[j]);
                    genreImages.add(tempgenreimage[j]);

                }
                genreName.add("");
                genreImages.add("");

                dynGenreLayout();

            }

        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }


    /**
     * Clears the six decade and genre preference keys, then leaves through the superclass back
     * handling. Any exception is swallowed and the screen stays open.
     */
    private void onBack() {

        try {

            prefManager.setString("decadeEdit_id", "");
            prefManager.setString("decadeEdit_name", "");
            prefManager.setString("decadeEdit_image", "");

            prefManager.setString("genreEdit_id", "");
            prefManager.setString("genreEdit_name", "");
            prefManager.setString("genreEdit_image", "");

            // The superclass is called directly because this class overrides onBackPressed to do
            // nothing. AppCompatActivity's default then finishes the activity.
            super.onBackPressed();

        } catch (Exception e) {

        }

    }

    /**
     * The system back action is ignored. Only onBack, through the back layout, the 2000 ms timers
     * or a successful update, leaves this way.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Sends the edited profile to the server
     */
    public void UpdateProfile() {
        // Sends the edited profile. The static firstname, lastname and phone must already have
        // been set by the update click. Retries from the error dialogs reuse those values.
        customeProgressDialog.show();

        // Age is taken as raw field text at send time, so a retry picks up any later edit to the
        // field.
        String tempAge = age_edit_text.getText().toString();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // gender, city and state come from the gender layouts and spinner listeners. An empty
        // string fills one slot, and "android" is sent as the platform.
        Call<UpdateUserprofileResponse> call = apiInterface.updateUserProfile(new UpdateUserprofileRequest(user_id, company_id, firstname, lastname, gender, phone, "", tempAge, city, state, device_id, "android"));

        call.enqueue(new Callback<UpdateUserprofileResponse>() {
            @Override
            public void onResponse(Call<UpdateUserprofileResponse> call, Response<UpdateUserprofileResponse> response) {

                int statusCode = response.code();
                switch (statusCode) {
                    case 200:

                        UpdateUserprofileResponse updateResponse = response.body();


                        if (updateResponse != null) {

                            String status = updateResponse.getStatus();

                            try {

                                // On success the user is alerted, the preference keys are cleared,
                                // and onBack runs 2000 ms later. Any other status only dismisses
                                // the progress dialog, with no message.
                                if (status.equals("update_success")) {

                                    singleTonMethods.alert(getString(R.string.userProfileUpdated), true);
                                    prefManager.setString("decadeEdit_id", "");
                                    prefManager.setString("decadeEdit_name", "");
                                    prefManager.setString("decadeEdit_image", "");

                                    prefManager.setString("genreEdit_id", "");
                                    prefManager.setString("genreEdit_name", "");
                                    prefManager.setString("genreEdit_image", "");
                                    Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        public void run() {
                                            onBack();
                                        }
                                    }, 2000);

                                }

                            } catch (Exception e) {
                                Log.d("Exc", e.toString());
                            }

                        }

                        customeProgressDialog.dismiss();

                        break;

                    // A status code of 0 shows the network-error dialog. Tapping it resends with
                    // the same stored values.
                    case 0:
                        customeProgressDialog.dismiss();
                        dialogg = new Dialog(UserProfileActivity.this, android.R.style.Theme_Light);
                        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogg.setCancelable(false);
                        dialogg.setCanceledOnTouchOutside(false);
                        dialogg.setContentView(R.layout.connection_ui);
                        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView textview = (TextView) dialogg.findViewById(R.id.favoritetextview);
                        LinearLayout alertlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                        textview.setText(getString(R.string.networkerror));
                        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                        textview.setTypeface(typeface);
                        dialogg.show();
                        alertlayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogg.dismiss();
                                UpdateProfile();

                            }
                        });
                        break;

                    // Other HTTP codes show the server-error dialog, whose tap calls UpdateProfile
                    // again.
                    default:

                        customeProgressDialog.dismiss();
                        dialogg = new Dialog(UserProfileActivity.this, android.R.style.Theme_Light);
                        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogg.setCancelable(false);
                        dialogg.setCanceledOnTouchOutside(false);
                        dialogg.setContentView(R.layout.connection_ui);
                        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView textView = (TextView) dialogg.findViewById(R.id.favoritetextview);
                        LinearLayout alertLayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                        textView.setText(getString(R.string.serverError));
                        Typeface face = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                        textView.setTypeface(face);
                        dialogg.show();
                        alertLayout.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialogg.dismiss();
                                UpdateProfile();

                            }
                        });
                        break;
                }

            }

            @Override
            public void onFailure(Call<UpdateUserprofileResponse> call, Throwable t) {
                // On failure the dialog text comes from a new connectivity check, and tapping
                // resends the update.
                customeProgressDialog.dismiss();
                dialogg = new Dialog(UserProfileActivity.this, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView alert_login_status = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout alert_layout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);

                // get Internet status
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();

                if (isInternetPresent) {
                    alert_login_status.setText(getString(R.string.serverError));
                } else {
                    alert_login_status.setText(getString(R.string.networkerror));
                }

                Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                alert_login_status.setTypeface(typeface);
                dialogg.show();
                alert_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogg.dismiss();
                        UpdateProfile();
                    }
                });
            }
        });

    }

    /**
     * Enables the update button once the first name is filled and a field has changed
     */

    public void enableSubmitIfReady() {

        try {

            // The button needs at least two characters of first name. A single letter disables it,
            // although the update click itself accepts one.
            if (firstname_edit_text.getText().toString().length() > 1) {

                // Before the profile has loaded, first_name and the other baselines are null. The
                // comparison then throws, and the empty catch leaves the button as it was.
                Boolean isFirstName = !first_name.equals(firstname_edit_text.getText().toString().trim());
                Boolean isLastName = !last_name.equals(lastname_edit_text.getText().toString().trim());
                Boolean isPhoneNo = !phone_no.equals(phn_edit_text.getText().toString().trim());
                // Top side layout state

                Boolean isStateCHK = false;

                Boolean isAge = !age.equals(age_edit_text.getText().toString().trim());

                // Spinner texts are compared with stateT and cityT. With no saved state, stateT is
                // "Select State (Optional)", so leaving that entry selected counts as unchanged.
                String tempState = state_edit_text.getSelectedItem().toString();

                Boolean IsValid = !stateT.equals(tempState) || !cityT.equals(city_edit_text.getSelectedItem().toString());

                // This OR keeps isStateCHK true if the spinners differ from the baseline. Its
                // initial false adds nothing.
                isStateCHK = IsValid || isStateCHK;

                Boolean isGender = !genderStr.equals(gender);

                // isDisable only ever turns true here. Once any field differed, reverting it keeps
                // the button enabled; only a short first name disables it again.
                if (isFirstName || isLastName || isStateCHK || isAge || isPhoneNo || isGender) {
                    isDisable = true;
                }
                isReady = true;

            } else {
                isReady = false;
            }


            // The enabled state and text colour change together, so the colour shows whether a tap
            // does anything.
            if (isReady && isDisable) {
                update.setEnabled(true);
                update.setTextColor(getResources().getColor(R.color.white));

            } else {
                update.setEnabled(false);
                update.setTextColor(getResources().getColor(R.color.userprofile_updatecolor));
            }

        } catch (Exception e) {
        }


    }

    /*
    * This will rounded bitmap Image
    * */
    public Bitmap getCroppedBitmap(Bitmap bitmap) {
        // Returns a copy with pixels outside a centred circle left transparent. The radius is half
        // the width: a 200×300 bitmap gets a circle at (100,150) with radius 100.
        Bitmap o = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(o);

        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());

        paint.setAntiAlias(true);
        // The new bitmap is cleared to fully transparent, so everything outside the circle stays
        // transparent.
        c.drawARGB(0, 0, 0, 0);
        paint.setColor(0xff424242);
        c.drawCircle(bitmap.getWidth() / 2, bitmap.getHeight() / 2, bitmap.getWidth() / 2, paint);

        // SRC_IN keeps source pixels only where the circle was drawn, which masks the bitmap to
        // that circle.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        c.drawBitmap(bitmap, rect, rect, paint);

        return o;
    }

    /**
     * This will set city list based on State
     *
     * @param state
     */
    public void setCityListForState(String state) {

        // The placeholder state text selects the non_state array. Every branch then installs its
        // own adapter and reselects the current static city.
        if (state.equals("Select State (Optional)")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.non_state));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.equals("Alabama")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_alabama));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Alaska")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_alaska));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Arizona")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_arizona));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Arkansas")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_arkansas));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("California")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_california));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Colorado")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_colorado));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Connecticut")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_connecticut));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Delaware")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_delaware));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("District of Columbia")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_dc));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Florida")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_florida));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Georgia")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Georgia));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Hawaii")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_hawaii));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Idaho")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_idaho));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Illinois")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_illinois));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Indiana")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_indiana));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Iowa")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_iowa));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Kansas")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_kansas));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Kentucky")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_kentucky));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Louisiana")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_louisiana));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Maine")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_maine));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Maryland")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_maryland));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Massachusetts")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_massachusetts));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Michigan")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_michigan));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Minnesota")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_minnesota));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Mississippi")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_mississippi));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Missouri")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Missouri));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Montana")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Montana));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Nebraska")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Nebraska));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Nevada")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Nevada));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("New Hampshire")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_newhampshire));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("New Jersey")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_newjersey));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("New Mexico")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Newmexico));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("New York")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Newyork));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("North Carolina")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Northcarolina));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("North Dakota")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Northdakota));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Ohio")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Ohio));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Oklahoma")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Oklahoma));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Oregon")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Oregon));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Puerto Rico")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Puertorico));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Pennsylvania")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Pennsylvania));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Rhode Island")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Rhodeisland));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("South Carolina")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Southcarolina));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("South Dakota")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Southdakota));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Tennessee")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Tennessee));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Texas")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Texas));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Utah")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Utah));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Vermont")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Vermont));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Virginia")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Virginia));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Washington")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Washington));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("West Virginia")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Westvrginia));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Wisconsin")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Wisconsin));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            city_edit_text.setSelection(spinnerPosition);
        } else if (state.contentEquals("Wyoming")) {
            cityadapter = new ArrayAdapter<String>(UserProfileActivity.this,
                    R.layout.spinner_listitem_profile, getResources().getStringArray(
                    R.array.list_of_Wyoming));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int spinnerPosition = cityadapter.getPosition(city);
            // A state that matches no branch leaves the previous city adapter and selection in
            // place.
            city_edit_text.setSelection(spinnerPosition);
        }


    }

    /**
     * This class will add dashes to the phone number entered into the text field
     */
    public class MyTextWatcher implements TextWatcher {

        /**
         * Inserts dashes after the third and sixth digits as the user types. The flag guards
         * against re-entry, because setText inside afterTextChanged fires the watchers again.
         */
        private boolean isInAfterTextChanged;

        @Override
        public synchronized void afterTextChanged(Editable text) {
            if (!isInAfterTextChanged) {
                isInAfterTextChanged = true;
                String phoneNumberStr = phn_edit_text.getText().toString();

                int length = phoneNumberStr.length();

                char[] ch = phoneNumberStr.toCharArray();
                // At four characters a non-dash fourth character moves to the end behind a dash:
                // "5551" becomes "555-1". Text already ending in "555-" is left alone, so deleting
                // back works.
                if (ch.length == 4) {
                    if (ch[3] != '-') {
                        char dash = ch[3];
                        ch[3] = '-';
                        String tempStr = new String(ch) + dash;
                        ch = tempStr.toCharArray();
                    }
                }

                // At eight characters the same happens at index 7: "555-1234" becomes "555-123-4".
                // A full number then reaches the 12 characters the update click requires.
                if (ch.length == 8) {
                    if (ch[7] != '-') {
                        char dash = ch[7];
                        ch[7] = '-';
                        String tempStr = new String(ch) + dash;
                        ch = tempStr.toCharArray();
                    }
                }
                phoneNumberStr = new String(ch);
                // Replacing the text resets the cursor, so it is moved to the end. Pasted text
                // longer than these lengths is not reformatted.
                phn_edit_text.setText(phoneNumberStr);
                phn_edit_text.setSelection(phoneNumberStr.length());

                isInAfterTextChanged = false;
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Do nothing.
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Do nothing.
        }

    }

    /**
     * CROP_PIC is the request code performCrop passes to startActivityForResult.
     */
    final int CAMERA_CAPTURE = 1;
    final int PICK_FROM_GALLERY = 3;
    final int CROP_PIC = 2;

    boolean mchek = true, fcheck = true;

    /**
     * Invoke Upload
     */
    private class UploadFileToServer extends AsyncTask<Void, Integer, String> {
        /**
         * onPreExecute runs on the main thread before doInBackground, so the dialog is shown
         * before the upload thread starts.
         */
        @Override
        protected void onPreExecute() {
            customeProgressDialog.show();
            super.onPreExecute();
        }

        @Override
        protected void onProgressUpdate(Integer... progress) {
        }

        @Override
        protected String doInBackground(Void... params) {
            // doInBackground runs off the main thread and returns either the response body or an
            // error text for onPostExecute.
            return uploadFile();
        }

        private String uploadFile() {
            String responseString = null;

            try {
                String replaceURl = "https://museum.example/service/".replace("rest_api", "upload_image");

                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(replaceURl);

                // The entity reports bytes written through transferred, which is turned into a
                // percentage of totalSize.
                AndroidMultiPartEntity entity = new AndroidMultiPartEntity(
                        new AndroidMultiPartEntity.ProgressListener() {

                            @Override
                            public void transferred(long num) {
                                // For example, 512 bytes sent of a 2048-byte totalSize publishes
                                // 25. onProgressUpdate ignores the value.
                                publishProgress((int) ((num / (float) totalSize) * 100));
                            }
                        });

                File sourceFile = new File(filePath);

                // Adding file data to http body
                entity.addPart("image", new FileBody(sourceFile));

                // Extra parameters passed to the server
                entity.addPart("user_id", new StringBody(user_id));
                entity.addPart("company_id", new StringBody(company_id));

                // totalSize is set from the finished entity before execute, so progress is
                // computed against the real content length.
                totalSize = entity.getContentLength();
                httppost.setEntity(entity);

                // Making server call
                HttpResponse response = httpclient.execute(httppost);
                HttpEntity r_entity = response.getEntity();

                int statusCode = response.getStatusLine().getStatusCode();
                // A non-200 reply returns plain text, not JSON. onPostExecute then fails to parse
                // it and only logs the exception.
                if (statusCode == 200) {
                    // Server response
                    responseString = EntityUtils.toString(r_entity);
                } else {
                    responseString = "Error occurred! Http Status Code: "
                            + statusCode;
                }

            } catch (ClientProtocolException e) {
                // Protocol and I/O errors are returned as their toString text, which is also not
                // JSON.
                responseString = e.toString();
            } catch (IOException e) {
                responseString = e.toString();
            }

            return responseString;

        }

        @Override
        protected void onPostExecute(String result) {

            super.onPostExecute(result);

            if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                customeProgressDialog.dismiss();
            }

            try {

                // Parsing any non-JSON result throws into the catch, so errors here end with the
                // dialog dismissed and no alert.
                JSONObject jsonSizeObject = new JSONObject(result);

                String status = jsonSizeObject.getString("status");
                // This comparison is case-sensitive, unlike the Retrofit upload path, which
                // lowercases the status.
                if (!status.equals("upload_success")) {
                    singleTonMethods.alert(getString(R.string.errorImageUpdate), true);
                } else {
                    Bitmap roundedBitmap = getRoundedShape(thePic);

                    profileimage.setImageBitmap(roundedBitmap);
                }

            } catch (Exception e) {
                Log.d("Exc", e.toString());
            }
        }

    }

    /**
     * totalSize is the upload's content length for progress. filePath is written by persistImage
     * and read by both upload paths. temp collects the IDs joined by appendCampID.
     */
    long totalSize = 0;
    String filePath;
    String temp = "";

    /**
     * Appends the absolute value of s to the comma-joined temp string unless it is already
     * present, and returns the whole string.
     */
    String appendCampID(int s) {
        if (s < 0) {
            // Negation overflows for Integer.MIN_VALUE, so -2147483648 stays negative and is
            // appended with its sign.
            s = s * (-1);
        }

        if (temp.equals("")) {
            temp = temp + s;
        } else {
            // The check is a substring test, so with temp "12" the value 2 counts as present and
            // is not appended, while 3 gives "12,3".
            if (!temp.contains(s + "")) {
                temp = temp + "," + s;
            }

        }
        return temp;
    }

    /**
     * Scanning state is only a flag here: it is set on resume and cleared by stopScan on pause.
     */
    private void startScan() {
        try {
            mIsScanning = true;
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }

    private void stopScan() {
        try {
            mIsScanning = false;
        } catch (Exception e) {
            Log.d("Exc", e.toString());
        }
    }


    /**
     * onPause marks the activity as in the background and clears the scanning flag, the reverse of
     * onResume.
     */
    @Override
    protected void onPause() {
        super.onPause();
        stopScan();
        isInBackground = true;
    }

    /**
     * Draws the source into a circle whose diameter is the shorter side, on a transparent square
     * canvas 5 px larger than that side.
     */
    public Bitmap getRoundedShape(Bitmap scaleBitmapImage) {
        Paint mPaint = new Paint();
        Bitmap targetBitmap;
        if (scaleBitmapImage.getWidth() > scaleBitmapImage.getHeight()) {
            // This RGB_565 bitmap only supplies the square size. It is never drawn and not
            // returned.
            targetBitmap = Bitmap.createBitmap(scaleBitmapImage.getHeight(), scaleBitmapImage.getHeight(), Bitmap.Config.RGB_565);

        } else {
            targetBitmap = Bitmap.createBitmap(scaleBitmapImage.getWidth(), scaleBitmapImage.getWidth(), Bitmap.Config.RGB_565);
        }

        float conWid;
        if (scaleBitmapImage.getWidth() > scaleBitmapImage.getHeight()) {
            conWid = targetBitmap.getHeight() / 2;

        } else {
            conWid = targetBitmap.getWidth() / 2;

        }

        // The 5 px padding leaves room around the circle, since the radius comes from the unpadded
        // side.
        int width = targetBitmap.getWidth() + 5;
        int height = targetBitmap.getHeight() + 5;

        Bitmap inputBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);

        // The shader is not scaled, so the circle shows the source pixels at the same coordinates.
        // CLAMP repeats edge pixels wherever the circle reaches beyond the source.
        BitmapShader shader = new BitmapShader(scaleBitmapImage, Shader.TileMode.CLAMP,
                Shader.TileMode.CLAMP);

        mPaint.setAntiAlias(true);
        mPaint.setShader(shader);
        Canvas canvas = new Canvas(inputBitmap);

        // For a 400×300 source: side 300, radius 150, canvas 305×305, centre (152,152) after
        // integer division.
        canvas.drawCircle(width / 2, height / 2, conWid, mPaint);

        mPaint.setShader(null);

        return inputBitmap;

    }
    /**
     * Asks any app handling the standard crop action for a 256×256 square crop returned as data,
     * under request code CROP_PIC. When no app handles it, the catch shows an alert.
     */
    private void performCrop(Uri picUri) {
        try {
            //call the standard crop action intent (the user device may not support it)
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            //indicate image type and Uri
            cropIntent.setDataAndType(picUri, "image/*");
            //set crop properties
            cropIntent.putExtra("crop", "true");
            //indicate aspect of desired crop
            cropIntent.putExtra("aspectX", 1);
            // An aspect of 1 by 1 asks the crop app for a square selection, matching selectImage's
            // 1:1 setting.
            cropIntent.putExtra("aspectY", 1);
            //indicate output X and Y
            cropIntent.putExtra("outputX", 256);
            // Output size and return-data ask for the cropped bitmap itself in the result extras,
            // not a saved file.
            cropIntent.putExtra("outputY", 256);
            //retrieve data on return
            cropIntent.putExtra("return-data", true);
            //start the activity - we handle returning in onActivityResult
            startActivityForResult(cropIntent, CROP_PIC);
        }
        //respond to users whose devices do not support the crop action
        catch (ActivityNotFoundException anfe) {
            //display an error message
            singleTonMethods.alert(getString(R.string.doesNotSupportCrop), true);
        }
    }

}
