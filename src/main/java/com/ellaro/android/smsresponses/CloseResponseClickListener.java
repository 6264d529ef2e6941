/*
 * Click handler that ends the SmsresponseActivity it holds by calling finish on that screen.
 */
package com.ellaro.android.smsresponses;

import android.view.View;

class CloseResponseClickListener implements View.OnClickListener {
    final SmsresponseActivity activity;

    CloseResponseClickListener(SmsresponseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
