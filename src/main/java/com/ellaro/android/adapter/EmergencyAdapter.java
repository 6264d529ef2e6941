/*
 * Lists '#'-separated entries in three columns as CountryAdapter does, but the caller supplies the
 * flag TypedArray and may pass null to show no flags. The third field may hold several lines, and
 * each line becomes an EmergencyLinkSpan. EmergencyFilter narrows shownItems while items stays
 * whole, and positions index shownItems.
 */
package com.ellaro.android.adapter;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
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

public class EmergencyAdapter extends BaseAdapter implements Filterable {
    String [] items;
    Context context;
    /**
     * Static, so all instances share one inflater, which each constructor replaces.
     */
    private static LayoutInflater inflater=null;
    String [] shownItems = null;
    TypedArray flags;
    FontApplier fontHelper;

    private EmergencyFilter filter = new EmergencyFilter(this);

    public EmergencyAdapter(Context cont, String [] content, TypedArray images) {
        context=cont;
        items = content;
        shownItems = content;
        inflater = ( LayoutInflater )context.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.fontHelper = new FontApplier();
        flags = images;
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
        final EmergencyViewHolder holder;
        View v = null;
        if (convertView == null) {
            v = inflater.inflate(R.layout.emergencylistitem, null);
            holder = new EmergencyViewHolder();
            holder.nameFront = (TextView) v.findViewById(R.id.namefrontxt);
            holder.nameMid = (TextView) v.findViewById(R.id.namemidtxt);
            holder.nameEnd = (TextView) v.findViewById(R.id.nameendtxt);
            v.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (EmergencyViewHolder) convertView.getTag();
            v = convertView;

        }

        // Example: "Name#Sub#100\n101" splits into three fields, the third being "100\n101". The
        // flag lookup reads cdata[2] whenever flags is set, so such entries need three fields.
        String[] cdata = shownItems[position].split("#");

        holder.nameFront.setText(cdata[0].trim());
        holder.nameFront.setTextColor(Color.parseColor("#000000"));

        // flags may be absent, so the flag icon is applied to the front name only when they are given
        if (flags!=null){
            // The index comes from the full items array, not from position, which counts filtered
            // rows, so images must be ordered like items.
            int itemIndex = Arrays.asList(items).indexOf(cdata[0].trim()+"#"+cdata[1].trim()+"#"+cdata[2].trim());
            int flagid = flags.getResourceId(itemIndex, -1);
            holder.nameFront.setCompoundDrawablesWithIntrinsicBounds(flagid,0,0,0);
        }


        holder.nameMid.setText(cdata[1].trim());
        holder.nameMid.setTextColor(Color.parseColor("#000000"));

        if(cdata.length>2){
            // Display end number of country
            String countrypin = cdata[2].trim();


            SpannableStringBuilder SS = new SpannableStringBuilder();
            // Example: "100\n101" gives two segments, shown on two lines. Each span runs from
            // SS.length() minus the segment length to SS.length(), which covers the whole appended
            // segment.
            String[] splits = cdata[2].split("\n");
            for(int i=0;i<splits.length;i++){
                // The newline is added before every segment but the first, so no trailing line
                // break is left and each span starts just after its separator.
                if (i > 0) SS.append("\n");
                SS.append(splits[i]);
                SS.setSpan(new EmergencyLinkSpan(this),SS.length()-splits[i].length(), SS.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            holder.nameEnd.setText(SS);
            holder.nameEnd.setOnClickListener(new EmergencyNoOpClickListener(this));
            holder.nameEnd.setTextColor(Color.parseColor("#2196F3"));
        }

        fontHelper.applyFont(context, holder.nameFront, "light");
        fontHelper.applyFont(context, holder.nameMid, "light");
        fontHelper.applyFont(context, holder.nameEnd, "light");


        // This is set on every bind, including rows without a third field, and it gets the adapter
        // and this row's holder.
        holder.nameEnd.setOnClickListener(new EmergencyRowClickListener(this, holder));


        return v;



    }

    public Filter getFilter() {
        return filter;
    }


}
