/*
 * Shows a list of Section entries, one name per list_contents row in a light font. getView
 * recycles rows through a ListItemViewHolder kept in the view tag, and getItem returns the
 * position itself rather than the Section.
 */
package com.ellaro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.android.categories.Section;
import com.ellaro.android.view.FontApplier;

import java.util.List;

public class ListItemAdapter extends BaseAdapter {
    List<Section> items;
    private Context context;
    /**
     * Static, so all instances share one inflater, which each constructor replaces.
     */
    private static LayoutInflater inflater = null;
    FontApplier fontHelper;

    public ListItemAdapter(Context mainActivity, List<Section> list) {
        context=mainActivity;
        items =  list;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.fontHelper = new FontApplier();
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // position must be within items, or List.get throws IndexOutOfBoundsException.
        final Section item = items.get(position);
        final ListItemViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_contents, null);
            holder = new ListItemViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.result_type_txt);
            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            holder = (ListItemViewHolder) convertView.getTag();
        }
        // Name and font are set on every call, because a recycled row still shows the name from
        // its last bind.
        holder.typeView.setText(item.name);
        fontHelper.applyFont(context, holder.typeView, "light");




        return convertView;
    }


}
