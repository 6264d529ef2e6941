/*
 * Shows a list of strings with every "##" removed from the displayed text, and exposes an
 * ArrayListFilter bound to this adapter. items is what the list shows and starts as sourceItems
 * itself; getCount, getItem and getView all read items.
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

import java.util.ArrayList;

public class ResultListAdapter extends BaseAdapter implements Filterable {

    private Context context;
    ArrayList<String> sourceItems, altItems, items = null;
    /**
     * Static, so all instances share the inflater from the latest constructor.
     */
    private static LayoutInflater inflater = null;
    FontApplier fontStyler;
    private ArrayListFilter filter = new ArrayListFilter(this);

    public ResultListAdapter(Context context, ArrayList<String> sourceItems, ArrayList<String> altItems) {
        this.context = context;

        this.sourceItems = sourceItems;
        this.altItems = altItems;

        // Same list object, not a copy.
        this.items = this.sourceItems;

        inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontStyler = new FontApplier();
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the raw string, which still contains any "##".
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextHolder Holder;
        if (convertView == null) {
            // A new row is inflated only when there is no view to reuse; reused rows bring their
            // TextHolder in the tag.
            convertView = inflater.inflate(R.layout.list_contents, null);
            Holder = new TextHolder();
            Holder.textView = (TextView) convertView.findViewById(R.id.result_type_txt);
            convertView.setTag(Holder);
        } else {
            Holder = (TextHolder) convertView.getTag();
        }
        // Only the display drops the markers, e.g. "Zone##A" shows as "ZoneA".
        Holder.textView.setText(items.get(position).replace("##", ""));
        fontStyler.applyFont(context, Holder.textView, "light");
        return convertView;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }
}
