/*
 * Walks the category screens from the home page grid: a tile opens a category, and a category row
 * opens a section or a service form. Some rows, and one whole category, hand straight over to
 * another screen that the config names. Each test starts the app with Home.start. category opens
 * the home page and taps a tile, and Home.next returns the activity that the previous one started.
 * Some tests load a server config, and one rewrites the bundled config into the downloaded file
 * and reloads it to get empty lists.
 */
package com.ellaro.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.ellaro.R;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.device.Device;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/** CatagoriesActivity and CustomCatagoriesActivity, from a home tile to the screens the config names. */
@RunWith(RobolectricTestRunner.class)
public class CategoriesTest {
    @Before
    public void start() throws Exception {
        Home.start();
    }

    @Test
    public void categoryListsItsSectionsAndTheirServicesOpenTheirForms() throws Exception {
        // Tile 2 is the services category; its texts include the blurb, its section names and the
        // ad label.
        Activity category = category(2);
        List<String> texts = Device.texts(category);
        assertTrue(texts.containsAll(List.of("Results come by SMS from the exam board.", "Exam results",
                "Foreign employment", "City weather", "Ad")));
        ListView sections = category.findViewById(R.id.results_listview);

        Home.tapRow(sections, 0);
        Activity exam = Home.next(category);
        // A form opened from a category is marked as coming from mainactivity, while one reached
        // through a group screen below it is marked Custom.
        assertEquals("mainactivity", exam.getIntent().getStringExtra("fromactivity"));
        assertTrue(Device.texts(exam).containsAll(List.of("Exam results", "Symbol number", "Send")));

        Home.tapRow(sections, 1);
        Activity employment = Home.next(category);
        assertTrue(Device.texts(employment).containsAll(List.of("Passport status", "Lot details")));
        Home.tapRow(employment.findViewById(R.id.results_listview), 1);
        Activity lot = Home.next(employment);
        assertEquals("Custom", lot.getIntent().getStringExtra("fromactivity"));
        assertTrue(Device.texts(lot).containsAll(List.of("Lot details", "Lot", "Lot 1043")));
    }

    @Test
    public void rowsOpenTheScreensTheirViewNames() throws Exception {
        Activity category = category(0);
        ListView sections = category.findViewById(R.id.results_listview);

        Home.tapRow(sections, 2);
        // Rows whose entry names a screen start it directly with the entry's extras: row 2 opens
        // the gold and silver screen with type 19 and shortcode 5553, and row 0 the schedule on
        // page 0 with its name and url.
        Intent gold = shadowOf(category).getNextStartedActivity();
        assertEquals("com.ellaro.android.activitypkg.GoldSilverActivity", gold.getComponent().getClassName());
        assertEquals("19", gold.getStringExtra("type"));
        assertEquals("5553", gold.getStringExtra("shortcode"));

        Home.tapRow(sections, 0);
        Intent schedule = shadowOf(category).getNextStartedActivity();
        assertEquals("com.ellaro.android.activitypkg.LoadsheddingActivity", schedule.getComponent().getClassName());
        assertEquals("Load shedding", schedule.getStringExtra("name"));
        assertEquals("http://backend.example/api/lookup/1/", schedule.getStringExtra("url"));
        assertEquals(0, schedule.getIntExtra("pageposition", -1));

        Activity news = category(1); // a category whose view names a screen goes straight there
        // isFinishing shows that the category screen closes itself instead of staying under the
        // news screen.
        assertTrue(news.isFinishing());
        Intent latest = shadowOf(news).getNextStartedActivity();
        assertEquals("com.ellaro.android.activitypkg.NewsActivity", latest.getComponent().getClassName());
        assertEquals("Latest news", latest.getStringExtra("name"));
    }

    @Test
    public void screensNamedByClassGetTheirFormAndTheBrandAdShows() throws Exception {
        // The server config adds a brand ad; once its image has loaded, the regular ad view is
        // hidden, and a tap opens the store link.
        Home.serverConfig("server_config.json");
        Activity category = category(0);
        ImageView ad = category.findViewById(R.id.bannerimage);
        // The image arrives asynchronously, so the test waits on Home.until before checking it.
        Home.until(() -> ad.getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(ad.getDrawable() instanceof GlideBitmapDrawable);
        assertEquals(View.GONE, category.findViewById(R.id.adView).getVisibility());
        ad.performClick();
        assertEquals("market://details?id=com.example.shop", shadowOf(category).getNextStartedActivity().getDataString());

        ListView sections = category.findViewById(R.id.results_listview);
        Home.tapRow(sections, 0);
        // In this config the first row opens the order form directly, and the second opens a group
        // whose first entry is the returns form.
        assertTrue(Device.texts(Home.next(category)).containsAll(List.of("Order", "Item")));
        Home.tapRow(sections, 1);
        Activity returns = Home.next(category);
        Home.tapRow(returns.findViewById(R.id.results_listview), 0);
        assertTrue(Device.texts(Home.next(returns)).containsAll(List.of("Return an order", "Order number")));
    }

    @Test
    public void emptyCategoryAndEmptyGroupOpenWithoutRows() throws Exception {
        // The bundled config is edited in memory, emptying Emergency's sections and Foreign
        // employment's services, then written as new_config.json for ConfigLoader to read.
        JSONObject config = new JSONObject(new String(Files.readAllBytes(Paths.get("src/main/assets/config.json")), "UTF-8"));
        JSONArray categories = config.getJSONArray("categories");
        categories.getJSONObject(3).put("items", new JSONArray()); // Emergency
        categories.getJSONObject(2).getJSONArray("items").getJSONObject(1).put("items", new JSONArray()); // Foreign employment
        Files.write(Device.app().getFileStreamPath("new_config.json").toPath(), config.toString().getBytes("UTF-8"));
        new ConfigLoader().execute();
        // Home.settle lets the loader finish before a category opens.
        Home.settle();

        // An empty list gives a screen with zero rows rather than an error.
        assertEquals(0, ((ListView) category(3).findViewById(R.id.results_listview)).getCount());
        Activity services = category(2);
        Home.tapRow(services.findViewById(R.id.results_listview), 1);
        assertEquals(0, ((ListView) Home.next(services).findViewById(R.id.results_listview)).getCount());
    }

    @Test
    @Config(qualifiers = "xxxhdpi") // a density the ad addresses have no folder for
    public void brandAdShowsOnAScreenOfAnotherDensity() throws Exception {
        Home.serverConfig("server_config.json");
        ImageView ad = category(0).findViewById(R.id.bannerimage);
        Home.until(() -> ad.getDrawable() instanceof GlideBitmapDrawable);
        assertTrue(ad.getDrawable() instanceof GlideBitmapDrawable);
    }

    /** Opens the home page and taps the category's tile. */
    private static Activity category(int tile) throws Exception {
        FirstPageActivity home = Home.open();
        ((GridView) home.findViewById(R.id.grid_category)).getChildAt(tile).performClick();
        return Home.next(home);
    }
}
