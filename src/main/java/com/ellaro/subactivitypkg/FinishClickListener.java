/*
 * Closes the settings activity by calling finish() when the attached view is tapped.
 */
package com.ellaro.subactivitypkg;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
    final LoadsheddingSettingsActivity activity;

    FinishClickListener(LoadsheddingSettingsActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
