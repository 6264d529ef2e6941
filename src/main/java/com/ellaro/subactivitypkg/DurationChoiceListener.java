/*
 * Turns the tapped row of the notification lead-time dialog into a stored label, saves all four
 * settings on the activity, refreshes the settings list and every app widget, then re-arms the
 * notification alarms, or cancels them when the stored label is empty.
 */
package com.ellaro.subactivitypkg;

import android.content.DialogInterface;

class DurationChoiceListener implements DialogInterface.OnClickListener {
    final LoadsheddingSettingsActivity activity;

    DurationChoiceListener(LoadsheddingSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // Rows 0 to 5 map to labels from 5 minutes to 1 hour, e.g. row 3 stores 30 minutes; any
        // other index keeps the old value but still saves, redraws and reschedules.
        if (i == 0){
            activity.notificationSetting ="5 minutes";
        }else if (i == 1){
            activity.notificationSetting ="10 minutes";
        }else if (i == 2){
            activity.notificationSetting ="15 minutes";
        }else if (i == 3){
            activity.notificationSetting ="30 minutes";
        }else if (i == 4){
            activity.notificationSetting ="45 minutes";
        }else if (i == 5){
            activity.notificationSetting ="1 hour";
        }
        activity.saveSettings(activity.groupSetting,activity.timeFormat,activity.lastUpdate, activity.notificationSetting);
        LoadsheddingSettingsActivity.adapter.notifyDataSetChanged();
        LoadsheddingSettingsActivity.updateAppWidgets(activity.getApplicationContext());

        if(activity.notificationSetting.equalsIgnoreCase("")){
            activity.notificationReceiver.cancelAlarms(activity.getApplicationContext());
        }else{
            activity.notificationReceiver.scheduleAlarms(activity.getApplicationContext());
        }
    }
}
