/*
 * Stores a banner JSON string and its version in the private SharedPreferences file "adsResponse".
 * Getters return an empty string when a key was never written; setters use apply(), which updates
 * the in-memory values at once and writes to disk in the background.
 */
package com.ellaro.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class AdsPreferences {

    String prefName = "adsResponse";
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public AdsPreferences(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getBannerJson() {
        return preferences.getString("banner_json", "");
    }

    public void setBannerJson(String bannerJson) {
        editor = preferences.edit();
        editor.putString("banner_json", bannerJson);
        editor.apply();
    }

    public String getBannerVersion() {
        return preferences.getString("bannerVersion", "");
    }

    public void setBannerVersion(String bannerVersion) {
        editor = preferences.edit();
        editor.putString("bannerVersion", bannerVersion);
        editor.apply();
    }

}
