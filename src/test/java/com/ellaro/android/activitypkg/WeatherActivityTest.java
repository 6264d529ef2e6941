/*
 * Drives a config entry's weather screen under Robolectric. Before each test, registered() signs
 * up a number and sets the weather zone to 0. The first test picks a place from the filtered list
 * in WeatherLocationActivity, sends it with the schedule button, and reads the answer on the
 * SmsresponseActivity that opens. The second test shows that a typed place goes out instead of the
 * zone, and that an empty place sends nothing. Started activities are read from Robolectric's
 * queue, so it matters which calls take an entry out of it.
 */
package com.ellaro.android.activitypkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.commonactivity.WeatherLocationActivity;
import com.ellaro.android.smsresponses.SmsresponseActivity;
import com.ellaro.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** The config's weather entry: its request goes out as the service's lookup to the stand-in, whose answer shows. */
@RunWith(RobolectricTestRunner.class)
public class WeatherActivityTest {
    @Before
    public void registered() throws Exception {
        ConfigEntry.register("9800000102");
        MyApplication.setWeatherZone(0);
    }

    @Test
    public void placePickedFromTheZoneListGoesOutAndItsAnswerShows() throws Exception {
        ActivityController<? extends Activity> screen = ConfigEntry.open(WeatherActivity.class, "WEATHER");
        WeatherActivity weather = (WeatherActivity) screen.get();

        weather.zoneField.performClick();
        // The click starts the picker. Pausing the weather screen here puts it behind the picker,
        // so the later resume can refill its fields.
        screen.pause();
        WeatherLocationActivity picker = (WeatherLocationActivity) ConfigEntry.next().get();
        ListView places = picker.findViewById(R.id.list_view);
        ((EditText) picker.findViewById(R.id.inputSearch)).setText("KATH");
        // Typing "KATH" narrows the list. Row 0 is clicked only once a single row is left, so the
        // pick cannot land on whatever row came first.
        ConfigEntry.until(() -> places.getAdapter().getCount() == 1);
        places.performItemClick(places.getAdapter().getView(0, null, places), 0, 0);
        // Picking a row finishes the picker. Resuming the weather screen then shows the chosen
        // place's name in the zone field.
        assertTrue(picker.isFinishing());
        screen.resume();
        assertEquals("Kathmandu", weather.zoneField.getText().toString());

        weather.scheduleButton.performClick();
        // peek leaves the started activity in the queue, so ConfigEntry.next below can still take
        // it.
        ConfigEntry.until(() -> shadowOf(Device.app()).peekNextStartedActivity() != null);
        Activity answer = ConfigEntry.next().get();

        assertTrue(answer instanceof SmsresponseActivity);
        assertTrue(Device.texts(answer).contains("Kathmandu: partly cloudy, 18-29 C\nRain: 20%\nWind: 8 km/h west"));
    }

    @Test
    public void typedPlaceWinsOverTheRefilledZoneAndAnEmptyPlaceIsRefused() throws Exception {
        ActivityController<? extends Activity> screen = ConfigEntry.open(WeatherActivity.class, "WEATHER");
        WeatherActivity weather = (WeatherActivity) screen.get();
        weather.locationEdit.setText("Pokhara");
        // Once a place is typed, the zone field and the place field no longer agree, so the zone
        // is blanked.
        assertEquals("", weather.zoneField.getText().toString()); // typing clears the zone
        screen.pause().resume(); // back to the screen: the zone is refilled beside the typed place
        assertEquals("Baglung", weather.zoneField.getText().toString());

        weather.scheduleButton.performClick();
        assertEquals("Pokhara", weather.pendingText);
        // get, unlike peek, takes the answer's activity out of the queue. That way the assertNull
        // at the end sees only what the empty place started.
        ConfigEntry.until(() -> shadowOf(Device.app()).getNextStartedActivity() != null); // its answer

        screen.pause().resume();
        weather.locationEdit.setText("");
        weather.scheduleButton.performClick();
        // The five seconds give a request time to go out. An empty pendingText and no started
        // activity afterwards show that nothing went.
        Device.wait(Duration.ofSeconds(5));
        assertEquals("", weather.pendingText);
        assertNull(shadowOf(Device.app()).getNextStartedActivity());
    }
}
