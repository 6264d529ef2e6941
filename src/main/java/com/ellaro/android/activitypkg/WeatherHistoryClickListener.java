/*
 * Starts IndividualHistoryActivity with five extras: the brand colour, the page position, the
 * activity's type, the fixed value "default" under "frmActivity" and a title. The title is
 * itemName, a space, then the localized history string.
 */
package com.ellaro.android.activitypkg;

import android.content.Intent;
import android.view.View;

import com.ellaro.R;
import com.ellaro.android.smsresponses.IndividualHistoryActivity;

/**
 * Opens the history list for this item, filtered by type.
 */
class WeatherHistoryClickListener implements View.OnClickListener {
    final WeatherActivity activity;

    WeatherHistoryClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent individualHistIntent = new Intent(activity.getApplicationContext(), IndividualHistoryActivity.class);
        individualHistIntent.putExtra("branding", activity.brandColor);
        individualHistIntent.putExtra("title", activity.itemName + " " + activity.getApplicationContext().getResources().getString(R.string.history));
        individualHistIntent.putExtra("pageposition", activity.pagePosition);
        individualHistIntent.putExtra("frmActivity", "default");
        individualHistIntent.putExtra("type", activity.type);
        activity.startActivity(individualHistIntent);
    }
}
