/*
 * Checks how the app gets and applies its menu config. ConfigWriter compares the server's version
 * with the saved one and downloads the English and Nepali files. ConfigLoader reads the downloaded
 * or bundled file for the chosen language into ConfigLoader.instance. MenuRouter turns an entry id
 * into the activity and extras that open it. The saved version starts as "99", and the loaded
 * instance is kept when a config fails to load. The last test follows every category, section and
 * service id of both languages to a screen declared in the manifest.
 */
package com.ellaro.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.ComponentName;

import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.MenuRouter;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.ConfigWriter;
import com.ellaro.android.categories.Section;
import com.ellaro.android.categories.ServiceEntry;
import com.ellaro.android.prefs.AppConfigPreferences;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.HashMap;
import java.util.Set;
import java.util.TreeSet;

/** ConfigLoader, ConfigWriter/ConfigUpdater and MenuRouter over the bundled and downloaded configs. */
@RunWith(RobolectricTestRunner.class)
public class ConfigTest {
    @Before
    public void start() throws Exception {
        Home.start();
    }

    @Test
    public void updateDownloadsBothConfigsWhenTheVersionChangesAndReloads() throws Exception {
        AppConfigPreferences settings = new AppConfigPreferences(Device.app());
        assertEquals("99", settings.getAppConfigVersion());
        // Kept to check that a successful download installs a new loader instance.
        ConfigLoader bundled = ConfigLoader.instance;

        new ConfigWriter(Device.app());
        Home.settle();
        File english = Device.app().getFileStreamPath("new_config.json");
        File nepali = Device.app().getFileStreamPath("new_config_np.json");
        // The English download matches the bundled config text for text, and the Nepali one holds
        // the Nepali category name.
        assertEquals(new String(Files.readAllBytes(new File("src/main/assets/config.json").toPath()), "UTF-8"),
                new String(Files.readAllBytes(english.toPath()), "UTF-8"));
        assertTrue(new String(Files.readAllBytes(nepali.toPath()), "UTF-8").contains("उपयोगिता"));
        // A successful update replaces the saved version 99 and saves apk version 1.
        assertFalse("99".equals(settings.getAppConfigVersion()));
        assertEquals(1, settings.getApkVersion());
        assertNotSame(bundled, ConfigLoader.instance);
        assertEquals("Utilities", ConfigLoader.instance.categories.get(0).name);

        // With the English file deleted, a second run at the same version must leave it missing,
        // showing that nothing was fetched.
        english.delete();
        new ConfigWriter(Device.app()); // same version: nothing to fetch
        Home.settle();
        assertFalse(english.exists());
    }

    @Test
    public void failedDownloadWritesNothingAndABrokenConfigKeepsTheLoadedOne() throws Exception {
        String settingsNp = ApiEndpoints.appSettingsNpUrl;
        // The finally restores the real endpoint even if the writer throws, so later tests are not
        // affected.
        ApiEndpoints.appSettingsNpUrl = "http://127.0.0.1:9/get-app-settings-np/"; // nothing answers there
        try {
            new ConfigWriter(Device.app());
            Home.settle();
        } finally {
            ApiEndpoints.appSettingsNpUrl = settingsNp;
        }
        // With the Nepali fetch failing, neither file is written and the saved version stays 99.
        assertFalse(Device.app().getFileStreamPath("new_config.json").exists());
        assertFalse(Device.app().getFileStreamPath("new_config_np.json").exists());
        assertEquals("99", new AppConfigPreferences(Device.app()).getAppConfigVersion());

        ConfigLoader loaded = ConfigLoader.instance;
        // A config with a version but no categories fails to load, and the previous instance stays
        // in place with its categories.
        Files.write(Device.app().getFileStreamPath("new_config.json").toPath(), "{\"version\":\"7\"}".getBytes("UTF-8"));
        new ConfigLoader().execute();
        Home.settle();
        assertSame(loaded, ConfigLoader.instance);
        assertEquals("Utilities", ConfigLoader.instance.categories.get(0).name);
    }

    @Test
    public void nepaliWithoutItsDownloadedFileReadsTheBundledOne() throws Exception {
        Home.serverConfig("server_config.json");
        // Language index 1 selects Nepali; with no downloaded Nepali file the loader reads the
        // bundled one.
        new RegistrationPreferences(Device.app()).setLanguageIndex(1);
        new ConfigLoader().execute();
        Home.settle();
        assertEquals("उपयोगिता", ConfigLoader.getInstance().categories.get(0).name);
    }

    @Test
    public void loaderDropsActionType1SectionsAndSavesTheReplyTypesAndNumbers() throws Exception {
        Home.serverConfig("server_config.json");

        // The server config's first category loads with 2 sections, the first being Order, and the
        // reply types 21 to 23 are saved alongside the numbers 5002 to 5004 as JSON arrays.
        Category shop = ConfigLoader.getInstance().categories.get(0);
        assertEquals(2, shop.items.size());
        assertEquals("Order", shop.items.get(0).name);
        RegistrationPreferences codes = new RegistrationPreferences(Device.app());
        assertEquals("[\"21\",\"22\",\"23\"]", codes.getTypeKey());
        assertEquals("[\"5002\",\"5003\",\"5004\"]", codes.getTypeCode());
    }

    @Test
    public void routerTurnsAConfigIdIntoTheLaunchOfItsScreen() {
        HashMap<String, String> category = MenuRouter.buildLaunchParams("10", "search");
        // Id 10 is a category; it opens on page position 2 with its branding colour.
        assertEquals("com.ellaro.android.mainpkg.CatagoriesActivity", category.get("class"));
        assertEquals("2", category.get("pageposition"));
        assertEquals("#1B5E20", category.get("brandingtop"));

        HashMap<String, String> group = MenuRouter.buildLaunchParams("12", "search");
        assertEquals("com.ellaro.android.mainpkg.CustomCatagoriesActivity", group.get("class"));
        assertEquals("1", group.get("listposition"));

        assertEquals("com.ellaro.android.activitypkg.GoldSilverActivity", MenuRouter.buildLaunchParams("19", "search").get("class"));

        // A service id opens the SMS form, passes the caller's name through as fromactivity,
        // carries its message format and leaves MenuRouter.menuItems with Lot first.
        HashMap<String, String> service = MenuRouter.buildLaunchParams("14", "trending");
        assertEquals("com.ellaro.android.sms.send.SendSmsActivity", service.get("class"));
        assertEquals("trending", service.get("fromactivity"));
        assertEquals("{lot}", service.get("format"));
        assertEquals("Lot", MenuRouter.menuItems.get(0).name);

        // An unknown id gets an empty map, not null.
        assertTrue(MenuRouter.buildLaunchParams("999", "search").isEmpty());
    }

    @Test
    public void everyEntryOfBothShippedConfigsReachesAScreen() throws Exception {
        // A TreeSet keeps both sides sorted, so a mismatch prints in a stable order.
        Set<String> screens = new TreeSet<>(Set.of("CatagoriesActivity", "CustomCatagoriesActivity", "SendSmsActivity",
                "GoldSilverActivity", "LoadsheddingActivity", "LoadsheddingActivityPrevious", "WeatherActivity",
                "NewsActivity", "EmergencyContact"));
        assertEquals(screens, screensReached());

        // Switched to Nepali and reloaded, the config must reach the same nine screens.
        new RegistrationPreferences(Device.app()).setLanguageIndex(1);
        new ConfigLoader().execute();
        Home.settle();
        assertEquals("उपयोगिता", ConfigLoader.getInstance().categories.get(0).name);
        assertEquals(screens, screensReached());
    }

    /** The screens that MenuRouter opens for the ids of the loaded config, each declared in the manifest. */
    private static Set<String> screensReached() throws Exception {
        Set<String> screens = new TreeSet<>();
        // Walks all three levels of the config: categories, their sections and each section's
        // services.
        for (Category category : ConfigLoader.getInstance().categories) {
            screens.add(screen(category.id));
            for (Section section : category.items) {
                screens.add(screen(section.id));
                for (ServiceEntry service : section.items) {
                    screens.add(screen(service.id));
                }
            }
        }
        return screens;
    }

    private static String screen(String id) throws Exception {
        String name = MenuRouter.buildLaunchParams(id, "search").get("class");
        // getActivityInfo throws NameNotFoundException for an activity missing from the manifest,
        // so a routed but undeclared screen fails the test.
        Device.app().getPackageManager().getActivityInfo(new ComponentName(Device.app(), name), 0);
        // Keeps the simple name, so com.ellaro.android.mainpkg.CatagoriesActivity becomes
        // CatagoriesActivity.
        return name.substring(name.lastIndexOf('.') + 1);
    }
}
