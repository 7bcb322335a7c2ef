/*
 * Fetches a news list for the stored user id through a Retrofit call and shows it in a ListView
 * whose rows expand to reveal each item's description. onCreate binds the header, back and home
 * controls and then starts GetNewsList, which shows a progress dialog and sends the request. On a
 * 200 reply with status "news_success" and at least one item, it hands the whole response object
 * to the inner CustomNewsList adapter. Empty or unsuccessful replies show an alert and close the
 * screen two seconds later, while other status codes and transport failures show a full-screen
 * dialog whose tap retries the same request. The adapter and its click listeners share the
 * activity fields index and isOpen to decide which single row is expanded, and they rebuild the
 * list by reassigning the adapter after every toggle.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import com.talrato.aerospace_museum.models.items.Item_news;
import com.talrato.aerospace_museum.models.pojo.request.PojoMempNewsRequest;
import com.talrato.aerospace_museum.models.pojo.response.PojoMempNewsResponse;
import com.talrato.aerospace_museum.tools.AppData;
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
 * The Retrofit callback, the adapter and the per-row listeners are all inner classes of this
 * activity, and they read and write the fields below directly.
 */
public class NewsActivityScan extends Activity {
    LinearLayout news_back_layout;
    ListView news_list;
    Context mContext = this;
    ConnectionDetector cd;
    Boolean isInternetPresent = false, isPause = false;
    ArrayList<String> list_title;
    ArrayList<String> list_image;
    ArrayList<String> idList, imgList;
    ArrayList<String> nameList;
    ArrayList<String> list_description, floorimageslist;
    ArrayList<String> list_dateposted;
    ArrayList<String> list_url;
    ArrayList<Item_news> list_txt;
    CustomProgressDialog customProgressDialog;
    Dialog dialogg;
    CustomNewsList customNewsAdapter;
    public static int count;
    int loader;
    TextView title_heading;
    /**
     * Position of the row whose description is expanded, or -1 when no row is; getView compares it
     * with each row's position, and the "more" listeners change it.
     */
    int index = -1;
    /**
     * Set to false whenever a row is opened, and back to true when the open row is closed, at the
     * same moment index returns to -1.
     */
    Boolean isOpen = true;
    SingleTonMethods singleTonMethods;
    PrefManager prefManager;
    AppData appData;
    ProgressDialog dialog;
    ImageView live_img;
    String user_id;

    /**
     * The title extra, when present and non-empty, replaces the heading text from the layout. The
     * request is started last, after user_id, singleTonMethods and the views are set, because the
     * callback and the adapter use all of them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_layout);
        customProgressDialog = new CustomProgressDialog(mContext);
        // Views are looked up only after setContentView, because findViewById searches the layout
        // that was just set.
        news_back_layout = (LinearLayout) findViewById(R.id.news_back_layout);
        floorimageslist = new ArrayList<String>();

        news_list = (ListView) findViewById(R.id.news_list);
        live_img = (ImageView) findViewById(R.id.live_img);
        title_heading = (TextView) findViewById(R.id.newsheading);
        String from=getIntent().getStringExtra("title");
        if (from!=null&&! from.isEmpty()){
            title_heading.setText(from);
        }
        loader = R.drawable.loading;
        list_txt = new ArrayList<>();
        idList = new ArrayList<>();
        nameList = new ArrayList<>();
        imgList = new ArrayList<>();
        appData = new AppData(getApplicationContext());
        // Read through the static AppData.getValue after an AppData instance is built from the
        // application context; GetNewsList sends this value as the request body.
        user_id = AppData.getValue("user_id");
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);

        Typeface poppinsRegular = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        title_heading.setTypeface(poppinsRegular);
        news_back_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // Calls the superclass onBackPressed directly because this class overrides
                // onBackPressed with an empty body; finish follows, and any exception from either
                // call is ignored.
                try {
                    NewsActivityScan.super.onBackPressed();
                    NewsActivityScan.this.finish();
                } catch (Exception ex) {

                }
            }
        });
        // The home icon opens DashBoardActivity and finishes this screen, so this screen is not
        // left beneath the dashboard on the back stack.
        live_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(final View view) {
                startActivity(new Intent(mContext, DashBoardActivity.class));
                finish();
            }
        });
        GetNewsList();
    }

    /**
     * Asks the runtime for a garbage collection after the framework's own low-memory handling has
     * run.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Each call builds a new ApiInterface from ApiClient and enqueues a fresh request, so the
     * retry listeners below can simply call this method again. The progress dialog shown here is
     * dismissed in both callback methods.
     */
    private void GetNewsList() {
        {
            customProgressDialog.show();
            ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);
            PojoMempNewsRequest pojoMempNewsRequest = new PojoMempNewsRequest(user_id);
            Call<PojoMempNewsResponse> newsCall = apiService.getNews(pojoMempNewsRequest);
            newsCall.enqueue(new Callback<PojoMempNewsResponse>() {
                @Override
                public void onResponse(Call<PojoMempNewsResponse> call, Response<PojoMempNewsResponse> response) {
                    // Retrofit on Android delivers this callback on the main thread, which is why
                    // views and dialogs are changed directly here.
                    int statusCode = response.code();
                    if (statusCode == 200) {
                        PojoMempNewsResponse pojoMempNewsResponse = response.body();
                        customProgressDialog.dismiss();
                        // Any exception thrown while reading the body, for example from a null
                        // status or data list, is caught and printed. The progress dialog stays
                        // closed and the list stays empty.
                        try {
                            String status = pojoMempNewsResponse.getStatus();
                            list_title = new ArrayList<>();
                            list_image = new ArrayList<>();
                            list_description = new ArrayList<>();
                            list_dateposted = new ArrayList<>();
                            list_url = new ArrayList<>();
                            // Only the exact status "news_success" leads to a list; any other
                            // status takes the same alert-and-close path as an empty list.
                            if (status.equals("news_success")) {
                                if (pojoMempNewsResponse.getData().size() > 0) {
                                    for (int i = 0; i < list_description.size(); i++) {
                                        Item_news item = new Item_news();
                                        item.setText1(list_description.get(i));
                                        item.setSelected(false);
                                        list_txt.add(item);
                                    }
                                    // The adapter keeps the response object itself and reads
                                    // names, dates, images, descriptions and URLs from its data
                                    // list when rows are bound, one entry per row.
                                    customNewsAdapter = new CustomNewsList((Activity) mContext, pojoMempNewsResponse);
                                    news_list.setAdapter(customNewsAdapter);
                                } else {
                                    // With zero items an alert is shown and, after 2000 ms, the
                                    // screen closes through the superclass back handling, because
                                    // this class's own onBackPressed does nothing.
                                    customProgressDialog.dismiss();
                                    singleTonMethods.alert(getString(R.string.noNews), false);
                                    // The Handler is created on the main thread, so the delayed
                                    // close runs there and keeps the alert visible for two seconds
                                    // first.
                                    final Handler handler = new Handler();
                                    handler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            try {
                                                NewsActivityScan.super.onBackPressed();
                                                NewsActivityScan.this.finish();
                                            } catch (Exception ex) {

                                            }
                                        }
                                    }, 2000);

                                }
                            } else {
                                // A status other than "news_success" ends the same way as an empty
                                // list: alert, then the screen closes after 2000 ms.
                                customProgressDialog.dismiss();
                                singleTonMethods.alert(getString(R.string.noNews), false);
                                final Handler handler = new Handler();
                                handler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        try {
                                            NewsActivityScan.super.onBackPressed();
                                            NewsActivityScan.this.finish();
                                        } catch (Exception ex) {

                                        }
                                    }
                                }, 2000);


                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (response.code() == 0) {
                        customProgressDialog.dismiss();
                        // A full-screen, light-theme dialog that neither back nor an outside tap
                        // can cancel; tapping the connection layout dismisses it and retries.
                        dialogg = new Dialog(NewsActivityScan.this, android.R.style.Theme_Light);
                        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogg.setCancelable(false);
                        dialogg.setCanceledOnTouchOutside(false);
                        dialogg.setContentView(R.layout.connection_ui);
                        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView txt = (TextView) dialogg.findViewById(R.id.favoritetextview);
                        LinearLayout favclicklayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                        txt.setText(getResources().getString(R.string.networkerror));
                        txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf"));
                        dialogg.show();
                        favclicklayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialogg.dismiss();
                                // Starts a completely new request, which shows the progress dialog
                                // again and ends in one of the same branches.
                                GetNewsList();

                            }
                        });

                    } else {
                        // Any other non-200 code, for example a 4xx or 5xx reply, shows the same
                        // retry dialog with the serverError text.
                        customProgressDialog.dismiss();
                        dialogg = new Dialog(NewsActivityScan.this, android.R.style.Theme_Light);
                        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                        dialogg.setCancelable(false);
                        dialogg.setCanceledOnTouchOutside(false);
                        dialogg.setContentView(R.layout.connection_ui);
                        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                        TextView txt = (TextView) dialogg.findViewById(R.id.favoritetextview);
                        LinearLayout favclicklayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                        txt.setText(getResources().getString(R.string.serverError));
                        txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf"));
                        dialogg.show();
                        favclicklayout.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialogg.dismiss();
                                GetNewsList();

                            }
                        });
                    }
                    customProgressDialog.dismiss();
                }

                // Retrofit calls this when the request cannot be sent or its reply cannot be read,
                // for example when there is no connection or the body fails to parse. It shows the
                // same serverError retry dialog as a failed status code.
                @Override
                public void onFailure(Call<PojoMempNewsResponse> call, Throwable t) {
                    customProgressDialog.dismiss();
                    dialogg = new Dialog(NewsActivityScan.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView txt = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout favclicklayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    txt.setText(getResources().getString(R.string.serverError));
                    txt.setTypeface(Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf"));
                    dialogg.show();
                    favclicklayout.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            dialogg.dismiss();
                            GetNewsList();

                        }
                    });
                }
            });
        }
    }

    /**
     * An adapter over the response's data list. The row count comes from getData().size(), and row
     * content is bound only when a row view is inflated, not when a row view is reused.
     */
    public class CustomNewsList extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater = null;
        public ImageLoader imageLoader;
        ArrayList<Item_news> desc_txt;
        private PojoMempNewsResponse pojoMempNewsResponse;

        public CustomNewsList(Activity act, PojoMempNewsResponse pojoMempNewsResponse1) {
            activity = act;
            pojoMempNewsResponse = pojoMempNewsResponse1;
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = new ImageLoader(activity.getApplicationContext());
        }

        /**
         * The size is read on every call, so the response must keep a non-null data list for as
         * long as this adapter is attached.
         */
        public int getCount() {
            return pojoMempNewsResponse.getData().size();
        }

        /**
         * Returns the position itself instead of a data entry; code that needs the item must index
         * getData() with that position.
         */
        public Object getItem(int position) {
            return position;
        }

        public long getItemId(int position) {
            return position;
        }

        /**
         * Gives each row its own view type, so the ListView hands back a recycled view only to the
         * position that created it. This is why getView can reuse a holder without binding its
         * text and image again. For 5 items this declares 5 types.
         */
        @Override
        public int getViewTypeCount() {

            return getCount();
        }

        /**
         * The type equals the position, which stays below getViewTypeCount because positions run
         * from 0 to getCount() - 1.
         */
        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Holds the row's child views in the row's tag, so later getView calls for that row skip
         * findViewById.
         */
        public class ViewHolder {
            private LinearLayout website_layout,lay_calen;
            private TextView title, date, news_visitwebsite, desc_txt;
            private ImageView news_img;
            private Button more, up_arrow;
            private RelativeLayout details_lay;
        }

        /**
         * For a new row, it inflates the layout, fills the holder, binds all content from the data
         * entry at position and sets the expanded state from index. For a reused row it only
         * attaches a new "more" listener. In both cases the website listener is set last.
         */
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(R.layout.news_detail_layout, null);
                holder = new ViewHolder();
                holder.news_img = (ImageView) convertView.findViewById(R.id.news_img);
                holder.details_lay = (RelativeLayout) convertView.findViewById(R.id.details_lay);
                holder.title = (TextView) convertView.findViewById(R.id.news_title);
                holder.date = (TextView) convertView.findViewById(R.id.news_timing);
                holder.lay_calen = (LinearLayout) convertView.findViewById(R.id.lay_calender);
                holder.website_layout = (LinearLayout) convertView.findViewById(R.id.website_layout);
                holder.desc_txt = (TextView) convertView.findViewById(R.id.desc_txt);
                holder.news_visitwebsite = (TextView) convertView.findViewById(R.id.news_visitwebsite);
                holder.more = (Button) convertView.findViewById(R.id.more);
                holder.up_arrow = (Button) convertView.findViewById(R.id.up_arrow);
                // The typeface is loaded from assets on each row inflation and applied to the
                // description, link, title and date texts.
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                holder.desc_txt.setTypeface(font);
                holder.news_visitwebsite.setTypeface(font);

                String title = pojoMempNewsResponse.getData().get(position).getName();
                String date = pojoMempNewsResponse.getData().get(position).getPosted_date();
                String image = pojoMempNewsResponse.getData().get(position).getImage();
                String descrip = pojoMempNewsResponse.getData().get(position).getDescription();
                String posturl = pojoMempNewsResponse.getData().get(position).getUrl();

                // A null or empty title hides the title view; a null or empty date hides the whole
                // calendar layout, not only the date text.
                if (title != null && !title.equals("")) {
                    holder.title.setText(title);
                    holder.title.setTypeface(font);
                } else {
                    holder.title.setVisibility(View.GONE);
                }

                if (date != null && !date.equals("")) {
                    holder.date.setText(date);
                    holder.date.setTypeface(font);
                } else {
                    holder.lay_calen.setVisibility(View.GONE);
                }

                // The website row is shown only when the item has a non-empty URL; the URL's
                // validity is checked again when the row is tapped.
                if (posturl != null && !posturl.equals("")) {
                    holder.website_layout.setVisibility(View.VISIBLE);
                } else {
                    holder.website_layout.setVisibility(View.GONE);
                }

                // Glide loads the image with the activity context; a null or empty image falls
                // back to the bundled placeholder drawable.
                if (image != null && !image.equals("")) {
                    Glide.with(mContext).load(image).into(holder.news_img);

                } else {
                    Glide.with(mContext).load(R.drawable.news_placeholder).into(holder.news_img);

                }

                // Rows without a description get a hidden, disabled expand button, so index can
                // match a row only if that row's button was visible to tap.
                if (descrip != null && !descrip.equals("")) {
                    holder.more.setEnabled(true);
                    holder.more.setVisibility(View.VISIBLE);
                } else {
                    holder.more.setEnabled(false);
                    holder.more.setVisibility(View.GONE);
                }

                // The expanded row scrolls into view, shows its trimmed description and switches
                // the button to the up arrow; every other row hides its description and shows the
                // down arrow.
                if (index == position) {
                    news_list.smoothScrollToPosition(index);
                    holder.desc_txt.setVisibility(View.VISIBLE);
                    holder.desc_txt.setText(descrip.trim());
                    holder.more.setBackground(getResources().getDrawable(R.drawable.news_arrow_up));
                } else {
                    holder.desc_txt.setVisibility(View.GONE);
                    holder.more.setBackground(getResources().getDrawable(R.drawable.news_arrow_down));
                }


                // Tapping a closed row opens it and closes any other row; tapping the open row
                // closes it. Example: with index -1, tapping row 2 gives index 2 and isOpen false.
                // Tapping row 4 then gives index 4. Tapping row 4 again gives index -1 and isOpen
                // true.
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index == position) {
                            if (isOpen) {
                                isOpen = false;
                                index = position;
                            } else {
                                isOpen = true;
                                index = -1;
                            }
                        } else {
                            isOpen = false;
                            index = position;
                        }
                        // Reassigning the adapter drops the recycled views, so every visible row
                        // is inflated and bound again with the new index; reused rows would keep
                        // their old content because it is never rebound.
                        news_list.setAdapter(customNewsAdapter);
                        news_list.setSmoothScrollbarEnabled(true);
                        // Jumps back to the tapped row, because setting the adapter returns the
                        // list to the top.
                        news_list.setSelection(position);
                    }
                });
                convertView.setTag(holder);
            } else {

                // A reused view here came from this same position, since each position has its own
                // view type, so its bound content still matches. The listener is rebuilt so that
                // it captures this call's position.
                holder = (ViewHolder) convertView.getTag();
                holder.more.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (index == position) {
                            if (isOpen) {
                                isOpen = false;
                                index = position;
                            } else {
                                isOpen = true;
                                index = -1;
                            }
                        } else {
                            isOpen = false;
                            index = position;
                        }


                        news_list.setAdapter(customNewsAdapter);
                        news_list.setSmoothScrollbarEnabled(true);
                        news_list.setSelection(position);
                    }
                });
            }
                // The connection is checked when the row is tapped. With no connection an alert is
                // shown. With a connection, the URL opens in WebViewActivity only when
                // URLUtil.isValidUrl accepts it; otherwise the tap does nothing.
                holder.website_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        cd = new ConnectionDetector(getApplicationContext());
                        isInternetPresent = cd.isConnectingToInternet();
                        if (isInternetPresent) {
                            if (URLUtil.isValidUrl(pojoMempNewsResponse.getData().get(position).getUrl())) {
                                Intent bufferIntent = new Intent(mContext, WebViewActivity.class);
                                bufferIntent.putExtra("link", pojoMempNewsResponse.getData().get(position).getUrl());
                                bufferIntent.putExtra("header", "WebView");
                                startActivity(bufferIntent);
                            }
                        } else {
                            singleTonMethods.alert(getString(R.string.noInternetConnection), true);
                        }
                    }
                });

            return convertView;
        }

    }

    /**
     * Reports the resume to singleTonMethods. If a connection is now present, it closes
     * singleTonMethods' internet dialog when that dialog is showing. Exceptions are ignored.
     */
    @Override
    protected void onResume() {
        super.onResume();
        singleTonMethods.onResumed(true);
        try {
            cd = new ConnectionDetector(getApplicationContext());
            isInternetPresent = cd.isConnectingToInternet();
            if (isInternetPresent) {
                if (singleTonMethods.internet_dialogg != null) {
                    if (singleTonMethods.internet_dialogg.isShowing()) {
                        singleTonMethods.internet_dialogg.dismiss();
                    }
                }
            }

        } catch (Exception ex) {

        }

    }

    /**
     * Closes singleTonMethods' campDialog, if it is showing, before the superclass stop runs, so
     * the dialog is not left open over a stopped activity; exceptions are ignored.
     */
    @Override
    protected void onStop() {
        try {
            if (singleTonMethods.campDialog != null && singleTonMethods.campDialog.isShowing()) {
                singleTonMethods.campDialog.dismiss();
            }
        } catch (Exception ex) {

        }
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Hardware back is ignored; the header back layout handles navigation.
    }
}
