/*
 * Picks the first screen after the splash from local registration state. route reads the saved
 * registration step, and it branches only when the reg_manager database opens. A verified user
 * whose current SIM serial equals the stored one goes through showAfterDelay, which hands off to
 * SplashDelayTask and then SplashNavigator. An unverified user is routed by step: steps 0 to 4 map
 * to registration screens, and any other step goes to RegistrationActivity. Each of these step
 * branches starts the next activity and finishes the splash one, and the delay tasks read
 * splashDelay and activity from this object.
 */
package com.ellaro.android.splash;

import android.app.Activity;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.telephony.TelephonyManager;

import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.mainpkg.ManualVerificationActivity;
import com.ellaro.android.mainpkg.PreviousbackupFoundActivity;
import com.ellaro.android.mainpkg.ProfileInfoActivity;
import com.ellaro.android.mainpkg.RegistrationActivity;
import com.ellaro.android.mainpkg.SmsVerificationActivity;
import com.ellaro.android.prefs.RegistrationPreferences;

public class SplashRouter {
    int splashDelay;
    int regStep;
    Activity activity;
    RegistrationPreferences registrationPrefs;

    public SplashRouter(Activity activity){
        this.activity = activity;
        registrationPrefs = new RegistrationPreferences(activity);
    }

    public void route(){
        RegDatabase regDb = new RegDatabase(activity);
        // regStep is read before the database check and kept in the field. A value outside 0 to 4
        // reaches the final else.
        regStep = registrationPrefs.getRegStep();

        System.out.println("Splash screen check  regstep "+regStep);

        if(databaseExists()){

            // This check comes before regStep, so a verified user is never routed by step. If the
            // serials differ, route starts no activity.
            if(regDb.getVerified().equalsIgnoreCase("true")){
                System.out.println("Check varified user or not?");
                // equalsIgnoreCase returns false for a null stored serial, so a verified user with
                // no saved serial stays on the splash.
                if(getSimSerial().equalsIgnoreCase(getSavedSerial())){

                    showAfterDelay(3);
                    System.out.println("User is varified");
                }
            }
            else if (regStep == 2) {
                System.out.println("Splash screen we going to PreviousbackupFoundActivity");
                Intent intent = new Intent(activity, PreviousbackupFoundActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
            else if (regStep == 3){
                System.out.println("Splash screen we going to ProfileInfoActivity");
                Intent intent = new Intent(activity, ProfileInfoActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
            else if( regStep == 1){
                System.out.println("Splash screen we going to SmsVerificationActivity");
                Intent intent = new Intent(activity, SmsVerificationActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
            else if( regStep == 0){
                System.out.println("Splash screen we going to RegistrationActivity");
                System.out.println("Checking GCM ");
                Intent intent = new Intent(activity, RegistrationActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
            else if (regStep == 4){
                Intent intent = new Intent(activity, ManualVerificationActivity.class);
                // CLEAR_TOP reuses an existing ManualVerificationActivity in the back stack
                // instead of adding another copy.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                activity.startActivity(intent);
                activity.finish();
            }
            else{
                Intent intent = new Intent(activity, RegistrationActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        }

    }

    public void showAfterDelay(int delayInSeconds){
        // Converts seconds to milliseconds: showAfterDelay(3) gives 3000, which SplashDelayTask
        // passes to postDelayed.
        splashDelay = delayInSeconds * 1000;
        // Posting through runOnUiThread makes SplashDelayTask create its Handler on the main
        // thread, so the delayed navigation also runs there.
        activity.runOnUiThread(new SplashDelayTask(this));
    }


    /**
     * Returns "na" when the SIM serial is null, or unreadable without the phone-state permission,
     * so a stored "na" matches a device without a readable serial.
     */
    public String getSimSerial(){
        TelephonyManager telephonyManager = (TelephonyManager) activity
                .getSystemService(Activity.TELEPHONY_SERVICE);
        String simSerial="na";
        try {
            if(telephonyManager.getSimSerialNumber()==null){
                simSerial="na";
            }else
            {
                simSerial=telephonyManager.getSimSerialNumber();
            }
        } catch (SecurityException e) {
            simSerial="na";
        }

        return simSerial;
    }

    public String  getSavedSerial()
    {
        RegDatabase regdb=new RegDatabase(activity);
        String dbSerial=regdb.getSerialSim();
        System.out.println("Check serial from db "+dbSerial);
        return dbSerial;

    }



    /**
     * Opens the database read-only only to test that it can be opened, then closes it at once.
     * When openDatabase throws SQLiteException, checkDB stays null and the result is false.
     */
    private boolean databaseExists() {
        SQLiteDatabase checkDB = null;
        try{
            checkDB = SQLiteDatabase.openDatabase(activity.getDatabasePath("reg_manager").toString(),
                    null, SQLiteDatabase.OPEN_READONLY);
            checkDB.close();
        }catch(SQLiteException e){
            //database doesn't exist yet.
        }
        return checkDB != null;
    }
}
