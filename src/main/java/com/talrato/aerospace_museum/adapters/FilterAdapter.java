/*
 * Lists name strings as tappable text rows and tracks which names are toggled on. Each tap moves a
 * name into or out of selecteditems and colours the row red when selected and dark gray when not.
 * Every bind recolours the row from that list, so recycled rows show the right state.
 */
package com.talrato.aerospace_museum.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.talrato.aerospace_museum.R;

import java.util.ArrayList;

public class FilterAdapter extends BaseAdapter{

    private final ArrayList<String> names;
    private Context mContext;
    LayoutInflater inflater = null;
    /**
     * Stores names, not positions, so two equal names share one selection state. A name is added
     * only when it is absent, so each name appears at most once.
     */
    ArrayList<String> selecteditems;

    public FilterAdapter(Context context, ArrayList<String> arrayList) {
        mContext = context;
        names = arrayList;
        selecteditems=new ArrayList<String>();
        inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return names.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public class ViewHolder {
        public ImageView imageView;
        public TextView textView;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.filter_listitem, null);
            holder = new ViewHolder();
            holder.textView = (TextView) convertView.findViewById(R.id.businesstype);
            convertView.setTag(holder);
        }
        else
        {
            holder = (ViewHolder) convertView.getTag();
        }
        // The listener is replaced on every bind, so the captured position and holder always
        // belong to the item currently shown in this row.
        holder.textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {

                if (selecteditems.contains(names.get(position))){
                    holder.textView.setTextColor(Color.DKGRAY);
                    selecteditems.remove(names.get(position));
                }else {
                    holder.textView.setTextColor(Color.RED);
                    selecteditems.add(names.get(position));
                }
            }
        });


        holder.textView.setText(names.get(position));
        // The colour is reset from the selection list because a recycled row may still show the
        // last item's colour.
        holder.textView.setTextColor(selecteditems.contains(names.get(position)) ? Color.RED : Color.DKGRAY);

        return convertView;
    }
}
