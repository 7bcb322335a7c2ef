/*
 * Supplies a ViewPager with one page per entry of a URL array. Each page is inflated from
 * pager_layout and shows the image at that position, sized to the full screen width and half that
 * in height. The pager calls instantiateItem to build and attach a page, destroyItem to detach it,
 * and isViewFromObject to match a page to the object instantiateItem returned. Apart from the URL
 * array, the adapter keeps only the most recently inflated page in its view field.
 */
package com.talrato.aerospace_museum.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Point;
import android.os.Parcelable;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.tools.ImageLoader;

public class BusinessPagerAdapter extends PagerAdapter {
    private String[] image_url;
    Context context;
    Activity activity;
    View view;
    ImageLoader imageloader;
    /**
     * The context must be an Activity, or this cast throws ClassCastException; the activity is
     * used later to read the display size.
     */
    public BusinessPagerAdapter(Context context, String[] image_url) {
        this.context = context;
        this.image_url = image_url;
        this.activity = (Activity) this.context;
    }

    @Override
    public int getCount() {

        // The page count equals the number of URLs, so a null array throws here.
        return image_url.length;
    }



    @Override public Object instantiateItem(View collection, int position) {
        LayoutInflater inflater = (LayoutInflater) collection.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        imageloader=new ImageLoader(context);
        view = inflater.inflate(R.layout.pager_layout, null);
        RelativeLayout mainLayout = (RelativeLayout) view
                .findViewById(R.id.pager_lay);
        // The root layout takes the page position as its view id, so each page added to the pager
        // carries a different id.
        mainLayout.setId(position);
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);

        int width = size.x;
        // Height is half the screen width, a 2:1 frame; for example, a 1080-pixel-wide display
        // gives 1080 by 540.
        int height = width/2;
        // The body only runs when i equals position, so at most one image is loaded; a position
        // outside the array loads nothing and the page stays empty.
        for (int i=0;i<image_url.length;i++) {
            if (i == position) {
                ImageView image = (ImageView) view
                        .findViewById(R.id.textView1);

                ImageView placeholder = (ImageView) view
                        .findViewById(R.id.placeholder);
                ViewGroup.LayoutParams layoutParams = image.getLayoutParams();
                layoutParams.width = width;
                layoutParams.height = height;
                // The separate placeholder view is hidden because Glide shows its own placeholder
                // drawable in the image view until the URL loads.
                placeholder.setVisibility(View.GONE);
                Glide.with(context).load(image_url[i]).placeholder(R.drawable.imageplaceholder).into(image);
                break;
            }

        }
        ((ViewPager) collection).addView(mainLayout);
        return view;
    }

    @Override public void destroyItem(View arg0, int arg1, Object arg2) {
        ((ViewPager) arg0).removeView((RelativeLayout) arg2);

    }



    @Override
    public boolean isViewFromObject(View container, Object object) {
        return container == ((RelativeLayout) object);
    }

    @Override
    public Parcelable saveState() {
        // Returning null gives the pager no adapter state to restore after recreation.
        return null;
    }
}
