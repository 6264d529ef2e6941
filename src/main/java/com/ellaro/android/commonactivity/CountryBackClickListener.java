/*
 * Back-button click handler that closes the owning CountrySelectActivity by finishing it.
 */
package com.ellaro.android.commonactivity;

import android.view.View;

class CountryBackClickListener implements View.OnClickListener {
	
	final CountrySelectActivity activity;
	
	CountryBackClickListener(CountrySelectActivity activity) {
		this.activity = activity;
	}
	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
