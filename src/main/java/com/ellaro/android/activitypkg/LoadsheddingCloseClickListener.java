/*
 * Closes the LoadsheddingActivity by calling finish on it whenever the bound view is clicked.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class LoadsheddingCloseClickListener implements View.OnClickListener {
    final LoadsheddingActivity activity;

    LoadsheddingCloseClickListener(LoadsheddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
