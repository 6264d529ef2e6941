/*
 * Keeps a secondary validation count and a recovery code in the private SharedPreferences file
 * "validornotsec", separate from the file that ValidationCountPreferences uses. The count defaults
 * to 0 and the code to an empty string, and both setters write through apply().
 */
package com.ellaro.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SecondaryValidationPreferences {

    String prefName = "validornotsec";
    private static Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    public SecondaryValidationPreferences(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void setValidationCountSec(int verificationCountSec) {
        editor = preferences.edit();
        editor.putInt("validornotcountsec", verificationCountSec);
        editor.apply();
    }

    public int getValidationCountSec() {
        return preferences.getInt("validornotcountsec", 0);
    }

    public void setRecoveryCode(String recoveryCode) {
        editor = preferences.edit();
        editor.putString("recoverycode", recoveryCode);
        editor.apply();
    }

    public String getRecoveryCode() {
        return preferences.getString("recoverycode", "");
    }

}
