/*
 * Offers to restore an earlier backup using an activation code and a restore token. onCreate sets
 * registration step 2 and takes both values from the launch extras when they carry
 * "activationcode", saving them at once to the private "previousbackupfound" preferences. When
 * there are no extras at all, it reads them back from that file instead. onPause writes step 2 and
 * the two values again, and onResume re-enables both buttons, whose clicks go to listeners given
 * this activity. showMessage shows the no-internet popup over the coordinator layout.
 */
package com.ellaro.android.mainpkg;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.TextView;

import carbon.widget.Button;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.notify.ConnectionErrorPopup;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.view.FontApplier;

/**
 * Activity that offers restoring a previously found backup
 */
public class PreviousbackupFoundActivity extends Activity {

    RegistrationPreferences sessionStore;

    /**
     * Both stay null when the activity is started with extras that lack "activationcode", because
     * neither branch in onCreate then sets them.
     */
    String  activationCode, restoreToken;
    FontApplier fontApplier;
    Button restoreButton, noThanksButton;
    View.OnClickListener clickListener = new PreviousWifiListener(this);
    TextView titleText, subtitleText;
    InternetChecker internetChecker;
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;

        //enable the buttons again
        if (noThanksButton != null) {

            // These null checks guard against onCreate's try block having failed before the
            // buttons were found.
            noThanksButton.setEnabled(true);
        }
        if (restoreButton != null) {

            restoreButton.setEnabled(true);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
        // Pause writes step 2 again, so the stored step stays on this screen while the app is
        // away.
        sessionStore.setRegStep(2);
        //store the activation code and restore token in shared preference just in case
        saveCredentials(activationCode, restoreToken);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_previous__backupfound);

        MyApplication.appContext = this;
        fontApplier = new FontApplier();
        sessionStore = new RegistrationPreferences(getApplicationContext());
        //set reg step to 2

        sessionStore.setRegStep(2);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordiator_layout_in_main);
        // Any exception during setup is printed, and the remaining steps, including the button
        // listeners, are skipped.
        try {
            //button settings
            noThanksButton = (Button) findViewById(R.id.btn_nothanks);
            noThanksButton.setTextColor(getResources().getColor(R.color.dark_gray));

            //text
            titleText = (TextView) findViewById(R.id.titletxt);
            fontApplier.applyFont(getApplicationContext(), titleText, "light");
            subtitleText = (TextView) findViewById(R.id.subtitletxt);
            fontApplier.applyFont(getApplicationContext(), subtitleText, "light");

            restoreButton = (Button) findViewById(R.id.btn_restore);


            if (getIntent().getExtras() != null) {
                if (getIntent().getExtras().containsKey("activationcode")) {
                    activationCode = getIntent().getExtras().getString("activationcode").toString();
                    // The "responsecode" extra is kept as restoreToken.
                    restoreToken = getIntent().getExtras().getString("responsecode").toString();


                    saveCredentials(activationCode, restoreToken);

                }
            } else {

                SharedPreferences pref;
                pref = getApplicationContext().getSharedPreferences("previousbackupfound", 0); // 0 - for private mode
                // These keys match saveCredentials exactly, spelling included; either value is
                // null if nothing was saved.
                activationCode = pref.getString("activiationcode",null);
                restoreToken =  pref.getString("restoretoken",null);



            }
            internetChecker = new InternetChecker(getApplicationContext());

            noThanksButton.setOnClickListener(new PreviousBackupListener(this));
            restoreButton.setOnClickListener(new PreviousRestoreListener(this));






        } catch (Exception e) {

            e.printStackTrace();


        }


    }



    /**
     * Writes both values to the "previousbackupfound" file; apply updates the in-memory
     * preferences at once and writes to disk in the background.
     */
    public void saveCredentials(String activationCode, String restoreToken) {
        SharedPreferences.Editor editor;


        SharedPreferences reg = getApplicationContext().getSharedPreferences("previousbackupfound", 0);
        editor = reg.edit();

        editor.putString("activiationcode", activationCode);
        editor.putString("restoretoken", restoreToken);



        editor.apply();


    }

    public void showMessage() {

        ConnectionErrorPopup popup = new ConnectionErrorPopup(getApplicationContext(), coordinatorLayout);


        popup.showNoInternetMessage();


    }


}
