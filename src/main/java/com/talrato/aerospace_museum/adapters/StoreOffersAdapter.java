/*
 * Feeds a RecyclerView with store offer cards built from two parallel lists read by the same
 * position: video_images supplies each card's picture and video_links supplies the URL opened when
 * the card is tapped. Binding loads the picture with Glide and falls back to a placeholder
 * drawable. A tap starts MusicVideoPlayerActivity with the link as an extra. The row count comes
 * from video_links alone.
 */
package com.talrato.aerospace_museum.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.activities.MusicVideoPlayerActivity;

import java.util.ArrayList;

public class StoreOffersAdapter extends RecyclerView.Adapter<StoreOffersViewHolder> {

    Activity context;
    String titlestr;
    ArrayList<String> video_images;
    ArrayList<String> video_links;
    /**
     * Keeps references to the caller's lists rather than copies, so the caller must notify the
     * adapter after changing them.
     */
    public StoreOffersAdapter(Activity activity, ArrayList<String> video_images,ArrayList<String> video_links) {
        this.context = activity;
        this.video_images = video_images;
        this.video_links = video_links;
    }

    @NonNull
    @Override
    public StoreOffersViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Passing parent with attachToRoot false lets the layout's own size parameters apply,
        // while RecyclerView does the attaching itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.storeoffers_listitem, parent, false);
        return new StoreOffersViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final StoreOffersViewHolder holder, final int position) {
        try{

            //display store_offers
            if (video_images.get(position) != null && !video_images.get(position).equals("")){
                Glide.with(context)
                        .load(video_images.get(position))
                        .placeholder(R.drawable.imageplaceholder)
                        .into(holder.imageView);
            }else {

                // A null or empty URL still loads the placeholder, so a recycled holder does not
                // keep the previous row's picture.
                Glide.with(context)
                        .load(R.drawable.imageplaceholder)
                        .into(holder.imageView);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(context, MusicVideoPlayerActivity.class);
                    // position is the value captured when the row was bound, and the link at that
                    // index is sent under the key video_url.
                    intent.putExtra("video_url", video_links.get(position));
                    context.startActivity(intent);
                }
            });
        }catch (Exception e){

        }

    }

    @Override
    public int getItemCount() {
        return video_links.size() ;
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);

    }

    int lastPosition = -1;

    private void animate(View viewToAnimate, int position, long strtOffset) {
        Animation animation = AnimationUtils.loadAnimation(this.context, android.R.anim.fade_in);
        animation.setStartOffset(strtOffset);
        viewToAnimate.startAnimation(animation);
        lastPosition = position;
    }


}
