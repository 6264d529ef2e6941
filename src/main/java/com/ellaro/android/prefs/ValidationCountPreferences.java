/*
 * Stores a single validation counter as an int in the private SharedPreferences file "validornot",
 * reads it back as 0 when it was never set, and writes it with apply().
 */
package com.ellaro.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class ValidationCountPreferences {

    String prefName = "validornot";
    private static Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public ValidationCountPreferences(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void setValidationCount(int verificationCount) {
        editor = preferences.edit();
        editor.putInt("validornotcount", verificationCount);
        editor.apply();
    }

    public int getValidationCount() {
        // A stored 0 and a missing value read the same.
        return preferences.getInt("validornotcount", 0);
    }

}
