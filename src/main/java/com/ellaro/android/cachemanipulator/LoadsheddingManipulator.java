package com.ellaro.android.cachemanipulator;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Builds groupCount weekly schedules from one clock. toString serialises the whole structure with
 * Gson.
 */
public final class LoadsheddingManipulator {
    public int groupCount;
    public ArrayList<LoadsheddingManipulator$Group> groups;
    public String effectivedate = "", weekly = "";

    @Override
    public final String toString() {

        return new Gson().toJson(this);
    }

    public LoadsheddingManipulator() {

    }

    @JsonCreator
    public LoadsheddingManipulator(String weeklyString, String effectivedateString, JSONObject clock, int groupCount) {
        weekly = weeklyString;
        effectivedate = effectivedateString;
        this.groupCount = groupCount;
        groups = new ArrayList<>();
        LoadsheddingManipulator$Group firstGroup = new LoadsheddingManipulator$Group(this, clock);
        groups.add(firstGroup);
        // each further group gets the previous group's week shifted by one day
        for (int groupi = 1; groupi < groupCount; groupi++) {
            ArrayList<LoadsheddingManipulator$Group$Day> temp = new ArrayList<>(groups.get(groupi - 1).daysList);
            // Moves the last day to the front, so day d of a group is day d-1 of the previous
            // group. This needs exactly 7 days. The Day objects are shared, so their group field
            // still points at the first group.
            temp.add(0, temp.remove(6));
            LoadsheddingManipulator$Group nextGroup = new LoadsheddingManipulator$Group(this, temp);
            groups.add(nextGroup);
        }
    }

}
