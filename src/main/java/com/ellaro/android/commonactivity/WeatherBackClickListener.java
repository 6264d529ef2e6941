/*
 * Back-button click handler that closes the owning WeatherLocationActivity by finishing it.
 */
package com.ellaro.android.commonactivity;

import android.view.View;

class WeatherBackClickListener implements View.OnClickListener {
	final WeatherLocationActivity activity;
	
	WeatherBackClickListener(WeatherLocationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
