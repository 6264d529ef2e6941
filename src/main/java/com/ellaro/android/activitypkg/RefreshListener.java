/*
 * Swipe-to-refresh handler: it waits one second on the main thread, then runs a RefreshTask that
 * reaches the activity through this listener.
 */
package com.ellaro.android.activitypkg;

import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;

class RefreshListener implements SwipeRefreshLayout.OnRefreshListener {
	final NewsActivity activity;

	RefreshListener(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onRefresh() {
		new Handler().postDelayed(new RefreshTask(RefreshListener.this), 1000);
	}
}
