/*
 * Saves a tapped language row at once, before OK is pressed.
 */
package com.ellaro.android.mainpkg;

import android.content.DialogInterface;

class LanguageSelectListener implements DialogInterface.OnClickListener {
    final SubmitClickListener parent;

    LanguageSelectListener(SubmitClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Only rows 0 and 1 are stored, and any other row leaves the saved index as it was.
        // Tapping a row does not close the dialog.
        if (which == 0) {
            parent.activity.sessionStore.setLanguageIndex(0);
        } else if (which == 1) {
            parent.activity.sessionStore.setLanguageIndex(1);
        }
    }
}
