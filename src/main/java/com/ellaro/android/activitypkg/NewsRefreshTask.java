/*
 * Refreshes the news from the first page. Online, it resets page to 1 so later load-more requests
 * ask for page 2 onward, shows the spinner, empties newsItems in place and calls fetchNews.
 * Offline, it shows the cached news and the no-internet popup and stops the spinner.
 */
package com.ellaro.android.activitypkg;

import com.ellaro.android.notify.ConnectionErrorPopup;

class NewsRefreshTask implements Runnable {
    final NewsActivity activity;

    NewsRefreshTask(NewsActivity activity) {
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
            activity.pulltorefresh.setRefreshing(false);
        }
    }
}
