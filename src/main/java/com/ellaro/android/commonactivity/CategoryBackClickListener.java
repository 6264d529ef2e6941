/*
 * Back-button click handler that closes the owning CategoriesSearchActivity by calling its finish
 * method.
 */
package com.ellaro.android.commonactivity;

import android.view.View;

class CategoryBackClickListener implements View.OnClickListener {
	final CategoriesSearchActivity activity;

	CategoryBackClickListener(CategoriesSearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
