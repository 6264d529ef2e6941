/*
 * Closes the GoldSilverActivity by calling finish on it whenever the bound view is clicked.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class GoldSilverCloseClickListener implements View.OnClickListener {
    final GoldSilverActivity activity;

    GoldSilverCloseClickListener(GoldSilverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
