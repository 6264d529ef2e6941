/*
 * Stores the tapped row of the group dialog as the selected group, saves all four settings,
 * redraws the settings list and every app widget, then re-arms the notification alarms, or cancels
 * them when no lead time is stored.
 */
package com.ellaro.subactivitypkg;

import android.content.DialogInterface;

class GroupChoiceListener implements DialogInterface.OnClickListener {
    final LoadsheddingSettingsActivity activity;

    GroupChoiceListener(LoadsheddingSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // The group is kept as its zero-based row number in text, e.g. row 2 stores "2"; the
        // widget services parse it back with Integer.valueOf and use it to index the cached
        // groups.
        if (i == 0){
            activity.groupSetting = "0";
        }else if (i == 1){
            activity.groupSetting = "1";
        }else if (i == 2){
            activity.groupSetting = "2";
        }else if (i == 3){
            activity.groupSetting = "3";
        }else if (i == 4){
            activity.groupSetting = "4";
        }else if (i == 5){
            activity.groupSetting = "5";
        }else if (i == 6){
            activity.groupSetting = "6";
        }
        activity.saveSettings(activity.groupSetting,activity.timeFormat,activity.lastUpdate,activity.notificationSetting);
        LoadsheddingSettingsActivity.adapter.notifyDataSetChanged();
        LoadsheddingSettingsActivity.updateAppWidgets(activity.getApplicationContext());
        if(activity.notificationSetting.equalsIgnoreCase("")){
            activity.notificationReceiver.cancelAlarms(activity.getApplicationContext());
        }else{
            activity.notificationReceiver.scheduleAlarms(activity.getApplicationContext());
        }
    }
}
