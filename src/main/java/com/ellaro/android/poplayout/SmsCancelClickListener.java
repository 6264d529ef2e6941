/*
 * Gives up waiting for the SMS reply. It closes the static dialog, sets waitingForReply to "false"
 * and finishes the activity that opened the dialog.
 */
package com.ellaro.android.poplayout;

import android.view.View;

import com.ellaro.MyApplication;

class SmsCancelClickListener implements View.OnClickListener {
    final SmsWorkingDialog parent;

    SmsCancelClickListener(SmsWorkingDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(View v) {
        SmsWorkingDialog.dialog.dismiss();
        MyApplication.setWaitingForReply("false");
        parent.activity.finish();
    }
}
