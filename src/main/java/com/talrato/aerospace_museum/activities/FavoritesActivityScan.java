/*
 * Shows the user's favorite exhibits as a grid of image tiles fetched from a remote service, and
 * routes the user back to whichever screen opened it. onCreate reads the "from" extra and the
 * stored user id, then either starts the asynchronous request in FavoritesData or, with no
 * connection, alerts and leaves after two seconds. A successful, non-empty response goes to
 * DynamicFavLayout, which rebuilds favdyn_layout in rows of up to two tiles; tapping a tile stores
 * its asset id under "e_id" and opens BusinessInfoOnlineActivity. Empty or non-success responses
 * leave through back() after a delay, while transport and HTTP errors show a blocking dialog whose
 * tap repeats the request. Because the hardware back key is ignored, the screen is left through
 * back(), the live image or a tile.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.capricorn.ArcMenu;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.adapters.FavoriteAdapter;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.pojo.response.GetFavoritesResponse;
import com.talrato.aerospace_museum.tools.CirclePageIndicator;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoritesActivityScan extends Activity {
    /**
     * Connectivity checker; onFailure replaces it with one built on the application context before
     * testing the network again.
     */
    ConnectionDetector cd;
    /**
     * Latest connectivity result; in onCreate it decides whether to fetch at all, and in onFailure
     * it picks which message the retry dialog shows.
     */
    Boolean isInternetPresent = false;
    SingleTonMethods singleTonMethods;
    PrefManager prefManager;
    Context mContext;
    /**
     * from is the origin tag from the launching intent and drives the branches of back(); user_id
     * is sent with each favorites request, with a null or single-space value normalized to "" in
     * onCreate and again in onResume.
     */
    String from,user_id,device_id="";
    LinearLayout back_layout, favdyn_layout;
    TextView heading_textview;
    Typeface font;
    /**
     * Set to 15 whenever a non-empty list arrives, and used with tot1 to derive mod1.
     */
    int max_count1 = 0;
    boolean isNetworkEnabled = false;
    double latitude, longitude;
    CirclePageIndicator cri;
    ViewPager myPager;
    Runnable r;
    /**
     * Shown at the start of every request and dismissed on each response branch, in onFailure and
     * in onStop, so it never stays up after the screen is hidden.
     */
    CustomProgressDialog customeProgressDialog;
    /**
     * tot1 holds the number of favorites returned and mod1 the room left under max_count1; with 4
     * favorites, mod1 is 15 - 4 = 11.
     */
    int tot1, mod1;
    FavoriteAdapter favoriteAdapter;
    /**
     * Retry dialog; a fresh one is built for each failed request and kept here so its click
     * listener can dismiss it before calling FavoritesData again.
     */
    Dialog dialogg;
    String sensor_id;
    ImageView live_img;
    String reg_type;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fav_grid_layout);
        favdyn_layout = (LinearLayout) findViewById(R.id.favdyn_layout);
        live_img = (ImageView) findViewById(R.id.live_img);

        mContext = this;
        // getExtras() returns null when the intent carries no extras, so this screen must be
        // started with at least the "from" extra or onCreate throws here.
        from = getIntent().getExtras().getString("from");
        customeProgressDialog = new CustomProgressDialog(mContext);
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        heading_textview = (TextView) findViewById(R.id.heading);
        font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        heading_textview.setTypeface(font);
        heading_textview.setText("Favorites");
        // back() chooses the destination and finish() then closes this screen even when back()
        // opened nothing, for example when "from" holds an unrecognized value.
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                back();
                finish();
            }
        });

        device_id = prefManager.getDeviceId();
        user_id = prefManager.getUserId();
        // A stored single space counts as no user, so the request is then sent with an empty id.
        if(user_id==null || user_id.equals(" "))
        {
            user_id = "";
        }


        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        // With a connection the favorites are requested; without one the user sees an alert and
        // the screen leaves on its own after two seconds.
        if (isInternetPresent) {
            FavoritesData();
        } else {
            singleTonMethods.alert(getString(R.string.noInternetConnection), true);
            // Disabling the back layout keeps a tap during the two-second wait from starting a
            // second back() on top of the delayed one.
            back_layout.setEnabled(false);
            new Handler().postDelayed(new Runnable() {
                // Using handler with postDelayed called runnable run method

                @Override
                public void run() {
                    // If the user already left through the live image during the delay, the
                    // activity is finishing and a second back() would open yet another screen.
                    if (isFinishing()) {
                        return;
                    }
                    back();
                    finish();
                }
            }, 2 * 1000); // wait for 2 seconds
        }

        // The live image jumps straight to the dashboard and closes this screen, skipping the
        // origin-based routing in back().
        live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        });
    }

    /**
     * Routes by the origin tag: "online" reopens BusinessInfoOnlineActivity, "" falls back to the
     * platform's default back handling, "activity" reopens ProximityBusinessInfo, and any other
     * value does nothing. It also sets ArcMenu.isAnimated to true before routing. Exceptions are
     * swallowed, so a null "from" makes the call a silent no-op.
     */
    public void back() {
        try {
            ArcMenu.isAnimated = true;
            if (from.equals("online")) {
                // The stored "e_id" is read and written back unchanged before
                // BusinessInfoOnlineActivity is started.
                String exhibit_id=prefManager.getString("e_id");
                prefManager.setString("e_id",exhibit_id);
                finish();
                Intent intent = new Intent(mContext, BusinessInfoOnlineActivity.class);
                startActivity(intent);
            } else if (from.equals("")) {
                // onBack reaches the Activity's default back behavior, since the onBackPressed
                // override below does nothing.
                onBack();
            }
            else if(from.equals("activity"))
            {
                // The incoming extra "sensor_ids" is forwarded to ProximityBusinessInfo under the
                // different key "sensorIds".
                String sensor_id = getIntent().getStringExtra("sensor_ids");
                Intent i = new Intent(mContext, ProximityBusinessInfo.class);
                i.putExtra("sensorIds", sensor_id);
                startActivity(i);
                finish();
            }
        } catch (Exception e) {

        }

    }
    /**
     * Since this override does nothing, key presses cannot close the screen; only onBack reaches
     * the default behavior.
     */
    @Override
    public void onBackPressed()
    {
        // hardware back button is ignored on this screen
        return;
    }
    /**
     * Calls the superclass directly, bypassing the empty onBackPressed override, so back() can
     * still use default navigation for the "" origin.
     */
    public void onBack() {
        super.onBackPressed();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

    }
    @Override
    protected void onResume() {
        super.onResume();
        // The user id is read again on each resume so a later retry of FavoritesData uses the
        // current value rather than the one read in onCreate.
        user_id = prefManager.getUserId();
        if(user_id==null || user_id.equals(" "))
        {
            user_id = "";
        }
        singleTonMethods.onResumed(true);
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // Dismissing here keeps the progress dialog from staying attached to a stopped
            // activity; any failure while dismissing is ignored.
            if (customeProgressDialog != null) {
                if (customeProgressDialog != null) {
                    customeProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {

        }
    }
    // *****************Get favorites list methods **************************************
    public void FavoritesData() {
        // Shows progress, builds the service from ApiClient and enqueues the call, so the request
        // runs off the main thread; on Android Retrofit delivers the callbacks on the main thread,
        // which is why they touch views directly. Every failure path offers a retry that calls
        // this method again.
        customeProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<GetFavoritesResponse> call = apiService.getfavoriteslist(user_id,"1");
        call.enqueue(new Callback<GetFavoritesResponse>() {
            @Override
            public void onResponse(Call<GetFavoritesResponse> call, Response<GetFavoritesResponse> response) {
                // Only HTTP 200 is parsed; code 0 and every other code get a retry dialog with a
                // matching message.
                if (response.code() == 200) {
                    try {
                        GetFavoritesResponse getFavoritesResponse = response.body();
                        // A 200 with a null body skips all handling and only reaches the progress
                        // dismissal below, leaving the screen empty.
                        if(getFavoritesResponse!=null)
                        {
                        // A null status throws, which the catch below turns into a server-error
                        // alert.
                        if (getFavoritesResponse.getStatus().equals("success")) {
                            if (getFavoritesResponse.getData() != null && getFavoritesResponse.getData().size()>0) {
                                // Example: 6 favorites give tot1 = 6 and mod1 = 15 - 6 = 9 before
                                // the grid is built.
                                tot1 = getFavoritesResponse.getData().size();
                                max_count1 = 15;
                                mod1 = max_count1 - tot1;
                                DynamicFavLayout(getFavoritesResponse);
                            } else {
                                // An empty or missing list is treated as nothing to show: the user
                                // is told there are no favorites and the screen leaves after two
                                // seconds.
                                customeProgressDialog.dismiss();
                                back_layout.setEnabled(false);
                                singleTonMethods.alert(getString(R.string.noFavoritesData), true);
                                // After two seconds the screen leaves through back(), the same
                                // route as the header's back layout.
                                new Handler().postDelayed(new Runnable() {
                                    // Using handler with postDelayed called runnable run method

                                    @Override
                                    public void run() {
                                        back();
                                        finish();
                                    }
                                }, 2 * 1000); // wait for 2 seconds
                            }

                        } else {
                            // A status other than "success" gets the same alert-and-leave
                            // handling, with a server-error message.
                            customeProgressDialog.dismiss();
                            back_layout.setEnabled(false);
                            singleTonMethods.alert(getString(R.string.serverError), true);
                            new Handler().postDelayed(new Runnable() {
                                // Using handler with postDelayed called runnable run method

                                @Override
                                public void run() {
                                    back();
                                    finish();
                                }
                            }, 2 * 1000); // wait for 2 seconds
                        }

                    }
                } catch (Exception e) {
                    // Any exception while reading the body or building the grid shows a
                    // server-error alert but keeps the screen open.
                    singleTonMethods.alert(getString(R.string.serverError), true);
                }

                    // Covers the success path, the null-body case and the exception case; the
                    // isShowing check skips branches that already dismissed the dialog.
                    if (customeProgressDialog.isShowing()) {
                        customeProgressDialog.dismiss();
                    }
                } else if (response.code() == 0) {
                    customeProgressDialog.dismiss();
                    // A full-screen, non-cancelable dialog: neither the back key nor an outside
                    // touch closes it, so the only way out is tapping the connection layout, which
                    // retries.
                    dialogg = new Dialog(FavoritesActivityScan.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView Tv_msg = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);

                    Tv_msg.setText(R.string.networkerror);

                    Tv_msg.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf"));
                    dialogg.show();
                    connectionlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            // Each tap dismisses this dialog and starts a brand-new request, so
                            // repeated failures build a new dialog each time.
                            FavoritesData();
                        }
                    });
                } else {

                    // Any HTTP code other than 200 or 0 gets the same retry dialog with a
                    // server-error message.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(FavoritesActivityScan.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                    TextView Tv_msg = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);

                    Tv_msg.setText(R.string.serverError);

                    Tv_msg.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf"));
                    dialogg.show();
                    connectionlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            FavoritesData();
                        }
                    });

                }

            }

            @Override
            public void onFailure(Call<GetFavoritesResponse> call, Throwable t) {
                // Reached when no HTTP response arrives at all; connectivity is checked again to
                // decide whether to blame the network or the server.
                customeProgressDialog.dismiss();
                dialogg = new Dialog(FavoritesActivityScan.this, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView Tv_msg = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);


                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    // Still connected means the request failed for another reason, so the
                    // server-error text is shown; otherwise the network-error text is shown.
                    Tv_msg.setText(R.string.serverError);
                } else {

                    Tv_msg.setText(R.string.networkerror);

                }


                Tv_msg.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf"));
                dialogg.show();
                connectionlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogg.dismiss();
                        // As with the other retry dialogs, tapping dismisses the dialog and
                        // repeats the whole request.
                        FavoritesData();
                    }
                });
            }
        });
    }



    // Favorites List method...(dynamic favorites grid layout)
    public void DynamicFavLayout(GetFavoritesResponse getFavoritesResponse) {

        // Rebuilds the grid from scratch. Tile sizes come from the screen width, and each loop
        // pass handles two items by advancing the loop index inside the body. A list of exactly
        // two gives two stacked full-width tiles; any other size gives rows of two half-width
        // tiles, with a trailing odd item spanning the full width. Each tile's view id is its
        // index in the response list, which is how the click handlers find the asset id.
        try {
            // Clearing first keeps a repeated call, such as after a retry, from appending a second
            // copy of the grid.
            favdyn_layout.removeAllViews();
            int count = getFavoritesResponse.getData().size();
            Display display = getWindowManager().getDefaultDisplay();
            Point size = new Point();
            int width;
            int height;
            display.getSize(size);
            width = size.x;
            height = size.y;
            // 40 dp converted to pixels and rounded by adding 0.5 before truncation; at density
            // 2.0 this is 80.5, truncated to 80 px, and it is the height of each name label.
            final int top_marg_text_view = (int) (40 * getResources().getDisplayMetrics().density + 0.5f);
            // Example: on a 1080 px wide screen, w = 540 - 6 = 534 for a half-width square tile
            // and ww = 1074 for a full-width one.
            int w = (width / 2) - 6;
            int ww = width - 6;

            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");

            LinearLayout.LayoutParams dynamic_edit_params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            dynamic_edit_params.setMargins(2, 0, 2, 0);
            favdyn_layout.setLayoutParams(dynamic_edit_params);
            // Exactly two favorites are laid out as two full-width tiles, one under the other,
            // each with the full asset image; any other count goes to the mixed grid in the else
            // branch.
            if (count == 2) {
                for (int m = 0; m < count; m++) {
                    try {

                        LinearLayout vertical_layout;
                        TextView editText;
                        final ImageView imageView;
                        LinearLayout horizontal_layout = null;


                        LinearLayout.LayoutParams editParams2 = new LinearLayout.LayoutParams(ww,
                                top_marg_text_view);
                        // A negative top margin equal to the label height pulls the label up over
                        // the bottom of the image, so the tile stays w pixels tall.
                        editParams2.setMargins(2, -top_marg_text_view, 2, 0);
                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(w, w);
                        LinearLayout.LayoutParams verParams = new LinearLayout.LayoutParams(w, w);
                        verParams.setMargins(2, 0, 2, 0);
                        LinearLayout.LayoutParams horParams = new LinearLayout.LayoutParams(ww, w);
                        horParams.setMargins(0, 3, 0, 0);

                        LinearLayout.LayoutParams horParams1 = new LinearLayout.LayoutParams(ww, w);
                        horParams1.setMargins(2, 0, 2, 0);

                        LinearLayout.LayoutParams txtparams = new LinearLayout.LayoutParams(w,
                                top_marg_text_view);
                        txtparams.setMargins(0, -top_marg_text_view, 0, 0);

                        // each row starts at an even index
                        if (m == 0 || m % 2 == 0) {

                            horizontal_layout = new LinearLayout(getApplicationContext());
                            horizontal_layout.setOrientation(LinearLayout.HORIZONTAL);
                            horizontal_layout.setLayoutParams(horParams);

                            vertical_layout = new LinearLayout(getApplicationContext());
                            vertical_layout.setOrientation(LinearLayout.VERTICAL);
                            vertical_layout.setLayoutParams(verParams);
                            vertical_layout.setGravity(Gravity.CENTER_VERTICAL);
                            // The view id is set to the item's index, so the click handler can
                            // find the item again without holding the index itself.
                            vertical_layout.setId(m);

                            imageView = new ImageView(mContext);
                            imageView.setLayoutParams(imgParams);
                            imageView.setScaleType(ScaleType.FIT_XY);

                            editText = new TextView(getApplicationContext());
                            editText.setLayoutParams(txtparams);
                            editText.setMaxLines(1);
                            editText.setTextSize(16);
                            editText.setBackgroundColor(getResources().getColor(
                                    R.color.ColorPrimary));
                            editText.setText(getFavoritesResponse.getData().get(m).getAsset_name());
                            editText.setGravity(Gravity.CENTER);
                            editText.setTextColor(getResources().getColor(R.color.white));
                            editText.setId(m);
                            editText.setTypeface(font);
                            editText.setPadding(10, 5, 5, 5);

                            vertical_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // This m shadows the loop index and is read from the view id,
                                    // because the loop variable changes after the listener is
                                    // created.
                                    int m = vertical_layout.getId();
                                    prefManager.setString("e_id",getFavoritesResponse.getData().get(m).getAsset_id());
                                    prefManager.setString("from_page","favourites");
                                    Intent intent = new Intent(mContext, BusinessInfoOnlineActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            // These replace the half-width sizes set above, so in this branch the
                            // first tile spans the full width ww.
                            vertical_layout.setLayoutParams(horParams);
                            imageView.setLayoutParams(horParams1);
                            editText.setLayoutParams(editParams2);
                            Glide.with(mContext).load(getFavoritesResponse.getData().get(m).getAsset_image())
                                    .placeholder(R.drawable.imageplaceholder).into(imageView);
                            vertical_layout.addView(imageView);
                            vertical_layout.addView(editText);
                            horizontal_layout.addView(vertical_layout);
                            // The first tile sits alone in its own row, which is added to the grid
                            // at once.
                            favdyn_layout.addView(horizontal_layout);

                        }

                        // Pre-incrementing m moves to the partner item, and the loop's own m++
                        // then skips past it; for a count of 2, the first pass handles items 0 and
                        // 1 and m reaches 2, ending the loop.
                        if (++m <= count - 1) {
                            LinearLayout vertical_layout1 = new LinearLayout(getApplicationContext());
                            vertical_layout1.setOrientation(LinearLayout.VERTICAL);
                            vertical_layout1.setLayoutParams(verParams);
                            vertical_layout1.setGravity(Gravity.CENTER_VERTICAL);
                            vertical_layout1.setId(m);
                            ImageView imageView1;

                            imageView1 = new ImageView(mContext);
                            imageView1.setLayoutParams(imgParams);
                            imageView1.setScaleType(ScaleType.FIT_XY);
                            Glide.with(mContext).load(getFavoritesResponse.getData().get(m).getAsset_image())
                                    .placeholder(R.drawable.imageplaceholder).into(imageView1);

                            TextView editText1 = new TextView(getApplicationContext());
                            editText1.setLayoutParams(txtparams);
                            editText1.setMaxLines(1);
                            editText1.setTextSize(16);
                            editText1.setBackgroundColor(getResources().getColor(
                                    R.color.ColorPrimary));
                            editText1.setGravity(Gravity.CENTER);
                            editText1.setText(getFavoritesResponse.getData().get(m).getAsset_name());
                            editText1.setTextColor(getResources().getColor(R.color.white));
                            editText1.setId(m);
                            editText1.setTypeface(font);
                            editText1.setPadding(10, 5, 5, 5);


                            vertical_layout1.setLayoutParams(horParams);
                            imageView1.setLayoutParams(horParams1);
                            editText1.setLayoutParams(editParams2);
                            Glide.with(mContext).load(getFavoritesResponse.getData().get(m).getAsset_image())
                                    .placeholder(R.drawable.imageplaceholder).into(imageView1);
                            vertical_layout1.addView(imageView1);
                            vertical_layout1.addView(editText1);

                            // The second tile is added directly to favdyn_layout, not to a row, so
                            // it appears below the first at full width.
                            favdyn_layout.addView(vertical_layout1);

                            vertical_layout1.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int m = vertical_layout1.getId();
                                    prefManager.setString("e_id",getFavoritesResponse.getData().get(m).getAsset_id());
                                    prefManager.setString("from_page","favourites");
                                    Intent intent = new Intent(mContext, BusinessInfoOnlineActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });
                        }

                    } catch (Exception e) {
                        // A failure on one item is logged and the loop goes on with the rest of
                        // the list.
                        Log.d("Exc", e.toString());
                    }
                }
            } else {

                // Traces: with 1 item, m = 0 is the last index, so one full-width tile is drawn;
                // with 3 items the first pass makes a row of items 0 and 1, m ends at 2, and item
                // 2 gets a full-width row; with 4 items there are rows (0,1) and (2,3).
                for (int m = 0; m < count; m++) {
                    try {

                        LinearLayout vertical_layout;
                        TextView editText;
                        ImageView imageView;
                        LinearLayout horizontal_layout = null;

                        LinearLayout.LayoutParams editParams2 = new LinearLayout.LayoutParams(ww,
                                top_marg_text_view);
                        editParams2.setMargins(2, -top_marg_text_view, 2, 0);
                        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(w, w);
                        LinearLayout.LayoutParams verParams = new LinearLayout.LayoutParams(w, w);
                        verParams.setMargins(2, 0, 2, 0);
                        LinearLayout.LayoutParams horParams = new LinearLayout.LayoutParams(ww, w);
                        horParams.setMargins(0, 3, 0, 0);

                        LinearLayout.LayoutParams horParams1 = new LinearLayout.LayoutParams(ww, w);
                        horParams1.setMargins(2, 0, 2, 0);

                        LinearLayout.LayoutParams txtparams = new LinearLayout.LayoutParams(w,
                                top_marg_text_view);
                        txtparams.setMargins(0, -top_marg_text_view, 0, 0);

                        // each row starts at an even index
                        if (m == 0 || m % 2 == 0) {

                            horizontal_layout = new LinearLayout(getApplicationContext());
                            horizontal_layout.setOrientation(LinearLayout.HORIZONTAL);
                            horizontal_layout.setLayoutParams(horParams);

                            vertical_layout = new LinearLayout(getApplicationContext());
                            vertical_layout.setOrientation(LinearLayout.VERTICAL);
                            vertical_layout.setLayoutParams(verParams);
                            vertical_layout.setGravity(Gravity.CENTER_VERTICAL);
                            vertical_layout.setId(m);

                            imageView = new ImageView(mContext);
                            imageView.setLayoutParams(imgParams);
                            imageView.setScaleType(ScaleType.FIT_XY);

                            editText = new TextView(getApplicationContext());
                            editText.setLayoutParams(txtparams);
                            editText.setMaxLines(1);
                            editText.setTextSize(16);
                            editText.setBackgroundColor(getResources().getColor(
                                    R.color.ColorPrimary));
                            editText.setGravity(Gravity.CENTER);
                            editText.setText(getFavoritesResponse.getData().get(m).getAsset_name());
                            editText.setTextColor(getResources().getColor(R.color.white));
                            editText.setId(m);
                            editText.setTypeface(font);
                            editText.setPadding(10, 5, 5, 5);

                            vertical_layout.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    int m = vertical_layout.getId();
                                    prefManager.setString("e_id",getFavoritesResponse.getData().get(m).getAsset_id());
                                    prefManager.setString("from_page","favourites");
                                    Intent intent = new Intent(mContext, BusinessInfoOnlineActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            // the last item of an odd-sized list takes the whole row
                            if (m == count - 1) {
                                vertical_layout.setLayoutParams(horParams);
                                imageView.setLayoutParams(horParams1);
                                editText.setLayoutParams(editParams2);
                                Glide.with(mContext).load(getFavoritesResponse.getData().get(m).getAsset_image())
                                        .placeholder(R.drawable.imageplaceholder).into(imageView);

                                vertical_layout.addView(imageView);
                                vertical_layout.addView(editText);
                                horizontal_layout.addView(vertical_layout);

                                favdyn_layout.addView(horizontal_layout);
                            } else if (m < count - 1) {
                                Glide.with(mContext).load(getFavoritesResponse.getData().get(m).getThumbnail_image())
                                        .placeholder(R.drawable.loading).into(imageView);
                                vertical_layout.addView(imageView);
                                vertical_layout.addView(editText);
                                horizontal_layout.addView(vertical_layout);
                            }

                            // Pre-incrementing m moves to the right-hand item, and together with
                            // the loop's m++ each pass consumes two items.
                            if (++m <= count - 1) {
                                LinearLayout vertical_layout1 = new LinearLayout(getApplicationContext());
                                vertical_layout1.setOrientation(LinearLayout.VERTICAL);
                                vertical_layout1.setLayoutParams(verParams);
                                vertical_layout1.setGravity(Gravity.CENTER_VERTICAL);
                                vertical_layout1.setId(m);
                                ImageView imageView1;
                                    imageView1 = new ImageView(mContext);
                                    imageView1.setLayoutParams(imgParams);
                                    imageView1.setScaleType(ScaleType.FIT_XY);

                                Glide.with(mContext).load(getFavoritesResponse.getData().get(m).getThumbnail_image())
                                        .placeholder(R.drawable.loading).into(imageView1);
                                    TextView editText1 = new TextView(getApplicationContext());
                                    editText1.setLayoutParams(txtparams);
                                    editText1.setMaxLines(1);
                                    editText1.setTextSize(16);
                                    editText1.setBackgroundColor(getResources().getColor(
                                            R.color.app_blue));
                                    editText1.setGravity(Gravity.CENTER);
                                    editText1.setText(getFavoritesResponse.getData().get(m).getAsset_name());
                                    editText1.setTextColor(getResources().getColor(R.color.white));
                                    editText1.setId(m);
                                    editText1.setTypeface(font);
                                    editText1.setPadding(10, 5, 5, 5);
                                    vertical_layout1.addView(imageView1);
                                    vertical_layout1.addView(editText1);
                                    horizontal_layout.addView(vertical_layout1);

                                // The row joins the grid only here, once both of its tiles are in
                                // place.
                                favdyn_layout.addView(horizontal_layout);

                                vertical_layout1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        int m = vertical_layout1.getId();
                                        prefManager.setString("e_id",getFavoritesResponse.getData().get(m).getAsset_id());
                                        prefManager.setString("from_page","favourites");
                                        Intent intent = new Intent(mContext, BusinessInfoOnlineActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }
                        }

                    } catch (Exception e) {
                    }
                }
            }
        } catch (Exception e) {
        }


    }

    protected void onDestroy() {
        // After the platform teardown the runtime is asked to collect garbage; any exception from
        // that request is logged under the tag "EXc".
        super.onDestroy();
        try {
            System.gc();
        } catch (Exception e) {
            Log.d("EXc", e.toString());
        }
    }

}
