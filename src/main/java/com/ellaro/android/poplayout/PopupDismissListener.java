package com.ellaro.android.poplayout;

import android.content.DialogInterface;

/**
 * The OK button of the notice popup closes that dialog while GcmPop itself stays open.
 */
class PopupDismissListener implements DialogInterface.OnClickListener {
    final GcmPop activity;

    PopupDismissListener(GcmPop activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.cancel();
    }
}
