/*
 * Performs the first news load. When online, it resets to page 1, shows the spinner, empties the
 * list and fetches. When offline, it shows cached news and a no-internet message.
 */
package com.ellaro.android.activitypkg;

import com.ellaro.android.notify.ConnectionErrorPopup;

class NewsLoadTask implements Runnable {
	final NewsActivity activity;

	NewsLoadTask(NewsActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.networkChecker.isInternetAvailable()) {
			activity.page = 1;
			activity.pulltorefresh.setRefreshing(true);
			activity.newsItems.removeAll(activity.newsItems);
			activity.fetchNews();

		} else {
			activity.loadCachedNews();
			new ConnectionErrorPopup(activity.getApplicationContext(), activity.toolbarLayout).showNoInternetMessage();
		}
	}
}
