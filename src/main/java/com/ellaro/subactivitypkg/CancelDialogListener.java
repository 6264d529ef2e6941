/*
 * Positive-button handler for the group-choice dialog in LoadsheddingSettingsActivity; a click
 * cancels the dialog, which closes it and does nothing else.
 */
package com.ellaro.subactivitypkg;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnClickListener {
    final LoadsheddingSettingsActivity activity;


    CancelDialogListener(LoadsheddingSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }


    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }

}
