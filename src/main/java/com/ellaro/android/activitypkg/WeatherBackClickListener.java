/*
 * Closes the WeatherActivity by calling finish on it whenever the bound view is clicked.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class WeatherBackClickListener implements View.OnClickListener {
    final WeatherActivity activity;

    WeatherBackClickListener(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
