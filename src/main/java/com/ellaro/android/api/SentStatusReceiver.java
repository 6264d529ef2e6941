/*
 * Handles the "sent" broadcast for one outgoing SMS and records the outcome in the owning
 * SmsSender's sendStatus, which DeliveryStatusReceiver reads later. Broadcasts whose "key" extra
 * differs from the key this receiver was built with are ignored, so several messages in flight do
 * not interfere. Each listed result code unregisters the receiver; any other code leaves it
 * registered.
 */
package com.ellaro.android.api;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsManager;

import com.ellaro.MyApplication;
import com.ellaro.android.poplayout.SmsWorkingDialog;

class SentStatusReceiver extends BroadcastReceiver {
    final SmsSender parent;
    final String expectedId;

    SentStatusReceiver(SmsSender parent,String expectedId) {
        this.parent = parent;
        this.expectedId = expectedId;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        String actualId = bundle.getString("key");
        // The key is a string of decimal digits from SmsSender.generateRandomString, so the
        // case-insensitive match behaves like an exact one.
        if(actualId != null && actualId.equalsIgnoreCase(expectedId)) {
            switch (getResultCode()) {
                case Activity.RESULT_OK:
                    System.out.println("SMS.. is sent");
                    // Only this branch sets "true"; the progress dialog opens on the activity of
                    // the most recently created SmsSender, since currentActivity is static.
                    parent.sendStatus = "true";
                    new SmsWorkingDialog(SmsSender.currentActivity,parent.smsType,parent.brandColor,parent.serviceName);
                    context.unregisterReceiver(this);
                    break;
                case SmsManager.RESULT_ERROR_GENERIC_FAILURE:
                    // Every error branch sets "false", so a later delivery report for this message
                    // saves nothing.
                    parent.sendStatus = "false";
                    System.out.println("SMS.. is failed");
                    context.unregisterReceiver(this);
                    break;
                case SmsManager.RESULT_ERROR_RADIO_OFF:
                    parent.sendStatus = "false";
                    System.out.println("SMS.. is radio off");
                    context.unregisterReceiver(this);
                    break;
                case SmsManager.RESULT_ERROR_NULL_PDU:
                    parent.sendStatus = "false";
                    System.out.println("SMS.. is no pdu defined");
                    context.unregisterReceiver(this);
                    break;
                case SmsManager.RESULT_ERROR_NO_SERVICE:
                    parent.sendStatus = "false";
                    System.out.println("SMS.. is no service");
                    context.unregisterReceiver(this);
                    break;
                // RESULT_ERROR_LIMIT_EXCEEDED also sets the dialog action to "cancel", which
                // stops DeliveryStatusReceiver from saving the message.
                case SmsManager.RESULT_ERROR_LIMIT_EXCEEDED:
                    System.out.println("SMS.. cancel");
                    parent.sendStatus = "false";
                    MyApplication.setDialogAction("cancel");
                    context.unregisterReceiver(this);
                    break;

            }
        }
    }
}
