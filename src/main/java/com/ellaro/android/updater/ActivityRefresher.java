/*
 * Runs on the UI thread and posts a DelayedRestarter three seconds later, handing it the updater
 * and the name of the activity to restart.
 */
package com.ellaro.android.updater;

import android.os.Handler;

class ActivityRefresher implements Runnable {
	final String activityName;
	final DataUpdater updater;

	ActivityRefresher(DataUpdater updater, String activityName) {
		this.updater = updater;
		this.activityName = activityName;
	}

	public void run() {
		android.os.Handler delay = new android.os.Handler();
		delay.postDelayed(new DelayedRestarter(this), 3000);
	}

}
