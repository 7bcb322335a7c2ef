/*
 * Binds a list of DataBean records to RecyclerView rows, each showing the record's asset name in
 * bold over its image loaded by Glide. Tapping a row stores the record's exhibit id under "e_id"
 * and "exhibitlist" under "from_page" in PrefManager. It then starts BusinessInfoOnlineActivity on
 * top of the current activity, which stays open.
 */
package com.talrato.aerospace_museum.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.activities.BusinessInfoOnlineActivity;
import com.talrato.aerospace_museum.models.pojo.response.AirplaneEnginesResponsePojo;
import com.talrato.aerospace_museum.tools.PrefManager;

import java.util.List;

public class RequestAdapter extends RecyclerView.Adapter<RequestAdapter.ViewHolder> {
    private List<AirplaneEnginesResponsePojo.DataBean> dataList;
    private Activity activity;
    PrefManager prefManager;


    public RequestAdapter(Activity activity, List<AirplaneEnginesResponsePojo.DataBean> dataList) {
        this.activity=activity;
        // Held by reference; its size is the item count, and positions index it directly.
        this.dataList = dataList;
        prefManager=new PrefManager(activity);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params; RecyclerView attaches the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.engines_list_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    @SuppressLint("ResourceAsColor")
    public void onBindViewHolder(ViewHolder holder, final int position) {
        // Captured as final so the click listener reads the record bound at this moment instead of
        // indexing the list later.
        final AirplaneEnginesResponsePojo.DataBean listBean = dataList.get(position);


        String title=listBean.getAsset_name();
        String image=listBean.getImage();

        Typeface typeface_semi_bold = Typeface.createFromAsset(activity.getAssets(), "fonts/PoppinsRegular.ttf");

        // The bold style is applied on top of the regular font file, so Android synthesizes bold
        // when the typeface has no bold variant.
        holder.headertextview.setTypeface(typeface_semi_bold, Typeface.BOLD);
        holder.headertextview.setText(title);

        // A null or empty URL loads the placeholder drawable itself, so a recycled row does not
        // keep the previous record's image.
        if (image!=null&&!image.equals("")){
            Glide.with(activity).load(image).placeholder(R.drawable.imageplaceholder).into(holder.bg_image);
        }else {
            Glide.with(activity).load(R.drawable.imageplaceholder).into(holder.bg_image);
        }


        // Both preference writes happen before startActivity, so the values are already stored
        // when the new activity starts.
        holder.totalLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String exhibit_id=listBean.getExhibit_id();
                prefManager.setString("e_id",exhibit_id);

                prefManager.setString("from_page","exhibitlist");
                Intent intent = new Intent(activity, BusinessInfoOnlineActivity.class);
                activity.startActivity(intent);


            }
        });


    }

    @Override
    public int getItemCount() {
        return dataList.size();
    }

    /**
     * Looks up the three views once per inflated row, and onBindViewHolder reuses them.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bg_image;
        TextView headertextview;
        ConstraintLayout totalLayout;

        public ViewHolder(View itemView) {
            super(itemView);
            bg_image = itemView.findViewById(R.id.bg_image);
            headertextview=itemView.findViewById(R.id.headertextview);
            totalLayout=itemView.findViewById(R.id.totalLayout);

        }


    }

}
