/*
 * Retry handler for manual verification: it resets the registration step to 0 in both stores,
 * marks the SIM as unverified, and restarts at RegistrationActivity.
 */
package com.ellaro.android.mainpkg;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellaro.MyApplication;

class ManualRetryListener implements android.content.DialogInterface.OnClickListener {
    final ManualVerificationActivity activity;

    ManualRetryListener(ManualVerificationActivity manualverificationactivity) {
        activity = manualverificationactivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Both stores are reset, so neither still records a later step when registration starts
        // over.
        activity.verificationStore.setRegStep(0);
        activity.sessionStore.setRegStep(0);
        MyApplication.setSimVerified(false);
        Intent intent = new Intent(activity.getApplicationContext(), RegistrationActivity.class);
        activity.startActivity(intent);
        // Finishing this screen keeps Back on the registration screen from returning to it.
        activity.finish();
        dialogInterface.dismiss();
    }
}
