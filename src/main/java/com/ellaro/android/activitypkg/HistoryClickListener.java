/*
 * Opens the history screen for a LoadsheddingActivityPrevious. On click it builds an intent
 * carrying that activity's branding, type and page position, plus a title made from its name and
 * the localized history string, and starts it from that activity.
 */
package com.ellaro.android.activitypkg;

import android.content.Intent;
import android.view.View;

import com.ellaro.R;
import com.ellaro.android.smsresponses.IndividualHistoryActivity;

class HistoryClickListener implements View.OnClickListener {
	final LoadsheddingActivityPrevious activity;
	
	HistoryClickListener(LoadsheddingActivityPrevious activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity.getApplicationContext(), IndividualHistoryActivity.class);
		intent.putExtra("branding", activity.branding);
		intent.putExtra("title", activity.name + " " + activity.getApplicationContext().getResources().getString(R.string.history));
		intent.putExtra("pageposition", activity.pagePosition);
		// From this listener the extra is always the literal "default".
		intent.putExtra("frmActivity", "default");
		intent.putExtra("type", activity.type);
		activity.startActivity(intent);
	}
}
