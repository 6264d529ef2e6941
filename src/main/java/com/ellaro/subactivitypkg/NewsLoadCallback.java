/*
 * AQuery callback for the full-news load: it shows the returned string in the activity's WebView
 * as HTML with JavaScript enabled, then schedules HideProgressRunnable.
 */
package com.ellaro.subactivitypkg;

import android.os.Handler;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class NewsLoadCallback extends AjaxCallback<String> {
    final FullnewsActivity activity;


    NewsLoadCallback(FullnewsActivity newsActivity) {
        activity = newsActivity;
    }


    @Override
    public void callback(String url, String html, AjaxStatus status) {
        activity.newsview.getSettings().setJavaScriptEnabled(true);
        // Uses the activity's mimeType and encoding with a null base URL and history URL, so the
        // string is rendered as given, without a page address.
        activity.newsview.loadDataWithBaseURL(null, html, activity.mimeType, activity.encoding, null);
        final Handler handler = new Handler();
        // The spinner hides 3000 ms after rendering starts, not when the page finishes loading.
        handler.postDelayed(new HideProgressRunnable(this), 3000);
    }
}
