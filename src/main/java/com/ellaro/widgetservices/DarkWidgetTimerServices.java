/*
 * Redraws the single-group dark widget on each service start from the cached schedule JSON. It
 * forces an en-US locale, then takes the saved group, or the first group when none is saved, and
 * the saved clock style, which defaults to 12-hour. It lists that group's outage slots for today
 * and shows the hours and minutes OutageTimer reports as remaining, with a background color chosen
 * by OutageTimer's status. The widget body opens SplashScreenActivity, and a separate button sends
 * a broadcast to FlashlightWidgetReceiver. Any failure while loading or drawing replaces the
 * widget with a not-loaded layout.
 */
package com.ellaro.widgetservices;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.ellaro.R;
import com.ellaro.SplashScreenActivity;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.appwidget.DarkAppWidget;
import com.ellaro.android.broadcastreceiver.FlashlightWidgetReceiver;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.schedule.OutageTimer;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class DarkWidgetTimerServices extends Service {
    Date now;
    LoadsheddingManipulator manipulator;
    String responseJson;
    LoadSheddingPreferences displaySettings;
    int dayOfWeek;
    DateFormat dateFormat;
    DateFormat dateTimeFormat;
    private LoadsheddingManipulator.Group group;
    String dateText;
    SimpleDateFormat timeDisplayFormat = null;
    String dateTimeText;
    /**
     * Same cache key as both all-groups services, so every widget reads one schedule entry.
     */
    private String cacheKey = "7";
    /**
     * Static, so the format read at the last refresh is shared across the class rather than held
     * per instance.
     */
    static String timeFormat;

    /**
     * Zero-based position of the shown group; the label adds one, e.g. index 2 displays Group 3.
     */
    int groupIndex;
    String hoursLeft,minutesLeft;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {
        refreshDarkWidget();
        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshDarkWidget() {

        displaySettings = new LoadSheddingPreferences(this);
        // Sets en-US as both the JVM default and the resource configuration, so the month name and
        // AM/PM marker from SimpleDateFormat below come out in English whatever the device
        // language.
        Locale locale = new Locale("en", "US");
        Locale.setDefault(locale);
        Configuration configuration = new Configuration();
        configuration.locale = locale;
        getApplicationContext().getResources().updateConfiguration(configuration, null);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        now = new Date();
        dateText = dateFormat.format(now);
        dateTimeText = dateTimeFormat.format(now);
        Calendar c = Calendar.getInstance();
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // Converts Calendar's Sunday 1 to Saturday 7 into 0 to 6, the index used for daysList, so
        // Sunday reads index 0.
        dayOfWeek = dayOfWeek - 1;

        try {
            CacheManager cacheManager = CacheManager.getInstance(this);
            responseJson = cacheManager.getValue(cacheKey);

            manipulator = new Gson().fromJson(responseJson, LoadsheddingManipulator.class);

            System.out.println("Check this.. " + manipulator);

            RemoteViews widgetViews = new RemoteViews(getPackageName(), R.layout.loadsheddingdarkwidget);
            // tocuhlight
            Intent flashlightIntent = new Intent(this, FlashlightWidgetReceiver.class);
            // The broadcast carries action COM_FLASHLIGHT and widgettype dark; as a broadcast
            // PendingIntent, its request code 0 does not collide with the activity PendingIntent
            // that uses 0 in showNotLoadedDarkWidget.
            flashlightIntent.setAction("COM_FLASHLIGHT");
            flashlightIntent.putExtra("widgettype","dark");
            flashlightIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, 0);
            widgetViews.setOnClickPendingIntent(R.id.tourchbtndark, PendingIntent.getBroadcast(this, 0, flashlightIntent, PendingIntent.FLAG_UPDATE_CURRENT));
            System.out.println("dark "+flashlightIntent.getExtras().getString("widgettype"));
            Intent appIntent = new Intent(this, SplashScreenActivity.class);
            appIntent.putExtra("loadsheddingresponse", "loadsheddingresponse");
            appIntent.putExtra("grptemp", "");
            // Request code 1 with an empty grptemp is the same intent the all-groups widgets use
            // for their whole-widget tap, opening the app with no preset group.
            PendingIntent openAppIntent = PendingIntent.getActivity(this, 1, appIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            // open main
            widgetViews.setOnClickPendingIntent(R.id.layout, openAppIntent);

            // Both preferences are read on every refresh, so a change saved in settings shows at
            // the next start of this service.
            timeFormat = displaySettings.getTimeFormat();
            String selectedgrp = displaySettings.getGroup();

            // An empty saved group falls back to the first cached group; if the list has none, the
            // not-loaded layout is drawn here.
            if (selectedgrp.equalsIgnoreCase("")) {
                try {
                    group = manipulator.groups.get(0);
                    groupIndex = 0;
                } catch (Exception e) {
                   e.printStackTrace();
                    showNotLoadedDarkWidget();
                }
            } else {

                // The saved zero-based text, e.g. "2", indexes groups directly; a value with no
                // such group throws into the outer catch.
                group = manipulator.groups.get(Integer.valueOf(selectedgrp));
                System.out.println("Checking mgroup "+group);
                groupIndex = Integer.valueOf(selectedgrp);
            }

            // No saved format means the 12-hour AM-PM style.
            if (timeFormat.equalsIgnoreCase(""))
                timeFormat = "AM-PM";


            // Caption pattern: two-digit day, short month name and four-digit year, in the forced
            // en-US locale.
            DateFormat df = new SimpleDateFormat("dd MMM, yyyy");
            String date = df.format(new Date());

            widgetViews.setTextViewText(R.id.groupname, "Group " + String.valueOf(groupIndex + 1));
            widgetViews.setTextViewText(R.id.applieddatetxt,date);

            // Old slot rows are removed first so they do not remain when the host reapplies these
            // actions onto its existing view.
            widgetViews.removeAllViews(R.id.timelayout);
            // The check ignores case: AM-PM gives 12-hour text with a marker and 24HR gives
            // 24-hour text, e.g. 14:30:00 becomes 02:30 PM or 14:30.
            if (timeFormat.equalsIgnoreCase("AM-PM"))
                timeDisplayFormat = new SimpleDateFormat("hh:mm a");
            else if (timeFormat.equalsIgnoreCase("24HR"))
                timeDisplayFormat = new SimpleDateFormat("HH:mm");

            // Today's slots for the chosen group, used for both the listed rows and the timer
            // below.
            List<LoadsheddingManipulator.Group.Day.Time> timeslotList = group.daysList.get(dayOfWeek).timeList;


            for (int i = 0; i < timeslotList.size(); i++) {

                RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.widgettxtitem);

                // Slot times are stored as HH:mm:ss; text in any other shape makes parse throw,
                // and the outer catch then shows the not-loaded layout.
                DateFormat timeParser = new SimpleDateFormat("HH:mm:ss");
                String startTime = timeDisplayFormat.format(timeParser.parse(timeslotList.get(i).start_time)).trim();
                String endTime = timeDisplayFormat.format(timeParser.parse(timeslotList.get(i).end_time)).trim();
                // 24HR rows read like 14:00 Hrs - 16:30 Hrs, while AM-PM rows read like 02:00 PM -
                // 04:30 PM.
                if (timeFormat.equalsIgnoreCase("24HR"))
                    remoteViews.setTextViewText(R.id.timefrmtotxt, startTime + " Hrs" + " - " + endTime + " Hrs");
                else
                    remoteViews.setTextViewText(R.id.timefrmtotxt, startTime + " - " + endTime);

                widgetViews.addView(R.id.timelayout, remoteViews);
            }

            // updating time left.
            OutageTimer outageTimer = new OutageTimer(timeslotList, group, dayOfWeek);


            try {
                // Hours, minutes past them and leftover seconds come from the remaining time, and
                // any leftover second rounds the minutes up; e.g. 5,400,000 ms shows 01 hr 30 min,
                // while 5,401,000 ms shows 01 hr 31 min.
                long hours = TimeUnit.MILLISECONDS.toHours(outageTimer.getRemainingMillis());
                long minutes = TimeUnit.MILLISECONDS.toMinutes(outageTimer.getRemainingMillis()) - TimeUnit.HOURS.toMinutes(hours);
                long seconds = TimeUnit.MILLISECONDS.toSeconds(outageTimer.getRemainingMillis()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(outageTimer.getRemainingMillis()));

                if(seconds > 0)
                    minutes = minutes + 1;
                // 59 minutes and some seconds carry into the hours, so the time shows 05:00, not 04:60
                if (minutes == 60) {
                    hours = hours + 1;
                    minutes = 0;
                }

                 hoursLeft = String.format("%02d", hours);
                 minutesLeft = String.format("%02d", minutes);


            } catch (Exception e) {
                e.printStackTrace();
            }

            // Rendered as e.g. 01 hr 31 min followed by one trailing space.
            widgetViews.setTextViewText(R.id.timelefttxt, hoursLeft + " hr" + " " + minutesLeft + " min" + " "   );


            // Status 0 puts the loadsheddingpowercometrans color behind view6; any other status
            // uses loadsheddingpowergoestrans.
            if (outageTimer.getStatus() == 0) {
                widgetViews.setInt(R.id.view6, "setBackgroundResource", R.color.loadsheddingpowercometrans);

            } else {
                widgetViews.setInt(R.id.view6, "setBackgroundResource", R.color.loadsheddingpowergoestrans);
            }

            // Updating by provider ComponentName replaces the views of every placed instance of
            // DarkAppWidget.
            ComponentName thisWidget = new ComponentName(this, DarkAppWidget.class);
            AppWidgetManager.getInstance(this).updateAppWidget(thisWidget, widgetViews);

        } catch (Exception e) {
            e.printStackTrace();
            showNotLoadedDarkWidget();
        }
    }

    /**
     * Not-loaded fallback: the whole layout opens SplashScreenActivity with no extras under
     * activity request code 0, apart from code 1 used by the loaded widget's body.
     */
    private void showNotLoadedDarkWidget() {
        RemoteViews widgetViews = new RemoteViews(getPackageName(), R.layout.widgetnotloaded);
        Intent intenttolodeshedding = new Intent(this, SplashScreenActivity.class);
        PendingIntent pendingIntenttoload = PendingIntent.getActivity(this, 0, intenttolodeshedding, PendingIntent.FLAG_UPDATE_CURRENT);

        // Button click to known loadshedding
        widgetViews.setOnClickPendingIntent(R.id.layout, pendingIntenttoload);

        ComponentName thisWidget = new ComponentName(this, DarkAppWidget.class);
        AppWidgetManager.getInstance(this).updateAppWidget(thisWidget, widgetViews);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
