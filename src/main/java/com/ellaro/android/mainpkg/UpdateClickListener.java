package com.ellaro.android.mainpkg;

import android.content.DialogInterface;

/**
 * First-page update dialog button that opens the app's Play Store page.
 */
class UpdateClickListener implements DialogInterface.OnClickListener {
    final FirstPageActivity activity;

    UpdateClickListener(FirstPageActivity firstpageactivity) {
        activity = firstpageactivity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity.openPlayStore();
    }
}
