/*
 * draws a dark home-screen widget listing every load-shedding group in the cached schedule, one
 * row per group with a green or red layout chosen by outage status and an hh:mm countdown, and
 * keeps it fresh with a repeating alarm. A broadcast carrying the int array extra
 * "AllGroupDarkAppWidgetID" either redraws those widgets at once, when "AllGroupDarkAppWidgetKEY"
 * is also present, or goes to onUpdate to re-arm the alarm. Other broadcasts take the normal
 * provider path. onEnabled and onUpdate schedule a PendingIntent for
 * AllGroupDarkWidgetTimerServices and onDisabled cancels it. updateWidget parses the schedule JSON
 * from CacheManager and builds today's rows, and on any exception it swaps in a fallback layout
 * that only opens the app
 */
package com.ellaro.android.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.ellaro.R;
import com.ellaro.SplashScreenActivity;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.schedule.OutageTimer;
import com.ellaro.android.view.LocaleSwitcher;
import com.ellaro.widgetservices.AllGroupDarkWidgetTimerServices;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of App Widget functionality.
 */
public class AllGroupDarkAppWidget extends AppWidgetProvider {


    LoadSheddingPreferences settings;
    /**
     * cache key whose value is the schedule JSON that updateWidget parses with Gson
     */
    private String scheduleKey = "7";

    String dateText, dateTimeText;
    DateFormat dateFormat, dateTimeFormat;
    Date now;
    /**
     * zero-based weekday from DAY_OF_WEEK minus one, so Sunday is 0 and Saturday is 6; it indexes
     * group.daysList, which needs an entry for each of the seven days
     */
    int dayIndex;

    String json;

    LoadsheddingManipulator schedule;
    private LoadsheddingManipulator.Group group;

    /**
     * two-digit countdown parts written by the time block in updateWidget and read right after it
     * for the row text
     */
    String hoursText;
    String minutesText;
    /**
     * onUpdate, onEnabled and onDisabled all build it from the same service Intent with request
     * code 0, so all three refer to one alarm and the cancel matches what was scheduled
     */
    private PendingIntent updateIntent = null;
    AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // refresh broadcasts carry the widget ids in this extra; without it the intent is an
        // ordinary widget broadcast, and AppWidgetProvider routes it to onUpdate, onEnabled or
        // onDisabled
        if (intent.hasExtra("AllGroupDarkAppWidgetID")) {
            int[] appWidgetIDS = intent.getExtras().getIntArray(
                    "AllGroupDarkAppWidgetID");
            // the KEY extra asks for an immediate redraw of each listed id; without it the ids go
            // to onUpdate, which only re-arms the alarm and draws nothing
            if (intent.hasExtra("AllGroupDarkAppWidgetKEY")) {
                for (int appWidgetID : appWidgetIDS) {
                    updateWidget(context, AppWidgetManager.getInstance(context), appWidgetID);
                }
            } else {
                onUpdate(context, AppWidgetManager.getInstance(context), appWidgetIDS);
            }
        } else {
            super.onReceive(context, intent);
        }
    }
    /**
     * schedules the repeating refresh alarm; the widget ids are ignored and no view is pushed here
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {

        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // truncated to the start of the current hour, so the first trigger time is at or before
        // now and AlarmManager fires it right away, with later runs following at the interval
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final Intent timerservice = new Intent(context, AllGroupDarkWidgetTimerServices.class);
        if (updateIntent == null) {
            // FLAG_CANCEL_CURRENT drops any existing PendingIntent for an equal service Intent
            // before making this one
            updateIntent = PendingIntent.getService(context, 0, timerservice,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // INTERVAL_FIFTEEN_MINUTES is 900000 ms, so dividing by 15 gives 60000 ms, one service
        // start per minute; RTC does not wake the device, so runs due during sleep wait for the
        // next wake
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES/15, updateIntent);
    }

    /**
     * runs when the first widget of this kind is placed and arms the same alarm as onUpdate; since
     * setRepeating with an equal PendingIntent replaces the earlier alarm, calling both leaves a
     * single alarm
     */
    @Override
    public void onEnabled(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final Intent timerservice = new Intent(context, AllGroupDarkWidgetTimerServices.class);
        if (updateIntent == null) {
            updateIntent = PendingIntent.getService(context, 0, timerservice,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES/15, updateIntent);
    }

    /**
     * runs when the last widget of this kind is removed and stops the per-minute service starts
     */
    @Override
    public void onDisabled(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // a new provider instance does not hold the pending intent yet
        if (updateIntent == null) {
            // AlarmManager.cancel removes alarms whose Intent is equal by filterEquals, so this
            // rebuilt PendingIntent matches the one scheduled by another instance
            updateIntent = PendingIntent.getService(context, 0, new Intent(context, AllGroupDarkWidgetTimerServices.class), 0);
        }
        alarmManager.cancel(updateIntent);
    }

    /**
     * builds the complete RemoteViews for one widget id and pushes it; onReceive calls it for each
     * id in a refresh broadcast
     */
    void updateWidget(Context context, AppWidgetManager appWidgetManager, int AppWidgetID) {
        settings = new LoadSheddingPreferences(context);
        new LocaleSwitcher(context).applyLocale();
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        now = new Date();
        dateText = dateFormat.format(now);
        dateTimeText = dateTimeFormat.format(now);
        Calendar cal = Calendar.getInstance();
        dayIndex = (cal.get(Calendar.DAY_OF_WEEK)) - 1;

        try {

            // anything that throws from here on, such as JSON that Gson cannot read or an index
            // past a list, skips the push below and the catch shows the fallback view, so no
            // half-built widget is displayed
            CacheManager cache = CacheManager.getInstance(context);
            json = cache.getValue(scheduleKey);
            schedule = new Gson().fromJson(json, LoadsheddingManipulator.class);

            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.allgroup_darkwidget);


            Intent appintent = new Intent(context, SplashScreenActivity.class);
            // a tap outside the rows opens SplashScreenActivity with an empty grptemp, where a row
            // tap would put its group number
            appintent.putExtra("loadsheddingresponse", "loadsheddingresponse");
            appintent.putExtra("grptemp", "");
            PendingIntent openAppIntent = PendingIntent.getActivity(context, 1, appintent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.layout, openAppIntent);

            // clears the row container first, so rows from an earlier update are not kept beside
            // the new ones
            views.removeAllViews(R.id.timelayout);

            String[] groupNames;
            groupNames = context.getResources().getStringArray(R.array.loadsheeding_grp);

            // the stored group is compared with the zero-based row index i; Integer.valueOf throws
            // on a blank or non-numeric value, which sends the whole update to the fallback view
            String selectedgrouppref = settings.getGroup();
            // groupNames must hold at least groupCount labels, else the out-of-range index ends
            // in the fallback view
            for (int i = 0; i < schedule.groupCount; i++) {
                group = schedule.groups.get(i);
                List<LoadsheddingManipulator.Group.Day.Time> timeslotList = group.daysList.get(dayIndex).timeList;
                // built from this group's slots for today; its remaining time and status decide
                // the row text and colour
                OutageTimer outageTimer = new OutageTimer(timeslotList, group, dayIndex);

                try {

                    // getRemainingMillis is split into whole hours, leftover minutes and leftover
                    // seconds; 3,930,000 ms gives 1, 5 and 30, and the rounding below turns that
                    // into 01:06
                    long hours = TimeUnit.MILLISECONDS.toHours(outageTimer.getRemainingMillis());
                    long min = TimeUnit.MILLISECONDS.toMinutes(outageTimer.getRemainingMillis())
                            - TimeUnit.HOURS.toMinutes(hours);
                    long sec = TimeUnit.MILLISECONDS.toSeconds(outageTimer.getRemainingMillis())
                            - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(outageTimer.getRemainingMillis()));
                    // a started minute counts as a whole one
                    if (sec > 0) {
                        min = min + 1;
                    }
                    // 59 minutes and some seconds carry into the hours, so the time shows 05:00, not 04:60
                    if (min == 60) {
                        hours = hours + 1;
                        min = 0;
                    }

                    hoursText = String.format("%02d", hours);
                    minutesText = String.format("%02d", min);

                } catch (Exception e) {
                    e.printStackTrace();
                }

                RemoteViews groups;
                // status 0 picks a green layout and any other value a red one; the row of the
                // user's stored group gets the "def" variant of that colour
                if (outageTimer.getStatus() == 0) {
                    if (Integer.valueOf(selectedgrouppref) == i) {
                        groups = new RemoteViews(context.getPackageName(), R.layout.allgroup_itemsdarkgreendef);
                    } else {
                        groups = new RemoteViews(context.getPackageName(), R.layout.allgroup_itemsgreen);
                    }
                    groups.setTextViewText(R.id.grpnumber, groupNames[i]);
                    groups.setTextViewText(R.id.timeleft, hoursText + ":" + minutesText);
                } else {
                    if (Integer.valueOf(selectedgrouppref) == i) {
                        groups = new RemoteViews(context.getPackageName(), R.layout.allgroup_itemsreddarkdef);
                    } else {
                        groups = new RemoteViews(context.getPackageName(), R.layout.allgroup_itemsred);
                    }
                    groups.setTextViewText(R.id.grpnumber, groupNames[i]);
                    groups.setTextViewText(R.id.timeleft, hoursText + ":" + minutesText);
                }

                Intent intentRow = new Intent(context, SplashScreenActivity.class);
                intentRow.putExtra("loadsheddingresponse", "loadsheddingresponse");
                intentRow.putExtra("grptemp", String.valueOf(i + 1));
                // the request code i + 2 keeps one PendingIntent per row, apart from the app taps
                // without grptemp (0) and with an empty one (1), since extras alone do not tell
                // PendingIntents apart; grptemp carries the one-based group number
                groups.setOnClickPendingIntent(R.id.buttonlayout, PendingIntent.getActivity(context, i + 2, intentRow, PendingIntent.FLAG_UPDATE_CURRENT));
                views.addView(R.id.timelayout, groups);

            }
            // pushed once, after every row has been added, replacing the widget's whole content
            appWidgetManager.updateAppWidget(AppWidgetID, views);
        } catch (Exception e){
            e.printStackTrace();
            showFallbackView(context, AppWidgetID, appWidgetManager);
        }

    }

    /**
     * shown when updateWidget throws; it holds no schedule data, and a tap opens
     * SplashScreenActivity with no extras under request code 0
     */
    private void showFallbackView(Context context, int AppWidgetID, AppWidgetManager appWidgetManager) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetnotloaded);
        Intent appintent = new Intent(context, SplashScreenActivity.class);
        PendingIntent openAppIntent = PendingIntent.getActivity(context, 0, appintent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.layout, openAppIntent);
        appWidgetManager.updateAppWidget(AppWidgetID, views);
    }
}
