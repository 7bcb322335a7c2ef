/*
 * Supplies ViewPager pages that each show one of four bundled drawables, in array order.
 * instantiateItem inflates a page, loads its drawable with Glide and adds the page to the pager;
 * destroyItem removes it again.
 */
package com.talrato.aerospace_museum.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Parcelable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;

public class GetStartedAdapter extends PagerAdapter {
    Context context;
    Activity activity;
    int images[] = { R.drawable.getstarted1, R.drawable.getstarted2, R.drawable.getstarted3, R.drawable.getstarted4};
    View view;

    public GetStartedAdapter(Context context) {
        this.context = context;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity=(Activity)context;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Matches by identity, which relies on instantiateItem returning the same object it added
        // to the pager.
        return view == ((RelativeLayout) object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView((RelativeLayout) object);

    }
    @Override
    public Parcelable saveState() {
        return null;
    }

    @Override
    public int getCount() {
        return images.length;
    }

    @Override
    public Object instantiateItem(final View container, final int position) {


        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        view = inflater.inflate(R.layout.getstarted_listitem, null);
        RelativeLayout pager_lay=(RelativeLayout)view.findViewById(R.id.pager_lay);
        // Each page's layout gets its index as its id.
        pager_lay.setId(position);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Only the drawable whose index equals position is loaded; position 2 loads images[2].
        for (int i=0; i < images.length; i++) {
            if (i == position) {
                ImageView imageView=(ImageView)view.findViewById(R.id.getstarted_image);

                Glide.with(activity).load(images[i]).placeholder(images[i]).into(imageView);
                break;
            }
        }

        ((ViewPager) container).addView(pager_lay);

        return view;
    }
}
