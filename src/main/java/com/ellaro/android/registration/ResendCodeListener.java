/*
 * Handles "resend code" on the too-many-attempts dialog: it starts a fresh VerificationTask with
 * the owner's values, raises the secondary counter, and records the current time and phone number.
 */
package com.ellaro.android.registration;

import android.content.DialogInterface;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

class ResendCodeListener implements DialogInterface.OnClickListener {
  final VerificationTask owner;

  ResendCodeListener(VerificationTask verificationTask) {
    owner = verificationTask;
  }

  public void onClick(DialogInterface dialog, int whichButton) {

    // An empty action is not "codebtn", so the new task posts a new create-user request; its
    // constructor also records a registration time.
    new VerificationTask(owner.context, owner.phone, owner.deviceId, owner.simSerial,
        owner.prefix, owner.regId, "").execute();
    int countSec = owner.codeStore.getValidationCountSec();
    countSec++;
    owner.codeStore.setValidationCountSec(countSec);
    final Calendar cal = Calendar.getInstance();
    final Date date = cal.getTime();
    // The pattern includes seconds and the zone offset; saveRegistrationTime stores the result as
    // a string.
    final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

    final String formattedDate = df.format(date);
    System.out.println("Check date and time > > > " + formattedDate);
    owner.saveRegistrationTime(formattedDate, owner.phone);
    dialog.dismiss();

  }

}
