/*
 * Backs a grid whose cells come from three parallel arrays, each cell showing a name, an inductee
 * text and an image loaded through ImageLoader. getView reuses recycled cells through a ViewHolder
 * stored in the view's tag, so findViewById runs only when a new cell is inflated.
 */
package com.talrato.aerospace_museum.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.tools.ImageLoader;

public class CustomGridAdapter extends BaseAdapter {
    private Activity activity;
    private String[] name;
    private String[] image;
    private String[] inductee;

    /**
     * The inflater is static, so it is shared by every instance and replaced by each constructor
     * call.
     */
    private static LayoutInflater inflater = null;
    public ImageLoader imageLoader;


    public CustomGridAdapter(Activity a, String[] name,String[] image, String[] inductee) {
        activity = a;
        this.name = name;
        this.image = image;
        this.inductee = inductee;
        this.inflater = (LayoutInflater) this.activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The loader receives the application context rather than the activity itself.
        imageLoader = new ImageLoader(this.activity.getApplicationContext());

    }

    public int getCount() {
        // The count comes from the image array, so name and inductee must be at least as long, or
        // getView throws ArrayIndexOutOfBoundsException.
        return image.length;
    }

    public Object getItem(int position) {
        // Items are identified by position alone: getItem returns the index boxed as an Integer,
        // not the data.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        View vi = convertView;
        ViewHolder holder;
        // A null convertView means no recycled cell is available, so a new one is inflated and its
        // holder attached as the tag.
        if (convertView == null) {
            vi = inflater.inflate(R.layout.grid_layout, null);
            holder = new ViewHolder();
            holder.name_txt = (TextView) vi.findViewById(R.id.name_txt);
            holder.induct_txt = (TextView) vi.findViewById(R.id.inductee_txt);
            holder.image = (ImageView) vi.findViewById(R.id.image_grid);
            vi.setTag(holder);

        } else {
            holder = (ViewHolder) vi.getTag();
        }



        // Text and image are set on every call, recycled or not, so a reused cell shows this
        // position's values instead of the previous ones.
        holder.name_txt.setText(name[position]);
        holder.induct_txt.setText(inductee[position]);
        imageLoader.DisplayImage(image[position], holder.image);


        return vi;
    }

    public static class ViewHolder {
        public TextView name_txt;
        public TextView induct_txt;
        public ImageView image;


    }

}
