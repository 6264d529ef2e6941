/*
 * Maps one element of a category's items array to a Section, copying its string attributes and
 * building its FormField args and nested ServiceEntry list. ConfigLoader.saveCodes later reads
 * type and shortcode from the section and from each of its items.
 */
package com.ellaro.android.categories;

import com.ellaro.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A section inside a Category. It holds its own form fields (args) and a list of ServiceEntry entries;
 * each string field is "" when its key is missing.
 */
public class Section {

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
    public String format;
    public String actionType;
    public String notice;
    public String ads;
    public String adType;
    public List<FormField> args;
    public List<ServiceEntry> items;

    public Section(JSONObject sectionJson) {
        branding = sectionJson.optString("branding");
        name = sectionJson.optString("name");
        subname = sectionJson.optString("subname");
        shortcode = sectionJson.optString("shortcode");
        // optString gives "" rather than null for a missing key, so this URL is "" when brandicon
        // is absent.
        String baseBrandIconUrl = sectionJson.optString("brandicon");
        // Same "hdpi" to density bucket substitution as in Category and ServiceEntry.
        if (baseBrandIconUrl != null && MyApplication.getDensityBucket() != null) {
            brandIcon = baseBrandIconUrl.replace("hdpi", MyApplication.getDensityBucket());
        } else {
            brandIcon = baseBrandIconUrl;
        }
        id = sectionJson.optString("id");
        searchText = sectionJson.optString("searchtext");
        keyword = sectionJson.optString("keyword");
        charge = sectionJson.optString("charge");
        buttonText = sectionJson.optString("buttontext");
        url = sectionJson.optString("url");
        urlJ = sectionJson.optString("urlj");
        type = sectionJson.optString("type");
        view = sectionJson.optString("view");
        updateInterval = sectionJson.optString("updateinterval");
        format = sectionJson.optString("format");
        // Category checks the same key in the JSON and drops sections whose value is "1" before
        // this constructor runs.
        actionType = sectionJson.optString("actiontype");
        notice = sectionJson.optString("notice");
        ads = sectionJson.optString("ads");
        adType = sectionJson.optString("adtype");
        // args is created before its try so it is never null; a non-array value or non-object
        // element stops parsing and keeps the fields added so far.
        args = new ArrayList<FormField>();
        try {
            if (!sectionJson.isNull("args")) {
                JSONArray formFieldsJson = sectionJson.getJSONArray("args");
                for (int i = 0; i < formFieldsJson.length(); i++) {
                    args.add(new FormField(formFieldsJson.getJSONObject(i)));
                }
            }
        } catch (Exception je) {
            je.printStackTrace();
        }
        // Items are parsed in their own try, so a bad args array does not keep the services from
        // loading; unlike sections in Category, services with actiontype "1" are kept.
        items = new ArrayList<ServiceEntry>();
        try {

            if (!sectionJson.isNull("items")) {
                JSONArray serviceJsonList = sectionJson.getJSONArray("items");
                for (int i = 0; i < serviceJsonList.length(); i++) {
                    items.add(new ServiceEntry(serviceJsonList.getJSONObject(i)));
                }
            }
        } catch (Exception jex) {
            jex.printStackTrace();
        }
    }
}
