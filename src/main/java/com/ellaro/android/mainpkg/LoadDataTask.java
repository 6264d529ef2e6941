/*
 * Run from the profile screen, this schedules the delayed profile upload, starts the data fetches
 * through dataUpdater, disables the next button and tells the user to wait.
 */
package com.ellaro.android.mainpkg;

import android.os.Handler;
import android.support.design.widget.Snackbar;

import com.ellaro.android.categories.ConfigWriter;

class LoadDataTask implements Runnable {
    final ProfileInfoActivity activity;

    LoadDataTask(ProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // The upload runs after activity.uploadDelayMillis on this thread's Looper; the steps below
        // finish before it starts.
        new Handler().postDelayed(new ProfileUploadRunnable(this), activity.uploadDelayMillis);
        new ConfigWriter(activity.getApplicationContext());
        activity.dataUpdater.fetchLoadsheddingSchedule("0");
        activity.dataUpdater.fetchGoldPrices("0");
        // The next button is disabled so the user cannot move on while loading. Nothing in this
        // class enables it again.
        activity.nextButton.setEnabled(false);
        Snackbar.make(activity.coordinatorLayout, "Loading data please wait....", Snackbar.LENGTH_LONG).show();
    }
}
