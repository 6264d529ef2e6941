/*
 * Click handler on the previous backup screen that opens the system Wi-Fi picker through the
 * android.net.wifi.PICK_WIFI_NETWORK action and changes no other state.
 */
package com.ellaro.android.mainpkg;

import android.content.Intent;
import android.view.View;

class PreviousWifiListener implements View.OnClickListener {
    final PreviousbackupFoundActivity activity;

    @Override
    public void onClick(View view)
    {
        activity.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
    }

    PreviousWifiListener(PreviousbackupFoundActivity previousbackupfoundactivity)
    {
        activity = previousbackupfoundactivity;
    }
}
