/*
 * Saves the chosen clock style, then redraws the settings list and every app widget, without
 * touching the notification alarms.
 */
package com.ellaro.subactivitypkg;

import android.content.DialogInterface;

class TimeFormatChoiceListener implements DialogInterface.OnClickListener {
    final LoadsheddingSettingsActivity activity;

    TimeFormatChoiceListener(LoadsheddingSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {

        // Row 0 stores AM-PM and row 1 stores 24HR, the two values the dark widget matches to pick
        // hh:mm a or HH:mm; any other row keeps the previous format but still saves.
        if (i == 0){
            activity.timeFormat= "AM-PM";
        }else if (i==1){
            activity.timeFormat= "24HR";
        }
        activity.saveSettings(activity.groupSetting,activity.timeFormat,activity.lastUpdate, activity.notificationSetting);
        LoadsheddingSettingsActivity.adapter.notifyDataSetChanged();
        LoadsheddingSettingsActivity.updateAppWidgets(activity.getApplicationContext());
    }
}
