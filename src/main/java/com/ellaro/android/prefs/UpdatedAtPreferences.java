/*
 * Stores the current time in milliseconds as a decimal string under "updatedAt", in a file whose
 * name is built from the given option.
 */
package com.ellaro.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class UpdatedAtPreferences {
    Context context;
    String prefName;
    String timestamp;

    public UpdatedAtPreferences(Context context, String option) {
        this.context = context;
        // An option of "news" maps to the file "newspref", so each option keeps its own timestamp.
        prefName = option + "pref";
    }

    public void updateTimestamp() {
        timestamp = Long.toString(System.currentTimeMillis());
        SharedPreferences prefs = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("updatedAt", timestamp);
        editor.apply();
    }

    public String getUpdatedAt() {
        SharedPreferences preferences = context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
        // Returns an empty string until updateTimestamp has run for this option.
        return preferences.getString("updatedAt", "");
    }
}
