/*
 * Opens the system Wi-Fi network picker when the popup's action is tapped, starting it from the
 * popup's stored context.
 */
package com.ellaro.android.notify;

import android.content.Intent;
import android.net.wifi.WifiManager;
import android.view.View;

class WifiSettingsClickListener implements View.OnClickListener {
    final ConnectionErrorPopup notifier;

    WifiSettingsClickListener(ConnectionErrorPopup notifier) {
        this.notifier = notifier;
    }


    @Override
    public void onClick(View v) {
        Intent i = new Intent(WifiManager.ACTION_PICK_WIFI_NETWORK);
        // The context may not be an Activity, and starting an activity from a non-Activity context
        // requires FLAG_ACTIVITY_NEW_TASK.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        notifier.context.startActivity(i);
    }
}
