/*
 * Handles "change number" on the too-many-attempts dialog: it opens the registration screen,
 * raises the owner's secondary validation counter, dismisses the dialog and finishes the owner's
 * activity, whose context must be an Activity.
 */
package com.ellaro.android.registration;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.ellaro.android.mainpkg.RegistrationActivity;

class ChangeNumberListener implements DialogInterface.OnClickListener {
  final VerificationTask owner;

  ChangeNumberListener(VerificationTask verificationTask) {
    owner = verificationTask;
  }
  public void onClick(DialogInterface dialog, int whichButton) {
    Intent toRegistration = new Intent(owner.context.getApplicationContext(),
        RegistrationActivity.class);
    owner.context.startActivity(toRegistration);
    // Moving the counter from 0 to 1 makes the next round of failures in CodeCheckRunnable take
    // case 1 instead of showing this dialog again.
    int countSec = owner.codeStore.getValidationCountSec();
    countSec++;
    owner.codeStore.setValidationCountSec(countSec);
    dialog.dismiss();
    ((Activity) owner.context).finish();
  }

}
