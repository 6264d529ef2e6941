/*
 * Registers the device with Google Cloud Messaging on a background thread, reports the device's
 * details and stores the returned registration id. doInBackground runs registerDevice, which calls
 * gcm.register with the project number read in the constructor, starts a second registration task
 * with the collected screen, build and id values, and saves the id in MyApplication and the
 * registration preferences. onPostExecute then runs onRegistered on the main thread, which for the
 * "updatesim" action also records the SIM serial.
 */
package com.ellaro.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.prefs.RegistrationPreferences;

import java.io.IOException;
import java.util.UUID;

public class DeviceRegistrationTask extends AsyncTask<Void,Void,String> {
    Activity activity;
    GoogleCloudMessaging gcm;
    String registrationId,projectNumber;
    TelephonyManager telephony;
    String uuidValue,deviceUuid,sdkVersion,osRelease,deviceModel,screenWidth,screenHeight,regId,
            screenDensity,action;
    RegistrationPreferences settings;

    @Override
    protected String doInBackground(Void... params) {
        return registerDevice(params);
    }

    @Override
    protected void onPostExecute(String msg) {
        onRegistered(msg);
    }

    /**
     * The regId argument is kept in registrationId, but registerDevice replaces it with the id
     * from gcm.register before any use; a null gcm is created there as well.
     */
    public DeviceRegistrationTask(Activity context,String action,String regId,GoogleCloudMessaging gcm){
        this.action = action;
        this.activity = context;
        this.settings = new RegistrationPreferences(activity);
        this.gcm = gcm;
        this.registrationId = regId;
        projectNumber = activity.getResources().getString(R.string.projectnumberGCM);
    }

    protected String registerDevice(Void... params){
        String msg = "";
        try {
            if (gcm == null) {
                gcm = GoogleCloudMessaging.getInstance(activity);
            }
            // Blocks until the service answers and throws IOException on failure; the catch then
            // skips every later step, so nothing is reported or saved and msg starts with "Error
            // :".
            registrationId = gcm.register(projectNumber);
            msg = "Device registered, registration ID=" + registrationId;
            sendDeviceInfo(registrationId);
            System.out.println("Check registration id>> "+registrationId);
            MyApplication.setRegistrationId(registrationId);
            saveRegistrationId(registrationId);
            // Runs on the background thread before onPostExecute, so for the "updatesim" action
            // the setRegStep(0) in onRegistered is the value that remains.
            settings.setRegStep(-1);
        } catch (IOException ex) {
            msg = "Error :" + ex.getMessage();
        }
        return msg;
    }

    protected void onRegistered(String msg){
        // Runs whether or not registration succeeded, since msg is not checked; the SIM serial is
        // stored, the step goes back to 0 and the record is marked unverified.
        if(action.equalsIgnoreCase("updatesim")) {
            RegDatabase db = new RegDatabase(activity);
            String simSerial = getSimSerial();
            db.setSerialSim(simSerial);
            settings.setRegStep(0);
            db.setVerified("false");
        }
    }

    public void saveRegistrationId(String regId) {
        SharedPreferences regPref = settings.getSplashPreferences();
        int appVersion = settings.getAppVersionCode();
        settings.saveRegistration(regPref,regId,appVersion);
    }

    private String getSimSerial() {
        String simSerial = "na";
        TelephonyManager telephonyManager;
        try {

            telephonyManager = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);
            simSerial = telephonyManager.getSimSerialNumber();
            Log.v("Device mobile numbers", simSerial);
        } catch (Exception ex) {
            ex.printStackTrace();
            simSerial = "na";
        }
        return simSerial;
    }

    public String getScreenWidth(){
        return String.valueOf(activity.getResources().getDisplayMetrics().widthPixels);
    }

    public String getScreenHeight(){
        return String.valueOf(activity.getResources().getDisplayMetrics().heightPixels);
    }

    public String getSdkVersion(){
        return String.valueOf(Build.VERSION.SDK_INT);
    }

    public String getOsRelease(){
        return Build.VERSION.RELEASE;
    }

    public String getDeviceModel(){
        return Build.MODEL;
    }

    private void sendDeviceInfo(final String regId) {
        deviceUuid = getDeviceUuid();
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        deviceModel = getDeviceModel();
        sdkVersion = getSdkVersion();
        osRelease = getOsRelease();
        this.regId = regId;
        screenDensity = MyApplication.getDensityBucket();
        // Reports the collected values through a separate task of the same simple name in the
        // registration package; it is started from the background thread and its result is not
        // awaited.
        com.ellaro.android.registration.DeviceRegistrationTask task = new com.ellaro.android.registration.DeviceRegistrationTask(activity,deviceUuid,screenWidth,screenHeight,
                deviceModel,osRelease,sdkVersion,this.regId,screenDensity);
        task.execute();
    }

    // Builds a device id from the device id, the SIM serial and the Android ID
    public String getDeviceUuid(){
        telephony = (TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE);

        final String tmDevice, tmSerial, androidId;
        // Concatenating with "" turns a null from any of the three lookups into the text "null",
        // so the hash codes below are always computed.
        tmDevice = "" + telephony.getDeviceId();
        tmSerial = "" + telephony.getSimSerialNumber();
        androidId = "" + android.provider.Settings.Secure.getString(activity.getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID);

        // The Android ID's hash forms the high 64 bits; the device id's hash shifted left by 32,
        // OR-ed with the serial's hash, forms the low 64 bits, so the same three inputs always
        // give the same UUID string.
        UUID deviceUuid = new UUID(androidId.hashCode(), ((long)tmDevice.hashCode() << 32) | tmSerial.hashCode());
        uuidValue = deviceUuid.toString();
        return uuidValue;
    }
}
