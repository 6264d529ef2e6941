/*
 * On a package-replaced broadcast, stores the new versionCode when it differs from the one saved
 * in preferences named after the splash screen class, then flushes the CacheManager cache. The
 * flush runs after every such broadcast, whether or not the version changed.
 */
package com.ellaro.android.broadcastreceiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ellaro.SplashScreenActivity;
import com.ellaro.android.api.CacheManager;

public class OnUpgradeReceiver extends BroadcastReceiver{

    Context appContext;
    int currentVersion;

    /**
     * Reads the versionCode of the calling package itself, which is why a missing package is
     * treated as impossible.
     */
    private static int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        appContext = context;
        if (intent != null && intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            final SharedPreferences prefs = getPreferences(appContext);

            prefs.getString("registration_id", "");
            // Android requires versionCode to be positive, so the Integer.MIN_VALUE default never
            // matches, and the first run after install always saves.
            int registeredVersion = prefs.getInt("appVersion", Integer.MIN_VALUE);
            currentVersion = getAppVersion(context);
            if (registeredVersion != currentVersion) {

                saveVersion(appContext);
            }

            CacheManager manager = CacheManager.getInstance(appContext);
            manager.flush();
        }
    }

    /**
     * Reading and saving both go through this one preferences file.
     */
    private SharedPreferences getPreferences(Context appContext) {
        return appContext.getSharedPreferences(
                SplashScreenActivity.class.getSimpleName(),
                Context.MODE_PRIVATE);
    }

    private void saveVersion(Context context) {
        final SharedPreferences prefs = getPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        // apply writes to disk in the background, and the new value is visible in memory at once.
        editor.putInt("appVersion", currentVersion);
        editor.apply();
    }
}
