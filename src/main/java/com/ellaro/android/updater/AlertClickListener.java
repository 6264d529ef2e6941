/*
 * Opens the response screen when clicked, passing the alert's service type, database id, title and
 * color, the same extras that SmsAlert's notification uses.
 */
package com.ellaro.android.updater;

import android.content.Intent;
import android.view.View;

import com.ellaro.android.smsresponses.SmsresponseActivity;

class AlertClickListener implements View.OnClickListener {
    final SmsAlert alert;

    AlertClickListener(SmsAlert smsAlert) {
        this.alert = smsAlert;
    }

    @Override
    public void onClick(View view) {
        System.out.println("check onclick listener here......");
        Intent launchResponse = new Intent(alert.context, SmsresponseActivity.class);
        launchResponse.putExtra("fromActivity", alert.messageType);
        launchResponse.putExtra("dbid", alert.messageId);
        launchResponse.putExtra("mtitle", alert.title);
        launchResponse.putExtra("mcolor", alert.color);
        launchResponse.putExtra("frmclass", "dialogue");
        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when alert.context is not an Activity,
        // and CLEAR_TOP clears any activities above an existing response screen.
        launchResponse.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
        alert.context.startActivity(launchResponse);
    }
}
