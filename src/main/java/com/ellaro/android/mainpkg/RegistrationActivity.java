/*
 * Collects the phone number for registration and picks a default country from the SIM. onCreate
 * resets the registration step to 0 and shows a snackbar when started with an "errorback" extra.
 * It then scans the international dialing code array for the entry matching the SIM's country,
 * storing that entry's name and dial code in MyApplication before the country field shows them.
 * The OK button and the country field hand clicks to listeners given this activity, and
 * showConfirmDialog asks the user to check the number. Two helpers derive a device UUID and read
 * the SIM serial.
 */
package com.ellaro.android.mainpkg;

import android.content.Context;
import android.os.Bundle;
import android.provider.Settings;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import carbon.widget.Button;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.view.FontApplier;

import java.util.ArrayList;
import java.util.UUID;

/**
 * Activity manages registration procedure for user
 */
public class RegistrationActivity extends AppCompatActivity {

    View.OnClickListener clickListener = new WifiSettingsClickListener(this);
    /**
     * Gets each array entry's ISO code, in array order, during onCreate.
     */
    ArrayList<String> countryCodes = new ArrayList<String>();
    String dialCode, phoneNumber, fullNumber;
    Button okButton;
    EditText countryField, phoneField;
    FontApplier fontApplier;
    InternetChecker internetChecker;
    RegistrationPreferences sessionStore;
    CoordinatorLayout coordinatorLayout;

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;



        // Refreshes the field from MyApplication on every resume, picking up any change made since
        // onCreate.
        countryField.setText(MyApplication.getCountryName() + " (" + MyApplication.getDialCode() + ")");

        if (okButton != null) {

            okButton.setEnabled(true);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;


        System.out.println("we are in reg pause");


    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_registration);

        MyApplication.appContext = this;
        internetChecker = new InternetChecker(getApplicationContext());
        sessionStore = new RegistrationPreferences(getApplicationContext());

        //set session reg step to zero to start anew
        sessionStore.getRegStep();


        sessionStore.setRegStep(0);


        if (getIntent().getExtras() != null) {

            if (getIntent().getExtras().containsKey("errorback")) {


                showError(getIntent().getExtras().getString("errorback"));

            }

        }




        fontApplier = new FontApplier();
        countryField = (EditText) findViewById(R.id.spin_country);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordiator_layout_in_main);
        fontApplier.applyFont(getApplicationContext(), countryField, "light");
        // The field is not focusable, so the country cannot be typed; taps go to
        // CountrySelectClickListener.
        countryField.setFocusable(false);
        okButton = (Button) findViewById(R.id.btn_reg_ok);
        phoneField = (EditText) findViewById(R.id.edt_phonenumber);
        fontApplier.applyFont(getApplicationContext(), phoneField, "light");
        TelephonyManager telMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        // The SIM's ISO country code is compared below without regard to letter case.
        String countryid = telMgr.getSimCountryIso();



        String data[] = getApplicationContext().getResources().getStringArray(R.array.internationaldialingcode);

        for (String countryData : data) {

            // The placeholder is set on each pass and replaced once the loop ends.
            countryField.setText("loading...");
            // Each entry splits on '#' into country name, ISO code and dial code at indexes 0, 1
            // and 2. When no entry matches the SIM, MyApplication keeps whatever country it
            // already held; when several match, the last one wins.
            String[] dataElements = countryData.split("#");
            String countryCode = dataElements[1];
            countryCodes.add(countryCode);

            if (countryCode.equalsIgnoreCase(countryid)) {

                MyApplication.setDialCode(dataElements[2]);
                MyApplication.setCountryName(dataElements[0]);


            }

        }


        //show the selected country
        countryField.setText(MyApplication.getCountryName() + " (" + MyApplication.getDialCode() + ")");

        countryField.setOnClickListener(new CountrySelectClickListener(this));


        okButton.setOnClickListener(new RegistrationSubmitListener(this));

    }


    /**
     * The message shows "+", the dial code, a space and the number; YES and CHANGE go to listeners
     * given this activity.
     */
    final void showConfirmDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(RegistrationActivity.this,R.style.MyAlertDialogStyle);
        builder.setTitle("Confirm")
               .setMessage("You entered your number \n+" + dialCode + " " + phoneNumber + "\n \n Is this Correct?")

               .setNegativeButton("CHANGE", new RegistrationCancelListener(this))
               .setPositiveButton("YES", new RegistrationOkListener(this))
               .show();


    }


    public void showError(String messageString) {

        Snackbar.make(getWindow().getDecorView().getRootView(), messageString + " please try again...",

                Snackbar.LENGTH_LONG).show();

    }





    /**
     * Builds a UUID from hash codes: the high 64 bits are the sign-extended hash of the Android
     * id, and the low 64 bits put the device id's hash in the top half and OR in the SIM serial's
     * hash. Each source is prefixed with "" so a null becomes the text "null". The serial hash is
     * sign-extended before the OR, so a negative one sets all 32 upper bits. Equal inputs always
     * give the same UUID.
     */
    final String generateDeviceUuid() {


        TelephonyManager tm = (TelephonyManager) getBaseContext().getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;

        tmDevice = "" + tm.getDeviceId();
        System.out.println("Check device id >> "+tmDevice);

        tmSerial = "" + tm.getSimSerialNumber();

        androidId = "" + Settings.Secure.getString(getContentResolver(),

                Settings.Secure.ANDROID_ID);

        UUID deviceUuid = new UUID(androidId.hashCode(),

                ((long) tmDevice.hashCode() << 32) | tmSerial.hashCode());

        return deviceUuid.toString();


    }

    /**
     * Returns the SIM serial number, or "na" when reading or logging it throws.
     */
    final String readSimSerial() {

        String simSerial = "";
        TelephonyManager tMgr = null;

        try {
            tMgr = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
            simSerial = tMgr.getSimSerialNumber();
            Log.v("Device mobile numbers", simSerial);

        } catch (Exception e) {
            e.printStackTrace();
            simSerial = "na";
        }
        return simSerial;

    }








}
