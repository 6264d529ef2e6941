/*
 * A click listener whose onClick has an empty body; it keeps the EmergencyAdapter it is built
 * with.
 */
package com.ellaro.android.adapter;

import android.view.View;

class EmergencyNoOpClickListener implements View.OnClickListener {
    final EmergencyAdapter owner;

    EmergencyNoOpClickListener(EmergencyAdapter adapter) {
        owner = adapter;
    }

    @Override
    public void onClick(View v) {}
}
