/*
 * Retry control of WorkingDialog: starts a new ten-second countdown that shows the wait message
 * again on its ticks.
 */
package com.ellaro.android.poplayout;

import android.view.View;

class RetryClickListener implements View.OnClickListener {
  final WorkingDialog parent;

  RetryClickListener(WorkingDialog parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View v) {
    parent.startCountdown();
  }
}
