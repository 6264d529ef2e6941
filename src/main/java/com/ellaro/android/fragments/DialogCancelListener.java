/*
 * Closes the notice popup that FirstPageFragment shows by cancelling the dialog when its OK button
 * is pressed.
 */
package com.ellaro.android.fragments;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnClickListener {


    final FirstPageFragment fragment;

    DialogCancelListener(FirstPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }


}
