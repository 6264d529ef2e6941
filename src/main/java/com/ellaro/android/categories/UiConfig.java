/*
 * Copies the five display strings of a category's "ui" object, "" for missing keys; uiJson must
 * not be null, as optString is called on it directly.
 */
package com.ellaro.android.categories;

import org.json.JSONObject;

public class UiConfig {

    public String branding;
    public String brandingTop;
    public String notice;
    public String ad;
    public String view;

    public UiConfig(JSONObject uiJson) {
        branding    = uiJson.optString("branding");
        brandingTop = uiJson.optString("brandingtop");
        notice      = uiJson.optString("notice");
        ad          = uiJson.optString("ad");
        view        = uiJson.optString("view");
    }
}
