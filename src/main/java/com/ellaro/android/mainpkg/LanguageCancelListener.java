/*
 * Handles the OK button of the language dialog: it calls scheduleDelay(3) on the profile activity,
 * then closes the dialog.
 */
package com.ellaro.android.mainpkg;

import android.content.DialogInterface;

class LanguageCancelListener implements DialogInterface.OnClickListener {
    final SubmitClickListener parent;

    LanguageCancelListener(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.activity.scheduleDelay(3);
        dialog.cancel();
    }
}
