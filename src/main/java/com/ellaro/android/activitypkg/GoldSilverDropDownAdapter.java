/*
 * Array adapter of strings whose dropdown rows are restyled each time one is requested: centred
 * vertically, set in the activity's "medium" font at 14 sp and coloured goldsilvertitletxt. The
 * closed spinner view from getView keeps the default look.
 */
package com.ellaro.android.activitypkg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ellaro.R;

class GoldSilverDropDownAdapter extends ArrayAdapter<String> {
    final GoldSilverActivity activity;

    GoldSilverDropDownAdapter(GoldSilverActivity activity, Context context, int textViewResourceId, String[] values) {
        super(context, textViewResourceId, values);
        this.activity = activity;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // Styling runs on recycled rows too, since convertView may come from another position. The
        // casts require the row layout's root to be a TextView.
        View v = super.getDropDownView(position, convertView, parent);
        ((TextView) v).setGravity(Gravity.CENTER_VERTICAL);
        activity.fontApplier.applyFont(activity.getApplicationContext(), ((TextView) v), "medium");
        ((TextView) v).setTextSize(14);
        ((TextView) v).setTextColor(activity.getApplicationContext().getResources().getColor(R.color.goldsilvertitletxt));

        return v;
    }
}
