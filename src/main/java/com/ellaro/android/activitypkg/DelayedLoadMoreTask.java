/*
 * Runs after the load-more delay. When online it advances page, takes the trailing null entry back
 * out of newsItems and requests that page, with DelayedLoadMoreCallback handling the reply. When
 * offline it only shows the no-internet popup.
 */
package com.ellaro.android.activitypkg;

import com.ellaro.MyApplication;
import com.ellaro.android.notify.ConnectionErrorPopup;
import com.ellaro.android.api.ApiEndpoints;

class DelayedLoadMoreTask implements Runnable {
    final DelayedLoadMoreListener listener;

    DelayedLoadMoreTask(DelayedLoadMoreListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        if (listener.activity.networkChecker.isInternetAvailable()) {
            listener.activity.page++;
            listener.activity.newsItems.remove(listener.activity.newsItems.size() - 1);
            // After the removal, size() equals the index the null entry held: 11 entries become
            // 10, so row 10 is reported removed.
            listener.adapter.notifyItemRemoved(listener.activity.newsItems.size());
            MyApplication.createApiService(ApiEndpoints.baseUrl).getNews(listener.activity.mobileNumber, listener.activity.token, String.valueOf(listener.activity.page)).enqueue(new DelayedLoadMoreCallback(this));
        } else {
            new ConnectionErrorPopup(listener.activity.getApplicationContext(), listener.activity.toolbarLayout).showNoInternetMessage();
        }
    }
}
