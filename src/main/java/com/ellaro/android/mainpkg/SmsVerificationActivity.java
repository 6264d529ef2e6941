/*
 * Screen where the user receives and submits the SMS verification code. onCreate records the
 * previous registration step, sets the step to 1, binds the views into static fields and reads its
 * intent. A phone_number extra starts verification from the intent values, and a broadcast extra
 * starts it from stored values. The verify button saves the typed code and restarts verification
 * from stored values through startVerification. Each attempt checks connectivity and then either
 * runs a VerificationTask or shows a no-internet message.
 */
package com.ellaro.android.mainpkg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;

import carbon.widget.Button;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.registration.VerificationTask;
import com.ellaro.android.notify.ConnectionErrorPopup;
import com.ellaro.android.view.FontApplier;

import java.util.UUID;

public class SmsVerificationActivity extends AppCompatActivity {
    Intent intent;
    /**
     * These views are static, so InvalidCodeOkListener and VerifyButtonListener reach codeInput
     * through the class; each onCreate rebinds all four to the newest instance's views.
     */
    public static TextView phoneNumberLabel;
    public static TextView titleText;
    public static TextView waitingLabel;
    public static EditText codeInput;
    Button submitButton;
    /**
     * Request values for the next VerificationTask; prepareVerification fills them from either the
     * intent or stored data.
     */
    String phoneNumber;
    String deviceId;
    String serialSim;
    String prefix;
    String regId;
    FontApplier fontApplier;

    /**
     * Set in onCreate to the most recently created instance and returned by getInstance; no code
     * in this class clears it.
     */
    static SmsVerificationActivity instance;
    TelephonyManager telephonyManager;
    RegistrationPreferences appState;
    CoordinatorLayout coordinatorLayout;
    private Handler handler = new Handler();
    /**
     * Registration step as it was before onCreate overwrote it with 1.
     */
    int storedState;

    // Lets the verify button listener run the private verification step.
    static void startVerification(SmsVerificationActivity activity, String pressed) {
        activity.prepareVerification(pressed);
    }

    public static SmsVerificationActivity getInstance() {
        return instance;
    }

    @Override
    protected void onResume() {

        super.onResume();
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
        RegDatabase dB = new RegDatabase(this.getApplicationContext());
        // The field shows whatever code is stored, such as one VerifyButtonListener saved, and is
        // blank after RegistrationOkListener cleared it.
        SmsVerificationActivity.codeInput.setText(dB.getSmsCode());
        // An empty stored number falls back to the number taken from the intent; either way a plus
        // sign is prefixed, so a stored 123 shows as +123.
        if (dB.getPhNumber().equalsIgnoreCase(""))
            SmsVerificationActivity.phoneNumberLabel.setText("+" + phoneNumber);
        else
            SmsVerificationActivity.phoneNumberLabel.setText("+" + dB.getPhNumber());
    }

    @Override
    protected void onPause() {

        super.onPause();
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
        // The resend timer is a static field of VerificationTask and is cancelled only when set.
        if(VerificationTask.resendTimer!= null) {
            VerificationTask.resendTimer.cancel();
        }
        // Step 1 is written again on pause, as in onCreate and onBackPressed.
        appState.setRegStep(1);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsverification);

        appState = new RegistrationPreferences(getApplicationContext());
        // Read before the overwrite below, so the earlier step is kept.
        storedState = appState.getRegStep();
        appState.setRegStep(1);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordiator_layout_in_main);
        MyApplication.appContext = this;
        instance = this;
        fontApplier = new FontApplier();
        phoneNumberLabel = (TextView) findViewById(R.id.lbl_phone_number);
        titleText = (TextView) findViewById(R.id.titletxt);
        waitingLabel = (TextView) findViewById(R.id.lbl_waiting);
        codeInput = (EditText) findViewById(R.id.edt_code);
        submitButton = (Button) findViewById(R.id.btn_reg_ok);

        //set font styles
        fontApplier.applyFont(getApplicationContext(), titleText, "light");
        fontApplier.applyFont(getApplicationContext(), phoneNumberLabel, "light");
        fontApplier.applyFont(getApplicationContext(), waitingLabel, "light");
        fontApplier.applyFont(getApplicationContext(), codeInput, "light");

        // The intent is kept in a field because prepareVerification reads its extras later.
        intent = getIntent();
        handleIntent();
    }

    private void handleIntent() {
        // With no extras, or with neither key, no verification starts until the button is pressed.
        if (intent.getExtras()!=null) {
            // phone_number is checked first, so an intent carrying both keys uses the intent
            // values.
            if (intent.getExtras().containsKey("phone_number")) {
                prepareVerification("");
            } else if (intent.getExtras().containsKey("broadcast")) {
                prepareVerification("buttonpressed");
            }
        }

        // The listener is attached on every path, including when no verification was started.
        submitButton.setOnClickListener(new VerifyButtonListener(this));
    }

    private void prepareVerification(String pressed) {
        // A case-insensitive match on "buttonpressed" reads stored data; any other text reads the
        // intent extras.
        if (pressed.equalsIgnoreCase("buttonpressed")) {
            // values come from the stored registration data
            RegDatabase dB = new RegDatabase(this.getApplicationContext());
            phoneNumber = dB.getPhNumber();
            // The device id is recomputed from the telephony and Android identifiers rather than
            // taken from the intent.
            deviceId = getDeviceUuid();
            serialSim = dB.getSerialSim();
            prefix = appState.getPrefix();
            phoneNumberLabel.setText("+" + phoneNumber);
            regId = appState.getRegistrationId();
            // The stored-data path passes the action "codebtn" to VerificationTask, unlike the
            // intent path below.
            sendVerification("codebtn");
        } else {
            // values come from the starting intent
            phoneNumber = intent.getExtras().getString("phone_number");
            deviceId = intent.getExtras().getString("device_id");
            serialSim = intent.getExtras().getString("serialsim");
            prefix = intent.getExtras().getString("prefix");
            phoneNumberLabel.setText("+" + phoneNumber);
            regId = intent.getExtras().getString("regid");

            sendVerification("");
        }
    }

    private void sendVerification(String action) {
        // Connectivity is checked on each attempt; an offline attempt starts no task and leaves
        // the fields as prepared.
        InternetChecker iC = new InternetChecker(this.getApplicationContext());
        boolean isNetworkAvailable = iC.isInternetAvailable();

        if (isNetworkAvailable) {
            VerificationTask vT = new VerificationTask(this, phoneNumber,
                    deviceId, serialSim, prefix, regId, action);
            System.out.println("MCMMCMMCCM  MMM" +serialSim);
            vT.execute();
        } else {
            ConnectionErrorPopup connectionErrorPopup = new ConnectionErrorPopup(this.getApplicationContext(), coordinatorLayout);
            connectionErrorPopup.showNoInternetMessage();
        }
    }

   /**
    * VerifyButtonListener shows this when the code field is empty; both buttons dismiss it, and OK
    * also refocuses the code field.
    */
   final void showInvalidCodeDialog() {
        new AlertDialog.Builder(this, R.style.MyAlertDialogStyle)
                .setTitle("Invalid code!")
                .setMessage("Please enter Valid sms code sent on your device.")
                .setNegativeButton("CANCEL", new InvalidCodeCancelListener(this))
                .setPositiveButton("OK", new InvalidCodeOkListener(this)).show();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Step 1 is stored after the default back handling, which may finish the screen.
        appState.setRegStep(1);
    }

    public String getDeviceUuid() {
        telephonyManager = (TelephonyManager) getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null return into the text "null", so the hashCode calls
        // below never see a null reference.
        tmDevice = "" + telephonyManager.getDeviceId();
        tmSerial = "" + telephonyManager.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(getApplicationContext().getContentResolver(),
                Settings.Secure.ANDROID_ID);
        // The most significant 64 bits come from the Android id hash; the least significant 64
        // bits combine the device id hash shifted into the high 32 bits with the SIM serial hash
        // ORed in.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());
        // The same three identifiers always give the same string, in the hex form produced by
        // UUID.toString.
        return deviceUuid.toString();
    }
}
