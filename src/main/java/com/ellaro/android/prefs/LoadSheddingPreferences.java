/*
 * Keeps load shedding settings (the group, time format, notification choice and last update time)
 * in the private file "loadsheddingpref", and the page position in a second file,
 * "loadsheddingindex". The main file is opened once in the constructor; the page position file is
 * looked up on each call through the stored context. All writes use apply().
 */
package com.ellaro.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class LoadSheddingPreferences {

    String prefName = "loadsheddingpref";
    String indexPrefName = "loadsheddingindex";
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;


    public LoadSheddingPreferences(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getGroup() {
        return preferences.getString("group", "");
    }

    public String getTimeFormat() {
        return preferences.getString("timeformat", "");
    }

    public Long getLastUpdate() {
        // Reads 0 when no update was saved; the primitive result is boxed into Long.
        return preferences.getLong("lastupdate", 0L);
    }

    public String getNotification() {
        return preferences.getString("notification", "");
    }

    public void setGroup(String group) {
        editor = preferences.edit();
        editor.putString("group", group);
        editor.apply();
    }

    public void setTimeFormat(String timeformat) {
        editor = preferences.edit();
        editor.putString("timeformat", timeformat);
        editor.apply();
    }

    public void setLastUpdate(Long lastUpdate) {
        editor = preferences.edit();
        // Unboxes lastUpdate, so passing null throws NullPointerException.
        editor.putLong("lastupdate", lastUpdate);
        editor.apply();
    }

    public void setNotification(String notification) {
        editor = preferences.edit();
        editor.putString("notification", notification);
        editor.apply();
    }

    public String getPagePosition() {
        // This local variable shadows the field, so the read goes to the index file and not the
        // main one.
        SharedPreferences preferences = context.getSharedPreferences(indexPrefName, Context.MODE_PRIVATE);

        return preferences.getString("pageposition", "");
    }

    public void setPagePosition(String pageposition) {
        editor = context.getSharedPreferences(indexPrefName, Context.MODE_PRIVATE).edit();
        editor.putString("pageposition", pageposition);
        editor.apply();
    }

}
