/*
 * Saves the tapped location's text through MyApplication.setGroupTemp and then closes the search
 * activity.
 */
package com.ellaro.android.commonactivity;

import android.view.View;
import android.widget.AdapterView;

import com.ellaro.MyApplication;

class LocationItemClickListener implements AdapterView.OnItemClickListener {
	final SearchLocationActivity activity;
	
	LocationItemClickListener(SearchLocationActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		// The item text rather than its position is saved, so the value stays correct after
		// filtering narrows the list.
		String selecteditem = (String) (parent.getItemAtPosition(position));
		MyApplication.setGroupTemp(selecteditem);
		activity.finish();
	}
}
