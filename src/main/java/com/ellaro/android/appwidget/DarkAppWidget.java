/*
 * draws a dark widget for one load-shedding group: today's outage slots as formatted time ranges,
 * an "hr min" countdown, a bar coloured by outage status, a torch button and a tap area that opens
 * the app. The group comes from the stored preference, with the first group as the default, and
 * the time pattern from the stored 12- or 24-hour setting. Refresh broadcasts and the
 * once-a-minute alarm for DarkWidgetTimerServices work as in the other providers: onReceive either
 * redraws the listed ids or passes them to onUpdate, and onEnabled, onUpdate and onDisabled manage
 * one alarm. Any exception while building shows a fallback layout
 */
package com.ellaro.android.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.ellaro.R;
import com.ellaro.SplashScreenActivity;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.broadcastreceiver.FlashlightWidgetReceiver;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.schedule.OutageTimer;
import com.ellaro.widgetservices.DarkWidgetTimerServices;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

/**
 * Implementation of App Widget functionality.
 */
public class DarkAppWidget extends AppWidgetProvider {

    /**
     * pattern picked from timeFormatMode on each update, "hh:mm a" for AM-PM and "HH:mm" for 24HR
     */
    SimpleDateFormat timeFormat = null;
    /**
     * static, so the value read last is shared by every instance of this provider in the process;
     * each update reads it again from settings
     */
    static String timeFormatMode;

    LoadSheddingPreferences settings;
    Context context;

    private String scheduleKey = "7";
    String dateText, dateTimeText;
    DateFormat dateFormat, dateTimeFormat;
    Date now;
    int dayIndex;
    /**
     * zero-based index of the shown group; the label adds one, so index 2 appears as "Group 3"
     */
    int groupIndex;

    String json;

    LoadsheddingManipulator schedule;
    private LoadsheddingManipulator.Group group;

    String hoursText;
    String minutesText;
    /**
     * made from the same service Intent and request code 0 in onUpdate, onEnabled and onDisabled,
     * so the three address a single alarm
     */
    private PendingIntent updateIntent = null;
    AlarmManager alarmManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // refresh broadcasts carry the widget ids in this extra; other intents are normal widget
        // broadcasts, which AppWidgetProvider routes to onUpdate, onEnabled or onDisabled
        if (intent.hasExtra("DarkAppWidgetID")) {
            int[] appWidgetIDS = intent.getExtras().getIntArray(
                    "DarkAppWidgetID");
            // with the KEY extra each listed widget is redrawn at once; without it onUpdate runs
            // and only re-arms the alarm
            if (intent.hasExtra("DarkAppWidgetKEY")) {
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
     * schedules the refresh alarm and pushes no view; the widget ids are not used
     */
    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // truncated to the top of the current hour, so the first trigger is already due and fires
        // immediately, then repeats at the interval
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final Intent timerservice = new Intent(context, DarkWidgetTimerServices.class);
        if (updateIntent == null) {
            // FLAG_CANCEL_CURRENT discards any existing PendingIntent for an equal Intent first
            updateIntent = PendingIntent.getService(context, 0, timerservice,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        // 900000 ms over 15 is 60000 ms, one service start per minute; RTC alarms that fall due
        // during sleep are delivered at the next wake
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES/15, updateIntent);
    }
    /**
     * runs when the first widget of this kind is added; since setRepeating replaces an alarm with
     * an equal PendingIntent, this and onUpdate together leave one alarm
     */
    @Override
    public void onEnabled(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        final Intent timerservice = new Intent(context, DarkWidgetTimerServices.class);
        if (updateIntent == null) {
            updateIntent = PendingIntent.getService(context, 0, timerservice,
                    PendingIntent.FLAG_CANCEL_CURRENT);
        }
        alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime().getTime(),
                AlarmManager.INTERVAL_FIFTEEN_MINUTES/15, updateIntent);
    }

    /**
     * runs when the last widget of this kind is removed and stops the refresh alarm
     */
    @Override
    public void onDisabled(Context context) {
        alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // a new provider instance does not hold the pending intent yet
        if (updateIntent == null) {
            // AlarmManager.cancel matches by an Intent equal under filterEquals, so this rebuilt
            // PendingIntent removes the alarm another instance scheduled
            updateIntent = PendingIntent.getService(context, 0, new Intent(context, DarkWidgetTimerServices.class), 0);
        }
        alarmManager.cancel(updateIntent);
    }

    /**
     * builds the whole RemoteViews for one widget id and pushes it; onReceive calls it for each id
     * of a refresh broadcast
     */
    void updateWidget(Context context, AppWidgetManager appWidgetManager, int AppWidgetID) {
        settings = new LoadSheddingPreferences(context);
        // forces en-US as the process default and in the app resources, so the month name in "dd
        // MMM, yyyy" and the AM/PM marker come out in English whatever the device language;
        // Locale.setDefault also affects every later formatter in the process
        Locale locale = new Locale("en", "US");
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        context.getResources().updateConfiguration(config, null);

        try {

            // from here on, JSON that Gson cannot read, an index past a list or a slot time that
            // does not parse throws, and the catch shows the fallback view instead of a partial
            // widget
            CacheManager cache = CacheManager.getInstance(context);
            json = cache.getValue(scheduleKey);
            this.context = context;
            schedule = new Gson().fromJson(json, LoadsheddingManipulator.class);
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.loadsheddingdarkwidget);

            // the torch button sends a broadcast to FlashlightWidgetReceiver with action
            // "COM_FLASHLIGHT" and widgettype "dark"; as a broadcast PendingIntent, its request
            // code 0 does not collide with the activity ones below
            Intent flashlightintent = new Intent(context, FlashlightWidgetReceiver.class);
            flashlightintent.setAction("COM_FLASHLIGHT");
            flashlightintent.putExtra("widgettype",
                    "dark");
            flashlightintent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS,0);
            views.setOnClickPendingIntent(R.id.tourchbtndark, PendingIntent.getBroadcast(
                    context, 0, flashlightintent, PendingIntent.FLAG_UPDATE_CURRENT));

            dateFormat = new SimpleDateFormat("yyyy-MM-dd");
            dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            now = new Date();
            dateText = dateFormat.format(now);
            dateTimeText = dateTimeFormat.format(now);
            Calendar cal = Calendar.getInstance();
            // weekday as DAY_OF_WEEK minus one, Sunday 0 to Saturday 6, used to index the group's
            // daysList
            dayIndex = (cal.get(Calendar.DAY_OF_WEEK)) - 1;

            Intent appintent = new Intent(context, SplashScreenActivity.class);
            appintent.putExtra("loadsheddingresponse", "loadsheddingresponse");
            appintent.putExtra("grptemp", "");
            // a tap on the widget body opens SplashScreenActivity with an empty grptemp, under
            // request code 1
            PendingIntent openAppIntent = PendingIntent.getActivity(context, 1, appintent, PendingIntent.FLAG_UPDATE_CURRENT);
            views.setOnClickPendingIntent(R.id.layout, openAppIntent);

            timeFormatMode = settings.getTimeFormat();
            String selectedgrouppref = settings.getGroup();
            // a blank preference shows the first group; otherwise the value is read as a
            // zero-based index, so "2" shows groups.get(2) and a value past the list throws into
            // the fallback view
            if (selectedgrouppref.equalsIgnoreCase("")) {
                group = schedule.groups.get(0);
                groupIndex = 0;
            } else {
                group = schedule.groups.get(Integer.valueOf(selectedgrouppref));
                groupIndex = Integer.valueOf(selectedgrouppref);
            }
            // an unset preference means the 12-hour format
            timeFormatMode = (timeFormatMode.equalsIgnoreCase("")) ? "AM-PM" : timeFormatMode;

            String date = new SimpleDateFormat("dd MMM, yyyy").format(new Date());
            views.setTextViewText(R.id.groupname, "Group "+String.valueOf(groupIndex + 1));
            views.setTextViewText(R.id.applieddatetxt, date);

            // clears the slot container so rows from an earlier update do not stay next to the new
            // ones
            views.removeAllViews(R.id.timelayout);
            // only AM-PM and 24HR, in any letter case, set a pattern; the slot loop below needs
            // timeFormat set
            if (timeFormatMode.equalsIgnoreCase("AM-PM")) {
                timeFormat = new SimpleDateFormat("hh:mm a");
            } else if (timeFormatMode.equalsIgnoreCase("24HR")) {
                timeFormat = new SimpleDateFormat("HH:mm");
            }
            // today's slots for the chosen group; the loop adds one text row per slot, so an empty
            // list leaves the container empty
            List<LoadsheddingManipulator.Group.Day.Time> timeslotList = group.daysList.get(dayIndex).timeList;
            for (int i = 0; i < timeslotList.size(); i++) {
                RemoteViews subitemsview = new RemoteViews(context.getPackageName(), R.layout.widgettxtitem);

                // slot times are stored as HH:mm:ss strings; "14:30:00" becomes "02:30 PM" in
                // AM-PM mode or "14:30" in 24HR mode, where a row reads like "14:30 Hrs - 16:00
                // Hrs"
                SimpleDateFormat timeParser = new SimpleDateFormat("HH:mm:ss");
                String startTimes = timeFormat.format(timeParser.parse(timeslotList.get(i).start_time)).trim();
                String endTimes = timeFormat.format(timeParser.parse(timeslotList.get(i).end_time)).trim();

                if (timeFormatMode.equalsIgnoreCase("24HR")) {
                    subitemsview.setTextViewText(R.id.timefrmtotxt, startTimes + " Hrs - " + endTimes + " Hrs");
                } else {
                    subitemsview.setTextViewText(R.id.timefrmtotxt, startTimes + " - " + endTimes);
                }
                views.addView(R.id.timelayout, subitemsview);
            }

            // built after the slot loop from the same list; its remaining time fills the countdown
            // and its status picks the bar colour
            OutageTimer outageTimer = new OutageTimer(timeslotList, group, dayIndex);
            try {
                // the remaining time is split into whole hours, leftover minutes and leftover
                // seconds; 59,000 ms gives 0, 0 and 59, which the rounding below shows as "00 hr
                // 01 min"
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
            views.setTextViewText(R.id.timelefttxt, hoursText + " hr " + minutesText + " min ");
            // status 0 gives the bar the loadsheddingpowercometrans colour and any other status
            // loadsheddingpowergoestrans
            if (outageTimer.getStatus() == 0) {
                views.setInt(R.id.view6, "setBackgroundResource", R.color.loadsheddingpowercometrans);
            } else {
                views.setInt(R.id.view6, "setBackgroundResource", R.color.loadsheddingpowergoestrans);
            }

            // pushed once, after the slots, countdown and bar are set, replacing the widget's
            // whole content
            appWidgetManager.updateAppWidget(AppWidgetID, views);
        } catch (Exception e){
            e.printStackTrace();
            showFallbackView(context, AppWidgetID, appWidgetManager);
        }


    }

    /**
     * shown when updateWidget throws; its tap uses the same extras and request code 1 as the main
     * tap, so with FLAG_UPDATE_CURRENT both resolve to one PendingIntent
     */
    private void showFallbackView(Context context, int AppWidgetID, AppWidgetManager appWidgetManager) {

        RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widgetnotloaded);
        Intent appintent = new Intent(context, SplashScreenActivity.class);
        appintent.putExtra("loadsheddingresponse", "loadsheddingresponse");
        appintent.putExtra("grptemp", "");
        PendingIntent openAppIntent = PendingIntent.getActivity(context, 1, appintent, PendingIntent.FLAG_UPDATE_CURRENT);
        views.setOnClickPendingIntent(R.id.layout, openAppIntent);
        appWidgetManager.updateAppWidget(AppWidgetID, views);
    }
}
