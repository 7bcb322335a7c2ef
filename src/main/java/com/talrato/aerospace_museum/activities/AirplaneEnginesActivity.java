/*
 * Loads a list of engine exhibits from a remote API and shows them in a vertical RecyclerView. It
 * also provides a slide-out side menu that links to the dashboard, profile, favourites, offers and
 * logout. onCreate binds every view, starts the exhibit request at once, makes sure a device
 * registration token is stored, shows an optional side-menu advert and wires the click listeners.
 * getEnginesDataAPI shows a progress dialog and installs the adapter on success. On any other
 * outcome it shows a full-screen retry dialog, and tapping that dialog calls getEnginesDataAPI
 * again. user_id is read from preferences once in onCreate and passed to both API calls, while
 * sidemenuValidation re-reads the stored id each time it runs.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.firebase.iid.FirebaseInstanceId;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.adapters.RequestAdapter;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.CampaignItem;
import com.talrato.aerospace_museum.models.pojo.response.AirplaneEnginesResponsePojo;
import com.talrato.aerospace_museum.models.pojo.response.AvailableOffersResponse;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.CustomToast;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;
import com.talrato.aerospace_museum.ui.controllers.SlideHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views and helpers are kept as fields so the anonymous click listeners and Retrofit callbacks
 * created in onCreate can reach them after onCreate returns.
 */
public class AirplaneEnginesActivity extends AppCompatActivity {
    ImageView menuIcon, menu_ads_img, closeicon;
    LinearLayout plugin_separator, plugin_layout, logout_seplayout,
            availableoffers_sepLayout, selfie_sepLayout, fav_seplayout,
            userprofile_seperator, home_layout, userprofile_layout,
            logout_layout, dashboard_layout, availableoffers_layout, favorite_layout;
    /**
     * dialogg holds the most recently built retry dialog; each retry listener dismisses through
     * this field, so it acts on whichever dialog was assigned last.
     */
    Dialog dialogg, log_dialogg;
    /**
     * Set when the activity object is constructed and used as the Context for helpers, dialogs,
     * Glide and intents.
     */
    Context mContext = this;
    SlideHolder mSlideHolder;
    ConnectionDetector cd;
    /**
     * Overwritten with a fresh connectivity check just before each use, so a stale value is never
     * read.
     */
    Boolean isInternetPresent = false;
    PrefManager prefManager;
    TextView home_textview,
            dashboard_heading,
            logout_textview,
            userprofile_textview,
            availableoffers_textview,
            favorite_textview,
            selfie_textview,
            plugin_txtview,
            dashboard_textview;
    SingleTonMethods singleTonMethods;
    /**
     * user_id is read once in onCreate; a later change to the stored id does not update it, so
     * both API calls send the value from screen creation.
     */
    String user_id, menu_ads_link, menu_ads;
    /**
     * company_id is fixed to "1" in onCreate and sent by getAvailableOffers; getEnginesDataAPI
     * passes its own literal "1".
     */
    String company_id;
    String device_id;
    CustomProgressDialog customeProgressDialog;

    private RecyclerView recyclerView;
    /**
     * Replaced wholesale by each successful exhibit response and handed to the adapter.
     */
    List<AirplaneEnginesResponsePojo.DataBean> dataList;
    Boolean isfirst = false;

    CustomToast customToast;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_airplane_engines);

        // The helpers are built before getEnginesDataAPI runs, because that method uses
        // customeProgressDialog and the callbacks use singleTonMethods.
        customeProgressDialog = new CustomProgressDialog(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        customToast = new CustomToast(mContext);
        prefManager = new PrefManager(mContext);
        // recyclerView is bound before the request is enqueued so the response callback can attach
        // an adapter to it.
        recyclerView = findViewById(R.id.recylerview);
        menuIcon = findViewById(R.id.menuicon);
        closeicon = findViewById(R.id.closeicon);
        user_id = prefManager.getUserId();
        company_id = "1";
        plugin_layout = findViewById(R.id.plugin_layout);
        mSlideHolder = findViewById(R.id.slideHolder);
        userprofile_seperator = findViewById(R.id.userprofile_seperator);
        logout_seplayout = findViewById(R.id.logout_seplayout);
        plugin_separator = findViewById(R.id.plugin_separator);
        fav_seplayout = findViewById(R.id.fav_seplayout);
        userprofile_layout = findViewById(R.id.userprofile_layout);
        logout_layout = findViewById(R.id.logout_layout);
        home_layout = findViewById(R.id.home_layout);
        availableoffers_layout = findViewById(R.id.availableoffers_layout);
        availableoffers_sepLayout = findViewById(R.id.availableoffers_sepLayout);
        favorite_layout = findViewById(R.id.favorite_layout);
        menu_ads_img = findViewById(R.id.menu_ads_img);
        dashboard_layout = findViewById(R.id.dashboard_layout);
        logout_textview = findViewById(R.id.logout_textview);
        userprofile_textview = findViewById(R.id.userprofile_textview);
        availableoffers_textview = findViewById(R.id.availableoffers_textview);
        favorite_textview = findViewById(R.id.favorite_textview);
        selfie_textview = findViewById(R.id.selfie_textview);
        plugin_txtview = findViewById(R.id.plugin_txtview);
        home_textview = findViewById(R.id.home_textview);
        dashboard_heading = findViewById(R.id.dashboard_heading);
        menu_ads_img = findViewById(R.id.menu_ads_img);
        dashboard_textview = findViewById(R.id.dashboard_textview);


        // The request is asynchronous, so the setup below finishes before any response arrives.
        getEnginesDataAPI();

        // A registration token is fetched only when none is stored (null or empty). The same value
        // is saved as both the registration id and the device id. Any exception is swallowed,
        // leaving preferences as they were.
        try {
            device_id = prefManager.getDeviceRegId();
            if (device_id == null || device_id.equals("")) {
                String android_id = FirebaseInstanceId.getInstance().getToken();
                prefManager.setDeviceRegId(android_id);
                prefManager.setDeviceId(android_id);
            }
        } catch (Exception e) {
        }
        try {
            // Both advert values come from preferences; an empty string or a single space counts
            // as having no advert.
            menu_ads = prefManager.getString("sidemenu_ads");
            menu_ads_link = prefManager.getString("menu_ads_link");
            if (menu_ads == null || menu_ads.equals("") || menu_ads.equals(" ")) {
                menu_ads_img.setVisibility(View.GONE);
            } else {
                menu_ads_img.setVisibility(View.VISIBLE);
                // Glide loads whatever string is stored under "sidemenu_ads" into the advert
                // image.
                Glide.with(mContext).load(menu_ads).into(menu_ads_img);
            }
        } catch (Exception e) {

        }

        // On this screen the close icon replaces the menu icon in the header.
        menuIcon.setVisibility(View.GONE);
        closeicon.setVisibility(View.VISIBLE);

        menuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The menu entries are recomputed each time the menu is toggled, so they
                    // follow the currently stored login state.
                    mSlideHolder.toggle();
                    sidemenuValidation();
                } catch (Exception e) {
                }


            }
        });
        dashboard_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    // finish() is called first so this screen is removed from the back stack, and
                    // Back from the dashboard does not return here.
                    finish();
                    startActivity(new Intent(mContext, DashBoardActivity.class));
                } catch (Exception e) {
                }


            }
        });

        menu_ads_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A null, empty or single-space link makes the tap do nothing, and the side menu
                // stays open.
                if (menu_ads_link == null || menu_ads_link.equals("") || menu_ads_link.equals(" ")) {

                } else {
                    mSlideHolder.toggle();
                    Intent intent = new Intent(mContext, WebViewActivity.class);
                    intent.putExtra("link", menu_ads_link);
                    startActivity(intent);

                }
            }
        });

        userprofile_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    startActivity(new Intent(mContext, UserProfileActivity.class));
                } catch (Exception e) {
                    Log.d("exc", e.toString());
                }

            }
        });

        favorite_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    Intent intent = new Intent(mContext, FavoritesActivityScan.class);
                    // FavoritesActivityScan receives "from" as an empty string when opened from
                    // this menu.
                    intent.putExtra("from", "");
                    startActivity(intent);
                } catch (Exception e) {
                    Log.d("exc", e.toString());
                }

            }
        });

        closeicon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // onBack already runs default back handling and finishes the activity; this
                // listener then calls finish() again.
                onBack();
                finish();
            }
        });

        logout_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    log_dialogg = new Dialog(mContext);
                    log_dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // setCanceledOnTouchOutside(true) also marks a dialog cancelable, so after
                    // these two calls the logout dialog can be closed by Back or by an outside
                    // touch.
                    log_dialogg.setCancelable(false);
                    log_dialogg.setCanceledOnTouchOutside(true);
                    log_dialogg.setContentView(R.layout.logout_dialog);
                    log_dialogg.show();
                    Button yesbutton = log_dialogg.findViewById(R.id.yesbutton);
                    Button nobutton = log_dialogg.findViewById(R.id.nobutton);
                    TextView confirm_text = log_dialogg.findViewById(R.id.confirm_text);
                    // The font is loaded from assets each time the dialog opens and applied to
                    // both buttons and the prompt.
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    yesbutton.setTypeface(typeface);
                    nobutton.setTypeface(typeface);
                    confirm_text.setTypeface(typeface);
                    confirm_text.setText(getResources().getString(R.string.logoutConfirmation));
                    yesbutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // An empty stored user id is what sidemenuValidation treats as logged
                            // out.
                            prefManager.setUserId("");
                            Intent intent = new Intent(mContext, SplashActivity.class);
                            // The splash screen is requested with CLEAR_TOP, then the task goes to
                            // the background and the process is killed. No in-memory state
                            // survives, and the next start reads the cleared id from preferences.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            moveTaskToBack(true);
                            android.os.Process.killProcess(android.os.Process.myPid());
                            System.exit(1);
                        }
                    });
                    nobutton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Declining only closes the dialog; the side menu was already toggled
                            // when logout was tapped.
                            log_dialogg.dismiss();

                        }
                    });
                } catch (Exception e) {
                    Log.d("exc", e.toString());
                }

            }
        });


        availableoffers_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    mSlideHolder.toggle();
                    // Connectivity is checked at tap time; offers are requested only when a
                    // connection is reported, otherwise a no-internet alert is shown.
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();
                    if (isInternetPresent) {
                        getAvailableOffers();
                    } else {
                        singleTonMethods.alert(getResources().getString(R.string.noInternetConnection), true);
                    }

                } catch (Exception e) {


                }


            }
        });
        // One typeface is created here for the side-menu labels. Most labels are bold, while the
        // home label and the heading use the regular weight.
        Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        logout_textview.setTypeface(typeface, Typeface.BOLD);
        userprofile_textview.setTypeface(typeface, Typeface.BOLD);
        favorite_textview.setTypeface(typeface, Typeface.BOLD);
        availableoffers_textview.setTypeface(typeface, Typeface.BOLD);
        selfie_textview.setTypeface(typeface, Typeface.BOLD);
        plugin_txtview.setTypeface(typeface, Typeface.BOLD);
        home_textview.setTypeface(typeface);
        dashboard_heading.setTypeface(typeface);
        dashboard_textview.setTypeface(typeface, Typeface.BOLD);


    }


    /**
     * Requests the campaigns available to the stored company and user. On HTTP 200 with status
     * "campaigns_success" and a non-empty list, it shows them through singleTonMethods. An empty
     * list gives a no-offer alert. Any other status, or a null body, shows nothing. Code 0 gives a
     * no-internet alert, other codes and transport failures give a server-error alert.
     */
    public void getAvailableOffers() {
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.getAvailableOffers(company_id, user_id).enqueue(new Callback<AvailableOffersResponse>() {
            @Override
            public void onResponse(Call<AvailableOffersResponse> call, Response<AvailableOffersResponse> response) {
                if (response.code() == 200) {
                    AvailableOffersResponse availableOffersResponse = response.body();
                    if (availableOffersResponse != null) {
                        // The status is lowercased before comparing, so "Campaigns_Success" and
                        // "CAMPAIGNS_SUCCESS" both match; the exhibit request compares its status
                        // exactly.
                        if (availableOffersResponse.getStatus().toLowerCase().equals("campaigns_success")) {
                            if (availableOffersResponse.getData().size() > 0) {
                                ArrayList<CampaignItem> campaignList = availableOffersResponse.getData();
                                if (campaignList.size() > 0) {
                                    // The "offer" argument and user_id are passed through to
                                    // showMyOffers along with the campaign list.
                                    singleTonMethods.showMyOffers(campaignList, user_id, "offer");
                                }
                            } else {
                                singleTonMethods.alert(getString(R.string.noOfferavailable), true);
                            }

                        }

                    }
                } else if (response.code() == 0) {
                    // A response code of 0 is treated as no connection rather than as a server
                    // error.
                    singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                } else {
                    singleTonMethods.alert(getString(R.string.serverError), true);
                }
            }

            @Override
            public void onFailure(Call<AvailableOffersResponse> call, Throwable t) {
                singleTonMethods.alert(getString(R.string.serverError), true);

            }
        });
    }


    /**
     * Reads the stored user id directly, not the cached user_id field, so the menu reflects the
     * latest login state. With an empty id, the profile, offers, favourites and logout entries and
     * their separators are hidden and the plugin entry is shown. Any other id gives the reverse.
     * Exceptions are only logged.
     */
    public void sidemenuValidation() {
        try {
            if (prefManager.getUserId().equals("")) {
                userprofile_layout.setVisibility(View.GONE);
                userprofile_seperator.setVisibility(View.GONE);
                availableoffers_layout.setVisibility(View.GONE);
                availableoffers_sepLayout.setVisibility(View.GONE);
                favorite_layout.setVisibility(View.GONE);
                fav_seplayout.setVisibility(View.GONE);
                logout_layout.setVisibility(View.GONE);
                logout_seplayout.setVisibility(View.GONE);
                plugin_layout.setVisibility(View.VISIBLE);
                plugin_separator.setVisibility(View.VISIBLE);

            } else {
                userprofile_layout.setVisibility(View.VISIBLE);
                userprofile_seperator.setVisibility(View.VISIBLE);
                availableoffers_layout.setVisibility(View.VISIBLE);
                availableoffers_sepLayout.setVisibility(View.VISIBLE);
                favorite_layout.setVisibility(View.VISIBLE);
                fav_seplayout.setVisibility(View.VISIBLE);
                logout_layout.setVisibility(View.VISIBLE);
                logout_seplayout.setVisibility(View.VISIBLE);
                plugin_layout.setVisibility(View.GONE);
                plugin_separator.setVisibility(View.GONE);

            }

        } catch (Exception e) {
            Log.d("Ex", e.toString());
        }
    }




    /**
     * Shows the progress dialog and requests the exhibit list with company "1" and the cached
     * user_id. Four outcomes follow from onResponse. HTTP 200 with status "exhibit_list_success"
     * and items fills the list. The same status with no items alerts and leaves the screen. Any
     * other status, code 0 or another code opens a retry dialog, and so does onFailure. Each retry
     * tap starts a brand-new request through this same method.
     */
    private void getEnginesDataAPI() {
        customeProgressDialog.show();
        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);
        api.getEnginesData("1", user_id).enqueue(new Callback<AirplaneEnginesResponsePojo>() {
            @Override
            public void onResponse(Call<AirplaneEnginesResponsePojo> call, Response<AirplaneEnginesResponsePojo> response) {
                if (response.code() == 200) {
                    AirplaneEnginesResponsePojo data = response.body();
                    // A 200 response with a null body falls through every branch; only the
                    // progress dialog is dismissed and the list stays empty.
                    if (data != null) {
                        if (data.getStatus().equals("exhibit_list_success")) {
                            if (data.getData().size() > 0) {
                                dataList = data.getData();
                                // A new adapter and a new vertical LinearLayoutManager are created
                                // for every successful response, so a retry replaces the previous
                                // list rather than appending to it.
                                RequestAdapter requestAdapter = new RequestAdapter(AirplaneEnginesActivity.this, dataList);
                                recyclerView.setAdapter(requestAdapter);
                                LinearLayoutManager layoutmanager = new LinearLayoutManager(AirplaneEnginesActivity.this);
                                layoutmanager.setOrientation(LinearLayoutManager.VERTICAL);
                                recyclerView.setLayoutManager(layoutmanager);
                            } else {
                                // An empty exhibit list shows an alert and then closes the screen
                                // through onBack.
                                customeProgressDialog.dismiss();
                                singleTonMethods.alert(getString(R.string.noBusinessInfo), true);
                                onBack();
                            }
                        } else {
                            // A 200 response with an unexpected status is shown to the user as a
                            // network error, using the same retry dialog as a lost connection.
                            customeProgressDialog.dismiss();
                            // Theme_Light with a transparent window background makes the dialog
                            // fill the screen, so the connection_ui layout supplies everything
                            // visible.
                            dialogg = new Dialog(AirplaneEnginesActivity.this, android.R.style.Theme_Light);
                            dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            // Both cancel flags are false, so Back and outside touches do nothing;
                            // tapping the connection layout is the only way out, and it triggers a
                            // retry.
                            dialogg.setCancelable(false);
                            dialogg.setCanceledOnTouchOutside(false);
                            dialogg.setContentView(R.layout.connection_ui);
                            dialogg.getWindow().setBackgroundDrawable(
                                    new ColorDrawable(Color.TRANSPARENT));
                            TextView textView = dialogg.findViewById(R.id.favoritetextview);
                            LinearLayout connection_layout = dialogg.findViewById(R.id.connectionlayout);
                            textView.setText(R.string.networkerror);

                            Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

                            textView.setTypeface(typeface);
                            dialogg.show();
                            connection_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    dialogg.dismiss();
                                    // Dismisses the current dialog before re-requesting; the new
                                    // call shows the progress dialog again.
                                    getEnginesDataAPI();
                                }
                            });

                        }
                    }
                } else if (response.code() == 0) {
                    // Same retry dialog as the unexpected-status case, reached when the response
                    // code is 0.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(AirplaneEnginesActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connection_layout = dialogg.findViewById(R.id.connectionlayout);
                    textView.setText(R.string.networkerror);

                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

                    textView.setTypeface(typeface);
                    dialogg.show();
                    connection_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            getEnginesDataAPI();
                        }
                    });
                } else {
                    // Any code other than 200 or 0 (for example 404 or 500) shows the server-error
                    // text instead of the network-error text.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(AirplaneEnginesActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connection_layout = dialogg.findViewById(R.id.connectionlayout);
                    textView.setText(R.string.serverError);

                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

                    textView.setTypeface(typeface);
                    dialogg.show();
                    connection_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            getEnginesDataAPI();
                        }
                    });
                }
                // Runs after every branch; on the success path this is the only place the progress
                // dialog is dismissed.
                customeProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<AirplaneEnginesResponsePojo> call, Throwable t) {
                // Transport failures (timeouts, unreachable host, unparsable body) arrive here
                // instead of onResponse.
                customeProgressDialog.dismiss();
                {
                    dialogg = new Dialog(AirplaneEnginesActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(
                            new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connection_layout = dialogg.findViewById(R.id.connectionlayout);
                    // Connectivity is checked at the moment of failure to choose the message. When
                    // a connection is present the failure is reported as a server error, otherwise
                    // as a network error.
                    cd = new ConnectionDetector(getApplicationContext());
                    isInternetPresent = cd.isConnectingToInternet();

                    if (isInternetPresent) {
                        textView.setText(R.string.serverError);
                    } else {
                        textView.setText(R.string.networkerror);
                    }
                    Typeface typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

                    textView.setTypeface(typeface);
                    dialogg.show();
                    connection_layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            getEnginesDataAPI();
                        }
                    });
                }
            }
        });
    }

    /**
     * Runs the default back handling and then finish(); the close icon and the empty-list path
     * both use it to leave the screen.
     */
    public void onBack() {
        super.onBackPressed();
        finish();
    }
}
