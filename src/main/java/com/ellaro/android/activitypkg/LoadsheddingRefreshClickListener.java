/*
 * On click, reloads the load-shedding data by calling openLoadshedding, the same call the retry
 * listener makes.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class LoadsheddingRefreshClickListener implements View.OnClickListener {
    final LoadsheddingActivity activity;

    LoadsheddingRefreshClickListener(LoadsheddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.openLoadshedding();
    }
}
