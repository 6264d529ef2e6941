/*
 * Builds a weekly outage schedule for groupCount groups out of one JSON "clock" object. The first
 * Group reads seven arrays keyed "Su" to "Sa" into Day objects, and each Day turns its {from, to}
 * entries into Time objects holding HH:mm:ss strings and a whole-hour length label. Every later
 * group reuses the previous group's week rotated by one day instead of reading JSON again. The
 * back references to owning objects are transient, which Gson skips, so each toString serializes
 * only downward.
 */
package com.ellaro.android.cachemanipulator;

import com.fasterxml.jackson.annotation.JsonCreator;
import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class LoadsheddingManipulator {
    public int groupCount;
    public ArrayList<Group> groups;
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
        // Only this group is built from JSON; a groupCount of 0 or 1 still yields exactly this one
        // group.
        Group firstGroup = new Group(this, clock);
        groups.add(firstGroup);
        // each further group gets the previous group's week shifted by one day
        for (int groupi = 1; groupi < groupCount; groupi++) {
            // The copy is shallow, so later groups hold the same Day objects, whose group field
            // still points to the first group. remove(6) needs all seven days and throws
            // IndexOutOfBoundsException if one was skipped. Example: [Su, M, ..., Sa] becomes [Sa,
            // Su, M, ..., F], so the next group's Sunday gets this group's Saturday slots.
            ArrayList<Group.Day> temp = new ArrayList<>(groups.get(groupi - 1).daysList);
            temp.add(0, temp.remove(6));
            Group nextGroup = new Group(this, temp);
            groups.add(nextGroup);
        }
    }

    public static final class Group {
        public ArrayList<Day> daysList;
        /**
         * This order fixes the order of daysList, so index 0 is the "Su" array when every key
         * parses.
         */
        private transient String days[] = {"Su", "M", "Tu", "W", "Th", "F", "Sa"};
       final transient LoadsheddingManipulator manipulator;

        @Override
        public final String toString() {
            return new Gson().toJson(this);
        }

        public Group(LoadsheddingManipulator manipulator,JSONObject clock) {
           this.manipulator=manipulator;
            daysList = new ArrayList<Day>();
            // A missing or non-array key is logged and skipped, leaving fewer than seven days and
            // shifting the later indices.
            for (int i = 0; i < 7; i++) {
                try {
                    JSONArray slot = clock.getJSONArray(days[i]);
                    daysList.add(new Day(Group.this,slot));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        public Group(LoadsheddingManipulator manipulator,ArrayList slist) {
            this.manipulator=manipulator;
            daysList = slist;
        }

        public static final class Day {
            public List<Time> timeList;
             final transient Group group;

            public Day(Group group,JSONArray timeApi) {

               this.group=group;
                timeList = Collections.synchronizedList(new ArrayList<Time>());
                if (timeApi.length() > 0) {

                    for (int timei = 0; timei < timeApi.length(); timei++) {
                        try {
                            JSONObject timeslot = timeApi.getJSONObject(timei);
                            timeList.add(new Time(Day.this,timeslot));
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

            public static final class Time {
                public String start_time, end_time, diffHours;
                final transient Day day;

                /**
                 * If "from" or "to" is missing, the JSONException is logged and the fields not yet
                 * set stay null.
                 */
                public Time(Day day,JSONObject timeslot) {
                    this.day=day;
                    try {
                        start_time = getDateFromTime(timeslot.getString("from"));
                        end_time = getDateFromTime(timeslot.getString("to"));
                        long diffMillis = convertTime(end_time).getTime() - convertTime(start_time).getTime();
                        // A slot that crosses midnight comes out negative and gets one day added:
                        // from "22" to "2" is 02:00:00 minus 22:00:00, -20 h, plus 24 h, giving "4
                        // hrs".
                        if (diffMillis < 0) {
                            diffMillis += 86400000L;
                        }
                        // Integer division keeps whole hours only, so 10:00 to 11:30 gives "1
                        // hrs".
                        diffHours = String.valueOf((diffMillis / (1000 * 60 * 60)) % 24) + " hrs";
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public final String toString() {
                    return new Gson().toJson(this);
                }

                private String getDateFromTime(String time) {
                    // Pads a bare hour or an hour:minute to three parts: "6" becomes "6:00:00" and
                    // "6:30" becomes "6:30:00".
                    return ((time.contains(":") ? time : time + ":00") + ":00");
                }

                /**
                 * Parses with a new SimpleDateFormat on each call, in the default time zone; a
                 * parse failure is logged and null is returned.
                 */
                private Date convertTime(String time) {
                    DateFormat format = new SimpleDateFormat("HH:mm:ss");
                    Date date = null;
                    try {
                        date = format.parse(time);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return date;
                }
            }
        }
    }
}
