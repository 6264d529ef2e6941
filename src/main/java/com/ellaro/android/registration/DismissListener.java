/*
 * Dismisses the dialog it is attached to and changes no other state; VerificationTask uses it for
 * the manual-SMS dialog's cancel button.
 */
package com.ellaro.android.registration;

import android.content.DialogInterface;

class DismissListener implements DialogInterface.OnClickListener {
  final VerificationTask owner;

  DismissListener(VerificationTask verificationTask) {
    owner = verificationTask;
  }

  public void onClick(DialogInterface dialog, int whichButton) {
    dialog.dismiss();
  }

}
