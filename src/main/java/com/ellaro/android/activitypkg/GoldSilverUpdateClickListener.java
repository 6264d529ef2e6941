/*
 * On click, opens the activity's detail dialog with "1"; the start-up check in
 * GoldSilverViewCheckTask passes "2" instead.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class GoldSilverUpdateClickListener implements View.OnClickListener {
    final GoldSilverActivity activity;

    GoldSilverUpdateClickListener(GoldSilverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showDetailDialog("1");
    }
}
