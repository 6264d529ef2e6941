/*
 * Runs a pull-to-refresh after its delay, reaching the activity through the listener. It follows
 * the same steps as the first load, except that offline it also stops the refresh indicator.
 */
package com.ellaro.android.activitypkg;

import com.ellaro.android.notify.ConnectionErrorPopup;

class RefreshTask implements Runnable {
		final RefreshListener refreshListener;

		RefreshTask(RefreshListener refreshListener) {
			this.refreshListener = refreshListener;
		}

		@Override
		public void run() {
			if (refreshListener.activity.networkChecker.isInternetAvailable()) {
				refreshListener.activity.page = 1;
				refreshListener.activity.pulltorefresh.setRefreshing(true);
				refreshListener.activity.newsItems.removeAll(refreshListener.activity.newsItems);
				refreshListener.activity.fetchNews();

			} else {
				refreshListener.activity.loadCachedNews();
				new ConnectionErrorPopup(refreshListener.activity.getApplicationContext(), refreshListener.activity.toolbarLayout).showNoInternetMessage();
				// Offline, no fetch will follow, so the spinner that the swipe started is stopped
				// here.
				refreshListener.activity.pulltorefresh.setRefreshing(false);
			}
		}
	}
