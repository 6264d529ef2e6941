/*
 * Dialog button handler for ManualVerificationActivity; it dismisses the dialog and changes no
 * registration state.
 */
package com.ellaro.android.mainpkg;

import android.content.DialogInterface;

class ManualDialogCancelListener implements android.content.DialogInterface.OnClickListener {
    final ManualVerificationActivity activity;

    ManualDialogCancelListener(ManualVerificationActivity manualverificationactivity) {
        activity = manualverificationactivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
