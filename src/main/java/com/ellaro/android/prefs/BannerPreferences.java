/*
 * Holds banner display settings as strings in the private SharedPreferences file "bannerResponse":
 * the banner URL, whether to show it, and two links. Every getter returns an empty string for a
 * key never set, and every setter writes one key through apply(), so a read straight after a write
 * in the same process sees the new value.
 */
package com.ellaro.android.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class BannerPreferences {

    String prefName = "bannerResponse";
    Context context;
    SharedPreferences preferences;
    SharedPreferences.Editor editor;

    public BannerPreferences(Context context) {
        this.context = context;
        preferences = this.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    public String getBannerUrl() {
        return preferences.getString("bannerurl", "");
    }

    public void setBannerUrl(String bannerUrl) {
        editor = preferences.edit();
        editor.putString("bannerurl", bannerUrl);
        editor.apply();
    }

    public String getBannerShow() {
        // The show flag is stored as text, not a boolean, so callers compare strings; an unset
        // flag reads as empty.
        return preferences.getString("bannerShow", "");
    }

    public void setBannerShow(String bannerShow) {
        editor = preferences.edit();
        editor.putString("bannerShow", bannerShow);
        editor.apply();
    }

    public String getAddLink() {
        return preferences.getString("addlink", "");
    }

    public void setAddLink(String addLink) {
        editor = preferences.edit();
        editor.putString("addlink", addLink);
        editor.apply();
    }

    public String getAppLink() {
        return preferences.getString("applink", "");
    }

    public void setAppLink(String appLink) {
        editor = preferences.edit();
        editor.putString("applink", appLink);
        editor.apply();
    }

}
