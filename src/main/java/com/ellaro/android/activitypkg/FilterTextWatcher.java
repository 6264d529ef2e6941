/*
 * Filters an EmergencyContact list as the user types: each text change passes the whole current
 * query to the adapter's filter, and the other two callbacks do nothing.
 */
package com.ellaro.android.activitypkg;

import android.text.Editable;
import android.text.TextWatcher;

class FilterTextWatcher implements TextWatcher {
	final EmergencyContact contact;
	
	FilterTextWatcher(EmergencyContact contact) {
		this.contact = contact;
	}

	@Override
	public void onTextChanged(CharSequence query, int start, int before, int count) {
		// The full text is filtered each time, so start, before and count are not needed.
		contact.adapter.getFilter().filter(query);
	}

	@Override
	public void beforeTextChanged(CharSequence text, int start, int count, int after) {}

	@Override
	public void afterTextChanged(Editable editable) {}
}
