/*
 * Dismisses the notification-duration dialog through cancel(), so any cancel listener on that
 * dialog runs and no setting is saved or changed.
 */
package com.ellaro.subactivitypkg;

import android.content.DialogInterface;

class DurationCancelListener implements DialogInterface.OnClickListener {
    final LoadsheddingSettingsActivity activity;

    DurationCancelListener(LoadsheddingSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
