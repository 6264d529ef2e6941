package com.ellaro.android.schedule;

import android.content.Context;

import com.ellaro.MyApplication;
import com.ellaro.android.prefs.UpdatedAtPreferences;

import java.util.Calendar;

/**
 * Decides, from the stored last-update time of one cache key, whether a refresh is due for a given
 * period code.
 */
public class UpdateChecker {
    Context context;
    UpdatedAtPreferences store;
    String cacheKey;
    String storedTime, lastAction = "";

    public UpdateChecker(Context ctx, String key) {
        cacheKey = key;
        context = ctx;
        store = new UpdatedAtPreferences(context, cacheKey);
        storedTime = store.getUpdatedAt();
    }

    public String checkUpdate(String period) {
        long currentTime = System.currentTimeMillis();

        // storedTime holds epoch milliseconds as decimal digits, or "" before the first update,
        // which counts as long ago.
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(currentTime);

        //checking if cache exceeds expected period
        long lastChecked = storedTime.equals("") ? 0 : Long.parseLong(storedTime);
        Calendar cached = Calendar.getInstance();
        cached.setTimeInMillis(lastChecked);

        // "" or 0 -> always
        // 1->hourly
        // 2->daily
        // 3->weekly
        // 6->monthly
        // 7->yearly

        if (period.equalsIgnoreCase("") || period.equalsIgnoreCase("0")) {

            lastAction = "update";
        } else if (period.equalsIgnoreCase("1")) {

            // Due once the hour (day, week, month) differs from that of the last update, so a
            // rollover such as 23 h -> 0 h or December -> January counts too.
            if (changed(current, cached, Calendar.YEAR, Calendar.DAY_OF_YEAR, Calendar.HOUR_OF_DAY))
                lastAction = "update";
            else lastAction = "";
        } else if (period.equalsIgnoreCase("2")) {
            if (changed(current, cached, Calendar.YEAR, Calendar.DAY_OF_YEAR))
                lastAction = "update";
            else lastAction = "";
        } else if (period.equalsIgnoreCase("3")) {
            // A week is told by the day it starts on.
            current.set(Calendar.DAY_OF_WEEK, current.getFirstDayOfWeek());
            cached.set(Calendar.DAY_OF_WEEK, cached.getFirstDayOfWeek());
            if (changed(current, cached, Calendar.YEAR, Calendar.DAY_OF_YEAR))
                lastAction = "update";
            else lastAction = "";
        } else if (period.equalsIgnoreCase("6")) {

            if (changed(current, cached, Calendar.YEAR, Calendar.MONTH))
                lastAction = "update";
            else lastAction = "";
        } else if (period.equalsIgnoreCase("7")) {
            if (current.get(Calendar.YEAR) > cached.get(Calendar.YEAR))
                lastAction = "update";
            else lastAction = "";
        } else if (period.equalsIgnoreCase("8")) {

        } else if (period.equalsIgnoreCase("9")) {
        }
        // Every call bumps the app-wide counter, whatever the outcome. For "8", "9" or an unlisted
        // code, lastAction keeps the value from this instance's last call, "" at first.
        MyApplication.setCounter(MyApplication.getCounter() + 1);
        return lastAction;
    }

    private static boolean changed(Calendar current, Calendar cached, int... fields) {
        for (int field : fields) {
            if (current.get(field) != cached.get(field))
                return true;
        }
        return false;
    }
}
