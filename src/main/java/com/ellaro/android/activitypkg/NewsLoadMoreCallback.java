package com.ellaro.android.activitypkg;

import com.ellaro.android.feed.FeedItem;
import com.ellaro.android.feed.FeedResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Appends a fetched page to the news list.
 */
class NewsLoadMoreCallback implements Callback<FeedResponse> {
    final NewsLoadMoreTask task;

    NewsLoadMoreCallback(NewsLoadMoreTask task) {
        this.task = task;
    }

    @Override
    public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
        if (response.isSuccessful()) {
            List<FeedItem> apiFeedResponse = response.body().getResults();
            // New items go after existing ones. finishLoading runs only on success.
            task.listener.activity.newsItems.addAll(apiFeedResponse);
            task.listener.adapter.notifyItemRangeInserted(task.listener.activity.newsItems.size() - apiFeedResponse.size(), apiFeedResponse.size());
            // A failed response leaves loading unfinished.
            task.listener.adapter.finishLoading();
        }
    }

    @Override
    public void onFailure(Call<FeedResponse> call, Throwable t) {
    }
}
