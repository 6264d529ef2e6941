/*
 * Handles the manual-SMS dialog's send button: it texts the stored recovery code to 37001, the
 * number that dialog shows, then dismisses the dialog.
 */
package com.ellaro.android.registration;

import android.content.DialogInterface;

class SendSmsListener implements DialogInterface.OnClickListener {
  final VerificationTask owner;

  SendSmsListener(VerificationTask verificationTask) {
    owner = verificationTask;
  }
  public void onClick(DialogInterface dialog, int whichButton) {
    owner.sendSmsMessage("37001", owner.codeStore.getRecoveryCode());
    dialog.dismiss();
  }

}
