/*
 * Binds each ServiceEntry name into a recycled row whose TextView is cached in a
 * ResultTypeViewHolder stored as the view tag, applying the light font through FontApplier on
 * every bind. getItem and getItemId both return the position, so a caller that needs the entry
 * must index the list itself.
 */
package com.ellaro.android.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.android.categories.ServiceEntry;
import com.ellaro.android.view.FontApplier;

import java.util.List;

/**
 * Lists ServiceEntry entries by name in the list_contents layout.
 */
public class ResultTypeAdapter extends BaseAdapter {
    List<ServiceEntry>items;
    private Context context;
    /**
     * Static, so all instances share one inflater, which each constructor replaces.
     */
    private static LayoutInflater inflater=null;
    FontApplier fontHelper;

    public ResultTypeAdapter(Context mainActivity, List<ServiceEntry>list) {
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
        // Returns the position itself, not the ServiceEntry at that position.
        return position;
    }

    public long getItemId(int position) {
        return position;
    }


    public View getView(int position, View convertView, ViewGroup parent) {

        // position must be within items, or List.get throws IndexOutOfBoundsException.
        final ServiceEntry item = items.get(position);
        final ResultTypeViewHolder holder;
        // A row is inflated only when no recycled view is offered; otherwise the cached holder
        // avoids repeated findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.list_contents, null);
            holder = new ResultTypeViewHolder();
            holder.typeView = (TextView) convertView.findViewById(R.id.result_type_txt);
            convertView.setTag(holder);

        } else {
            // view already defined, retrieve view holder
            holder = (ResultTypeViewHolder) convertView.getTag();
        }
        Typeface type = Typeface.createFromAsset(context.getAssets(),"fonts/Roboto-Light.ttf");
        holder.typeView.setText(item.name);
        fontHelper.applyFont(context, holder.typeView, "light");




        return convertView;



    }

}
