/*
 * Closes the EmergencyContact screen by calling finish on it when the bound view is clicked.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class EmergencyCloseClickListener implements View.OnClickListener {
    final EmergencyContact contact;

    EmergencyCloseClickListener(EmergencyContact contact) {
        this.contact = contact;
    }

    @Override
    public void onClick(View v) {
        contact.finish();
    }
}
