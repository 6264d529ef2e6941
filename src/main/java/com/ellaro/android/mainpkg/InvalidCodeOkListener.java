/*
 * OK button handler for the invalid code dialog; it moves focus back to the code field and then
 * dismisses the dialog.
 */
package com.ellaro.android.mainpkg;

import android.content.DialogInterface;

class InvalidCodeOkListener implements android.content.DialogInterface.OnClickListener {
    final SmsVerificationActivity activity;

    InvalidCodeOkListener(SmsVerificationActivity smsverificationactivity) {
        activity = smsverificationactivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // codeInput is static and bound in SmsVerificationActivity.onCreate, so that screen must
        // have been created first.
        SmsVerificationActivity.codeInput.requestFocus();
        dialogInterface.dismiss();
    }
}
