package com.ellaro.subactivitypkg;

import android.content.Intent;
import android.view.View;

/**
 * Shares the news with the same chooser as the toolbar's share item, which only shows while the
 * app bar is collapsed.
 */
class FabClickListener implements View.OnClickListener {
    final DetailNewsActivity activity;

    FabClickListener(DetailNewsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, activity.newsTitle);
        shareIntent.putExtra(Intent.EXTRA_TEXT, activity.fullNews);
        activity.startActivity(Intent.createChooser(shareIntent, "Share this news"));
    }
}
