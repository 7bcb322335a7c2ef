/*
 * Bundles helpers that the app's screens share: input checks, date and JSON parsing, toast alerts
 * and the campaign pop-up flow. A detected beacon is matched against the beacon list saved in
 * PrefManager. The sensor-assign call then either opens ProximityBusinessInfo for a new exhibit or
 * hands the response's campaigns to showCampaigns. showCampaigns merges them into the shared
 * campaignItems list and pages through them in a dialog. Tapping Interested or Not interested
 * posts the choice through setCampaignViewed, and a success status removes that campaign from the
 * open dialog. If nobody is logged in, Interested opens LoginActivity and stores campaignId and
 * isResumed, so a later onResumed call replays the choice and may re-run campaignsService.
 */
package com.talrato.aerospace_museum.tools;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.URLUtil;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.lb.auto_fit_textview.AutoResizeTextView;
import com.squareup.picasso.Picasso;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.activities.LoginActivity;
import com.talrato.aerospace_museum.activities.ProximityBusinessInfo;
import com.talrato.aerospace_museum.activities.WebViewActivity;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.BeaconItem;
import com.talrato.aerospace_museum.models.items.CampaignItem;
import com.talrato.aerospace_museum.models.items.LastBeaconItem;
import com.talrato.aerospace_museum.models.items.LocationItem;
import com.talrato.aerospace_museum.models.pojo.request.CampaignViewedResponse;
import com.talrato.aerospace_museum.models.pojo.request.DashboardMapRequest;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitDataRequest;
import com.talrato.aerospace_museum.models.pojo.request.SensorAssignedRequest;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitDataResponse;
import com.talrato.aerospace_museum.models.pojo.response.SensorAssignedResponse;
import com.talrato.aerospace_museum.models.pojo.response.SocialMediaLinksResponse;

import de.keyboardsurfer.android.widget.crouton.Style;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONObject;
import org.json.JSONTokener;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * State lives on the instance. The user and device ids are read in the constructor, and the
 * dialogs, the campaign list and the pending-login fields persist between calls. The instance that
 * handled an Interested tap is therefore the one whose onResumed can replay it.
 */
public class SingleTonMethods {

    /**
     * Used for dialogs, intents, asset fonts and string resources; it must be able to start
     * activities and host dialogs for the campaign flow.
     */
    Context context;
    private PrefManager prefManager;
    private String device_id;
    private String user_id;
    BusinessToast businessToast;
    CustomToast customToast;
    ConnectionDetector cd;
    /**
     * Non-null only when the constructor's context is an Activity. alert and businessAlert show
     * nothing without it, and the sensor-assign handler finishes it after opening the exhibit
     * screen.
     */
    private Activity activity;
    Boolean isInternetPresent = false;
    /**
     * campDialog shows beacon and exhibit campaigns and myOffersDialog shows the offer list. Each
     * show method dismisses the other dialog first, so only one is on screen at a time.
     */
    public Dialog campDialog, internet_dialogg, myOffersDialog;
    public Boolean debug = true;
    /**
     * Set when Interested is tapped with no logged-in user. onResumed checks it, and it is cleared
     * only after setCampaignViewed gets a 200 response.
     */
    private Boolean isResumed = false;
    /**
     * Copied from onResumed's argument; it decides whether campaignsService runs again after the
     * replayed choice succeeds.
     */
    private Boolean servIsNeeded = false;
    /**
     * campaignId keeps the campaign that is waiting for a login. sensorIds_Service keeps the last
     * sensor id sent by campaignsService so that the same request can be repeated later.
     */
    String campaignId = "", sensorIds_Service = "", viewCampaign_responseString = "";
    int VCstatuscode = 0;
    /**
     * The list that campDialog pages through. showCampaigns may point this field at the caller's
     * own list object, so later clears, inserts and removals act on that object too.
     */
    ArrayList<CampaignItem> campaignItems = new ArrayList<>();


    Style styleOk, styleError;

    /**
     * Reads the user and device ids once here; setUser_id, the Interested handler and
     * setCampaignViewed refresh user_id later, while device_id keeps its constructor value.
     */
    public SingleTonMethods(Context context){
        this.context = context;

        prefManager = new PrefManager(context);
        user_id = prefManager.getUserId();
        device_id = prefManager.getDeviceId();

        customToast = new CustomToast(this.context);
        businessToast = new BusinessToast(this.context);

        // A non-Activity context such as the application context makes the cast throw
        // ClassCastException. The empty catch leaves activity null, which turns off alerts and
        // finishing.
        try{
            activity = (Activity) this.context;
        }catch (Exception e){}


        styleOk = new Style.Builder()
                .setBackgroundColor(R.color.app_blue)
                .setGravity(Gravity.CENTER)
                .setTextColor(android.R.color.white)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPaddingDimensionResId(R.dimen.alertPadding)
                .build();

        styleError = new Style.Builder()
                .setBackgroundColor(R.color.red)
                .setGravity(Gravity.CENTER)
                .setTextColor(android.R.color.white)
                .setHeight(ViewGroup.LayoutParams.WRAP_CONTENT)
                .setPaddingDimensionResId(R.dimen.alertPadding)
                .build();
    }


    /**
     * The empty check runs first, so a null or "" address returns false without reaching the
     * matcher.
     */
    public boolean isValidEmail(String email){
        return !TextUtils.isEmpty(email) && android.util.Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * Any failure yields 0, whether the text is null, non-numeric or outside the int range (for
     * example "3000000000"). A caller cannot tell a real 0 from bad input.
     */
    public int parseInt(String str){
        try{
            return Integer.parseInt(str);
        }catch (Exception e){
            return 0;
        }
    }

    /**
     * No empty check here, unlike isValidEmail; phone must be non-null, because Pattern.matcher
     * throws on null.
     */
    public boolean isValidMobile(String phone) {
        return android.util.Patterns.PHONE.matcher(phone).matches();
    }
    /**
     * The message goes through CustomToast whatever the flag says. A null message or a missing
     * Activity shows nothing.
     */
    public void alert(String mesg, Boolean error){
        if(activity != null && mesg != null){
            customToast.show(mesg);
        }
    }

    /**
     * Same guard as alert, but uses BusinessToast for business-related messages.
     */
    public void businessAlert(String mesg){
        if(activity != null && mesg != null){
            businessToast.show(mesg);
        }
    }


    /**
     * Matches the UUID case-insensitively and major and minor as decimal strings against the saved
     * beacon list; txPower is not compared. On the first match it stores that beacon's sensor id
     * under "s_id" and returns true. Example: major 1 and minor 7 become "1" and "7", so a saved
     * major of "01" would not match.
     */
    public Boolean isValidBeacon(String uuid, int major, int minor, int txPower) {
        ArrayList<BeaconItem> getBeaconsList = prefManager.getBeaconsList();
        // The temporary item only turns the int major and minor into strings so they can be
        // compared with the saved string fields.
        BeaconItem cBeacon = new BeaconItem("",uuid,major+"",minor+"","", "", "", "");
        for(int i=0; i < getBeaconsList.size(); i++){
            if(getBeaconsList.get(i).getUuid().toLowerCase().equals(cBeacon.getUuid().toLowerCase()) && getBeaconsList.get(i).getMajor().equals(cBeacon.getMajor()+"") && getBeaconsList.get(i).getMinor().equals(cBeacon.getMinor()+"")){
                prefManager.setString("s_id", getBeaconsList.get(i).getSensor_id());
                return true;
            }
        }
        return false;
    }

    /**
     * Builds the no-network dialog on every call but shows it only until the user has tapped Ok
     * once, because that tap stores "yes" under internetValidkey. Later calls still build and wire
     * the dialog, but never show it.
     */
    public void internetValidation() {
        try {
            internet_dialogg = new Dialog(context);
            internet_dialogg.requestWindowFeature(Window.FEATURE_NO_TITLE);
            internet_dialogg.setCancelable(false);
            internet_dialogg.setCanceledOnTouchOutside(false);
            internet_dialogg.setContentView(R.layout.network_dialog);

            String internetVaildationResponse = prefManager.getString("internetValidkey");
            // A missing key counts as empty, so on the first run the dialog is shown.
            if (internetVaildationResponse == null) internetVaildationResponse = "";

            if (!internetVaildationResponse.equals("yes")) {
                internet_dialogg.show();
            }
            Button ok = (Button) internet_dialogg.findViewById((R.id.yesbutton));
            TextView tv = (TextView) internet_dialogg.findViewById((R.id.confirm_text));

            // The dialog is already shown before this point. If anything here fails, such as a
            // missing font asset, the outer catch swallows it and leaves the dialog on screen
            // without its text or Ok handler.
            Typeface custom_font = Typeface.createFromAsset(context.getAssets(),  "fonts/arial.ttf");
            ok.setTypeface(custom_font);
            ok.setText("Ok");
            tv.setTypeface(custom_font);
            tv.setText("There is no network connectivity. Please enable your network connection to get the exhibits.");

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        internet_dialogg.dismiss();
                        prefManager.setString("internetValidkey", "yes");
                    } catch (Exception e) {

                    }
                }
            });
        } catch (Exception e) {

        }
    }

    /**
     * Turns saved locations into LocationItems. An entry is skipped when its latitude or longitude
     * is null, empty or exactly "0". A missing range becomes 0 but keeps the entry. Example:
     * latitude "0" with longitude "77.5" is dropped, while "12.9", "77.5" and range "" is kept
     * with gpsRange 0.
     */
    public ArrayList<LocationItem> getLocationItems(){
        ArrayList<LocationItem> lItem = new ArrayList<>();

        // One parse failure, such as a non-numeric range, ends the whole loop. The locations added
        // before it are still returned.
        try{
            for(int i=0;i<prefManager.getLocationsList().size();i++){

                Boolean locationIsNull = false;
                Double latitude = 0.0;
                if(prefManager.getLocationsList().get(i).getLatitude() != null && !prefManager.getLocationsList().get(i).getLatitude().equals("0") && !prefManager.getLocationsList().get(i).getLatitude().equals("")){
                    latitude = Double.parseDouble(prefManager.getLocationsList().get(i).getLatitude());
                }else{
                    locationIsNull = true;
                }

                Double longitude = 0.0;
                if(prefManager.getLocationsList().get(i).getLongitude() != null && !prefManager.getLocationsList().get(i).getLongitude().equals("0") && !prefManager.getLocationsList().get(i).getLongitude().equals("")){
                     longitude = Double.parseDouble(prefManager.getLocationsList().get(i).getLongitude());
                }else{
                    locationIsNull = true;
                }

                int gpsRange = 0;
                if(prefManager.getLocationsList().get(i).getGps_range() != null && !prefManager.getLocationsList().get(i).getGps_range().equals("0") && !prefManager.getLocationsList().get(i).getGps_range().equals("")){
                     gpsRange = Integer.parseInt(prefManager.getLocationsList().get(i).getGps_range());
                }

                if(!locationIsNull){
                    String sensor_Id = prefManager.getLocationsList().get(i).getSensor_id();
                    lItem.add(new LocationItem(latitude, longitude, gpsRange,sensor_Id));
                }
            }
        }catch (Exception e){
            Log.d("Exc", e.toString());
        }
        return lItem;
    }

    /**
     * Reads a UTC timestamp and formats it in the device time zone with showFormat. For the offset
     * pattern, the last six characters are cut off and the rest is read as UTC, so the offset
     * value itself plays no part. Example: "…T10:00:00+05:30" is read as 10:00 UTC and shown as
     * 15:30 on a device set to UTC+5:30. Any other w3cFormat is read as a plain yyyy-MM-dd date at
     * UTC midnight.
     */
    public String convertW3CTODeviceTimeZone(String dateStr, String w3cFormat, String showFormat) throws Exception{
        SimpleDateFormat utcFormat;
        if(w3cFormat.equals("yyyy-MM-dd'T'HH:mm:ss+HH:mm")){
            dateStr = dateStr.substring(0, dateStr.length() - 6);
            utcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        }else{
            utcFormat = new SimpleDateFormat("yyyy-MM-dd");
        }
        utcFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        Date d = null;
        // A parse error is only printed, and d stays null; deviceFormat.format then receives that
        // null.
        try {
            d = utcFormat.parse(dateStr);
        } catch (Exception e) {
            e.printStackTrace();
        }

        SimpleDateFormat deviceFormat = new SimpleDateFormat(showFormat);
        deviceFormat.setTimeZone(TimeZone.getDefault());
        return deviceFormat.format(d);
    }

    /**
     * Returns null instead of throwing when dateStr is null or does not match the pattern, so
     * callers must check the result. The pattern itself is built outside the try.
     */
    public Date stringToDate(String dateStr, String dateFormate){
        SimpleDateFormat format = new SimpleDateFormat(dateFormate);
        Date d = null;
        try {
            d = format.parse(dateStr);
        }catch (Exception e){

        }
        return d;
    }

    /**
     * Same as stringToDate; getCurrentDateTime uses it to read back its own formatted text.
     */
    public Date stringToDateTime(String dateStr, String dateFormate){
        SimpleDateFormat format = new SimpleDateFormat(dateFormate);
        Date d = null;
        try {
            d = format.parse(dateStr);
        }catch (Exception e){

        }
        return d;
    }

    /**
     * Returns the current moment cut to the whole minute by formatting it with "MM-dd-yyyy HH:mm"
     * and parsing it back. Example: 14:05:37.250 comes back as 14:05:00.000, so comparisons with
     * server times ignore seconds.
     */
    public Date getCurrentDateTime(){
        Calendar c = Calendar.getInstance();
        Date curDate = c.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy HH:mm"); // Set your date format
        String currentDate = null;
        try {
            currentDate = dateFormat.format(curDate); // Get Current date
            curDate = stringToDateTime(currentDate, "MM-dd-yyyy HH:mm");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return curDate;
    }

    /**
     * Today's date in the device's default time zone, written month first with dashes.
     */
    public String getCurrentDate(){
        Calendar c = Calendar.getInstance();
        Date curDate = c.getTime();

        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy"); // Set your date format
        return dateFormat.format(curDate); // Get Current date
    }

    /**
     * curDate must be non-null; it uses the same month-day-year pattern as getCurrentDate.
     */
    public String getDateToString(Date curDate){
        SimpleDateFormat dateFormat = new SimpleDateFormat("MM-dd-yyyy"); // Set your date format
        return dateFormat.format(curDate);
    }

    /**
     * Day and month names come from the device's default locale.
     */
    public String getDateInWords(Date curDate){
        SimpleDateFormat dateFormat = new SimpleDateFormat("E, MMM dd, yyyy"); // Set your date format
        return dateFormat.format(curDate);
    }

    /**
     * Returns only the hours left after whole days: the difference in milliseconds is divided by
     * 3,600,000 and then taken modulo 24. Example: dates 50 hours apart give 50 % 24 = 2. Java's %
     * keeps the sign, so a dateObj1 50 hours earlier gives -2. A null date is caught and gives 0.
     */
    public long timeDifferenceInHrs(Date get_ServerCurrentDate,Date dateObj1){
        long hours = 0;

        try{
            long diff = dateObj1.getTime() - get_ServerCurrentDate.getTime();

            long diffHours = diff / (60 * 60 * 1000) % 24;

            hours = diffHours;
        }catch (Exception e){
            Log.e("Arlo", "timeDifferenceInHrs: "+e.toString() );
        }

        return hours;
    }


    /**
     * Whole days from the first date to the second, cut toward zero: 36 hours gives 1 and -36
     * hours gives -1. The divisor 86,400,000 fits in an int. A null date is caught and gives 0.
     */
    public long timeDifferenceInDays(Date get_ServerCurrentDate,Date dateObj1){
        long days = 0;

        try{
            long diff = dateObj1.getTime() - get_ServerCurrentDate.getTime();

            long diffDays = diff / (24 * 60 * 60 * 1000);

            days = diffDays;
        }catch (Exception e){
            Log.e("Arlo", "timeDifferenceInHrs: "+e.toString() );
        }

        return days;
    }

    // Returns the hours part of the difference (within a day)
    public long timeDifferenceInMins(Date get_ServerCurrentDate,Date dateObj1){
            // There is no try here, unlike the two methods above, so a null date throws to the
            // caller.
            long diff = dateObj1.getTime() - get_ServerCurrentDate.getTime();

            // Example: 26 h 30 min is 95,400,000 ms; divided by 3,600,000 that is 26, and 26 % 24
            // = 2. Minutes never appear in the result.
            long diffHours = diff / (60 * 60 * 1000) % 24;

            return diffHours;
        }
    /**
     * Rounds by formatting with the DecimalFormat pattern and parsing the text back. DecimalFormat
     * rounds HALF_EVEN by default, so "#.##" turns 0.125 into "0.12" and then 0.12. The parse
     * needs a dot as the decimal mark, because the format uses the default locale's symbols.
     */
    public double round(String formate, Double no) {
        DecimalFormat decimalFormat = new DecimalFormat(formate);
        return Double.parseDouble(decimalFormat.format(no));
        }

    /**
     * Returns the trimmed value for checkString, or defaultString when the key is missing, JSON
     * null, empty or the text "null". A null object or a getString error also falls back to the
     * default. Trimming happens after the empty check, so "  " returns "" rather than the default.
     */
    public String getJSONString( JSONObject jsnObject, String checkString, String defaultString){
        String st = "";
        try{
            if (jsnObject.has(checkString) && !jsnObject.isNull(checkString)){
                st = jsnObject.getString(checkString);
            }
        }catch (Exception e){
        }

        if(st.equals("") || st.equals(null) || st.equals("null")){
            return defaultString;
        }
        return st.trim();
    }

    /**
     * True only when the text starts with a JSON object. Arrays, numbers and plain strings give
     * false, and so do null or malformed text, through the catch. Only the first value is read, so
     * text after a valid object is not checked.
     */
    public Boolean jsonToken(String response){
        try{
            Object json = new JSONTokener(response).nextValue();
            if (json instanceof JSONObject){
                return true;
            }
        }catch (Exception e){
            return false;
        }
        return false;
    }


    /**
     * Posts the detected beacon to the sensor-assign API and handles the reply asynchronously on
     * Retrofit's callback. beaconCallback.callbackReturn is called at the end of onResponse and in
     * onFailure, so the caller is notified after success, after error codes and after a network
     * failure.
     */
    public void getSensorAssignedApi(final SensorAssignedRequest sensorAssignedRequest, final BeaconCallback beaconCallback){
        if(debug){

        }
        Call<SensorAssignedResponse> call = ApiClient.getClient().create
                (ApiInterface.class).sensorAssign(sensorAssignedRequest);
        call.enqueue(new Callback<SensorAssignedResponse>() {
            @Override
            public void onResponse(Call<SensorAssignedResponse> call, Response<SensorAssignedResponse> response) {
                // A code of 0 shows the no-internet message; any other non-200 code shows the
                // server-error message.
                if(response.code() == 200){
                   String sensor_id = "";
                    String status = "";
                    SensorAssignedResponse senAssigresponse = response.body();
                    if(senAssigresponse != null){
                       status = senAssigresponse.getStatus();
                       sensor_id = senAssigresponse.getSensor_id();

                        // Only "assigned_success" leads to an action. Any other status, or a null
                        // body, goes straight to the callback with no message.
                        if(status != null && status.equals("assigned_success")){
                            // A "yes" flag, in any case, means the beacon leads to an exhibit
                            // page. Otherwise the campaigns in the response are offered instead.
                            if(senAssigresponse.getExhibit_assigned().equalsIgnoreCase("yes")){

                                SensorAssignedResponse.ExhibitBean exhibitData = senAssigresponse.getExhibit_data();

                                if(exhibitData != null){
                                    String exhibitId = exhibitData.getExhibit_id();
                                    // Opens the exhibit screen only when this exhibit differs from
                                    // the last one saved. The new LastBeaconItem is saved before
                                    // the activity starts, so later responses for the same exhibit
                                    // do nothing while the visitor stays near that beacon.
                                    if(!exhibitId.equals(prefManager.getLastBeacon().getExhibitID())){
                                        String uuID = sensorAssignedRequest.getUuid();
                                        String major = sensorAssignedRequest.getMajor();
                                        String minor = sensorAssignedRequest.getMinor();
                                        LastBeaconItem lastBeaconItem = new LastBeaconItem(uuID, major, minor,sensor_id, exhibitId);
                                        prefManager.setLastBeacon(lastBeaconItem);

                                        context.startActivity(new Intent(context, ProximityBusinessInfo.class));
                                        if(activity != null){
                                            // Finishing the current screen lets the exhibit screen
                                            // replace it instead of stacking on top of it.
                                            activity.finish();
                                        }
                                    }
                                }

                            }else{
                                ArrayList<CampaignItem> mCampaignData = senAssigresponse.getCampaigns();
                                if(mCampaignData.size() > 0){
                                    String userId = sensorAssignedRequest.getUser_id();
                                    String deviceId = sensorAssignedRequest.getDevice_id();
                                    // An empty offer string selects the campDialog path in
                                    // showCampaigns.
                                    showCampaigns(mCampaignData, userId, deviceId,"");
                                }
                            }

                        }
                    }
                }else{
                    if(response.code() == 0){
                        alert(context.getString(R.string.noInternetConnection), true);
                    }else{
                        alert(context.getString(R.string.serverError), true);
                    }
                }
                beaconCallback.callbackReturn();
            }

            @Override
            public void onFailure(Call<SensorAssignedResponse> call, Throwable t) {
                Log.e("Bram",t.toString());
                beaconCallback.callbackReturn();
            }
        });
    }

    /**
     * Fetches the social media links and saves each under its own PrefManager key. A failure or a
     * non-success status leaves the previously saved values untouched. Readers must use these
     * exact key strings, including twiter_url and Snapchat_link as written.
     */
    public void getSocialMediaLinks() {
        Call<SocialMediaLinksResponse> call = ApiClient.getClient().create(ApiInterface.class).getSocialMediaLinks(
                new DashboardMapRequest("get_socialmedia", "", "1")
        );
        call.enqueue(new Callback<SocialMediaLinksResponse>() {
            @Override
            public void onResponse(Call<SocialMediaLinksResponse> call, Response<SocialMediaLinksResponse> response) {
                if(response.code() == 200){
                    try {
                        String status = "";
                        SocialMediaLinksResponse socialResponse = response.body();
                        if(socialResponse != null){
                            status = socialResponse.getStatus();
                            if(status.equals("socialmedia_success")) {
                                if (socialResponse.getData() != null) {
                                    String facebook_link = socialResponse.getData().getFacebook_link();
                                    String instagram_link = socialResponse.getData().getInstagram_link();
                                    String twitter_link = socialResponse.getData().getTwitter_link();
                                    String pinterest_link = socialResponse.getData().getPinterest_link();
                                    String snapchat_link = socialResponse.getData().getSnapchat_link();
                                    prefManager.setString("facebook_url", facebook_link);
                                    prefManager.setString("instagram_url", instagram_link);
                                    prefManager.setString("twiter_url", twitter_link);
                                    prefManager.setString("pinterest_url", pinterest_link);
                                    prefManager.setString("Snapchat_link", snapchat_link);
                                }
                            }
                        }
                    } catch (Exception e) {
                        Log.e("", "onResponse: " , e );
                    }
                }
            }
            @Override
            public void onFailure(Call<SocialMediaLinksResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Builds a display string from dash-separated dates by swapping the first two parts:
     * "aa-bb-cc" becomes "bb aa cc". Dates that are equal, ignoring case, give one part; otherwise
     * the result is "from - to". Each input needs at least three dash parts, or the indexing
     * throws ArrayIndexOutOfBoundsException.
     */
    public String dateformat(String fromdate, String todate,
                     String format1, String format2) {

        String dateStr = "";
        String[] words;

        if (fromdate.equalsIgnoreCase(todate)) {
            words = fromdate.split("-");
            // The "%s" format just returns the joined text; only this single-date form trims the
            // middle part.
            dateStr = String.format("%s", words[1].trim() + " "
                    + words[0] + " " + words[2]);
        } else {

            words = fromdate.split("-");
            dateStr = String.format("%s", words[1] + " " + words[0] + " "
                    + words[2]);

            words = todate.split("-");
            dateStr += " - "
                    + String.format("%s", words[1] + " " + words[0] + " "
                    + words[2]);
        }
        return dateStr;
    }

    /**
     * Equal times collapse to one value, otherwise "start - end". A null starttime throws.
     */
    public String timeformat(String starttime, String endtime) {

        String result = "";
        if (starttime.equals(endtime)) {
            result = starttime;
        } else {
            result = starttime + " - " + endtime;

        }
        return result;

    }

    /**
     * Shows the offer list in myOffersDialog after closing any campaign dialog, and does nothing
     * unless offer is exactly "offer". An offers dialog already on screen has its pager re-bound
     * in place, which resets it to the first page. Otherwise a new dialog is built and shown. An
     * empty list changes nothing apart from dismissing campDialog.
     */
    public void showMyOffers(ArrayList<CampaignItem> mCampaignData, String deviceId, String offer) {
        try {
            if (campDialog != null && campDialog.isShowing()) {
                campDialog.dismiss();
            }
            if(offer.equals("offer")) {
                if (myOffersDialog != null && myOffersDialog.isShowing()) {
                    if (mCampaignData.size() > 0) {
                        CampaignsAdapter campAdap = new CampaignsAdapter(context, mCampaignData, offer);
                        ViewPager campPager = (ViewPager) myOffersDialog.findViewById(R.id.viewpager);
                        CirclePageIndicator indicator = (CirclePageIndicator) myOffersDialog.findViewById(R.id.indicator);

                        if (mCampaignData.size() > 1) {
                            indicator.setVisibility(View.VISIBLE);
                        } else {
                            indicator.setVisibility(View.GONE);
                        }

                        campPager.setAdapter(campAdap);
                        campPager.setCurrentItem(0);
                        indicator.setPageColor(Color.parseColor("#acabab"));
                        indicator.setFillColor(Color.parseColor("#381913"));
                        indicator.setRadius(10);
                        indicator.setViewPager(campPager);


                    }
                } else {
                    if (mCampaignData.size() > 0) {
                        // This branch runs only when no offers dialog is showing, so a fresh
                        // dialog is always built here.
                        if (myOffersDialog == null || !myOffersDialog.isShowing()) {
                            myOffersDialog = new Dialog(context);
                            myOffersDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            myOffersDialog.setCancelable(true);
                            myOffersDialog.setCanceledOnTouchOutside(true);
                            myOffersDialog.setContentView(R.layout.campaign);
                            myOffersDialog.getWindow().setGravity(Gravity.CENTER);
                            // Clearing FLAG_DIM_BEHIND keeps the screen behind the offers dialog
                            // undimmed, unlike campDialog.
                            myOffersDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                        }

                        CampaignsAdapter campAdap = new CampaignsAdapter(context, mCampaignData, offer);
                        ViewPager campPager = (ViewPager) myOffersDialog.findViewById(R.id.viewpager);
                        CirclePageIndicator indicator = (CirclePageIndicator) myOffersDialog.findViewById(R.id.indicator);

                        if (mCampaignData.size() > 1) {
                            indicator.setVisibility(View.VISIBLE);
                        } else {
                            indicator.setVisibility(View.GONE);
                        }

                        campPager.setAdapter(campAdap);
                        campPager.setCurrentItem(0);
                        indicator.setPageColor(Color.parseColor("#818080"));
                        indicator.setFillColor(Color.parseColor("#381913"));
                        indicator.setRadius(10);
                        indicator.setViewPager(campPager);

                        if(myOffersDialog.isShowing()) {
                            myOffersDialog.dismiss();
                        }

                        myOffersDialog.show();
                    }
                }
            }
        } catch (Exception e) {
            Log.d("Exc",e.toString());
        }

    }
    /**
     * Merges incoming campaigns into campaignItems and shows them in campDialog. If the list is
     * empty, the field takes the caller's list. If a dialog exists but is hidden, the list is
     * replaced. With no dialog yet, or one showing, only campaigns whose id is not yet listed are
     * inserted at the front. Example: listed [A, B], dialog open, incoming [B, C] gives [C, A, B].
     */
    public void showCampaigns(ArrayList<CampaignItem> mCampaignData, String userId, String deviceId, String offer) {
        if(campaignItems.size() == 0){
            campaignItems = mCampaignData;
        }else  {

            try {
                if(campDialog != null && !campDialog.isShowing()){
                    campaignItems.clear();
                    campaignItems.addAll(mCampaignData);

                } else {
                    for (int i = 0; i < mCampaignData.size(); i++) {
                        String id = mCampaignData.get(i).getCampaign_id();
                        boolean alreadyListed = false;
                        for (CampaignItem listed : campaignItems) {
                            // A null id never counts as already listed, so campaigns without an id
                            // are always inserted.
                            if (id != null && id.equals(listed.getCampaign_id())) {
                                alreadyListed = true;
                                break;
                            }
                        }
                        if (!alreadyListed) {
                            campaignItems.add(0, mCampaignData.get(i));
                        }
                    }
                }

            }catch (Exception e){

            }

        }

        try {
            if (myOffersDialog != null && myOffersDialog.isShowing()) {
                myOffersDialog.dismiss();
            }

            // Only an empty offer string displays anything. Any other value still merges the list
            // but shows nothing.
            if(offer.equals("")){
                // An open dialog is re-bound in place with a new adapter, which puts it back on
                // the first page.
                if (campDialog != null && campDialog.isShowing()) {
                    if (campaignItems.size() > 0) {
                        CampaignsAdapter campAdap = new CampaignsAdapter(context, campaignItems, offer);
                        ViewPager campPager = (ViewPager) campDialog.findViewById(R.id.viewpager);
                        CirclePageIndicator indicator = (CirclePageIndicator) campDialog.findViewById(R.id.indicator);

                        if (campaignItems.size() > 1) {
                            indicator.setVisibility(View.VISIBLE);
                        } else {
                            indicator.setVisibility(View.GONE);
                        }

                        campPager.setAdapter(campAdap);
                        campPager.setCurrentItem(0);
                        indicator.setPageColor(Color.parseColor("#acabab"));
                        indicator.setFillColor(Color.parseColor("#381913"));
                        indicator.setRadius(10);
                        indicator.setViewPager(campPager);
                    }
                }else{
                    if (campaignItems.size() > 0) {
                        // This branch runs when campDialog is null or hidden, so each time a new
                        // dialog replaces the field and any hidden old one is left as it was.
                        if (campDialog == null || !campDialog.isShowing()) {
                            campDialog = new Dialog(context);
                            campDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                            campDialog.setCancelable(true);
                            campDialog.setCanceledOnTouchOutside(true);
                            campDialog.setContentView(R.layout.campaign);
                            campDialog.getWindow().setGravity(Gravity.CENTER);
                        }
                        CampaignsAdapter campAdap = new CampaignsAdapter(context, campaignItems, offer);
                        ViewPager campPager = (ViewPager) campDialog.findViewById(R.id.viewpager);
                        CirclePageIndicator indicator = (CirclePageIndicator) campDialog.findViewById(R.id.indicator);

                        campPager.setAdapter(campAdap);
                        campPager.setCurrentItem(0);
                        // Here the indicator is tied to the pager only when there is more than one
                        // page; the other branches always tie it.
                        if (campaignItems.size() > 1) {
                            indicator.setVisibility(View.VISIBLE);
                            indicator.setPageColor(Color.parseColor("#acabab"));
                            indicator.setFillColor(Color.parseColor("#381913"));
                            indicator.setRadius(10);
                            indicator.setViewPager(campPager);
                        } else {
                            indicator.setVisibility(View.GONE);
                        }

                        if (campDialog.isShowing()) {
                            campDialog.dismiss();
                        }

                        campDialog.show();
                    }
                }
            }


        } catch (Exception e) {
            Log.d("Exc",e.toString());
        }

    }

    /**
     * Removes the campaign whose id equals compId and re-binds the open campDialog, or dismisses
     * the dialog when no campaigns remain. Nothing happens unless campDialog is showing. A
     * campaign with a null id throws inside the loop; the catch logs it, and the remaining items
     * are not checked.
     */
    private void updateCampaigns(ArrayList<CampaignItem> mCampaignData,String offerFlag, String compId) {
        try {

            if (campDialog != null && campDialog.isShowing()) {
                for (int i = 0; i < mCampaignData.size(); i++) {

                    if (mCampaignData.get(i).getCampaign_id().equals(compId)) {
                        mCampaignData.remove(i);
                        if (mCampaignData.size() > 0) {

                            CampaignsAdapter campAdap = new CampaignsAdapter(context, mCampaignData, offerFlag);
                            ViewPager campPager = (ViewPager) campDialog.findViewById(R.id.viewpager);
                            CirclePageIndicator indicator = (CirclePageIndicator) campDialog.findViewById(R.id.indicator);
                            if (mCampaignData.size() > 1) {
                                indicator.setVisibility(View.VISIBLE);
                            } else {
                                indicator.setVisibility(View.GONE);
                            }

                            campPager.setAdapter(campAdap);
                            campPager.setCurrentItem(0);
                            indicator.setPageColor(Color.parseColor("#acabab"));
                            indicator.setFillColor(Color.parseColor("#381913"));
                            indicator.setRadius(10);
                            indicator.setViewPager(campPager);
                        } else {
                            campDialog.dismiss();
                        }
                    }

                }


            }
        } catch (Exception e) {
            Log.d("Exc",e.toString());
        }
    }

    /**
     * Requests exhibit data for the sensor using the current user_id and device_id, and shows any
     * campaigns through showCampaigns with an empty offer. The sensor id is stored first so that
     * setCampaignViewed can repeat this request after a login. Network failures are ignored.
     */
    public void campaignsService(String sensor_id){

        sensorIds_Service = sensor_id;

        Call<ExhibitDataResponse> call = ApiClient.getClient().create(ApiInterface.class).getExhibitData(
                new ExhibitDataRequest(user_id, "1", sensor_id, "", device_id)
        );
        call.enqueue(new Callback<ExhibitDataResponse>() {
            @Override
            public void onResponse(Call<ExhibitDataResponse> call, Response<ExhibitDataResponse> response) {
                if (response.code() == 200) {
                    ExhibitDataResponse exData = response.body();
                    if(exData != null){
                        if (exData.getStatus().toLowerCase().equals("assigned_success")) {

                            if (exData.getCampaigns().size() > 0) {
                                ArrayList<CampaignItem> mCampaignData = exData.getCampaigns();
                                showCampaigns(mCampaignData, user_id, device_id,"");
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<ExhibitDataResponse> call, Throwable t) {

            }
        });
    }

    /**
     * Pages over a campaign list for the dialogs' ViewPager. Each page shows a name, a description
     * and content as a URL, an image or text, plus the choice buttons. When showCampaigns builds
     * it, the list is the outer campaignItems object, so viewed flags set by clicks change that
     * shared list.
     */
    private class CampaignsAdapter extends PagerAdapter {
        Context context;
        ArrayList<CampaignItem> campaignItems;
        /**
         * Holds only the most recently inflated page; every instantiateItem call overwrites it.
         */
        View view;
        String offer;

        private CampaignsAdapter(Context context, ArrayList<CampaignItem> campaignItems, String offer) {
            this.context = context;
            this.campaignItems = campaignItems;
            this.offer = offer;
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

            RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.mainlayout);
            // Gives each page root an id equal to its index, for example 0, 1, 2, so pages do not
            // share one id.
            mainLayout.setId(position);

            AutoResizeTextView cam_name = (AutoResizeTextView) view.findViewById(R.id.campign_name);
            TextView cam_desc = (TextView) view.findViewById(R.id.campaign_desc);

            TextView content_text = (TextView) view.findViewById(R.id.content_text);
            TextView content_url = (TextView) view.findViewById(R.id.content_url);

            LinearLayout footer_layout = (LinearLayout) view.findViewById(R.id.footer_layout);

            ImageView content_image = (ImageView) view.findViewById(R.id.content_image);

            TextView notInterestedButton = (TextView) view.findViewById(R.id.notInterestedText);
            TextView interestedButton = (TextView) view.findViewById(R.id.interestedButton);

            ImageView expiredIcon = (ImageView) view.findViewById(R.id.expired_icon);

            cam_desc.setMovementMethod(new ScrollingMovementMethod());

            String camID = campaignItems.get(position).getCampaign_id();

            String camName = campaignItems.get(position).getCampaign_name();

            String business_name = campaignItems.get(position).getBusiness_name();

            String camDesc = campaignItems.get(position).getDescription();

            String content = campaignItems.get(position).getCampaign_content();

            String contentType = campaignItems.get(position).getCampaign_type();

            // The font is loaded from assets again for every page that is created.
            Typeface font = Typeface.createFromAsset(context.getAssets(), "fonts/PoppinsRegular.ttf");

            cam_name.setTypeface(font);
            cam_desc.setTypeface(font);
            content_text.setTypeface(font,Typeface.BOLD);
            notInterestedButton.setTypeface(font);
            interestedButton.setTypeface(font);

            if(camName == null || camName.equals("")){
                cam_name.setText("N/A");
                camName = "N/A";
            }

            cam_name.setText(camName);

            if(camDesc == null || camDesc.equals("")){
                cam_desc.setText("N/A");
            }else{
                cam_desc.setText(camDesc);
            }

            // Only the exact strings "URL" and "Image" are recognised. Anything else, including
            // null, shows the content as plain text. In the URL branch content_text keeps the
            // visibility the layout gives it.
            if(contentType != null && contentType.equals("URL")){
                content_url.setVisibility(View.VISIBLE);
                content_image.setVisibility(View.GONE);
                content_url.setText(content);
            }else if(contentType != null && contentType.equals("Image")){

                content_url.setVisibility(View.GONE);
                content_text.setVisibility(View.GONE);
                content_image.setVisibility(View.VISIBLE);

                // Picasso loads the image asynchronously and shows the loading drawable meanwhile.
                // An error thrown by the call itself falls back to that same drawable.
                try {
                    Picasso.with(context).
                            load(content).
                            placeholder(R.drawable.loading).
                            into(content_image);
                }catch (Exception e){

                    content_image.setImageResource(R.drawable.loading);
                }

            }else{
                content_url.setVisibility(View.GONE);
                content_text.setVisibility(View.VISIBLE);
                content_image.setVisibility(View.GONE);
                content_text.setText(content);
            }

            // The expired flag is matched case-insensitively, so "YES" also shows the icon.
            if(campaignItems.get(position).getExpired() != null  && campaignItems.get(position).getExpired().toLowerCase().equals("yes")){
                expiredIcon.setVisibility(View.VISIBLE);
            }else{
                expiredIcon.setVisibility(View.GONE);
            }

            try{
                String viewd = campaignItems.get(position).getViewd();


                // The viewed state decides the buttons: "Yes" leaves only a disabled Interested,
                // "No" leaves only a disabled Not interested, and anything else, including null,
                // shows both enabled. Matching is case-sensitive, unlike the expired flag.
                if(viewd != null && viewd.equals("Yes")){
                    interestedButton.setEnabled(false);
                    notInterestedButton.setVisibility(View.GONE);
                }else if(viewd != null && viewd.equals("No")){
                    notInterestedButton.setEnabled(false);
                    interestedButton.setVisibility(View.GONE);
                }else{
                    notInterestedButton.setEnabled(true);
                    interestedButton.setVisibility(View.VISIBLE);
                    interestedButton.setEnabled(true);
                    notInterestedButton.setVisibility(View.VISIBLE);
                }

                // Offer mode overrides the state above: the left button becomes an enabled Close
                // and Interested is hidden, whatever the viewed state is.
                if(offer.equals("offer")){
                    notInterestedButton.setText("Close");
                    notInterestedButton.setEnabled(true);
                    interestedButton.setVisibility(View.GONE);
                    interestedButton.setEnabled(false);
                    notInterestedButton.setVisibility(View.VISIBLE);
                    footer_layout.setVisibility(View.VISIBLE);
                }
            }catch (Exception e){
                Log.e("Exception", "instantiateItem: " ,e );

            }

            // A tap opens WebViewActivity only when URLUtil accepts the content as a URL;
            // otherwise nothing happens.
            content_url.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        String strURL = campaignItems.get(position).getCampaign_content();
                        if (URLUtil.isValidUrl(strURL)) {
                            Intent intent = new Intent(context, WebViewActivity.class);
                            intent.putExtra("link",strURL);
                            context.startActivity(intent);
                        }
                    }catch (Exception e){
                        Log.e("Onclick", "onClick: " ,e );
                    }


                }
            });



            interestedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Refreshes the outer user_id on each tap, so a login made after the page was
                    // built is seen. A single space is treated as no user.
                    user_id = prefManager.getUserId();
                    if (user_id == null || user_id.equals(" ")) user_id = "";
                    // With no user, it stores the campaign and sets isResumed so that onResumed
                    // can replay "Yes" after LoginActivity. The campaign dialog is closed first.
                    if (user_id.equals("")) {
                        isResumed = true;
                        campaignId = campaignItems.get(position).getCampaign_id();

                        if (campDialog != null && campDialog.isShowing()) {
                            campDialog.dismiss();
                        }

                        context.startActivity(new Intent(context, LoginActivity.class));
                    }else{
                        // With a user, the buttons change at once, before the server replies, and
                        // the item is marked "Yes" so a rebuilt page shows the same state.
                        interestedButton.setEnabled(false);
                        notInterestedButton.setVisibility(View.GONE);
                        setCampaignViewed("Yes", campaignItems.get(position).getCampaign_id());
                        CampaignItem updateCampaignItem = campaignItems.get(position);
                        updateCampaignItem.setViewd("Yes");
                        campaignItems.set(position, updateCampaignItem);

                    }

                }
            });

            notInterestedButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // In offer mode this button only closes myOffersDialog. Otherwise it records
                    // "No" the same way Interested records "Yes", but without the login check.
                    if(offer.equalsIgnoreCase("offer")){
                        if(myOffersDialog != null && myOffersDialog.isShowing()){
                            myOffersDialog.dismiss();
                        }

                    }else{
                        notInterestedButton.setEnabled(false);
                        interestedButton.setVisibility(View.GONE);
                        setCampaignViewed("No", campaignItems.get(position).getCampaign_id());
                        CampaignItem updateCampaignItem = campaignItems.get(position);
                        updateCampaignItem.setViewd("No");
                        campaignItems.set(position, updateCampaignItem);
                    }


                }
            });

            ((ViewPager) collection).addView(mainLayout);
            return view;
        }

        /**
         * Removes the page passed as object, which is the view returned by instantiateItem.
         */
        @Override
        public void destroyItem(View arg0, int arg1, Object arg2) {
            ((ViewPager) arg0).removeView((View) arg2);
        }


        /**
         * A page matches its key only by identity with that returned view.
         */
        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == ((View) arg1);
        }


        /**
         * Returning null means the pager saves no adapter state of its own.
         */
        @Override
        public Parcelable saveState() {
            return null;
        }
    }

    /**
     * Posts Yes or No for compId with the current user and device ids. On a 200 with "success",
     * updateCampaigns removes the campaign from the shown list, and a Yes from a logged-in user
     * shows the saved-to-offers message. "already viewed" shows the same message; any other status
     * shows the server error.
     */
    private void setCampaignViewed(final String value, final String compId){
        Call<CampaignViewedResponse> call;

        ApiInterface apiService = ApiClient.getClient().create(ApiInterface.class);

        user_id = prefManager.getUserId();
        if (user_id == null || user_id.equals(" ")) user_id = "";

        call = apiService.setViewCampaign(compId, user_id, "1", device_id, value);

        call.enqueue(new Callback<CampaignViewedResponse>() {
            @Override
            public void onResponse(Call<CampaignViewedResponse> call, Response<CampaignViewedResponse> response) {
                if (response.code() == 200) {
                    try {
                        String status = "";
                        CampaignViewedResponse viewedResponse = response.body();
                        // A null body throws inside this try and is swallowed, so no message
                        // appears, but the pending-login check below still runs.
                        status = viewedResponse.getStatus();

                        if(status != null && status.equals("success")){
                            updateCampaigns(campaignItems, "", compId);
                            if(value.equalsIgnoreCase("Yes") && ! user_id.isEmpty()){
                                alert(context.getString(R.string.savedToMyOffers), true);
                            }

                        }else if(status.equals("already viewed")) {
                            alert(context.getString(R.string.savedToMyOffers), true);
                        }else{
                            alert(context.getString(R.string.serverError), true);
                        }

                    } catch (Exception e) {

                    }

                    // Reached only on a 200. After other codes or a failure isResumed stays true,
                    // so a later onResumed replays the choice again. When servIsNeeded was set,
                    // the last sensor request is repeated.
                    if(isResumed){
                        isResumed = false;
                        if(servIsNeeded){
                            campaignsService(sensorIds_Service);
                        }
                    }
                } else if (response.code() == 0) {
                    alert(context.getString(R.string.networkerror), true);
                } else {
                    alert(context.getString(R.string.serverError), true);
                }
            }

            @Override
            public void onFailure(Call<CampaignViewedResponse> call, Throwable t) {
                // On failure, the connectivity check decides between the server-error and
                // network-error messages.
                cd = new ConnectionDetector(context);
                isInternetPresent = cd.isConnectingToInternet();
                if (isInternetPresent) {
                    alert(context.getString(R.string.serverError), true);
                } else {
                    alert(context.getString(R.string.networkerror), true);
                }

            }
        });
    }

    /**
     * Refreshes user_id from PrefManager. If an Interested tap was waiting for a login, it records
     * "Yes" for the stored campaignId and keeps the flag that decides whether campaignsService
     * runs again once the reply arrives. Returns whether such a replay was started.
     */
    public boolean onResumed(boolean serviceIsNeedFlag){
        setUser_id(prefManager.getUserId());
        if(isResumed){
            servIsNeeded = serviceIsNeedFlag;
            setCampaignViewed("Yes", campaignId);
            return true;
        }else{
            return false;
        }
    }

    /**
     * Replaces the user id read in the constructor; onResumed uses it after a login.
     */
    public void setUser_id(String user_id){
        this.user_id = user_id;
    }

    /**
     * Reads a yyyy-MM-dd date and prints it with an abbreviated month name in the default locale.
     * If the date cannot be parsed, stringToDate returns null and that null is passed to format.
     */
    public String getDateInWords(String dateStr){
        Date d = stringToDate(dateStr, "yyyy-MM-dd");
        return new SimpleDateFormat("MMM-dd-yyyy").format(d);
    }
    /**
     * Same parsing as getDateInWords, printed as month name, day, comma and year with no space
     * after the comma.
     */
    public String getDateInWordsshort(String dateStr){
        Date d = stringToDate(dateStr, "yyyy-MM-dd");
        return new SimpleDateFormat("MMM dd,yyyy").format(d);
    }

    /**
     * Same parsing, but prints only the month name and day, with no year.
     */
    public String getDateInWordsshort1(String dateStr){
        Date d = stringToDate(dateStr, "yyyy-MM-dd");
        return new SimpleDateFormat("MMM dd").format(d);
    }

    /**
     * Parses hh:mm and prints 12-hour time with an AM/PM marker in US English. The input has no
     * marker, so parsing treats it as morning: "09:15" becomes "09:15 AM".
     */
    public String getStringTime12(String dateStr) {
        Date d = stringToDate(dateStr, "hh:mm");
        return new SimpleDateFormat("hh:mm aa", Locale.US).format(d);
    }
    /**
     * Same as getStringTime12, but the AM/PM marker comes from the device's default locale instead
     * of US English.
     */
    public String getStringTime12_speaker(String dateStr){
        Date d = stringToDate(dateStr, "hh:mm");
        return new SimpleDateFormat("hh:mm a").format(d);
    }

}
