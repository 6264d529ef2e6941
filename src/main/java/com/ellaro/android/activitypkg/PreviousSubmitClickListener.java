/*
 * Sends the schedule request for the group chosen in groupSpinner. It disables the button, records
 * the label and position on the activity, builds the message text and hands everything to a new
 * SmsResponseSender.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

import com.ellaro.android.updater.SmsResponseSender;

class PreviousSubmitClickListener implements View.OnClickListener {
    final LoadsheddingActivityPrevious activity;

    PreviousSubmitClickListener(LoadsheddingActivityPrevious activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.getScheduleButton.setEnabled(false);
        activity.selectedLabel = activity.groupSpinner.getSelectedItem().toString();
        activity.pendingPosition = activity.groupSpinner.getSelectedItemPosition();
        // The request uses groupNames at the selected position, not the displayed label in
        // selectedLabel.
        activity.groupName = activity.groupNames[activity.pendingPosition].toString();

        // With type "A", separator "#", keyword "B" and groupName "C", the text is "A#B#C".
        String messageText = activity.type + activity.separator + activity.keyword + activity.separator + activity.groupName;

        // Fifteen arguments in order, ending with the literal "1" and the coordinator layout;
        // WeatherSearchClickListener passes the same order with its own search text.
        new SmsResponseSender(activity.keyword, activity.groupName, activity.actionType, activity.type, activity.url, messageText, activity.shortcode, activity, activity.branding, activity.name, activity.noticeAds, activity.brandAds, activity.urlJ, "1", activity.coordinatorLayout);
    }
}
