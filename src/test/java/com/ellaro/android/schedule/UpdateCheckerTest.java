/*
 * Checks UpdateChecker.checkUpdate, which answers "update" when a refresh is due and "" otherwise.
 * check() first stores the last update time, in milliseconds, under "updatedAt" in the "19pref"
 * preferences, which the checker for "19" reads.
 */
package com.ellaro.android.schedule;

import static org.junit.Assert.assertEquals;

import com.ellaro.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

/** When a refresh of the gold prices is due, by the service's update interval and the last update's time. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckerTest {
    static final String[] PERIODS = {"1", "2", "3", "6", "7"}; // hour, day, week, month, year

    @Test
    public void dueOnceTheHourDayWeekMonthOrYearHasTurned() {
        Calendar lastUpdate = Calendar.getInstance();
        // 23:30 on December 28 of last year lies in an earlier year, month and day than now, so
        // each period has turned.
        lastUpdate.set(lastUpdate.get(Calendar.YEAR) - 1, Calendar.DECEMBER, 28, 23, 30);

        for (String period : PERIODS) {
            assertEquals(period, "update", check(lastUpdate.getTimeInMillis(), period));
        }
    }

    @Test
    public void notDueWithinThePeriodButAlwaysForNoPeriod() {
        long now = System.currentTimeMillis();

        for (String period : PERIODS) {
            assertEquals(period, "", check(now, period));
        }
        // Period "0" asks for an update even right after one.
        assertEquals("update", check(now, "0"));
    }

    @Test
    public void dueBeforeTheFirstUpdate() {
        // Nothing is stored under "updatedAt" yet in this test's fresh application.
        assertEquals("update", new UpdateChecker(Device.app(), "19").checkUpdate("2"));
    }

    static String check(long lastUpdate, String period) {
        Device.app().getSharedPreferences("19pref", 0).edit().putString("updatedAt", String.valueOf(lastUpdate)).commit();
        return new UpdateChecker(Device.app(), "19").checkUpdate(period);
    }
}
