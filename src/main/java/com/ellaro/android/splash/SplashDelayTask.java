/*
 * Waits router.splashDelay milliseconds and then runs SplashNavigator. showAfterDelay posts this
 * task via runOnUiThread, so the Handler binds to the main looper.
 */
package com.ellaro.android.splash;

import android.os.Handler;

class SplashDelayTask implements Runnable {

    final SplashRouter router;

    SplashDelayTask(SplashRouter router) {this.router = router; }

    @Override
    public void run() {
        new Handler().postDelayed(new SplashNavigator(this), router.splashDelay);
    }
}
