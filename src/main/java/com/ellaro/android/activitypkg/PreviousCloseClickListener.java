/*
 * Closes the LoadsheddingActivityPrevious screen by calling finish on it whenever the bound view
 * is clicked.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class PreviousCloseClickListener implements View.OnClickListener {
    final LoadsheddingActivityPrevious activity;

    PreviousCloseClickListener(LoadsheddingActivityPrevious activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
