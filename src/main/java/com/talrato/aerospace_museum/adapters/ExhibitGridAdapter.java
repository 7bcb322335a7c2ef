/*
 * Backs a grid of exhibits and campaigns held in parallel lists of image URL, title, asset type
 * and sensor id, with each cell sized from the screen width. Campaign cells get an orange
 * background instead of an image. Tapping an exhibit cell stores its sensor id in preferences,
 * opens ProximityBusinessInfo and finishes the current activity. Tapping any other cell requests
 * that sensor's data through Retrofit; when the service reports assignment success with campaigns,
 * SingleTonMethods shows them. updateSensorList swaps only the image and title lists, so asset
 * type and sensor id stay as the constructor set them.
 */
package com.talrato.aerospace_museum.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.activities.ProximityBusinessInfo;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.CampaignItem;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitDataRequest;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitDataResponse;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExhibitGridAdapter extends BaseAdapter {
    private LayoutInflater inflater = null;
    private Activity context;

    private ArrayList<String> image;
    private ArrayList<String> title;

    private ArrayList<String> sensor_id;

    private ArrayList<String> asset_type;
    PrefManager prefManager;

    SingleTonMethods singleTonMethods;

    /**
     * The Activity type is needed for the window manager in getView and for finish() in the click
     * listener.
     */
    public ExhibitGridAdapter(Activity context, ArrayList<String> image, ArrayList<String> title,ArrayList<String> asset_type,ArrayList<String> sensor_id) {
        this.context = context;
        this.title = title;
        this.image = image;
        this.asset_type=asset_type;
        this.sensor_id=sensor_id;
        prefManager=new PrefManager(context);
        singleTonMethods=new SingleTonMethods(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }


    /**
     * Only image and title are replaced before the grid refreshes, so the new lists must line up
     * by position with the asset_type and sensor_id lists kept from the constructor.
     */
    public void updateSensorList(ArrayList<String> image, ArrayList<String> title){
        try {
            this.title = title;
            this.image = image;
            notifyDataSetChanged();
        }catch (Exception e)
        {

        }
        }

    @Override
    public int getCount() {
        // The count follows the title list; the image, asset type and sensor id lists are read at
        // the same positions.
        return title.size();

    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {


        ViewHolder holder;

        if(convertView == null)
        {
            convertView = inflater.inflate(R.layout.exhibitgrid_listitem, parent, false);
            holder = new ViewHolder();

            //getting views from layout
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title= (TextView) convertView.findViewById(R.id.title);
            holder.layout=(LinearLayout) convertView.findViewById(R.id.layout);
            //storing the holder as the view's tag
            convertView.setTag(holder);
        }
        else {
            holder = (ViewHolder) convertView.getTag();
        }//end of if-else..


        // Any exception in this block, such as an index beyond a shorter list, is logged and the
        // cell is returned without its content updated.
        try {
            Display display = context.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            int width = size.x;
            int grid_width=width/3;
            // Each cell is a third of the screen wide and one and a half times that tall; a
            // 1080-pixel display gives 360 by 540.
            int grid_hieght=grid_width+grid_width/2;




            ViewGroup.LayoutParams layoutParams = holder.image.getLayoutParams();
            layoutParams.width = grid_width;
            layoutParams.height = grid_hieght;

            ViewGroup.LayoutParams layoutParams1 = holder.layout.getLayoutParams();
            layoutParams1.width = grid_width;
            layoutParams1.height = grid_hieght;

            // This asset type check ignores case, but the click listener compares exactly with
            // "exhibit".
            if(asset_type.get(position)!=null&&asset_type.get(position).toLowerCase().equals("campaign")){
                holder.image.setBackgroundColor(context.getResources().getColor(R.color.orange));
            }else {
                // A null or empty URL loads the loading drawable itself, so the cell still shows
                // an image.
                if (image.get(position) != null && !image.get(position).equals("")) {
                    Glide.with(context).load(image.get(position)).placeholder(R.drawable.loading).into(holder.image);
                } else {
                    Glide.with(context).load(R.drawable.loading).placeholder(R.drawable.loading).into(holder.image);
                }
            }


            if(title.get(position)!=null&&!(title.get(position).equals(""))){
                holder.title.setText(title.get(position));
            }else{
                holder.title.setText("");
            }



            // A new listener is attached on every bind, so a recycled cell reports its current
            // position rather than the one it was first built for.
            holder.image.setOnClickListener(new OnItemClickListener(position));

        }catch (Exception e){
            Log.d("Exc",e.toString());
        }

        return convertView;
    }

    public void GetExhibitData(String sensorid) {
        ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);

        // Only the sensor id varies between these requests; the other fields are fixed.
        ExhibitDataRequest jsonObject=new ExhibitDataRequest("","5",sensorid
                ,"","");

        Call<ExhibitDataResponse> call = apiService.getExhibitData(jsonObject);
        // enqueue returns immediately and delivers the callback once the call completes.
        call.enqueue(new Callback<ExhibitDataResponse>() {
            @Override
            public void onResponse(Call<ExhibitDataResponse>call, Response<ExhibitDataResponse> response) {
                int VCstatuscode=response.code();
                // Non-200 responses and network failures end here without any message to the user.
                if (VCstatuscode == 200) {
                    try {
                        ExhibitDataResponse exhibitModel=response.body();
                        // A null body or status throws here and is logged by the outer catch.
                        // Campaigns are shown only when the status is exactly "assigned_success"
                        // and the list is non-empty.
                        boolean status=exhibitModel.getStatus().equals("assigned_success");
                        try {
                            if(status) {
                                ArrayList<CampaignItem> adv = new ArrayList<>();
                                if (exhibitModel.getCampaigns() != null && exhibitModel.getCampaigns().size() > 0) {
                                    adv = exhibitModel.getCampaigns();
                                } else {
                                }
                                if (adv.size() > 0) {
                                    singleTonMethods.showCampaigns(adv,"","","");
                                } else {
                                }
                            }else{
                            }
                        } catch (Exception e) {
                        }


                    } catch (Exception e) {


                        Log.d("exce", "onPostExecute: "+e.toString());
                    }
                }
            }

            @Override
            public void onFailure(Call<ExhibitDataResponse>call, Throwable t) {

            }
        });

    }



    //holds the views of a grid item

    public class ViewHolder {
        private ImageView image;
        private TextView title;
        private LinearLayout layout;

    }
    /**
     * The position is captured when the cell is bound; asset type and sensor id are read from the
     * lists when the tap happens.
     */
    private class OnItemClickListener implements View.OnClickListener {
        private int mPosition;

        OnItemClickListener(int position){
            mPosition = position;
        }

        @Override
        public void onClick(View arg0) {
            // This is an exact, case-sensitive match, and a null asset type throws
            // NullPointerException here.
            if (asset_type.get(mPosition).equals("exhibit")){
                    // The sensor id is handed to the next screen through preferences under the key
                    // exhibit_sensor_id, not through the intent.
                    prefManager.setString("exhibit_sensor_id",sensor_id.get(mPosition));
                    Intent intent=new Intent(context,ProximityBusinessInfo.class);
                    context.startActivity(intent);
                // Finishing takes this activity off the back stack once ProximityBusinessInfo is
                // launched.
                context.finish();
            }else{
                    GetExhibitData(sensor_id.get(mPosition));

            }

        }
    }
}
