/*
 * Shows items as image tiles sized to fit three across the screen, built from parallel lists of
 * titles, image URLs and ids that share one position index. Tapping a tile's image stores that
 * position's id under "e_id", opens BusinessInfoOnlineActivity and finishes the current activity.
 * updateSensorList swaps in new title and image lists and redraws. GetExhibitData posts a request
 * through the Retrofit client and, when the server reports an assigned status with campaigns,
 * passes them to SingleTonMethods for display.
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
import com.talrato.aerospace_museum.activities.BusinessInfoOnlineActivity;
import com.talrato.aerospace_museum.api.ApiClient;
import com.talrato.aerospace_museum.api.ApiInterface;
import com.talrato.aerospace_museum.models.items.CampaignItem;
import com.talrato.aerospace_museum.models.items.SensorItem;
import com.talrato.aerospace_museum.models.pojo.request.ExhibitDataRequest;
import com.talrato.aerospace_museum.models.pojo.response.ExhibitDataResponse;
import com.talrato.aerospace_museum.tools.PrefManager;
import com.talrato.aerospace_museum.tools.SingleTonMethods;

import java.util.ArrayList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FavoriteAdapter extends BaseAdapter{

    /**
     * Parallel lists: title sets the row count, so image and sensor_id must hold at least as many
     * entries. If they are shorter, the lookups in getView throw, and its try block catches and
     * logs the exception.
     */
    private ArrayList<String> title;
    private ArrayList<String> image;
    private Activity context;
    private LayoutInflater inflater = null;
    PrefManager prefManager;
    private ArrayList<String> sensor_id;
    private ArrayList<String> asset_type;
    SingleTonMethods singleTonMethods;

    public FavoriteAdapter(Activity context, ArrayList<String> collection_title, ArrayList<String> collection_logo,ArrayList<String> exhibitor_id,ArrayList<String> asset_type) {
        this.context = context;
        this.title = collection_title;
        this.image = collection_logo;
        this.sensor_id=exhibitor_id;
        this.asset_type=asset_type;

        prefManager=new PrefManager(context);
        singleTonMethods=new SingleTonMethods(context);

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    /**
     * Only title and image are replaced; sensor_id keeps its old contents, so the new lists must
     * stay in the same order as the ids for taps to open the right entry. Any exception here is
     * swallowed.
     */
    public void updateSensorList(ArrayList<SensorItem> data,ArrayList<String> collection_title, ArrayList<String> collection_logo){
        try{
            this.title=collection_title;
            this.image=collection_logo;
            notifyDataSetChanged();
        }catch (Exception e){}
    }

    @Override
    public int getCount() {
        return title.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than a list entry.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder {
        private ImageView image;
        private TextView title;
        private LinearLayout layout;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if(convertView==null){
            // Inflating with the parent and attachToRoot set to false gives the row the parent's
            // layout params without attaching it; the ListView attaches the row itself.
            convertView = inflater.inflate(R.layout.fav_listitem, parent,false);
            holder = new ViewHolder();
            holder.image = (ImageView) convertView.findViewById(R.id.image);
            holder.title = (TextView) convertView.findViewById(R.id.title);
            holder.layout=(LinearLayout) convertView.findViewById(R.id.layout);
            convertView.setTag(holder);
        }
        else{
            holder = (ViewHolder) convertView.getTag();
        }
        try{
            Display display = context.getWindowManager().getDefaultDisplay();
            Point size = new Point();
            display.getSize(size);
            // three tiles per row, each 1.5 times as tall as wide
            int tile_width=(size.x-70)/3;
            // On a 1080-pixel-wide screen, the width is (1080 - 70) / 3 = 336 after integer
            // division, and the height is 336 + 336 / 2 = 504. The image and its surrounding
            // layout get the same size.
            holder.image.getLayoutParams().width=tile_width;
            holder.image.getLayoutParams().height=tile_width+(tile_width/2);

            holder.layout.getLayoutParams().width=tile_width;
            holder.layout.getLayoutParams().height=tile_width+(tile_width/2);
            // A null or empty URL loads the loading drawable itself, so a recycled tile does not
            // keep the previous image.
            if (image.get(position)!=null&&!image.get(position).equals("")) {
                Glide.with(context).load(image.get(position)).placeholder(R.drawable.loading).into(holder.image);
            } else {
                Glide.with(context).load(R.drawable.loading).placeholder(R.drawable.loading).into(holder.image);
            }

            if (title.get(position)!=null&&!title.get(position).equals("")){
                holder.title.setText(title.get(position));
            }


            // A new listener is set on every bind, so the captured position matches the item now
            // shown in a recycled tile. Calling finish() after startActivity closes the current
            // screen.
            holder.image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    prefManager.setString("e_id",sensor_id.get(position));
                    Intent intent = new Intent(context, BusinessInfoOnlineActivity.class);
                    context.startActivity(intent);
                    context.finish();
                }
            });

        }catch (Exception ec){
            Log.d("Exc",ec.toString());
        }

        return convertView;
    }

    /**
     * enqueue returns at once, and the callback runs later on Retrofit's callback executor, which
     * on Android is the main thread by default. Apart from the campaign id, the request carries
     * fixed values.
     */
    public void GetExhibitData(String campaign_id){
        final ApiInterface apiService =
                ApiClient.getClient().create(ApiInterface.class);
        Call<ExhibitDataResponse> getCall = apiService.getExhibitData(new ExhibitDataRequest("","5",campaign_id,"",""));
        getCall.enqueue(new Callback<ExhibitDataResponse>() {
            @Override
            public void onResponse(Call<ExhibitDataResponse> call, Response<ExhibitDataResponse> response) {
                // Only a 200 response is examined; other codes and network failures end without
                // any action.
                if (response.code()==200){
                    ExhibitDataResponse mResponse;
                    boolean assigned;
                    // A null body or null status makes this block throw. The exception is logged
                    // and handling stops before the campaign list is read.
                    try {
                        mResponse=response.body();
                        assigned=mResponse.getStatus().equals("assigned_success");
                    }catch (Exception e){
                        Log.d("exce","onPostExecute: "+e.toString());
                        return;
                    }
                    try {
                        // Campaigns are shown only when the status equals "assigned_success" and
                        // the list is non-empty. Any exception while showing them is swallowed.
                        if (assigned&&mResponse.getCampaigns()!=null&&mResponse.getCampaigns().size()>0){
                            ArrayList<CampaignItem> mList=mResponse.getCampaigns();
                            if (mList.size()>0){
                                singleTonMethods.showCampaigns(mList,"","","");
                            }

                        }
                    }catch (Exception e){
                    }
                }
            }
            @Override
            public void onFailure(Call<ExhibitDataResponse> call, Throwable t) {
            }
        });

    }
    private class OnItemClickListener implements View.OnClickListener{
        private int mPosition;
        OnItemClickListener(int position){
            mPosition = position;
        }
        @Override
        public void onClick(View arg0) {
        }
    }
}
