/*
 * Matches the lowercased query against each location name in LocationAdapter.items and publishes
 * the matches as a new shownItems array, then redraws. Example: "kat" keeps every entry whose
 * lowercase form contains "kat", in the order those entries appear in items.
 */
package com.ellaro.android.adapter;

import android.widget.Filter;

import java.util.ArrayList;

class LocationAdapterFilter extends Filter {
    final LocationAdapter adapter;

    LocationAdapterFilter( LocationAdapter ad) {
        super();
        this.adapter = ad;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {

        String lowerCaseFilterString = constraint.toString().toLowerCase();

        // Filter the full set.
        FilterResults results = new FilterResults();

        ArrayList<String> filteredNames = new ArrayList<String>();

        for (String name : adapter.items) {
            if (name.toLowerCase().contains(lowerCaseFilterString)){
                filteredNames.add(name);
            }
        }

        results.values = filteredNames.toArray(new String[filteredNames.size()]);
        results.count = filteredNames.size();
        // Writes the match count to standard output on each filtering pass.
        System.out.println("Check result length  "+results.count);


        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {

        adapter.shownItems = (String[]) results.values;
        adapter.notifyDataSetChanged();
    }
}
