/*
 * Starts a load-more cycle: a null entry is appended to newsItems and announced as the new last
 * row, then DelayedLoadMoreTask is posted to run 2000 ms later.
 */
package com.ellaro.android.activitypkg;

import android.os.Handler;

import com.ellaro.android.adapter.LoadMoreListener;
import com.ellaro.android.adapter.NewsRecyclerAdapter;

class DelayedLoadMoreListener implements LoadMoreListener {
    final NewsActivity activity;
    final NewsRecyclerAdapter adapter;

    DelayedLoadMoreListener(NewsActivity activity, NewsRecyclerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onLoadMore() {
        activity.newsItems.add(null);
        adapter.notifyItemInserted(activity.newsItems.size() - 1);
        // A Handler built with no arguments posts to the Looper of the thread that called
        // onLoadMore.
        final Handler handler = new Handler();
        handler.postDelayed(new DelayedLoadMoreTask(this), 2000);
    }
}
