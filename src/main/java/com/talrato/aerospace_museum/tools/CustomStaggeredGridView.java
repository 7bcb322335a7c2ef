/*
 * Shows the signed-in user's favorite assets in a grid and watches for nearby beacons while the
 * screen is open. onCreate builds the progress dialog, reads the device and user ids from
 * PrefManager, then calls FavoritesData, whose Retrofit callback fills three parallel lists and
 * hands them to a FavoriteAdapter, or shows an alert or a retry dialog. The beacon manager is
 * bound in onCreate; once its service connects, each ranging result is added to mList, sorted by
 * signal and passed to bindBeacons. bindBeacons sends a sensor-assigned request for the first
 * valid beacon that differs from the last one acted on. Two flags gate that step: mIsScanning, set
 * in onResume and cleared in onPause and onStop, and isPause, set when a request is sent and
 * cleared in callbackReturn. The GPS tracker service is started and bound in onCreate and stopped
 * and unbound in onStop.
 */
package com.talrato.aerospace_museum.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.capricorn.ArcMenu;
import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.IBeaconManager;
import com.radiusnetworks.ibeacon.RangeNotifier;
import com.radiusnetworks.ibeacon.Region;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.activities.BusinessInfoOnlineActivity;
import com.talrato.aerospace_museum.activities.DashBoardActivity;
import com.talrato.aerospace_museum.activities.ProximityBusinessInfo;
import com.talrato.aerospace_museum.adapters.FavoriteAdapter;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.LastBeaconItem;
import com.talrato.aerospace_museum.models.pojo.request.SensorAssignedRequest;
import com.talrato.aerospace_museum.models.pojo.response.GetFavoritesResponse;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Implements IBeaconConsumer so the beacon manager can call onIBeaconServiceConnect after bind,
 * and BeaconCallback.CallbackClass so the registered BeaconCallback can reach callbackReturn.
 */
public class CustomStaggeredGridView extends Activity implements IBeaconConsumer, BeaconCallback.CallbackClass {

    LinearLayout back_layout;
    TextView back_textview, heading_textview;
    GridView fav_gridview;
    Typeface font;

    ArrayList<String> tempCID;
    int favStatus;
    SingleTonMethods singleTonMethods;
    BeaconCallback beaconCallback;
    //view pager
    ViewPager myPager;
    CirclePageIndicator cri;
    ImageLoader imageLoader;
    //json varibales
    String viewCampaign_responseString;

    String company_id;
    String temp_sid;

    Dialog dialogg;
    int VCstatuscode;
    Dialog campDialog;
    String sensor_id;
    String live_id;
    String reg_type;
    Intent gps_intent;
    /**
     * Fixed at 15 once favorites arrive; mod1 and tot1 are derived from it in FavoritesData.
     */
    int max_count1 = 0;
    /**
     * The next three lists are parallel: the same index holds one favorite's name, asset id and
     * image.
     */
    ArrayList<String> stringArrayList1 = new ArrayList<String>();
    ArrayList<String> PropertyArrayList1 = new ArrayList<String>();
    ArrayList<String> ImagesArrayList1 = new ArrayList<String>();
    PrefManager prefManager;
    String user_id;
    String device_id = "";
    String favouritedata_responseString;


    int mod1;
    int tot1;
    int jj1 = 1;
    int count1 = 0;
    int fline = 0;
    int p1 = 0;
    int ttt = 0;
    FavoriteAdapter favoriteAdapter;
    Dialog customeProgressDialog;
    ImageLoader imageViewLoader;
    int[] plainimage = {R.drawable.plainimage1, R.drawable.plainimage2, R.drawable.plainimage3, R.drawable.plainimage4, R.drawable.plainimage5};
    /**
     * Only logs; the same instance must be passed to bindService in onCreate and unbindService in
     * onStop so the unbind matches the bind.
     */
    protected ServiceConnection mServerConn = new ServiceConnection() {
        @Override
        public void onServiceConnected(final ComponentName arg0, final IBinder arg1) {
            Log.d("", "onServiceConnected");
        }

        @Override
        public void onServiceDisconnected(final ComponentName arg0) {
            Log.d("", "onServiceDisconnected");
        }
    };
    //beacon variables
    int ID = 0;
    /**
     * UUID, Major and Minor hold the last beacon a request was sent for; bindBeacons compares each
     * ranged beacon against them.
     */
    String oldName = "", UUIDStr, MajorStr, MinorStr;
    int Major = 0, Minor = 0;
    String beaconPrint = "";
    String strid;
    Context mContext = this;
    String UUID = "", exhibit_id = "";
    String from;
    /**
     * True from the moment a sensor-assigned request is sent until callbackReturn runs; while
     * true, bindBeacons sends nothing.
     */
    Boolean isPause = false;
    /**
     * Created during field initialisation with this activity as the context, before onCreate runs.
     */
    private IBeaconManager iBeaconManager = IBeaconManager.getInstanceForApplication(this);
    /**
     * Checked by bindBeacons; ranging results that arrive while it is false are ignored.
     */
    private boolean mIsScanning;
    //campaign list
    ArrayList<String> cmp_id;
    ArrayList<String> cmp_nme;
    ArrayList<String> cmp_desc;
    ArrayList<String> cmp_cnt;
    ArrayList<String> cmp_typ;
    String campign_id;
    String campign_nme;
    String campign_cnt;
    String campign_des;
    String visibleCampaigns = "", campaign_ids = "";
    /**
     * Comma-separated id list built up by appendCampID.
     */
    String temp = "";
    Runnable r;
    Boolean isInBackground = false;
    /**
     * Collects beacons across ranging callbacks until one triggers a request, after which
     * bindBeacons clears it.
     */
    List<IBeacon> mList = new ArrayList<IBeacon>();

    @Override
    protected void onCreate(Bundle arg0) {
        super.onCreate(arg0);
        setContentView(R.layout.fav_grid_layout);
        // Binding is asynchronous; ranging only starts later, in onIBeaconServiceConnect.
        iBeaconManager.bind(this);

        overridePendingTransition(0, 0);
        gps_intent = new Intent(CustomStaggeredGridView.this, GPSTracker1.class);
        // The tracker is both bound and started, so it is started as well as bound; onStop undoes
        // both.
        mContext.bindService(gps_intent, mServerConn, BIND_AUTO_CREATE);
        mContext.startService(gps_intent);
        // Assumes the launching intent carries extras; back() chooses its destination from this
        // value.
        from = getIntent().getExtras().getString("from");
        getLayoutInflater().inflate(R.layout.toast_activity,
                (ViewGroup) findViewById(R.id.toast_layout_root));
        Typeface.createFromAsset(getAssets(), "fonts/verdana.ttf");
        imageViewLoader = new ImageLoader(CustomStaggeredGridView.this);

        // Must exist before FavoritesData runs, because that method shows it immediately and its
        // callbacks dismiss it.
        customeProgressDialog = new Dialog(this);
        customeProgressDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        customeProgressDialog.setCancelable(false);
        customeProgressDialog.setCanceledOnTouchOutside(false);
        customeProgressDialog.setContentView(R.layout.custome_progressdialog);
        customeProgressDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ImageView Progress_imgView = (ImageView) customeProgressDialog.findViewById(R.id.progress_imgView);
        Progress_imgView.setBackgroundResource(R.drawable.anim_custome_progress);
        AnimationDrawable imageAnimation = (AnimationDrawable) Progress_imgView.getBackground();
        // The animation is started once here and keeps running each time the dialog is shown.
        imageAnimation.start();
        tempCID = new ArrayList<String>();
        imageLoader = new ImageLoader(this);
        company_id = getString(R.string.company_id);

        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        beaconCallback = new BeaconCallback();
        beaconCallback.registerCallback(this);
        //declaring views
        back_layout = (LinearLayout) findViewById(R.id.back_layout);
        back_textview = (TextView) findViewById(R.id.back_textview);
        heading_textview = (TextView) findViewById(R.id.heading);
        fav_gridview = (GridView) findViewById(R.id.fav_gridview);
        font = Typeface.createFromAsset(getAssets(), "fonts/arial.ttf");
        back_textview.setTypeface(font);
        heading_textview.setTypeface(font);
        heading_textview.setText("FAVORITES");
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                back();
                finish();
            }
        });
        device_id = prefManager.getDeviceId();
        user_id = prefManager.getUserId();
        // Runs after user_id is read, because the favorites request is keyed on it.
        FavoritesData();

        // add the beacon value in the global variables.
        try {
            // Seeds the last-acted beacon from preferences so the same beacon seen again does not
            // trigger a request. Example: major "12" and minor "3" give Major 12 and Minor 3. If
            // any of the three strings is empty, the defaults stay (UUID "", 0, 0). A null field
            // or a non-numeric value throws, and the catch leaves the fields as already assigned.
            LastBeaconItem lastBeaconItem = prefManager.getLastBeacon();
            UUIDStr = lastBeaconItem.getUuid();
            MajorStr = lastBeaconItem.getMajor();
            MinorStr = lastBeaconItem.getMinor();
            exhibit_id = lastBeaconItem.getExhibitID();
            if (!UUIDStr.equals("") && !MajorStr.equals("") && !MinorStr.equals("")) {
                UUID = UUIDStr;
                Major = Integer.parseInt(MajorStr);
                Minor = Integer.parseInt(MinorStr);
            }
        } catch (Exception e) {
        }


        cmp_id = new ArrayList<String>();
        cmp_nme = new ArrayList<String>();
        cmp_desc = new ArrayList<String>();
        cmp_cnt = new ArrayList<String>();
        cmp_typ = new ArrayList<String>();
        // Built as a centred, cancelable dialog with the campaign layout.
        campDialog = new Dialog(mContext);
        campDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        campDialog.setCancelable(true);
        campDialog.setCanceledOnTouchOutside(true);
        campDialog.setContentView(R.layout.campaign);
        campDialog.getWindow().setGravity(Gravity.CENTER);
        campDialog.getWindow().setBackgroundDrawable(
                new ColorDrawable(android.graphics.Color.TRANSPARENT));
        company_id = getResources().getString(R.string.company_id);
    }

    /**
     * Chooses where to go from the "from" extra. "online" finishes and opens
     * BusinessInfoOnlineActivity. "" falls back to the default back behaviour. "activity" finishes
     * and opens ProximityBusinessInfo. Any other value does nothing here, though the back button's
     * click handler still calls finish afterwards. A null value throws, and the catch absorbs it.
     */
    public void back() {
        try {
            ArcMenu.isAnimated = true;
            if (from.equals("online")) {
                finish();
                startActivity(new Intent(mContext, BusinessInfoOnlineActivity.class));
            } else if (from.equals("")) {
                super.onBackPressed();
            } else if (from.equals("activity")) {
                finish();
                startActivity(new Intent(mContext, ProximityBusinessInfo.class));
            }
        } catch (Exception e) {

        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    //Appending campaign id in the string array
    String appendCampID(int cID) {
        if (cID < 0) {
            cID = cID * -1;
        }
        if (temp.equals("")) {
            temp = "" + cID;
        } else {
            if (!temp.contains("" + cID)) {
                temp = temp + "," + cID;
            }
        }
        return temp;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isInBackground = false;
        // Only sets mIsScanning; the beacon ranging itself keeps running, but its results take
        // effect again from here.
        startScan();

    }


    @Override
    protected void onPause() {

        super.onPause();
        // Clears mIsScanning so ranging results are ignored while the screen is not in front.
        stopScan();
        isInBackground = true;
    }


    @Override
    protected void onStop() {

        // Ends the GPS tracker that was started and bound in onCreate. unbindService throws
        // IllegalArgumentException when the connection is not bound, and the catch absorbs that.
        super.onStop();
        stopScan();
        try {
            if (customeProgressDialog != null) {
                customeProgressDialog.dismiss();
            }
            isInBackground = true;
            mContext.stopService(new Intent(mContext, GPSTracker1.class));

            mContext.unbindService(mServerConn);

        } catch (Exception e) {

        }
    }

    private void startScan() {
        try {
            mIsScanning = true;
        } catch (Exception e) {
        }

    }

    private void stopScan() {
        try {
            mIsScanning = false;
        } catch (Exception e) {
            Log.v("Exception", "exception in stopscan.");
        }
    }

    /**
     * Reached through the BeaconCallback that onCreate registers and bindBeacons passes to
     * getSensorAssignedApi. Clearing isPause lets the next new beacon send a request.
     */
    @Override
    public void callbackReturn() {
        isPause = false;
    }


    //loading the user's favorites list
    public void FavoritesData() {
        customeProgressDialog.show();
        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
        Call<GetFavoritesResponse> call = apiService.getfavoriteslist(user_id, company_id);
        call.enqueue(new Callback<GetFavoritesResponse>() {
            @Override
            public void onResponse(Call<GetFavoritesResponse> call, Response<GetFavoritesResponse> response) {
                int statusCode = response.code();
                // With a 200 response, a null body skips straight to the dismiss below and leaves
                // the grid empty.
                if (statusCode == 200) {
                    try {
                        GetFavoritesResponse apiResponse = response.body();

                        // status
                        if (apiResponse != null) {
                            if ("success".equals(apiResponse.getStatus())) {
                                if (apiResponse.getData() != null && apiResponse.getData().size() > 0) {
                                    // Example: 4 favorites give tot1 = 4 and mod1 = 15 - 4 = 11.
                                    // More than 15 favorites make mod1 negative.
                                    tot1 = apiResponse.getData().size();
                                    max_count1 = 15;
                                    mod1 = max_count1 - tot1;
                                    for (int i = 0; i < apiResponse.getData().size(); i++) {
                                        String asset_id = apiResponse.getData().get(i).getAsset_id();
                                        String asset_name = apiResponse.getData().get(i).getAsset_name();
                                        String asset_image = apiResponse.getData().get(i).getAsset_image();
                                        // Both a real null and the literal text "null" from the
                                        // server are shown as "N/A".
                                        if (asset_name == null || asset_name.equals("null")) {
                                            asset_name = "N/A";
                                        }
                                        stringArrayList1.add(asset_name);
                                        PropertyArrayList1.add(asset_id);
                                        ImagesArrayList1.add(asset_image);
                                    }
                                    // The lists are passed in the order name, image, id, matching
                                    // how they were filled above.
                                    fav_gridview.setAdapter(new FavoriteAdapter(CustomStaggeredGridView.this,
                                            stringArrayList1, ImagesArrayList1, PropertyArrayList1, null));
                                } else {
                                    // An empty list and a non-success status both alert and then
                                    // open DashBoardActivity 2000 ms later. This activity is not
                                    // finished in either case.
                                    customeProgressDialog.dismiss();
                                    singleTonMethods.alert(getString(R.string.noFavoritesData), true);
                                    new Handler().postDelayed(new Runnable() {
                                        public void run() {
                                            Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
                                            startActivity(i);
                                        }
                                    }, 2000);
                                }
                            } else {
                                customeProgressDialog.dismiss();
                                singleTonMethods.alert(getString(R.string.noFavoritesData), true);
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
                                        startActivity(i);
                                    }
                                }, 2000);
                            }
                        }
                    } catch (Exception e) {
                    }
                    if (customeProgressDialog.isShowing()) {
                        customeProgressDialog.dismiss();
                    }
                } else if (response.code() == 0) {
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(CustomStaggeredGridView.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    TextView fv = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout dll = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    fv.setText(R.string.noInternetConnection);
                    fv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
                    dialogg.show();
                    dll.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            FavoritesData();
                        }
                    });
                } else {
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(CustomStaggeredGridView.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(
                            new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    TextView fv = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout dll = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    fv.setText(R.string.serverError);
                    fv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
                    dialogg.show();
                    dll.setOnClickListener(new View.OnClickListener() {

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
                customeProgressDialog.dismiss();
                dialogg = new Dialog(CustomStaggeredGridView.this, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(
                        new ColorDrawable(android.graphics.Color.TRANSPARENT));
                TextView fv = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout dll = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                fv.setText(R.string.serverError);
                fv.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/arial.ttf"));
                dialogg.show();
                dll.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialogg.dismiss();
                        FavoritesData();
                    }
                });
            }
        });
    }



    /**
     * Returns a new 200x200 bitmap with the source stretched to fill it, ignoring its aspect
     * ratio, and clipped to a hexagon centred at (100, 100) with a circumradius of 103. The side
     * vertices sit at x = 100 ± √3·103/2 ≈ 10.8 and 189.2, and y = 48.5 or 151.5. The top and
     * bottom points, at y = -3 and 203, fall 3 px outside the bitmap, so those tips are cut flat.
     */
    public Bitmap getHexagonShape(Bitmap scaleBitmapImage) {
        int targetWidth = 200;
        int targetHeight = 200;
        Bitmap targetBitmap = Bitmap.createBitmap(targetWidth,
                targetHeight, Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(targetBitmap);
        Path path = new Path();
        int centerX = targetWidth / 2;
        int centerY = targetHeight / 2;
        path.moveTo(centerX, centerY + 103);
        path.lineTo((float) (centerX - (Math.sqrt(3) * 103 / 2)),
                centerY + 51.5f);
        path.lineTo((float) (centerX - (Math.sqrt(3) * 103 / 2)),
                centerY - 51.5f);
        path.lineTo(centerX, centerY - 103);
        path.lineTo((float) (centerX + (Math.sqrt(3) * 103 / 2)),
                centerY - 51.5f);
        path.lineTo((float) (centerX + (Math.sqrt(3) * 103 / 2)),
                centerY + 51.5f);
        path.moveTo(centerX, centerY + 103);

        // Clipping fills the path, which implicitly closes the six-point contour. The moveTo just
        // before it opens an empty contour that adds no area.
        canvas.clipPath(path);

        Bitmap sourceBitmap = scaleBitmapImage;
        canvas.drawBitmap(
                sourceBitmap,
                new Rect(0, 0, sourceBitmap.getWidth(), sourceBitmap
                        .getHeight()), new Rect(0, 0, targetWidth,
                        targetHeight), null);
        return targetBitmap;
    }

    /**
     * Returns true only when a sensor-assigned request was sent. That needs three things: scanning
     * is on, no request is pending, and the beacon's UUID, major and minor triple differs from the
     * stored one and passes isValidBeacon. Sending stores the triple, so the same beacon will not
     * fire again, and clears mList so the next ranging round starts fresh.
     */
    private boolean bindBeacons(IBeacon iBeacon) {
        String uuid = iBeacon.getProximityUuid();
        int major = iBeacon.getMajor();
        int minor = iBeacon.getMinor();
        // RSSI is negated before validation. Example: -65 dBm is passed as 65.
        int rssi = iBeacon.getRssi() * -1;

        if (mIsScanning) {
            // With the same UUID, only a change in major or minor counts. The else branch covers
            // any beacon whose UUID differs from the stored one.
            if (uuid.equals(UUID)) {
                if (major != Major || minor != Minor) {
                    if (singleTonMethods.isValidBeacon(uuid, major, minor, rssi) && !isPause) {
                        SensorAssignedRequest saReq = new SensorAssignedRequest(user_id, uuid, "" + major, "" + minor, device_id);
                        singleTonMethods.getSensorAssignedApi(saReq, beaconCallback);
                        isPause = true;
                        UUID = uuid;
                        Major = major;
                        Minor = minor;
                        mList.clear();
                        return true;
                    }
                }
            }
            else if (!UUID.equals(uuid) || Major != major || Minor != minor) {
                if (singleTonMethods.isValidBeacon(uuid, major, minor, rssi) && !isPause) {
                    SensorAssignedRequest saReq = new SensorAssignedRequest(user_id, uuid, "" + major, "" + minor, device_id);
                    singleTonMethods.getSensorAssignedApi(saReq, beaconCallback);
                    isPause = true;
                    UUID = uuid;
                    Major = major;
                    Minor = minor;
                    mList.clear();
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // Releases the binding made in onCreate; the catch absorbs a failure if the manager is
            // already unbound.
            iBeaconManager.unBind(this);
            System.gc();
        } catch (Exception e) {

        }
    }

    @Override
    public void onIBeaconServiceConnect() {//Bind beacon
        // Each callback adds only the first beacon of the ranged collection to mList, so mList
        // grows across callbacks. The list is then sorted strongest first, with RSSI 0 placed
        // last. Example: -70, 0, -55 sort to -55, -70, 0. Beacons are tried in that order,
        // stopping at the first one bindBeacons acts on.
        iBeaconManager.setRangeNotifier(new RangeNotifier() {
            @Override
            public void didRangeBeaconsInRegion(Collection<IBeacon> iBeacons, Region region) {
                try {
                    if (iBeacons.size() > 0) {
                        //for the nearest single value
                        IBeacon iBeacon = iBeacons.iterator().next();
                        mList.add(iBeacon);
                        Collections.sort(mList, new Comparator<IBeacon>() {//Strongest signal first, zero RSSI last
                            @Override
                            public int compare(IBeacon first, IBeacon second) {
                                if (first.getRssi() == second.getRssi()) {
                                    return 0;
                                }
                                if (first.getRssi() == 0) {
                                    return 1;
                                }
                                if (second.getRssi() == 0) {
                                    return -1;
                                }
                                if (first.getRssi() > second.getRssi()) {
                                    return -1;
                                } else if (first.getRssi() < second.getRssi()) {
                                    return 1;
                                }
                                return 0;
                            }
                        });
                        for (int i = 0; i < mList.size(); i++) {
                            if (bindBeacons(mList.get(i))) {
                                break;
                            }
                        }
                    }
                } catch (Exception e) {
                }
            }
        });
        try {
            // A region with null identifiers matches every beacon. If the remote call fails it is
            // ignored, and no ranging results arrive.
            iBeaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null, null));
        } catch (RemoteException e) {
        }
    }
}
