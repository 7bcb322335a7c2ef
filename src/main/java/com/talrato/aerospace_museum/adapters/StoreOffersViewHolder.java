/*
 * Holds one store offer card's views, looked up by id once when the holder is created, so each
 * bind reuses them instead of searching the view tree again.
 */
package com.talrato.aerospace_museum.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.talrato.aerospace_museum.R;

public class StoreOffersViewHolder extends RecyclerView.ViewHolder  {
    ImageView imageView;
    ImageView play_icon;
    LinearLayout container;
    TextView offers_textview;
    CardView cv;

    /**
     * Package-private, so only code in this package, such as the adapter, can create holders.
     */
    StoreOffersViewHolder(View itemView) {

        super(itemView);
        cv = (CardView) itemView.findViewById(R.id.cardView);
        imageView =  itemView.findViewById(R.id.video_img);
        play_icon =  itemView.findViewById(R.id.play_icon);
        container =  itemView.findViewById(R.id.container);

    }
}
