/*
 * Tests the news entry against the server's get-news feed, which holds 8 items served 5 a page. It
 * also covers the article detail and full-story screens and the list adapter on its own. openNews
 * waits until the first load gives the wanted row count, scrollToEnd shows the list's end so the
 * load-more task runs, and pull imitates a finger drag to refresh. The tests pair Device.wait, for
 * delayed work, with ConfigEntry.until, which idles the main looper while background threads
 * finish. Tests that change the base URL or the network state restore them in finally blocks, so
 * later tests start online at the usual address.
 */
package com.ellaro.android.activitypkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.SystemClock;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.androidquery.AQuery;
import com.ellaro.R;
import com.ellaro.android.adapter.NewsRecyclerAdapter;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.feed.FeedItem;
import com.ellaro.device.Device;
import com.ellaro.device.Network;
import com.ellaro.subactivitypkg.DetailNewsActivity;
import com.ellaro.subactivitypkg.FullnewsActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** The config's news entry against the stand-in's get-news (5 items a page, 8 in all) and its article pages. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE) // real pixels for Palette; one sandbox for the whole class
public class NewsActivityTest {
    /**
     * The title of page one's newest item, which is expected at the top of the list.
     */
    private static final String NEWEST = "Power cuts cut to two slots a day";

    @Before
    public void registered() throws Exception {
        // Each test starts from a fresh app with this number registered and its token stored.
        ConfigEntry.register("9800000101");
    }

    @Test
    public void listShowsPageOneNewestFirstThenLoadsMoreAtTheEndAndRefreshes() throws Exception {
        NewsActivity news = openNews(5);
        RecyclerView list = news.newsRecyclerview;

        assertEquals(NEWEST, news.newsItems.get(0).getTitle());
        assertTrue(Device.texts(news).contains(NEWEST));
        // Page one is cached under the entry id "57" as a JSON array of its 5 items.
        assertEquals(5, new JSONArray(CacheManager.getInstance(news).getValue("57")).length());
        Device.wait(Duration.ofSeconds(3));
        // Waiting 3 s with only the top shown loads nothing more: load-more needs the end row to
        // come into view.
        assertEquals(5, list.getAdapter().getItemCount()); // nothing more loads before the end shows

        List<String> inserted = new ArrayList<>();
        // The observer records each inserted range so the test can prove page two is appended
        // after the first five, as "5+3".
        list.getAdapter().registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onItemRangeInserted(int start, int count) {
                inserted.add(start + "+" + count);
            }
        });
        // Showing row 4, the last of page one, starts the load-more. After its delay the list
        // grows to 5 + 3 = 8.
        list.scrollToPosition(4);
        Device.wait(Duration.ofMillis(1100));
        ConfigEntry.until(() -> list.getAdapter().getItemCount() == 8);
        assertTrue(inserted.contains("5+3"));
        list.scrollToPosition(7);
        Device.wait(Duration.ofMillis(100));
        assertTrue(Device.texts(news).contains("Labour permits now issued online"));

        list.scrollToPosition(0);
        Device.wait(Duration.ofMillis(100));
        // Pulling from the top refreshes the list, which goes back to page one's 5 rows with the
        // newest item first.
        pull(news.pulltorefresh);
        Device.wait(Duration.ofSeconds(1));
        ConfigEntry.until(() -> list.getAdapter().getItemCount() == 5);
        assertEquals(NEWEST, news.newsItems.get(0).getTitle());
    }

    @Test
    public void rowOpensTheDetailWithPaletteColoursAndItsFullStory() throws Exception {
        NewsActivity news = openNews(5);
        View row = news.newsRecyclerview.findViewHolderForAdapterPosition(0).itemView;
        // Waiting for the row's thumbnail means the picture is cached when the detail screen
        // opens.
        ConfigEntry.until(() -> ((ImageView) row.findViewById(R.id.imgnews)).getDrawable() != null);
        row.performClick();
        DetailNewsActivity detail = (DetailNewsActivity) ConfigEntry.next().get();
        ImageView header = detail.findViewById(R.id.bkg);
        ImageView logo = detail.findViewById(R.id.logo);
        int placeholder = detail.getResources().getDrawable(R.drawable.news_summary_bg).getIntrinsicWidth();
        // The header starts as the placeholder, so a change in its width shows the picture has
        // replaced it. The logo must load too.
        ConfigEntry.until(() -> header.getDrawable().getIntrinsicWidth() != placeholder && logo.getDrawable() != null);

        List<String> texts = Device.texts(detail);
        assertTrue(texts.contains(NEWEST));
        assertTrue(texts.contains("Staff Reporter"));
        assertTrue(texts.contains("May 12, 2024"));
        assertTrue(texts.stream().anyMatch(t -> t.startsWith("The utility announced a new weekly schedule")));
        // The expected FAB colour is computed from the same cached picture with Palette, falling
        // back to list_background_pressed, and the tint is waited for until it matches.
        Bitmap picture = new AQuery(detail).getCachedImage("http://media.example/static/images/news/n1.jpg");
        int muted = Palette.from(picture).generate().getMutedColor(detail.getResources().getColor(R.color.list_background_pressed));
        ConfigEntry.until(() -> detail.findViewById(R.id.fab).getBackgroundTintList().getDefaultColor() == muted);

        detail.findViewById(R.id.fab).performClick();
        // Sharing starts a chooser. The article link is in the EXTRA_TEXT of the intent that the
        // chooser wraps.
        Intent share = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals("http://portal.example/news/n1.html",
                share.<Intent>getParcelableExtra(Intent.EXTRA_INTENT).getStringExtra(Intent.EXTRA_TEXT));

        detail.findViewById(R.id.readmorebtn).performClick();
        FullnewsActivity full = (FullnewsActivity) ConfigEntry.next().get();
        android.webkit.WebView page = full.findViewById(R.id.newsview);
        // The full story is loaded into the WebView as data with a base URL, and its HTML holds
        // the title as a heading.
        ConfigEntry.until(() -> shadowOf(page).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf(page).getLastLoadDataWithBaseURL().data.contains("<h1>" + NEWEST + "</h1>"));
    }

    @Test
    public void offlineShowsTheCachedPageAndTheNoInternetMessage() throws Exception {
        Network.down();
        try {
            // Offline with nothing cached, the list is empty and the no-connection message shows.
            NewsActivity first = openNews(0); // nothing cached yet
            assertTrue(Device.texts(first).contains("No Internet connection!"));
            // Registering brings the network back up, and the online open then caches page one.
            ConfigEntry.register("9800000101"); // the stand-in forgot the user when it went down
            openNews(5);
            Network.down();
            // Offline again, the cached page is shown together with the message.
            NewsActivity later = openNews(5);
            assertEquals(NEWEST, later.newsItems.get(0).getTitle());
            assertTrue(Device.texts(later).contains("No Internet connection!"));
        } finally {
            Network.up();
        }
    }

    @Test
    public void failedFetchesShowTheCachedPageAndLeavePagingFree() throws Exception {
        NewsActivity news = openNews(5);
        RecyclerView list = news.newsRecyclerview;
        String api = ApiEndpoints.baseUrl;
        try {
            // Nothing answers on this port, so load-more fails. The page stays at 1 and the
            // message shows.
            ApiEndpoints.baseUrl = "http://backend.example:81/api/"; // the backend does not answer
            scrollToEnd(list, 1100);
            ConfigEntry.until(() -> news.page == 1 && Device.texts(news).contains("No Internet connection!"));
            // A refresh from the menu that fails still stops the spinner and falls back to the 5
            // cached rows.
            news.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_item));
            Device.wait(Duration.ofMillis(1100));
            ConfigEntry.until(() -> !news.pulltorefresh.isRefreshing() && list.getAdapter().getItemCount() == 5);
            // The longer wait covers the load-more's delay after the failed refresh. That load
            // also fails, so paging stays at page 1.
            scrollToEnd(list, 2100); // the cached list's load-more fails too
            ConfigEntry.until(() -> news.page == 1);
            ApiEndpoints.baseUrl = api;
            scrollToEnd(list, 2100);
            // With the base URL restored, showing the end again loads page two. A failure
            // therefore does not leave paging blocked.
            ConfigEntry.until(() -> list.getAdapter().getItemCount() == 8); // page 2 once the end shows again

            // A token the server rejects gets an error status. The refresh still ends on the
            // cached rows with the spinner stopped.
            news.token = "expired"; // a token the server no longer knows: an error status
            news.onOptionsItemSelected(new RoboMenuItem(R.id.refresh_item));
            Device.wait(Duration.ofMillis(1100));
            ConfigEntry.until(() -> !news.pulltorefresh.isRefreshing() && list.getAdapter().getItemCount() == 5);
        } finally {
            ApiEndpoints.baseUrl = api;
        }
    }

    @Test
    public void detailWithAnUncachedPictureDoesNotHoldItsEnterTransition() throws Exception {
        // The detail is built directly for n7, whose picture has not been loaded into the image
        // cache.
        Intent item = new Intent(Device.app(), DetailNewsActivity.class).putExtra("newsTitle", "t")
                .putExtra("newsDescription", "d").putExtra("newstime", "2024-05-09 14:45").putExtra("author", "a")
                .putExtra("image", "http://media.example/static/images/news/n7.jpg").putExtra("agency", "himalayan")
                .putExtra("brandads", "").putExtra("noticeads", "");
        DetailNewsActivity detail = org.robolectric.Robolectric.buildActivity(DetailNewsActivity.class, item).setup().get();
        // The framework keeps this flag in private state. It must be false, meaning the enter
        // transition does not wait for the picture.
        Object transition = ReflectionHelpers.getField(detail, "mActivityTransitionState");
        assertEquals(false, ReflectionHelpers.getField(transition, "mIsEnterPostponed"));
    }

    @Test
    public void itemsShowNewestFirstWithTheirAge() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
        long now = System.currentTimeMillis();
        String fiveMinutes = format.format(new Date(now - 5 * 60_000));
        String ninetyMinutes = format.format(new Date(now - 90 * 60_000));
        String thirtyHours = format.format(new Date(now - 30 * 3600_000L));
        // The items are given out of order: 90 minutes old, 30 hours old, then 5 minutes old.
        List<FeedItem> items = new Gson().fromJson("[{\"title\":\"b\",\"pubDate\":\"" + ninetyMinutes + "\"},"
                + "{\"title\":\"c\",\"pubDate\":\"" + thirtyHours + "\"},{\"title\":\"a\",\"pubDate\":\"" + fiveMinutes + "\"}]",
                new TypeToken<List<FeedItem>>() { }.getType());
        RecyclerView list = new RecyclerView(Device.app());
        list.setLayoutManager(new LinearLayoutManager(Device.app()));

        // Building the adapter sorts the given list in place, newest first, which the asserts read
        // back from `items`.
        NewsRecyclerAdapter adapter = new NewsRecyclerAdapter(Device.app(), items, list);

        assertEquals("a", items.get(0).getTitle());
        assertEquals("b", items.get(1).getTitle());
        assertEquals("c", items.get(2).getTitle());
        assertEquals("5 min", adapter.timeAgo(fiveMinutes));
        // Ages are cut down to whole units: 90 minutes gives "1 hr" and 30 hours gives "1 day". A
        // time an hour in the future gives null.
        assertEquals("1 hr", adapter.timeAgo(ninetyMinutes));
        assertEquals("1 day", adapter.timeAgo(thirtyHours));
        assertNull(adapter.timeAgo(format.format(new Date(now + 3600_000))));
    }

    @Test
    public void aDateWithoutTimeSortsLastAndARecycledRowShowsItsThumbnailAgain() {
        // "2024-05-11" has no time part, so it sorts after the older "2024-05-10 08:00".
        List<FeedItem> items = new Gson().fromJson("[{\"title\":\"b\",\"pubDate\":\"2024-05-11\",\"thumbnail\":\"\","
                + "\"shortdesc\":\"\",\"agency\":\"\"},{\"title\":\"a\",\"pubDate\":\"2024-05-10 08:00\",\"shortdesc\":\"\","
                + "\"agency\":\"\",\"thumbnail\":\"http://media.example/static/images/news/n6.jpg\"}]",
                new TypeToken<List<FeedItem>>() { }.getType());
        RecyclerView list = new RecyclerView(Device.app());
        list.setLayoutManager(new LinearLayoutManager(Device.app()));

        NewsRecyclerAdapter adapter = new NewsRecyclerAdapter(Device.app(), items, list);

        assertEquals("b", items.get(1).getTitle());
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, adapter.getItemViewType(0));
        // Binding the row without a thumbnail first and then the row with one into the same holder
        // checks that the thumbnail's view becomes visible again.
        adapter.onBindViewHolder(row, 1);
        adapter.onBindViewHolder(row, 0);
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imgnews).getVisibility());
    }

    /** Opens the news entry and lets its first load run until the list holds this many rows. */
    private static NewsActivity openNews(int rows) throws Exception {
        NewsActivity news = (NewsActivity) ConfigEntry.open(NewsActivity.class, "NEWS").get();
        // The 1 s wait lets the first fetch start. `until` then waits for the row count, which is
        // 0 when offline with nothing cached.
        Device.wait(Duration.ofSeconds(1));
        ConfigEntry.until(() -> news.newsRecyclerview.getAdapter() != null
                && news.newsRecyclerview.getAdapter().getItemCount() == rows);
        return news;
    }

    /** Shows the list's top, then its end, and lets the load-more task run. */
    private static void scrollToEnd(RecyclerView list, long millis) {
        // Starting from the top makes the last row come newly into view, which starts the
        // load-more.
        list.scrollToPosition(0);
        Device.wait(Duration.ofMillis(100));
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        Device.wait(Duration.ofMillis(millis));
    }

    /** Drags down on the list as a finger does, and lets the spinner's animation end. */
    private static void pull(ViewGroup swipe) throws Exception {
        // The drag goes down at y 10, moves every 20 px to 610, and lifts 700 ms later. That is
        // far enough past the refresh threshold.
        long down = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 30; y <= 610; y += 20) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(down, down + 700, MotionEvent.ACTION_UP, x, 610, 0));
        Device.wait(Duration.ofMillis(300));
        // Robolectric runs the spinner's view animation but not the View.onAnimationEnd that a drawn
        // frame calls at its end, where SwipeRefreshLayout tells its listener.
        View spinner = swipe.getChildAt(swipe.getChildCount() - 1);
        Method end = spinner.getClass().getMethod("onAnimationEnd");
        end.setAccessible(true);
        end.invoke(spinner);
    }
}
