/*
 * Feeds a ListView with one row per ExhibitorsListItem. getView inflates a row once, keeps its
 * child views in a ViewHolder stored as the view's tag, and on every bind fills in the title, the
 * description and the image for that position. A title or description that is null or empty hides
 * its views, and Glide loads the image asynchronously.
 */
package com.talrato.aerospace_museum.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.talrato.aerospace_museum.R;
import com.talrato.aerospace_museum.models.items.ExhibitorsListItem;
import com.talrato.aerospace_museum.tools.ConnectionDetector;
import com.talrato.aerospace_museum.tools.PrefManager;

import java.util.ArrayList;
import java.util.List;

public class ExhibitsListAdapter extends BaseAdapter {

    /**
     * Held by reference, not copied. Its size is the row count, and getView indexes it directly by
     * position.
     */
    private List<ExhibitorsListItem> exhibitorsListItems;
    /**
     * Static, so every instance shares it, and it holds the inflater of whichever adapter was
     * built last.
     */
    private static LayoutInflater inflater;
    Context mContext;
    ConnectionDetector cd;
    Activity activity;
    PrefManager prefManager;
    Boolean isInternetPresent = false;

    /**
     * The activity supplies the font assets and the Glide scope; the plain context supplies the
     * inflater and the PrefManager.
     */
    public ExhibitsListAdapter(Activity activity, Context context, ArrayList<ExhibitorsListItem> exhibitsListItems) {
        this.exhibitorsListItems = exhibitsListItems;
        this.mContext = context;
        this.activity = activity;
        prefManager = new PrefManager(mContext);
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public int getCount() {
        return exhibitorsListItems.size();
    }

    @Override
    public Object getItem(int location) {
        return exhibitorsListItems.get(location);
    }

    @Override
    public long getItemId(int position) {
        // Row ids are just positions, so an id does not stay tied to an item once the list
        // changes.
        return position;
    }

    /**
     * Child views are looked up once per inflated row; a recycled row gets its holder back from
     * the view tag instead of calling findViewById again.
     */
    public class ViewHolder {
        LinearLayout exhibit_layout;
        Button collections_more;
        TextView description_textview,exhibit_title,desc_txt_detail;
        ImageView exhibit_image;

    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ExhibitsListAdapter.ViewHolder holder;
        // A null convertView means no recycled row is available, so a new one is inflated.
        // Otherwise the recycled row's holder is reused, and every field below is overwritten.
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.exhibitors_list_item, null);

            holder = new ExhibitsListAdapter.ViewHolder();
            holder.exhibit_layout=(LinearLayout)convertView.findViewById(R.id.exhibit_layout);
            holder.description_textview=(TextView) convertView.findViewById(R.id.description_textview);
            holder.exhibit_title=(TextView) convertView.findViewById(R.id.exhibit_title);
            holder.desc_txt_detail=(TextView) convertView.findViewById(R.id.desc_txt);
            holder.exhibit_image=(ImageView)convertView.findViewById(R.id.exhibit_image);
            holder.collections_more=(Button)convertView.findViewById(R.id.collections_more);



            convertView.setTag(holder);
        }
        else
        {
            holder = (ExhibitsListAdapter.ViewHolder) convertView.getTag();
        }


        String exhibit_title=exhibitorsListItems.get(position).getAsset_name();
        String exhibit_image=exhibitorsListItems.get(position).getImage();
        String description=exhibitorsListItems.get(position).getDescription();
        Typeface custom_fontregular = Typeface.createFromAsset(activity.getAssets(), "fonts/PoppinsRegular.ttf");
        holder.exhibit_title.setTypeface(custom_fontregular);
        holder.description_textview.setTypeface(custom_fontregular);
        holder.desc_txt_detail.setTypeface(custom_fontregular);
        // Visibility is set in both branches because a recycled row may still carry the previous
        // item's state. For example, a row that showed a title goes GONE when the next item bound
        // to it has an empty asset name.
        if (exhibit_title!=null&&!exhibit_title.equals("")){
            holder.exhibit_title.setVisibility(View.VISIBLE);
            holder.exhibit_title.setText(exhibit_title);
        }else {
            holder.exhibit_title.setVisibility(View.GONE);
        }


        // The same description text goes into two views, and both are shown or hidden together.
        if (description!=null&&!description.equals("")){
            holder.description_textview.setVisibility(View.VISIBLE);
            holder.desc_txt_detail.setVisibility(View.VISIBLE);
            holder.description_textview.setText(description);
            holder.desc_txt_detail.setText(description);
        }else {
            holder.description_textview.setVisibility(View.GONE);
            holder.desc_txt_detail.setVisibility(View.GONE);
        }


        // Glide cancels any pending load on this ImageView, so a recycled row does not end up
        // showing the previous item's image. The loading drawable shows until the new image
        // arrives.
        Glide.with(activity).load(exhibit_image).placeholder(R.drawable.loading).into(holder.exhibit_image);


        return convertView;
    }

}
