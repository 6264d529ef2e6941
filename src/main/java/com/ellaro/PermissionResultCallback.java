/*
 * Receives the outcome of the permission request. On grant it starts DeviceRegistrationTask with
 * the pending action, the activity's registration id and its GCM instance. On denial it shows an
 * indefinite Snackbar whose button runs the activity's retry listener.
 */
package com.ellaro;

import android.support.design.widget.Snackbar;

import com.ellaro.android.api.DeviceRegistrationTask;

import lib.runtime.permission.base.PermissionListener;

class PermissionResultCallback implements PermissionListener {
    PermissionResultCallback(final PermissionRequestRunnable parent) {
        this.parent = parent;
    }

    final PermissionRequestRunnable parent;

    @Override
    public void onPermissionGranted() {
        new DeviceRegistrationTask(parent.activity,
                parent.action, parent.activity.registrationId,
                parent.activity.gcm).execute();
    }

    @Override
    public void onPermissionDenied() {
        // A first denial (retryCount 0) offers "Ask again!"; after one retry click retryCount is
        // 1, so the next denial points to Settings. Both buttons share retryListener, which
        // decides by retryCount, not by the label.
        if (parent.activity.retryCount >= 1) {
            Snackbar.make(parent.activity.layout,
                    "Enable Permissions Manually",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("Settings", parent.activity.retryListener)
                    .show();

        } else {
            Snackbar.make(parent.activity.layout,
                    "Permission not granted",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("Ask again!", parent.activity.retryListener)
                    .show();
        }


    }
}
