package com.ellaro.android.activitypkg;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.feed.NewsDetails;
import com.ellaro.android.mainpkg.CatagoriesActivity;
import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** A registered device, and the screens of the bundled config's entries opened as a user opens them. */
final class ConfigEntry {
    private ConfigEntry() {
    }

    /**
     * The app as the splash leaves it (its context and density bucket), with its stores, kept in
     * statics that outlive a test, starting anew.
     */
    static void fresh() throws ReflectiveOperationException {
        for (Class<?> holder : new Class<?>[] {RegDatabase.class, CacheManager.class, ConfigLoader.class}) {
            java.lang.reflect.Field instance = holder.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MyApplication.appContext = Device.app();
        MyApplication.setDensityBucket("mdpi");
    }

    /** A fresh app with the number registered with the stand-in and stored as registration leaves it. */
    static void register(String mobile) throws Exception {
        fresh();
        Network.up();
        HttpRequester requester = new HttpRequester();
        requester.sendRequest(ApiEndpoints.createUserUrl, 2, form("mobile", mobile, "device_id", "d-" + mobile,
                "serial_number", "na", "prefix", "977", "reg_id", "r-" + mobile));
        String code = null;
        for (JSONObject sms : Network.outbox()) {
            if (sms.getString("to").equals("+977" + mobile)) {
                code = sms.getString("body").replaceAll("\\D", "");
            }
        }
        String token = new JSONObject(requester.sendRequest(ApiEndpoints.verifyMobileUrl, 2,
                form("activation_code", code))).getString("token");
        RegDatabase.getInstance(Device.app()).insertReg(
                new NewsDetails(mobile, "", token, code, "true", "na", "false", "Tester", "", "977"));
    }

    /**
     * Opens the config entry with this view class and keyword: its category page (with the extras
     * a category tile sends), then its row there, and returns the screen that opened.
     */
    static ActivityController<? extends Activity> open(Class<? extends Activity> view, String keyword) throws Exception {
        ConfigLoader loader = ConfigLoader.getInstance();
        until(() -> loader.getStatus() == android.os.AsyncTask.Status.FINISHED);
        for (int c = 0; c < loader.categories.size(); c++) {
            Category category = loader.categories.get(c);
            for (int s = 0; s < category.items.size(); s++) {
                if (category.items.get(s).view.equals(view.getName()) && category.items.get(s).keyword.equals(keyword)) {
                    Intent tile = new Intent(Device.app(), CatagoriesActivity.class).putExtra("pageposition", c)
                            .putExtra("name", category.name).putExtra("branding", category.ui.branding)
                            .putExtra("brandingtop", category.ui.brandingTop).putExtra("viewclass", category.ui.view);
                    Activity page = Robolectric.buildActivity(CatagoriesActivity.class, tile).setup().get();
                    if (category.ui.view.equals("null")) {
                        ((ListView) page.findViewById(R.id.results_listview)).performItemClick(null, s, s);
                    }
                    return next();
                }
            }
        }
        throw new AssertionError("no config entry " + view.getName() + " " + keyword);
    }

    /** Starts the next activity that the app asked for (null if none) as the system would. */
    static ActivityController<? extends Activity> next() throws ClassNotFoundException {
        Intent intent = shadowOf(Device.app()).getNextStartedActivity();
        if (intent == null) {
            return null;
        }
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    /** Lets the main looper run until the condition holds, while the app's other threads work (at most 20 s). */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    private static List<NameValuePair> form(String... namesAndValues) {
        List<NameValuePair> form = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return form;
    }
}
