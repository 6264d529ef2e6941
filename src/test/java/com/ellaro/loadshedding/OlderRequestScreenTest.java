/*
 * Drives the older request screen of config section 3 with a registered phone and the network up.
 * The test picks a place through the location search and checks that the group follows it. It then
 * sends the request by SMS while offline, lets the network carry the SMS and its reply, and opens
 * the schedule screen. Finally it compares the weeks of groups 1 and 5 from that reply with those
 * shown after an HTTP fetch. weeks reads each tab through ScheduleScreenTest.page.
 */
package com.ellaro.loadshedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ellaro.R;
import com.ellaro.android.activitypkg.LoadsheddingActivity;
import com.ellaro.android.activitypkg.LoadsheddingActivityPrevious;
import com.ellaro.android.updater.DataUpdater;
import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** The older request screen: a group picked through the location search, its request by SMS and the schedule of the reply. */
@RunWith(RobolectricTestRunner.class)
public class OlderRequestScreenTest {
    @Test
    public void placeChosenInTheSearchPicksTheGroupAskedForBySmsAndTheReplyGivesTheHttpWeeks() throws Exception {
        Network.up();
        // Phone.section reads ConfigLoader's categories, so the user and the loaded config must be
        // in place before the screen's intent is built.
        Phone.registered();
        ActivityController<LoadsheddingActivityPrevious> screen =
                Robolectric.buildActivity(LoadsheddingActivityPrevious.class, Phone.section("3")).setup();
        Spinner groups = screen.get().findViewById(R.id.spinner1);
        assertEquals(7, groups.getCount());

        screen.get().findViewById(R.id.edt_location).performClick();
        // Pausing before following the search and resuming after the pick mirrors the screen going
        // behind the search activity and coming back; the location text and the spinner are
        // checked only after resume.
        screen.pause();
        Activity search = Device.follow(screen.get());
        ((EditText) search.findViewById(R.id.inputSearch)).setText("kir");
        // Gives the search list time to filter on the typed text, so that item 0 is the first
        // match for "kir".
        Device.wait(Duration.ofMillis(100));
        shadowOf((ListView) search.findViewById(R.id.list_view)).performItemClick(0);
        screen.resume();
        assertEquals("Kirtipur", ((EditText) screen.get().findViewById(R.id.edt_location)).getText().toString());
        assertEquals("Group 5", groups.getSelectedItem());

        // With the network down, the button sends the request as an SMS to 5552 ending ":1 LS
        // Group 5", which is read back from the shadow SmsManager.
        Network.down();
        screen.get().findViewById(R.id.btn_getschedule).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5552", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().endsWith(":1 LS Group 5"));
        Network.up();
        // Once the network is up again, transmit has to report true and the first reply received
        // must name group 5.
        assertTrue(Network.transmit());
        assertTrue(Network.receive().get(0).getString("body").contains("\nLoad shedding group 5\n"));
        Device.wait(Duration.ofSeconds(1));
        // Follows the activity that the reply leads to, after a one-second wait.
        List<List<String>> bySms = weeks(Device.follow(screen.get()));

        // the schedule by HTTP, as the schedule screen's update fetches it
        new DataUpdater(screen.get()).fetchLoadsheddingSchedule("0");
        // Section 2 opens the schedule screen on the HTTP data just fetched; equal lists mean the
        // SMS reply and the HTTP fetch give the same weeks for groups 1 and 5.
        assertEquals(bySms, weeks(Robolectric.buildActivity(LoadsheddingActivity.class, Phone.section("2")).setup().get()));
    }

    /** The week that the schedule screen shows on the tabs of groups 1 and 5 (their countdowns left out). */
    private static List<List<String>> weeks(Activity schedule) {
        // Fails if the reply did not lead to the schedule screen.
        assertTrue(schedule instanceof LoadsheddingActivity);
        ViewPager pager = schedule.findViewById(R.id.materialViewPager);
        List<List<String>> weeks = new ArrayList<>();
        for (int group : new int[] {1, 5}) {
            // Tab index is the group number minus one; idling the main looper lets the pager build
            // the page before its texts are read.
            pager.setCurrentItem(group - 1);
            shadowOf(Looper.getMainLooper()).idle();
            List<String> page = ScheduleScreenTest.page(schedule);
            // Drops the first three texts (group title, status and the running countdown), which
            // change with time, keeping only the week.
            weeks.add(page.subList(3, page.size()));
        }
        return weeks;
    }
}
