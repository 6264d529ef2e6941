/*
 * Turns a rates JSON object into its "date" string and three price lists: hallmark, tejabi and
 * silver. The constructor walks the "data" array. It puts each entry into the first list whose
 * word occurs in the lower-cased "name", tested in that order, so a name holding both "hallmark"
 * and "silver" goes to hallmark only, and a name with neither word is skipped. Each accepted entry
 * adds two strings: the raw price, then the integer string that getValue derives with getRoundoff.
 */
package com.ellaro.android.cachemanipulator;

import com.fasterxml.jackson.annotation.JsonCreator;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GoldSilverManipulator {
    public String date;
    public ArrayList<String> hallmark;
    public ArrayList<String> tejabi;
    public ArrayList<String> silver;

    public GoldSilverManipulator() {
    }

    @JsonCreator
    public GoldSilverManipulator(JSONObject rateObj) {
        // getValue runs before any add, so a bad price throws before either string goes in; each
        // list thus holds pairs, the price at an even index and its converted value at the next
        // odd index.
        hallmark = new ArrayList<>();
        tejabi = new ArrayList<>();
        silver = new ArrayList<>();
        date = rateObj.optString("date");
        JSONArray dataList = rateObj.optJSONArray("data");
        for (int i = 0; i < dataList.length(); i++) {

            try {
                JSONObject probj = dataList.getJSONObject(i);
                String name = probj.optString("name");
                String price = probj.optString("price");
                String perTenGrams = getValue(price);
                if (name.toLowerCase().contains("hallmark")) {
                    hallmark.add(price);
                    hallmark.add(perTenGrams);
                } else if (name.toLowerCase().contains("tejabi")) {
                    tejabi.add(price);
                    tejabi.add(perTenGrams);
                } else if (name.toLowerCase().contains("silver")) {
                    silver.add(price);
                    silver.add(perTenGrams);
                }
            } catch (JSONException | NumberFormatException e) {
                // An entry without a numeric price is dropped; the others still count.
                e.printStackTrace();
            }
        }


    }

    /**
     * Cuts to two decimals with floor rather than rounding: 857.359 becomes 85735.9, floored to
     * 85735, so 857.35; a negative -1.234 gives -1.24.
     */
    public float getRoundoff(float number) {

        float c = (float) Math.floor((number * 100));
        return c / 100;

    }

    /**
     * Example: "10000" / 11.6638125 * 10 ≈ 857.35, and only the integer part "857" is returned. A
     * non-numeric price throws NumberFormatException, and the constructor drops that entry.
     */
    public String getValue(String amount) {
        Float pamount = Float.parseFloat(amount);
        float value = (float) (pamount / 11.6638125 * 10);
        value = getRoundoff(value);
        return String.valueOf(value).split("\\.")[0];
    }

    public String getDate() {
        return date;
    }
}
