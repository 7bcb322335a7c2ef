/*
 * Shows a scrolling list of speakers fetched from a remote API for the current user. onCreate
 * wires the header, the back and live buttons and then calls GetSpeakersList, which shows a
 * progress dialog and sends the user id in a Retrofit request. On a "speakers_success" status with
 * a non-empty data list, the whole response is handed to the inner SpeakersAdapter, which builds
 * one row per entry and opens SpeakerDetailActivity on tap. An empty list or any other status
 * shows an alert and closes the screen after two seconds. Network or server failures show a
 * full-screen dialog whose tap repeats the request.
 */
package com.talrato.aerospace_museum.activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.Item_news;
import com.talrato.aerospace_museum.models.items.Item_speaker;
import com.talrato.aerospace_museum.models.pojo.request.SpeakersRequestPojo;
import com.talrato.aerospace_museum.models.pojo.response.SpeakersResponsePojo;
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
 * The hardware back key is disabled by the empty onBackPressed override, so leaving this screen
 * goes through the back layout or the live image.
 */
public class SpeakersActivity extends AppCompatActivity {
    Boolean isOpen = true;
    Context mContext = this;
    LinearLayout speakers_back_layout;
    Boolean isInternetPresent = false;
    /**
     * Position of the row whose biography is shown expanded. It starts at -1, which matches no row
     * position, so rows are drawn collapsed while it holds that value.
     */
    int adapterindex = -1;
    String user_id;
    CustomProgressDialog customProgressDialog;
    SingleTonMethods singleTonMethods;
    PrefManager prefManager;
    /**
     * Holds whichever error dialog is showing at the moment, so each retry click dismisses that
     * same dialog before calling GetSpeakersList again.
     */
    Dialog dialogg;
    ImageView live_img;
    /**
     * These per-field lists are all replaced with new empty lists on every HTTP 200 response,
     * before the status check.
     */
    ArrayList<String> speaker_name;
    ConnectionDetector cd;
    /**
     * Created once in onCreate and only added to afterwards, so entries pile up across repeated
     * successful loads.
     */
    ArrayList<Item_speaker> item_speakers;
    ArrayList<String> speaker_image;
    ArrayList<String> speaker_designation;
    ArrayList<String> speaker_topic;
    ArrayList<String> speaker_id;
    ArrayList<String> speaker_biography;
    ArrayList<String> speaker_time;
    TextView speakersheading;
    ListView speakers_list;
    SpeakersAdapter speakersAdapter;
    AppData appData;

    /**
     * Runs the setup steps in order: bind views, read the stored user id, create the helpers,
     * apply the title and font, attach click handlers, and finally start the network load. The
     * load goes last because its callbacks use the dialog, list and helper fields set above.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_speakers);

        speakers_back_layout = (LinearLayout) findViewById(R.id.speakers_back_layout);
        speakersheading = (TextView) findViewById(R.id.speakersheading);
        live_img = findViewById(R.id.live_img);
        speakers_list = (ListView) findViewById(R.id.speakers_list);


        appData = new AppData(getApplicationContext());
        // The stored user id is read once here and sent with every request, including retries.
        user_id = appData.getValue("user_id");

        prefManager = new PrefManager(mContext);
        singleTonMethods = new SingleTonMethods(mContext);
        customProgressDialog = new CustomProgressDialog(mContext);

        item_speakers = new ArrayList<>();

        // The heading is replaced only when the caller passed a non-empty "title" extra; a null or
        // empty extra keeps the layout's own text.
        String title = getIntent().getStringExtra("title");
        if (title != null && !title.isEmpty())
        {
            speakersheading.setText(title);
        }
        Typeface face = Typeface.createFromAsset(mContext.getAssets(),
                "fonts/PoppinsRegular.ttf");
        speakersheading.setTypeface(face);

        // Calls the superclass back handling directly, because this class's onBackPressed override
        // does nothing; calling onBackPressed() here would not leave the screen. Any exception
        // from this step is swallowed.
        speakers_back_layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    SpeakersActivity.super.onBackPressed();
                    finish();
                } catch (Exception ignored) {
                }
            }
        });

        // Opens the dashboard and finishes this activity, so going back from the dashboard does
        // not return here.
        live_img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext,DashBoardActivity.class));
                finish();
            }
        });


        GetSpeakersList();
    }

    /**
     * Asks the JVM for a garbage collection when the system reports low memory; System.gc is only
     * a request and may be ignored.
     */
    @Override
    public void onLowMemory() {
        super.onLowMemory();
        System.gc();
    }

    /**
     * Every call, including each retry from an error dialog, shows the progress dialog and sends a
     * fresh request built from the same user_id. The call is asynchronous, so the method returns
     * before any result arrives.
     */
    private void GetSpeakersList() {
        customProgressDialog.show();

        SpeakersRequestPojo speakersRequestPojo = new SpeakersRequestPojo(
                user_id
                );

        Call<SpeakersResponsePojo> call = ApiClient.getClient().create(ApiInterface.class).getspeakers(
                speakersRequestPojo
        );

        // Retrofit on Android runs these callbacks on the main thread, which is why they can touch
        // views, dialogs and the ListView directly.
        call.enqueue(new Callback<SpeakersResponsePojo>() {
            @Override
            public void onResponse(Call<SpeakersResponsePojo> call, Response<SpeakersResponsePojo> response) {
                // Only HTTP 200 is parsed. Code 0 gets the network-error dialog and every other
                // code gets the server-error dialog.
                if (response.code() == 200) {
                    SpeakersResponsePojo speakersResponsePojo = response.body();
                    customProgressDialog.dismiss();

                    // A null body or null status throws inside this block. The catch only prints
                    // the stack trace, so the list keeps its old adapter (or none) and no dialog
                    // appears, while the progress dialog is still dismissed at the end of
                    // onResponse.
                    try {
                        String status = speakersResponsePojo.getStatus();
                        speaker_id = new ArrayList<>();
                        speaker_name = new ArrayList<>();
                        speaker_topic = new ArrayList<>();
                        speaker_designation = new ArrayList<>();
                        speaker_image = new ArrayList<>();
                        speaker_time = new ArrayList<>();
                        speaker_biography = new ArrayList<>();

                        // Status is compared as an exact, case-sensitive string. Any other value
                        // takes the same "no data" path as an empty list.
                        if (status.equals("speakers_success")) {
                            if (speakersResponsePojo.getData().size() > 0) {
                                // This loop is bounded by speaker_biography, which was just
                                // recreated empty above.
                                for (int i = 0; i < speaker_biography.size(); i++) {
                                    Item_speaker item_speaker = new Item_speaker();
                                    item_speaker.setText1(speaker_biography.get(i));
                                    item_speaker.setSelected(false);
                                    item_speakers.add(item_speaker);
                                }
                                // The adapter reads rows straight from the response object, so the
                                // list shows exactly the entries and order in getData().
                                speakersAdapter = new SpeakersAdapter(SpeakersActivity.this, speakersResponsePojo);
                                speakers_list.setAdapter(speakersAdapter);

                            } else {
                                // An empty data list shows the noNews alert and, two seconds
                                // later, leaves the screen by the same super-back-then-finish
                                // route as the back button.
                                customProgressDialog.dismiss();
                                singleTonMethods.alert(getString(R.string.noNews), false);
                                // The Handler is built on the main thread here, so the delayed
                                // Runnable also runs there, 2000 ms after posting.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        try {
                                            SpeakersActivity.super.onBackPressed();
                                            finish();
                                        } catch (Exception ignored) {
                                        }
                                    }
                                }, 2000);
                            }
                        } else {
                            customProgressDialog.dismiss();
                            singleTonMethods.alert(getString(R.string.noNews), false);
                            new Handler().postDelayed(new Runnable() {
                                public void run() {
                                    try {
                                        SpeakersActivity.super.onBackPressed();
                                        finish();
                                    } catch (Exception ignored) {
                                    }
                                }
                            }, 2000);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else if (response.code() == 0) {
                    // The progress dialog is closed first so it does not sit on top of the error
                    // dialog shown next.
                    customProgressDialog.dismiss();
                    // Theme_Light makes the dialog fill the screen, and the transparent window
                    // background lets the connection_ui layout supply all visible styling.
                    dialogg = new Dialog(SpeakersActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    // With cancel and outside-touch cancel both off, and the hardware back key
                    // disabled, tapping the connection layout is the only way out of this dialog.
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    final TextView connection_text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    final LinearLayout linearLayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    connection_text.setText(getResources().getString(R.string.networkerror));
                    Typeface face = Typeface.createFromAsset(getAssets(),
                            "fonts/PoppinsRegular.ttf");
                    connection_text.setTypeface(face);
                    dialogg.show();
                    // The retry tap dismisses this dialog before calling GetSpeakersList, so the
                    // new request starts with no error dialog showing and its own progress dialog
                    // on top.
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            GetSpeakersList();
                        }
                    });

                } else {
                    // Any HTTP status other than 200 or 0 builds the same dialog, with the
                    // serverError message instead of networkerror.
                    customProgressDialog.dismiss();
                    dialogg = new Dialog(SpeakersActivity.this, android.R.style.Theme_Light);
                    dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                    dialogg.setCancelable(false);
                    dialogg.setCanceledOnTouchOutside(false);
                    dialogg.setContentView(R.layout.connection_ui);
                    dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                    final TextView connection_text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                    final LinearLayout linearLayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                    connection_text.setText(getResources().getString(R.string.serverError));
                    Typeface face = Typeface.createFromAsset(getAssets(),
                            "fonts/PoppinsRegular.ttf");
                    connection_text.setTypeface(face);
                    dialogg.show();
                    linearLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialogg.dismiss();
                            GetSpeakersList();
                        }
                    });
                }
                // Dismisses again on every path out of onResponse, including the case where the
                // try block threw, so the spinner never stays up after a response.
                customProgressDialog.dismiss();
            }

            // Called when no HTTP response arrived at all, for example on a connection failure or
            // an exception while parsing the body. It shows the serverError dialog with the same
            // retry behaviour.
            @Override
            public void onFailure(Call<SpeakersResponsePojo> call, Throwable t) {
                customProgressDialog.dismiss();
                dialogg = new Dialog(SpeakersActivity.this, android.R.style.Theme_Light);
                dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialogg.setCancelable(false);
                dialogg.setCanceledOnTouchOutside(false);
                dialogg.setContentView(R.layout.connection_ui);
                dialogg.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                final TextView connection_text = (TextView) dialogg.findViewById(R.id.favoritetextview);
                final LinearLayout linearLayout = (LinearLayout) dialogg.findViewById(R.id.connectionlayout);
                connection_text.setText(getResources().getString(R.string.serverError));
                Typeface face = Typeface.createFromAsset(getAssets(),
                        "fonts/PoppinsRegular.ttf");
                connection_text.setTypeface(face);
                dialogg.show();
                linearLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialogg.dismiss();
                        GetSpeakersList();
                    }
                });
            }
        });
    }

    /**
     * Inner class, so it reads the activity's adapterindex and speakers_list fields directly. Each
     * row is built from the matching entry in the response data.
     */
    public class SpeakersAdapter extends BaseAdapter {

        private Activity activity;
        private SpeakersResponsePojo speakersResponsePojo;
        private LayoutInflater inflater = null;
        /**
         * Created for each adapter, but getView loads images through Glide instead.
         */
        public ImageLoader imageLoader;
        ArrayList<Item_news> desc_txt;

        public SpeakersAdapter(Activity a, SpeakersResponsePojo speakersResponsePojo) {
            activity = a;
            this.speakersResponsePojo = speakersResponsePojo;
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            imageLoader = new ImageLoader(activity.getApplicationContext());
        }

        /**
         * The row count comes straight from the response list. The activity sets this adapter only
         * when that list has at least one entry.
         */
        @Override
        public int getCount() {
            return speakersResponsePojo.getData().size();
        }

        /**
         * Returns the position itself rather than a data object; callers that need the speaker
         * must look it up in the response by index.
         */
        @Override
        public Object getItem(int i) {
            return i;
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * One view type per row means ListView only hands back a recycled view that was built for
         * the same position, so a filled row can be reused without binding its data again.
         */
        @Override
        public int getViewTypeCount() {
            return getCount();
        }

        @Override
        public int getItemViewType(int position) {
            return position;
        }

        /**
         * Caches the row's child views so a recycled row does not need to look up each view by id
         * again.
         */
        public class ViewHolder {
            private TextView speaker_name,speaker_designation,speaker_topic,speaker_time;
            private TextView speakers_biography;
            private ImageView speaker_img;
            private Button speakers_more,speakers_more_arrow;
            private LinearLayout speakers_layout,speaker_designation_layout,speaker_topic_layout,speaker_time_layout;
        }

        /**
         * A row is fully bound only when its view is first inflated. After that, the tag-held
         * holder is reused as is, and only the click listener is replaced.
         */
        public View getView(final int position, View convertView, ViewGroup parent) {
            final SpeakersAdapter.ViewHolder holder;

            if (convertView == null) {
                convertView = inflater.inflate(
                        R.layout.speakers_list_item, null);

                holder = new SpeakersAdapter.ViewHolder();

                holder.speaker_name = (TextView) convertView.findViewById(R.id.speaker_name);
                holder.speaker_designation = (TextView) convertView.findViewById(R.id.speakers_designation_textview);
                holder.speaker_topic = (TextView) convertView.findViewById(R.id.speakers_topic_textview);
                holder.speaker_time = (TextView) convertView.findViewById(R.id.speakers_time_textview);
                holder.speakers_biography = (TextView) convertView.findViewById(R.id.speakers_biography);
                holder.speakers_more = (Button) convertView
                        .findViewById(R.id.speakers_more);
                holder.speakers_more_arrow = (Button) convertView
                        .findViewById(R.id.speakers_more_arrow);
                holder.speaker_designation_layout = (LinearLayout) convertView.findViewById(R.id.speaker_designation_layout);
                holder.speakers_layout = (LinearLayout) convertView.findViewById(R.id.speakers_layout);
                holder.speaker_topic_layout = (LinearLayout) convertView.findViewById(R.id.speaker_topic_layout);
                holder.speaker_time_layout = (LinearLayout) convertView.findViewById(R.id.speaker_time_layout);
                holder.speaker_img = (ImageView) convertView.findViewById(R.id.speaker_img);

                // All fields are read from the same data entry; any of them may be null, which the
                // checks below treat like an empty string.
                String name = speakersResponsePojo.getData().get(position).getName();
                String speaker_id = speakersResponsePojo.getData().get(position).getSpeaker_id();
                String designation = speakersResponsePojo.getData().get(position).getDesignation();
                String topic = speakersResponsePojo.getData().get(position).getSpeech_topic();
                String time = speakersResponsePojo.getData().get(position).getTime();
                String speaker_image = speakersResponsePojo.getData().get(position).getImage();
                String speaker_biography = speakersResponsePojo.getData().get(position).getBiography();

                // Missing values hide the matching part of the row, so a speaker without a
                // designation shows no empty label block.
                if (name != null && !name.equals(""))
                {
                    holder.speaker_name.setText(name);
                }
                else
                    {
                    holder.speaker_name.setVisibility(View.GONE);
                }

                if (designation != null && !designation.equals(""))
                {
                    holder.speaker_designation.setText(designation);
                }
                else
                    {
                    holder.speaker_designation_layout.setVisibility(View.GONE);
                }

                if (topic != null && !topic.equals(""))
                {
                    holder.speaker_topic.setText(topic);
                    holder.speaker_topic_layout.setVisibility(View.GONE);
                }
                else
                    {
                    holder.speaker_topic_layout.setVisibility(View.GONE);
                }

                if (time != null && !time.equals(""))
                {
                    holder.speaker_time.setText(time);
                    holder.speaker_time_layout.setVisibility(View.GONE);
                }
                else
                    {
                    holder.speaker_time_layout.setVisibility(View.GONE);
                }

                // Glide shows the loading drawable until the image arrives and ties the request to
                // the activity's lifecycle. A null or failed URL leaves the placeholder or Glide's
                // own fallback in place.
                Glide.with(activity)
                        .load(speaker_image)
                        .placeholder(R.drawable.loading)
                        .into(holder.speaker_img);

                // Loads the font from assets again for each newly inflated row. The name uses the
                // bold style of the same face.
                Typeface face = Typeface.createFromAsset(activity.getAssets(),
                        "fonts/PoppinsRegular.ttf");
                holder.speaker_designation.setTypeface(face);
                holder.speaker_name.setTypeface(face,Typeface.BOLD);
                holder.speaker_topic.setTypeface(face);
                holder.speakers_biography.setTypeface(face);
                holder.speaker_time.setTypeface(face);

                Display display = activity.getWindowManager().getDefaultDisplay();
                Point size = new Point();
                display.getSize(size);
                int width = size.x / 2;

                // The more button is shown and enabled only when there is a non-empty biography,
                // so rows without one cannot expand.
                if (speaker_biography != null && !speaker_biography.equals(""))
                {
                    holder.speakers_more.setEnabled(true);
                    holder.speakers_more.setVisibility(View.VISIBLE);
                }
                else
                {
                    holder.speakers_more.setEnabled(false);
                    holder.speakers_more.setVisibility(View.GONE);
                }

                // When this row is the one marked by adapterindex, the list scrolls toward it, the
                // trimmed biography is shown and the button gets the up-arrow background. Every
                // other row shows the down arrow and hides the biography and the second arrow.
                if (adapterindex == position) {
                    speakers_list.smoothScrollToPosition(adapterindex);
                    holder.speakers_biography.setVisibility(View.VISIBLE);
                    holder.speakers_biography.setText(speaker_biography.trim());
                    holder.speakers_more.setBackground(getResources()
                            .getDrawable(R.drawable.agenda_uparrow));
                    holder.speakers_more_arrow.setVisibility(View.VISIBLE);

                } else {
                    holder.speakers_biography.setVisibility(View.GONE);
                    holder.speakers_more.setBackground(getResources()
                            .getDrawable(R.drawable.agenda_downarrow));
                    holder.speakers_more_arrow.setVisibility(View.GONE);
                }

                // Tapping the row body opens the detail screen with this entry's speaker_id as the
                // "speaker_id" extra. The position is captured as a final parameter, so each
                // listener points at its own row.
                holder.speakers_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent speakers = new Intent(activity, SpeakerDetailActivity.class);
                        speakers.putExtra("speaker_id", speakersResponsePojo.getData().get(position).getSpeaker_id());
                        activity.startActivity(speakers);
                    }
                });

                // Storing the holder lets the else branch below get it back when ListView reuses
                // this view.
                convertView.setTag(holder);

            } else {
                // Because each position has its own view type, this recycled view already shows
                // this position's data. Only the click listener is attached again with the current
                // position.
                holder = (SpeakersAdapter.ViewHolder) convertView.getTag();

                holder.speakers_layout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Intent speakers = new Intent(activity, SpeakerDetailActivity.class);
                        speakers.putExtra("speaker_id", speakersResponsePojo.getData().get(position).getSpeaker_id());
                        activity.startActivity(speakers);
                    }
                });
            }
            return convertView;
        }
    }

    /**
     * Intentionally empty, so the system back key does nothing on this screen. The back layout,
     * the live image and the delayed exits all leave explicitly instead.
     */
    @Override
    public void onBackPressed() {
        // Hardware back is ignored; the back layout handles navigation
    }
}
