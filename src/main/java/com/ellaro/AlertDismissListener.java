/*
 * Clears MyApplication's notice state whenever an AlertRunnable dialog closes, by the OK button,
 * back key or outside tap, setting the five fields back to empty strings.
 */
package com.ellaro;

import android.content.DialogInterface;

class AlertDismissListener implements DialogInterface.OnDismissListener {
    AlertDismissListener(final AlertRunnable parent) {
        this.parent = parent;
    }
    final AlertRunnable parent;
    @Override
    public void onDismiss(final DialogInterface dialog) {
        MyApplication.setLaunchCode("");
        MyApplication.setNoticeGcmTitle("");
        MyApplication.setNoticeBody("");
        MyApplication.setNoticeTitle("");
        MyApplication.setNoticeType("");
    }
}
