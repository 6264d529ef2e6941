/*
 * Cancel control of WorkingDialog: closes the dialog held in the static field and finishes the
 * activity that created it.
 */
package com.ellaro.android.poplayout;

import android.view.View;

class CancelClickListener implements View.OnClickListener {
  final WorkingDialog parent;

  CancelClickListener(WorkingDialog parent) {
    this.parent = parent;
  }

  @Override
  public void onClick(View v) {
    WorkingDialog.dialog.dismiss();
    parent.activity.finish();
  }
}
