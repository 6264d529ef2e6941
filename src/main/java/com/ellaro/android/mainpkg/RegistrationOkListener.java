/*
 * Confirm handler for the registration dialog. It clears the stored SMS code, then opens
 * SmsVerificationActivity with the phone number, device id, SIM serial, dial code and registration
 * id. Finally it closes the dialog and the registration screen.
 */
package com.ellaro.android.mainpkg;

import android.content.DialogInterface;
import android.content.Intent;

import com.ellaro.MyApplication;
import com.ellaro.android.db.RegDatabase;

class RegistrationOkListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    RegistrationOkListener(RegistrationActivity registrationactivity) {
        activity = registrationactivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        RegDatabase dB = new RegDatabase(activity.getApplicationContext());
        // The code is cleared first because SmsVerificationActivity.onResume copies the stored
        // code into its input field.
        dB.setSmsCode("");
        Intent intent = new Intent(activity.getApplicationContext(), SmsVerificationActivity.class);
        intent.putExtra("phone_number", activity.phoneNumber);
        // Device id and SIM serial are computed now by the registration screen and passed along as
        // intent extras.
        intent.putExtra("device_id", activity.generateDeviceUuid());
        intent.putExtra("serialsim", activity.readSimSerial());
        intent.putExtra("prefix", activity.dialCode);
        intent.putExtra("regid", MyApplication.getRegistrationId());
        activity.startActivity(intent);
        dialogInterface.dismiss();
        // Finishing the registration screen keeps Back on the verification screen from returning
        // to it.
        activity.finish();
    }
}
