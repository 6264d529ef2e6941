/*
 * Handles the OK button of AlertRunnable's dialog: it cancels the dialog and resets
 * MyApplication's notice fields to empty strings.
 */
package com.ellaro;

import android.content.DialogInterface;

class AlertOkListener implements DialogInterface.OnClickListener {

    AlertOkListener(final AlertRunnable parent) {
        this.parent = parent;
    }
    final AlertRunnable parent;
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // cancel() also dismisses the dialog, so AlertDismissListener runs too and clears the same
        // fields again.
        dialog.cancel();
        MyApplication.setLaunchCode("");
        MyApplication.setNoticeGcmTitle("");
        MyApplication.setNoticeBody("");
        MyApplication.setNoticeTitle("");
        MyApplication.setNoticeType("");
     }
}
