/*
 * Shows one event's details from intent extras: name, description, date, place, link and image.
 * Each section is hidden when its extra is empty, and the screen links to a web view, a map screen
 * and the explore screen. It also consumes beacon ranging: each range callback adds a beacon to
 * mList and sorts the list by signal strength. bindBeacons then reports the first valid beacon
 * that differs from the last reported one to a sensor-assignment API. isPause blocks further
 * reports until callbackReturn clears it, and mIsScanning, set in onResume and cleared in onPause,
 * gates all reporting. A geocoding path downloads JSON on one background task, parses it on a
 * second, and stores the coordinates in preferences.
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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.RemoteException;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.radiusnetworks.ibeacon.IBeacon;
import com.radiusnetworks.ibeacon.IBeaconConsumer;
import com.radiusnetworks.ibeacon.IBeaconManager;
import com.radiusnetworks.ibeacon.RangeNotifier;
import com.radiusnetworks.ibeacon.Region;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.models.items.LastBeaconItem;
import com.talrato.aerospace_museum.models.pojo.request.SensorAssignedRequest;
import com.talrato.aerospace_museum.tools.BeaconCallback;
import com.talrato.aerospace_museum.tools.CirclePageIndicator;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.GeocodeJSONParser;
import com.talrato.aerospace_museum.tools.ImageLoader;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

@SuppressWarnings("deprecation")
public class EventsDetailActivity extends Activity implements IBeaconConsumer,BeaconCallback.CallbackClass  {
	LinearLayout back_layout,lay_map,lay_place;
	TextView detail_title,detail_time,details_place,details_description,website_textview,eventheading;
	ImageView event_image,live_img,blur_image;
	Context mContext;
	String UUIDStr, MajorStr, MinorStr, company_id, user_id,reg_type;
	/**
	 * Major, Minor and UUID identify the last beacon reported; they start as 0, 0 and "" and
	 * change only in onCreate (restored from preferences) or in bindBeacons.
	 */
	int Major = 0;
	int Minor = 0;
	String UUID = "";
	ArrayList<String> idList, nameList, imgList, cmp_id, cmp_nme, cmp_desc, cmp_cnt, cmp_typ;
	ViewPager myPager;
	String title,image,place;
	TextView beacon_details;
	LinearLayout lay_visit;
	private IBeaconManager iBeaconManager;
	/**
	 * Accumulates ranged beacons across callbacks and is emptied only when bindBeacons sends a
	 * report.
	 */
	List<IBeacon> mList;
	BeaconCallback beaconCallback;
	String oldName = "";
	int companypage_status;
	String companyinfo_responseString,viewCampaign_responseString,campign_id,campign_nme,campign_typ,campign_des,campign_cnt;
	String device_id = "";
	String sensor_id;
	String beaconPrint = "";
	/**
	 * Read by bindBeacons; while false, no beacon is reported even though ranging callbacks keep
	 * arriving.
	 */
	private boolean mIsScanning;
	Dialog dialogg, customeProgressDialog,campDialog;
	PrefManager prefManager;
	SingleTonMethods singleTonMethods;
	String address;
	int VCstatuscode;
	CirclePageIndicator cri;
	ImageLoader imageViewLoader;
	ImageLoader imageloaderblur;
	Boolean isInternetPresent = false;
	ConnectionDetector cd;
	String exhibit_id="";
	/**
	 * True from the moment a sensor request is sent until callbackReturn runs, so at most one
	 * request is outstanding.
	 */
	Boolean isPause=false;
	String visibleCampaigns="";
	String campaign_ids="";
	String temp_sid="";
	/**
	 * Comma-separated id list built by appendCampID; it persists for the activity's lifetime.
	 */
	String temp="";
	Boolean isInBackground=false;
	ArrayList<String> tempCID;
	Boolean isCampn2Show = false;
	public EventsDetailActivity() {
		// The manager is obtained in the constructor, before onCreate, with this activity as its
		// context.
		iBeaconManager = IBeaconManager.getInstanceForApplication(EventsDetailActivity.this);
		mList = new ArrayList<>();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.eventsdetails);

		back_layout = (LinearLayout) findViewById(R.id.museumback_layout);
		lay_map = (LinearLayout) findViewById(R.id.lay_map);
		lay_place = (LinearLayout) findViewById(R.id.lay_place);
		blur_image = (ImageView) findViewById(R.id.blur_image);
		detail_title = (TextView) findViewById(R.id.details_title);
		live_img=(ImageView)findViewById(R.id.live_img);
		eventheading=(TextView)findViewById(R.id.eventheading);
		website_textview = (TextView) findViewById(R.id.website_textview);
		lay_visit = (LinearLayout) findViewById(R.id.lay_visit);
		detail_time = (TextView) findViewById(R.id.details_timing);
		details_place = (TextView) findViewById(R.id.details_place);
		details_description = (TextView) findViewById(R.id.details_description);
		event_image = (ImageView) findViewById(R.id.details_img);

		mContext = EventsDetailActivity.this;
		prefManager = new PrefManager(mContext);
		singleTonMethods=new SingleTonMethods(mContext);
		beaconCallback=new BeaconCallback();
		beaconCallback.registerCallback(this);

		Typeface myTypeface = Typeface.createFromAsset(getAssets(), "fonts/PoppinsRegular.ttf");
		detail_title.setTypeface(myTypeface, Typeface.BOLD);
		detail_time.setTypeface(myTypeface);
		details_place.setTypeface(myTypeface);
		details_description.setTypeface(myTypeface);
		website_textview.setTypeface(myTypeface);
		eventheading.setTypeface(myTypeface);
		getLayoutInflater().inflate(R.layout.toast_activity,(ViewGroup) findViewById(R.id.toast_layout_root));
		Bundle bundle=getIntent().getExtras();

		// Each of these extras must be present: a missing key yields null and the equals checks
		// below would throw NullPointerException.
		String name= bundle.getString("name");
		String description= bundle.getString("description");
		String date= bundle.getString("date");
		place= bundle.getString("place");
		final String url= bundle.getString("url");
		String image= bundle.getString("image");

		eventheading.setText("Event");
		imageloaderblur=new ImageLoader(EventsDetailActivity.this.getApplicationContext());

		if(name.equals(""))
		{
			detail_title.setVisibility(View.GONE);
		}
		else
		{
			detail_title.setText(name);
		}

		if(description.equals(""))
		{
			details_description.setVisibility(View.GONE);
		}
		else
		{
			details_description.setText(description.trim());
		}

		if(date.equals(""))
		{
			lay_place.setVisibility(View.GONE);

		}
		else
		{
			detail_time.setText(date);
		}

		if(place.equals("")||place.equals("null")||place.equals(null))
		{
			lay_map.setVisibility(View.GONE);
		}

		else
		{
			lay_map.setVisibility(View.VISIBLE);
			// place is "<address>latlng<latitude>latlng<longitude>"
			String array[]=place.split("latlng");
			// Example: "Hall A latlng12.5latlng77.6" splits into "Hall A", "12.5" and "77.6"; a
			// value with fewer than two separators throws ArrayIndexOutOfBoundsException here.
			String address=array[0];
			String latitude=array[1];
			String longitude=array[2];
			// Stored so the map screen opened from lay_map can read the coordinates from
			// preferences.
			prefManager.setString("longitude", longitude);
			prefManager.setString("latitude", latitude);
			details_place.setText(address);

		}

		if(url.equals(""))
		{
			lay_visit.setVisibility(View.GONE);
		}
		else
		{
			lay_visit.setVisibility(View.VISIBLE);
		}


		try{
			Intent intent = getIntent();
			title = intent.getStringExtra("title");
			// The default_txt value is read and discarded; any exception in this block is only
			// logged.
			intent.getStringExtra("default_txt");
			device_id=prefManager.getDeviceId();
		}catch(Exception e){ Log.e("Exception", "onCreate: ", e); }

		Display display = getWindowManager().getDefaultDisplay();
		Point size = new Point();
		display.getSize(size);
		int width = size.x;
		// The image is kept at a 2:1 ratio, e.g. a 1080-pixel-wide display gives a 540-pixel
		// height.
		int height = width/2;

		event_image.getLayoutParams().width=width;
		event_image.getLayoutParams().height=height;

		Glide.with(mContext).load(image).placeholder(R.drawable.user_profile_bg).into(event_image);
		try {
			// Restores the last beacon so the same beacon is not reported again on entry; if any
			// part is empty, the defaults stay, and a non-numeric major or minor is caught and
			// logged.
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

		}catch(Exception e){ Log.e("Exception", "onCreate: ", e); }

		idList = new ArrayList<String>();
		nameList = new ArrayList<String>();
		imgList = new ArrayList<String>();
		cmp_id = new ArrayList<String>();
		cmp_nme = new ArrayList<String>();
		cmp_desc = new ArrayList<String>();
		cmp_cnt = new ArrayList<String>();
		cmp_typ = new ArrayList<String>();

		lay_visit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				cd = new ConnectionDetector(getApplicationContext());
				isInternetPresent = cd.isConnectingToInternet();
				if (isInternetPresent) {
					if (URLUtil.isValidUrl(url)){
						final Intent intent = new Intent(EventsDetailActivity.this, WebViewActivity.class);
						intent.putExtra("link", url);
						intent.putExtra("header", "Webview");
						startActivity(intent);
					}
				}
				else
				{
					singleTonMethods.alert(getString(R.string.noInternetConnection),true);
				}


			}
		});
		live_img.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent intent = new Intent(mContext, ExploreActivity.class);
				startActivity(intent);
				finish();
			}
		});

		lay_map.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				prefManager.setString("address", place);
				// Latitude is only null-checked while longitude must also be non-empty; both were
				// written in onCreate when the place held coordinates.
				if (prefManager.getString("latitude")!=null&&!prefManager.getString("longitude").equals("")) {
					Intent intent = new Intent(mContext, SampleActivity.class);
					startActivity(intent);
				}
				else
				{
					singleTonMethods.alert(getString(R.string.invalidAddress),true);
				}
			}
		});
		company_id = "1";
		user_id = prefManager.getUserId();
		tempCID = new ArrayList<>();
		imageViewLoader = new ImageLoader(EventsDetailActivity.this);
		// The campaign dialog is configured once here: no title, cancellable by touch outside,
		// centred, with a transparent background.
		campDialog = new Dialog(mContext);
		campDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		campDialog.setCancelable(true);
		campDialog.setCanceledOnTouchOutside(true);
		campDialog.setContentView(R.layout.campaign);
		campDialog.getWindow().setGravity(Gravity.CENTER);
		campDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(Color.TRANSPARENT));



		back_layout.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				Back();

			}

		});

		// Copied so getlatlong can encode it without changing place.
		address=place;


	}

	/**
	 * Makes CID non-negative and appends it to temp unless temp already contains it. The check is
	 * a substring test: with temp "12", CID -5 gives "12,5", but CID 1 leaves "12" unchanged.
	 * Integer.MIN_VALUE stays negative after negation.
	 */
	String appendCampID(int CID)
	{
		if(CID<0)
		{
			CID*=-1;
		}
		if(temp.equals(""))
		{
			temp+=CID+"";
		}
		else
		{
			if(!temp.contains(CID+""))
			{
				temp+=","+CID;
			}
		}
		return  temp;
	}

	public void Back()
	{
		// Calls the superclass directly because this class's onBackPressed override has an empty
		// body.
		super.onBackPressed();
	}


	@Override
	protected void onResume() {
		super.onResume();
		isInBackground=false;
		startScan();
		singleTonMethods.onResumed(true);
	}

	/**
	 * Encodes the address unless it already contains "&", then replaces any remaining spaces with
	 * "+" (e.g. "Main St" becomes "Main+St"). It then starts the download-then-parse chain against
	 * the public geocoding service.
	 */
	private void getlatlong()
	{
		try {
			if (!address.contains("&"))
				address= URLEncoder.encode(address, "utf-8");
		} catch (Exception e) {
			e.printStackTrace();

		}

		address = address.replace(" ", "+");
		String sensor = "sensor=false";
		String parameters = "address=" + address;
		String Url = "https://maps.googleapis.com/maps/api/geocode/json?"
				+ parameters + "&" + sensor;
		DownloadTask downloadTask = new DownloadTask();
		downloadTask.execute(Url);

	}


	/**
	 * Second stage of the geocoding chain: turns the downloaded JSON into a list of places and
	 * saves the first one's coordinates.
	 */
	class ParserTask extends AsyncTask<String, Integer, List<HashMap<String, String>>> {

		JSONObject jObject;

		// Invoked by execute() method of this object
		@Override
		protected List<HashMap<String, String>> doInBackground(String... jsonData) {

			List<HashMap<String, String>> places = null;
			GeocodeJSONParser parser = new GeocodeJSONParser();

			try {
				// An empty or unparsable response throws here and leaves places null; list.size()
				// then throws inside the try in onPostExecute, and nothing is stored.
				jObject = new JSONObject(jsonData[0]);
				/** Getting the parsed data as a List construct */
				places = parser.parse(jObject);
			} catch (Exception e) {
				Log.d("Exception", e.toString());
			}
			return places;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(List<HashMap<String, String>> list) {
			// Connectivity is checked again after the download, so losing the network shows the
			// alert instead of saving coordinates.
			cd = new ConnectionDetector(getApplicationContext());
			isInternetPresent = cd.isConnectingToInternet();
			if (isInternetPresent) {
				try {
					if (list.size() > 0) {
						// Only the first geocoding result is used; it overwrites any coordinates
						// stored from the place extra.
						HashMap<String, String> hmPlace = list.get(0);
						double lon = Double.parseDouble(hmPlace.get("lng"));
						double lat = Double.parseDouble(hmPlace.get("lat"));
						String longitude = String.valueOf(lon);
						String latitude = String.valueOf(lat);
						if (latitude != null && !latitude.equals("")) {
							prefManager.setString("latitude", latitude);
							prefManager.setString("longitude", longitude);
						}


					}
				} catch (Exception e) {
				}
			}else {
				singleTonMethods.alert(getString(R.string.noInternetConnection),true);
			}

		}

	}

	/**
	 * First stage of the geocoding chain; its result, which may be empty or null, is handed
	 * straight to ParserTask.
	 */
	private class DownloadTask extends AsyncTask<String, Integer, String> {

		String data = null;

		// Invoked by execute() method of this object
		@Override
		protected String doInBackground(String... url) {
			try {
				data = downloadUrl(url[0]);
			} catch (Exception e) {
				Log.d("Background Task", e.toString());
			}
			return data;
		}

		// Executed after the complete execution of doInBackground() method
		@Override
		protected void onPostExecute(String result) {
			ParserTask parserTask = new ParserTask();

			// Invokes the thread for parsing the JSON data
			parserTask.execute(result);
		}

	}

	@Override
	protected void onPause() 
	{
		super.onPause();
		stopScan();
		// Cleared here and reset in onResume, so reporting stops while the screen is not in front.
		isInBackground = true;
	}

	@Override
	public void onBackPressed() {
	}

	
	/**
	 * Only sets the flag that bindBeacons checks; ranging itself is started in
	 * onIBeaconServiceConnect.
	 */
	private void startScan()
	{
		try
		{
			mIsScanning = true;
		}
		catch(Exception e)
		{

		}
	}
	private void stopScan()
	{
		try
		{
			mIsScanning = false;

		}
		catch(Exception e)
		{

		}
	}
	@Override
	protected void onDestroy() 
	{

		super.onDestroy();
		try
		{
			System.gc();
		}catch (Exception e) {
		}
	}
	
	
	@Override
	public void callbackReturn() {
	isPause=false;
		
	}
	
	// Fetches data from url passed
	 private String downloadUrl(String strUrl) throws IOException{
	     String data = "";
	     InputStream iStream = null;
	     HttpURLConnection urlConnection = null;
	     try{
	         URL url = new URL(strUrl);
	         urlConnection = (HttpURLConnection) url.openConnection();
	         urlConnection.connect();
	         iStream = urlConnection.getInputStream();
	         BufferedReader br = new BufferedReader(new InputStreamReader(iStream));
	         StringBuffer sb  = new StringBuffer();
	         String line = "";
	         while( ( line = br.readLine())  != null){
	             sb.append(line);
	         }
	         data = sb.toString();
	         br.close();
	     }catch(Exception e){
	         Log.d("Exception while url",e.toString());
	     }finally{
	         if (iStream != null) {
	             iStream.close();
	         }
	         if (urlConnection != null) {
	             urlConnection.disconnect();
	         }
	     }
	     return data;
	 }
	
	
	@Override
	public void onIBeaconServiceConnect() {

		// Registered before ranging starts so no callback is missed.
		iBeaconManager.setRangeNotifier(new RangeNotifier() {

			@Override
			public void didRangeBeaconsInRegion(Collection<IBeacon> iBeacons,
					Region region) {
				try {

					if (iBeacons.size() > 0) {

						// Only the first beacon of each callback is added, so mList grows by one
						// per non-empty callback until a report clears it.
						IBeacon iBeacon = iBeacons.iterator().next();

						mList.add(iBeacon);
						// strongest signal first, zero RSSI last
						Collections.sort(mList, new Comparator<IBeacon>() {
							@Override
							public int compare(IBeacon iBeacon1, IBeacon iBeacon2) {
								if (iBeacon1.getRssi() == iBeacon2.getRssi()) {
									return 0;
								}
								if (iBeacon1.getRssi() == 0) {
									return 1;
								}
								if (iBeacon2.getRssi() == 0) {
									return -1;
								}

								if (iBeacon1.getRssi() > iBeacon2.getRssi()) {
									return -1;
								} else if (iBeacon1.getRssi() < iBeacon2.getRssi()) {
									return 1;
								} else {
									return 0;
								}
							}
						} );

						// Beacons are tried strongest first, and the loop stops at the first one
						// reported.
						for (int i = 0; i < mList.size(); i++) {
							if(bindBeacons(mList.get(i)))
								break;

						}

					}
				} catch (Exception e) {
				}

			}
		});

		try {

			// Null identifiers make the region match every beacon; a RemoteException from the
			// service is ignored and leaves ranging off.
			iBeaconManager.startRangingBeaconsInRegion(new Region("myRangingUniqueId", null, null,null));
		} catch (RemoteException e) {
		}
	}
	
	/**
	 * Returns true only when a report is sent. A beacon qualifies when scanning is on, no request
	 * is pending, its identity differs from the last reported one, and isValidBeacon accepts it.
	 */
	private boolean bindBeacons(IBeacon iBeaconResult) 
	{
		String Proximityuuid = iBeaconResult.getProximityUuid();
		int MajorBeacon = iBeaconResult.getMajor();
		int MinorBeacon = iBeaconResult.getMinor();
		int Rssi = iBeaconResult.getRssi();
		// RSSI is negated before validation, e.g. -70 is passed as 70.
		Rssi = (Rssi * -1);

		if (mIsScanning) 
		{

			if(Proximityuuid.equals(UUID))
			{
				// Within the same UUID, only a change of major or minor counts as a new beacon.
				if((MajorBeacon!=Major||MinorBeacon!=Minor)&& singleTonMethods.isValidBeacon( Proximityuuid,MajorBeacon,MinorBeacon, Rssi) &&!isPause)
				{
					SensorAssignedRequest sensorAssignedRequest=new SensorAssignedRequest(user_id,Proximityuuid,""+MajorBeacon,MinorBeacon+"",device_id);
					singleTonMethods.getSensorAssignedApi(sensorAssignedRequest,beaconCallback);
					// Recording the reported identity keeps the same beacon from being re-sent,
					// and clearing mList drops readings gathered before this report.
					isPause=true;
					UUID = Proximityuuid;
					Major = MajorBeacon;
					Minor = MinorBeacon;
					mList.clear();
					return true;
				}
			}
			else if((!UUID.equals(Proximityuuid)||Major!=MajorBeacon||Minor!=MinorBeacon) && singleTonMethods.isValidBeacon( Proximityuuid,MajorBeacon,MinorBeacon, Rssi)&& !isPause)
			{

				SensorAssignedRequest sensorAssignedRequest=new SensorAssignedRequest(user_id,Proximityuuid,""+MajorBeacon,MinorBeacon+"",device_id);
				singleTonMethods.getSensorAssignedApi(sensorAssignedRequest,beaconCallback);
				isPause=true;
				UUID = Proximityuuid;
				Major = MajorBeacon;
				Minor = MinorBeacon;
				mList.clear();
				return true;
			}
		}
		return false;

	}
	
	

}
