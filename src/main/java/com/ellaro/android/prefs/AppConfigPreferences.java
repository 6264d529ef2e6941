/*
 * Keeps the app config version, an API endpoint and an APK version number in the private
 * SharedPreferences file "prefconfigVersion". String getters default to an empty string, and each
 * setter writes one key with apply().
 */
package com.ellaro.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AppConfigPreferences {

    String prefName = "prefconfigVersion";
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public AppConfigPreferences(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getAppConfigVersion() {
        return preferences.getString("appconfigversion", "");
    }

    public void setAppConfigVersion(String appConfigVersion) {
        editor = preferences.edit();
        editor.putString("appconfigversion", appConfigVersion);
        editor.apply();
    }

    public String getApiEndpoint() {
        return preferences.getString("apiendpoint", "");
    }

    public void setApiEndpoint(String apiEndpoint) {
        editor = preferences.edit();
        editor.putString("apiendpoint", apiEndpoint);
        editor.apply();
    }

    public int getApkVersion() {
        // Returns 0 when no APK version has been saved, so a caller cannot tell an unsaved value
        // from a stored 0.
        return preferences.getInt("apk_version", 0);
    }

    public void setApkVersion(int apkVersion) {
        editor = preferences.edit();
        editor.putInt("apk_version", apkVersion);
        editor.apply();
    }

}
