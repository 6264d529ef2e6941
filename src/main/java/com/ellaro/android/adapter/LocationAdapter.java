/*
 * Shows location names in a searchable list, one name per locationsearch row in a light font with
 * the group text hidden. getFilter returns one LocationAdapterFilter made with this adapter, so
 * repeated filtering shares that instance.
 */
package com.ellaro.android.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.android.view.FontApplier;

/**
 * Adapter over a String array whose visible rows come from shownItems, which LocationAdapterFilter
 * replaces; positions always index shownItems, never items.
 */
public class LocationAdapter extends BaseAdapter implements Filterable {
    String [] items;
    private Context context;
    /**
     * Static, so all LocationAdapter instances share one inflater, which each constructor replaces
     * with one from its own context.
     */
    private static LayoutInflater inflater=null;
    String [] shownItems = null;
    FontApplier fontHelper;

    private LocationAdapterFilter filter = new LocationAdapterFilter(this);


    public LocationAdapter(Context mainActivity, String [] content) {
        context=mainActivity;
        items = content;
        // Both fields start as the same array. The filter assigns a new array to shownItems and
        // leaves items intact, so each query is matched against the full list.
        shownItems = content;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.fontHelper = new FontApplier();

    }

    public int getCount() {
        return shownItems.length;
    }

    public Object getItem(int position) {
        return shownItems[position];
    }

    public long getItemId(int position) {
        return position;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final LocationAdapterViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.locationsearch, null);
            holder = new LocationAdapterViewHolder();
            holder.nameView = (TextView) convertView.findViewById(R.id.locationnametxt);
            holder.groupView = (TextView) convertView.findViewById(R.id.grptxt);
            convertView.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (LocationAdapterViewHolder) convertView.getTag();
        }


        // Name, font and visibility are reset on every bind; INVISIBLE hides the group text but
        // keeps its space in the layout.
        holder.nameView.setText(shownItems[position]);
        fontHelper.applyFont(context, holder.nameView, "light");
        holder.groupView.setVisibility(View.INVISIBLE);

        return convertView;



    }
    public Filter getFilter() {
        return filter;
    }


}
