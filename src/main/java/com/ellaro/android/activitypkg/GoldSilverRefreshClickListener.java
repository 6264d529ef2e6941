/*
 * On click, opens the activity's detail dialog with "1", the same argument the update button's
 * listener passes.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class GoldSilverRefreshClickListener implements View.OnClickListener {
    final GoldSilverActivity activity;

    GoldSilverRefreshClickListener(GoldSilverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDetailDialog("1");
    }
}
