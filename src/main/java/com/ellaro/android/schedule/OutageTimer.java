/*
 * Works out once, at construction, whether a group's outage is running now and how long until that
 * changes; the getters only read the result. Each slot time is joined to today's date and parsed
 * in the default time zone, and an end earlier than its start is moved to the next day. Status 1
 * means now is inside a slot and 0 means it is not, and remainingMillis counts to that slot's end
 * or to the next start. On any exception a new CacheManager is flushed and the values computed so
 * far stay.
 */
package com.ellaro.android.schedule;

import android.text.format.DateUtils;

import com.ellaro.android.api.CacheManager;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator.Group;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator.Group.Day.Time;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class OutageTimer {
    DateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
    long slotStart, slotEnd, previousEnd, startMillis = 0, endMillis = 0, nowMillis, remainingMillis;
    int status = 0;
    DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * The loop relies on timeList being in start order; today indexes group.daysList, where 0 is
     * the "Su" day when all seven parsed.
     */
    public OutageTimer(List<Time> timeList, Group group, int today) {
        nowMillis = System.currentTimeMillis();
        int length = timeList.size();
        Date d = new Date();
        String todayDate = dateFormat.format(d);
        try {
            startMillis = timeFormat.parse(todayDate + " " + timeList.get(0).start_time).getTime();
            endMillis = timeFormat.parse(todayDate + " " + timeList.get(length - 1).end_time).getTime();
            // Example: a last slot from 18:00 to 02:00 ends at 02:00 tomorrow, so the window runs
            // past midnight.
            if (endMillis < startMillis) {
                endMillis += DateUtils.DAY_IN_MILLIS;
            }

            if (nowMillis >= startMillis && nowMillis < endMillis) {
                previousEnd = 0;
                for (int i = 0; i < length; i++) {
                    slotStart = timeFormat.parse(todayDate + " " + timeList.get(i).start_time).getTime();
                    slotEnd = timeFormat.parse(todayDate + " " + timeList.get(i).end_time).getTime();
                    if (slotEnd < slotStart) {
                        slotEnd += DateUtils.DAY_IN_MILLIS;
                    }
                    // Example: slots 06:00-09:00 and 13:00-15:00 at 11:00. The first pass matches
                    // neither branch and sets previousEnd to 09:00. The second pass finds 11:00
                    // between 09:00 and 13:00, so status is 0 with two hours left.
                    if (nowMillis <= slotEnd && nowMillis >= slotStart) {
                        status = 1;
                        remainingMillis = slotEnd - nowMillis;
                        break;
                    } else if (nowMillis >= previousEnd && nowMillis <= slotStart) {
                        status = 0;
                        remainingMillis = slotStart - nowMillis;
                        break;
                    }
                    previousEnd = slotEnd;
                }
            } else if (nowMillis < startMillis) {
                remainingMillis = startMillis - nowMillis;
                status = 0;
                // Before today's first slot, yesterday's last slot may still run past midnight.
                List<Time> yesterday = group.daysList.get((today + 6) % 7).timeList;
                if (!yesterday.isEmpty()) {
                    slotStart = timeFormat.parse(todayDate + " " + yesterday.get(yesterday.size() - 1).start_time).getTime();
                    slotEnd = timeFormat.parse(todayDate + " " + yesterday.get(yesterday.size() - 1).end_time).getTime();
                    if (slotEnd < slotStart && nowMillis < slotEnd) {
                        status = 1;
                        remainingMillis = slotEnd - nowMillis;
                    }
                }
            } else if (nowMillis >= endMillis) {
                // Counts to tomorrow's first start, with index 6 wrapping to 0; an empty list for
                // tomorrow throws and lands in the catch below.
                startMillis = timeFormat.parse(todayDate + " " + group.daysList.get(((today + 1) % 7)).timeList.get(0).start_time).getTime() + DateUtils.DAY_IN_MILLIS;
                remainingMillis = startMillis - nowMillis;
                status = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
            CacheManager cacheManager = new CacheManager();
            cacheManager.flush();
        }

    }

    public int getStatus() {
        return status;
    }

    public long getRemainingMillis() {
        return remainingMillis;
    }

}
