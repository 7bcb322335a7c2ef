/*
 * Builds one ViewPager page per campaign item, filling in its name, description and content. The
 * content appears as a tappable URL, a Picasso-loaded image or plain text, depending on the
 * campaign type. Each page's footer lets the user mark the campaign as interested ("Yes") or not
 * interested ("No"). A tap updates the buttons at once and stores the answer back into the shared
 * item list, so a rebuilt page shows the same state. It also starts a SetCampaignViewed task that
 * posts the answer as JSON. That task writes the status code and response body into adapter
 * fields, which onPostExecute reads to decide whether to show a server error toast.
 */
package com.talrato.aerospace_museum.adapters;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.squareup.picasso.Picasso;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.activities.WebViewActivity;
import com.talrato.aerospace_museum.models.items.CampaignItem;
import com.talrato.aerospace_museum.tools.CustomToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.StatusLine;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class CampaignsAdapter extends PagerAdapter {
    Context context;
    View view;
    List<CampaignItem> campaignItems;
    /**
     * user_id and device_id go into every viewed report; an offer value of exactly "offer" hides
     * the footer on every page.
     */
    String user_id,device_id,offer;
    /**
     * VCstatuscode and viewCampaign_responseString are written by doInBackground and read by
     * onPostExecute of SetCampaignViewed; as adapter fields, they are one pair used by every task
     * this adapter starts.
     */
    int VCstatuscode;
    String viewCampaign_responseString = "";
    public CampaignsAdapter(Context context, List<CampaignItem> campaignItems,String user_id,String device_id,String offer) {
        this.context = context;
        this.campaignItems = campaignItems;
        this.user_id=user_id;
        this.device_id=device_id;
        this.offer=offer;
    }

    @Override
    public int getCount() {
        return campaignItems.size();
    }

    @Override
    public Object instantiateItem(View collection, final int position) {
        LayoutInflater inflater = (LayoutInflater) collection.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        view = inflater.inflate(R.layout.campaign_list, null);
        RelativeLayout mainLayout = (RelativeLayout) view
                .findViewById(R.id.mainlayout);
        // The page position becomes the root layout's id, so each page in the pager carries a
        // distinct id.
        mainLayout.setId(position);
        TextView campaign_name = (TextView) view
                .findViewById(R.id.campign_name);

        TextView campaign_desc = (TextView) view
                .findViewById(R.id.campaign_desc);
        TextView content_text = (TextView) view
                .findViewById(R.id.content_text);
        TextView content_url = (TextView) view
                .findViewById(R.id.content_url);

        LinearLayout footer_layout= (LinearLayout) view
                .findViewById(R.id.footer_layout);
        ImageView content_image = (ImageView) view
                .findViewById(R.id.content_image);


        final TextView not_interested_txt = (TextView) view
                .findViewById(R.id.notInterestedText);

        final TextView interested_button = (TextView) view
                .findViewById(R.id.interestedButton);

        ImageView expired_icon = (ImageView) view
                .findViewById(R.id.expired_icon);

        // ScrollingMovementMethod lets a long description scroll inside its TextView.
        campaign_desc.setMovementMethod(new ScrollingMovementMethod());
        String campaign_name_=campaignItems.get(position).getCampaign_name();
        String campaign_desc_=campaignItems.get(position).getDescription();
        String campaign_content_=campaignItems.get(position).getCampaign_content();
        final String campaign_type_=campaignItems.get(position).getCampaign_type();
        // The font is loaded from assets on every instantiateItem call, once per page built.
        Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "fonts/PoppinsRegular.ttf");
        campaign_name.setTypeface(custom_font);
        campaign_desc.setTypeface(custom_font);
        content_text.setTypeface(custom_font);

        // A null or empty name shows "N/A"; the description below follows the same rule.
        if(campaign_name_!=null&&!(campaign_name_.equals(""))){
            campaign_name.setText(campaign_name_);
        }else{
            campaign_name.setText("N/A");
        }
        if(campaign_desc_!=null&&!(campaign_desc_.equals(""))){
            campaign_desc.setText(campaign_desc_);
        }else{
            campaign_desc.setText("N/A");
        }

        // The type check is case-sensitive: only exactly "URL" or "Image" select those layouts,
        // and any other value, including null, falls through to the plain-text branch. The URL
        // branch leaves content_text's visibility as the layout defines it.
        if(campaign_type_!=null&&campaign_type_.equals("URL")){
            content_url.setVisibility(View.VISIBLE);
            content_image.setVisibility(View.GONE);
            content_url.setText(campaign_content_);
        }else if(campaign_type_!=null&&campaign_type_.equals("Image")){
                content_url.setVisibility(View.GONE);
                content_text.setVisibility(View.GONE);
                content_image.setVisibility(View.VISIBLE);
            // If Picasso throws while setting up the load, the loading drawable is set directly so
            // the view still shows it.
            try {
                Picasso.with(context).load(campaign_content_).placeholder(R.drawable.loading).into(content_image);
            }catch (Exception e)
            {
                content_image.setImageResource(R.drawable.loading);
            }

        }else{
            content_url.setVisibility(View.GONE);
            content_text.setVisibility(View.VISIBLE);
            content_image.setVisibility(View.GONE);
            content_text.setText(campaign_content_);
        }

        // Expiry is matched case-insensitively, so "YES", "Yes" and "yes" all show the expired
        // icon.
        if(campaignItems.get(position).getExpired()!=null&&campaignItems.get(position).getExpired().toLowerCase().equals("yes")){
            expired_icon.setVisibility(View.VISIBLE);
        }else{
            expired_icon.setVisibility(View.GONE);
        }

        try{
            // viewd sets the footer: "Yes" disables the interested button and hides the
            // not-interested text, "No" disables the text and hides the button, and anything else,
            // including null, shows and enables both. The first two match the states the click
            // handlers produce, so a page rebuilt after a tap looks the same.
            String viewd=campaignItems.get(position).getViewd();
            if(viewd!=null&&viewd.equals("Yes")){
                interested_button.setEnabled(false);
                not_interested_txt.setVisibility(View.GONE);
            }else if(viewd!=null&&viewd.equals("No")){
                not_interested_txt.setEnabled(false);
                interested_button.setVisibility(View.GONE);
            }else{
                not_interested_txt.setEnabled(true);
                interested_button.setVisibility(View.VISIBLE);
                interested_button.setEnabled(true);
                not_interested_txt.setVisibility(View.VISIBLE);
            }

            // In offer mode the whole footer is hidden whatever viewd says; a null offer throws
            // here, and the empty catch keeps the viewd state already applied.
            if(offer.equals("offer")){
                not_interested_txt.setEnabled(false);
                interested_button.setVisibility(View.GONE);
                interested_button.setEnabled(false);
                not_interested_txt.setVisibility(View.GONE);
                footer_layout.setVisibility(View.GONE);
            }
        }catch (Exception ex){}

        content_url.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try{
                    // The content is re-read from the list at tap time and opened in
                    // WebViewActivity only when URLUtil accepts it as a URL; otherwise the tap
                    // does nothing.
                    if (URLUtil.isValidUrl(campaignItems.get(position).getCampaign_content())) {
                        Intent intent = new Intent(context, WebViewActivity.class);
                        intent.putExtra("link", campaignItems.get(position).getCampaign_content());
                        context.startActivity(intent);
                    }
                }catch (Exception e){}

            }
        });
        interested_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The UI changes first. Then the task starts with the campaign id and "Yes", which
                // doInBackground reads as strings[0] and strings[1].
                interested_button.setEnabled(false);
                not_interested_txt.setVisibility(View.GONE);
                new SetCampaignViewed().execute(campaignItems.get(position).getCampaign_id(),"Yes");
                CampaignItem campaignItem=campaignItems.get(position);
                // Writing viewd back into the list keeps the choice when the pager destroys and
                // rebuilds this page.
                campaignItem.setViewd("Yes");
                campaignItems.set(position,campaignItem);
            }
        });

        not_interested_txt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                not_interested_txt.setEnabled(false);
                interested_button.setVisibility(View.GONE);
                // Mirrors the interested handler, sending "No" and leaving only the disabled
                // not-interested text visible.
                new SetCampaignViewed().execute(campaignItems.get(position).getCampaign_id(),"No");
                CampaignItem campaignItem=campaignItems.get(position);
                campaignItem.setViewd("No");
                campaignItems.set(position,campaignItem);
            }
        });
        ((ViewPager) collection).addView(mainLayout);
        return view;


    }

    /**
     * The object removed is the inflated root view that instantiateItem returned.
     */
    @Override
    public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((View) arg2);

    }

    @Override
    public boolean isViewFromObject(View arg0, Object arg1) {
        return arg0 == ((View) arg1);
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the pager no adapter state to restore.
        return null;
    }

    /**
     * Posts one campaign-viewed report off the main thread; its arguments are the campaign id,
     * then the view status.
     */
    private class SetCampaignViewed extends AsyncTask<String, Integer, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

        }

        @Override
        protected String doInBackground(String... strings) {
            // The reset means a request that fails before any response leaves the code at 0, which
            // onPostExecute treats as an error.
            VCstatuscode = 0;
            try {
                JSONObject requestJson = new JSONObject();
                String viewd = strings[1];
                String campaign_id = strings[0];
                requestJson.put("method", "campaign_viewed");
                requestJson.put("campaign_id", campaign_id);
                requestJson.put("company_id", "1");
                requestJson.put("view_status", viewd);
                requestJson.put("device_id",device_id);
                requestJson.put("user_id",user_id);
                String json = requestJson.toString();
                // The JSON text is sent as the request body, with a UTF-8 JSON content type set
                // below.
                StringEntity se = new StringEntity(requestJson.toString(), "UTF-8");
                HttpClient httpClient = new DefaultHttpClient();
                HttpPost post = new HttpPost("https://museum-service.example/service/");
                List<NameValuePair> params = new ArrayList<NameValuePair>(5);

                params.add(new BasicNameValuePair("json", json));
                post.setEntity(se);

                post.setHeader("Content-Type", "application/json; charset=utf-8");
                HttpResponse response = httpClient.execute(post);
                StatusLine statusline = response.getStatusLine();
                VCstatuscode = statusline.getStatusCode();
                BufferedReader reader = new BufferedReader(new InputStreamReader(
                        response.getEntity().getContent(), "UTF-8"));
                StringBuilder builder = new StringBuilder();
                // Each line is re-joined with a trailing newline, so the stored body ends in one;
                // JSONObject parsing ignores it.
                for (String line = null; (line = reader.readLine()) != null; ) {
                    builder.append(line).append("\n");
                }
                reader.close();
                // A new client is created for each task, and shutting down its connection manager
                // releases its connections once the body is read.
                httpClient.getConnectionManager().shutdown();
                viewCampaign_responseString = builder.toString();
                return null;
            } catch (Exception e) {


            }

            // Both exits return null, so onPostExecute decides only from the shared status code
            // and response fields.
            return null;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            super.onProgressUpdate(values);
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // Only a 200 response whose body parses and has status "success" returns quietly; any
            // other code, unparsable JSON, or missing or different status falls through to the
            // server error toast.
            if (VCstatuscode == 200) {
                try {
                    JSONObject jsonObject = new JSONObject(viewCampaign_responseString);
                    String status = jsonObject.getString("status");
                    if(status.equals("success")){
                        return;
                    }
                } catch (Exception e) {


                }
            }
            new CustomToast(context).show(context.getString(R.string.serverError));
        }
    }
}
