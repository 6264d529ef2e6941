/*
 * Feeds each edit of the location search box into the activity adapter's filter, narrowing the
 * shown list; the before and after callbacks do nothing.
 */
package com.ellaro.android.commonactivity;

import android.text.Editable;
import android.text.TextWatcher;

class LocationSearchWatcher implements TextWatcher {
	final SearchLocationActivity activity;
	
	LocationSearchWatcher(SearchLocationActivity activity) {
		this.activity = activity;
	}
	/**
	 * Filtering runs on every change with the whole current text, not just the edited span.
	 */
	@Override
	public void onTextChanged(CharSequence cs, int arg1, int arg2, int arg3) {
		// When user changed the Text
		activity.adapter.getFilter().filter(cs);
	}

	@Override
	public void beforeTextChanged(CharSequence arg0, int arg1, int arg2,
			int arg3) {

	}

	@Override
	public void afterTextChanged(Editable arg0) {

	}
}
