/*
 * Lists countries for a picker screen. Each content entry is a '#'-separated string whose three
 * fields fill three TextViews, with a flag drawable from R.array.flags chosen by the entry's index
 * in the full array. CountryFilter narrows shownItems while items stays whole, and a tap on the
 * row or any of its texts stores the name and end field through saveAndFinish.
 */
package com.ellaro.android.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.view.FontApplier;

import java.util.Arrays;

public class CountryAdapter extends BaseAdapter implements Filterable {
    String [] items;
    private Activity activity;
    /**
     * Static, so every CountryAdapter shares one inflater, which each constructor call replaces.
     */
    private static LayoutInflater inflater=null;
    /**
     * Starts as the same array as items; CountryFilter.publishResults replaces it with each
     * filtered array.
     */
    String [] shownItems = null;
    TypedArray flags;
    String selectedName,selectedCode;
    FontApplier fontHelper;

    private CountryFilter filter = new CountryFilter(this);

    public CountryAdapter(Activity mainActivity, String [] content) {
        activity=mainActivity;
        items = content;
        shownItems = content;
        inflater = ( LayoutInflater )activity.
                getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        this.fontHelper = new FontApplier();
        // The flags resource must line up by index with items, because getView looks a flag up by
        // the entry's index in items.
        flags = activity.getResources().obtainTypedArray(R.array.flags);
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
        final CountryViewHolder holder;
        View v = null;
        if (convertView == null) {
            v = inflater.inflate(R.layout.searchview_country, null);
            holder = new CountryViewHolder();
            holder.nameFront = (TextView) v.findViewById(R.id.namefrontxt);
            holder.nameMid = (TextView) v.findViewById(R.id.namemidtxt);
            holder.nameEnd = (TextView) v.findViewById(R.id.nameendtxt);
            v.setTag(holder);
        } else {
            // view already defined, retrieve view holder
            holder = (CountryViewHolder) convertView.getTag();
            v = convertView;

        }

        String[] cdata = shownItems[position].split("#");

        holder.nameFront.setText(cdata[0].trim());
        holder.nameFront.setTextColor(Color.parseColor("#000000"));

        // position counts filtered rows, so the flag index comes from rebuilding the trimmed entry
        // and searching the full items array. Example: after filtering, the only shown entry is
        // items[40]; position is 0, but itemIndex is 40. The rebuilt string equals the stored
        // entry only when the entry has no spaces around its '#' separators.
        int itemIndex = Arrays.asList(items).indexOf(cdata[0].trim()+"#"+cdata[1].trim()+"#"+cdata[2].trim());
        int flagid = flags.getResourceId(itemIndex, -1);
        holder.nameFront.setCompoundDrawablesWithIntrinsicBounds(flagid, 0, 0, 0);


        holder.nameMid.setText(cdata[1].trim());
        holder.nameMid.setTextColor(Color.parseColor("#000000"));


        if(cdata.length>2){
            // Display end number of country
            String countrypin = cdata[2].trim();

            holder.nameEnd.setText(countrypin);
            holder.nameEnd.setTextColor(Color.parseColor("#2196F3"));
        }

        fontHelper.applyFont(activity, holder.nameFront, "light");
        fontHelper.applyFont(activity, holder.nameMid, "light");
        fontHelper.applyFont(activity, holder.nameEnd, "light");


        // Each listener reads the holder's TextViews when it is clicked, so it takes whatever this
        // recycled row shows at click time.
        holder.nameFront.setOnClickListener(new CountryNameClickListener(this, holder));
        holder.nameMid.setOnClickListener(new CountryMidClickListener(this, holder));
        holder.nameEnd.setOnClickListener(new CountryEndClickListener(this, holder));
        assert v != null;
        v.setOnClickListener(new CountryRowClickListener(this, holder));

        return v;



    }
    public Filter getFilter() {
        return filter;
    }

    /**
     * Final body. Stores the selected country in MyApplication and closes the activity.
     */
    final void saveAndFinish ()
    {
        // The name is passed to setCountryName and the code to setDialCode, both before the
        // activity finishes.
        MyApplication.setCountryName(selectedName);
        MyApplication.setDialCode(selectedCode);
        activity.finish();
    }


}
