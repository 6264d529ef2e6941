package com.ellaro.android.cachemanipulator;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One weekday's slots, in the order the API lists them.
 */
public final class LoadsheddingManipulator$Group$Day {
    public List<LoadsheddingManipulator$Group$Day$Time> timeList;
     /**
      * Transient so that Gson does not follow the link back up to the group.
      */
     final transient LoadsheddingManipulator$Group group;

    public LoadsheddingManipulator$Group$Day(LoadsheddingManipulator$Group group,JSONArray timeApi) {

       this.group=group;
        // Single list calls are synchronized. Iterating over the list still needs a lock on it.
        timeList = Collections.synchronizedList(new ArrayList<LoadsheddingManipulator$Group$Day$Time>());
        if (timeApi.length() > 0) {

            for (int timei = 0; timei < timeApi.length(); timei++) {
                // A malformed slot is skipped and the rest still load, so indices can differ from
                // the API array.
                try {
                    JSONObject timeslot = timeApi.getJSONObject(timei);
                    timeList.add(new LoadsheddingManipulator$Group$Day$Time(LoadsheddingManipulator$Group$Day.this,timeslot));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }
    }

    @Override
    public final String toString() {

        return new Gson().toJson(this);
    }
}
