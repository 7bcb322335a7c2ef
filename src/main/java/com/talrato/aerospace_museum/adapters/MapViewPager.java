/*
 * Supplies ViewPager pages for a list of titled images, one page per title. Each page shows a
 * zoomable TouchImageView, loaded by Glide from the URL at the same index, and a title in the
 * bundled regular font. instantiateItem adds pages to the pager and destroyItem removes them;
 * isViewFromObject matches them by object identity.
 */
package com.talrato.aerospace_museum.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Parcelable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.tools.ImageLoader;
import com.talrato.aerospace_museum.tools.TouchImageView;

import java.util.ArrayList;

public class MapViewPager extends PagerAdapter {
    Activity activity;
    View view;
    /**
     * url and title are parallel lists; title sets the page count, so url needs at least as many
     * entries.
     */
    ArrayList<String> url;
    ArrayList<String> title;
    int act_width;
    int req_height;
    ImageLoader imageloader;

    public MapViewPager(Activity activity, ArrayList<String> title, ArrayList<String> url) {

        this.activity = activity;
        this.url = url;
        this.title=title;
    }



    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == ((LinearLayout) object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {

        ((ViewPager) container).removeView((LinearLayout) object);
    }
    @Override
    public Parcelable saveState() {
        return null;
    }
    @Override
    public int getCount() {
        return title.size();
    }

    @Override
    public Object instantiateItem(final View container, final int position) {
        LayoutInflater inflater = (LayoutInflater) container.getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        imageloader=new ImageLoader(activity);
        view = inflater.inflate(R.layout.map_listitem, null);

        LinearLayout rlayout = (LinearLayout) view.findViewById(R.id.pager_layout);
        // The page layout gets its index as its id.
        rlayout.setId(position);
        // Any failure while filling the page, such as a missing URL at this index, is logged. The
        // page is still added with whatever was filled before the failure.
        try {
            for (int i = 0; i < title.size(); i++) {
                if (i == position) {
                    TouchImageView map_image=(TouchImageView)view.findViewById(R.id.image);
                    TextView map_title=(TextView)view.findViewById(R.id.title);
                    // Limits pinch zoom to a factor of 4.
                    map_image.setMaxZoom(4f);
                    // A null or empty title leaves the layout's default text in place.
                    if (title.get(i)!=null&&!title.get(i).equals("")){
                        map_title.setText(title.get(i));
                    }
                    Typeface custom_fontbold = Typeface.createFromAsset(activity.getAssets(), "fonts/PoppinsRegular.ttf");
                    map_title.setTypeface(custom_fontbold);
                    String img_url=url.get(i);

                    Glide.with(activity).load(img_url).placeholder(R.drawable.selfie_placeholder).into(map_image);
                    break;
                }
            }
        }catch (Exception e){
            Log.d("EXc",e.toString());
        }

        ((ViewPager) container).addView(rlayout);

        return view;
    }
}
