/*
 * Filters the rows of a ResultListAdapter by matching a lowercase query against owner.altItems and
 * handing the matching owner.sourceItems back as the adapter's new items list. performFiltering
 * builds the list, and publishResults swaps it in and redraws.
 */
package com.ellaro.android.adapter;

import android.widget.Filter;

import java.util.ArrayList;

class ArrayListFilter extends Filter {
    final ResultListAdapter owner;

    ArrayListFilter(ResultListAdapter adapter) {
        super();
        owner = adapter;
    }

    @Override
    protected FilterResults performFiltering(CharSequence constraint) {


        String lowerCaseFilterString = constraint.toString().toLowerCase();

        // Filter the full set.
        FilterResults results = new FilterResults();

        ArrayList filteredNames = new ArrayList();

        // altItems and sourceItems are read at the same index, so they must be parallel lists: a
        // match on altItems entry i adds sourceItems entry i.
        for (int i = 0; i < owner.altItems.size(); i++) {
            if (owner.altItems.get(i).toLowerCase().contains(lowerCaseFilterString)){
                filteredNames.add(owner.sourceItems.get(i));
            }
        }

        results.values = filteredNames;
        results.count = filteredNames.size();


        return results;
    }

    @Override
    protected void publishResults(CharSequence constraint, FilterResults results) {
        owner.items = (ArrayList) results.values;
        owner.notifyDataSetChanged();
    }
}
