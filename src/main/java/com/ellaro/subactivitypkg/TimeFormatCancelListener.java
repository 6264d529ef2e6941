/*
 * Dismisses the time-format dialog through cancel(), which runs any cancel listener set on the
 * dialog and leaves the stored format unchanged.
 */
package com.ellaro.subactivitypkg;

import android.content.DialogInterface;

class TimeFormatCancelListener implements DialogInterface.OnClickListener {
    final LoadsheddingSettingsActivity activity;

    TimeFormatCancelListener(LoadsheddingSettingsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.cancel();
    }
}
