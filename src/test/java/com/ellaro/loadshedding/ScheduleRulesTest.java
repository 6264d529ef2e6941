/*
 * Checks LoadsheddingManipulator weeks built from JSON or from a cached SMS reply, and the
 * OutageTimer status and time left at chosen local times. WEEK holds group 1's slots. The first
 * test shows that every other group takes the slots of the group before it on the day before. The
 * timer test moves local time through Phone.clock, which changes the JVM's default time zone. The
 * zone is therefore captured when the test object is built and restored after each test.
 */
package com.ellaro.loadshedding;

import static org.junit.Assert.assertEquals;

import com.ellaro.android.api.CacheManager;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator.Group;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator.Group.Day.Time;
import com.ellaro.android.db.SmsDatabase;
import com.ellaro.android.feed.NewsRecord;
import com.ellaro.android.schedule.OutageTimer;
import com.ellaro.android.updater.LocalDataBuilder;
import com.ellaro.device.Device;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.TimeZone;

/** The rules the schedule rests on: groups by rotation, the outage timer, and the week schedule of an SMS reply. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleRulesTest {
    /**
     * Group 1's slots keyed by day, Su to Sa, with hours written as "h" or "h:mm"; Thursday and
     * Friday have two slots, and Friday's 21-1 runs past midnight.
     */
    private static final String WEEK = "{\"Su\":[{\"from\":\"0\",\"to\":\"1\"}],\"M\":[{\"from\":\"1\",\"to\":\"2\"}],"
            + "\"Tu\":[{\"from\":\"2\",\"to\":\"3\"}],\"W\":[{\"from\":\"3\",\"to\":\"4\"}],"
            + "\"Th\":[{\"from\":\"9\",\"to\":\"14\"},{\"from\":\"20\",\"to\":\"23:30\"}],"
            + "\"F\":[{\"from\":\"10\",\"to\":\"15\"},{\"from\":\"21\",\"to\":\"1\"}],\"Sa\":[{\"from\":\"6\",\"to\":\"7\"}]}";
    private final TimeZone zone = TimeZone.getDefault();

    @After
    public void clock() {
        // The default time zone is shared by the whole JVM, so leaving a test's zone in place
        // would shift the local time of later tests.
        TimeZone.setDefault(zone);
    }

    @Test
    public void eachGroupIsThePreviousOneADayLater() throws Exception {
        LoadsheddingManipulator week = new LoadsheddingManipulator("35", "2024-05-12", new JSONObject(WEEK), 7);

        assertEquals(7, week.groups.size());
        // Worked rotation: group 2's Sunday starts at 6:00, which is WEEK's Sa; group 2's Monday
        // is WEEK's Su at 0:00. Group 3's Sunday second slot is group 1's Friday 21:00. Group 7's
        // Sunday is WEEK's M at 1:00.
        assertEquals("0:00:00", slot(week, 1, Calendar.SUNDAY, 0).start_time);
        assertEquals("6:00:00", slot(week, 2, Calendar.SUNDAY, 0).start_time);
        assertEquals("21:00:00", slot(week, 3, Calendar.SUNDAY, 1).start_time);
        assertEquals("0:00:00", slot(week, 2, Calendar.MONDAY, 0).start_time);
        assertEquals("1:00:00", slot(week, 7, Calendar.SUNDAY, 0).start_time);
        Time overnight = slot(week, 1, Calendar.FRIDAY, 1);
        // The overnight slot from 21:00 to 1:00 counts as 4 hours, across midnight.
        assertEquals("21:00:00-1:00:00 4 hrs", overnight.start_time + "-" + overnight.end_time + " " + overnight.diffHours);
    }

    @Test
    public void outageTimerTellsWhetherPowerIsOffAndForHowLong() throws Exception {
        Group group1 = new LoadsheddingManipulator("35", "", new JSONObject(WEEK), 7).groups.get(0);

        // Thursday's slots are 9-14 and 20-23:30. At 12:30 power is off ("1") with 1:30 left,
        // until 14:00. At 15:00 power is on ("0") with 5:00 until 20:00. At 7:00 there are 2:00
        // until 9:00. At 23:45 the next cut is Friday's 10:00, 10:15 away. At Friday 22:00 the
        // 21-1 slot has 3:00 to run.
        assertTimer("1 01:30", group1, Calendar.THURSDAY, 12, 30);
        assertTimer("0 05:00", group1, Calendar.THURSDAY, 15, 0);
        assertTimer("0 02:00", group1, Calendar.THURSDAY, 7, 0);
        assertTimer("0 10:15", group1, Calendar.THURSDAY, 23, 45);
        assertTimer("1 03:00", group1, Calendar.FRIDAY, 22, 0);
        // Friday's 21-1 slot still runs after midnight
        assertTimer("1 00:30", group1, Calendar.SATURDAY, 0, 30);
    }

    @Test
    public void smsReplyGivesTheWeekOfGroupOne() throws Exception {
        // The reply has a header line, then "date,weekly", then one line per day with
        // comma-separated ranges; the day codes mix case (sa, TU, TH) and start with Saturday.
        // insertSms returns the row id that cacheSchedule reads.
        int reply = new SmsDatabase(Device.app()).insertSms(new NewsRecord("1", "9800000000",
                "\nLoad shedding group 1\n2024-06-01,42\nsa,12-17,22-3\nSu,5-10,17:30-21\nM,4-9,16-20:30\nTU,6-11,18-22\n"
                        + "W,7-12,19-23\nTH,9-14,20-23:30\nF,10-15,21-1",
                "", "", "", "true", "", "", "", "", "true", "1", "#FF8F00", "Load shedding", "", ""));

        new LocalDataBuilder(Device.app()).cacheSchedule(reply);

        // cacheSchedule stores the parsed week under cache key "7", read back here with Gson.
        LoadsheddingManipulator week = new Gson().fromJson(CacheManager.getInstance(Device.app()).getValue("7"),
                LoadsheddingManipulator.class);
        // effectivedate and weekly come from the reply's second line "2024-06-01,42".
        assertEquals("2024-06-01 42", week.effectivedate + " " + week.weekly);
        assertEquals("6:00:00-11:00:00", slot(week, 1, Calendar.TUESDAY, 0).start_time + "-" + slot(week, 1, Calendar.TUESDAY, 0).end_time);
        assertEquals("17:30:00 3 hrs", slot(week, 1, Calendar.SUNDAY, 1).start_time + " " + slot(week, 1, Calendar.SUNDAY, 1).diffHours);
        // The sa line is listed first yet lands on Saturday, and its 22-3 slot keeps its end past
        // midnight.
        assertEquals("22:00:00-3:00:00", slot(week, 1, Calendar.SATURDAY, 1).start_time + "-" + slot(week, 1, Calendar.SATURDAY, 1).end_time);
        // The rotation holds for an SMS week as well: group 2's Friday is group 1's Thursday, TH
        // 9-14.
        assertEquals("9:00:00", slot(week, 2, Calendar.FRIDAY, 0).start_time);
    }

    private static Time slot(LoadsheddingManipulator week, int group, int day, int index) {
        // group and day are 1-based (Calendar.SUNDAY is 1) while the slot index is 0-based.
        return week.groups.get(group - 1).daysList.get(day - 1).timeList.get(index);
    }

    /** At the given local time: status ("1" while power is off) and the time left, to the minute. */
    private static void assertTimer(String expected, Group group, int day, int hour, int minute) {
        Phone.clock(day, hour, minute, 0);
        // The timer gets only the slots of the given day, with the 0-based day index.
        OutageTimer timer = new OutageTimer(group.daysList.get(day - 1).timeList, group, day - 1);
        // Rounds the time left up to whole minutes, so that milliseconds elapsed since Phone.clock
        // don't drop a minute. For example, 12:30 in the 9-14 slot leaves about 5,399,990 ms;
        // adding 59,999 and dividing by 60,000 gives 90 minutes, which prints as "01:30".
        long left = (timer.getRemainingMillis() + 59999) / 60000;
        assertEquals(expected, timer.getStatus() + String.format(" %02d:%02d", left / 60, left % 60));
    }
}
