/*
 * Drives the load-shedding settings screen, opened from the schedule screen, and checks what each
 * choice changes elsewhere. The chosen group and time format must show in the settings rows, on a
 * placed dark widget and back on the schedule. The reminders must set weekly alarms, and one of
 * them must post a notification. Set-up brings the network up, registers the phone, sets the clock
 * to Thursday 12:30 and fetches the schedule, then opens the schedule screen on section "2" and
 * taps its settings button. choose drives the dialog that a row opens, row reads a row's texts
 * after a short wait, and times and reboot read and restart the alarm state that Phone.alarms
 * exposes.
 */
package com.ellaro.loadshedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.SplashScreenActivity;
import com.ellaro.android.activitypkg.LoadsheddingActivity;
import com.ellaro.android.appwidget.DarkAppWidget;
import com.ellaro.android.broadcastreceiver.LoadsheddingBootReceiver;
import com.ellaro.android.updater.DataUpdater;
import com.ellaro.device.Device;
import com.ellaro.device.Network;
import com.ellaro.subactivitypkg.LoadsheddingSettingsActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The settings screen: group, time format and reminders, their alarms and notification, and the widgets' redraw. */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private final TimeZone zone = TimeZone.getDefault();
    private ActivityController<LoadsheddingActivity> screen;
    private Activity settings;

    @Before
    public void settingsOfTheScheduleScreen() throws Exception {
        Network.up();
        Phone.registered();
        Phone.clock(Calendar.THURSDAY, 12, 30, 0);
        // The schedule is fetched before the screen opens so that the screen and the settings rows
        // have data; a bare activity serves as the DataUpdater's host.
        new DataUpdater(Robolectric.buildActivity(Activity.class).setup().get()).fetchLoadsheddingSchedule("0");
        screen = Robolectric.buildActivity(LoadsheddingActivity.class, Phone.section("2")).setup();
        screen.get().findViewById(R.id.settings).performClick();
        // Pausing the schedule screen mirrors it being left behind the settings screen; the first
        // test resumes it after the back button to see the saved group applied.
        screen.pause();
        settings = Device.follow(screen.get());
        assertTrue(settings instanceof LoadsheddingSettingsActivity);
    }

    @After
    public void clock() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void groupAndTimeFormatAreSavedShownAndRedrawTheWidgets() throws Exception {
        int widget = shadowOf(AppWidgetManager.getInstance(Device.app())).createWidget(DarkAppWidget.class, R.layout.loadsheddingdarkwidget);
        // Each row is read flat, title then value: group, time format, schedule update with its
        // effective date and today's date as last update, and the notification still off. The
        // last-updated date is formatted from the current time, so the expected string holds on
        // any day the test runs.
        assertEquals("[Group, Group 1, Time format, AM-PM, Update schedule, Effective date: 2024-05-12\nLast updated: "
                + new SimpleDateFormat("dd MMM, yyyy").format(System.currentTimeMillis()) + ", Notification, Turn on notification]",
                ScheduleScreenTest.texts(list()).toString());

        // Index 2 in the group dialog is Group 3, and index 1 in the time-format dialog is 24HR,
        // as the next two asserts confirm.
        choose(0, 2);
        choose(1, 1);

        assertEquals("Group 3", row(0).get(1));
        assertEquals("24HR", row(1).get(1));
        // The widget placed before the change is redrawn with Group 3 and its cuts in 24-hour
        // form, 06:00 to 11:00 and 18:00 to 22:00.
        View drawn = shadowOf(AppWidgetManager.getInstance(Device.app())).getViewFor(widget);
        assertEquals("Group 3", ((TextView) drawn.findViewById(R.id.groupname)).getText().toString());
        assertEquals("[06:00 Hrs - 11:00 Hrs, 18:00 Hrs - 22:00 Hrs]", ScheduleScreenTest.texts(drawn.findViewById(R.id.timelayout)).toString());

        settings.findViewById(R.id.backbtn).performClick();
        screen.resume();
        // The wait lets the resumed screen reload; index 5 of its page texts is the first cut of
        // the newly chosen group.
        Device.wait(Duration.ofMillis(100));
        List<String> page = ScheduleScreenTest.page(screen.get());
        assertEquals("Group 3", page.get(0));
        assertEquals("06:00 Hrs - 11:00 Hrs", page.get(5));
    }

    @Test
    public void remindersRingBeforeEachCutAndRestoreUntilTurnedOffAndComeBackAfterReboot() throws Exception {
        // Turning the switch on opens the lead-time dialog by itself, so choose gets row -1 and
        // only picks index 2, shown as 15 minutes before.
        list().getChildAt(3).findViewById(R.id.switchwidget).performClick();
        choose(-1, 2);
        assertEquals("15 minutes before", row(3).get(1));
        List<String> times = times();
        // Thursday's cuts for group 1 are 09:00 to 14:00 and 20:00 to 23:30, so a 15-minute lead
        // puts begin alarms (0) at 08:45 and 19:45 and end alarms (1) at 13:45 and 23:15; 28
        // alarms fit two such pairs on each of seven days.
        assertEquals(28, times.size());
        assertTrue(times.toString(), times.containsAll(List.of("Thu 08:45 0", "Thu 13:45 1", "Thu 19:45 0", "Thu 23:15 1", "Sat 21:45 0")));
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, bootReceiver());

        // Tapping the notification row reopens the lead-time dialog; index 5 is a one-hour lead,
        // so the 20:00 cut's begin alarm moves to Thu 19:00 0 and the count stays 28.
        shadowOf(list()).performItemClick(3);
        choose(-1, 5);
        times = times();
        assertEquals(28, times.size());
        assertTrue(times.contains("Thu 19:00 0"));

        // Firing that alarm and running the service it starts posts notification 1, which names
        // group 1 and the one-hour lead and opens the splash screen when tapped.
        shadowOf((AlarmManager) Device.app().getSystemService(Context.ALARM_SERVICE))
                .fireAlarm(Phone.alarms().get(times.indexOf("Thu 19:00 0")));
        Device.wait(Duration.ofMillis(10));
        Phone.runStartedServices();
        Notification reminder = shadowOf((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(1);
        assertNotNull(reminder);
        assertEquals("Loadshedding of Group 1 will begin in 1 hour", reminder.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(reminder.contentIntent).getSavedIntent().getComponent().getClassName());

        // After the restart the still-enabled boot receiver sets all 28 alarms again.
        reboot();
        assertEquals(28, Phone.alarms().size());

        // Turning reminders off cancels every alarm and disables the boot receiver, so the second
        // restart finds nothing to restore them.
        list().getChildAt(3).findViewById(R.id.switchwidget).performClick();
        Device.wait(Duration.ofMillis(10));
        assertEquals("Turn on notification", row(3).get(1));
        assertEquals(0, Phone.alarms().size());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, bootReceiver());
        reboot();
        assertEquals(0, Phone.alarms().size());
    }

    /** The weekly alarms' weekday, time and status (0 the cut begins, 1 it ends). */
    private static List<String> times() {
        List<String> times = new ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : Phone.alarms()) {
            // Every reminder repeats weekly: 7 × 24 × 3,600,000 = 604,800,000 ms, which still fits
            // in an int. A missing status extra reads as -1.
            assertEquals(7 * 24 * 3600000, alarm.interval);
            times.add(new SimpleDateFormat("EEE HH:mm").format(alarm.triggerAtTime) + " "
                    + shadowOf(alarm.operation).getSavedIntent().getIntExtra("status", -1));
        }
        return times;
    }

    private ListView list() {
        return settings.findViewById(R.id.settingsList);
    }

    private List<String> row(int position) {
        // The wait lets the list rebind after a dialog closes before the row is read.
        Device.wait(Duration.ofMillis(10));
        return ScheduleScreenTest.texts(list().getChildAt(position));
    }

    /** Taps the settings row (or none: -1), then the choice in the dialog that opens, then its OK button. */
    private void choose(int row, int choice) {
        if (row >= 0) {
            shadowOf(list()).performItemClick(row);
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(dialog.getListView()).performItemClick(choice);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The wait lets the OK button's handling finish its saving and redraws before the caller
        // asserts.
        Device.wait(Duration.ofMillis(10));
    }

    private static int bootReceiver() {
        // The reminder switch flips this receiver between ENABLED and DISABLED, which the second
        // test checks.
        return Device.app().getPackageManager().getComponentEnabledSetting(
                new ComponentName(Device.app(), LoadsheddingBootReceiver.class));
    }

    /** The phone restarts: its alarms are gone, and it tells the app's enabled receivers BOOT_COMPLETED. */
    private static void reboot() {
        AlarmManager alarms = (AlarmManager) Device.app().getSystemService(Context.ALARM_SERVICE);
        // Both the alarm and its PendingIntent are cancelled, so any alarm seen after the
        // broadcast was set anew by a receiver.
        for (ShadowAlarmManager.ScheduledAlarm alarm : Phone.alarms()) {
            alarms.cancel(alarm.operation);
            alarm.operation.cancel();
        }
        Intent boot = new Intent(Intent.ACTION_BOOT_COMPLETED);
        for (ResolveInfo receiver : Device.app().getPackageManager().queryBroadcastReceivers(boot, 0)) {
            // Each receiver gets its own explicit intent by class name, delivered to that receiver
            // alone.
            Device.app().sendBroadcast(new Intent(boot).setClassName(Device.app(), receiver.activityInfo.name));
        }
        Device.wait(Duration.ofMillis(10));
    }
}
