/*
 * Loads the museum's events with one getEventslist call and shows them in the list of news_layout
 * through the inner EventsAdapter. Tapping a row sends that event's fields to
 * EventsDetailActivity, with nulls turned into empty strings. The events field is the shared
 * state: it is set only when a reply's status equals sucess_msg and the reply holds at least one
 * item, and both the adapter and the click listener read it. Being offline, a non-200 code or a
 * failed call opens a retry dialog that runs GetEventsList again. An empty or unmatched reply
 * shows noData and closes the screen after two seconds.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.pojo.response.EventsResponse;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/** The museum's events (dashboard events tile: extras title, method, sucess_msg); a tap opens EventsDetailActivity. */
public class EventsListActivity extends Activity {
    LinearLayout back_layout;
    ListView events_list;
    TextView heading;
    ImageView live_img;
    Context mContext = this;
    Typeface typeface;
    CustomProgressDialog customProgressDialog;
    SingleTonMethods singleTonMethods;
    PrefManager prefManager;
    /**
     * Rebuilt on each retryDialog call; the tap handler dismisses whatever dialog this field holds
     * when the tap runs.
     */
    Dialog dialogg;
    String user_id, title, sucess_msg;
    /**
     * Null until a reply passes the status check. Rows and clicks exist only once the adapter is
     * set, right after this field is filled, so both readers see a filled list.
     */
    List<EventsResponse.DataBean> events;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before setContentView, since Android rejects window features that are
        // requested after content is added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.news_layout);
        back_layout = (LinearLayout) findViewById(R.id.news_back_layout);
        events_list = (ListView) findViewById(R.id.news_list);
        heading = (TextView) findViewById(R.id.newsheading);
        live_img = (ImageView) findViewById(R.id.live_img);

        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        customProgressDialog = new CustomProgressDialog(mContext);
        user_id = prefManager.getUserId();
        title = getIntent().getStringExtra("title");
        // A null or empty title extra leaves the heading text that comes from the layout.
        if (title != null && !title.isEmpty()) {
            heading.setText(title);
        }
        sucess_msg = getIntent().getStringExtra("sucess_msg");
        // Without this extra, a reply's status must equal events_success to count as a success.
        if (sucess_msg == null) {
            sucess_msg = "events_success";
        }
        typeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
        heading.setTypeface(typeface);

        back_layout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });
        live_img.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                startActivity(new Intent(mContext, DashBoardActivity.class));
                finish();
            }
        });
        events_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row position indexes events directly, because EventsAdapter serves the same
                // list in the same order.
                EventsResponse.DataBean event = events.get(position);
                Intent intent = new Intent(mContext, EventsDetailActivity.class);
                intent.putExtra("title", title);
                // text() passes an empty string instead of null for each missing field, so a null
                // place arrives as an empty string.
                intent.putExtra("name", text(event.getName()));
                intent.putExtra("description", text(event.getDescription()));
                intent.putExtra("date", text(event.getDate()));
                intent.putExtra("place", text(event.getPlace()));
                intent.putExtra("url", text(event.getUrl()));
                intent.putExtra("image", text(event.getImage()));
                startActivity(intent);
            }
        });
        GetEventsList();
    }

    /**
     * Null-safe string: returns an empty string for null and the argument unchanged otherwise,
     * e.g. "Air Show" stays "Air Show".
     */
    static String text(String s) {
        return s == null ? "" : s;
    }

    private void GetEventsList() {
        // Offline: no request is sent; the retry dialog appears instead, and tapping it calls this
        // method again.
        if (!new ConnectionDetector(getApplicationContext()).isConnectingToInternet()) {
            retryDialog(R.string.noInternetConnection);
            return;
        }
        // Shown before the call and dismissed first in both callbacks, so every outcome closes it.
        customProgressDialog.show();
        // The first argument is the fixed string "1"; the user id comes from the preferences read
        // in onCreate.
        Call<EventsResponse> call = ApiClient.getClient().create(ApiInterface.class).getEventslist("1", user_id);
        call.enqueue(new Callback<EventsResponse>() {
            @Override
            public void onResponse(Call<EventsResponse> call, Response<EventsResponse> response) {
                customProgressDialog.dismiss();
                // Code 200 with a body goes on to the status check. Code 0 reports a network error
                // and any other code reports a server error, each with a retry.
                if (response.code() == 200 && response.body() != null) {
                    EventsResponse eventsResponse = response.body();
                    // Success needs an exact, case-sensitive match between status and sucess_msg
                    // plus a non-empty data list. For example, status events_success with 3 items
                    // gives 3 rows, while the same status with 0 items shows noData.
                    if (sucess_msg.equals(eventsResponse.getStatus()) && eventsResponse.getData() != null
                            && eventsResponse.getData().size() > 0) {
                        events = eventsResponse.getData();
                        events_list.setAdapter(new EventsAdapter());
                    } else {
                        singleTonMethods.alert(getString(R.string.noData), false);
                        // Closes the screen 2000 ms after the noData alert.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, 2000);
                    }
                } else if (response.code() == 0) {
                    retryDialog(R.string.networkerror);
                } else {
                    retryDialog(R.string.serverError);
                }
            }

            @Override
            public void onFailure(Call<EventsResponse> call, Throwable t) {
                // A failed call is shown as a server error and takes the same retry path.
                customProgressDialog.dismiss();
                retryDialog(R.string.serverError);
            }
        });
    }

    /**
     * Full-screen dialog that can't be cancelled: back does not close it, only a tap on
     * connectionlayout does, which dismisses it and retries. A retry that fails again opens a new
     * dialog.
     */
    private void retryDialog(int message) {
        dialogg = new Dialog(mContext, android.R.style.Theme_Light);
        dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogg.setCancelable(false);
        dialogg.setContentView(R.layout.connection_ui);
        dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        TextView txt = (TextView) dialogg.findViewById(R.id.favoritetextview);
        txt.setText(getString(message));
        txt.setTypeface(typeface);
        dialogg.findViewById(R.id.connectionlayout).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                dialogg.dismiss();
                GetEventsList();
            }
        });
        dialogg.show();
    }

    /**
     * Serves rows from the events field; each item id is its row position.
     */
    class EventsAdapter extends BaseAdapter {
        public int getCount() {
            return events.size();
        }

        public Object getItem(int position) {
            return events.get(position);
        }

        public long getItemId(int position) {
            return position;
        }

        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is passed in; a reused row has all of its views
            // overwritten below.
            if (convertView == null) {
                convertView = getLayoutInflater().inflate(R.layout.events_list_item, parent, false);
            }
            EventsResponse.DataBean event = events.get(position);
            TextView name = (TextView) convertView.findViewById(R.id.event_name);
            TextView date = (TextView) convertView.findViewById(R.id.event_date);
            name.setText(text(event.getName()));
            name.setTypeface(typeface, Typeface.BOLD);
            date.setText(text(event.getDate()));
            date.setTypeface(typeface);
            // Glide loads the raw image value, not the text() version, and shows news_placeholder
            // until the image arrives.
            Glide.with(mContext).load(event.getImage()).placeholder(R.drawable.news_placeholder)
                    .into((ImageView) convertView.findViewById(R.id.event_image));
            return convertView;
        }
    }
}
