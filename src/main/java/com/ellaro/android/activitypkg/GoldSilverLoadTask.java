/*
 * Moves the gold/silver start-up view check onto the UI thread by handing a
 * GoldSilverViewCheckTask to runOnUiThread.
 */
package com.ellaro.android.activitypkg;

class GoldSilverLoadTask implements Runnable {
    final GoldSilverActivity activity;

    GoldSilverLoadTask(GoldSilverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runOnUiThread(new GoldSilverViewCheckTask(this));
    }
}
