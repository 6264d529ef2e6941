/*
 * Click handler on the detail-news screen that opens FullnewsActivity and passes the article key,
 * title and both ad strings as intent extras.
 */
package com.ellaro.subactivitypkg;

import android.content.Intent;
import android.view.View;

class FullNewsClickListener implements View.OnClickListener {
    final DetailNewsActivity activity;


    FullNewsClickListener(DetailNewsActivity newsActivity) {
        activity = newsActivity;
    }


    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), FullnewsActivity.class);
        // The extra keys must match what FullnewsActivity.onCreate reads: fullnews, newsTitle,
        // brandads and noticeads.
        intent.putExtra("fullnews", activity.fullNews);
        intent.putExtra("newsTitle", activity.newsTitle);
        intent.putExtra("brandads", activity.brandAds);
        intent.putExtra("noticeads", activity.noticeAds);
        activity.startActivity(intent);
    }
}
