/*
 * Opens WeatherLocationActivity for choosing a zone and passes it the title " Search", the brand
 * colour and the whole allZones array under "location". The intent is kept in the activity's
 * intent field. locationEdit is emptied first so a typed location no longer overrides the zone in
 * WeatherSearchClickListener.
 */
package com.ellaro.android.activitypkg;

import android.content.Intent;
import android.view.View;

import com.ellaro.android.commonactivity.WeatherLocationActivity;

class WeatherLocationClickListener implements View.OnClickListener {
    final WeatherActivity activity;

    WeatherLocationClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.intent = new Intent(activity.getApplicationContext(), WeatherLocationActivity.class);
        activity.intent.putExtra("title", " Search");
        activity.intent.putExtra("color", activity.brandColor);
        activity.intent.putExtra("location", activity.allZones);
        activity.locationEdit.setText("");
        activity.startActivity(activity.intent);
    }
}
