package com.ellaro.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Sets the load-shedding alarms again after a reboot. LoadsheddingNotificationReceiver enables this
 * receiver when it schedules alarms and disables it when it cancels them.
 */
public class LoadsheddingBootReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            new LoadsheddingNotificationReceiver().scheduleAlarms(context);
        }
    }
}
