/*
 * Maps one element of a section's items array to a leaf entry with the same string attributes as
 * Section plus brandingAlt, and its own FormField args; it has no nested list.
 */
package com.ellaro.android.categories;

import com.ellaro.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ServiceEntry {

    public String branding;
    public String name;
    public String subname;
    public String shortcode;
    public String brandIcon;
    public String id;
    public String searchText;
    public String keyword;
    public String charge;
    public String type;
    public String buttonText;
    public String view;
    public String url;
    public String urlJ;
    public String updateInterval;
    public String brandingAlt;
    public String format;
    public String actionType;
    public String notice;
    public String ads;
    public String adType;
    public List<FormField> args;

    public ServiceEntry(JSONObject serviceJson) {
        branding = serviceJson.optString("branding");
        name = serviceJson.optString("name");
        subname = serviceJson.optString("subname");
        // shortcode and type are the values saveCodes appends to its two arrays, right after those
        // of the owning section.
        shortcode = serviceJson.optString("shortcode");
        // optString gives "" for a missing brandicon, so brandIcon is then "".
        String baseBrandIconUrl = serviceJson.optString("brandicon");
        // Any "hdpi" in the brand icon URL is replaced by the density bucket when one is set.
        if (baseBrandIconUrl != null && MyApplication.getDensityBucket() != null) {
            brandIcon = baseBrandIconUrl.replace("hdpi", MyApplication.getDensityBucket());
        } else {
            brandIcon = baseBrandIconUrl;
        }
        searchText = serviceJson.optString("searchtext");
        id = serviceJson.optString("id");
        keyword = serviceJson.optString("keyword");
        charge = serviceJson.optString("charge");
        buttonText = serviceJson.optString("buttontext");
        url = serviceJson.optString("url");
        urlJ = serviceJson.optString("urlj");
        type = serviceJson.optString("type");
        view = serviceJson.optString("view");
        updateInterval = serviceJson.optString("updateinterval");
        // Reads the same "branding" key as branding, so the two always hold equal text.
        brandingAlt = serviceJson.optString("branding");
        format = serviceJson.optString("format");
        actionType = serviceJson.optString("actiontype");
        notice = serviceJson.optString("notice");
        ads = serviceJson.optString("ads");
        adType = serviceJson.optString("adtype");
        // args is never null; it stays empty when the key is missing or JSON null, and a bad
        // element stops the loop, keeping the fields added before it.
        args = new ArrayList<FormField>();

        try {
            if (!serviceJson.isNull("args")) {
                JSONArray formFieldsJson = serviceJson.getJSONArray("args");
                for (int i = 0; i < formFieldsJson.length(); i++) {
                    args.add(new FormField(formFieldsJson.getJSONObject(i)));
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
    }
}
