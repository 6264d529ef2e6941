/*
 * Dialog button handler for RegistrationActivity; it only dismisses the dialog, so the user stays
 * on the registration screen.
 */
package com.ellaro.android.mainpkg;

import android.content.DialogInterface;

class RegistrationCancelListener implements DialogInterface.OnClickListener {
    final RegistrationActivity activity;

    RegistrationCancelListener(RegistrationActivity registrationactivity) {
        activity = registrationactivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
