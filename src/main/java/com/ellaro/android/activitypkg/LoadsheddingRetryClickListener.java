/*
 * On click, retries by calling openLoadshedding on the activity, just as the refresh listener
 * does.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class LoadsheddingRetryClickListener implements View.OnClickListener {
    final LoadsheddingActivity activity;

    LoadsheddingRetryClickListener(LoadsheddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLoadshedding();
    }
}
