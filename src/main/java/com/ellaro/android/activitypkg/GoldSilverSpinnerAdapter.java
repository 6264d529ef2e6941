/*
 * Array adapter for the gold/silver spinners that restyles each dropdown row it returns. Each row
 * is vertically centred, gets 14 sp text and the "medium" font through the activity's fontApplier,
 * and is coloured goldsilvertitletxt.
 */
package com.ellaro.android.activitypkg;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ellaro.R;

class GoldSilverSpinnerAdapter extends ArrayAdapter<String> {
    final GoldSilverActivity activity;

    GoldSilverSpinnerAdapter(GoldSilverActivity activity, Context context, int resource, String[] types) {
        super(context, resource, types);
        this.activity = activity;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        // The row comes from super, built from the given resource or reused from convertView.
        // Styling is applied on every call because a recycled view may still carry another row's
        // look.
        View v = super.getDropDownView(position, convertView, parent);
        ((TextView) v).setGravity(Gravity.CENTER_VERTICAL);
        ((TextView) v).setTextSize(14);
        activity.fontApplier.applyFont(activity.getApplicationContext(), ((TextView) v), "medium");
        ((TextView) v).setTextColor(activity.getApplicationContext().getResources().getColor(R.color.goldsilvertitletxt));

        return v;
    }
}
