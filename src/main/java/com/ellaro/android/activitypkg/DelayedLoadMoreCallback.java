/*
 * Finishes one delayed load-more request for the news list. A successful page is appended to
 * newsItems and announced to the adapter. An error response or a failed call instead steps page
 * back by one, undoing the increment DelayedLoadMoreTask made before sending. Every path calls
 * finishLoading, and a failed call also shows the no-internet popup.
 */
package com.ellaro.android.activitypkg;

import com.ellaro.android.feed.FeedItem;
import com.ellaro.android.feed.FeedResponse;
import com.ellaro.android.notify.ConnectionErrorPopup;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class DelayedLoadMoreCallback implements Callback<FeedResponse> {
    final DelayedLoadMoreTask task;

    DelayedLoadMoreCallback(DelayedLoadMoreTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
        if (response.isSuccessful()) {
            List<FeedItem> apiFeedResponse = response.body().getResults();
            // New items go after existing ones.
            task.listener.activity.newsItems.addAll(apiFeedResponse);
            // The inserted range starts at the old size: with 10 items and a 5-item page, size
            // becomes 15 and rows 10 to 14 are announced.
            task.listener.adapter.notifyItemRangeInserted(task.listener.activity.newsItems.size() - apiFeedResponse.size(), apiFeedResponse.size());
            task.listener.adapter.finishLoading();
        } else {
            // The page was not added: the same page is asked for when the end shows again.
            task.listener.activity.page--;
            task.listener.adapter.finishLoading();
        }
    }

    @Override
    public void onFailure(Call<FeedResponse> call, Throwable t) {
        task.listener.activity.page--;
        task.listener.adapter.finishLoading();
        new ConnectionErrorPopup(task.listener.activity.getApplicationContext(), task.listener.activity.toolbarLayout).showNoInternetMessage();
    }
}
