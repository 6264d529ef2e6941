/*
 * Dialog button handler for FirstPageActivity; whichever button index arrives, it only dismisses
 * the dialog it is attached to.
 */
package com.ellaro.android.mainpkg;

import android.content.DialogInterface;

class FirstPageDialogListener implements DialogInterface.OnClickListener {
    final FirstPageActivity activity;

    FirstPageDialogListener(FirstPageActivity firstpageactivity) {
        activity = firstpageactivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
