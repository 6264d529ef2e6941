package com.ellaro;

import android.content.DialogInterface;

/**
 * Clears the session fields on every dismissal, including back press and the OK path.
 */
class AlertDismissListener implements DialogInterface.OnDismissListener {
    AlertDismissListener(final AlertRunnable parent) {
        this.parent = parent;
    }
    final AlertRunnable parent;
    @Override
    public void onDismiss(final DialogInterface dialog) {
        MyApplication.setSmsCode("");
        MyApplication.setVerified("");
        MyApplication.setUsername("");
        MyApplication.setSerial("");
        MyApplication.setPic("");
    }
}
