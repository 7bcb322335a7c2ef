/*
 * Shows one speaker's profile, fetched from the server by the speaker id passed in the launching
 * intent. onCreate binds the views and wires the two navigation taps, then calls GetSpeakerDetail,
 * which posts an asynchronous Retrofit request and fills the name, designation, biography and
 * photo from the reply. Each returned session is copied into sessionDataItems, shown through the
 * inner SpeakerSessionsAdapter, and the list is then stretched to the full height of its rows.
 * Failed or non-200 replies open a full-screen, non-cancelable dialog whose tap re-runs the same
 * request.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.SessionDataItem;
import com.talrato.aerospace_museum.models.pojo.request.SpeakerDetailRequestPojo;
import com.talrato.aerospace_museum.models.pojo.response.SpeakerDetailResponsePojo;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.CustomProgressDialog;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SpeakerDetailActivity extends AppCompatActivity {
    /**
     * The activity itself, kept as a field so the adapter's inflater, Glide and the helper objects
     * can use it from inside anonymous callbacks.
     */
    Context context = SpeakerDetailActivity.this;
    TextView speakerdetailheading, speaker_name, speakers_designation_textview, speakers_topic_textview, biography_textview;
    LinearLayout speaker_detail_back_layout, speaker_designation_layout, speaker_topic_layout;
    ListView sessions_listview;
    ImageView speaker_img, speaker_live_img;
    TableRow session_tablerow;
    /**
     * Filled only in the success branch of GetSpeakerDetail and handed by reference to
     * SpeakerSessionsAdapter, so the adapter reads this same list.
     */
    ArrayList<SessionDataItem> sessionDataItems = new ArrayList<>();
    SingleTonMethods singleTonMethods;
    SpeakerSessionsAdapter speakerSessionsAdapter;
    String user_id, speaker_id;
    PrefManager prefManager;
    CustomProgressDialog customProgressDialog;
    Dialog dialogg;
    ConnectionDetector cd;
    /**
     * Set only in onFailure, where it chooses between the server-error and network-error message.
     */
    Boolean isInternetPresent = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.speaker_detail_activity);
        singleTonMethods = new SingleTonMethods(context);
        prefManager = new PrefManager(context);
        customProgressDialog = new CustomProgressDialog(context);
        speakerdetailheading=findViewById(R.id.speakerdetailheading);
        speaker_detail_back_layout =findViewById(R.id.speaker_detail_back_layout);
        speaker_img=findViewById(R.id.speaker_img);
        speaker_name=findViewById(R.id.speaker_name);
        speaker_designation_layout=findViewById(R.id.speaker_designation_layout);
        speakers_designation_textview=findViewById(R.id.speakers_designation_textview);
        speaker_topic_layout=findViewById(R.id.speaker_topic_layout);
        speakers_topic_textview=findViewById(R.id.speakers_topic_textview);
        biography_textview=findViewById(R.id.biography_textview);
        sessions_listview=findViewById(R.id.sessions_listview);
        session_tablerow=findViewById(R.id.session_tablerow);
        speaker_live_img=findViewById(R.id.speaker_live_img);

        // onBackPressed is overridden below with an empty body, so the call does nothing and
        // finish() is what actually closes the screen.
        speaker_detail_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
                finish();
            }
        });

        // Opens DashBoardActivity and finishes this screen, so it is not left under the dashboard
        // on the back stack.
        speaker_live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, DashBoardActivity.class);
                startActivity(intent);
                finish();
            }
        });

        user_id = prefManager.getUserId();
        // If the intent has no extras, getExtras() returns null and the exception is swallowed;
        // speaker_id then stays null and the request is still sent with it.
        try {
            speaker_id = getIntent().getExtras().getString("speaker_id");
        } catch (Exception e) {
        }
        GetSpeakerDetail();
    }

    /**
     * Empty on purpose as written: the system back key is ignored, and leaving happens only
     * through the back layout or the live image.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Shows the progress dialog, then enqueues the call so the reply arrives later in onResponse
     * or onFailure; Retrofit on Android delivers these on the main thread, which lets them touch
     * views directly. Every path through either callback dismisses the progress dialog.
     */
    private void GetSpeakerDetail() {
        customProgressDialog.show();
        final ApiInterface apiInterface = ApiClient.getClient().create(ApiInterface.class);
        Call<SpeakerDetailResponsePojo> call = apiInterface.speakerdetail(new SpeakerDetailRequestPojo
                (user_id,speaker_id));
        call.enqueue(new Callback<SpeakerDetailResponsePojo>() {
            @Override
            public void onResponse(Call<SpeakerDetailResponsePojo> call, Response<SpeakerDetailResponsePojo> response) {
                // Only HTTP 200 is parsed; a null body, a null status or any status other than
                // "info_success" falls through with the views left as inflated and no message
                // shown.
                if (response.code() == 200) {
                    SpeakerDetailResponsePojo responsePojo = response.body();
                    if (responsePojo != null) {
                        if (responsePojo.getStatus()!=null){
                            if (responsePojo.getStatus().equals("info_success")){
                                String speakersname = responsePojo.getData().getName();
                                String biographystr = responsePojo.getData().getBiography();
                                String designationstr = responsePojo.getData().getDesignation();
                                String imagestr = responsePojo.getData().getImage();
                                // An empty or null name hides the name view and puts the fixed
                                // heading "Speaker Detail" in its place; otherwise the name fills
                                // both the heading and the name view.
                                if (speakersname!=null&&!speakersname.equals("")) {
                                    speaker_name.setText(speakersname);
                                    speakerdetailheading.setText(speakersname);
                                } else {
                                    speakerdetailheading.setText("Speaker Detail");
                                    speaker_name.setVisibility(View.GONE);
                                }

                                // The whole designation layout is toggled, not just its text, so
                                // an empty designation leaves no blank label behind.
                                if (designationstr!=null&&!designationstr.equals("")){
                                    speaker_designation_layout.setVisibility(View.VISIBLE);
                                    speakers_designation_textview.setText(designationstr);
                                } else {
                                    speaker_designation_layout.setVisibility(View.GONE);
                                }

                                if (biographystr!=null&&!biographystr.equals("")){
                                    biography_textview.setText(biographystr);
                                } else {
                                    biography_textview.setVisibility(View.GONE);
                                }

                                // With a URL, the loading drawable shows until the image arrives;
                                // without one, the loading drawable itself becomes the final
                                // picture.
                                if (imagestr!=null&&!imagestr.equals("")){
                                    Glide.with(context).load(imagestr).placeholder(R.drawable.loading).into(speaker_img);
                                } else {
                                    Glide.with(context).load(R.drawable.loading).into(speaker_img);
                                }

                                // Example: three sessions give three SessionDataItem rows in
                                // sessionDataItems, one adapter and one height pass; zero sessions
                                // hide both the list and its heading row instead.
                                int sessionCount = responsePojo.getData().getSessions().size();
                                if(sessionCount>0) {
                                    for (int i = 0; i < sessionCount; i++) {
                                        String session_id = responsePojo.getData().getSessions().get(i).getSession_id();
                                        String title= responsePojo.getData().getSessions().get(i).getTitle();
                                        String date = responsePojo.getData().getSessions().get(i).getSession_date();
                                        String start_time = responsePojo.getData().getSessions().get(i).getStart_time();
                                        String end_time = responsePojo.getData().getSessions().get(i).getEnd_time();
                                        String place = responsePojo.getData().getSessions().get(i).getPlace();
                                        // Only the session id, title, date, start and end time and
                                        // place are copied from each reply entry; the last
                                        // constructor argument is passed as an empty string for
                                        // every row.
                                        SessionDataItem sessionDataBeans = new SessionDataItem(session_id, title,
                                                date, start_time, end_time, place,"");
                                        sessionDataItems.add(sessionDataBeans);
                                    }
                                    speakerSessionsAdapter = new SpeakerSessionsAdapter(sessionDataItems);
                                      sessions_listview.setAdapter(speakerSessionsAdapter);
                                    // Must run after setAdapter, because the height pass reads the
                                    // adapter back from the list view and returns early when none
                                    // is set.
                                    setListViewHeightBasedOnChildren(sessions_listview);
                                } else {
                                    sessions_listview.setVisibility(View.GONE);
                                    session_tablerow.setVisibility(View.GONE);
                                }
                            }
                        }
                    }
                } else if (response.code() == 0) {
                    customProgressDialog.dismiss();
                    dialogg = new Dialog(SpeakerDetailActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // The dialog cannot be closed by back or by an outside touch, so the only way
                    // out is the connection layout tap below, which dismisses it and repeats the
                    // request.
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout linearLayout = dialogg.findViewById(R.id.connectionlayout);
                    textView.setText(R.string.networkerror);
                    textView.setTypeface(Typeface.createFromAsset(SpeakerDetailActivity.this.getAssets(), "fonts/PoppinsRegular.ttf"));
                    dialogg.show();

                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            GetSpeakerDetail();
                        }
                    });
                } else {
                    customProgressDialog.dismiss();
                    dialogg = new Dialog(SpeakerDetailActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                    TextView textView = dialogg.findViewById(R.id.favoritetextview);
                    LinearLayout linearLayout = dialogg.findViewById(R.id.connectionlayout);
                    textView.setText(R.string.serverError);
                    textView.setTypeface(Typeface.createFromAsset(SpeakerDetailActivity.this.getAssets(), "fonts/PoppinsRegular.ttf"));
                    dialogg.show();

                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialogg.dismiss();
                            GetSpeakerDetail();
                        }
                    });
                }
                // Reached after every onResponse branch, so the 200 path, whatever its status,
                // also clears the progress dialog here.
                customProgressDialog.dismiss();
            }

            @Override
            public void onFailure(Call<SpeakerDetailResponsePojo> call, Throwable t) {
                Log.e("devuser", t.toString());
                customProgressDialog.dismiss();
                dialogg = new Dialog(SpeakerDetailActivity.this, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                TextView textView = dialogg.findViewById(R.id.favoritetextview);
                LinearLayout linearLayout = dialogg.findViewById(R.id.connectionlayout);
                // Connectivity is checked only after the failure; with a connection present the
                // failure is reported as a server error, otherwise as a network error.
                cd = new ConnectionDetector(getApplicationContext());
                isInternetPresent = cd.isConnectingToInternet();
                if(isInternetPresent){
                    textView.setText(R.string.serverError);
                } else {
                    textView.setText(R.string.networkerror);
                }
                textView.setTypeface(Typeface.createFromAsset(SpeakerDetailActivity.this.getAssets(), "fonts/PoppinsRegular.ttf"));
                dialogg.show();

                // Retry re-enters GetSpeakerDetail, which shows the progress dialog again and
                // posts a fresh request with the same user_id and speaker_id.
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialogg.dismiss();
                        GetSpeakerDetail();
                    }
                });
            }
        });

    }

      /**
       * Read-only adapter over the list given to its constructor; item ids are simply positions,
       * and rows are built fresh in getView.
       */
      private class SpeakerSessionsAdapter extends BaseAdapter {
        private LayoutInflater inflater = null;
        private List<SessionDataItem> sessionDataItems;

        public SpeakerSessionsAdapter(ArrayList<SessionDataItem> sessionDataItems) {
            this.sessionDataItems = sessionDataItems;
            // The inflater comes from the outer activity's context, so the adapter can only be
            // built once that field is set, which happens when the activity is constructed.
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        // Create a holder Class to contain inflated xml file elements
        public class ViewHolder {
            TextView date_textview, time_textview, session_title_textview, place_textview;
            LinearLayout session_layout,place_layout,time_layout;
        }

        @Override
        public int getCount() {
            return sessionDataItems.size();
        }

        @Override
        public Object getItem(int i) {
            return sessionDataItems.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // A new row is inflated on every call and the passed-in view is not reused, so the
            // holder only groups lookups for this one call and is never stored as a tag.
            ViewHolder holder = new ViewHolder();
            view = inflater.inflate(R.layout.speaker_session_listitem, null);

            holder.date_textview = view.findViewById(R.id.date_textview);
            holder.time_textview = view.findViewById(R.id.time_textview);
            holder.session_title_textview = view.findViewById(R.id.session_title_textview);
            holder.place_textview = view.findViewById(R.id.place_textview);
            holder.time_layout = view.findViewById(R.id.time_layout);
            holder.place_layout = view.findViewById(R.id.place_layout);
            holder.session_layout = view.findViewById(R.id.session_layout);

            SessionDataItem sessionDataBeans = sessionDataItems.get(i);
            // Any exception while formatting is swallowed, so a bad value leaves that row partly
            // filled rather than crashing the list.
            try {
                String title = sessionDataBeans.getTitle();
                String start_time = sessionDataBeans.getStart_time();
                String end_time = sessionDataBeans.getEnd_time();
                String date = sessionDataBeans.getSession_date();
                // Empty or null dates leave the date view with whatever text the layout inflated;
                // the same holds for the title below.
                if (date!=null&&!date.equals("")){
                    holder.date_textview.setText(singleTonMethods.getDateInWordsshort(date));
                }
                if (title!=null&&!title.equals("")) {
                    holder.session_title_textview.setText(title);
                }
                // Time is shown only when both ends are non-null; each end is first converted by
                // getStringTime12_speaker and the two results are joined by timeformat.
                if (start_time!=null&&end_time!=null) {
                    String start = singleTonMethods.getStringTime12_speaker(sessionDataBeans.getStart_time());
                    String end = singleTonMethods.getStringTime12_speaker(sessionDataBeans.getEnd_time());
                    String timing = singleTonMethods.timeformat(start, end);
                    holder.time_textview.setText(timing);
                }
                // A place is shown as "Room: " followed by its value; with no place the whole
                // place layout is hidden.
                if (sessionDataBeans.getPlace()!=null&&!sessionDataBeans.getPlace().equals("")) {
                    holder.place_textview.setText("Room: "+sessionDataBeans.getPlace());
                } else {
                    holder.place_layout.setVisibility(View.GONE);
                }
            } catch (Exception e) {
            }
            return view;
        }
    }

    /**
     * Wraps the base context with ViewPump so views inflated by this activity pass through
     * ViewPump's interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
    /**
     * Lets a ListView sit inside a scrolling parent at full height. Each row is measured with a
     * width of at most the list's current width and an unlimited height, the heights are summed,
     * and one divider height per gap is added. Example: three rows of 120 px with a 2 px divider
     * give 360 + 2 × 2 = 364 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        // With no adapter there is nothing to measure; with zero or one item the list keeps the
        // height from its layout.
        if (listAdapter == null) {
            // pre-condition
            return;
        } else if (listAdapter.getCount() <= 1) {
            return;
        }

        int totalHeight = 0;
        final int desiredWidth = View.MeasureSpec.makeMeasureSpec(listView.getWidth(), View.MeasureSpec.AT_MOST);
        View view = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // The previous row is passed back as the view to reuse; SpeakerSessionsAdapter ignores
            // it and inflates a new row each time.
            view = listAdapter.getView(i, view, listView);
            view.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += view.getMeasuredHeight();
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Dividers lie only between rows, so n rows add n − 1 divider heights.
        params.height = totalHeight
                + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        // setLayoutParams alone changes only the stored height; requestLayout makes the list be
        // measured and laid out again at that height.
        listView.requestLayout();
    }

}
