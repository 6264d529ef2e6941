package com.ellaro.subactivitypkg;

import android.os.Handler;

import com.a.b.c_2;
import com.a.b.d_2;

class NewsLoadCallback extends c_2<String> {
    final FullnewsActivity activity;


    NewsLoadCallback(FullnewsActivity newsActivity) {
        activity = newsActivity;
    }


    @Override
    public void a(String url, String html, d_2 status) {
        // JavaScript is enabled before loading so scripts in the HTML run. With a null base URL,
        // relative links resolve against no site.
        activity.newsview.getSettings().setJavaScriptEnabled(true);
        activity.newsview.loadDataWithBaseURL(null, html, activity.mimeType, activity.encoding, null);
        final Handler handler = new Handler();
        // Hides the progress bar a fixed 3 s later, whether or not the page has finished
        // rendering.
        handler.postDelayed(new HideProgressRunnable(this), 3000);
    }
}
