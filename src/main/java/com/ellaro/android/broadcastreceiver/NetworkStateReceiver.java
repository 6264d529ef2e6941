/*
 * Reacts to connectivity changes. When a network reports connected and InternetChecker confirms
 * internet access, it creates a ConfigWriter. If the app is in the foreground, it also restarts
 * the splash or manual verification screen so that screen runs again with connectivity. The
 * current screen is read from MyApplication.appContext, which must be an Activity for the casts to
 * work.
 */
package com.ellaro.android.broadcastreceiver;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.ellaro.MyApplication;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.categories.ConfigWriter;

public class NetworkStateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(final Context context, final Intent intent) {
        Log.d("app", "Network connectivity change");
        if (intent.getExtras() != null) {
            NetworkInfo ni = (NetworkInfo) intent.getExtras().get(ConnectivityManager.EXTRA_NETWORK_INFO);
            if (ni != null && ni.getState() == NetworkInfo.State.CONNECTED) {
                Log.i("app", "Network " + ni.getTypeName() + " connected");

                // A connected network is not enough on its own; the internet check must also pass
                // before any work is done.
                if (new InternetChecker(context).isInternetAvailable()) {
                    new ConfigWriter(context);

                    // Restart the screens that wait for connectivity
                    if (MyApplication.isInForeground()) {
                        // The screen is matched by its simple class name, ignoring case. Calling
                        // finish and then startActivity with the same Intent relaunches it.
                        if (MyApplication.appContext.getClass().getSimpleName().equalsIgnoreCase("SplashScreenActivity")) {
                            ((Activity) MyApplication.appContext).finish();
                            MyApplication.appContext.startActivity(((Activity) MyApplication.appContext).getIntent());
                        }
                        if (MyApplication.appContext.getClass().getSimpleName().equalsIgnoreCase("ManualVerificationActivity")) {
                            ((Activity) MyApplication.appContext).finish();
                            MyApplication.appContext.startActivity(((Activity) MyApplication.appContext).getIntent());
                        }
                    }
                }
            }
        }
        // Loss of connectivity is only logged; nothing else reacts to it here.
        if (intent.getExtras().getBoolean(ConnectivityManager.EXTRA_NO_CONNECTIVITY, Boolean.FALSE)) {
            Log.d("app", "There's no network connectivity");
        }
    }
}
