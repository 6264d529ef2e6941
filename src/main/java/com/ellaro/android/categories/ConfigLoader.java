/*
 * Loads the category tree on a background thread and records the type and shortcode of every
 * entry. onPreExecute builds the four preference stores, loadConfig picks one JSON source from the
 * stored language index and parses its categories array into Category objects, and onPostExecute
 * hands over to saveCodes, which flattens every section's and service's type and shortcode into
 * two JSON arrays kept in the registration store. The static instance is created and started
 * lazily by getInstance and replaced by any later loader whose load produced categories, such as
 * the one ConfigUpdater starts after a download.
 */
package com.ellaro.android.categories;

import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.ellaro.MyApplication;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.prefs.AdsPreferences;
import com.ellaro.android.prefs.AppConfigPreferences;
import com.ellaro.android.prefs.BannerPreferences;
import com.ellaro.android.prefs.RegistrationPreferences;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigLoader extends AsyncTask<Void, Void, JSONObject> {
    /**
     * Null until loadConfig parses a categories array; an exception partway through leaves the
     * categories parsed so far in the list.
     */
    public List<Category> categories;
    List<Category> cachedCategories;
    List<Section> cachedSections;
    RegistrationPreferences codeStore;
    BannerPreferences bannerStore;
    AdsPreferences adsStore;
    AppConfigPreferences settingsStore;
    public static String STATUS_KEY = "status";
    public static String CATEGORIES_KEY = "categories";

    public static ConfigLoader instance;

    @Override
    protected JSONObject doInBackground(Void... params) {
        return loadConfig(params);
    }

    @Override
    protected void onPreExecute() {
        // The stores must exist before loadConfig runs, since its first-run branch and both asset
        // readers write through them; calling loadConfig without execute leaves them null.
        codeStore = new RegistrationPreferences(MyApplication.appContext);
        bannerStore = new BannerPreferences(MyApplication.appContext);
        adsStore = new AdsPreferences(MyApplication.appContext);
        settingsStore = new AppConfigPreferences(MyApplication.appContext);
        super.onPreExecute();
    }

    protected JSONObject loadConfig(Void... params) {
        try {
            JSONObject config;
            File newConfigFile = null;
            int languageIndex = -1;
            try {
                // Any failure reading the preference keeps the index at -1, which takes the
                // first-run branch below.
                SharedPreferences languageSetting = MyApplication.appContext.getSharedPreferences("languagesetting", 0);
                languageIndex = languageSetting.getInt("index", -1);
            } catch (Exception e) {
            }
            if (languageIndex == -1) {// no language chosen yet: reset stored settings and use the bundled config.json
                applyLanguage(0);
                resetAds("0", "0", "0");
                saveDefaults("0", "");
                // readAssetConfig returns null on a read error; the parse then fails and the outer
                // catch leaves categories null.
                config = new JSONObject(readAssetConfig());
            } else {
                newConfigFile = MyApplication.appContext.getFileStreamPath("new_config.json");// downloaded config
                File newConfigFileNp = MyApplication.appContext.getFileStreamPath("new_config_np.json");
                // A non-zero language reads new_config_np.json only when it exists too; else the
                // bundled config_np.json.
                if (newConfigFile != null && newConfigFile.exists() && (languageIndex == 0 || newConfigFileNp.exists())) {
                    if (languageIndex == 0) {
                        config = new JSONObject(readFile(newConfigFile));
                    } else {
                        config = new JSONObject(readFile(newConfigFileNp));
                    }
                } else {
                    if (languageIndex == 0) {// bundled config.json
                        config = new JSONObject(readAssetConfig());
                    } else {// bundled config_np.json
                        config = new JSONObject(readAssetConfigNp());
                    }
                }
            }


            // getJSONArray throws when the key is missing or not an array, so the loader ends with
            // categories null and saveCodes does nothing.
            JSONArray categoriesJson = config.getJSONArray(CATEGORIES_KEY);
            categories = new ArrayList<Category>();
            for (int i = 0; i < categoriesJson.length(); i++) {
                JSONObject categoryJson = categoriesJson.getJSONObject(i);
                categories.add(new Category(categoryJson));
            }
        } catch (Exception jex) {
            jex.printStackTrace();
        }
        // The result is always null; success is signalled only through the categories field.
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        saveCodes(result);
    }

    /**
     * Returns at once with the started task; its categories field stays null until the background
     * load assigns it.
     */
    public static ConfigLoader getInstance() {
        if (instance == null) {
            instance = new ConfigLoader();
            instance.execute();
        }
        return instance;
    }

    protected void saveCodes(JSONObject result) {
        // A load that failed (categories null) keeps the config loaded before.
        if (categories == null) {
            return;
        }
        // instance is set first so the getInstance call below returns this loader and never starts
        // another task.
        instance = this;
        MyApplication.setLoggedIn("true");
        cachedCategories = getInstance().categories;
        // Both arrays grow in the same order, each section followed by its services, so position n
        // in one array matches position n in the other; one section with two services gives three
        // elements in each.
        JSONArray typearray = new JSONArray();
        JSONArray shortcodearray = new JSONArray();
        for (int i = 0; i < cachedCategories.size(); i++) {
            cachedSections = cachedCategories.get(i).items;
            for (int j = 0; j < cachedSections.size(); j++) {
                Section section = cachedSections.get(j);
                typearray.put(section.type);
                shortcodearray.put(section.shortcode);
                List<ServiceEntry> cachedServices = section.items;
                for (int k = 0; k < cachedServices.size(); k++) {
                    ServiceEntry service = cachedServices.get(k);
                    typearray.put(service.type);
                    shortcodearray.put(service.shortcode);
                }
            }
        }
        codeStore.setTypeCode(shortcodearray.toString());
        codeStore.setTypeKey(typearray.toString());
    }

    public String readAssetConfig() {
        String json = null;
        try {
            InputStream is = MyApplication.appContext.getAssets().open("config.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // Only a successful read gets here; it records config version "99" and the built-in base
        // URL, so ConfigUpdater's next check compares the server's version against "99".
        saveSettings("99", ApiEndpoints.baseUrl);

        return json;
    }

    public String readAssetConfigNp() {
        String json = null;
        try {
            InputStream is = MyApplication.appContext.getAssets().open("config_np.json");

            int size = is.available();

            byte[] buffer = new byte[size];

            is.read(buffer);

            is.close();

            json = new String(buffer, "UTF-8");

        } catch (IOException ex) {
            ex.printStackTrace();
            return null;
        }
        // Same version and endpoint record as readAssetConfig.
        saveSettings("99", ApiEndpoints.baseUrl);
        return json;
    }


    /**
     * Reads the file line by line and adds "\n" after each line, so non-empty text always ends
     * with a newline; a missing or unreadable file gives null.
     */
    public static String readFile(File file) {
        String text = "";
        try {
            BufferedReader br = new BufferedReader(new FileReader(file));
            String line;
            while ((line = br.readLine()) != null) {
                text += line + "\n";
            }
            br.close();
        } catch (IOException e) {
            e.printStackTrace();
            text = null;
        }
        return text;
    }

    /**
     * ConfigUpdater reads both values back through the AppConfigPreferences getters when it checks
     * for a new version.
     */
    private void saveSettings(String version, String endpoint) {
        settingsStore.setAppConfigVersion(version);
        settingsStore.setApiEndpoint(endpoint);
    }

    /**
     * Only bannerVersion is stored, and the banner JSON is cleared.
     */
    private void resetAds(String bannerVersion, String j, String k) {
        adsStore.setBannerJson("");
        adsStore.setBannerVersion(bannerVersion);
    }

    private void saveDefaults(String bannerShow, String bannerUrl) {
        bannerStore.setAddLink("");
        bannerStore.setAppLink("");
        bannerStore.setBannerUrl(bannerUrl);
        bannerStore.setBannerShow(bannerShow);
    }

    private void applyLanguage(int i) {
        codeStore.setLanguageIndex(i);
    }
}
