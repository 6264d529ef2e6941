package com.ellaro.mainpage;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import android.widget.ListView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.feed.NewsDetails;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.List;
import java.util.Queue;
import java.util.function.BooleanSupplier;

/**
 * What a verified user's start leaves before the splash opens FirstPageActivity: a user registered
 * at the stand-in and stored in reg_manager, the screen density, and the config loaded by
 * ConfigLoader. The app's AsyncTasks queue here and run on the test thread in {@link #settle}.
 */
final class Home {
    static final String MOBILE = "9800000055";
    private static final Queue<Runnable> tasks = new ArrayDeque<>();

    private Home() {
    }

    /** Registers the user, then loads the config as SplashScreenActivity does. */
    static void start() throws Exception {
        tasks.clear();
        ShadowPausedAsyncTask.overrideExecutor(tasks::add);
        Device.newInstall();
        Network.up();
        register();
        MyApplication.appContext = Device.app();
        MyApplication.setDensityBucket("mdpi");
        new ConfigLoader().execute();
        settle();
    }

    /** Loads a config as ConfigLoader finds one that ConfigUpdater downloaded (files/new_config.json). */
    static void serverConfig(String resource) throws Exception {
        try (InputStream in = Home.class.getResourceAsStream(resource)) {
            Files.copy(in, Device.app().getFileStreamPath("new_config.json").toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        new ConfigLoader().execute();
        settle();
    }

    /** Runs the queued tasks and the main looper until neither has work left. */
    static void settle() {
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Runnable task = tasks.poll();
            if (task == null) {
                return;
            }
            task.run();
        } while (true);
    }

    /** Waits for work on the app's own threads (Glide, AQuery): runs the looper until the condition holds. */
    static void until(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1500 && !condition.getAsBoolean(); i++) {
            settle();
            Thread.sleep(20);
        }
        settle();
    }

    /** FirstPageActivity as SplashNavigator starts it. */
    static FirstPageActivity open() {
        FirstPageActivity activity = Robolectric.buildActivity(FirstPageActivity.class,
                new Intent(Device.app(), FirstPageActivity.class)).setup().get();
        settle();
        return activity;
    }

    /** Starts the activity of this app that the given one started last, as Android would. */
    static Activity next(Activity from) throws ClassNotFoundException {
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity next = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class), intent).setup().get();
        settle();
        return next;
    }

    /** Taps the list row. */
    static void tapRow(ListView list, int row) {
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        settle();
    }

    /** Taps the drawer row, as the user does after opening the drawer. */
    static void tapMenu(FirstPageActivity activity, int row) {
        ListView menu = activity.findViewById(R.id.menulist);
        menu.performItemClick(activity.getMenuItemView(row, menu), row, row);
        settle();
    }

    private static void register() throws Exception {
        HttpRequester requester = new HttpRequester();
        requester.sendRequest(ApiEndpoints.createUserUrl, 2, form("mobile", MOBILE, "device_id", "d1",
                "serial_number", "na", "prefix", "977", "reg_id", "r1"));
        String code = null;
        for (JSONObject sms : Network.outbox()) {
            if (sms.getString("to").equals("+977" + MOBILE)) {
                code = sms.getString("body").replaceAll("\\D", "");
            }
        }
        JSONObject reply = new JSONObject(requester.sendRequest(ApiEndpoints.verifyMobileUrl, 2,
                form("activation_code", code)));
        requester.sendRequest(ApiEndpoints.updateUserUrl, 2, form("token", reply.getString("token"),
                "mobile", MOBILE, "name", "Sita Sharma"));
        RegDatabase db = new RegDatabase(Device.app());
        db.insertReg(new NewsDetails(MOBILE, "", reply.getString("token"), "", "true", "na", "false",
                "Sita Sharma", reply.getJSONObject("user").getString("profile_pic_url"), "977"));
    }

    private static List<NameValuePair> form(String... namesAndValues) {
        List<NameValuePair> form = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return form;
    }
}
