/*
 * A countdown that drives verification: each tick calls the owner's onTimerTick, and at the end
 * registration step 1 is written to RegistrationPreferences, unless the app-wide SIM-verified flag
 * is already true.
 */
package com.ellaro.android.registration;

import android.os.CountDownTimer;

import com.ellaro.MyApplication;
import com.ellaro.android.prefs.RegistrationPreferences;

class ResendTimer extends CountDownTimer {
  private final VerificationTask owner;

  ResendTimer(VerificationTask owner, long millisInFuture, long countDownInterval) {
    super(millisInFuture, countDownInterval);
    this.owner = owner;
  }

  @Override
  public void onTick(long millisUntilFinished) {
    owner.onTimerTick();
  }

  @Override
  public void onFinish() {
    // CodeCheckRunnable clears this flag after each check, so a timer that finishes after a check
    // also resets the step.
    if (!MyApplication.isSimVerified()) {
      System.out.println("check this finish...");
      RegistrationPreferences registrationPrefs = new RegistrationPreferences(owner.context);
      registrationPrefs.setRegStep(1);
    }
  }
}
