/*
 * Narrows LocationSearchAdapter's locations to those containing the typed text and hands the
 * result back for display.
 */
package com.ellaro.android.adapter;

import android.widget.Filter;

import java.util.ArrayList;

class LocationFilter extends Filter {

    final LocationSearchAdapter adapter;

    LocationFilter(LocationSearchAdapter paramLocationSearchAdapter) {
        super();
        this.adapter = paramLocationSearchAdapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence paramCharSequence) {
        // Matching is a case-insensitive substring test, so an empty query keeps every location
        // and "ate" matches "Eastgate".
        String str = paramCharSequence.toString().toLowerCase();
        FilterResults localFilterResults = new FilterResults();
        ArrayList<String> localArrayList = new ArrayList<String>();
        for (String s : this.adapter.locations) {
            if (s.toLowerCase().contains(str))
                localArrayList.add(s);
        }
        // Results are packed as a String[] because publishResults casts the values back to that
        // type for shownLocations.
        localFilterResults.values = (localArrayList.toArray(new String[localArrayList.size()]));
        localFilterResults.count = localArrayList.size();
        return localFilterResults;
    }


    @Override
    protected void publishResults(CharSequence paramCharSequence, FilterResults paramFilterResults) {
        this.adapter.shownLocations = ((String[]) paramFilterResults.values);
        this.adapter.notifyDataSetChanged();
    }
}
