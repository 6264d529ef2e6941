package com.ellaro.android.activitypkg;

import com.google.gson.Gson;
import com.ellaro.android.feed.FeedResponse;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.notify.ConnectionErrorPopup;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Saves a successful first-page news fetch: it replaces the list, stops the refresh spinner,
 * caches the results and shows them. A failed fetch stops the spinner and shows the cached news.
 */
class NewsCallback implements Callback<FeedResponse> {
    final NewsActivity activity;

    NewsCallback(NewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Call<FeedResponse> call, Response<FeedResponse> response) {
        // Unsuccessful responses leave the cache untouched.
        if (response.isSuccessful()) {
            activity.newsItems = response.body().getResults();
            activity.pulltorefresh.setRefreshing(false);
            // Results are stored as JSON under key "57".
            String newsAsString = new Gson().toJson(response.body().getResults());
            CacheManager.getInstance(activity.getApplicationContext()).putValue("57", newsAsString);
            activity.showNews(activity.newsItems);
        } else {
            activity.pulltorefresh.setRefreshing(false);
            activity.loadCachedNews();
        }
    }

    @Override
    public void onFailure(Call<FeedResponse> call, Throwable t) {
        // As when offline: the spinner stops, the cached news and the message show.
        activity.pulltorefresh.setRefreshing(false);
        activity.loadCachedNews();
        new ConnectionErrorPopup(activity.getApplicationContext(), activity.toolbarLayout).showNoInternetMessage();
    }
}
