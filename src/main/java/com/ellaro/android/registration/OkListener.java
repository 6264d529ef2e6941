/*
 * Handles OK on the invalid-code dialog: it moves focus back to the static code field on the SMS
 * verification screen, which must already be set, and then dismisses the dialog.
 */
package com.ellaro.android.registration;

import android.content.DialogInterface;

import com.ellaro.android.mainpkg.SmsVerificationActivity;

class OkListener implements DialogInterface.OnClickListener {
  final VerificationTask owner;

  OkListener(VerificationTask verificationTask) {
    owner = verificationTask;
  }

  public void onClick(DialogInterface dialog, int whichButton) {
    SmsVerificationActivity.codeInput.requestFocus();
    dialog.dismiss();
  }

}
