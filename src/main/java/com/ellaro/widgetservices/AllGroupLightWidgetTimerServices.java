/*
 * Redraws the all-groups light widget on every service start, using the same cached schedule JSON
 * as the dark all-groups service. One row is built per group with the time OutageTimer reports as
 * remaining for today, shown in black text. A row's layout depends on OutageTimer's status and on
 * whether it is the group saved in preferences. Each row opens SplashScreenActivity with its
 * one-based group number, and the widget background opens it with no group. The built tree
 * replaces every placed instance of the light widget, and any failure falls back to a not-loaded
 * layout that only opens the app.
 */
package com.ellaro.widgetservices;

import android.app.PendingIntent;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.ellaro.R;
import com.ellaro.SplashScreenActivity;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.appwidget.AllGroupLightAppWidget;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.schedule.OutageTimer;
import com.ellaro.android.view.LocaleSwitcher;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class AllGroupLightWidgetTimerServices extends Service {

    Date now;
    LoadsheddingManipulator manipulator;
    String responseJson;
    LoadSheddingPreferences displaySettings;
    int dayOfWeek;
    DateFormat dateFormat;
    DateFormat dateTimeFormat;
    private LoadsheddingManipulator.Group group;
    String date;
    String dateTime;
    /**
     * Cache key shared with the dark all-groups and single-group dark services, so all of them
     * draw from one schedule entry.
     */
    private String cacheKey = "7";
    String hoursLeft,minutesLeft;

    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        // The refresh runs directly inside the start request; the return value is Service's
        // default start mode.
        refreshAllGroupLightWidget();
        return super.onStartCommand(intent, flags, startId);
    }

    private void refreshAllGroupLightWidget() {
        // Runs before any resource lookup below, so the group label array is loaded after
        // applyLocale() has taken effect.
        new LocaleSwitcher(getApplicationContext()).applyLocale();
        displaySettings = new LoadSheddingPreferences(this);
        dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        now = new Date();
        date = dateFormat.format(now);
        dateTime = dateTimeFormat.format(now);
        Calendar c = Calendar.getInstance();
        dayOfWeek = c.get(Calendar.DAY_OF_WEEK);
        // DAY_OF_WEEK runs from Sunday 1 to Saturday 7; minus one gives the 0 to 6 index into
        // daysList, e.g. a Wednesday (4) reads index 3.
        dayOfWeek = dayOfWeek - 1;
        // Labels indexed by group position; fewer than groupCount labels makes arrgrp[i] throw
        // into the outer catch.
        String[] arrgrp = getResources().getStringArray(R.array.loadsheeding_grp);

        try {
            CacheManager cacheManager = CacheManager.getInstance(this);
            responseJson = cacheManager.getValue(cacheKey);

            // Any exception from here on, whether in the cache read, the JSON parse or building
            // views, lands in the outer catch and draws the not-loaded layout.
            manipulator = new Gson().fromJson(responseJson, LoadsheddingManipulator.class);


            RemoteViews goremoteViews = new RemoteViews(getPackageName(), R.layout.allgroup_lightwidget);
            // Removing the old children before any addView matters because the host may reapply
            // these actions onto its current view, which would otherwise keep earlier rows.
            goremoteViews.removeAllViews(R.id.timelayout);
            Intent intenttolodeshedding = new Intent(this, SplashScreenActivity.class);
            intenttolodeshedding.putExtra("loadsheddingresponse", "loadsheddingresponse");
            intenttolodeshedding.putExtra("grptemp", "");
            // Request code 1 with an empty grptemp opens the app with no preset group.
            PendingIntent pendingIntenttoload = PendingIntent.getActivity(this, 1, intenttolodeshedding, PendingIntent.FLAG_UPDATE_CURRENT);

            // Button click to known loadshedding
            goremoteViews.setOnClickPendingIntent(R.id.layout, pendingIntenttoload);


            // Saved group as zero-based text, matched against each row index to pick the
            // highlighted layout.
            String selectedgrp = displaySettings.getGroup();

            // groups must contain at least groupCount entries, since each index up to groupCount -
            // 1 is read.
            for (int i = 0; i < manipulator.groupCount; i++) {
                group = manipulator.groups.get(i);
                // This group's slots for today, from which OutageTimer derives the row's status
                // and remaining time.
                List<LoadsheddingManipulator.Group.Day.Time> timeslotList = group.daysList.get(dayOfWeek).timeList;
                OutageTimer outageTimer = new OutageTimer(timeslotList, group, dayOfWeek);

                try {
                    // Derives whole hours, the minutes beyond them and the leftover seconds, then
                    // rounds up on any leftover second; e.g. 3,000,500 ms is 0 h 50 min 0 s (the
                    // half second is dropped) and shows 00:50, while 3,001,000 ms shows 00:51.
                    long hours = TimeUnit.MILLISECONDS.toHours(outageTimer.getRemainingMillis());
                    long minutes = TimeUnit.MILLISECONDS.toMinutes(outageTimer.getRemainingMillis()) - TimeUnit.HOURS.toMinutes(hours);
                    long seconds = TimeUnit.MILLISECONDS.toSeconds(outageTimer.getRemainingMillis()) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(outageTimer.getRemainingMillis()));

                    if (seconds > 0)
                        minutes = minutes + 1;
                    // 59 minutes and some seconds carry into the hours, so the time shows 05:00, not 04:60
                    if (minutes == 60) {
                        hours = hours + 1;
                        minutes = 0;
                    }

                    // Two-digit padding keeps the time as HH:MM, e.g. 3 hours 7 minutes gives
                    // 03:07.
                    hoursLeft = String.format("%02d", hours);
                    minutesLeft = String.format("%02d", minutes);


                } catch (Exception e) {
                    e.printStackTrace();
                }

                RemoteViews remoteViews = null;

                // Status 0 selects the green-named layouts and any other status the red-named
                // ones, with a separate light def variant for the saved group.
                if (outageTimer.getStatus() == 0) {

                    // Integer.valueOf is unboxed for this comparison, so a saved "0" highlights
                    // the first row.
                    if (Integer.valueOf(selectedgrp) == i)
                        remoteViews = new RemoteViews(getPackageName(), R.layout.allgroup_itemslightgreendef);
                    else
                        remoteViews = new RemoteViews(getPackageName(), R.layout.allgroup_itemsgreen);


                    remoteViews.setTextViewText(R.id.grpnumber, arrgrp[i]);
                    remoteViews.setTextViewText(R.id.timeleft, hoursLeft + ":" + minutesLeft);
                    // In both states the time text is set to the black color resource, while the
                    // dark all-groups service keeps the layouts' own text color.
                    remoteViews.setTextColor(R.id.timeleft,getResources().getColor(R.color.black) );

                } else {
                    if (Integer.valueOf(selectedgrp) == i)
                        remoteViews = new RemoteViews(getPackageName(), R.layout.allgroup_itemsredlightdef);
                    else
                        remoteViews = new RemoteViews(getPackageName(), R.layout.allgroup_itemsred);
                    remoteViews.setTextViewText(R.id.grpnumber, arrgrp[i]);
                    remoteViews.setTextViewText(R.id.timeleft, hoursLeft + ":" + minutesLeft);
                    remoteViews.setTextColor(R.id.timeleft,getResources().getColor(R.color.black) );
                }

                Intent intentgrp = new Intent(this, SplashScreenActivity.class);
                intentgrp.putExtra("loadsheddingresponse", "loadsheddingresponse");
                // grptemp counts from 1, so it is one more than both the row index and the saved
                // preference value.
                intentgrp.putExtra("grptemp", String.valueOf(i + 1));
                // A distinct request code per row (i + 2, apart from the app taps with no grptemp,
                // 0, and an empty one, 1) keeps each row's grptemp. FLAG_UPDATE_CURRENT would
                // otherwise overwrite extras on intents that match apart from them.
                PendingIntent pendingIntentgrp = PendingIntent.getActivity(this, i + 2, intentgrp, PendingIntent.FLAG_UPDATE_CURRENT);
                remoteViews.setOnClickPendingIntent(R.id.buttonlayout, pendingIntentgrp);

                // Rows are added to timelayout in the same order as the groups.
                goremoteViews.addView(R.id.timelayout, remoteViews);

            }


            // The update by provider ComponentName reaches every placed instance of the all-groups
            // light widget.
            ComponentName goComponentName = new ComponentName(this, AllGroupLightAppWidget.class);
            AppWidgetManager.getInstance(this).updateAppWidget(goComponentName, goremoteViews);

        } catch (Exception e) {
            e.printStackTrace();
            showNotLoadedLightWidget();
        }
    }

    /**
     * Fallback drawn on any failure: tapping anywhere opens SplashScreenActivity without extras
     * under request code 0, which none of the loaded widget's taps use.
     */
    private void showNotLoadedLightWidget() {
        RemoteViews gonoloadremoteViews = new RemoteViews(getPackageName(), R.layout.widgetnotloaded);
        Intent intenttolodeshedding = new Intent(this, SplashScreenActivity.class);
        PendingIntent pendingIntenttoload = PendingIntent.getActivity(this, 0, intenttolodeshedding, PendingIntent.FLAG_UPDATE_CURRENT);

        // Button click to known loadshedding
        gonoloadremoteViews.setOnClickPendingIntent(R.id.layout, pendingIntenttoload);

        ComponentName gonoloadComponentName = new ComponentName(this, AllGroupLightAppWidget.class);
        AppWidgetManager.getInstance(this).updateAppWidget(gonoloadComponentName, gonoloadremoteViews);
    }
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }


}
