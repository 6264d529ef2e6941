/*
 * Begins a news load-more cycle: appends a null entry to newsItems, reports it as the new last row
 * and posts NewsLoadMoreTask to run after 1000 ms.
 */
package com.ellaro.android.activitypkg;

import android.os.Handler;

import com.ellaro.android.adapter.LoadMoreListener;
import com.ellaro.android.adapter.NewsRecyclerAdapter;

class NewsLoadMoreListener implements LoadMoreListener {
    final NewsActivity activity;
    final NewsRecyclerAdapter adapter;

    NewsLoadMoreListener(NewsActivity activity, NewsRecyclerAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onLoadMore() {
        activity.newsItems.add(null);
        adapter.notifyItemInserted(activity.newsItems.size() - 1);
        // The no-argument Handler is bound to the Looper of the thread calling onLoadMore.
        final Handler handler = new Handler();
        handler.postDelayed(new NewsLoadMoreTask(this), 1000);
    }
}
