/*
 * Retrofit interface for the paged news feed, returning FeedResponse. The leading slash in the
 * path makes Retrofit resolve it from the base URL's host root.
 */
package com.ellaro.android.api;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

import com.ellaro.android.feed.FeedResponse;

/**
 * Manage API
 */
public interface NewsService {

    @GET("/api/get-news/")
    Call<FeedResponse> getNews(@Query("mobile") String mobile, @Query("token") String token, @Query("page") String page);

}
