/*
 * Opens the system Wi-Fi network picker when a view is clicked, using the context held by the
 * given SMSBroadcastReceiver.
 */
package com.ellaro.android.broadcastreceiver;

import android.content.Intent;
import android.view.View;

class WifiPickerClickListener implements View.OnClickListener {
    final SMSBroadcastReceiver receiver;

    WifiPickerClickListener(SMSBroadcastReceiver receiver)
    {
        this.receiver = receiver;
    }

    @Override
    public void onClick(View view)
    {
        receiver.context.startActivity(new Intent("android.net.wifi.PICK_WIFI_NETWORK"));
    }
}
