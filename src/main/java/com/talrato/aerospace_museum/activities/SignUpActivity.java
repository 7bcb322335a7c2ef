/*
 * Runs the sign-up screen: it collects a name, email, optional mobile number, age, gender, state
 * and city, checks them, and posts them to the sign-up endpoint through Retrofit. On launch a
 * stored "begin_key" flag picks one of two modes, a first-run "DONE" screen with skip or a regular
 * "Sign Up" screen with a link to login, and the mode is stored in subscribe. The submit path runs
 * onClick, then signupProcess, then normalSignup. normalSignup maps the server status to
 * preference writes, an alert, and a delayed return to the previous screen. A "user exist" status
 * opens a dialog whose Connect button calls updateAccount, which reuses the values gathered for
 * the sign-up.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.pojo.request.NormalSignUpRequest;
import com.talrato.aerospace_museum.models.pojo.request.UpdateUserRequest;
import com.talrato.aerospace_museum.models.pojo.response.NormalSignupResponse;
import com.talrato.aerospace_museum.models.pojo.response.UpdateUserResponse;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Activity that owns every form widget and also handles the sign-up button click. The click, the
 * spinner listeners and the Retrofit callbacks all read and write the same String fields, so those
 * fields carry form state between the steps.
 */
public class SignUpActivity extends Activity implements View.OnClickListener {

    EditText username_edittext, email_edittext, mobileno_edittext, age_edittext;
    RelativeLayout goto_login_textview;
    TextView login, skip_txt, login_textview, info_textview, already;
    LinearLayout male_layout, female_layout;
    Button Signup_button;
    CustomProgressDialog customeProgressDialog;
    /**
     * Form values shared between the listeners and the network calls. gender stays "" until a
     * gender layout is tapped, city and state come from the spinners, age is set in onClick, and
     * Account_user_id is only filled when the server answers "user exist". subscribe is set once
     * in onCreate to "Yes" or "No".
     */
    String gender = "", subscribe, Account_user_id = "", age = "",
            city = "", state = "";

    SingleTonMethods singleTonMethods;
    Boolean isInternetPresent = false;
    PrefManager prefManager;
    ConnectionDetector cd;
    /**
     * entered_mobilenumber holds the formatted number captured at submit time, and reg_id holds
     * the device registration id read in onCreate. normalSignup and updateAccount both send these
     * two values.
     */
    String entered_mobilenumber = "", reg_id = "";
    /**
     * Copy of the preference flag taken in onCreate. normalSignup reads this field and not the
     * preference itself, so it decides whether the real user id is stored or a single-space
     * placeholder.
     */
    Boolean isSkipped = false;
    Context mContext = this;
    Dialog dialogg;
    ImageView female_img, male_img;
    TextView femaletxt, maletxt;

    Spinner city_edit_text, state_edit_text;
    ArrayAdapter<String> stateadapter, cityadapter;

    String pendingValue;
    boolean mchek = true, fcheck = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.signup_activity);
        overridePendingTransition(0, 0);
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);

        // Decides the screen mode below. Only the exact value "begin" selects the first-run
        // layout.
        String begin_key = prefManager.getString("begin_key");

        customeProgressDialog = new CustomProgressDialog(this);
        username_edittext = (EditText) findViewById(R.id.username_edittext);
        email_edittext = (EditText) findViewById(R.id.email_edittext);
        mobileno_edittext = (EditText) findViewById(R.id.mobileno_edittext);
        goto_login_textview = (RelativeLayout) findViewById(R.id.goto_login_textview);
        age_edittext = (EditText) findViewById(R.id.age_edittext);
        Signup_button = (Button) findViewById(R.id.signup_button);
        state_edit_text = (Spinner) findViewById(R.id.state_edit_text);
        city_edit_text = (Spinner) findViewById(R.id.city_edit_text);
        info_textview = (TextView) findViewById(R.id.info_textview);
        login = (TextView) findViewById(R.id.login);
        skip_txt = (TextView) findViewById(R.id.skip_txt);
        login_textview = (TextView) findViewById(R.id.login_textview);
        male_layout = (LinearLayout) findViewById(R.id.male_layout);
        female_layout = (LinearLayout) findViewById(R.id.female_layout);
        female_img = (ImageView) findViewById(R.id.female_img);
        male_img = (ImageView) findViewById(R.id.male_img);
        femaletxt = (TextView) findViewById(R.id.femaletxt);
        maletxt = (TextView) findViewById(R.id.maletxt);

        // Read once here and sent unchanged with both the sign-up and the account-update requests.
        reg_id = prefManager.getDeviceRegId();

        Typeface LightPopins = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        username_edittext.setTypeface(LightPopins);
        email_edittext.setTypeface(LightPopins);
        mobileno_edittext.setTypeface(LightPopins);
        age_edittext.setTypeface(LightPopins);
        Signup_button.setTypeface(LightPopins);
        info_textview.setTypeface(LightPopins);
        skip_txt.setTypeface(LightPopins, Typeface.BOLD);
        login_textview.setTypeface(LightPopins, Typeface.BOLD);
        login.setTypeface(LightPopins, Typeface.BOLD);
        maletxt.setTypeface(LightPopins);
        femaletxt.setTypeface(LightPopins);

        // First-run mode shows the info text and the skip link and hides the login link. The
        // regular mode does the reverse. Besides the alert text shown on success, subscribe is
        // what normalSignup uses to tell the two modes apart.
        if (begin_key.equals("begin")) {

            Signup_button.setText("DONE");
            info_textview.setVisibility(View.VISIBLE);
            skip_txt.setVisibility(View.VISIBLE);
            goto_login_textview.setVisibility(View.GONE);
            subscribe = "Yes";
            // Overwrites the flag at once, so the first-run layout appears only on the first
            // creation that sees "begin". Any later creation of this screen shows the regular
            // sign-up layout.
            prefManager.setString("begin_key", "begin_done");

        } else {

            Signup_button.setText("Sign Up");
            skip_txt.setVisibility(View.GONE);
            info_textview.setVisibility(View.GONE);
            goto_login_textview.setVisibility(View.VISIBLE);
            // Regular mode. normalSignup then shows the registration-success message instead of
            // the subscribe-success message.
            subscribe = "No";

        }

        male_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Records the choice and restyles both layouts as a pair: the tapped one gets the
                // active background and white text, and the other is reset. Tapping again only
                // repeats the same assignments.
                gender = "male";
                male_img.setImageDrawable(getResources().getDrawable(R.drawable.signup_male_inactive));
                female_img.setImageDrawable(getResources().getDrawable(R.drawable.signup_femaleactive));
                male_layout.setBackground(getResources().getDrawable(R.drawable.signup_male_active_bg));
                female_layout.setBackground(getResources().getDrawable(R.drawable.signup_female_bg));
                femaletxt.setTextColor(getResources().getColor(R.color.black));
                maletxt.setTextColor(getResources().getColor(R.color.white));

            }
        });


        female_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the male handler. gender is the only state it changes, and
                // normalSignup and updateAccount send that value.
                gender = "female";
                male_img.setImageDrawable(getResources().getDrawable(R.drawable.signup_male_active));
                female_img.setImageDrawable(getResources().getDrawable(R.drawable.signupfemale_inactive));
                male_layout.setBackground(getResources().getDrawable(R.drawable.signup_male_bg));
                female_layout.setBackground(getResources().getDrawable(R.drawable.signup_female_active_bg));
                femaletxt.setTextColor(getResources().getColor(R.color.white));
                maletxt.setTextColor(getResources().getColor(R.color.black));
            }
        });


        username_edittext.setOnFocusChangeListener(new View.OnFocusChangeListener() {

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Each time the name field gains focus, the soft keyboard is asked to hide, using
                // the field's own window token.
                if (hasFocus) {
                    // hide virtual keyboard
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(username_edittext.getWindowToken(), 0);
                }
            }

        });


        // The state spinner lists the entries of the list_of_states array. The first selection
        // event passes its entry into setCityListForState, so a city list is in place from the
        // start.
        stateadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem,getResources().getStringArray(R.array.list_of_states));
        state_edit_text.setAdapter(stateadapter);
        stateadapter.setDropDownViewResource(R.layout.list_item);

        // Read once per creation. updateAccount checks the preference directly instead of this
        // field.
        isSkipped = prefManager.isSkipped();

        state_edit_text.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The cast requires the spinner_listitem layout to be a TextView. The font is
                // loaded again from assets on every selection.
                Typeface LightPopins = Typeface.createFromAsset(SignUpActivity.this.getAssets(), "fonts/PoppinsRegular.ttf");
                ((TextView) view).setTypeface(LightPopins);
                String name = ((TextView) view).getText().toString();
                state = name;

                // The selected text is the display name, and setCityListForState matches it
                // against exact state names. Renaming an entry in list_of_states without changing
                // the matching branch leaves the city list unchanged.
                setCityListForState(state);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        city_edit_text.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Typeface LightPopins = Typeface.createFromAsset(SignUpActivity.this.getAssets(), "fonts/PoppinsRegular.ttf");
                ((TextView) view).setTypeface(LightPopins);
                String name = ((TextView) view).getText().toString();
                // Stores the display text, placeholder entries included. normalSignup blanks only
                // the exact text "Select City (Optional)" before sending.
                city = name;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        goto_login_textview.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // onBack runs the platform back behaviour that the overridden onBackPressed
                // blocks, and then finish closes this activity.
                onBack();
                finish();
            }
        });


        skip_txt.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                onBack();
                finish();

            }
        });

        // Formats the mobile number as it is typed, and the submit check depends on that format.
        mobileno_edittext.addTextChangedListener(new MyTextWatcher());

        username_edittext.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2,
                                      int arg3) {

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
                                          int arg3) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // Any text that starts with a space empties the whole field. Typing " " first
                // gives an empty field, and so does putting a space in front of "Ann". The
                // setText("") fires the watcher again, but an empty string doesn't start with a
                // space, so it stops there.
                if (username_edittext.getText().toString().startsWith(" ")) {
                    username_edittext.setText("");
                }
            }
        });
        // Signup_button is the only view wired to the activity's own onClick.
        Signup_button.setOnClickListener(this);

    }

    /**
     * Checks run in a fixed order and stop at the first failure, each showing its own alert: name
     * present, then email present, then email format, then mobile length, then age range. Only
     * when all pass does signupProcess start the network work.
     */
    @Override
    public void onClick(View v) {
        if (v == Signup_button) {
            if (username_edittext.getText().toString() == null || username_edittext.getText().toString().equals("")) {

                singleTonMethods.alert(getString(R.string.enterName), true);

            } else if (email_edittext.getText().toString() == null || email_edittext.getText().toString().equals("")) {
                singleTonMethods.alert(getString(R.string.enterEmail), true);
            } else {

                String eregex = ".+@.+\\.[a-z]+";
                Pattern p = Pattern.compile(eregex);
                Matcher m = p.matcher(email_edittext.getText().toString());

                if (m.matches()) {

                    int charCount = mobileno_edittext.getText().toString().length();

                    // 12 is the length of the formatted number xxx-xxx-xxxx, 10 digits plus the
                    // two dashes MyTextWatcher inserts. An empty field is allowed because the
                    // number is optional. Any other length, such as the 11 characters of
                    // "555-123-456", is rejected.
                    if (charCount != 12 && charCount != 0) {
                        singleTonMethods.alert(getString(R.string.validMobile), true);
                    } else {


                        try {
                            entered_mobilenumber = mobileno_edittext.getText().toString();
                        } catch (Exception e) {
                            entered_mobilenumber = "";
                        }

                        int iAge = 0;

                        try {

                            // If parsing fails, because the field is empty or holds non-numeric
                            // text, age becomes "" and iAge stays 0. The range check below is then
                            // skipped, so the request goes out without an age.
                            iAge = Integer.parseInt(age_edittext.getText().toString());
                            age = age_edittext.getText().toString();

                        } catch (Exception e) {
                            age = "";
                        }

                        // Inclusive bounds, so 18 and 100 pass. For example, an entry of "17"
                        // parses to 17, leaves age as "17", fails the range and shows the validAge
                        // alert.
                        Boolean isAgeInRange = iAge >= 18 && iAge <= 100;

                        // age is optional; only an entered age outside 18..100 blocks the sign up
                        if (!age.equals("") && !isAgeInRange) {
                            singleTonMethods.alert(getString(R.string.validAge), true);

                        } else {
                            // The network request is only attempted after every field check above
                            // has passed.
                            signupProcess();
                        }

                    }

                } else {

                    singleTonMethods.alert(getString(R.string.enterValidEmail), true);

                }
            }
        }

    }

    /**
     * Empty on purpose in effect: the hardware back button does nothing on this screen. Leaving
     * goes through onBack, which calls the superclass directly.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Bypasses the empty override by calling the superclass back handling. The login link, the
     * skip link and the delayed runnables in the response handlers all leave the screen this way.
     * Any exception thrown there is logged and not rethrown.
     */
    public void onBack() {

        try {
            super.onBackPressed();
        } catch (Exception e) {
            Log.e("TAG", "onBack: ", e);
        }
    }

    /**
     * Inserts dashes into the mobile field after the third and sixth digit as the user types. It
     * acts only when the text length is exactly 4 or 8.
     */
    public class MyTextWatcher implements TextWatcher {

        /**
         * Re-entry guard. setText inside afterTextChanged fires this watcher again, and the flag
         * makes that nested call do nothing.
         */
        private boolean isInAfterTextChanged = false;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public synchronized void afterTextChanged(Editable s) {

            if (!isInAfterTextChanged) {
                isInAfterTextChanged = true;

                int len = mobileno_edittext.getText().toString().length();

                // This test holds for any length, so the rewrite runs on every outer call.
                if (len > -1) {

                    char[] input = mobileno_edittext.getText().toString().toCharArray();

                    int size = input.length;

                    // insert dashes after the 3rd and 6th digit (xxx-xxx-xxxx)
                    if (size == 4) {
                        // Typing "5551" gives size 4 with '1' at index 3. That '1' becomes '-' and
                        // is appended again, producing "555-1". When a deletion leaves "555-",
                        // index 3 is already '-' and the text is kept as it is.
                        if (input[3] != '-') {
                            char n = input[3];
                            input[3] = '-';

                            String input1 = new String(input) + n;
                            input = input1.toCharArray();

                        }

                    }

                    // Same step for the second dash. With "555-1234" at size 8, the '4' at index 7
                    // is replaced by '-' and re-appended, giving "555-123-4". Continuing to
                    // "555-123-4567" reaches the 12 characters that onClick accepts.
                    if (size == 8) {
                        if (input[7] != '-') {
                            char n = input[7];
                            input[7] = '-';
                            String input1 = new String(input) + n;
                            input = input1.toCharArray();

                        }
                    }
                    String input2 = new String(input);
                    // Written back even when nothing changed. This nested change is swallowed by
                    // the flag, which is still true at this point.
                    mobileno_edittext.setText(input2);
                    // Keeps the caret after the last character, since the rewrite would otherwise
                    // move it. As a result, edits made in the middle of the number send the cursor
                    // to the end.
                    mobileno_edittext.setSelection(input2.length());

                }

                // Cleared only after the nested setText call has returned, so the next keystroke
                // is formatted again.
                isInAfterTextChanged = false;
            }
        }
    }

    /**
     * Sends the sign-up request and handles the reply asynchronously. It relies on onClick having
     * set entered_mobilenumber and age, and on the listeners having set gender, city and state. A
     * "user exist" reply stores the id that updateAccount later needs.
     */
    public void normalSignup() {

        // Shown before the call. Every response path below dismisses it if it is still showing,
        // and the "user exist" path dismisses it early so the dialog can appear.
        customeProgressDialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        String name = username_edittext.getText().toString().trim();
        String email = email_edittext.getText().toString().trim();

        // Placeholder entries are blanked here in the shared fields themselves. updateAccount
        // later sends these same fields, so it also gets the blanks.
        if (city.equals("Select City (Optional)")) {
            city = "";
        }
        if (state.equals("Select State (Optional)")) {
            state = "";
        }

        // The order of the constructor arguments has to match what NormalSignUpRequest expects:
        // name, email, mobile, age, gender, registration id, city, state. Name and email are
        // trimmed, and the other values are sent as stored.
        Call<NormalSignupResponse> normalSignupResponseCall = apiInterface.normalSignUp(new NormalSignUpRequest(
                name, email, entered_mobilenumber, age, gender, reg_id, city, state));

        normalSignupResponseCall.enqueue(new Callback<NormalSignupResponse>() {
            @Override
            public void onResponse(Call<NormalSignupResponse> call, Response<NormalSignupResponse> response) {

                // Only HTTP 200 is parsed. A null body shows no message and just dismisses the
                // progress dialog after this block.
                if (response.code() == 200) {

                    NormalSignupResponse normalSignupResponse = response.body();
                    if (normalSignupResponse != null) {
                        // Lower-cased so the comparisons below work whatever case the server uses.
                        // Every literal compared below is lowercase for the same reason.
                        String status = normalSignupResponse.getStatus().toLowerCase();

                        if (status.equals("success")) {

                            String user_id = normalSignupResponse.getUser_id();

                            // The "Yes" and "No" branches store exactly the same preferences and
                            // reset the form the same way. They differ only in the alert text,
                            // subscribe-success versus registration-success.
                            if (subscribe.equals("Yes")) {

                                // When the skipped preference was set at creation, the returned
                                // user id is stored and marked as a normal sign-up. Otherwise the
                                // id and type are stored as a single space and the sign-up flag is
                                // false.
                                if (isSkipped) {

                                    prefManager.setUserId(user_id);
                                    prefManager.setRegType("normal");
                                    prefManager.setSignUp(true);

                                } else {
                                    prefManager.setUserId(" ");
                                    prefManager.setRegType(" ");
                                    prefManager.setSignUp(false);
                                }

                                singleTonMethods.alert(getString(R.string.subscribeSuccess), true);
                                // The 2000 ms delay gives the user time to read the alert before
                                // onBack leaves the screen. The form is cleared right away, before
                                // the delay ends.
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        onBack();

                                    }
                                }, 2000);

                                // Clears each text field and resets its hint. The gender selection
                                // and the city spinner are not reset here.
                                username_edittext.setText("");
                                username_edittext.setHint("Name");
                                email_edittext.setText("");
                                email_edittext.setHint("Email");
                                mobileno_edittext.setText("");
                                mobileno_edittext.setHint("Mobile Number (Optional)");
                                age_edittext.setText("");
                                age_edittext.setHint("Age (Optional)");
                                // Position 0 of the state spinner triggers setCityListForState
                                // with that entry again, which rebuilds the city list.
                                state_edit_text.setSelection(0);

                            } else {

                                if (isSkipped) {

                                    prefManager.setUserId(user_id);
                                    prefManager.setRegType("normal");
                                    prefManager.setSignUp(true);

                                } else {

                                    prefManager.setUserId(" ");
                                    prefManager.setRegType(" ");
                                    prefManager.setSignUp(false);

                                }

                                singleTonMethods.alert(getString(R.string.registrationSuccess), true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {

                                        onBack();

                                    }
                                }, 2000);

                                username_edittext.setText("");
                                username_edittext.setHint("Name");
                                email_edittext.setText("");
                                email_edittext.setHint("Email");
                                mobileno_edittext.setText("");
                                mobileno_edittext.setHint("Mobile Number (Optional)");
                                age_edittext.setText("");
                                age_edittext.setHint("Age (Optional)");
                                state_edit_text.setSelection(0);

                            }

                        } else if (status.equals("already subscribed")) {

                            // Same preference rule as the success path, with the
                            // already-subscribed alert. The form is left filled because the screen
                            // is about to close.
                            String user_id = normalSignupResponse.getUser_id();

                            if (isSkipped) {

                                prefManager.setUserId(user_id);
                                prefManager.setRegType("normal");
                                prefManager.setSignUp(true);

                            } else {
                                prefManager.setUserId(" ");
                                prefManager.setRegType(" ");
                                prefManager.setSignUp(false);

                            }

                            singleTonMethods.alert(getString(R.string.alreadySubscribed), true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    onBack();

                                }
                            }, 2000);

                        } else if (status.equals("subscribed_success")) {

                            // Handled like "already subscribed", except for the alert text.
                            String user_id = normalSignupResponse.getUser_id();

                            if (isSkipped) {

                                prefManager.setUserId(user_id);
                                prefManager.setRegType("normal");
                                prefManager.setSignUp(true);

                            } else {
                                prefManager.setUserId(" ");
                                prefManager.setRegType(" ");
                                prefManager.setSignUp(false);

                            }
                            singleTonMethods.alert(getString(R.string.alreadyRegisteredSubscribed), true);
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    onBack();

                                }
                            }, 2000);
                        } else if (status.equals("user active")) {

                            // The account already exists and is active. No preferences are
                            // written, and the user is asked to log in while the text fields are
                            // cleared before the delayed return.
                            singleTonMethods.alert(getString(R.string.alreadyRegisteredPlzLogin), true);
                            username_edittext.setText("");
                            username_edittext.setHint("Name");
                            email_edittext.setText("");
                            email_edittext.setHint("Email");
                            mobileno_edittext.setText("");
                            mobileno_edittext.setHint("Mobile Number (Optional)");

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    onBack();

                                }
                            }, 2000);

                        } else if (status.equals("user pending")) {
                            // Same handling as "user active", but with the set-password message.
                            singleTonMethods.alert(getString(R.string.alreadyRegisteredSetPwd), true);
                            username_edittext.setText("");
                            username_edittext.setHint("Name");
                            email_edittext.setText("");
                            email_edittext.setHint("Email");
                            mobileno_edittext.setText("");
                            mobileno_edittext.setHint("Mobile Number (Optional)");

                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {

                                    onBack();

                                }
                            }, 2000);

                        } else if (status.equals("user exist")) {

                            // Saved in a field because the Connect click runs later in a separate
                            // listener. updateAccount reads this field to pick the account to
                            // update.
                            Account_user_id = normalSignupResponse.getUser_id();

                            // Dismissed here and not only at the end, so the spinner isn't left
                            // over the confirmation dialog. The later isShowing check then skips
                            // it.
                            customeProgressDialog.dismiss();

                            dialogg = new Dialog(SignUpActivity.this);
                            dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Back closes the dialog, but touches outside do not. Either way the
                            // user stays on the sign-up form.
                            dialogg.setCancelable(true);
                            dialogg.setCanceledOnTouchOutside(false);
                            dialogg.setContentView(R.layout.logout_dialog);
                            TextView confirm_text = (TextView) dialogg.findViewById(R.id.confirm_text);
                            Button yesbutton = (Button) dialogg.findViewById(R.id.yesbutton);
                            Button nobutton = (Button) dialogg.findViewById(R.id.nobutton);

                            // The prompt includes the app_name string, and yesbutton is relabelled
                            // "Connect" for this use of the shared logout layout.
                            confirm_text.setText("You have already registered with " + getResources().getString(R.string.app_name) +
                                    ", Do you want to connect with that account ?");

                            yesbutton.setText("Connect");

                            Typeface regular = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

                            confirm_text.setTypeface(regular);
                            yesbutton.setTypeface(regular);
                            nobutton.setTypeface(regular);

                            dialogg.show();

                            //Clicking Connect
                            yesbutton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialogg.dismiss();
                                    // The dialog is closed first, then the update request starts
                                    // with its own progress dialog.
                                    updateAccount();
                                }
                            });

                            //Clicking Cancel
                            nobutton.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {

                                    dialogg.dismiss();

                                }
                            });

                        } else {

                            // Any status not listed above, including a status that differs only by
                            // spaces or wording, ends here with the generic sign-up-failed alert.
                            singleTonMethods.alert(getString(R.string.signupFailed), true);

                        }
                    }

                    // Runs after every parsed-status branch, so the progress dialog is dismissed
                    // unless the "user exist" path already did it.
                    if (customeProgressDialog.isShowing()) {
                        customeProgressDialog.dismiss();
                    }

                } else {

                    // Any non-200 code reaches this branch. A code of 0 is reported as no
                    // internet, and every other code, for example 500, as a server error.
                    if (response.code() == 0) {

                        if (customeProgressDialog.isShowing()) {
                            customeProgressDialog.dismiss();
                        }
                        singleTonMethods.alert(getString(R.string.noInternetConnection), true);

                    } else {

                        if (customeProgressDialog.isShowing()) {
                            customeProgressDialog.dismiss();
                        }
                        singleTonMethods.alert(getString(R.string.serverError), true);
                    }
                }
            }

            @Override
            public void onFailure(Call<NormalSignupResponse> call, Throwable t) {

                // Transport failures, including those during request conversion, are logged and
                // reported with the same server-error alert as non-200 replies.
                Log.d("Exc", t.toString());

                if (customeProgressDialog.isShowing()) {
                    customeProgressDialog.dismiss();
                }

                singleTonMethods.alert(getString(R.string.serverError), true);

            }
        });

    }

    /**
     * Links the form data to the existing account whose id normalSignup stored in Account_user_id.
     * It therefore only makes sense after a "user exist" reply. The same shared fields are sent,
     * already blanked of placeholders.
     */
    public void updateAccount() {

        customeProgressDialog.show();

        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);

        // Sends "normal" as the type and empty strings in two positions of UpdateUserRequest. Name
        // and email are not part of this request.
        Call<UpdateUserResponse> updateUserResponseCall = apiInterface.updateUserAccount(new UpdateUserRequest(Account_user_id, "normal",
                age, gender, reg_id, entered_mobilenumber, "", "", city, state));

        updateUserResponseCall.enqueue(new Callback<UpdateUserResponse>() {
            @Override
            public void onResponse(Call<UpdateUserResponse> call, Response<UpdateUserResponse> response) {

                if (response.code() == 200) {

                    UpdateUserResponse updateUserResponse = response.body();

                    if (updateUserResponse != null) {
                        String status = updateUserResponse.getStatus().toLowerCase();

                        // Only "update success" is acted on. Any other 200 status, or a null body,
                        // just dismisses the progress dialog without an alert.
                        if (status.equals("update success")) {

                            String user_id = updateUserResponse.getUser_id();

                            prefManager.setUserId(user_id);

                            // The returned id is stored whatever the skip state is. "isSignUp" is
                            // set through the generic boolean setter, and only when the skip
                            // preference is set.
                            if (prefManager.isSkipped()) {
                                prefManager.setBoolean("isSignUp", true);
                                isSkipped = true;

                                onBack();

                            } else {

                                // Both branches mark the field as skipped and leave the screen at
                                // once, with no delay or alert. The progress dialog is dismissed
                                // after onBack has been called.
                                isSkipped = true;
                                onBack();

                            }

                        }
                    }
                    // Runs after the success handling as well, so it dismisses the dialog even
                    // when onBack has already been asked to leave.
                    if (customeProgressDialog.isShowing()) {
                        customeProgressDialog.dismiss();
                    }

                } else {

                    // Same status handling as in normalSignup: 0 means no connection, and any
                    // other non-200 code is a server error.
                    if (response.code() == 0) {

                        if (customeProgressDialog.isShowing()) {
                            customeProgressDialog.dismiss();
                        }
                        singleTonMethods.alert(getString(R.string.noInternetConnection), true);

                    } else {

                        if (customeProgressDialog.isShowing()) {
                            customeProgressDialog.dismiss();
                        }
                        singleTonMethods.alert(getString(R.string.serverError), true);
                    }
                }
            }

            @Override
            public void onFailure(Call<UpdateUserResponse> call, Throwable t) {

                if (customeProgressDialog.isShowing()) {
                    customeProgressDialog.dismiss();
                }

                singleTonMethods.alert(getString(R.string.serverError), true);


            }
        });

    }


    /**
     * Checks connectivity before any request is built. When ConnectionDetector reports no
     * connection, the progress dialog is never shown and only the alert appears.
     */
    public void signupProcess() {

        cd = new ConnectionDetector(getApplicationContext());
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            normalSignup();
        } else {

            singleTonMethods.alert(getString(R.string.noInternetConnection), true);

        }
    }

    /**
     * Adds nothing to the superclass behaviour.
     */
    @Override
    protected void onResume() {
        super.onResume();
    }


    /**
     * Loads the city spinner with the string array that matches the chosen state name, installs
     * the new adapter, and tries to reselect the current city. Each branch builds a fresh adapter
     * with the same item and drop-down layouts. A name that matches no branch leaves the previous
     * city list in place.
     */
    public void setCityListForState(String state) {

        // The state placeholder gets the non_state array, so the city spinner still has entries
        // before a real state is chosen.
        if (state.equals("Select State (Optional)")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.non_state));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);

            // getPosition looks up the last city by exact text in the new list, so a city is kept
            // across a state change only if that same string appears in the new state's array. The
            // city listener then records whatever entry ends up selected.
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.equals("Alabama")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_alabama));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);

            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Alaska")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_alaska));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Arizona")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_arizona));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Arkansas")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_arkansas));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("California")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_california));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Colorado")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_colorado));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Connecticut")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_connecticut));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Delaware")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_delaware));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("District of Columbia")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_dc));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Florida")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_florida));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Georgia")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Georgia));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Hawaii")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_hawaii));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Idaho")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_idaho));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Illinois")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_illinois));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Indiana")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_indiana));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Iowa")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_iowa));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Kansas")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_kansas));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Kentucky")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_kentucky));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Louisiana")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_louisiana));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Maine")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_maine));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Maryland")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_maryland));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Massachusetts")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_massachusetts));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Michigan")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_michigan));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Minnesota")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_minnesota));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Mississippi")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_mississippi));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Missouri")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Missouri));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Montana")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Montana));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Nebraska")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Nebraska));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Nevada")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Nevada));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("New Hampshire")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_newhampshire));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("New Jersey")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_newjersey));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("New Mexico")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Newmexico));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("New York")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Newyork));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("North Carolina")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Northcarolina));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("North Dakota")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Northdakota));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Ohio")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Ohio));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Oklahoma")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Oklahoma));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Oregon")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Oregon));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Puerto Rico")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Puertorico));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Pennsylvania")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Pennsylvania));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Rhode Island")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Rhodeisland));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("South Carolina")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Southcarolina));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("South Dakota")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Southdakota));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Tennessee")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Tennessee));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Texas")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Texas));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Utah")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Utah));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Vermont")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Vermont));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Virginia")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Virginia));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Washington")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Washington));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("West Virginia")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Westvrginia));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        } else if (state.contentEquals("Wisconsin")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Wisconsin));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);

        } else if (state.contentEquals("Wyoming")) {
            cityadapter = new ArrayAdapter<String>(mContext, R.layout.spinner_listitem, getResources().getStringArray(R.array.list_of_Wyoming));
            cityadapter.setDropDownViewResource(R.layout.list_item);
            city_edit_text.setAdapter(cityadapter);
            int city_state = cityadapter.getPosition(city);
            city_edit_text.setSelection(city_state);
        }


    }

}
