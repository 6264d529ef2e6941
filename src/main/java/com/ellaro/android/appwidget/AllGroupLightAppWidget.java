/*
 * draws a light home-screen widget listing every load-shedding group in the cached schedule, one
 * row per group with a green or red layout chosen by outage status and an hh:mm countdown in black
 * text. A broadcast with the int array extra "AllGroupLightAppWidgetID" redraws those widgets
 * directly when "AllGroupLightAppWidgetKEY" is present, or otherwise passes them to onUpdate,
 * which re-arms the refresh alarm. onEnabled and onUpdate schedule a PendingIntent for
 * AllGroupLightWidgetTimerServices and onDisabled cancels it. updateWidget reads and parses the
 * schedule from CacheManager, builds today's rows and pushes them, falling back to a plain "open
 * the app" layout on any exception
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
import com.ellaro.widgetservices.AllGroupLightWidgetTimerServices;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of App Widget functionality.
 */
public class AllGroupLightAppWidget extends AppWidgetProvider {


    LoadSheddingPreferences settings;
    /**
     * cache key for the schedule JSON that updateWidget hands to Gson
     */
    private String scheduleKey = "7";

    String dateText, dateTimeText;
    DateFormat dateFormat, dateTimeFormat;
    Date now;
    /**
     * weekday as DAY_OF_WEEK minus one, Sunday 0 to Saturday 6, used as the index into each
     * group's daysList
     */
    int dayIndex;

    String json;

    LoadsheddingManipulator schedule;
    private LoadsheddingManipulator.Group group;

    /**
     * countdown texts set by the time block in updateWidget and read immediately after it to fill
     * the row
     */
    String hoursText;
    String minutesText;
    /**
     * built with the same service Intent and request code 0 in onUpdate, onEnabled and onDisabled,
     * so all three address one alarm
     */
    private PendingIntent updateIntent = null;
    AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // refresh broadcasts name their widget ids in this extra; anything else is an ordinary
        // widget broadcast, which AppWidgetProvider dispatches to onUpdate, onEnabled or
        // onDisabled
        if (intent.hasExtra("AllGroupLightAppWidgetID")) {
            int[] appWidgetIDS = intent.getExtras().getIntArray(
                    "AllGroupLightAppWidgetID");
            // with the KEY extra each id is redrawn at once; without it onUpdate runs, which only
            // schedules the alarm and pushes no view
            if (intent.hasExtra("AllGroupLightAppWidgetKEY")) {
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
     * arms the refresh alarm; the ids passed in are not used and the widget is not redrawn here
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // set back to the top of the current hour, so the first trigger time has already passed
        // and AlarmManager fires it at once, then at the interval after that
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final Intent timerservice = new Intent(context, AllGroupLightWidgetTimerServices.class);
        if (updateIntent == null) {
            // FLAG_CANCEL_CURRENT discards any existing PendingIntent for an equal Intent before
            // creating this one
            updateIntent = PendingIntent.getService(context, 0, timerservice,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // 900000 ms divided by 15 is 60000 ms, so the service is started once a minute; with RTC,
        // alarms due while the device sleeps are delivered when it next wakes
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES/15, updateIntent);
    }
    /**
     * called when the first widget of this kind is added and schedules the same alarm as onUpdate;
     * setRepeating with an equal PendingIntent replaces the previous alarm instead of adding a
     * second
     */
    @Override
    public void onEnabled(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final Intent timerservice = new Intent(context, AllGroupLightWidgetTimerServices.class);
        if (updateIntent == null) {
            updateIntent = PendingIntent.getService(context, 0, timerservice,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES/15, updateIntent);
    }

    /**
     * called when the last widget of this kind is removed, to stop the refresh alarm
     */
    @Override
    public void onDisabled(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // a new provider instance does not hold the pending intent yet
        if (updateIntent == null) {
            // cancel matches alarms by an Intent equal under filterEquals, so this newly made
            // PendingIntent still removes the alarm set by another instance
            updateIntent = PendingIntent.getService(context, 0, new Intent(context, AllGroupLightWidgetTimerServices.class), 0);
        }
        alarmManager.cancel(updateIntent);
    }

    /**
     * builds and pushes the full RemoteViews for one widget id; onReceive calls it once per id of
     * a refresh broadcast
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

        String[] groupNames;
        // one label per group, indexed by the zero-based row number
        groupNames = context.getResources().getStringArray(R.array.loadsheeding_grp);

        try {

            // a schedule that Gson cannot read, a list index out of range or a bad group
            // preference throws here, and the catch pushes the fallback view instead of a partial
            // widget
            CacheManager cache = CacheManager.getInstance(context);
            json = cache.getValue(scheduleKey);
            schedule = new Gson().fromJson(json, LoadsheddingManipulator.class);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.allgroup_lightwidget);

            // clears the row container so rows from an earlier update do not remain next to the
            // new ones
            views.removeAllViews(R.id.timelayout);
            Intent appintent = new Intent(context, SplashScreenActivity.class);
            appintent.putExtra("loadsheddingresponse", "loadsheddingresponse");
            // a tap outside the rows opens SplashScreenActivity with an empty grptemp, while row
            // taps carry their group number
            appintent.putExtra("grptemp", "");
            PendingIntent openAppIntent = PendingIntent.getActivity(context, 1, appintent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.layout, openAppIntent);

            // the stored group is matched against the zero-based row index i; a blank or
            // non-numeric value makes Integer.valueOf throw and the whole widget falls back
            String selectedgrouppref = settings.getGroup();
            // groupNames needs a label for every group up to groupCount, or the index throws
            // into the fallback view
            for (int i = 0; i < schedule.groupCount; i++) {
                group = schedule.groups.get(i);
                List<LoadsheddingManipulator.Group.Day.Time> timeslotList = group.daysList.get(dayIndex).timeList;
                // made from this group's slots for today; its remaining time and status set the
                // row text and colour
                OutageTimer outageTimer = new OutageTimer(timeslotList, group, dayIndex);

                try {
                    // the remaining time is split into whole hours, leftover minutes and leftover
                    // seconds; 90,500 ms gives 0, 1 and 30, which the rounding below shows as
                    // 00:02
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
                // status 0 selects a green layout, any other status a red one; the user's stored
                // group uses the "def" variant of that colour
                if (outageTimer.getStatus() == 0) {
                    if (Integer.valueOf(selectedgrouppref) == i) {
                        groups = new RemoteViews(context.getPackageName(), R.layout.allgroup_itemslightgreendef);
                    } else {
                        groups = new RemoteViews(context.getPackageName(), R.layout.allgroup_itemsgreen);
                    }
                    groups.setTextViewText(R.id.grpnumber, groupNames[i]);
                    groups.setTextViewText(R.id.timeleft, hoursText + ":" + minutesText);
                    // the countdown text is set to black in both colour branches
                    groups.setTextColor(R.id.timeleft, context.getResources().getColor(R.color.black));
                } else {
                    if (Integer.valueOf(selectedgrouppref) == i) {
                        groups = new RemoteViews(context.getPackageName(), R.layout.allgroup_itemsredlightdef);
                    } else {
                        groups = new RemoteViews(context.getPackageName(), R.layout.allgroup_itemsred);
                    }
                    groups.setTextViewText(R.id.grpnumber, groupNames[i]);
                    groups.setTextViewText(R.id.timeleft, hoursText + ":" + minutesText);
                    groups.setTextColor(R.id.timeleft, context.getResources().getColor(R.color.black));
                }

                Intent intentRow = new Intent(context, SplashScreenActivity.class);
                intentRow.putExtra("loadsheddingresponse", "loadsheddingresponse");
                intentRow.putExtra("grptemp", String.valueOf(i + 1));
                // request code i + 2 gives each row its own PendingIntent, apart from the app taps
                // without grptemp (0) and with an empty one (1), since differing extras alone
                // would share one; grptemp is the one-based group number
                groups.setOnClickPendingIntent(R.id.buttonlayout, PendingIntent.getActivity(context, i + 2, intentRow, PendingIntent.FLAG_UPDATE_CURRENT));
                views.addView(R.id.timelayout, groups);
            }

            // pushed once all rows are in place, replacing the whole widget content
            appWidgetManager.updateAppWidget(AppWidgetID, views);

        } catch (Exception e){
            e.printStackTrace();
            showFallbackView(context, AppWidgetID, appWidgetManager);
        }


    }

    /**
     * used when updateWidget throws; it shows no schedule data, and a tap opens
     * SplashScreenActivity without extras under request code 0
     */
    private void showFallbackView(Context context, int AppWidgetID, AppWidgetManager appWidgetManager) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetnotloaded);
        Intent appintent = new Intent(context, SplashScreenActivity.class);
        PendingIntent openAppIntent = PendingIntent.getActivity(context, 0, appintent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.layout, openAppIntent);
        appWidgetManager.updateAppWidget(AppWidgetID, views);

    }
}
