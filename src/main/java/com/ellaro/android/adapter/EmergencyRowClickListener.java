package com.ellaro.android.adapter;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens the dialer with the first number the row's end field currently shows (one a line).
 */
class EmergencyRowClickListener implements View.OnClickListener {
    final EmergencyAdapter owner;
    final EmergencyViewHolder holder;

    EmergencyRowClickListener(EmergencyAdapter adapter, EmergencyViewHolder h) {
        owner = adapter;
        holder = h;
    }

    @Override
    public void onClick(View v) {
        // Text is read at click time, so a recycled row dials the number it currently displays.
        Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + holder.nameEnd.getText().toString().split("\n")[0]));
        // The adapter is given the application context, which can only start an activity in a new
        // task.
        dial.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        owner.context.startActivity(dial);
    }
}
