/*
 * Builds one category from its JSON object: name, search text, id and density-adjusted icon URL, a
 * UiConfig from the "ui" object and the category's Section list from "items". ConfigLoader creates
 * one per element of the config's categories array.
 */
package com.ellaro.android.categories;

import com.ellaro.MyApplication;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Category {

    public String name;
    public String icon;
    public String id;
    public String searchText;
    public UiConfig ui;
    public List<Section> items;

    public Category(JSONObject categoryJson) {
        name = categoryJson.optString("name");
        searchText = categoryJson.optString("searchtext");
        String baseIconUrl = categoryJson.optString("icon");
        // Any "hdpi" in the icon URL is replaced by the density bucket when one is set.
        if (baseIconUrl != null && MyApplication.getDensityBucket() != null) {
            icon = baseIconUrl.replace("hdpi", MyApplication.getDensityBucket());
        } else {
            icon = baseIconUrl;
        }
        id = categoryJson.optString("id");

        try {
            JSONObject uiConfigJson = categoryJson.optJSONObject("ui");
            // If "ui" is missing or not an object, optJSONObject gives null and the UiConfig
            // constructor throws; the catch then leaves both ui and items null.
            ui = new UiConfig(uiConfigJson);
            items = new ArrayList<Section>();
            if (!categoryJson.isNull("items")) {
                JSONArray sectionsJson = categoryJson.getJSONArray("items");
                for (int i = 0; i < sectionsJson.length(); i++) {
                // items with action type "1" are not listed
                if (!sectionsJson.getJSONObject(i).optString("actiontype").equals("1")){
                    // Sections keep the array's order; an element that is not an object throws and
                    // ends the loop with the sections added so far.
                    items.add(new Section(sectionsJson.getJSONObject(i)));
                }

                }
            }
        } catch (Exception jex) {
            jex.printStackTrace();
        }
    }
}
