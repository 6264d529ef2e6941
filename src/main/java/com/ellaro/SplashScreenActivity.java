/*
 * Launcher screen that shows the app version, records launch extras and screen density in
 * MyApplication, and decides whether the device needs registering. When Google Play services is
 * available it reads the stored registration id. An empty id schedules a "newreg" permission
 * request, a stored id whose SIM serial no longer matches the saved one schedules "updatesim", and
 * otherwise SplashRouter takes over. PermissionResultCallback and SettingsClickListener read and
 * change splashDelayMs, retryCount and pendingAction on this activity directly.
 */
package com.ellaro;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.feed.NewsDetails;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.splash.SplashRouter;
import com.ellaro.android.notify.ConnectionErrorPopup;
import com.ellaro.android.notify.LoadingDialog;
import com.ellaro.android.view.FontApplier;

import java.util.List;

import lib.runtime.permission.base.PermissionActivity;

public class SplashScreenActivity extends PermissionActivity {
    TextView appNameText;
    TextView versionText;
    GoogleCloudMessaging gcm;
    Context context;
    String registrationId;
    RegistrationPreferences dataStore;
    FontApplier fontManager;
    CoordinatorLayout coordinatorLayout;
    /**
     * Set to "newreg" or "updatesim" before scheduleAction, so SettingsClickListener can request
     * the same action again later.
     */
    String pendingAction;
    /**
     * 3000 ms before the first permission request; PermissionRequestRunnable drops it to 0 once it
     * runs.
     */
    int splashDelayMs = 3000;
    View.OnClickListener retryListener;
    /**
     * Counts clicks on the retry Snackbar button: 0 means ask again, and 1 or more opens system
     * settings.
     */
    int retryCount = 0;

    /**
     * Filled by SplashScreenActivity$$ViewBinder during ButterKnife.bind and used as the Snackbar
     * parent.
     */
    @Bind(R.id.layout) RelativeLayout layout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);
        // Must follow setContentView, because binding looks the layout view up in the inflated
        // content.
        ButterKnife.bind(this);
        versionText = (TextView) findViewById(R.id.versiontxt);
        appNameText = (TextView) findViewById(R.id.appnametxt);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordiator_layout_in_main);

        fontManager = new FontApplier();
        fontManager.applyFont(getApplicationContext(), appNameText, "medium");
        retryListener = new SettingsClickListener(this);
        try {
            PackageInfo info = getApplicationContext().getPackageManager().getPackageInfo(getApplicationContext().getPackageName(), 0);
            String versionName = info.versionName;
            // For example, versionName 2.4 shows as "v2.4".
            versionText.setText("v" + versionName);
            fontManager.applyFont(getApplicationContext(), versionText, "light");
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        dataStore = new RegistrationPreferences(getApplicationContext());
        context = getApplicationContext();
        // Launch extras, when present, fill launchCode and groupResponse.
        if (getIntent().getExtras() != null) {
            // Bundle.getString returns null for an absent key, so a missing extra sets that field
            // to null.
            MyApplication.setLaunchCode(getIntent().getExtras().getString("loadsheddingresponse"));
            MyApplication.setGroupResponse(getIntent().getExtras().getString("grptemp"));
            Bundle bundle = getIntent().getExtras();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                assert value != null;
                Log.d("Splashscreen", String.format("%s %s (%s)", key,
                        value.toString(), value.getClass().getName()));
            }
        }
        MyApplication.setSplashFinished(false);
        // AlertRunnable later builds its dialogs on this activity through appContext.
        MyApplication.appContext = this;
        ConfigLoader configLoader = new ConfigLoader();
        // execute() starts the loader, and onCreate carries on without waiting for it.
        configLoader.execute();
        /* Determining the device density */
        switch (this.getResources().getDisplayMetrics().densityDpi) {
            case DisplayMetrics.DENSITY_LOW:
                MyApplication.setDensityBucket("mdpi");
                break;
            case DisplayMetrics.DENSITY_MEDIUM:
                MyApplication.setDensityBucket("mdpi");
                break;
            case DisplayMetrics.DENSITY_HIGH:
                MyApplication.setDensityBucket("hdpi");
                break;
            case DisplayMetrics.DENSITY_XHIGH:
                MyApplication.setDensityBucket("xhdpi");
                break;
            case DisplayMetrics.DENSITY_XXXHIGH:
                MyApplication.setDensityBucket("xxhdpi");
                break;
            case DisplayMetrics.DENSITY_XXHIGH:
                MyApplication.setDensityBucket("xxhdpi");
                break;
        }
        RegDatabase regDatabase = RegDatabase.getInstance(getApplicationContext());
        List<NewsDetails> regEntries = regDatabase.getAllRegs();

        for (NewsDetails reg: regEntries) {
            String log = "phone: " + reg.getPhoneNumber();
            String log1 = "apicode: " + reg.getApiCode();
            String log2 = "token: " + reg.getToken();
            String log3 = "smscode:" + reg.getSmsCode();
            String log4 = "verified: " + reg.getVerified();
            String log5 = "username: " + reg.getUsername();
            String log6 = "pic: " + reg.getUserPic();

        }
        // Without Play services nothing below runs: isGooglePlayAvailable has already shown its
        // error dialog or finished the activity.
        if (isGooglePlayAvailable()) {
            gcm = GoogleCloudMessaging.getInstance(this);
            registrationId = dataStore.getRegistrationId();
            MyApplication.setRegistrationId(registrationId);

            if (registrationId != null && !registrationId.equalsIgnoreCase("")) {
                // Example: with a saved serial "A1" and a current "B2", the values differ and the
                // saved one is non-empty, so with internet "updatesim" is scheduled. A saved ""
                // always routes onward. A current "na" (no permission) against a saved "A1" counts
                // as a mismatch.
                if (!getSimSerial().equalsIgnoreCase(getStoredSerial()) && !getStoredSerial().equalsIgnoreCase("")) {
                    new LoadingDialog(getApplicationContext(), "Unregistered sim detected please register your new sim or make your registered sim as Primary sim.");
                    InternetChecker checker = new InternetChecker(getApplicationContext());
                    if (checker.isInternetAvailable()) {
                        pendingAction = "updatesim";
                        scheduleAction(pendingAction);
                    } else {
                        showNoInternetMessage();
                    }
                } else {
                    new SplashRouter(this).route();
                }
            }
            assert registrationId != null;
            // A non-empty id fails this test, so each launch takes at most one of the two
            // registration branches.
            if (registrationId.isEmpty()) {
                InternetChecker checker = new InternetChecker(getApplicationContext());
                if (checker.isInternetAvailable()) {
                    pendingAction = "newreg";
                    scheduleAction(pendingAction);
                } else {
                    showNoInternetMessage();
                }
            }
        } else {
            Log.i("Splashscreen", "No valid Google Play Services APK found.");
        }
        MyApplication.trackScreen(this,"SplashScreenActivity");
    }

    void scheduleAction(String action) {
        // new Handler() binds to the calling thread's looper, the main thread for onCreate and
        // click handlers; the first call waits 3000 ms and later ones 0.
        new Handler().postDelayed(new PermissionRequestRunnable(this, action), splashDelayMs);
    }

    private boolean isGooglePlayAvailable() {
        boolean available;
        int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
        if (resultCode == ConnectionResult.SUCCESS) {
            available = true;
        } else {
            if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
                // 9000 is the request code passed with the error dialog; unrecoverable results
                // finish the activity instead. Both non-success paths return false.
                GooglePlayServicesUtil.getErrorDialog(resultCode, this, 9000).show();
            } else {
                finish();
            }
            available = false;
        }
        return available;
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
        // Called only for its side effects: on each resume, missing Play services shows its dialog
        // again or finishes the activity.
        isGooglePlayAvailable();
        MyApplication.appContext = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.markBackground();
        // Stores this activity on pause as well as on resume, so appContext still points here
        // while the app is in the background.
        MyApplication.appContext = this;
    }

    public String getSimSerial() {
        TelephonyManager tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // A null serial becomes "na", so the comparison in onCreate never receives null. So does an
        // unreadable one: without the phone-state permission the read throws SecurityException.
        try {
            if (tMgr.getSimSerialNumber() == null) {
                return "na";
            }
            return tMgr.getSimSerialNumber();
        } catch (SecurityException e) {
            return "na";
        }
    }

    public String getStoredSerial() {
        // Opens its own RegDatabase rather than the getInstance one used in onCreate; onCreate
        // treats an empty result as no saved serial.
        RegDatabase regDatabase = new RegDatabase(getApplicationContext());
        System.out.println("getserialfrmDB " + regDatabase.getSerialSim());
        return regDatabase.getSerialSim();
    }

    public void showNoInternetMessage() {
        // Shows the no-connection message in coordinatorLayout when a registration action is
        // needed but InternetChecker reports no connection.
        new ConnectionErrorPopup(getApplicationContext(), coordinatorLayout).showNoInternetMessage();
    }
}
