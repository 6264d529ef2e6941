package com.ellaro.android.cachemanipulator;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadsheddingManipulator$Group {
    public ArrayList<LoadsheddingManipulator$Group$Day> daysList;
    /**
     * This key order fixes the daysList index: 0 is "Su" through 6 is "Sa".
     */
    private transient String days[] = {"Su", "M", "Tu", "W", "Th", "F", "Sa"};
   final transient LoadsheddingManipulator manipulator;

    @Override
    public final String toString() {
        return new Gson().toJson(this);
    }

    public LoadsheddingManipulator$Group(LoadsheddingManipulator manipulator,JSONObject clock) {
       this.manipulator=manipulator;
        daysList = new ArrayList<LoadsheddingManipulator$Group$Day>();
        for (int i = 0; i < 7; i++) {
            // A missing day key is logged and skipped. That leaves fewer than 7 days and shifts
            // every later index.
            try {
                JSONArray slot = clock.getJSONArray(days[i]);
                daysList.add(new LoadsheddingManipulator$Group$Day(LoadsheddingManipulator$Group.this,slot));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the given list as is, without copying it.
     */
    public LoadsheddingManipulator$Group(LoadsheddingManipulator manipulator,ArrayList slist) {
        this.manipulator=manipulator;
        daysList = slist;
    }


}
