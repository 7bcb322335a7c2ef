/*
 * Shows a list of museum exhibits fetched for the stored user, and lets a row expand to show its
 * full description. onCreate binds the views and the two dashboard links, then calls
 * GetExhibitList. That method sends user_id, appends each returned row to exhibitorsListItems as
 * an ExhibitorsListItem and attaches ExhibitsListAdapter. Error responses and failures show a
 * blocking dialog whose tap dismisses it and calls GetExhibitList again. The adapter and its click
 * handler share the activity fields index and isOpen to track which row is expanded, and they
 * re-attach the adapter so every row redraws with that state.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.ExhibitorsListItem;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitsListRequestPojo;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitsListResponsePojo;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExhibitListActivity extends AppCompatActivity {
    LinearLayout exhibitsback_layout;
    TextView exhibitsheading;
    ImageView live_img;
    ListView exhibits_list;
    /**
     * Set when the activity object is constructed, so dialogs, PrefManager and the adapter all use
     * this activity as their context.
     */
    Context mContext=this;
    /**
     * Written only in onFailure, where it picks which error message the dialog shows.
     */
    Boolean isInternetPresent = false;
    ConnectionDetector cd;
    PrefManager prefManager;
    CustomProgressDialog customProgressDialog;
    Dialog dialogg;
    SingleTonMethods singleTonMethods;
    String user_id;
    /**
     * Successful responses append here and nothing in this class clears it; the adapter keeps this
     * same list object, so both see the same rows.
     */
    ArrayList<ExhibitorsListItem> exhibitorsListItems = new ArrayList<ExhibitorsListItem>();
    ExhibitsListAdapter exhibitsListAdapter;
    /**
     * Position of the expanded row; -1 matches no row because list positions start at 0, so
     * initially every row is collapsed.
     */
    int index = -1;
    /**
     * Toggled together with index in the row click handler; false while a row is expanded by a tap
     * and true again after it is collapsed.
     */
    Boolean isOpen = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.exhibit_list);
        // These lookups only work after setContentView has inflated exhibit_list.
        exhibitsback_layout=(LinearLayout)findViewById(R.id.exhibitsback_layout);
        exhibitsheading=(TextView)findViewById(R.id.exhibitsheading);
        live_img=(ImageView)findViewById(R.id.live_img);
        exhibits_list=(ListView)findViewById(R.id.exhibits_list);

        customProgressDialog = new CustomProgressDialog(mContext);
        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        // Read once here, so every request, retries included, sends this same id.
        user_id = prefManager.getUserId();

        // Opens the dashboard without finishing, so this screen stays on the back stack; the
        // live_img handler below finishes it instead.
        exhibitsback_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(ExhibitListActivity.this, DashBoardActivity.class);
                startActivity(intent);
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
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        exhibitsheading.setTypeface(font);

        // Loading starts only after every view, listener and helper above is ready, because the
        // callbacks use them.
        GetExhibitList();
    }

    /**
     * Shows the progress dialog, then enqueues the request asynchronously; Retrofit on Android
     * delivers the callbacks on the main thread, which lets them touch views and dialogs directly.
     */
    private void GetExhibitList() {
        customProgressDialog.show();
        Call<ExhibitsListResponsePojo> exhibitsListResponsePojoCall = ApiClient.getClient().create(ApiInterface.class).getexhibitlist(new ExhibitsListRequestPojo(user_id));
        exhibitsListResponsePojoCall.enqueue(new Callback<ExhibitsListResponsePojo>() {
            @Override
            public void onResponse(Call<ExhibitsListResponsePojo> call, Response<ExhibitsListResponsePojo> response) {
                // With HTTP 200, only status "collections_success" plus a non-empty data list
                // fills the list. Another status, or null or empty data, shows the noexhibitData
                // alert and opens the dashboard 2000 ms later. A null body shows nothing and only
                // the dismiss at the end runs.
                if (response.code()==200) {
                    ExhibitsListResponsePojo exhibitsListResponsePojo = response.body();
                    if (exhibitsListResponsePojo != null) {
                        if (exhibitsListResponsePojo.getStatus().equals("collections_success")) {
                            if (exhibitsListResponsePojo.getData() != null && exhibitsListResponsePojo.getData().size() > 0) {
                                int totalcount = exhibitsListResponsePojo.getData().size();
                                if (totalcount > 0) {
                                    // Each response row is copied into an item, with the
                                    // constructor taking title, then description, then image.
                                    for (int i = 0; i < totalcount; i++) {
                                        String assetname = exhibitsListResponsePojo.getData().get(i).getCollection_title();
                                        String image = exhibitsListResponsePojo.getData().get(i).getImage();
                                        String desc = exhibitsListResponsePojo.getData().get(i).getDescription();
                                        ExhibitorsListItem exhibitorsListItem = new ExhibitorsListItem(assetname, desc, image);
                                        exhibitorsListItems.add(exhibitorsListItem);
                                    }
                                    // A fresh adapter is built on every successful load, but it
                                    // wraps the same exhibitorsListItems list.
                                    exhibitsListAdapter = new ExhibitsListAdapter(ExhibitListActivity.this, mContext, exhibitorsListItems);
                                    exhibits_list.setAdapter(exhibitsListAdapter);
                                }
                            } else {
                                customProgressDialog.dismiss();
                                singleTonMethods.alert(getString(R.string.noexhibitData), true);
                                // Handler() posts to the main thread's looper; this activity is
                                // not finished, so the dashboard opens on top of it.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                                        startActivity(intent);
                                    }
                                }, 2000);
                            }
                        } else {
                            customProgressDialog.dismiss();
                            singleTonMethods.alert(getString(R.string.noexhibitData), true);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    Intent intent = new Intent(getApplicationContext(), DashBoardActivity.class);
                                    startActivity(intent);
                                }
                            }, 2000);
                        }
                    }
                } else if (response.code() == 0) {
                    // Any exception from dismissing is swallowed so the error dialog is still
                    // built.
                    try {
                        if (customProgressDialog != null && customProgressDialog.isShowing()) {
                            customProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    // Full-screen, untitled and not cancelable by back press or outside touch, so
                    // tapping connectionlayout is the only way to leave it.
                    dialogg = new Dialog(mContext, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    // A ColorDrawable of 0 is fully transparent, so only the inflated layout is
                    // visible.
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    TextView text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout okdialog = dialogg.findViewById(R.id.connectionlayout);
                    text.setText(R.string.networkerror);
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    text.setTypeface(font);
                    dialogg.show();
                    // Dismisses this dialog before retrying; a repeated failure assigns a new
                    // dialog to dialogg.
                    okdialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            GetExhibitList();
                        }
                    });
                } else {
                    try {
                        if (customProgressDialog != null && customProgressDialog.isShowing()) {
                            customProgressDialog.dismiss();
                        }
                    } catch (Exception e) {
                    }
                    dialogg = new Dialog(mContext, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                    TextView text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout okdialog = dialogg.findViewById(R.id.connectionlayout);
                    text.setText(R.string.serverError);
                    Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                    text.setTypeface(font);
                    dialogg.show();
                    okdialog.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            GetExhibitList();
                        }
                    });
                }

                // Catches the paths that never dismissed the progress dialog, such as a successful
                // load or a null body.
                if (customProgressDialog != null && customProgressDialog.isShowing()) {
                    customProgressDialog.dismiss();
                }

            }

            @Override
            public void onFailure(Call<ExhibitsListResponsePojo> call, Throwable t) {
                try {
                    if (customProgressDialog != null && customProgressDialog.isShowing()) {
                        customProgressDialog.dismiss();
                    }
                } catch (Exception e) {
                }
                dialogg = new Dialog(mContext, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(0));
                TextView text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                LinearLayout okdialog = dialogg.findViewById(R.id.connectionlayout);
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    text.setText(R.string.serverError);
                } else {
                    text.setText(R.string.networkerror);
                }
                Typeface font = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
                text.setTypeface(font);
                dialogg.show();
                okdialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogg.dismiss();
                        GetExhibitList();
                    }
                });
            }
        });
    }

    /**
     * Declared non-static so getView and its click handler can read and write the activity's
     * index, isOpen, exhibits_list and exhibitsListAdapter.
     */
    public class ExhibitsListAdapter extends BaseAdapter {
        Activity activity;
        private LayoutInflater inflater = null;
        ConnectionDetector cd;
        Boolean isInternetPresent = false;
        Context mContext;
        PrefManager prefManager;
        private List<ExhibitorsListItem> exhibitorsListItems;

        /**
         * Keeps the passed list itself rather than a copy, so getCount and getView reflect later
         * changes to it.
         */
        public ExhibitsListAdapter(Activity activity, Context mContext, ArrayList<ExhibitorsListItem> exhibitorsListItems) {
            this.exhibitorsListItems = exhibitorsListItems;
            this.mContext = mContext;
            this.activity = activity;
            prefManager = new PrefManager(mContext);
            inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        @Override
        public int getCount() {
            return exhibitorsListItems.size();
        }

        @Override
        public Object getItem(int position) {
            return exhibitorsListItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Row ids are simply positions, e.g. the third row has id 2.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // Views are inflated once per recycled row and cached in its tag. Because rows are
            // reused, each branch below sets visibility both ways so a previous row's state never
            // remains.
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.exhibitors_list_item, null);
                holder = new ViewHolder();
                holder.exhibit_layout = convertView.findViewById(R.id.exhibit_layout);
                holder.description_textview = convertView.findViewById(R.id.description_textview);
                holder.exhibit_title = convertView.findViewById(R.id.exhibit_title);
                holder.desc_txt_detail = convertView.findViewById(R.id.desc_txt);
                holder.exhibit_image = convertView.findViewById(R.id.exhibit_image);
                holder.collections_more = convertView.findViewById(R.id.collections_more);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final String exhibititem_title = exhibitorsListItems.get(position).getAsset_name();
            String exhibititemimageurl = exhibitorsListItems.get(position).getImage();
            String exhibititem_description = exhibitorsListItems.get(position).getDescription();
            // The font is loaded from assets again on every bind.
            Typeface font = Typeface.createFromAsset(activity.getAssets(), "fonts/PoppinsRegular.ttf");
            holder.exhibit_title.setTypeface(font, Typeface.BOLD);
            holder.description_textview.setTypeface(font);
            holder.desc_txt_detail.setTypeface(font);

            if (exhibititem_title != null && !exhibititem_title.equals("")) {
                holder.exhibit_title.setVisibility(View.VISIBLE);
                holder.exhibit_title.setText(exhibititem_title);
            } else {
                holder.exhibit_title.setVisibility(View.GONE);
            }

            // The description goes into both text views; the detail view's visibility is then
            // decided again by the index check below.
            if (exhibititem_description != null && !exhibititem_description.equals("")) {
                holder.description_textview.setVisibility(View.VISIBLE);
                holder.desc_txt_detail.setVisibility(View.VISIBLE);
                holder.description_textview.setText(exhibititem_description);
                holder.desc_txt_detail.setText(exhibititem_description);
            } else {
                holder.description_textview.setVisibility(View.GONE);
                holder.desc_txt_detail.setVisibility(View.GONE);
            }

            Glide.with(activity)
                    .load(exhibititemimageurl)
                    .placeholder(R.drawable.imageplaceholder)
                    .into(holder.exhibit_image);

            // The expand button exists only for rows with a description, so only those rows can
            // ever become index.
            if (exhibititem_description != null && !exhibititem_description.equals("")) {
                holder.collections_more.setEnabled(true);
                holder.collections_more.setVisibility(View.VISIBLE);
            } else {
                holder.collections_more.setEnabled(false);
                holder.collections_more.setVisibility(View.GONE);
            }

            // For the expanded row the detail shows with trimmed text and an up arrow; all others
            // collapse with a down arrow. Its description is non-empty, because index only takes
            // positions whose button was visible.
            if (index == position) {
                exhibits_list.smoothScrollToPosition(index);
                holder.desc_txt_detail.setVisibility(View.VISIBLE);
                holder.desc_txt_detail.setText(exhibititem_description.trim());
                holder.collections_more.setBackground(getResources().getDrawable(R.drawable.agenda_uparrow));
            } else {
                holder.desc_txt_detail.setVisibility(View.GONE);
                holder.collections_more.setBackground(getResources().getDrawable(R.drawable.agenda_downarrow));
            }

            // A new listener is set on every bind so that it captures this row's final position.
            holder.collections_more.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Trace: index -1 and tap row 2 gives index 2, isOpen false; tapping row 2
                    // again gives index -1, isOpen true; tapping row 3 while row 2 is open gives
                    // index 3 and collapses row 2.
                    if (index == position) {
                        if (isOpen) {
                            index = position;
                            isOpen = false;
                        } else {
                            index = -1;
                            isOpen = true;
                        }
                    } else {
                        index = position;
                        isOpen = false;
                    }
                    // Re-attaching the adapter rebinds every visible row with the new index, and
                    // setSelection then jumps to the tapped row.
                    exhibits_list.setAdapter(exhibitsListAdapter);
                    exhibits_list.setSmoothScrollbarEnabled(true);
                    exhibits_list.setSelection(position);
                }
            });
            return convertView;
        }

        /**
         * Caches one row's views; desc_txt_detail is the R.id.desc_txt view that only the expanded
         * row shows.
         */
        public class ViewHolder {
            LinearLayout exhibit_layout;
            TextView exhibit_title;
            TextView description_textview;
            TextView desc_txt_detail;
            ImageView exhibit_image;
            Button collections_more;
        }
    }
}
