package com.ellaro.android.poplayout;

import android.os.CountDownTimer;

class SmsCountdownTimer extends CountDownTimer {
    final SmsWorkingDialog parent;

    SmsCountdownTimer(SmsWorkingDialog parent, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.parent = parent;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Each tick also checks replyReceived, so a verification is noticed up to one second late.
        parent.showWaiting();
    }

    @Override
    public void onFinish() {
        parent.showTakingLonger();
    }
}
