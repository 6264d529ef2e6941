package com.ellaro.android.appwidget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.google.gson.Gson;
import com.ellaro.R;
import com.ellaro.SplashScreenActivity;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.broadcastreceiver.FlashlightWidgetReceiver;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator.Group;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.schedule.OutageTimer;
import com.ellaro.widgetservices.LightWidgetTimerServices;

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
public class LightAppWidget extends AppWidgetProvider {

	String scheduleJson;
	LoadsheddingManipulator schedule;

	private PendingIntent timerIntent = null;
	AlarmManager alarmManager;

	LoadSheddingPreferences prefs;
	static String timeFormat;
	/**
	 * Must match the cache key "7" that DataUpdater and LocalDataBuilder write the schedule under.
	 */
	private String scheduleKey = "7";
	DateFormat dateFormat, dateTimeFormat;
	Date now;
	String dateText, dateTimeText;

	/**
	 * Index of today in the week, Sunday being 0
	 */
	int dayIndex;

	/**
	 * Currently selected group
	 */
	private Group currentGroup;
	int groupIndex;

	SimpleDateFormat timeFormatter = null;
	/**
	 * Context of the last render
	 */
	Context context;
	String hoursLeft;
	String minutesLeft;

	@Override
	public void onReceive(Context context, Intent intent) {

		// DataUpdater.sendWidgetUpdate sends this extra together with "LightAppWidgetKEY". Only
		// the key's presence is checked, and its value is empty.
		if (intent.hasExtra("LightAppWidgetID")) {
			int[] appWidgetIds = intent.getExtras().getIntArray(
					"LightAppWidgetID");

			// a broadcast carrying the key asks for a redraw of the widget
			if (intent.hasExtra("LightAppWidgetKEY")) {

				AppWidgetManager appWidgetManager = AppWidgetManager
				 .getInstance(context);
				for (int appWidgetId : appWidgetIds) {
					renderWidget(context, appWidgetManager, appWidgetId);
				}

			} else {

				this.onUpdate(context, AppWidgetManager.getInstance(context),
						appWidgetIds);
			}

		} else {
			// Broadcasts without the extra go to the provider's normal dispatch to onUpdate,
			// onEnabled and onDisabled.
			super.onReceive(context, intent);
		}

	}

	@Override
	public void onUpdate(Context context, AppWidgetManager appWidgetManager,
			int[] appWidgetIds) {

		// alarm manager is setting here
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// Truncating to the start of the current hour puts the first trigger in the past, so the
		// alarm fires at once and then every 60000 ms (one minute). For example, 14:37:12 becomes
		// 14:00:00.000.
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Intent intent = new Intent(context, LightWidgetTimerServices.class);

		// Request code 0 and this service intent must stay the same as in onDisabled, or cancel()
		// there will not match this alarm.
		if (timerIntent == null) {
			timerIntent = PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
		}
		alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime()
				.getTime(), DateUtils.MINUTE_IN_MILLIS, timerIntent);
	}

	@Override
	public void onEnabled(Context context) {

		// alarm manager is setting here
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		Calendar calendar = Calendar.getInstance();
		calendar.set(Calendar.MINUTE, 0);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		Intent intent = new Intent(context, LightWidgetTimerServices.class);

		if (timerIntent == null) {
			timerIntent = PendingIntent.getService(context, 0, intent,
					PendingIntent.FLAG_CANCEL_CURRENT);
		}
		alarmManager.setRepeating(AlarmManager.RTC, calendar.getTime()
				.getTime(), DateUtils.MINUTE_IN_MILLIS, timerIntent);

	}

	@Override
	public void onDisabled(Context context) {
		// cancel the repeating timer alarm
		alarmManager = (AlarmManager) context
				.getSystemService(Context.ALARM_SERVICE);
		// a new provider instance does not hold the pending intent yet
		if (timerIntent == null) {
			// Flags 0 return the existing pending intent for the same service and request code,
			// which is what cancel() needs to stop the alarm.
			timerIntent = PendingIntent.getService(context, 0, new Intent(
					context, LightWidgetTimerServices.class), 0);
		}
		alarmManager.cancel(timerIntent);
	}

	public void renderWidget(Context context, AppWidgetManager appWidgetManager,
			int appWidgetId) {

		prefs = new LoadSheddingPreferences(context);
		// The en_US default and configuration make the SimpleDateFormat instances below, built
		// without a locale, print English month names and AM/PM. Locale.setDefault changes the
		// default for the whole process.
		Locale locale = new Locale("en", "US");
		Locale.setDefault(locale);
		Configuration config = new Configuration();
		config.locale = locale;
		context.getResources().updateConfiguration(config, null);

		dateFormat = new SimpleDateFormat("yyyy-MM-dd");
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		now = new Date();
		dateText = dateFormat.format(now);
		dateTimeText = dateTimeFormat.format(now);

		Calendar calendar = Calendar.getInstance();
	    // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday), so this gives a 0–6 index into
	    // daysList. Wednesday, 4, becomes 3.
	    dayIndex = calendar.get(Calendar.DAY_OF_WEEK) - 1;

		try {
			// Load cached schedule JSON,
			scheduleJson = CacheManager.getInstance(context).getValue(
					scheduleKey);
			this.context = context;
			// and give it to the manipulator to parse
			schedule = new Gson().fromJson(scheduleJson,
					LoadsheddingManipulator.class);

			// Construct the RemoteViews object
			RemoteViews views = new RemoteViews(context.getPackageName(),
					R.layout.loadsheddinglightwidget);

			// code for Flash light button //
			Intent in = new Intent(context, FlashlightWidgetReceiver.class);
			in.setAction("COM_FLASHLIGHT");
			in.putExtra("widgettype", "light");
			in.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, 1);

			// Request code 1 is used for the torch broadcast. The activity intent below also uses
			// 1, but as an activity pending intent, so neither replaces the other.
			PendingIntent pi = PendingIntent.getBroadcast(context, 1, in,
					PendingIntent.FLAG_UPDATE_CURRENT);
			views.setOnClickPendingIntent(R.id.tourchbtn, pi);
			// this code is for launch the LOadshedding activity when user click
			// on the widget button
			Intent intent = new Intent(context, SplashScreenActivity.class);
			intent.putExtra("loadsheddingresponse", "loadsheddingresponse");
			intent.putExtra("grptemp", "");

			views.setOnClickPendingIntent(R.id.layout, PendingIntent
					.getActivity(context, 1, intent,
							PendingIntent.FLAG_UPDATE_CURRENT));
			// time format selection, either 24hr or AM-PM
			timeFormat = prefs.getTimeFormat();

			// Get the user selected group
			String selectedGroup = prefs.getGroup();

			// check user selected group is empty or not
			if (selectedGroup.equalsIgnoreCase(""))
			{
				// The fallback drawn here does not end the method. Later steps run with
				// currentGroup as it stands, and the outer catch handles whatever fails.
				try
				{
					this.currentGroup = schedule.groups
							.get(0);
					groupIndex = 0;

				} catch (Exception e)
				{
					e.printStackTrace();
					showFallbackView(context, appWidgetId, appWidgetManager);

				}

			} else
			{
				// and select the corresponding group
				this.currentGroup = schedule.groups.get(Integer
						.valueOf(selectedGroup));
				// groupIndex is zero-based and shown as groupIndex + 1, so a stored "0" reads
				// "Group 1". A non-numeric value has already thrown and led to the fallback view.
				groupIndex = Integer.valueOf(selectedGroup);

			}

			// this code is for time format selection
			if (timeFormat.equalsIgnoreCase("")) {
				// An unset format falls back to 12-hour AM-PM.
				timeFormat = "AM-PM";
			}

			// Get the today's date
			SimpleDateFormat smf = new SimpleDateFormat("dd MMM, yyyy");
			Date d = new Date();
			String date = smf.format(d);

			// here we are setting the group number
			views.setTextViewText(R.id.groupname, "Group "
					+ String.valueOf(groupIndex + 1));

			views.setTextViewText(R.id.applieddatetxt, date);
			// Clears the time list so only the rows added in the loop below are shown.
			views.removeAllViews(R.id.timelayout);

			// This block set the date time format AM-PM or 24hr
			if (timeFormat.equalsIgnoreCase("AM-PM")) {
				// Any other stored format leaves timeFormatter unchanged. If it is still null,
				// formatting below throws and the fallback view is shown.
				timeFormatter = new SimpleDateFormat("hh:mm a");
			} else if (timeFormat.equalsIgnoreCase("24HR")) {
				timeFormatter = new SimpleDateFormat("HH:mm");
			}

			// Fetch current time range list
			Group.Day day = this.currentGroup.daysList.get(dayIndex);
			List<Group.Day.Time> containingTimeRangeList = day.timeList;

			for (int i = 0; i < containingTimeRangeList.size(); i++) {

				// here we set the date to the different text view's
				RemoteViews timeItem = new RemoteViews(context.getPackageName(),
						R.layout.widgettxtitem);

				// Schedule times are stored as "HH:mm:ss". "18:30:00" is shown as "06:30 PM", or
				// as "18:30 Hrs" in 24HR.
				SimpleDateFormat formatter = new SimpleDateFormat("HH:mm:ss");

				String start_time = timeFormatter
						.format(formatter.parse(containingTimeRangeList.get(i).start_time)).trim();
				String end_time = timeFormatter
						.format(formatter.parse(containingTimeRangeList.get(i).end_time)).trim();

				if (timeFormat.equalsIgnoreCase("24HR")) {
					timeItem.setTextViewText(R.id.timefrmtotxt, start_time
							+ " Hrs " + "- " + end_time + " Hrs");
					timeItem.setTextColor(R.id.timefrmtotxt, context
							.getResources().getColor(R.color.black));
				} else {
					timeItem.setTextViewText(R.id.timefrmtotxt, start_time + " - "
							+ end_time);
					timeItem.setTextColor(R.id.timefrmtotxt, context
							.getResources().getColor(R.color.black));
				}

				views.addView(R.id.timelayout, timeItem);
			}

			// outage days list
			Group.Day outageDay = this.currentGroup.daysList
					.get(dayIndex);

			List<Group.Day.Time> outageTimeRangeList = outageDay.timeList;
			OutageTimer timer = new OutageTimer(outageTimeRangeList,
					currentGroup, dayIndex);

			try {

				// Remaining time is split into whole hours and leftover minutes, and leftover
				// seconds round the minutes up. 5,430,000 ms is 1 h 30 min 30 s and shows "01 hr
				// 31 min".
				long hours = TimeUnit.MILLISECONDS.toHours(timer
						.getRemainingMillis());
				long minutes = TimeUnit.MILLISECONDS.toMinutes(timer
						.getRemainingMillis())
						- TimeUnit.HOURS.toMinutes(hours);
				long seconds = TimeUnit.MILLISECONDS.toSeconds(timer
						.getRemainingMillis())
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
								.toMinutes(timer.getRemainingMillis()));

				// round leftover seconds up to a full minute
				if (seconds > 0)
					minutes += 1;
				// 59 minutes and some seconds carry into the hours, so the time shows 05:00, not 04:60
				if (minutes == 60) {
					hours += 1;
					minutes = 0;
				}

				hoursLeft = String.format("%02d", hours);
				minutesLeft = String.format("%02d", minutes);

			} catch (Exception e) {
				e.printStackTrace();
			}

			// show the time left and colour the indicator by whether power
			// comes or goes next

			views.setTextViewText(R.id.timelefttxt, hoursLeft + " hr " + minutesLeft+" min ");

			// Status 0 selects the power-comes colour; any other value selects power-goes.
			if (timer.getStatus() == 0) {

				views.setInt(R.id.view6, "setBackgroundResource",
						R.color.loadsheddingpowercometrans);
			} else {
				views.setInt(R.id.view6, "setBackgroundResource",
						R.color.loadsheddingpowergoestrans);
			}

			// Instruct the widget manager to update the widget
			appWidgetManager.updateAppWidget(appWidgetId, views);
		} catch (Exception exc) {
			exc.printStackTrace();
			showFallbackView(context, appWidgetId, appWidgetManager);
		}
	}

	/**
	 * Drawn whenever the schedule cannot be rendered. Request code 0 keeps this pending intent
	 * apart from the request-code-1 one in renderWidget, whose extras FLAG_UPDATE_CURRENT would
	 * otherwise overwrite.
	 */
	private void showFallbackView(Context context, int appWidgetId,
			AppWidgetManager appWidgetManager) {
		RemoteViews views;

		views = new RemoteViews(context.getPackageName(),
				R.layout.widgetnotloaded);
		// When user clicks on widget, open the splash screen:

		Intent intent = new Intent(context,
				com.ellaro.SplashScreenActivity.class);

		views.setOnClickPendingIntent(R.id.layout, PendingIntent.getActivity(
				context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT));

		appWidgetManager.updateAppWidget(appWidgetId, views);
	}

}
