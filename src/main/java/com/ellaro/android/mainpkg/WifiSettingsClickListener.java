/*
 * Opens the system Wi-Fi network picker so the user can connect. No result comes back to the
 * registration screen.
 */
package com.ellaro.android.mainpkg;

import android.content.Intent;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
    final RegistrationActivity activity;

    WifiSettingsClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v){
        activity.startActivity(new Intent(android.net.wifi.WifiManager.ACTION_PICK_WIFI_NETWORK));
    }
}
