/*
 * Sends a weather search. The button is disabled, the search text is taken from the typed location
 * or from the chosen zone, and a non-empty text goes, with the activity's settings, to a new
 * SmsResponseSender.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

import com.ellaro.android.updater.SmsResponseSender;

import java.util.Arrays;
import java.util.List;

class WeatherSearchClickListener implements View.OnClickListener {
    final WeatherActivity activity;

    WeatherSearchClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.scheduleButton.setEnabled(false);

        // A typed location wins over the zone field, which onResume refills beside it; picking a
        // zone clears the typed location.
        if (activity.zoneField.getText().toString().equalsIgnoreCase("")
                || !activity.locationEdit.getText().toString().equalsIgnoreCase("")) {
            activity.pendingText = activity.locationEdit.getText().toString();
        } else {
            List<String> itemList = Arrays.asList(activity.allZones);
            String simpleString = itemList.get(activity.selectedZone);
            // Only the zone entry's first line is kept: "North\nRidge area" gives "North" after
            // trimming, and an entry without a newline is used whole. An out-of-range selectedZone
            // throws from get.
            String[] splitZones = simpleString.split("\n");
            String zoneName = splitZones[0];
            activity.pendingText = zoneName.trim();
        }

        // When both the zone field and the typed location are empty, the text is empty and nothing
        // is sent.
        if (!activity.pendingText.equalsIgnoreCase("")) {

            // Message format: type, separator, keyword, separator, search text.
            String messageText = activity.type + activity.separator + activity.keyword + activity.separator + activity.pendingText;

            new SmsResponseSender(activity.keyword, activity.pendingText, activity.actionType, activity.type, activity.url, messageText, activity.shortCode, activity, activity.brandColor, activity.itemName, activity.noticeAds, activity.brandAds, activity.urlJ, "1", activity.coordinatorLayout);

        }
    }
}
