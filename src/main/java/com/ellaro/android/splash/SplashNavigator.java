/*
 * Runs after the splash delay. A logged-in user gets a ConfigWriter built from the splash
 * activity, is sent to FirstPageActivity, and the splash activity is finished. Otherwise
 * showAfterDelay(3) runs again, so the check repeats every three seconds until the login flag
 * reads "true".
 */
package com.ellaro.android.splash;

import android.content.Intent;

import com.ellaro.MyApplication;
import com.ellaro.android.categories.ConfigWriter;
import com.ellaro.android.mainpkg.FirstPageActivity;

class SplashNavigator implements Runnable {

    final SplashDelayTask delayTask;

    SplashNavigator(SplashDelayTask delayTask) {
        this.delayTask = delayTask;
    }

    @Override
    public void run() {
        // getLoggedIn must not return null, or this comparison throws.
        if (MyApplication.getLoggedIn().equals("true")) {
            new ConfigWriter(delayTask.router.activity);
            Intent intent = new Intent(delayTask.router.activity, FirstPageActivity.class);
            delayTask.router.activity.startActivity(intent);
            delayTask.router.activity.finish();
        } else {
            delayTask.router.showAfterDelay(3);
        }
    }
}
