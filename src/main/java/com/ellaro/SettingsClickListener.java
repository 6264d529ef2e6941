/*
 * Click handler behind both permission Snackbars: the first click requests permissions again, and
 * every later click opens the app's system settings page, counting clicks in activity.retryCount.
 */
package com.ellaro;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.view.View;

class SettingsClickListener implements View.OnClickListener {
    SettingsClickListener(final SplashScreenActivity activity) {
        this.activity = activity;
    }
    final SplashScreenActivity activity;
    @Override
    public void onClick(View v) {
        if (activity.retryCount >= 1) {
            final Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.fromParts("package",
                    activity.getPackageName(), null));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            activity.startActivity(i);
        } else {
            // Request again
            activity.scheduleAction(activity.pendingAction);
        }
        // Counted after either branch, so click one asks again and each later click opens
        // Settings.
        activity.retryCount++;
    }
}
