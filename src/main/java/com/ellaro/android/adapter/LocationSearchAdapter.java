/*
 * Lists location names with the group each belongs to and filters them through LocationFilter.
 * locations keeps the full list, while shownLocations holds what the list displays. The filter
 * replaces shownLocations and triggers a redraw. Each row's group label comes from checking its
 * name against seven string-array resources.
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

import java.util.Arrays;

public class LocationSearchAdapter extends BaseAdapter implements Filterable {

    private Context context;
    /**
     * shownLocations starts as the same array as locations; afterwards the filter replaces it with
     * a new array rather than editing it.
     */
    String[] locations, shownLocations = null;
    /**
     * Static, so all instances share it, and each construction replaces it.
     */
    private static LayoutInflater inflater = null;
    FontApplier fontStyler;
    /**
     * Created with the field, so getFilter always returns the same filter bound to this adapter.
     */
    private LocationFilter filter = new LocationFilter(this);

    public LocationSearchAdapter(Context context, String[] locations) {
        this.context = context;

        this.locations = locations;

        this.shownLocations = this.locations;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontStyler = new FontApplier();
    }

    @Override
    public int getCount() {
        // Counts only the filtered names, so positions index shownLocations, not locations.
        return shownLocations.length;
    }

    @Override
    public Object getItem(int position) {
        return shownLocations[position];
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LocationViewHolder Holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.locationsearch, null);
            Holder = new LocationViewHolder();
            Holder.name = (TextView) convertView.findViewById(R.id.locationnametxt);
            Holder.group = (TextView) convertView.findViewById(R.id.grptxt);
            convertView.setTag(Holder);
        } else {
            Holder = (LocationViewHolder) convertView.getTag();
        }
        // The name is set first because the group checks below read it back from the TextView.
        Holder.name.setText(shownLocations[position]);
        fontStyler.applyFont(context, Holder.name, "light");
        fontStyler.applyFont(context, Holder.group, "light");

        // All seven arrays are checked in turn, so a name in several takes the last match, e.g. a
        // name in lspgp2 and lspgp5 shows "Group 5".
        if (Arrays.asList(context.getResources().getStringArray(R.array.lspgp1)).contains(Holder.name.getText().toString())) {
            Holder.group.setText("Group 1");
        }

        if (Arrays.asList(context.getResources().getStringArray(R.array.lspgp2)).contains(Holder.name.getText().toString())) {
            Holder.group.setText("Group 2");
        }

        if (Arrays.asList(context.getResources().getStringArray(R.array.lspgp3)).contains(Holder.name.getText().toString())) {
            Holder.group.setText("Group 3");
        }

        if (Arrays.asList(context.getResources().getStringArray(R.array.lspgp4)).contains(Holder.name.getText().toString())) {
            Holder.group.setText("Group 4");
        }

        if (Arrays.asList(context.getResources().getStringArray(R.array.lspgp5)).contains(Holder.name.getText().toString())) {
            Holder.group.setText("Group 5");
        }

        if (Arrays.asList(context.getResources().getStringArray(R.array.lspgp6)).contains(Holder.name.getText().toString())) {
            Holder.group.setText("Group 6");
        }

        if (Arrays.asList(context.getResources().getStringArray(R.array.lspgp7)).contains(Holder.name.getText().toString())) {
            Holder.group.setText("Group 7");
        }
        return convertView;
    }


    @Override
    public Filter getFilter() {
        return filter;
    }


}
