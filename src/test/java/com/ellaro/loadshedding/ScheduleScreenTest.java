/*
 * Robolectric tests of the schedule screen opened as config section 2. Before each test the
 * network is up, a user is registered and local time reads Thursday 12:30:00; the default time
 * zone is restored afterwards. The tests cover an HTTP update with tabs, page texts, countdown and
 * card colours, and a reload by SMS while offline. They also cover a failing update, the start tab
 * chosen from preferences and from the location search, and the refresh callback on a week without
 * slots. page and texts flatten a page's non-empty TextViews in view order, and
 * OlderRequestScreenTest uses them too.
 */
package com.ellaro.loadshedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.android.activitypkg.LoadsheddingActivity;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.commonactivity.SearchLocationActivity;
import com.ellaro.android.fragments.LoadsheddingFragment;
import com.ellaro.android.poplayout.WorkingDialog;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.updater.DataUpdater;
import com.ellaro.device.Device;
import com.ellaro.device.Network;
import com.google.gson.Gson;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.TimeZone;

/** The schedule screen: its tabs and pages, the update by HTTP or SMS, the start page and the location search. */
@RunWith(RobolectricTestRunner.class)
public class ScheduleScreenTest {
    private final TimeZone zone = TimeZone.getDefault();

    @Before
    public void phone() throws Exception {
        Network.up();
        Phone.registered();
        // 12:30 on Thursday falls inside the first slot that the page lists for today, 09:00 AM to
        // 02:00 PM.
        Phone.clock(Calendar.THURSDAY, 12, 30, 0);
    }

    @After
    public void clock() {
        TimeZone.setDefault(zone);
    }

    @Test
    public void updateFetchesTheScheduleOverHttpAndShowsEachGroupWithItsCountdown() throws Exception {
        Activity screen = Robolectric.buildActivity(LoadsheddingActivity.class, Phone.section("2")).setup().get();
        assertTrue(Device.texts(screen).contains("No load-shedding schedule is loaded yet."));

        screen.findViewById(R.id.updateschedule).performClick();
        Device.wait(Duration.ofSeconds(3));
        // Continues on the activity that the update led to, after waiting three seconds for the
        // request.
        screen = Device.follow(screen);
        // Re-anchors local time to exactly 12:30:00 just before a one-second wait, so the
        // countdown to 14:00 reads 1:30 minus about a second, hence 01:29:5x.
        Phone.clock(Calendar.THURSDAY, 12, 30, 0);
        Device.wait(Duration.ofSeconds(1));

        assertEquals(Arrays.asList("Group 1", "Group 2", "Group 3", "Group 4", "Group 5", "Group 6", "Group 7"),
                texts(((ViewGroup) screen.findViewById(R.id.tabs)).getChildAt(0)));
        List<String> page = page(screen);
        // Page order: group title, status, countdown, weekly total, "Today", today's two slots,
        // "This week", then the days starting with SUN.
        assertEquals(Arrays.asList("Group 1", "Power comes in"), page.subList(0, 2));
        assertTrue(page.get(2), page.get(2).matches("01:29:5\\d"));
        assertEquals(Arrays.asList("Weekly: 63.5 hrs", "Today", "09:00 AM - 02:00 PM", "08:00 PM - 11:30 PM",
                "This week", "SUN", "05:00 AM - 10:00 AM       ", "5 hrs"), page.subList(3, 11));
        // The eight texts up to "This week" plus 35 more for the seven days, five per day on
        // average.
        assertEquals(7 * 5 + 8, page.size());

        Phone.clock(Calendar.THURSDAY, 12, 30, 10);
        Device.wait(Duration.ofSeconds(1));
        // Moving local time ten seconds on moves the countdown into 01:29:4x.
        assertTrue(page(screen).get(2).matches("01:29:4\\d"));
        // both of today's cards take the colour of the cut
        ViewGroup today = ((AppCompatActivity) screen).getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.timelayout);
        // Both of today's cards have to match the resource colour loadsheddingpowergoes.
        int cut = screen.getResources().getColor(R.color.loadsheddingpowergoes);
        assertEquals(Arrays.asList(cut, cut), Arrays.asList(colour(today.getChildAt(0)), colour(today.getChildAt(1))));
    }

    @Test
    public void reloadAsksBySmsWhenOfflineAndShowsTheReply() throws Exception {
        Activity screen = Robolectric.buildActivity(LoadsheddingActivity.class, Phone.section("2")).setup().get();

        // Offline, the reload button makes the request by SMS; after the network returns, transmit
        // has to succeed and receive delivers the reply.
        Network.down();
        screen.findViewById(R.id.reload).performClick();
        Network.up();
        assertTrue(Network.transmit());
        Network.receive();
        Device.wait(Duration.ofSeconds(1));
        // The first wait lets the reply start the screen it leads to, and the second lets that
        // screen fill its page.
        screen = Device.follow(screen);
        Device.wait(Duration.ofSeconds(1));

        assertEquals("Weekly: 63.5 hrs", page(screen).get(3));
    }

    @Test
    public void anUpdateWhoseRequestFailsClosesItsWaitAndSaysSo() throws Exception {
        Activity screen = Robolectric.buildActivity(LoadsheddingActivity.class, Phone.section("2")).setup().get();
        Network.down();
        // With the network down this update's request fails; the test requires the WorkingDialog
        // to be closed and the failure toast to be shown.
        new DataUpdater(screen).fetchLoadsheddingSchedule("1");
        assertFalse(WorkingDialog.dialog.isShowing());
        assertEquals("Schedule not updated, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void opensOnTheSavedGroupOrOnTheGroupOfAPlaceChosenInTheSearch() throws Exception {
        // Fills the cache through a plain activity, so the schedule screen opens with a schedule
        // already loaded.
        new DataUpdater(Robolectric.buildActivity(Activity.class).setup().get()).fetchLoadsheddingSchedule("0");
        new LoadSheddingPreferences(Device.app()).setGroup("4");
        ActivityController<LoadsheddingActivity> screen =
                Robolectric.buildActivity(LoadsheddingActivity.class, Phone.section("2")).setup();
        // The saved group "4" comes out as the tab "Group 5".
        assertEquals("Group 5", page(screen.get()).get(0));

        screen.get().findViewById(R.id.searchbtn).performClick();
        screen.pause();
        Activity search = Device.follow(screen.get());
        assertTrue(search instanceof SearchLocationActivity);
        ListView places = search.findViewById(R.id.list_view);
        // Unfiltered, the search lists 28 places.
        assertEquals(28, places.getAdapter().getCount());
        ((EditText) search.findViewById(R.id.inputSearch)).setText("ma");
        Device.wait(Duration.ofMillis(100));
        // Each row gives two texts, place then group. "Samakhusi" and "Sinamangal" match "ma"
        // inside the name, not only at its start.
        assertEquals(Arrays.asList("Maharajgunj", "Group 2", "Samakhusi", "Group 7", "Sinamangal", "Group 1"),
                texts(places));
        // Row 1 is Samakhusi in group 7; picking it has to finish the search.
        shadowOf(places).performItemClick(1);
        assertTrue(search.isFinishing());

        screen.resume();
        Device.wait(Duration.ofSeconds(1));
        // After resuming and waiting one second, the screen is on the picked place's group.
        assertEquals("Group 7", page(screen.get()).get(0));
    }

    @Test
    public void countdownKeepsTickingOnADayWithoutSlots() throws Exception {
        JSONObject week = new JSONObject("{\"Su\":[],\"M\":[],\"Tu\":[],\"W\":[],\"Th\":[],\"F\":[],\"Sa\":[]}");
        // A week in which every day is empty, stored directly under cache key "7" where the screen
        // reads it.
        CacheManager.getInstance(Device.app()).putValue("7", new Gson().toJson(new LoadsheddingManipulator("0", "", week, 7)));

        ActivityController<LoadsheddingActivity> screen =
                Robolectric.buildActivity(LoadsheddingActivity.class, Phone.section("2")).setup();
        Device.wait(Duration.ofSeconds(2));

        LoadsheddingFragment page = (LoadsheddingFragment) screen.get().getSupportFragmentManager().getFragments().get(0);
        // Even with no slot today, the fragment's handler must still hold refreshTask after two
        // seconds.
        assertTrue(page.handler.hasCallbacks(page.refreshTask));
        // to the background and back, with the page kept
        screen.pause().stop().restart().resume();
        assertTrue(page.handler.hasCallbacks(page.refreshTask));
    }

    private static int colour(View card) {
        // The card background has to be a ColorDrawable, or the cast throws.
        return ((ColorDrawable) card.getBackground()).getColor();
    }

    /** The texts of the page in front, top to bottom. */
    static List<String> page(Activity screen) {
        ViewPager pager = screen.findViewById(R.id.materialViewPager);
        String title = pager.getAdapter().getPageTitle(pager.getCurrentItem()).toString();
        // The pager keeps pages other than the one in front attached, so the page is chosen by
        // matching its first text with the current tab's title.
        for (Fragment page : ((AppCompatActivity) screen).getSupportFragmentManager().getFragments()) {
            List<String> texts = texts(page.getView());
            if (texts.get(0).equals(title)) {
                return texts;
            }
        }
        // Fails the test when no attached page starts with the current title.
        throw new AssertionError("no page " + title);
    }

    static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // Empty TextViews are skipped, and the walk is depth-first in child order, so the list
        // follows the layout top to bottom.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }
}
