package com.ellaro.android.updater;

import com.ellaro.android.poplayout.WorkingDialog;

class DelayedRestarter implements Runnable {
	final ActivityRefresher refresher;

	DelayedRestarter(ActivityRefresher refresher) {
		this.refresher = refresher;
	}

	public void run() {
		if (WorkingDialog.dialog != null) {
			// dialog is static, so this dismisses the same dialog checked above.
			refresher.updater.workingDialog.dialog.dismiss();

		}

		// name of the activity the updater runs in
		String lastActivity = refresher.updater.activity
				.getClass().getSimpleName();

		// restart only the activity that asked for the refresh
		if (lastActivity.equalsIgnoreCase(refresher.activityName))
		{	
			//finish the activity and restart again
			refresher.updater.activity.finish();
			// Restarting with getIntent() relaunches the screen with the extras it was first
			// opened with.
			refresher.updater.activity.startActivity(refresher.updater.activity.getIntent());
			
		}
	}

}
