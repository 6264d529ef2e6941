/*
 * Narrows CountryAdapter's visible rows to the entries that contain the typed text, ignoring case.
 * performFiltering scans the full items array, so each query starts from all countries. It runs on
 * the Filter's worker thread, and publishResults assigns shownItems and redraws on the UI thread.
 */
package com.ellaro.android.adapter;

import android.widget.Filter;

import java.util.ArrayList;

class CountryFilter extends Filter {
    final CountryAdapter adapter;

    CountryFilter( CountryAdapter ad) {
        super();
        this.adapter = ad;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {


        String lowerCaseFilterString = constraint.toString().toLowerCase();

        // Filter the full set.
        FilterResults results = new FilterResults();

        ArrayList<String> filteredNames = new ArrayList<String>();

        // The whole entry is searched, so a query that matches the middle or end field selects the
        // entry as well.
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
