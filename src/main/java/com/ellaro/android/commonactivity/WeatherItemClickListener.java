/*
 * Records the tapped weather location as its index in the full items array, then closes the
 * activity.
 */
package com.ellaro.android.commonactivity;

import android.view.View;
import android.widget.AdapterView;

import com.ellaro.MyApplication;

import java.util.Arrays;

class WeatherItemClickListener implements AdapterView.OnItemClickListener {
	final WeatherLocationActivity activity;
	final String[] items;
	WeatherItemClickListener(WeatherLocationActivity activity, String[] items) {
		this.activity = activity;
		this.items = items;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		String selecteditem = (String) (parent.getItemAtPosition(position));
		// The index comes from the unfiltered array, because a position in the filtered list can
		// differ; duplicates map to their first occurrence.
		MyApplication.setWeatherZone(Arrays.asList(items).indexOf(selecteditem));
		activity.finish();
	}
}
