/*
 * Stores one notification setting for each of six categories (business, education, entertainment,
 * health, political and sports) as strings in the private SharedPreferences file "notification".
 * Each setter writes a single key with apply(), and each getter returns an empty string when its
 * key is absent. Keys take the form of the category name plus "_notify", and every category has
 * its own pair of methods.
 */
package com.ellaro.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class NotificationPreferences {

    String prefName = "notification";
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public NotificationPreferences(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public void setBusinessNotify(String businessnotify) {
        editor = preferences.edit();
        editor.putString("business_notify", businessnotify);
        editor.apply();
    }

    public String getBusinessNotify() {
        // An unset flag reads as an empty string rather than any yes or no value, so empty stands
        // for never set.
        return preferences.getString("business_notify", "");
    }

    public void setEducationNotify(String educationnotify) {
        editor = preferences.edit();
        editor.putString("education_notify", educationnotify);
        editor.apply();
    }

    public String getEducationNotify() {
        return preferences.getString("education_notify", "");
    }

    public void setEntertainmentNotify(String entertainmentnotify) {
        editor = preferences.edit();
        editor.putString("entertainment_notify", entertainmentnotify);
        editor.apply();
    }

    public String getEntertainmentNotify() {
        return preferences.getString("entertainment_notify", "");
    }

    public void setHealthNotify(String healthnotify) {
        editor = preferences.edit();
        editor.putString("health_notify", healthnotify);
        editor.apply();
    }

    public String getHealthNotify() {
        return preferences.getString("health_notify", "");
    }

    public void setPoliticalNotify(String politicalnotify) {
        editor = preferences.edit();
        editor.putString("political_notify", politicalnotify);
        editor.apply();
    }

    public String getPoliticalNotify() {
        return preferences.getString("political_notify", "");
    }

    public void setSportsNotify(String sportsnotify) {
        editor = preferences.edit();
        editor.putString("sports_notify", sportsnotify);
        editor.apply();
    }

    public String getSportsNotify() {
        return preferences.getString("sports_notify", "");
    }

}
