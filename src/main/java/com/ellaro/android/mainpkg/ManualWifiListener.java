/*
 * Click handler on the manual verification screen that opens the system Wi-Fi network picker
 * through the android.net.wifi.PICK_WIFI_NETWORK intent action.
 */
package com.ellaro.android.mainpkg;

import android.content.Intent;
import android.view.View;

class ManualWifiListener implements View.OnClickListener {
    final ManualVerificationActivity activity;

    ManualWifiListener(ManualVerificationActivity manualverificationactivity) {
        activity = manualverificationactivity;
    }

    @Override
    public void onClick(View view) {
        activity.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
    }
}
