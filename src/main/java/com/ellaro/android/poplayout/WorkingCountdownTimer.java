/*
 * Drives WorkingDialog: each tick shows the wait message, and the end of the countdown shows the
 * taking-longer message.
 */
package com.ellaro.android.poplayout;

import android.os.CountDownTimer;

class WorkingCountdownTimer extends CountDownTimer {
  final WorkingDialog parent;

  WorkingCountdownTimer(WorkingDialog parent, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.parent = parent;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    parent.showWaiting();
  }

  @Override
  public void onFinish() {
    parent.showTakingLonger();
  }
}
