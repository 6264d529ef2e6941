/*
 * Opens the system Wi-Fi network picker from BulkSmsFragment when the attached view is tapped,
 * starting the activity through the fragment.
 */
package com.ellaro.android.fragments;

import android.content.Intent;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {

    final BulkSmsFragment fragment;

    WifiSettingsClickListener(BulkSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        Intent settingsIntent = new Intent("android.net.wifi.PICK_WIFI_NETWORK");
        fragment.startActivity(settingsIntent);
    }
}
