/*
 * Drives the gold and silver screen end to end. Before each test the cache singleton and config
 * loader are reset, a number is registered, and then `open` reaches the screen the way a user
 * does, from the Utilities category page, while `settle` waits for the screen's background loader.
 * Prices come from the cache under the entry id "19" (CACHED), from an HTTP fetch, or from an SMS
 * reply when the network is down. `type` and `choose` idle the main looper after each edit so that
 * text watchers and spinner listeners have run before the next assertion, and `number` reads a
 * field back as a float.
 */
package com.ellaro.android.activitypkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.mainpkg.CatagoriesActivity;
import com.ellaro.android.poplayout.WorkingDialog;
import com.ellaro.android.updater.DataUpdater;
import com.ellaro.device.Device;
import com.ellaro.device.Network;
import com.ellaro.device.Registered;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowPausedLooper;
import org.robolectric.shadows.ShadowSmsManager;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The gold and silver screen, opened from its entry in the config (Utilities, "Gold and silver", type 19). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class GoldSilverActivityTest {
    /** Prices of the day before the stand-in's latest (stubs/server/data/gold.tsv). */
    static final String CACHED = "{\"date\":\"2024/05/11\",\"hallmark\":[\"134100\",\"114971\"],"
            + "\"tejabi\":[\"133450\",\"114414\"],\"silver\":[\"1620\",\"1388\"]}";

    /**
     * The app as it is after its start: the config loaded, a registered Nepali number, and the
     * cache singleton on this test's app (static state outlives the app of an earlier test).
     */
    @Before
    public void startedApp() throws Exception {
        // The network is brought up first so that the config load and registration below run
        // against a live server.
        Network.up();
        // The cache singleton is cleared by reflection so that getInstance builds a new one on
        // this test's application. A leftover instance would still hold an earlier test's app and
        // its stored prices.
        Field cache = CacheManager.class.getDeclaredField("instance");
        cache.setAccessible(true);
        cache.set(null, null);
        MyApplication.appContext = Device.app();
        ConfigLoader.instance = null;
        // ConfigLoader is an AsyncTask, so get() blocks until the config is parsed. The idle that
        // follows runs the work it posts to the main looper.
        ConfigLoader.getInstance().get();
        shadowOf(Looper.getMainLooper()).idle();
        Registered.user("9800000088");
    }

    @Test
    public void showsTheCachedPricesPerTolaAndPerTenGrams() throws Exception {
        // Seeding the cache under the entry id shows these prices at once, without a fetch.
        CacheManager.getInstance(Device.app()).putValue("19", CACHED);

        List<String> texts = Device.texts(open());

        // The cached date's slashes are shown as spaces, and the silver amounts carry trailing
        // spaces exactly as the screen renders them. The message argument prints every text on the
        // screen if the check fails.
        assertTrue(texts.toString(), texts.containsAll(List.of("2024 05 11", "HALLMARK GOLD", "Rs.134100", "Rs.114971",
                "TEJABI GOLD", "Rs.133450", "Rs.114414", "SILVER", "Rs.1620  ", "Rs.1388   ")));
    }

    @Test
    public void withoutPricesTheUpdateButtonFetchesThemOverHttp() throws Exception {
        GoldSilverActivity screen = open();
        // With an empty cache the screen shows the no-prices message instead of a price list.
        assertTrue(Device.texts(screen).contains(screen.getString(R.string.gold_no_prices)));

        // The click starts an HTTP fetch. After 3 s the test picks up whichever screen is in front
        // and waits for it to load.
        screen.findViewById(R.id.updateschedule_goldsilver).performClick();
        Device.wait(Duration.ofSeconds(3));
        screen = settle(Device.follow(screen));

        // The fetched prices are newer than CACHED: 2024 05 12, with new hallmark values.
        assertTrue(Device.texts(screen).containsAll(List.of("2024 05 12", "Rs.134300", "Rs.115142")));
    }

    @Test
    public void opensWithFreshPricesOnceTheUpdateIntervalHasPassed() throws Exception {
        CacheManager.getInstance(Device.app()).putValue("19", CACHED);
        // Setting the stamp 2 × 86400000 ms, or 48 h, back is past a one-day interval, so opening
        // the screen fetches again rather than showing the cache.
        Device.app().getSharedPreferences("19pref", 0).edit() // the entry's interval is "2", daily
                .putString("updatedAt", String.valueOf(System.currentTimeMillis() - 2 * 86400000L)).commit();

        List<String> texts = Device.texts(open());

        assertTrue(texts.toString(), texts.containsAll(List.of("2024 05 12", "Rs.134300", "Rs.115142")));
    }

    @Test
    public void offlineTheReloadButtonAsksBySmsAndTheReplyBecomesThePrices() throws Exception {
        CacheManager.getInstance(Device.app()).putValue("19", CACHED);
        GoldSilverActivity screen = open();

        // The network is down only across the click, which makes the screen ask by SMS. It comes
        // back up so the text can be passed on and answered.
        Network.down();
        screen.reloadbtn.performClick();
        Network.up();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5553", sms.getDestinationAddress());
        // The message is "##", six word characters, ':', digits, then ":19 GOLD ", which carries
        // the entry id 19.
        assertTrue(sms.getText(), sms.getText().matches("##\\w{6}:\\d+:19 GOLD "));
        assertTrue(Network.transmit());
        Network.receive();
        Device.wait(Duration.ofSeconds(1)); // the wait dialog's next tick opens the reply
        screen = settle(Device.follow(screen));

        // Prices taken from the SMS reply show the title and date together in one text, with a
        // trailing space.
        assertTrue(Device.texts(screen).containsAll(List.of("Gold and silver 2024 05 12 ", "Rs.134300", "Rs.115142")));
    }

    @Test
    public void converterTurnsAmountsIntoMoneyAndBackInEitherUnit() throws Exception {
        CacheManager.getInstance(Device.app()).putValue("19", CACHED);
        GoldSilverActivity screen = open();
        // The converter opens on hallmark gold at one tola, with the price 134100.
        assertEquals("134100", screen.pricecaltxt.getText().toString());
        assertEquals(1, number(screen.mesuretxt), 0);

        // Typing an amount updates the price: 2.5 × 134100 = 335250. Typing a price updates the
        // amount: 67050 / 134100 = 0.5.
        type(screen.mesuretxt, "2.5");
        assertEquals(335250, number(screen.pricecaltxt), 1);
        type(screen.pricecaltxt, "67050");
        assertEquals(0.5, number(screen.mesuretxt), 0.001);

        // Changing the type resets the converter to one tola at that type's price.
        choose(screen.typedropdwn, 2); // silver: one tola at its price
        assertEquals("1620", screen.pricecaltxt.getText().toString());
        assertEquals(1, number(screen.mesuretxt), 0);
        // Changing the unit to grams converts the same tola into grams, which keeps the price
        // unchanged.
        choose(screen.mesuredropdwn, 1); // grams: a tola is 11.6638125 g
        assertEquals(11.6638, number(screen.mesuretxt), 0.001);

        type(screen.mesuretxt, "100");
        // The price per gram is 1620 / 11.6638125 ≈ 138.89, so 100 g costs about 13889. Going
        // back, 5000 buys about 36.0 g.
        assertEquals(100 * 1620 / 11.6638125, number(screen.pricecaltxt), 0.1);
        type(screen.pricecaltxt, "5000");
        assertEquals(5000 / (1620 / 11.6638125), number(screen.mesuretxt), 0.001);

        // Back in tolas, the price of 5000 is kept and the amount is recomputed: 5000 / 1620 ≈
        // 3.086.
        choose(screen.mesuredropdwn, 0);
        assertEquals(5000 / 1620.0, number(screen.mesuretxt), 0.001);
        // Tejabi is position 1: 3 tola × 133450 = 400350.
        choose(screen.typedropdwn, 1);
        type(screen.mesuretxt, "3");
        assertEquals(3 * 133450, number(screen.pricecaltxt), 1);
    }

    @Test
    public void converterKeepsOneWatcherPerFieldAndTakesANumberStillBeingTyped() throws Exception {
        CacheManager.getInstance(Device.app()).putValue("19", CACHED);
        GoldSilverActivity screen = open();

        // A lone "." is read as zero rather than failing, so the other field shows 0.
        type(screen.pricecaltxt, "."); // the start of ".5" or "67050"
        assertEquals(0, number(screen.mesuretxt), 0);
        type(screen.pricecaltxt, "67050");
        type(screen.mesuretxt, ".");
        assertEquals(0, number(screen.pricecaltxt), 0);
        type(screen.mesuretxt, ".5");
        assertEquals(67050, number(screen.pricecaltxt), 1);
        // After typing in the amount field, its watcher is attached exactly once and the price
        // field's watcher is not attached at all, so repeated edits do not stack watchers.
        assertEquals(1, Collections.frequency(shadowOf(screen.mesuretxt).getWatchers(), screen.measureWatcher));
        assertEquals(0, Collections.frequency(shadowOf(screen.pricecaltxt).getWatchers(), screen.priceWatcher));

        // Changing the type while the amount field has focus still converts from that field: 2 ×
        // 1620 = 3240.
        choose(screen.typedropdwn, 2); // the amount field keeps its focus
        type(screen.mesuretxt, "2");
        assertEquals(2 * 1620, number(screen.pricecaltxt), 1);
    }

    @Test
    public void aScrolledPriceListShowsEachRowInItsPlace() throws Exception {
        CacheManager.getInstance(Device.app()).putValue("19", CACHED);
        ListView list = open().pricelist;
        // Child 0 is the header and child 1 the first price row. Their heights size the short
        // screen below.
        int header = list.getChildAt(0).getHeight(), row = list.getChildAt(1).getHeight();

        // Laying the list out to a header plus one row forces rows to be recycled as it scrolls.
        list.layout(list.getLeft(), list.getTop(), list.getRight(), list.getTop() + header + row); // a short screen
        // Four row heights is more than the three price rows, so the scroll reaches the list's
        // end.
        for (int i = 0; i < 4; i++) {
            list.scrollListBy(row);
        }

        List<String> shown = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView type = list.getChildAt(i).findViewById(R.id.typevaltxt);
            TextView tola = list.getChildAt(i).findViewById(R.id.tolarstxt);
            shown.add(type == null ? "header" : type.getText() + " " + tola.getText());
        }
        // Each visible child must show the label of its own position, from the first visible one
        // up to 4, so a recycled row never keeps a stale item.
        assertEquals(List.of("header", "HALLMARK GOLD Rs.134100", "TEJABI GOLD Rs.133450", "SILVER Rs.1620  ")
                .subList(list.getFirstVisiblePosition(), 4), shown);
    }

    @Test
    public void aFailedPriceFetchClosesItsDialogAndKeepsThePrices() throws Exception {
        CacheManager.getInstance(Device.app()).putValue("19", CACHED);
        GoldSilverActivity screen = open();

        Network.down();
        // The fetch is called directly while offline, so it fails.
        new DataUpdater(screen).fetchGoldPrices("1");
        Network.up();

        // After the failure the dialog is closed and the cached prices are still stored, not
        // overwritten.
        assertFalse(WorkingDialog.dialog.isShowing());
        assertEquals(CACHED, CacheManager.getInstance(Device.app()).getValue("19"));
    }

    /** Opens the gold entry of the Utilities page as the user taps it, and lets the screen load. */
    static GoldSilverActivity open() throws Exception {
        // These are the extras a category tile sends for page 0. Setting "viewclass" to "null"
        // makes the page a plain list of services.
        Intent page = new Intent(Device.app(), CatagoriesActivity.class).putExtra("pageposition", 0)
                .putExtra("viewclass", "null").putExtra("name", "Utilities").putExtra("branding", "#1976D2")
                .putExtra("brandingtop", "#0D47A1");
        Activity utilities = Robolectric.buildActivity(CatagoriesActivity.class, page).setup().get();
        ListView services = utilities.findViewById(R.id.results_listview);
        // The gold entry is the page's third row, at position 2.
        services.performItemClick(services.getChildAt(2), 2, 2);
        // The tap only asks for an activity, so the test picks up the screen that opened and waits
        // for it to load.
        return settle(Device.follow(utilities));
    }

    /** Lets the screen's loader thread hand its work to the main thread, and the main thread do it. */
    static GoldSilverActivity settle(Activity activity) {
        GoldSilverActivity screen = (GoldSilverActivity) activity;
        ShadowPausedLooper main = Shadow.extract(Looper.getMainLooper());
        // The spinner gets its adapter only when the loader's work has run on the main thread. The
        // loop polls for that at most 100 times, 100 ms each.
        for (int i = 0; i < 100 && screen.mesuredropdwn.getAdapter() == null; i++) {
            main.poll(100);
            main.idle();
        }
        // The extra 100 ms of main-looper time lets a frame lay out the price list.
        main.idleFor(Duration.ofMillis(100)); // a frame, to lay out the price list
        return screen;
    }

    static void type(EditText field, String text) {
        field.requestFocus();
        field.setText(text);
        // Idling after setText runs the watchers before the caller checks the other field.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void choose(Spinner spinner, int position) {
        spinner.setSelection(position);
        shadowOf(Looper.getMainLooper()).idle();
    }

    static float number(EditText field) {
        // parseFloat throws on text that is not a number, which fails the test.
        return Float.parseFloat(field.getText().toString());
    }
}
