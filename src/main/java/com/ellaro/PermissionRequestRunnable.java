/*
 * Runs after SplashScreenActivity.scheduleAction's delay and asks for seven runtime permissions in
 * one request. It hands the outcome to PermissionResultCallback, which carries the pending action
 * ("newreg" or "updatesim") on to registration.
 */
package com.ellaro;

import android.Manifest;

class PermissionRequestRunnable implements Runnable {
    PermissionRequestRunnable(final SplashScreenActivity activity, final String action) {
        this.activity = activity;
        this.action = action;
    }

    final SplashScreenActivity activity;
    final String action;

    @Override
    public void run() {

        activity.askPermissions(
                new String[]{
                        Manifest.permission.READ_PHONE_STATE,
                        Manifest.permission.CAMERA,
                        Manifest.permission.READ_SMS,
                        Manifest.permission.SEND_SMS,
                        Manifest.permission.RECEIVE_SMS,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.ACCESS_FINE_LOCATION

                },
                new PermissionResultCallback(this));
        // After this first run, later scheduleAction calls from the retry listener post with no
        // delay.
        activity.splashDelayMs = 0;
    }
}
