/*
 * Feeds each edit of the country search box into the activity's countryAdapter filter, narrowing
 * the shown list; the before and after callbacks do nothing.
 */
package com.ellaro.android.commonactivity;

import android.text.Editable;
import android.text.TextWatcher;

class CountrySearchWatcher implements TextWatcher {
	final CountrySelectActivity activity;
	
	CountrySearchWatcher(CountrySelectActivity activity) {
		this.activity = activity;
	}
	/**
	 * Filtering runs on every change with the whole current text, not just the edited span.
	 */
	@Override
	public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		// When user changed the Text
		activity.countryAdapter.getFilter().filter(cs);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}
}
