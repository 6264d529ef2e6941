/*
 * Handles a pick in the notification-duration dialog. It stores the chosen lead time, saves it
 * together with the other settings, and then schedules or cancels alarms.
 */
package com.ellaro.android.adapter;

import android.content.DialogInterface;

class DurationSelectListener
        implements DialogInterface.OnClickListener {
    final LoadsheddingSettingsAdapter adapter;

    DurationSelectListener(LoadsheddingSettingsAdapter paramLoadsheddingSettingsAdapter) {
        this.adapter = paramLoadsheddingSettingsAdapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Maps the list index to the stored string, e.g. which 3 gives "30 minutes"; any other
        // index keeps the value that showDurationDialog loaded.
        if (which == 0)
            this.adapter.notifyBefore = "5 minutes";
        else if (which == 1)
            this.adapter.notifyBefore = "10 minutes";
        else if (which == 2)
            this.adapter.notifyBefore = "15 minutes";
        else if (which == 3)
            this.adapter.notifyBefore = "30 minutes";
        else if (which == 4)
            this.adapter.notifyBefore = "45 minutes";
        else if (which == 5)
            this.adapter.notifyBefore = "1 hour";

        // Writes back all four fields, so the three unchanged ones must already hold the snapshot
        // that showDurationDialog took.
        this.adapter.saveSettings(this.adapter.popIndex, this.adapter.ampm, this.adapter.lastUpdated, this.adapter.notifyBefore);
        if (this.adapter.notifyBefore.equalsIgnoreCase(""))
            this.adapter.notificationReceiver.cancelAlarms(this.adapter.activity);
        else
            this.adapter.notificationReceiver.scheduleAlarms(this.adapter.activity);
    }
}
