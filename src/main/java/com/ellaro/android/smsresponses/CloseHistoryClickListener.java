/*
 * Click handler that closes the IndividualHistoryActivity it was built with by calling finish on
 * it.
 */
package com.ellaro.android.smsresponses;

import android.view.View;

class CloseHistoryClickListener implements View.OnClickListener {
    final IndividualHistoryActivity activity;

    CloseHistoryClickListener(IndividualHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
