/*
 * Supplies ViewPager pages for an array of image URLs, one page per entry, in array order.
 * instantiateItem inflates a page, hides its separate placeholder ImageView and loads the URL with
 * Glide, which shows its own placeholder drawable until the image arrives. destroyItem removes the
 * page again.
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
import com.talrato.aerospace_museum.tools.ImageLoader;

public class MyPagerAdapter extends PagerAdapter {
    Context context;
    /**
     * Held by reference; its length is the page count.
     */
    String image_url[];
    View view;

    Activity activity;
    ImageLoader imageloader;

    public MyPagerAdapter(Context context, String[] image_url) {
        this.context = context;
        this.image_url=image_url;
        // The context must be an Activity; any other Context makes this cast throw
        // ClassCastException.
        activity=(Activity)context;
    }




    @Override
    public boolean isViewFromObject(View view, Object object) {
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
        return image_url.length;
    }

    @Override
    public Object instantiateItem(final View container, final int position) {

        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageloader=new ImageLoader(context);
        view = inflater.inflate(R.layout.pager_layout, null);

        RelativeLayout rlayout = (RelativeLayout) view.findViewById(R.id.pager_lay);
        // Each page layout is given its index as its id.
        rlayout.setId(position);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        // Only the entry whose index equals position is loaded, so page 0 shows image_url[0].
        for (int i=0; i < image_url.length; i++) {
            if (i == position) {
                ImageView imageView=(ImageView)view.findViewById(R.id.textView1);
                ImageView placeholder=(ImageView)view.findViewById(R.id.placeholder);
                placeholder.setVisibility(View.GONE);
                String img_url=image_url[i];

                Glide.with(context).load(img_url).placeholder(R.drawable.imageplaceholder).into(imageView);
                break;
            }
        }

        ((ViewPager) container).addView(rlayout);

        return view;
    }
}
