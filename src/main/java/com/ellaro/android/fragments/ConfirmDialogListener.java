/*
 * Dialog button handler that dismisses the dialog first, then has Fragment_Settings restore its
 * checkbox states.
 */
package com.ellaro.android.fragments;

import android.content.DialogInterface;

class ConfirmDialogListener implements DialogInterface.OnClickListener {
    final Fragment_Settings settings;

    ConfirmDialogListener(Fragment_Settings fragment) {
        this.settings = fragment;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.settings.restoreCheckboxStates();
    }
}
