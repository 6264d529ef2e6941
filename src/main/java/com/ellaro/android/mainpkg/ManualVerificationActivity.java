/*
 * Shows the manual device verification screen and starts a delayed check. onCreate marks
 * registration step 4 and loads the phone number, registration id and recovery code once from
 * stored preferences. It then posts pendingTask to run after three seconds on the activity's
 * handler, which onDestroy must cancel before setting destroyed. Resume and pause record
 * foreground state and this activity in MyApplication's static fields, and pause writes step 4
 * again. showInvalidDeviceDialog offers cancel and retry, each handled by a listener given this
 * activity.
 */
package com.ellaro.android.mainpkg;

import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.prefs.SecondaryValidationPreferences;
import com.ellaro.android.prefs.ValidationCountPreferences;
import com.ellaro.android.view.FontApplier;

/**
 * Activity that manages manual verification of the device.
 */

public class ManualVerificationActivity extends AppCompatActivity {

    View.OnClickListener clickListener = new ManualWifiListener(this);
    TextView verificationText, bottomText;
    /**
     * verificationStore and sessionStore are separate RegistrationPreferences over the application
     * context: the first reads and writes the registration step, the second supplies the
     * registration id.
     */
    RegistrationPreferences verificationStore;
    /**
     * Holds the step stored before this screen opened, because onCreate reads it before
     * overwriting the step with 4.
     */
    int verificationState;
    FontApplier fontApplier;
    ValidationCountPreferences validationCounts;
    SecondaryValidationPreferences recoveryCodeStore;
    RegistrationPreferences sessionStore;
    RegDatabase accountPrefs;
    String recoveryCode, phoneNumber, registrationId;
    CoordinatorLayout coordinatorLayout;
    /**
     * Created with no arguments while the activity is built on the main thread, so it binds to
     * that thread's looper and pendingTask runs there.
     */
    Handler handler = new Handler();
    /** Set by onDestroy; a check that finishes after it leaves the screen alone. */
    boolean destroyed;

    /**
     * A single instance is kept so that onDestroy's removeCallbacks names the same object that was
     * posted.
     */
    Runnable pendingTask = new ManualVerifyRunnable(this);

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;


    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;

        // Writing step 4 on every pause keeps the stored step on this screen whenever the app
        // leaves it.
        verificationStore.setRegStep(4);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manual_verification);
        MyApplication.currentActivity = this;
        verificationStore = new RegistrationPreferences((getApplicationContext()));
        verificationState = verificationStore.getRegStep();
        fontApplier = new FontApplier();
        verificationText = (TextView) findViewById(R.id.lblverification);
        bottomText = (TextView) findViewById(R.id.lblbottom);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordiator_layout_in_main);
        //apply fonts
        fontApplier.applyFont(getApplicationContext(), verificationText, "light");
        fontApplier.applyFont(getApplicationContext(), bottomText, "light");

        MyApplication.appContext = this;
        verificationStore.setRegStep(4);

        validationCounts = new ValidationCountPreferences(getApplicationContext());
        recoveryCodeStore = new SecondaryValidationPreferences(getApplicationContext());
        sessionStore = new RegistrationPreferences(getApplicationContext());
        accountPrefs = new RegDatabase(getApplicationContext());
        // These values are read once; later changes to the stores are not seen by this activity.
        phoneNumber = accountPrefs.getPhNumber();
        registrationId = sessionStore.getRegistrationId();
        recoveryCode = recoveryCodeStore.getRecoveryCode();

        System.out.println("Check this regID " + registrationId);

        // Posts pendingTask once with a 3000 ms delay. onDestroy removes it if it has not run yet.
        handler.postDelayed(pendingTask, 3000);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A check still pending must not run on the closed screen, nor a running check's result.
        handler.removeCallbacks(pendingTask);
        destroyed = true;
    }

    public void showInvalidDeviceDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(ManualVerificationActivity.this, R.style.MyAlertDialogStyle);
        // Either button closes the dialog and hands control to a listener built with this
        // activity.
        builder.setTitle("Invalid Device!")
                .setMessage("Your device can not be verified at this time." +
                        " Please try again later.")

                .setNegativeButton("CANCEL", new ManualDialogCancelListener(this))
                .setPositiveButton("OK", new ManualRetryListener(this))
                .show();


    }


}
