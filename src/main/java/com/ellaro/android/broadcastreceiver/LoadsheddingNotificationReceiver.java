/*
 * Turns a cached weekly power-cut schedule into repeating weekly alarms that fire a set lead time
 * before each cut starts and ends, and hands each fired alarm to a scheduling service.
 * scheduleAlarms first clears earlier alarms through cancelAlarms, reads the group and lead time
 * from preferences, then calls scheduleAlarm twice per time slot. Alarms get request codes 0, 1, 2
 * and so on from the shared alarmCount, which cancelAlarms probes from 0 upward to find them
 * again. A boot receiver is enabled after scheduling and disabled on cancel.
 */
package com.ellaro.android.broadcastreceiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.google.gson.Gson;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.thirdparty.broadcastservices.LoadsheddingSchedulingService;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class LoadsheddingNotificationReceiver extends WakefulBroadcastReceiver {

    private AlarmManager alarmManager;
    private PendingIntent alarmIntent;
    /**
     * Next request code; reset to 0 by cancelAlarms and raised once per alarm by scheduleAlarm.
     */
    private int alarmCount;
    LoadsheddingManipulator schedule;
    private LoadsheddingManipulator.Group group;
    String groupText;
    int groupIndex;
    String notificationValue;
    /**
     * Lead time in minutes, set by scheduleAlarms and read by scheduleAlarm, so scheduleAlarm
     * needs an earlier scheduleAlarms call.
     */
    int notifyMinutes;
    List<LoadsheddingManipulator.Group.Day.Time> timeSlots;

    @Override
    public void onReceive(Context context, Intent intent) {

        // Passes on the alarm's status (0 for a start, 1 for an end, as set by scheduleAlarm);
        // startWakefulService holds a wake lock while the work is handed over.
        Intent service = new Intent(context, LoadsheddingSchedulingService.class);
        service.putExtra("status", intent.getExtras().getInt("status"));
        startWakefulService(context, service);

    }

    public void scheduleAlarms(Context context) {
        // Clearing first restarts request codes at 0, so the new alarms take codes with no gaps.
        cancelAlarms(context);
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);

        SharedPreferences prefs = context.getSharedPreferences("loadsheddingpref", Context.MODE_PRIVATE);
        groupText = prefs.getString("group", "");
        if (groupText.equalsIgnoreCase("")) {
            // An unset group selects the first group in the schedule.
            groupIndex = 0;
        } else {
            groupIndex = Integer.valueOf(groupText);
        }

        // The lead time is stored as "<n> minutes" or "<n> hour"
        if (prefs.getString("notification", "").contains("minutes")) {
            notificationValue = prefs.getString("notification", "").replace(" minutes", "");
            // Example: "30 minutes" gives 30, and "1 hour" gives 1 * 60 = 60.
            notifyMinutes = Integer.valueOf(notificationValue);
        } else {
            notificationValue = prefs.getString("notification", "").replace(" hour", "");
            notifyMinutes = Integer.valueOf(notificationValue) * 60;
        }

        String scheduleStr = CacheManager.getInstance(context).getValue("7");
        Gson gson = new Gson();

        schedule = gson.fromJson(scheduleStr, LoadsheddingManipulator.class);
        // groupIndex indexes the list directly, so a stored value past its end throws here.
        group = schedule.groups.get(groupIndex);

        // Exactly seven day entries are read; through day + 1 in scheduleAlarm, index 0 maps to
        // Calendar.SUNDAY.
        for (int i = 0; i < 7; i++) {
            timeSlots = group.daysList.get(i).timeList;
            for (int j = 0; j < timeSlots.size(); j++) {
                DateFormat readFormat = new SimpleDateFormat("HH:mm:ss");
                DateFormat writeFormat = new SimpleDateFormat("HH:mm");
                String start_time;
                try {
                    // Seconds are dropped: "18:30:00" becomes "18:30", giving shrs 18 and smins
                    // 30.
                    start_time = writeFormat.format(readFormat.parse(timeSlots.get(j).start_time)).trim();
                } catch (ParseException e) {
                    e.printStackTrace();
                    start_time = null;
                }

                String[] start = start_time.split(":");
                int shrs = Integer.valueOf(start[0]);
                int smins;
                if (start.length > 1)
                    smins = Integer.valueOf(start[1]);
                else
                    smins = 0;

                String end_time;
                try {
                    end_time = writeFormat.format(readFormat.parse(timeSlots.get(j).end_time)).trim();
                } catch (ParseException e) {
                    e.printStackTrace();
                    end_time = null;
                }

                assert end_time != null;
                String[] end = end_time.split(":");
                int ehrs = Integer.valueOf(end[0]);
                int emins;
                if (end.length > 1)
                    emins = Integer.valueOf(end[1]);
                else
                    emins = 0;

                scheduleAlarm(context, i, shrs, smins, 0);
                scheduleAlarm(context, i, ehrs, emins, 1);
            }
        }

        // Enable LoadsheddingBootReceiver so the alarms are restored after a reboot.
        ComponentName receiver = new ComponentName(context, LoadsheddingBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }

    public void scheduleAlarm(Context context, int day, int hours, int minutes, int status) {
        Intent intent = new Intent(context, LoadsheddingNotificationReceiver.class);
        intent.putExtra("status", status);
        // request codes 0, 1, 2, ... keep every alarm apart, so cancelAlarms finds them all again
        alarmIntent = PendingIntent.getBroadcast(context, alarmCount++, intent, 0);
        // Weekly alarm on the given day, notifyMinutes before the given time
        Calendar calendar = Calendar.getInstance();
        // Example: day 2, 18:00 and notifyMinutes 30 give 17:30 on this week's Tuesday; if that
        // moment has passed, the check below moves it to next Tuesday.
        calendar.set(Calendar.DAY_OF_WEEK, day + 1);
        calendar.set(Calendar.HOUR_OF_DAY, hours);
        calendar.set(Calendar.MINUTE, minutes);
        calendar.add(Calendar.MINUTE, -1 * notifyMinutes);
        calendar.set(Calendar.SECOND, 0);

        if (calendar.getTimeInMillis() < System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 7);
        }

        System.out.println(calendar.getTime());

        // The interval 1000 * 60 * 60 * 24 * 7 = 604,800,000 ms still fits in an int.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(),
                1000 * 60 * 60 * 24 * 7, alarmIntent);
    }

    public void cancelAlarms(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The probe intent has no "status" extra, yet it matches the scheduled intents because
        // PendingIntent matching ignores extras. FLAG_NO_CREATE returns null at the first unused
        // code, so the loop stops at the first gap.
        for (alarmCount = 0; (alarmIntent = PendingIntent.getBroadcast(context, alarmCount,
                new Intent(context, LoadsheddingNotificationReceiver.class), PendingIntent.FLAG_NO_CREATE)) != null; alarmCount++) {
            alarmManager.cancel(alarmIntent);
            alarmIntent.cancel();
        }
        alarmCount = 0;

        // Disable LoadsheddingBootReceiver so the alarms are not restored after a reboot.
        ComponentName receiver = new ComponentName(context, LoadsheddingBootReceiver.class);
        PackageManager pm = context.getPackageManager();
        pm.setComponentEnabledSetting(receiver, PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }
}
