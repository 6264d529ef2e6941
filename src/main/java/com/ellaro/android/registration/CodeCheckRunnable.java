/*
 * Checks the code typed on the SMS verification screen against the server and drives what follows.
 * It runs a VerifyMobileTask with the stored phone number and the text of
 * SmsVerificationActivity.codeInput. A valid code leads to the previous-backup screen or to an
 * ActivationTask. An invalid code raises a counter that selects a dialog. It reads and writes the
 * owner VerificationTask's package fields, so owner.db must be set; onTimerTick sets it before
 * posting this runnable.
 */
package com.ellaro.android.registration;

import android.app.Activity;
import android.content.Intent;

import com.ellaro.MyApplication;
import com.ellaro.android.api.VerifyMobileTask;
import com.ellaro.android.mainpkg.PreviousbackupFoundActivity;
import com.ellaro.android.mainpkg.SmsVerificationActivity;

import java.util.concurrent.ExecutionException;

class CodeCheckRunnable implements Runnable {
  final VerificationTask owner;

  CodeCheckRunnable(VerificationTask owner) {
    this.owner = owner;
  }


  @Override
  public void run() {
    VerifyMobileTask verifyTask = new VerifyMobileTask(owner.db.getPhNumber(), SmsVerificationActivity.codeInput.getText().toString()) {
      // Runs on the main thread when the check has finished, so the main thread never waits for it.
      @Override
      protected void handleResult(Boolean success) {
        try {
          // get() returns at once: the task has completed.
          if (get()) {
            System.out.println("Check this >>>>>>>>>> valid");
            // goto next step.....//
            if (owner.db.getPreviousUser().equalsIgnoreCase("true")) {

              Intent intent = new Intent(owner.context, PreviousbackupFoundActivity.class);
              intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
              intent.putExtra("responsecode", owner.db.getApiCode());
              intent.putExtra("activationcode", owner.db.getSmsCode());
              owner.context.startActivity(intent);

            } else {
              ActivationTask activationTask = new ActivationTask(owner.db.getSmsCode(), owner.context);
              activationTask.execute();
            }
            ((Activity) owner.context).finish();
            // A valid code resets the primary failure counter, so a later attempt starts counting
            // from zero.
            owner.invalidCounter.setValidationCount(0);

          } else {
            System.out.println("Check this >>>>>>>>>> invalid");
            int count = owner.invalidCounter.getValidationCount();
            count++;
            owner.invalidCounter.setValidationCount(count);

            // Example: failures one to four show the invalid-code dialog. From the fifth on, the
            // counter stays above 4 because nothing resets it here, and the secondary count
            // decides: 0 shows the too-many dialog, 1 or 2 raises it and shows invalid-code, 3
            // shows the manual-SMS dialog, and higher values show nothing.
            if (owner.invalidCounter.getValidationCount() > 4) {
              int secondaryCount = owner.codeStore.getValidationCountSec();

              // A count of 0 falls to the switch's default, so only this dialog appears; both of
              // its buttons raise the secondary count to 1.
              if (secondaryCount == 0){
                owner.showTooManyAttemptsDialog();
              }
              System.out.println("Check this valid or not sec " + secondaryCount);
              switch (secondaryCount) {
                case 1:
                  int countSec = owner.codeStore.getValidationCountSec();
                  countSec++;
                  owner.codeStore.setValidationCountSec(countSec);
                  owner.showInvalidCodeDialog();
                  break;
                case 2:
                  int countTOO = owner.codeStore.getValidationCountSec();
                  countTOO++;
                  owner.codeStore.setValidationCountSec(countTOO);
                  owner.showInvalidCodeDialog();
                  break;
                case 3:
                  owner.showManualSmsDialog();
                  break;

                default:
                  break;
              }
            } else {
              owner.showInvalidCodeDialog();
            }
          }

          // This runs after either outcome: it closes the progress dialog, clears the SIM-verified
          // flag and cancels the shared resend timer.
          owner.progressDialog.dismiss();
          MyApplication.setSimVerified(false);
          VerificationTask.resendTimer.cancel();
          // When this object is owner.tickRunnable, as posted by onTimerTick, the removeCallbacks
          // on the next line drops this repost, so no further check is queued.
          owner.handler.postDelayed(CodeCheckRunnable.this, 3000);
          owner.handler.removeCallbacks(owner.tickRunnable);
        } catch (InterruptedException e) {
          e.printStackTrace();
        } catch (ExecutionException e) {
          e.printStackTrace();
        }
      }
    };
    verifyTask.execute();
  }

}
