/*
 * Shows the sponsors fetched from the server for the stored user, under a heading taken from the
 * launching intent, in rows that expand to show a full description. onCreate binds the views and
 * click handlers, then calls SponsorsData. SponsorsData shows the progress dialog and enqueues a
 * Retrofit request. A successful reply with items installs a SponsorsAdapter; an empty or
 * non-success reply shows an alert and returns to the dashboard, and HTTP or network failures show
 * a retry dialog whose tap calls SponsorsData again. The adapter and its click handlers share the
 * fields adapterindex and isOpen, which record the single expanded row and are read on every bind.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.SponsorsItem;
import com.talrato.aerospace_museum.models.pojo.request.SponsorsRequest;
import com.talrato.aerospace_museum.models.pojo.response.SponsorsListResponse;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SponsorsActivity extends Activity {
    LinearLayout sponsors_back_layout;
    ListView sponsors_list;
    SponsorsAdapter customadapter;
    ArrayList<Uri> Uris;
    /**
     * Position of the row whose full description is shown, or -1 when none is expanded; written by
     * the row toggle handlers and read by getView on every bind.
     */
    int adapterindex = -1;
    /**
     * Paired with adapterindex: false while adapterindex names an open row, true again once that
     * row has been collapsed.
     */
    Boolean isOpen = true;
    PrefManager prefManager;
    TextView sponsors_heading;
    ImageView live_img;
    CustomProgressDialog customeProgressDialog;
    String user_id;
    SingleTonMethods singleTonMethods;
    /**
     * Holds the most recent retry dialog so its click handler can dismiss it before sending the
     * request again; each failure replaces it with a new dialog.
     */
    Dialog dialogg;
    Context mContext = this;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.sponsors_layout);

        sponsors_heading = (TextView) this.findViewById(R.id.sponsors_heading);
        Typeface font_text = Typeface.createFromAsset(getAssets(),
                "fonts/PoppinsRegular.ttf");
        sponsors_heading.setTypeface(font_text);

        Uris = new ArrayList<Uri>();

        sponsors_back_layout =(LinearLayout)findViewById(R.id.sponsors_back_layout);
        sponsors_list = (ListView)findViewById(R.id.sponsors_listview);
        live_img =(ImageView) findViewById(R.id.live_img);
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        customeProgressDialog = new CustomProgressDialog(mContext);

        // Read once here, so every request made by SponsorsData, retries included, sends this same
        // user id.
        user_id = prefManager.getUserId();
        //sponsors title name
        try {
            // Any exception in this block, such as calling trim on a null default_txt when no
            // usable title was passed, is swallowed and the heading keeps its layout text.
            Intent intent = getIntent();
            String sponsors_titlename = intent.getStringExtra("title");
            String sponsors_default_name =intent.getStringExtra("default_txt");
            // A title counts as missing when it is null, empty or the literal text "null"; e.g.
            // title "null" with default_txt " Sponsors " shows "Sponsors".
            if (sponsors_titlename != null && !sponsors_titlename.equals("") && !sponsors_titlename.equals("null")){

                sponsors_heading.setText(sponsors_titlename.trim());

            }
            else {
                sponsors_heading.setText(sponsors_default_name.trim());
            }
        }
        catch (Exception e){

        }
        // Opens the dashboard without finishing, so this activity stays on the back stack; the
        // live image handler below finishes it instead. The empty and error paths disable this
        // layout.
        sponsors_back_layout.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent i = new Intent(SponsorsActivity.this,DashBoardActivity.class);
                        startActivity(i);
                    }
                }
        );

        live_img.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(new Intent(mContext, DashBoardActivity.class));
                        finish();
                    }
                }
        );
        SponsorsData();
    }
    /**
     * Called before the activity is destroyed
     */

    protected void onDestroy() {
        super.onDestroy();
        try {
            System.gc();
        } catch (Exception e) {
            Log.d("EXc", e.toString());
        }
    }

    @Override
    public void onLowMemory()
    {
        super.onLowMemory();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Dismisses a progress dialog still showing when the screen stops, so it does not outlive the
     * visible activity; any exception from dismiss is ignored.
     */
    @Override
    protected void onStop() {
        try {
            if (customeProgressDialog != null && customeProgressDialog.isShowing()) {
                customeProgressDialog.dismiss();
            }
        }
        catch (Exception e){

        }
        super.onStop();
    }

    /**
     * Left empty, so the system back key does nothing here; the back layout and the live image are
     * the ways off this screen.
     */
    @Override
    public void onBackPressed(){

    }

    /**
     * Each call shows the progress dialog and enqueues one request. Retrofit on Android runs the
     * callbacks later on the main thread, and each branch below dismisses the dialog itself or
     * leaves it to the check that ends the 200 branch.
     */
    public void  SponsorsData(){
        customeProgressDialog.show();
        ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SponsorsListResponse> listCall = apiInterface.getsponsorslist(new SponsorsRequest("get_sponsors",user_id,"1"));
        listCall.enqueue(new Callback<SponsorsListResponse>() {
            @Override
            public void onResponse(Call<SponsorsListResponse> call, Response<SponsorsListResponse> response) {
                // Only HTTP 200 is parsed. Code 0 gets the no-internet retry dialog, and any other
                // code gets the server-error retry dialog.
                if (response.code() == 200) {
                    try {
                        SponsorsListResponse mResponse = response.body();
                        // A null body falls through with no alert; only the dismissal after the
                        // try runs.
                        if (mResponse != null) {
                            String status = mResponse.getStatus();
                            // A null status throws here, and the catch below swallows it, which
                            // again leaves only the dismissal after the try.
                            if (status.equals("sponsors_success")) {
                                ArrayList<SponsorsItem> data = mResponse.getData();
                                // A non-empty list installs a fresh adapter; the progress dialog
                                // is closed by the check after the try.
                                if (data != null && data.size() > 0) {
                                    customadapter = new SponsorsAdapter(SponsorsActivity.this, data);
                                    sponsors_list.setAdapter(customadapter);
                                } else {
                                    customeProgressDialog.dismiss();
                                    // Disabling the back layout stops a second dashboard launch
                                    // while the alert is up; 2000 ms later the posted runnable
                                    // opens the dashboard and finishes this activity.
                                    sponsors_back_layout.setEnabled(false);
                                    singleTonMethods.alert(getString(R.string.noSponsors), true);
                                    new Handler().postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                                            startActivity(intent);
                                            finish();
                                        }
                                    }, 2000);
                                }
                            } else {
                                customeProgressDialog.dismiss();
                                sponsors_back_layout.setEnabled(false);
                                singleTonMethods.alert(getString(R.string.serverError), true);
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }
                                }, 2000);

                            }
                        }
                    } catch (Exception e) {

                    }
                    // Runs after every outcome of the 200 branch, including swallowed exceptions,
                    // so the progress dialog is not left up by this branch.
                    if (customeProgressDialog.isShowing())
                        customeProgressDialog.dismiss();
                }

                else if (response.code() == 0) {
                    customeProgressDialog.dismiss();
                    // Full-screen Theme_Light dialog on a transparent window that cannot be
                    // cancelled by back or by outside taps; tapping connectionlayout is the
                    // handler that closes it.
                    dialogg = new Dialog(SponsorsActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);

                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    TextView text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout layout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    text.setText(R.string.noInternetConnection);
                    text.setTypeface(Typeface.createFromAsset(getAssets(),
                            "fonts/PoppinsRegular.ttf"));
                    dialogg.show();
                    // Retry dismisses this dialog and then calls SponsorsData, which shows the
                    // progress dialog again and re-sends the same request.
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            SponsorsData();
                        }
                    });
                } else {
                    customeProgressDialog.dismiss();
                    // Same retry dialog as the code 0 branch, but with the server-error text.
                    dialogg = new Dialog(SponsorsActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    TextView text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout layout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    text.setText(R.string.serverError);
                    text.setTypeface(Typeface.createFromAsset(getAssets(),
                            "fonts/PoppinsRegular.ttf"));
                    dialogg.show();
                    layout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            SponsorsData();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<SponsorsListResponse> call, Throwable t) {
                // The progress dialog is dismissed first. If the activity is already finishing, no
                // retry dialog is built, which avoids showing a dialog on a closing activity.
                customeProgressDialog.dismiss();
                if (isFinishing()) {
                    return;
                }
                dialogg = new Dialog(SponsorsActivity.this, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);

                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                TextView text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout layout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                // The text depends on connectivity at failure time: while connected, the failure
                // is reported as a server error, otherwise as no internet connection.
                text.setText(new ConnectionDetector(mContext).isConnectingToInternet()
                        ? R.string.serverError : R.string.noInternetConnection);
                text.setTypeface(Typeface.createFromAsset(getAssets(),
                        "fonts/PoppinsRegular.ttf"));
                dialogg.show();
                layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogg.dismiss();
                        SponsorsData();
                    }
                });
            }
        });
    }

    /**
     * Binds each SponsorsItem to a row with a logo, a title, an optional website link and a
     * collapsible description; which row is expanded comes from the outer adapterindex.
     */
    public class SponsorsAdapter extends BaseAdapter {
        private Activity activity;
        ArrayList<SponsorsItem> sponsorsItems;
        private LayoutInflater inflater=null;

        public SponsorsAdapter(Activity a,ArrayList<SponsorsItem> sponsorsItems) {
            activity = a;
            this.sponsorsItems = sponsorsItems;
            inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }
        public int getCount() {
            return sponsorsItems.size();
        }

        /**
         * Returns the position boxed as an Integer, not the SponsorsItem; code needing the data
         * must index sponsorsItems.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Giving each position its own view type, with getViewTypeCount equal to the item count,
         * makes the ListView hand back only a convertView built for this same position. That is
         * why the recycled branch of getView rebinds only click handlers.
         */
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * ListView needs at least one view type; the adapter is built only from a non-empty list,
         * so this is positive.
         */
        public int getViewTypeCount()
        {
            return getCount();
        }

        /**
         * Caches the row's view lookups; it is stored on the row with setTag and read back when
         * the row is recycled.
         */
        public class ViewHolder {
            private ImageView sponsors_img;
            private TextView title,sponsors_description,sponsors_website_textview,short_desc;
            private RelativeLayout allabt_lay;
            private LinearLayout txt_layout,sponsors_website_layout;
            private Button sponsors_more;
            private Button up_arrow;

        }

        public View getView(final int position, View convertView, ViewGroup parent) {

            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.sponsors_listitem, null);
                holder = new ViewHolder();
                holder.sponsors_img = (ImageView) convertView.findViewById(R.id.sponsors_img);
                holder.allabt_lay = (RelativeLayout) convertView.findViewById(R.id.allabt_lay);
                holder.title = (TextView) convertView.findViewById(R.id.sponsors_title);
                holder.sponsors_website_layout = (LinearLayout) convertView.findViewById(R.id.website_layout);
                holder.txt_layout = (LinearLayout) convertView.findViewById(R.id.txt_layout);
                holder.sponsors_website_textview =(TextView) convertView.findViewById(R.id.sponsors_website_textview);
                holder.sponsors_description = (TextView) convertView.findViewById(R.id.sponsors_description);
                holder.short_desc=(TextView) convertView.findViewById(R.id.short_desc);
                holder.sponsors_more =(Button) convertView.findViewById(R.id.sponsors_more);
                holder.up_arrow = (Button) convertView.findViewById(R.id.arrow);

                    // All data binding runs inside this one try. An exception ends binding for
                    // this row early without any message, but the holder is still tagged below.
                    try {
                        // The title is hidden when the name is null, empty or the literal text
                        // "null".
                        if (sponsorsItems.get(position).getName()!= null && !sponsorsItems.get(position).getName().equals("") && !sponsorsItems.get(position).getName().equals("null") && !sponsorsItems.get(position).getName().equals(null)) {

                            holder.title.setText(sponsorsItems.get(position).getName());
                        }
                        else {

                            holder.title.setVisibility(View.GONE);

                        }

                        // The website row is shown only for a URL that is not null, empty or
                        // "null"; its click handler still checks URLUtil.isValidUrl before opening
                        // anything.
                        if (sponsorsItems.get(position).getUrl() != null && !sponsorsItems.get(position).getUrl().equals("") && !sponsorsItems.get(position).getUrl().equals("null") && !sponsorsItems.get(position).getUrl().equals(null)) {

                            holder.sponsors_website_layout.setVisibility(View.VISIBLE);

                        }
                        else {

                            holder.sponsors_website_layout.setVisibility(View.GONE);

                        }
                        // Glide shows the loading drawable until the image at getImage() arrives,
                        // then places it in the logo view.
                        Glide.with(activity)
                                .load(sponsorsItems.get(position).getImage())
                                .placeholder(R.drawable.loading)
                                .into(holder.sponsors_img);

                        Typeface font_text = Typeface.createFromAsset(activity.getAssets(),
                                "fonts/PoppinsRegular.ttf");
                        holder.sponsors_description.setTypeface(font_text);
                        holder.title.setTypeface(font_text, Typeface.BOLD);
                        holder.sponsors_website_textview.setTypeface(font_text);
                        holder.short_desc.setTypeface(font_text);
                        Display display = activity.getWindowManager().getDefaultDisplay();
                        Point size = new Point();
                        display.getSize(size);
                        int deviceWidth = size.x;
                        deviceWidth = deviceWidth/2;


                        // A non-empty description shows the toggle button; short_desc receives the
                        // text but stays hidden in both cases.
                        if (sponsorsItems.get(position).getDescription() != null && !sponsorsItems.get(position).getDescription().equals("")) {
                            holder.sponsors_more.setEnabled(true);
                            holder.sponsors_more.setVisibility(View.VISIBLE);
                            holder.short_desc.setVisibility(View.GONE);
                            holder.short_desc.setText(sponsorsItems.get(position).getDescription());

                        } else {
                            holder.sponsors_more.setEnabled(false);
                            holder.sponsors_more.setVisibility(View.GONE);
                            holder.short_desc.setVisibility(View.GONE);

                        }
                        // For the expanded row: scroll to it, show the trimmed full description,
                        // switch the toggle to the up-arrow background and show the extra arrow;
                        // other rows get the collapsed state.
                        if (adapterindex == position) {
                            sponsors_list.smoothScrollToPosition(adapterindex);
                            holder.sponsors_description.setVisibility(View.VISIBLE);
                            holder.sponsors_description.setText(sponsorsItems.get(position).getDescription().trim());
                            holder.sponsors_more.setBackground(getResources().getDrawable(R.drawable.agenda_uparrow));
                            holder.up_arrow.setVisibility(View.VISIBLE);
                        } else {
                            holder.sponsors_description.setVisibility(View.GONE);
                            holder.sponsors_more.setBackground(getResources().getDrawable(R.drawable.agenda_downarrow));
                            holder.up_arrow.setVisibility(View.GONE);
                        }

                        holder.sponsors_more.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        // Toggle trace from the start state (-1, true): tap row 2
                                        // gives (2, false), tap row 2 again gives (-1, true), and
                                        // tap row 4 while row 2 is open gives (4, false).
                                        if (adapterindex == position) {

                                            if (isOpen) {
                                                adapterindex = position;
                                                isOpen = false;
                                            } else {
                                                adapterindex = -1;
                                                isOpen = true;
                                            }
                                        } else {
                                            adapterindex = position;
                                            isOpen = false;
                                        }

                                        // Setting the same adapter again drops all existing row
                                        // views, so every row is inflated anew and picks up the
                                        // new expanded state; setSelection then jumps back to the
                                        // tapped row.
                                        sponsors_list.setAdapter(customadapter);
                                        sponsors_list.setSmoothScrollbarEnabled(true);
                                        sponsors_list.setSelection(position);
                                    }
                                }
                        );

                        holder.sponsors_website_layout.setOnClickListener(
                                new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // URLs that fail URLUtil.isValidUrl are ignored with no
                                        // message; valid ones open WebViewActivity with the "link"
                                        // and "header" extras.
                                        if (URLUtil.isValidUrl(sponsorsItems.get(position).getUrl())) {
                                            Intent intent =
                                                    new Intent(activity, WebViewActivity.class);
                                            intent.putExtra("link", sponsorsItems.get(position).getUrl());
                                            intent.putExtra("header", "WebView");
                                            activity.startActivity(intent);
                                        }
                                    }
                                }
                        );

                    }
                    catch (Exception e){

                    }
                convertView.setTag(holder);
            }
            else
            {
                // With one view type per position, the data bound when this view was created still
                // belongs to this position, so only the click handlers are set again, with this
                // call's position.
                holder=(ViewHolder)convertView.getTag();

                holder.sponsors_website_layout.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (URLUtil.isValidUrl(sponsorsItems.get(position).getUrl())) {
                                    Intent intent =
                                            new Intent(activity, WebViewActivity.class);
                                    intent.putExtra("link", sponsorsItems.get(position).getUrl());
                                    intent.putExtra("header", "WebView");
                                    activity.startActivity(intent);
                                }

                            }
                        }
                );

                holder.sponsors_more.setOnClickListener(
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (adapterindex == position) {
                                    if (isOpen) {
                                        adapterindex = position;
                                        isOpen = false;
                                    } else {
                                        adapterindex = -1;
                                        isOpen = true;
                                    }
                                } else {
                                    adapterindex = position;
                                    isOpen = false;
                                }

                                sponsors_list.setAdapter(customadapter);
                                sponsors_list.setSmoothScrollbarEnabled(true);
                                sponsors_list.setSelection(position);
                            }
                        }
                );

            }
            return convertView;
        }
    }

}
