/*
 * Restarts the SMS wait. It marks waitingForReply "true" again and starts another ten-second
 * countdown, leaving replyReceived as it is.
 */
package com.ellaro.android.poplayout;

import android.view.View;

import com.ellaro.MyApplication;

class SmsRetryClickListener implements View.OnClickListener {
    final SmsWorkingDialog parent;

    SmsRetryClickListener(SmsWorkingDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        MyApplication.setWaitingForReply("true");
        parent.startCountdown();
    }
}
