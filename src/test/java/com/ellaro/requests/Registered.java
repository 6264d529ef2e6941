package com.ellaro.requests;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;

import com.ellaro.MyApplication;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.feed.NewsDetails;
import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The state a registered user's app is in when a service is asked for: the user known to the
 * stand-in and stored as the registration leaves it, the SMS id pool seeded, the config loaded.
 * Background tasks run on threads that {@link #settle} waits for.
 */
final class Registered {
    static final String MOBILE = "9800000000";
    private static final List<Thread> threads = new ArrayList<>();

    private Registered() {
    }

    /** A new process of the app of a registered Nepali user. */
    static void user() throws Exception {
        Network.up();
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            Thread thread = new Thread(task);
            synchronized (threads) {
                threads.add(thread);
            }
            thread.start();
        });
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        MyApplication.deviceId = null;
        MyApplication.verifyCode = null;
        MyApplication.registrationState = "false";
        MyApplication.dialogAction = "cancel";
        MyApplication.currentActivity = null;
        MyApplication.appContext = Device.app();
        MyApplication.markForeground();

        Network.outbox(); // what earlier runs left undelivered
        HttpRequester http = new HttpRequester();
        http.sendRequest(ApiEndpoints.createUserUrl, 2, form("mobile", MOBILE, "device_id", "d1", "serial_number", "na",
                "prefix", "977", "reg_id", "r1"));
        String code = "";
        for (JSONObject sms : Network.outbox()) {
            code = sms.getString("body").replaceAll("\\D", "");
        }
        String token = new JSONObject(http.sendRequest(ApiEndpoints.verifyMobileUrl, 2, form("activation_code", code)))
                .getString("token");
        RegDatabase reg = new RegDatabase(Device.app());
        reg.insertReg(new NewsDetails());
        reg.setPhNumber(MOBILE);
        reg.setToken(token);
        reg.setCountryCode("977");
        PreferenceManager.getDefaultSharedPreferences(Device.app()).edit().putString("key", pool(100)).commit();

        ConfigLoader.instance = null;
        ConfigLoader.getInstance();
        settle();
    }

    /** "[0,1,…,n-1]", the id pool as the registration seeds it. */
    static String pool(int n) {
        int[] ids = new int[n];
        Arrays.setAll(ids, i -> i);
        return Arrays.toString(ids).replace(" ", "");
    }

    /** Lets the background tasks finish and the main looper run what they posted, until all is done. */
    static void settle() throws InterruptedException {
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread next = null;
            synchronized (threads) {
                if (!threads.isEmpty()) {
                    next = threads.remove(0);
                }
            }
            if (next == null) {
                return;
            }
            next.join();
        }
    }

    private static List<NameValuePair> form(String... namesAndValues) {
        List<NameValuePair> form = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return form;
    }
}
