/*
 * Keeps the EmergencyAdapter entries whose lowercase text contains the lowercase query, scanning
 * the full items array each time. performFiltering runs on the Filter's worker thread, and
 * publishResults assigns the resulting array to shownItems and redraws on the UI thread.
 */
package com.ellaro.android.adapter;

import android.widget.Filter;

import java.util.ArrayList;

class EmergencyFilter extends Filter {
    final EmergencyAdapter adapter;

    EmergencyFilter( EmergencyAdapter ad) {
        super();
        this.adapter = ad;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {


        String lowerCaseFilterString = constraint.toString().toLowerCase();

        // Filter the full set.
        FilterResults results = new FilterResults();

        ArrayList<String> filteredNames = new ArrayList<String>();

        // All three fields are searched at once, so a query that matches a number in the third
        // field keeps that entry.
        for (String name : adapter.items) {
            if (name.toLowerCase().contains(lowerCaseFilterString)){
                filteredNames.add(name);
            }
        }

        results.values = filteredNames.toArray(new String[filteredNames.size()]);
        results.count = filteredNames.size();


        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.shownItems = (String[]) results.values;
        adapter.notifyDataSetChanged();
    }
}
