package com.ellaro.android.activitypkg;

import com.google.gson.reflect.TypeToken;
import com.ellaro.android.feed.FeedItem;

import java.util.Collection;

// Captures the generic collection type for Gson deserialization of cached news.
class NewsListTypeToken extends TypeToken<Collection<FeedItem>> {
    final NewsActivity activity;

    /**
     * Gson reads Collection<FeedItem> from this subclass's generic superclass.
     */
    NewsListTypeToken(NewsActivity activity) {
        this.activity = activity;
    }
}
