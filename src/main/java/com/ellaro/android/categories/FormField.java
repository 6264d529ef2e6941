/*
 * Builds one input field of a section or service from JSON: its string attributes, each "" when
 * missing, plus a list of choices taken either from an "options" array or generated from an
 * "optionsloop" range.
 */
package com.ellaro.android.categories;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class FormField {
    public String widget;
    public String name;
    public String validation;
    public String orientation;
    public List<String> options;
    public String tagName;

    public FormField(JSONObject formFieldJson) {
        widget      = formFieldJson.optString("widget");
        name        = formFieldJson.optString("name");
        validation  = formFieldJson.optString("validation");
        orientation = formFieldJson.optString("orientation");
        tagName     = formFieldJson.optString("tagname");


        // options is created before the try so it is never null; a parse failure leaves it empty
        // or partly filled.
        options     = new ArrayList<String>();

        try {
            // An empty or null options array falls through to optionsloop; a value that is not an
            // array throws and leaves options empty.
            boolean hasOptions = (!formFieldJson.isNull("options")) && (formFieldJson.getJSONArray("options").length() > 0);
            if (hasOptions) {
                JSONArray optionsJson = formFieldJson.getJSONArray("options");
                for (int i = 0; i < optionsJson.length(); i++) {
                    options.add(new String(optionsJson.optString(i)));
                }
            }
            else if (formFieldJson.has("optionsloop") && !formFieldJson.isNull("optionsloop")) {
                // Missing start and end both read as 0, so an optionsloop object without them
                // yields the single option "0".
                JSONObject optionsLoopJson = formFieldJson.optJSONObject("optionsloop");
                int start = optionsLoopJson.optInt("start");
                int end = optionsLoopJson.optInt("end");
                // A missing, zero or negative step counts as 1, so the loop always ends.
                int step = Math.max(1, optionsLoopJson.optInt("step", 1));
                // The range is inclusive: start 1, end 10, step 3 gives "1", "4", "7", "10". A
                // start above end gives no options.
                for (int i = start; i <= end; i += step) {
                    options.add(String.valueOf(i));
                }
            }
        } catch (Exception ie) {
            ie.printStackTrace();
        }
    }
}
