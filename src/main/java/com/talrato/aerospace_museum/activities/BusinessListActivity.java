/*
 * Shows a list of exhibits of one business type fetched from a server, and sends the user back to
 * the dashboard when the list cannot be shown. onCreate reads the title and business type from the
 * launching intent and sets the heading. If a connection is present it calls BusinessListData,
 * which posts a Retrofit request and, on a successful non-empty reply, installs
 * BusinessListAdapter on the list. Empty results, unsuccessful statuses and a missing connection
 * show an alert and move to the dashboard after two seconds, while other HTTP codes and call
 * failures open a blocking dialog whose tap retries the request. The activity and the adapter
 * share adapterindex and isOpen, which pick the single row whose long description is expanded.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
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
import com.talrato.aerospace_museum.models.items.ExhibitListItem;
import com.talrato.aerospace_museum.models.pojo.request.BusinessListRequest;
import com.talrato.aerospace_museum.models.pojo.response.BusinessListResponse;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BusinessListActivity extends Activity {

    PrefManager prefManager;
    CustomProgressDialog customeProgressDialog;
    String user_id, company_id;
    ConnectionDetector cd;
    Dialog dialogg;
    LinearLayout back_layout;
    TextView allabtheading;
    SingleTonMethods singleTonMethods;
    BusinessListAdapter customadapter;
    ListView allabt_list;
    ImageView live_img;
    /**
     * Position of the one expanded row, where -1 means no row is expanded. getView reads it and
     * the more-button handlers change it.
     */
    int adapterindex = -1;
    /**
     * Set together with adapterindex by the more-button handlers: false while a row is open, true
     * after it has been closed.
     */
    Boolean isOpen = true;
    String device_id = "";
    /**
     * Heading text from the intent's "title" extra. It also chooses the alert message when the
     * server returns an empty list.
     */
    String name = "";
    /**
     * Sent as the business type in the list request, and null if the intent carries no such extra.
     */
    String business_type = "";
    Context mContext = this;
    /**
     * Result of the most recent connection check, set in onCreate and again in onFailure.
     */
    Boolean isInternetPresent = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.allabout_layout);

        allabtheading = (TextView) findViewById(R.id.allabtheading);
        back_layout = (LinearLayout) findViewById(R.id.abtback_layout);
        allabt_list = (ListView) findViewById(R.id.allabt_list);
        live_img = (ImageView) findViewById(R.id.live_img);

        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);

        Typeface poppinsRegular = Typeface.createFromAsset(getAssets(),
                "fonts/PoppinsRegular.ttf");
        allabtheading.setTypeface(poppinsRegular);

        user_id = prefManager.getUserId();
        customeProgressDialog = new CustomProgressDialog(mContext);
        // The company id is fixed to "1" for every request built in BusinessListData.
        company_id = "1";
        // Any exception while reading the extras or the device id is swallowed, and the fields
        // keep their defaults; the heading then keeps its text from the layout.
        try {
            Intent i = getIntent();
            name = i.getStringExtra("title");
            business_type = i.getStringExtra("business_type");

            // Any non-empty title is shown upper-cased and trimmed, and the longer "Bars &
            // Restaurants" title also gets a smaller 16sp heading.
            if (name != null && !name.equals("")) {
                if(name.equals("Bars & Restaurants")){
                    allabtheading.setTextSize(16);
                }
                allabtheading.setText(name.toUpperCase().trim());
            }

            device_id = prefManager.getDeviceId();
        } catch (Exception e) {
        }

        // Both the back area and the live image leave by starting the dashboard and finishing this
        // activity, because the hardware back key is ignored.
        back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(BusinessListActivity.this, DashBoardActivity.class);
                startActivity(i);
                finish();
            }
        });

        live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(mContext, DashBoardActivity.class);
                startActivity(i);
                finish();
            }
        });

        // The request is sent only when a connection is found. Otherwise an alert is shown and the
        // back area is disabled while a redirect is pending; after 2000 ms the dashboard is
        // started and this activity finished.
        cd = new ConnectionDetector(mContext);
        isInternetPresent = cd.isConnectingToInternet();
        if (isInternetPresent) {
            BusinessListData();
        } else {
            singleTonMethods.alert(getString(R.string.noInternetConnection), true);
            back_layout.setEnabled(false);
            final Handler handler = new Handler();
            final Runnable r = new Runnable() {
                public void run() {
                    Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
                    startActivity(i);
                    finish();
                }
            };
            handler.postDelayed(r, 2000);
        }
    }

    /**
     * Left empty, so the system back key does nothing and the user leaves through back_layout,
     * live_img or one of the timed redirects.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            // System.gc only asks the runtime for a collection. Any exception it throws is logged
            // and ignored.
            System.gc();
        } catch (Exception exdemo) {
            Log.d("EXc", exdemo.toString());
        }
    }

    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    @Override
    protected void onResume() {
        super.onResume();
        singleTonMethods.onResumed(true);
    }

    /**
     * Hides the progress dialog if it is still showing when the activity stops, for example when a
     * redirect starts the dashboard while a request is in flight. Any failure while dismissing is
     * ignored.
     */
    @Override
    protected void onStop() {
        try {
            if (customeProgressDialog != null) {
                if (customeProgressDialog.isShowing())
                    customeProgressDialog.dismiss();
            }
        } catch (Exception e) {
        }
        super.onStop();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Shows the progress dialog and posts the request asynchronously. On Android, Retrofit
     * delivers onResponse or onFailure on the main thread, so these callbacks touch views
     * directly. Each retry from an error dialog calls this method again, which shows the progress
     * dialog anew.
     */
    public void BusinessListData() {
        customeProgressDialog.show();

        ApiInterface api = ApiClient.getClient().create(ApiInterface.class);

        // The first argument is the action name the request carries, followed by the stored user
        // id, the fixed company id and the business type from the intent.
        BusinessListRequest request = new BusinessListRequest("get_exhibits_list", user_id, company_id, business_type);

        Call<BusinessListResponse> call = api.getbusinesslist(request);
        call.enqueue(new Callback<BusinessListResponse>() {

            @Override
            public void onResponse(Call<BusinessListResponse> call, Response<BusinessListResponse> response) {
                int code = response.code();
                // Only a 200 reply is parsed. A null body skips every branch, and the code after
                // the try just closes the progress dialog, with no alert or redirect.
                if (code == 200) {
                    try {
                        BusinessListResponse responselist = response.body();
                        if (responselist != null) {
                            // A success status with at least one item installs a new adapter on
                            // the list. The progress dialog for that case is closed by the check
                            // that follows the try.
                            if (responselist.getStatus().equals("exhibit_list_success")) {
                                ArrayList<ExhibitListItem> mArrayList = responselist.getData();
                                if (mArrayList != null && mArrayList.size() > 0) {
                                    customadapter = new BusinessListAdapter(BusinessListActivity.this, mArrayList);
                                    allabt_list.setAdapter(customadapter);
                                } else {
                                    customeProgressDialog.dismiss();
                                    back_layout.setEnabled(false);
                                    if(name.equals("Bars & Restaurants")){
                                        singleTonMethods.alert(getString(R.string.norestaurants), true);
                                    }else{
                                        singleTonMethods.alert(getString(R.string.noshops), true);
                                    }


                                    final Handler handler = new Handler();
                                    final Runnable r = new Runnable() {
                                        public void run() {
                                            Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
                                            startActivity(i);
                                            finish();
                                        }
                                    };
                                    handler.postDelayed(r, 2000);
                                }
                            } else {
                                // Any status other than "exhibit_list_success" is reported as a
                                // server error and redirects the same way.
                                customeProgressDialog.dismiss();
                                back_layout.setEnabled(false);
                                singleTonMethods.alert(getString(R.string.serverError), true);
                                final Handler handler = new Handler();
                                final Runnable r = new Runnable() {
                                    public void run() {
                                        Intent i = new Intent(getApplicationContext(), DashBoardActivity.class);
                                        startActivity(i);
                                        finish();
                                    }
                                };
                                handler.postDelayed(r, 2000);
                            }
                        }
                    } catch (Exception e) {
                        // Exceptions while reading the body are only logged. The isShowing check
                        // after the try still runs, so the spinner is closed after every 200
                        // reply.
                        Log.d("Exc", e.toString());
                    }
                    if (customeProgressDialog.isShowing()) {
                        customeProgressDialog.dismiss();
                    }
                } else if (response.code() == 0) {
                    // A code of 0 is shown as a network error. All other non-200 codes take the
                    // next branch and are shown as a server error in the same dialog layout.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(BusinessListActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // Back and outside touches cannot close this dialog. The only way out is
                    // tapping connectionlayout, which dismisses it and sends the request again.
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    text.setText(R.string.networkerror);
                    Typeface poppinsRegular = Typeface.createFromAsset(getAssets(),
                            "fonts/PoppinsRegular.ttf");
                    text.setTypeface(poppinsRegular);
                    dialogg.show();
                    connectionlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            BusinessListData();
                        }
                    });
                } else {
                    // Same non-cancelable dialog and retry as the branch above, but with the
                    // server-error message.
                    customeProgressDialog.dismiss();
                    dialogg = new Dialog(BusinessListActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    text.setText(R.string.serverError);
                    Typeface poppinsRegular = Typeface.createFromAsset(getAssets(),
                            "fonts/PoppinsRegular.ttf");
                    text.setTypeface(poppinsRegular);
                    dialogg.show();
                    connectionlayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            BusinessListData();
                        }
                    });
                }
            }

            @Override
            public void onFailure(Call<BusinessListResponse> call, Throwable t) {


                customeProgressDialog.dismiss();
                dialogg = new Dialog(BusinessListActivity.this, android.R.style.Theme_Light);

                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                // As in onResponse, the only way out of this dialog is the retry tap on
                // connectionlayout.
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

                TextView text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout connectionlayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                // The message depends on a fresh connection check. With a connection the failure
                // is shown as a server error, and without one as a network error.
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    text.setText(R.string.serverError);
                } else {
                    text.setText(R.string.networkerror);
                }
                Typeface poppinsRegular = Typeface.createFromAsset(getAssets(),
                        "fonts/PoppinsRegular.ttf");
                text.setTypeface(poppinsRegular);

                dialogg.show();

                connectionlayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogg.dismiss();
                        BusinessListData();
                    }
                });
            }
        });
    }

    /**
     * Binds ExhibitListItem rows: an image at half the screen width in height, a title, a short
     * description with a more button, and, for the row at adapterindex, the long description and
     * an arrow. getItem and getItemId both return the position itself.
     */
    public class BusinessListAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private Activity activity;
        ArrayList<ExhibitListItem> exhibitListItems;

        public BusinessListAdapter(Activity a, ArrayList<ExhibitListItem> mArrayList) {
            activity = a;
            exhibitListItems = mArrayList;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return exhibitListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Giving every position its own view type means ListView only hands back, as convertView,
         * a view that was built for that same position. That is why the reuse branch in getView
         * rebinds only the click handler, not the text or the image.
         */
        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewholder;
            // Content is bound only when a new row view is inflated. If any call inside the try
            // throws, the rest of that row's binding is skipped, but the holder is still stored in
            // the tag.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exhibitlist_listitem, null);
                viewholder = new ViewHolder();
                viewholder.allabt_img = (ImageView) convertView.findViewById(R.id.allabt_img);
                viewholder.arrow = (ImageView) convertView.findViewById(R.id.arrow);
                viewholder.allabt_lay = (RelativeLayout) convertView.findViewById(R.id.allabt_lay);
                viewholder.title = (TextView) convertView.findViewById(R.id.allabt_title);
                viewholder.desc_txt = (TextView) convertView.findViewById(R.id.allabt_desc);
                viewholder.business_longdesc = (TextView) convertView.findViewById(R.id.business_longdesc);
                viewholder.business_more = (Button) convertView.findViewById(R.id.business_more);

                try {
                    // A name that is null, empty, or the literal text "null" hides the title view.
                    if (exhibitListItems.get(position).getAsset_name() != null && !exhibitListItems.get(position).getAsset_name().equals("null") && !exhibitListItems.get(position).getAsset_name().equals("")) {
                        viewholder.title.setText(exhibitListItems.get(position).getAsset_name());
                    } else {
                        viewholder.title.setVisibility(View.GONE);
                    }

                    // The more button and the short description appear only for a usable
                    // description, so only those rows can be expanded.
                    if (exhibitListItems.get(position).getDescription() != null && !exhibitListItems.get(position).getDescription().equals("null") && !exhibitListItems.get(position).getDescription().equals("")) {
                        viewholder.business_more.setEnabled(true);
                        viewholder.business_more.setVisibility(View.VISIBLE);
                        viewholder.desc_txt.setVisibility(View.VISIBLE);
                        viewholder.desc_txt.setText(exhibitListItems.get(position).getDescription());
                    } else {
                        viewholder.business_more.setEnabled(false);
                        viewholder.business_more.setVisibility(View.GONE);
                        viewholder.desc_txt.setVisibility(View.GONE);
                    }

                    // The expanded row scrolls into view and shows the trimmed description in the
                    // long-description view, with the arrow visible. Every other row hides both.
                    if (adapterindex == position) {
                        allabt_list.smoothScrollToPosition(adapterindex);
                        viewholder.business_longdesc.setVisibility(View.VISIBLE);
                        viewholder.business_longdesc.setText(exhibitListItems.get(position).getDescription().trim());
                        viewholder.arrow.setVisibility(View.VISIBLE);
                    } else {
                        viewholder.business_longdesc.setVisibility(View.GONE);
                        viewholder.arrow.setVisibility(View.GONE);
                    }

                    final ImageView img = viewholder.allabt_img;
                    // For example, a display 1080 pixels wide gives a 1080 x 540 image and
                    // container. This is a 2:1 box whatever shape the picture itself has.
                    Display display = activity.getWindowManager().getDefaultDisplay();
                    Point size = new Point();
                    display.getSize(size);
                    int width = size.x;
                    int height = width / 2;

                    img.getLayoutParams().width = width;
                    img.getLayoutParams().height = height;

                    viewholder.allabt_lay.getLayoutParams().width = width;
                    viewholder.allabt_lay.getLayoutParams().height = height;

                    // Glide shows the placeholder drawable until the image from getImage has
                    // loaded into the view.
                    Glide.with(activity).load(exhibitListItems.get(position).getImage()).placeholder(R.drawable.imageplaceholder).into(img);

                    // The typeface is created from the asset again for each newly inflated row and
                    // applied to all three text views.
                    final Typeface quentin1 = Typeface.createFromAsset(activity.getAssets(),
                            "fonts/PoppinsRegular.ttf");
                    viewholder.desc_txt.setTypeface(quentin1);
                    viewholder.title.setTypeface(quentin1);
                    viewholder.business_longdesc.setTypeface(quentin1);

                    // Toggle trace: with adapterindex at -1, tapping row 3 sets it to 3 and isOpen
                    // to false. Tapping row 3 again sets -1 and true. Tapping row 5 while row 3 is
                    // open moves the expansion to 5, so at most one row is open.
                    viewholder.business_more.setOnClickListener(new View.OnClickListener() {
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

                            // Setting the adapter again, instead of notifying a data change, makes
                            // the list drop its recycled rows. Every row is then inflated again
                            // through the convertView == null branch and picks up the new
                            // adapterindex, and setSelection returns the list to the tapped row.
                            allabt_list.setAdapter(customadapter);
                            allabt_list.setSmoothScrollbarEnabled(true);
                            allabt_list.setSelection(position);
                        }
                    });

                } catch (Exception exdemo) {
                }
                convertView.setTag(viewholder);
            } else {
                // A reused view already holds this position's content, so only the listener is
                // attached again, with this position captured for the same toggle.
                viewholder = (ViewHolder) convertView.getTag();
                viewholder.business_more.setOnClickListener(new View.OnClickListener() {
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

                        allabt_list.setAdapter(customadapter);
                        allabt_list.setSmoothScrollbarEnabled(true);
                        allabt_list.setSelection(position);
                    }
                });
            }
            return convertView;
        }

        /**
         * Caches a row's child views in the row's tag, so reused rows skip the findViewById
         * lookups.
         */
        public class ViewHolder {
            private TextView title, desc_txt, business_longdesc;
            private ImageView allabt_img, arrow;
            private RelativeLayout allabt_lay;
            Button business_more;
        }
    }
}
