package com.ellaro.android.api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.ellaro.MyApplication;

/**
 * Saves the message once it is delivered, using the status set earlier by SentStatusReceiver.
 * Like that receiver, it handles only the report that carries its message's id.
 */
class DeliveryStatusReceiver extends BroadcastReceiver {
    final SmsSender parent;
    final String expectedId;

    DeliveryStatusReceiver(SmsSender parent,String expectedId) {
        this.parent = parent;
        this.expectedId = expectedId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // While the dialog action is not "ok", or for another message's report, the broadcast is
        // ignored and the receiver stays registered.
        if(MyApplication.getDialogAction().equalsIgnoreCase("ok") && expectedId.equals(intent.getStringExtra("key"))) {
            System.out.println("SMS.. is delivered");
            parent.handleDelivery(parent.sendStatus);
            context.unregisterReceiver(this);
        }
    }
}
