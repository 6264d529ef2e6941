package com.ellaro.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellaro.MyApplication;

/**
 * Saves the message once it is delivered, using the status set earlier by SentStatusReceiver.
 */
class DeliveryStatusReceiver extends BroadcastReceiver {
    final SmsSender parent;

    DeliveryStatusReceiver(SmsSender parent) {
        this.parent = parent;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While the dialog action is not "ok", the broadcast is ignored and the receiver stays
        // registered.
        if(MyApplication.getDialogAction().equalsIgnoreCase("ok")) {
            System.out.println("SMS.. is delivered");
            parent.handleDelivery(parent.sendStatus);
            context.unregisterReceiver(this);
        }
    }
}
