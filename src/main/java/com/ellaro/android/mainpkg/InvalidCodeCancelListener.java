/*
 * Cancel button handler for the invalid code dialog of SmsVerificationActivity; it dismisses the
 * dialog and leaves the entered code and the verification state as they are.
 */
package com.ellaro.android.mainpkg;

import android.content.DialogInterface;

class InvalidCodeCancelListener implements android.content.DialogInterface.OnClickListener {
    final SmsVerificationActivity activity;

    InvalidCodeCancelListener(SmsVerificationActivity smsverificationactivity) {
        activity = smsverificationactivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
