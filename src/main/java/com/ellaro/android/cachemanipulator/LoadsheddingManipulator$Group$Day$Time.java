package com.ellaro.android.cachemanipulator;

import com.google.gson.Gson;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * One slot, with start and end as "HH:mm:ss" strings and its length in whole hours, e.g. "5 hrs".
 */
public final class LoadsheddingManipulator$Group$Day$Time {
    public String start_time, end_time, diffHours;
    /**
     * Transient keeps this back-reference out of Gson output, so there is no cycle through
     * Day.timeList.
     */
    final transient LoadsheddingManipulator$Group$Day day;

    public LoadsheddingManipulator$Group$Day$Time(LoadsheddingManipulator$Group$Day day,JSONObject gujastring) {
        this.day=day;
        try {
            start_time = getDateFromTime(gujastring.getString("from"));
            end_time = getDateFromTime(gujastring.getString("to"));
            long diffMillis = convertTime(end_time).getTime() - convertTime(start_time).getTime();
            // An end before the start crosses midnight. "22:00:00" to "02:00:00" gives -20 h, plus
            // 24 h gives "4 hrs". Minutes are truncated.
            if (diffMillis < 0) {
                diffMillis += 86400000L;
            }
            diffHours = String.valueOf((diffMillis / (1000 * 60 * 60)) % 24) + " hrs";
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public final String toString() {
        return new Gson().toJson(this);
    }

    /**
     * "5" becomes "5:00:00" and "5:30" becomes "5:30:00".
     */
    private String getDateFromTime(String time) {
        return ((time.contains(":") ? time : time + ":00".trim()) + ":00".trim());
    }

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
