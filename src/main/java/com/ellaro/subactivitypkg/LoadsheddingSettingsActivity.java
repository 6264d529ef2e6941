/*
 * Settings screen for load shedding: a list coloured with a branding colour, where
 * SettingsItemClickListener maps positions 0 to 3 to the group, time-format, keyword-query and
 * notification actions here. onCreate reads every launch extra first, because setupViews needs the
 * branding colour. It then builds the list adapter, which is kept in a static field so
 * NotifyDataChangedRunnable can refresh it after a query. Each show...Dialog reloads the stored
 * group, time format, last update and notification values into fields before it opens.
 * saveSettings writes all four values back, and updateAppWidgets asks every placed home-screen
 * widget to refresh.
 */
package com.ellaro.subactivitypkg;

import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.LoadsheddingSettingsAdapter;
import com.ellaro.android.appwidget.AllGroupDarkAppWidget;
import com.ellaro.android.appwidget.AllGroupLightAppWidget;
import com.ellaro.android.appwidget.DarkAppWidget;
import com.ellaro.android.appwidget.LightAppWidget;
import com.ellaro.android.broadcastreceiver.LoadsheddingNotificationReceiver;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.updater.SmsResponseSender;
import com.ellaro.android.view.FontApplier;
import com.ellaro.android.view.LocaleSwitcher;

public class LoadsheddingSettingsActivity extends AppCompatActivity {
    @Bind(R.id.backbtn) ImageView backbtn;
    @Bind(R.id.headtitle) TextView headtitle;
    @Bind(R.id.bkg) RelativeLayout bkg;
    @Bind(R.id.actionbarlayout) Toolbar actionbarlayout;
    @Bind(R.id.toolbar_container) RelativeLayout toolbarContainer;
    @Bind(R.id.settingsList) ListView settingsList;
    @Bind(R.id.coordiator_layout_in_main) CoordinatorLayout coordiator_layout_in_main;
    String[] settingsArray;
    FontApplier typefaceHelper;
    TypedArray drawables;
    /**
     * Static, so NotifyDataChangedRunnable reaches it through the class; it holds the adapter of
     * the most recently created instance, and that adapter references that activity.
     */
    public static LoadsheddingSettingsAdapter adapter;
    String type;
    String shortCode;
    String keyword;
    String brandingColor;
    String actionType;
    String noticeAds;
    String brandAds;
    String url;
    String settingName;
    /**
     * Passed to SmsResponseSender as the query flag.
     */
    String queryFlag = "1";
    String jsonUrl;
    LoadSheddingPreferences settingsStore;
    /**
     * Joins the parts of the SMS text built in sendKeywordQuery.
     */
    String separator = " ";
    /**
     * This field and the three below mirror stored settings; each dialog method refreshes them
     * from storage before it shows.
     */
    String groupSetting;
    String timeFormat;
    long lastUpdate;
    String notificationSetting;
    String[] groupNames;
    /**
     * The item checked in the notification dialog, from 0 for "5 minutes" to 5 for "1 hour". It
     * becomes -1 when nothing is stored, and it keeps its previous value when the stored text
     * matches none of the six labels.
     */
    int notificationIndex;
    LoadsheddingNotificationReceiver notificationReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadshedding__settings);
        ButterKnife.bind(this);
        MyApplication.appContext = LoadsheddingSettingsActivity.this;
        settingsStore = new LoadSheddingPreferences(getApplicationContext());
        LocaleSwitcher localeSwitcher = new LocaleSwitcher(getApplicationContext());
        localeSwitcher.applyLocale();

        Intent i = getIntent();
        // Every extra is read without a null check on getExtras(); an intent without extras throws
        // a NullPointerException on this first read.
        type = i.getExtras().getString("type");
        keyword = i.getExtras().getString("keyword");
        shortCode = i.getExtras().getString("shortcode");
        settingName = i.getExtras().getString("name");
        actionType = i.getExtras().getString("actiontype");
        noticeAds = i.getExtras().getString("noticeads");
        brandAds = i.getExtras().getString("brandads");
        url = i.getExtras().getString("url");
        jsonUrl = i.getExtras().getString("urlj");
        notificationReceiver = new LoadsheddingNotificationReceiver();
        settingsList = (ListView) findViewById(R.id.settingsList);
        typefaceHelper = new FontApplier();
        // Read before setupViews, which parses it with Color.parseColor; it must be a form such as
        // #RRGGBB, otherwise parseColor throws IllegalArgumentException and onCreate fails.
        brandingColor = i.getExtras().getString("branding");
        setupViews();
        settingsArray = getApplicationContext().getResources().getStringArray(R.array.loadsheddingsettings);
        drawables= getApplicationContext().getResources().obtainTypedArray(R.array.loadsheddingsetting_drawable);
        // The adapter receives this activity as well as the labels and the typed array of
        // drawables, which are matched by position.
        adapter = new LoadsheddingSettingsAdapter(getApplicationContext(), settingsArray, drawables, LoadsheddingSettingsActivity.this);
        settingsList.setAdapter(adapter);
        settingsList.setOnItemClickListener(new SettingsItemClickListener(this));
    }

    final void sendKeywordQuery() {
        // The SMS body is type, keyword and 1 joined by single spaces; for example, type "A" and
        // keyword "B" give "A B 1".
        String textMessage = type + separator + keyword + separator + "1";
        // Only the constructor is called; nothing else is invoked on the instance, and it receives
        // the coordinator layout along with the query details.
        SmsResponseSender smsResponseSender = new SmsResponseSender(keyword, queryFlag, actionType, type, url, textMessage, shortCode, this,
                brandingColor, settingName, noticeAds, brandAds,jsonUrl, "1", coordiator_layout_in_main);
        System.out.println("Check this query msg " + textMessage);
        final Handler handler = new Handler();
        // After 6000 ms the list adapter is told its data changed, so the rows re-read their data.
        // The Handler is bound to the calling thread's looper, which here is the UI thread that
        // runs the click listener.
        handler.postDelayed(new NotifyDataChangedRunnable(this), 6000);
    }

    final void showNotificationDialog() {
        // Reads the SharedPreferences file loadsheddingpref directly instead of going through
        // settingsStore as the other two dialogs do.
        final SharedPreferences tempPref = getApplicationContext().getSharedPreferences("loadsheddingpref", Context.MODE_PRIVATE);
        groupSetting = tempPref.getString("group", "");
        timeFormat = tempPref.getString("timeformat", "");
        lastUpdate = tempPref.getLong("lastupdate", 0);
        notificationSetting = tempPref.getString("notification", "");
        System.out.println("Check this notif... "+notificationSetting);
        // With no stored notification value no dialog appears. Otherwise the stored label picks
        // the checked item, matched without regard to case; for example, "30 minutes" gives index
        // 3.
        if (!notificationSetting.equalsIgnoreCase("")) {
            if (notificationSetting.equalsIgnoreCase("5 minutes")) notificationIndex = 0;
            else if (notificationSetting.equalsIgnoreCase("10 minutes")) notificationIndex = 1;
            else if (notificationSetting.equalsIgnoreCase("15 minutes")) notificationIndex = 2;
            else if (notificationSetting.equalsIgnoreCase("30 minutes")) notificationIndex = 3;
            else if (notificationSetting.equalsIgnoreCase("45 minutes")) notificationIndex = 4;
            else if (notificationSetting.equalsIgnoreCase("1 hour")) notificationIndex = 5;
            // Single-choice list from R.array.loadsheddingnotification; the choice and OK button
            // are handled by DurationChoiceListener and DurationCancelListener.
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
            alertDialogBuilder.setTitle(R.string.getnotificationbefore)
                    .setSingleChoiceItems(R.array.loadsheddingnotification, notificationIndex, new DurationChoiceListener(this))
                    .setPositiveButton(R.string.okstr, new DurationCancelListener(this));
            alertDialogBuilder.show();
        } else notificationIndex = -1;
    }

    /**
     * Shows coosing dialog for setting time format perferences
     */
    final void showTimeFormatDialog() {
        // The checked item is 0 for AM-PM and 1 for 24HR; an empty or unrecognised stored value
        // leaves it at 0.
        int defaultFormat = 0;
        groupSetting = settingsStore.getGroup();
        timeFormat = settingsStore.getTimeFormat();
        lastUpdate = settingsStore.getLastUpdate();
        notificationSetting = settingsStore.getNotification();
        if (!timeFormat.equalsIgnoreCase("")) {
            if (timeFormat.equalsIgnoreCase("AM-PM")) defaultFormat = 0;
            else if (timeFormat.equalsIgnoreCase("24HR")) defaultFormat = 1;
        }
        //Create Alert Dialog to show time formats
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(R.string.timeformat)
                .setSingleChoiceItems(R.array.timeformat, defaultFormat, new TimeFormatChoiceListener(this) )
                .setPositiveButton(R.string.okstr, new TimeFormatCancelListener(this));
        alertDialogBuilder.show();
    }



    /**
     * Shows choosing group dialog to choose relvant region to check
     */
    final void showGroupDialog() {
        groupSetting = settingsStore.getGroup();
        timeFormat = settingsStore.getTimeFormat();
        lastUpdate = settingsStore.getLastUpdate();
        notificationSetting = settingsStore.getNotification();
        int defaultGroup = 0;
        groupNames = getApplicationContext().getResources().getStringArray(R.array.loadsheeding_pop);
        // The stored group is a numeric index into groupNames. Integer.valueOf throws
        // NumberFormatException for non-numeric text, and "3", for example, checks the fourth
        // name.
        if (!groupSetting.equalsIgnoreCase("")) defaultGroup = Integer.valueOf(groupSetting);
        //Create Alert Dialog to show group
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        alertDialogBuilder.setTitle(R.string.selectgroup)
                .setSingleChoiceItems(groupNames, defaultGroup, new GroupChoiceListener(this))
                .setPositiveButton(R.string.okstr, new  CancelDialogListener(this));
        alertDialogBuilder.show();
    }

    private void setupViews() {
        backbtn.setOnClickListener(new FinishClickListener(this));
        // setBackground exists from API 16 (Jelly Bean); older devices use setBackgroundDrawable.
        // Both branches give the same solid branding colour.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            bkg.setBackground(new ColorDrawable(Color.parseColor(brandingColor)));
            actionbarlayout.setBackground(new ColorDrawable(Color.parseColor(brandingColor)));
        } else {
            bkg.setBackgroundDrawable(new ColorDrawable(Color.parseColor(brandingColor)));
            actionbarlayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(brandingColor)));
        }
        headtitle.setText(R.string.settings);
        typefaceHelper.applyFont(getApplicationContext(), headtitle, "light");
    }

    /**
     * Overwrites all four stored values, so every argument must carry the intended value even when
     * that setting is unchanged.
     */
    final void saveSettings(String group, String timeFormat, long lastUpdatetime, String notification) {
        settingsStore.setGroup(group);
        settingsStore.setTimeFormat(timeFormat);
        settingsStore.setLastUpdate(lastUpdatetime);
        settingsStore.setNotification(notification);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Same foreground bookkeeping as in FullnewsActivity: this activity becomes appContext and
        // currentActivity.
        MyApplication.markForeground();
        MyApplication.appContext = LoadsheddingSettingsActivity.this;
        MyApplication.currentActivity = LoadsheddingSettingsActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as background but leaves this activity recorded until another screen's
        // onResume replaces it.
        MyApplication.markBackground();
        MyApplication.appContext = LoadsheddingSettingsActivity.this;
        MyApplication.currentActivity = LoadsheddingSettingsActivity.this;
    }

    /**
     * Collects the ids of every placed widget of the four widget classes and sends a single
     * ACTION_APPWIDGET_UPDATE broadcast. The broadcast carries each id array under its own ...ID
     * extra, next to an empty ...KEY extra. The intent names no component, so any receiver that
     * matches the action can get it.
     */
    public static void updateAppWidgets(Context context) {
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // When getInstance returns null, no broadcast is sent.
        if (appWidgetManager != null) {
            int[] darkAppWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(context, DarkAppWidget.class));
            int[] lightAppWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(context, LightAppWidget.class));
            int[] allgroupLightAppWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(context, AllGroupLightAppWidget.class));
            int[] allgroupDarkAppWidgetIDs = appWidgetManager.getAppWidgetIds(new ComponentName(context, AllGroupDarkAppWidget.class));
            Intent refreshWidgets = new Intent();
            refreshWidgets.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
            refreshWidgets.putExtra("DarkAppWidgetID", darkAppWidgetIDs);
            refreshWidgets.putExtra("DarkAppWidgetKEY", "");
            refreshWidgets.putExtra("LightAppWidgetID", lightAppWidgetIDs);
            refreshWidgets.putExtra("LightAppWidgetKEY", "");
            refreshWidgets.putExtra("AllGroupDarkAppWidgetID", allgroupDarkAppWidgetIDs);
            refreshWidgets.putExtra("AllGroupDarkAppWidgetKEY", "");
            refreshWidgets.putExtra("AllGroupLightAppWidgetID", allgroupLightAppWidgetIDs);
            refreshWidgets.putExtra("AllGroupLightAppWidgetKEY", "");
            context.sendBroadcast(refreshWidgets);
        }
    }

}
