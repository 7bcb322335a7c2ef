/*
 * Fetches a set of map images from the server and shows them in a swipeable pager, with a dot
 * indicator when there is more than one. onCreate binds the views, reads the heading from the
 * launching intent and the user and device ids from PrefManager, then calls MapData. MapData sends
 * one Retrofit request and fills the pager from its callback. Every callback branch first
 * dismisses the shared progress dialog. It then either fills the pager, returns to
 * DashBoardActivity after a two-second alert, or shows a full-screen retry dialog whose tap calls
 * MapData again. Separately, onTouchEvent turns one-finger drags and two-finger pinches into
 * updates of the matrix fields.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.adapters.MapViewPager;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.NewsItem;
import com.talrato.aerospace_museum.models.pojo.request.GardenMapRequest;
import com.talrato.aerospace_museum.models.pojo.response.GardenMapResponse;
import com.talrato.aerospace_museum.tools.CirclePageIndicator;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.ImageLoader;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The View.OnTouchListener contract is met by onTouch, which consumes nothing; all gesture
 * tracking is done in the activity's own onTouchEvent.
 */
public class ImageMapActivity extends Activity implements View.OnTouchListener {

    int index = -1;
    public ImageLoader abtmemphisimageloader;
    TextView allabtheading;
    LinearLayout back_layout;
    ArrayList<String> floorimageslist;
    String device_id = "";
    String user_id;
    TextView title_heading;
    String TAG = "MapActivity";
    Context mContext = this;
    ImageView live_img;
    ArrayList<String> nameList;
    ArrayList<String> idList;
    ArrayList<String> imgList;
    ArrayList<String> tempCID;
    ArrayList<NewsItem> list_txt;

    /**
     * Values for mode: NONE between gestures, DRAG after the first finger goes down, ZOOM once a
     * second finger lands far enough from the first.
     */
    static final int NONE = 0;
    static final int DRAG = 1;
    static final int ZOOM = 2;
    ViewPager myPager, map_viewpager;

    ArrayList<Uri> Uris;
    CirclePageIndicator cri, map_indicator;

    /**
     * matrix holds the running transform and savedMatrix a snapshot taken when a gesture starts,
     * so each move rebuilds from the snapshot instead of compounding many small steps.
     */
    Matrix matrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    int mode = NONE;
    ConnectionDetector cd;
    Boolean isInternetPresent = false;
    /**
     * start keeps the first finger's position, mid the centre between two fingers, and oldDist the
     * finger spacing measured when the pinch began.
     */
    PointF start = new PointF();
    PointF mid = new PointF();
    float oldDist = 1f;
    CustomProgressDialog customeProgressDialog;
    PrefManager prefManager;
    String company_id;
    String companyinfo_responseString;
    SingleTonMethods singleTonMethods;
    int VCstatuscode;
    ArrayList<String> list_image;
    ArrayList<String> list_description;
    ArrayList<String> list_website;
    ArrayList<String> list_title;
    static Boolean isPause = false;
    String sensor_id;
    /**
     * Holds the latest retry dialog so its own click listener can dismiss it; each failure creates
     * a new one and replaces the reference.
     */
    Dialog dialogg;
    Boolean ispause = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before any findViewById call below, or they would all return
        // null.
        setContentView(R.layout.dashboard_maplistlayout);
        allabtheading = (TextView) findViewById(R.id.allabtheading);
        live_img = (ImageView) findViewById(R.id.live_img);

        // This looks up the same id as allabtheading, so both fields point to one TextView; a
        // non-empty "title" extra read further down overwrites any "tile" text set here.
        title_heading = (TextView) findViewById(R.id.allabtheading);
        map_viewpager = (ViewPager) findViewById(R.id.map_viewpager);
        map_indicator = (CirclePageIndicator) findViewById(R.id.map_indicator);
        Intent i = getIntent();

        String tile = i.getStringExtra("tile");
        // A missing or empty "tile" extra leaves the layout's default heading in place.
        if (tile != null) {
            if (!tile.isEmpty()) {
                title_heading.setText(tile);
            }
        }

        floorimageslist = new ArrayList<>();
        Uris = new ArrayList<>();
        back_layout = (LinearLayout) findViewById(R.id.abtback_layout);


        prefManager = new PrefManager(mContext);

        singleTonMethods = new SingleTonMethods(mContext);
        // The font is loaded from the app's assets and applied to the shared heading view.
        Typeface custom_font_title = Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
        allabtheading.setTypeface(custom_font_title);
        user_id = prefManager.getUserId();
        tempCID = new ArrayList<>();
        idList = new ArrayList<>();
        nameList = new ArrayList<>();
        imgList = new ArrayList<>();
        list_txt = new ArrayList<>();

        customeProgressDialog = new CustomProgressDialog(mContext);
        // Fixed to "1" and sent together with user_id in every map request made by MapData.
        company_id = "1";
        abtmemphisimageloader = new ImageLoader(mContext);
        // An exception while reading the extras or the device id is logged and onCreate still
        // continues to the click handlers and MapData.
        try {
            i = getIntent();
            String allabttitle = i.getStringExtra("title");
            // The title is trimmed before display; a null or empty value keeps whatever heading is
            // already shown.
            if ((allabttitle != null) && (!allabttitle.equals(""))) {
                allabtheading.setText(allabttitle.trim());
            }
            device_id = prefManager.getDeviceId();
        } catch (Exception e) {
            Log.e(TAG, "onCreate: ", e);
        }
        // Both this handler and the live_img one start a fresh DashBoardActivity and finish this
        // one; they are the user's way out, since onBackPressed does nothing.
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DashBoardActivity.class);
                startActivity(intent);
                finish();

            }
        });

        live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DashBoardActivity.class);
                startActivity(intent);
                finish();

            }
        });
        // Called last so the progress dialog, prefManager and the pager views it uses already
        // exist.
        MapData();

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Asks the runtime for a garbage collection whenever the system reports low memory.
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Passes true to the shared helper on every resume, including the first one after
        // onCreate.
        singleTonMethods.onResumed(true);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // Dismisses the progress dialog if it is still showing when the activity stops, for
        // example when it leaves before the response arrives; any exception from the dismissal is
        // ignored.
        try {
            if (customeProgressDialog != null) {
                if (customeProgressDialog.isShowing()) {
                    customeProgressDialog.dismiss();
                }
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    public boolean onTouchEvent(MotionEvent rawEvent) {
        dumpEvent(rawEvent);
        // Masking removes the pointer-index bits, so POINTER_DOWN and POINTER_UP match for
        // whichever finger caused them.
        switch (rawEvent.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                // The snapshot and start point are taken on the first finger so a later move can
                // be measured from them.
                savedMatrix.set(matrix);
                start.set(rawEvent.getX(), rawEvent.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                // A second finger only starts ZOOM when the two touches are more than 10 pixels
                // apart, so nearly coincident touches never make oldDist a tiny divisor.
                oldDist = spacing(rawEvent);
                if (oldDist > 10f) {
                    savedMatrix.set(matrix);
                    midPoint(mid, rawEvent);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            // Lifting any finger ends the gesture; a finger still down does not return to DRAG
            // until the next ACTION_DOWN.
            case MotionEvent.ACTION_UP:
                mode = NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                // Only ZOOM changes the matrix on a move. Example: a pinch starting 100 pixels
                // apart that moves to 150 gives scale 1.5 about mid, and moving to 50 gives 0.5,
                // each applied to the saved snapshot.
                if (mode == ZOOM) {
                    float newDist = spacing(rawEvent);
                    if (newDist > 10f) {
                        matrix.set(savedMatrix);
                        float scale = newDist / oldDist;
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
        }
        // Returning true consumes every event that reaches the activity, which keeps the later
        // MOVE and UP events of the same gesture coming here.
        return true;
    }

    private void dumpEvent(MotionEvent rawEvent) {
        // Labels are indexed by the masked action code, so the order must follow the MotionEvent
        // action constants starting from ACTION_DOWN at zero.
        String names[] = {"DOWN", "UP", "MOVE", "CANCEL", "OUTSIDE", "POINTER_DOWN", "POINTER_UP", "7?", "8?", "9?"};
        StringBuilder sb = new StringBuilder();
        int action = rawEvent.getAction();
        int actionCode = action & MotionEvent.ACTION_MASK;
        sb.append("event ACTION_").append(names[actionCode]);
        if ((actionCode == MotionEvent.ACTION_POINTER_DOWN) || (actionCode == MotionEvent.ACTION_POINTER_UP)) {
            // Shifting the raw action right by ACTION_POINTER_ID_SHIFT yields the index of the
            // finger that went down or up.
            sb.append("(pid ").append(action >> MotionEvent.ACTION_POINTER_ID_SHIFT);
            sb.append(")");
        }
        sb.append("[");
        // Appends each pointer's index, id and whole-number coordinates, separated by semicolons,
        // for example "[#0(pid 0)=120,340;#1(pid 1)=300,500]".
        for (int i = 0; i < rawEvent.getPointerCount(); i++) {
            sb.append("#").append(i);
            sb.append("(pid ").append(rawEvent.getPointerId(i));
            sb.append(")=").append((int) rawEvent.getX(i));
            sb.append(",").append((int) rawEvent.getY(i));
            if (i + 1 < rawEvent.getPointerCount())
                sb.append(";");
        }
        sb.append("]");
    }

    private float spacing(MotionEvent rawEvent) {
        // Straight-line distance between pointers 0 and 1, so two pointers must be down; for
        // touches at (0,0) and (30,40) it returns 50.
        float x = rawEvent.getX(0) - rawEvent.getX(1);
        float y = rawEvent.getY(0) - rawEvent.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }

    private void midPoint(PointF point, MotionEvent rawEvent) {
        // Averages both pointers' coordinates into the given point, so the mid field is reused
        // rather than reallocated; touches at (100,200) and (300,400) give (200,300).
        float x = rawEvent.getX(0) + rawEvent.getX(1);
        float y = rawEvent.getY(0) + rawEvent.getY(1);
        point.set(x / 2, y / 2);
    }


    //-----------------------------Map---------------------------------
    public void MapData() {
        // Shown before every request, retries included; each branch of both callbacks dismisses it
        // before doing anything else visible.
        customeProgressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        // The call runs asynchronously and Retrofit on Android delivers the callbacks on the main
        // thread, which is why they can touch views and dialogs directly.
        Call<GardenMapResponse> call = apiInterface.getGardenMap(new GardenMapRequest(user_id,company_id));
        call.enqueue(new Callback<GardenMapResponse>() {
            @Override
            public void onResponse(Call<GardenMapResponse> call, Response<GardenMapResponse> response) {
                // Only HTTP 200 reaches body parsing; code 0 gets the network-error retry dialog
                // and any other code the server-error one.
                if (response.code() == 200) {
                    try {
                        GardenMapResponse mapResponse = response.body();
                        if (mapResponse != null) {
                            // The status must equal "map_success" exactly; putting the constant
                            // first sends a null status to the else branch instead of throwing.
                            if ("map_success".equals(mapResponse.getStatus())) {
                                // A null or empty data list is treated the same as a failed
                                // status: alert, then a redirect.
                                if (mapResponse.getData() != null && mapResponse.getData().size() > 0) {
                                    try {
                                        if (customeProgressDialog != null) {
                                            if (customeProgressDialog.isShowing()) {
                                                customeProgressDialog.dismiss();
                                            }
                                        }
                                    } catch (Exception e) {
                                    }


                                    try {
                                        list_title = new ArrayList<>();
                                        list_image = new ArrayList<>();
                                        list_description = new ArrayList<>();
                                        list_website = new ArrayList<>();
                                        // Fills parallel lists by index, one entry per item;
                                        // list_website takes each item's posted date, and only the
                                        // titles and images are passed to the adapter.
                                        for (int i = 0; i < mapResponse.getData().size(); i++) {
                                            String nw_name = mapResponse.getData().get(i).getName();
                                            String nw_image = mapResponse.getData().get(i).getImage();
                                            String nw_website = mapResponse.getData().get(i).getPosted_date();
                                            list_title.add(nw_name);
                                            list_image.add(nw_image);
                                            list_website.add(nw_website);
                                        }

                                        // list_image has at least one entry here because of the
                                        // size check above; the first image URL is stored under
                                        // the "mapUrl" key.
                                        prefManager.setString("mapUrl", list_image.get(0));
                                        MapViewPager mapViewPager = new MapViewPager(ImageMapActivity.this, list_title, list_image);
                                        map_viewpager.setAdapter(mapViewPager);
                                        // Always opens on the first map, even on a retry.
                                        map_viewpager.setCurrentItem(0);

                                        // The indicator is only set up for two or more maps; with
                                        // a single map it is left unattached.
                                        if (list_title.size() > 1) {
                                            map_indicator.setFillColor(Color.parseColor("#0071bc"));
                                            map_indicator.setRadius(10);
                                            map_indicator.setViewPager(map_viewpager);
                                        }
                                    } catch (Exception e) {
                                        try {
                                            Log.d("EXc", e.toString());
                                        } catch (Exception e1) {
                                            Log.e(TAG, "onResponse: ", e1);
                                        }
                                    }
                                } else {
                                    try {
                                        if (customeProgressDialog != null) {
                                            if (customeProgressDialog.isShowing()) {
                                                customeProgressDialog.dismiss();
                                            }
                                        }
                                    } catch (Exception e) {
                                    }
                                    // Disabling back_layout stops a second dashboard launch during
                                    // the 2000 ms before the Runnable starts one; live_img stays
                                    // clickable.
                                    back_layout.setEnabled(false);
                                    singleTonMethods.alert(getString(R.string.dashhboardMapData), true);
                                    // The Handler is created on the main thread, so the redirect
                                    // runs there after 2000 ms, giving the alert time to be read.
                                    new Handler().postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            Intent sv = new Intent(getApplicationContext(), DashBoardActivity.class);
                                            startActivity(sv);
                                            finish();
                                        }
                                    }, 2000);
                                }

                            } else {
                                // A status other than "map_success" shows the same alert and
                                // redirect as an empty data list.
                                try {
                                    if (customeProgressDialog != null) {
                                        if (customeProgressDialog.isShowing()) {
                                            customeProgressDialog.dismiss();
                                        }
                                    }
                                } catch (Exception e) {
                                }
                                back_layout.setEnabled(false);
                                singleTonMethods.alert(getString(R.string.dashhboardMapData), true);
                                new Handler().postDelayed(new Runnable() {

                                    @Override
                                    public void run() {
                                        Intent sv = new Intent(getApplicationContext(), DashBoardActivity.class);
                                        startActivity(sv);
                                        finish();
                                    }
                                }, 2000);
                            }
                        } else {
                            // A 200 response with no body uses the server-error text for the alert
                            // before the same timed redirect.
                            try {
                                if (customeProgressDialog != null) {
                                    if (customeProgressDialog.isShowing()) {
                                        customeProgressDialog.dismiss();
                                    }
                                }
                            } catch (Exception e) {
                            }
                            back_layout.setEnabled(false);
                            singleTonMethods.alert(getString(R.string.serverError), true);
                            new Handler().postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    Intent sv = new Intent(getApplicationContext(), DashBoardActivity.class);
                                    startActivity(sv);
                                    finish();
                                }
                            }, 2000);
                        }
                    } catch (Exception e) {
                        // Any exception in the 200 branch is logged without a dialog or redirect,
                        // leaving whatever state the exception interrupted.
                        Log.e(TAG, "onResponse: ", e);
                    }
                } else if (response.code() == 0) {
                    // Response code 0 is treated as a network problem and gets the networkerror
                    // text.
                    try {
                        if (customeProgressDialog != null) {
                            if (customeProgressDialog.isShowing()) {
                                customeProgressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                    }
                    // A full-screen Theme_Light dialog that neither the back key nor an outside
                    // tap can cancel, so the retry tap is the only way to close it.
                    dialogg = new Dialog(mContext, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
                    TextView txt = (TextView) dialogg
                            .findViewById(R.id.favoritetextview);
                    LinearLayout lay = (LinearLayout) dialogg
                            .findViewById(R.id.connectionlayout);

                    txt.setText(R.string.networkerror);
                    Typeface custom_font = Typeface.createFromAsset(getAssets(),
                            "fonts/PoppinsRegular.ttf");
                    txt.setTypeface(custom_font);
                    dialogg.show();
                    // Tapping dismisses the dialog and calls MapData again, which shows the
                    // progress dialog and sends a new request; retries are unlimited.
                    lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            MapData();
                        }
                    });

                } else {
                    try {
                        if (customeProgressDialog != null) {
                            if (customeProgressDialog.isShowing()) {
                                customeProgressDialog.dismiss();
                            }
                        }
                    } catch (Exception e) {
                    }
                    // Any HTTP code other than 200 or 0 gets the same retry dialog with the
                    // server-error text.
                    dialogg = new Dialog(mContext, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(
                            android.graphics.Color.TRANSPARENT));
                    TextView txt = (TextView) dialogg
                            .findViewById(R.id.favoritetextview);
                    LinearLayout lay = (LinearLayout) dialogg
                            .findViewById(R.id.connectionlayout);

                    txt.setText(R.string.serverError);
                    Typeface custom_font = Typeface.createFromAsset(getAssets(),
                            "fonts/PoppinsRegular.ttf");
                    txt.setTypeface(custom_font);


                    dialogg.show();
                    lay.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            MapData();
                        }
                    });
                }
            }

            // Called when no HTTP response arrived at all; it shows the same retry dialog as the
            // error codes.
            @Override
            public void onFailure(Call<GardenMapResponse> call, Throwable t) {
                try {
                    if (customeProgressDialog != null) {
                        if (customeProgressDialog.isShowing()) {
                            customeProgressDialog.dismiss();
                        }
                    }
                } catch (Exception e) {
                }
                dialogg = new Dialog(mContext, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(
                        android.graphics.Color.TRANSPARENT));
                TextView txt = (TextView) dialogg
                        .findViewById(R.id.favoritetextview);
                LinearLayout lay = (LinearLayout) dialogg
                        .findViewById(R.id.connectionlayout);

                // Connectivity is checked at failure time to pick the text: serverError when a
                // connection exists, networkerror when it does not.
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    txt.setText(R.string.serverError);
                } else {
                    txt.setText(R.string.networkerror);
                }
                Typeface custom_font = Typeface.createFromAsset(getAssets(),
                        "fonts/PoppinsRegular.ttf");
                txt.setTypeface(custom_font);

                dialogg.show();
                lay.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogg.dismiss();
                        MapData();
                    }
                });
            }
        });
    }

    /**
     * The empty body makes the back key do nothing; leaving goes through back_layout, live_img or
     * the timed redirect.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Returns false so this listener never consumes an event it receives.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        return false;
    }
}
