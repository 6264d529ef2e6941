/*
 * Verify button handler for SmsVerificationActivity. An empty code field shows the invalid code
 * dialog. Otherwise the typed code is saved to RegDatabase and verification restarts from stored
 * registration data.
 */
package com.ellaro.android.mainpkg;

import android.view.View;

import com.ellaro.android.db.RegDatabase;

class VerifyButtonListener implements View.OnClickListener {
    final SmsVerificationActivity activity;

    VerifyButtonListener(SmsVerificationActivity smsverificationactivity) {
        activity = smsverificationactivity;
    }

    @Override
    public void onClick(View view) {
        String codeInputText = SmsVerificationActivity.codeInput.getText().toString();
        // Only an exactly empty field is rejected; a code made of spaces is saved and sent.
        if (codeInputText.equalsIgnoreCase(""))
            activity.showInvalidCodeDialog();
        else {
            RegDatabase dB = new RegDatabase(activity.getApplicationContext());
            // Saved before verification starts; onResume later reloads the field from this stored
            // value.
            dB.setSmsCode(codeInputText);
            SmsVerificationActivity.startVerification(activity, "buttonpressed");
        }
    }
}
