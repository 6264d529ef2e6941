/*
 * Manages registration state across several private SharedPreferences files, each chosen by name
 * on every call. A process file holds the registration step and prefix, a language file the chosen
 * language index, and a backup file an activation code and restore token. A config file holds two
 * list strings that default to "[]", and a file named after SplashScreenActivity holds the
 * registration id. The id is tied to the app version code it was saved with, so getRegistrationId
 * reports no id once that code changes. Every write goes through apply(), and only the context is
 * kept as state.
 */
package com.ellaro.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.ellaro.SplashScreenActivity;

public class RegistrationPreferences {
    /**
     * These file and key names are what saved values are found by on the device; renaming one
     * makes values already saved unreachable.
     */
    String processPrefName = "registrationprocess";
    String registrationIdKey = "registration_id";
    String appVersionKey = "appVersion";
    String languagePrefName = "languagesetting";
    String indexKey = "index";
    String startTimeKey = "registrationstarttime";
    String backupPrefName = "previousbackupfound";
    String sharedPrefName = "shareprefrenceconf";

    Context context;

    public RegistrationPreferences(Context context) {
        this.context = context;
    }

    public void setRegStep(int regStep) {
        SharedPreferences preferences = context.getSharedPreferences(processPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt("regstep", regStep);
        editor.apply();
    }

    public int getRegStep() {
        SharedPreferences preferences = context.getSharedPreferences(processPrefName, Context.MODE_PRIVATE);
        // Returns -1 when no step has been saved.
        return preferences.getInt("regstep", -1);
    }

    // A stored id is only valid for the app version it was saved with
    public String getRegistrationId() {
        SharedPreferences preferences = getSplashPreferences();


        String registrationId = preferences.getString(registrationIdKey, "");
        if (registrationId.isEmpty()) {
            registrationId = "";
        } else {

            // Integer.MIN_VALUE as the default means an id saved without a version never matches a
            // real version code.
            int registeredVersion = preferences.getInt(appVersionKey,
                    Integer.MIN_VALUE);
            int currentVersion = getAppVersionCode();
            // Example: an id saved with version 7 reads as empty once the installed version code
            // is 8.
            if (registeredVersion != currentVersion) {
                registrationId = "";
            }
        }
        return registrationId;
    }

    public int getAppVersionCode() {
        int versionCode;
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(
                    context.getPackageName(),
                    0);
            versionCode = packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException ex) {
            // The checked NameNotFoundException is rethrown unchecked, so callers of this method
            // and of getRegistrationId see a RuntimeException.
            throw new RuntimeException("Could not get package name: " + ex);
        }
        return versionCode;
    }

    public SharedPreferences getSplashPreferences() {
        // The file name is the activity's simple class name, so renaming that class points this at
        // a new, empty file.
        return context.getSharedPreferences(
                SplashScreenActivity.class.getSimpleName(), Context.MODE_PRIVATE);
    }

    /**
     * The caller supplies the file; getRegistrationId only finds the id when it is given
     * getSplashPreferences() and appVersion matches getAppVersionCode().
     */
    public void saveRegistration(SharedPreferences preferences,
                                 String registrationId,
                                 int appVersion) {
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString(registrationIdKey, registrationId);
        editor.putInt(appVersionKey, appVersion);
        editor.apply();
    }

    public void setLanguageIndex(int index) {
        SharedPreferences preferences = context.getSharedPreferences(languagePrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putInt(indexKey, index);
        editor.apply();
    }

    public int getLanguageIndex() {
        SharedPreferences preferences = context.getSharedPreferences(languagePrefName, Context.MODE_PRIVATE);
        // Returns -1 when no index was saved.
        return preferences.getInt(indexKey, -1);
    }

    public String getPrefix() {
        SharedPreferences preferences = context.getSharedPreferences(processPrefName, Context.MODE_PRIVATE);
        return preferences.getString("prefix", "");
    }

    public void setPrefix(String prefix) {
        SharedPreferences preferences = context.getSharedPreferences(processPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("prefix", prefix);
        editor.apply();
    }


    public void setActivationCode(String activationCode) {
        SharedPreferences preferences = context.getSharedPreferences(backupPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("activiationcode", activationCode);
        editor.apply();
    }

    public void setRestoreToken(String restoreToken) {
        SharedPreferences preferences = context.getSharedPreferences(backupPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("restoretoken", restoreToken);
        editor.apply();
    }

    public String getTypeKey() {
        SharedPreferences preferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        // Defaults to "[]" rather than an empty string, so an unset value still reads as an empty
        // list string.
        return preferences.getString("typeKey", "[]");
    }

    public String getTypeCode() {
        SharedPreferences preferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        return preferences.getString("typeCode", "[]");
    }

    public void setTypeKey(String typeKey) {
        SharedPreferences preferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("typeKey", typeKey);
        editor.apply();
    }

    public void setTypeCode(String typeCode) {
        SharedPreferences preferences = context.getSharedPreferences(sharedPrefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("typeCode", typeCode);
        editor.apply();
    }


}
