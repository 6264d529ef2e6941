/*
 * Posted by sendKeywordQuery 6000 ms after a query. It refreshes the settings list through the
 * static adapter and prints and swallows any exception, such as the NullPointerException a
 * never-assigned adapter would cause.
 */
package com.ellaro.subactivitypkg;

class NotifyDataChangedRunnable implements Runnable {
    final LoadsheddingSettingsActivity activity;


    NotifyDataChangedRunnable(LoadsheddingSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }


    public void run() {
        try {
            LoadsheddingSettingsActivity.adapter.notifyDataSetChanged();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
