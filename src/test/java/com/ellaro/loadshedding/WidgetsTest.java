/*
 * Places the app's four home-screen widgets on a Robolectric widget host and checks their content
 * and their redraw, both each minute and after a new schedule. It also checks which group each tap
 * opens the app on and how the dark widget's torch button behaves. Set-up mirrors SettingsTest:
 * network up, phone registered, clock at Thursday 12:30 and schedule fetched, then home is the
 * shadow of the AppWidgetManager, through which widgets are created and their drawn views read.
 * Tests call minute after creating widgets and before reading them. The HomeScreen shadow lets
 * provider-wide and partial updates reach the drawn views, and PhoneCamera, listed by one test
 * only, makes the camera fail on demand.
 */
package com.ellaro.loadshedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Camera;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.SplashScreenActivity;
import com.ellaro.android.appwidget.AllGroupDarkAppWidget;
import com.ellaro.android.appwidget.AllGroupLightAppWidget;
import com.ellaro.android.appwidget.DarkAppWidget;
import com.ellaro.android.appwidget.LightAppWidget;
import com.ellaro.android.broadcastreceiver.FlashlightWidgetReceiver;
import com.ellaro.android.updater.DataUpdater;
import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/** The four home-screen widgets on a home screen, their minute redraw, their taps, and the torch. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = WidgetsTest.HomeScreen.class)
public class WidgetsTest {
    private final TimeZone zone = TimeZone.getDefault();
    private ShadowAppWidgetManager home;

    /** Robolectric's widget host, which also takes updates by provider and partial updates, as the phone does. */
    @Implements(AppWidgetManager.class)
    public static class HomeScreen extends ShadowAppWidgetManager {
        @Implementation
        protected void updateAppWidget(ComponentName provider, RemoteViews views) {
            // An update sent to a provider goes to every widget id placed for it, so one call
            // redraws each instance of that widget class.
            updateAppWidget(getAppWidgetIds(provider), views);
        }

        @Implementation
        protected void partiallyUpdateAppWidget(int[] appWidgetIds, RemoteViews views) {
            // A partial update reapplies its actions onto the view already drawn for each id, so
            // parts the update leaves out keep their content instead of being rebuilt.
            for (int id : appWidgetIds) {
                views.reapply(RuntimeEnvironment.getApplication(), getViewFor(id));
            }
        }
    }

    @Before
    public void schedule() throws Exception {
        Network.up();
        Phone.registered();
        Phone.clock(Calendar.THURSDAY, 12, 30, 0);
        new DataUpdater(Robolectric.buildActivity(Activity.class).setup().get()).fetchLoadsheddingSchedule("0");
        home = shadowOf(AppWidgetManager.getInstance(Device.app()));
    }

    @After
    public void clock() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void widgetsShowTheGroupsRedrawEveryMinuteOrOnANewScheduleAndOpenTheAppOnTheirGroup() throws Exception {
        int dark = home.createWidget(DarkAppWidget.class, R.layout.loadsheddingdarkwidget);
        int light = home.createWidget(LightAppWidget.class, R.layout.loadsheddinglightwidget);
        int allDark = home.createWidget(AllGroupDarkAppWidget.class, R.layout.allgroup_darkwidget);
        int allLight = home.createWidget(AllGroupLightAppWidget.class, R.layout.allgroup_lightwidget);
        minute();

        // At 12:30 group 1 is inside its 09:00 to 14:00 cut, so the time left reads 01 hr 30 min,
        // followed by both of Thursday's cuts in 12-hour form.
        for (int widget : new int[] {dark, light}) {
            assertEquals(Arrays.asList("Group 1", new SimpleDateFormat("dd MMM, yyyy").format(new Date()), "01 hr 30 min ",
                    "09:00 AM - 02:00 PM", "08:00 PM - 11:30 PM"), texts(home.getViewFor(widget)));
        }
        // Each all-group row gives a group name and its time left in hours and minutes; group 1's
        // 01:30 is the same 90 minutes the single-group widgets show.
        List<String> rows = Arrays.asList("Group 1", "01:30", "Group 2", "06:30", "Group 3", "05:30", "Group 4", "03:30",
                "Group 5", "05:00", "Group 6", "04:30", "Group 7", "02:30");
        for (int widget : new int[] {allDark, allLight}) {
            ViewGroup groups = home.getViewFor(widget).findViewById(R.id.timelayout);
            assertEquals(rows, texts(groups));
            // groups 1, 6 and 7 are in a cut; the user's group 1 is marked
            assertEquals(colour(groups.getChildAt(5)), colour(groups.getChildAt(6)));
            // The children of timelayout are rows, one per group, so child 5 is group 6 and child
            // 0 is group 1; the marked row's colour differs from a plain in-cut row's.
            assertNotEquals(colour(groups.getChildAt(5)), colour(groups.getChildAt(0)));
        }

        // A fetch at 15:00 redraws every widget without a minute alarm: group 1's next cut starts
        // at 20:00, so each shows 5 hours left.
        Phone.clock(Calendar.THURSDAY, 15, 0, 0);
        new DataUpdater(Robolectric.buildActivity(Activity.class).setup().get()).fetchLoadsheddingSchedule("0");
        Device.wait(Duration.ofMillis(10));
        assertEquals("05 hr 00 min ", ((TextView) home.getViewFor(dark).findViewById(R.id.timelefttxt)).getText().toString());
        assertEquals("05 hr 00 min ", ((TextView) home.getViewFor(light).findViewById(R.id.timelefttxt)).getText().toString());
        assertEquals("05:00", texts(home.getViewFor(allDark).findViewById(R.id.timelayout)).get(1));
        assertEquals("05:00", texts(home.getViewFor(allLight).findViewById(R.id.timelayout)).get(1));

        // A tap on a whole widget carries an empty group, while a tap on an all-group row carries
        // that row's group number, child 2 giving 3.
        assertEquals("", tap(home.getViewFor(allDark)));
        assertEquals("3", tap(((ViewGroup) home.getViewFor(allDark).findViewById(R.id.timelayout)).getChildAt(2)));
        assertEquals("1", tap(((ViewGroup) home.getViewFor(allLight).findViewById(R.id.timelayout)).getChildAt(0)));
        assertEquals("2", tap(((ViewGroup) home.getViewFor(allLight).findViewById(R.id.timelayout)).getChildAt(1)));
        assertEquals("", tap(home.getViewFor(dark)));
        assertEquals("", tap(home.getViewFor(light)));

        // Disabling the dark widget's provider leaves 3 alarms, one fewer than the four widget
        // classes placed.
        Device.app().sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(Device.app(), DarkAppWidget.class));
        Device.wait(Duration.ofMillis(10));
        assertEquals(3, Phone.alarms().size());
    }

    @Test
    public void torchTurnsTheFlashOnAndOffAndSwapsItsIconKeepingTheWidget() throws Exception {
        // the home screen shows the views the widget holds, as after the launcher restarts
        home.setAlwaysRecreateViewsDuringUpdate(true);
        int dark = home.createWidget(DarkAppWidget.class, R.layout.loadsheddingdarkwidget);
        minute();
        View widget = home.getViewFor(dark);

        // First tap: the receiver keeps the opened camera in its static camera field, sets torch
        // mode and starts the preview, and the button shows the off icon.
        widget.findViewById(R.id.tourchbtndark).performClick();
        Device.wait(Duration.ofMillis(10));
        // The view is read again after each tap because, with recreation on, every update builds a
        // new view; the group text still being there shows the update carried the whole widget,
        // not only the icon.
        widget = home.getViewFor(dark);
        Camera camera = ReflectionHelpers.getStaticField(FlashlightWidgetReceiver.class, "camera");
        assertEquals(Camera.Parameters.FLASH_MODE_TORCH, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isPreviewing());
        assertEquals(R.drawable.ic_flashlight_off_white, icon(widget.findViewById(R.id.tourchbtndark)));
        assertEquals("Group 1", texts(widget).get(0));

        // Second tap releases the camera, clears the static field and brings back the on icon; a
        // tap on the widget afterwards still opens the app with no group.
        widget.findViewById(R.id.tourchbtndark).performClick();
        Device.wait(Duration.ofMillis(10));
        widget = home.getViewFor(dark);
        assertTrue(shadowOf(camera).isReleased());
        assertNull(ReflectionHelpers.getStaticField(FlashlightWidgetReceiver.class, "camera"));
        assertEquals(R.drawable.ic_flashlight_white, icon(widget.findViewById(R.id.tourchbtndark)));
        assertEquals("", tap(widget));
    }

    /** The phone's camera, which another app may hold, or whose flash may refuse the torch mode. */
    @Implements(Camera.class)
    public static class PhoneCamera extends ShadowCamera {
        /**
         * Static so that the static open and the camera's calls see what the test sets; the test
         * sets both flags back to false before it ends, and opened keeps the last camera handed
         * out so its release can be checked.
         */
        static boolean held, noFlash;
        static Camera opened;

        @Implementation
        protected static Camera open() {
            if (held) {
                // Simulates a camera that cannot be opened by throwing from open.
                throw new RuntimeException("Fail to connect to camera service");
            }
            return opened = ShadowCamera.open();
        }

        @Implementation
        protected void setParameters(Camera.Parameters parameters) {
            // Simulates a flash that refuses torch mode by throwing when parameters are set.
            if (noFlash) {
                throw new RuntimeException("setParameters failed");
            }
            super.setParameters(parameters);
        }
    }

    @Test
    @Config(shadows = {HomeScreen.class, PhoneCamera.class})
    public void torchSaysWhyWhenTheCameraIsHeldOrHasNoFlashAndLeavesTheCameraFree() throws Exception {
        int dark = home.createWidget(DarkAppWidget.class, R.layout.loadsheddingdarkwidget);
        minute();
        PhoneCamera.held = true;
        home.getViewFor(dark).findViewById(R.id.tourchbtndark).performClick();
        Device.wait(Duration.ofMillis(10));
        // A camera that cannot be opened ends in a toast saying no camera was found.
        assertEquals("No camera found", ShadowToast.getTextOfLatestToast());

        PhoneCamera.held = false;
        PhoneCamera.noFlash = true;
        home.getViewFor(dark).findViewById(R.id.tourchbtndark).performClick();
        Device.wait(Duration.ofMillis(10));
        // When torch mode is refused, the toast names the missing flash and the camera already
        // opened has been released.
        assertEquals("No flash light found", ShadowToast.getTextOfLatestToast());
        assertTrue(shadowOf(PhoneCamera.opened).isReleased());
        PhoneCamera.noFlash = false;
    }

    /** A minute passes: the widgets' repeating alarms fire and their timer services redraw them. */
    private static void minute() throws Exception {
        AlarmManager alarms = (AlarmManager) Device.app().getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : Phone.alarms()) {
            // Every alarm present here must repeat each minute, 60,000 ms, so an alarm of any
            // other interval fails the test instead of being fired.
            assertEquals(60000, alarm.interval);
            shadowOf(alarms).fireAlarm(alarm);
        }
        Device.wait(Duration.ofMillis(10));
        // The fired alarms start services, which are run here so their redraws land before the
        // caller reads the views.
        Phone.runStartedServices();
    }

    /** Taps the view; returns the group that the app is opened on (grptemp of the splash intent). */
    private static String tap(View view) {
        view.performClick();
        // A tap that starts no activity leaves started null and fails on the next line.
        Intent started = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(SplashScreenActivity.class.getName(), started.getComponent().getClassName());
        assertEquals("loadsheddingresponse", started.getStringExtra("loadsheddingresponse"));
        return started.getStringExtra("grptemp");
    }

    private static int colour(View row) {
        // Row backgrounds must be plain ColorDrawables; any other background fails the cast.
        return ((ColorDrawable) row.getBackground()).getColor();
    }

    private static int icon(ImageView view) {
        // An icon is identified by the resource id its drawable was created from.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static List<String> texts(View view) {
        return ScheduleScreenTest.texts(view);
    }
}
