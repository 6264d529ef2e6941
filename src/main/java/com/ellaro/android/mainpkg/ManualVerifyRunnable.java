/*
 * Runs one manual verification attempt for ManualVerificationActivity and then schedules itself
 * again. With a network, it starts a VerifyUserTask using the activity's phone number,
 * registration id and recovery code. The task's result leads to either PreviousbackupFoundActivity
 * or an ActivationTask on success, or to the invalid device dialog on failure. Without a network,
 * it shows a no-internet message. In both cases it reposts itself on the activity's handler after
 * 3000 ms and removes the activity's pendingTask.
 */
package com.ellaro.android.mainpkg;

import android.content.Intent;

import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.api.VerifyUserTask;
import com.ellaro.android.registration.ActivationTask;
import com.ellaro.android.notify.ConnectionErrorPopup;

import java.util.concurrent.ExecutionException;

class ManualVerifyRunnable implements Runnable {
    final ManualVerificationActivity activity;

    ManualVerifyRunnable(ManualVerificationActivity manualverificationactivity) {
        activity = manualverificationactivity;
    }

    @Override
    public void run() {
        // A new checker on each run means every attempt sees the connection state at that moment.
        InternetChecker iC = new InternetChecker(activity.getApplicationContext());
        boolean isNetAvailable = iC.isInternetAvailable();
        if (isNetAvailable) {
            VerifyUserTask vU = new VerifyUserTask(activity.getApplicationContext(), activity.phoneNumber, activity.registrationId, activity.recoveryCode) {
                // Runs on the main thread when the check has finished, so the main thread never waits
                // for it. Nothing is shown if the screen closed meanwhile.
                @Override
                protected void handleResult(Boolean success) {
                    if (activity.destroyed) {
                        return;
                    }
                    try {
                        // get() returns at once: the task has completed.
                        boolean res = get();
                        if (res) {
                            // A previous user of "true" (any case) opens PreviousbackupFoundActivity with
                            // the response code and the activation code that VerifyUserTask stored.
                            // Otherwise activation starts directly.
                            String activationCode = activity.getSharedPreferences("previousbackupfound", 0).getString("activiationcode", null);
                            if (activity.accountPrefs.getPreviousUser().equalsIgnoreCase("true")) {
                                Intent intent = new Intent(activity.getApplicationContext(), PreviousbackupFoundActivity.class);
                                // FLAG_ACTIVITY_CLEAR_TOP closes any activities above an existing
                                // PreviousbackupFoundActivity in the task instead of stacking
                                // another copy.
                                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                                intent.putExtra("responsecode", activity.accountPrefs.getApiCode());
                                intent.putExtra("activationcode", activationCode);
                                activity.startActivity(intent);
                            } else {
                                ActivationTask aT = new ActivationTask(activationCode, activity);
                                aT.execute();
                            }
                            // The screen finishes on either success branch, after the next screen
                            // or the activation task has been started.
                            activity.finish();
                        } else {
                            // A false result keeps the screen open and shows the invalid device
                            // dialog instead.
                            activity.showInvalidDeviceDialog();
                        }
                    } catch (InterruptedException | ExecutionException e) {
                        // Exceptions from get() are only printed; no dialog or navigation follows.
                        e.printStackTrace();
                    }
                }
            };
            vU.execute();
        } else {
            ConnectionErrorPopup cEP = new ConnectionErrorPopup(activity.getApplicationContext(), activity.coordinatorLayout);
            cEP.showNoInternetMessage();
        }
        // The repost happens right after the task is started and before its result arrives, so the
        // next attempt is queued whatever that result turns out to be.
        activity.handler.postDelayed(this, 3000);
        // Removes every queued post of pendingTask; the order matters if pendingTask refers to
        // this runnable, because the removal would then also drop the post just made.
        activity.handler.removeCallbacks(activity.pendingTask);
    }

}
