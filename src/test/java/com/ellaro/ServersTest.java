/*
 * Sends each kind of request the app makes and checks the replies. Form requests go through
 * HttpRequester, paged news through the Retrofit service from MyApplication, gold prices through
 * DataUpdater, and there is also the connectivity check. Network.up runs before every test, and
 * tests that take the network down restore it in a finally block so later tests do not run
 * offline. Verification codes are read from the SMS outbox that Network records. Each test
 * registers its own mobile number, so no lookup picks up another test's message.
 */
package com.ellaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.feed.FeedItem;
import com.ellaro.android.feed.FeedResponse;
import com.ellaro.android.updater.DataUpdater;
import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/** Each kind of request that the app's code sends, against the stand-in server (stubs/server). */
@RunWith(RobolectricTestRunner.class)
public class ServersTest {
    /**
     * JUnit makes a new test instance for each test, so this requester is shared only by one test
     * and its helpers.
     */
    private final HttpRequester requester = new HttpRequester();

    @Before
    public void network() throws Exception {
        Network.up();
    }

    @Test
    public void postCreatesUserAndTheCodeComesBySms() throws Exception {
        JSONObject reply = new JSONObject(requester.sendRequest(ApiEndpoints.createUserUrl, 2, createUser("9800000011")));

        assertEquals("200", reply.getString("status"));
        assertEquals("false", reply.getString("is_prev_user"));
        // The body has to be a fixed text that ends in exactly four digits. code() relies on this
        // when it strips every non-digit to get the code.
        assertTrue(smsTo("9800000011").matches("Your Wrenly App verification code is \\d{4}"));
    }

    @Test
    public void getChecksTheCode() throws Exception {
        String code = code("9800000012");

        assertEquals("true", requester.sendRequest(ApiEndpoints.verifyCodeUrl, 1,
                form("mobile", "9800000012", "activation_code", code)));
        // A wrong code comes back as the string false, not as null or an error.
        assertEquals("false", requester.sendRequest(ApiEndpoints.verifyCodeUrl, 1,
                form("mobile", "9800000012", "activation_code", "0000")));
    }

    @Test
    public void aFailedRequestGivesNullNotTheAnswerBefore() throws Exception {
        // This call succeeds with false, so the null below comes from the network being down and
        // not from an earlier answer being reused.
        assertEquals("false", requester.sendRequest(ApiEndpoints.verifyCodeUrl, 1,
                form("mobile", "9800000014", "activation_code", "0000")));

        Network.down();
        try {
            assertNull(requester.sendRequest(ApiEndpoints.verifyCodeUrl, 1,
                    form("mobile", "9800000014", "activation_code", "0000")));
        } finally {
            Network.up();
        }
    }

    @Test
    public void newsComesInPagesThroughRetrofit() throws Exception {
        // The token comes from verifying the code, and code() registers the number first, so this
        // number has both a user and a code.
        String token = new JSONObject(requester.sendRequest(ApiEndpoints.verifyMobileUrl, 2,
                form("activation_code", code("9800000013")))).getString("token");

        Response<FeedResponse> first = MyApplication.createApiService(ApiEndpoints.baseUrl)
                .getNews("9800000013", token, "1").execute();
        Response<FeedResponse> second = MyApplication.createApiService(ApiEndpoints.baseUrl)
                .getNews("9800000013", token, "2").execute();
        // This runs after both calls, so nothing either request logged may contain the token.
        for (ShadowLog.LogItem log : ShadowLog.getLogs()) {
            assertFalse("token in the log: " + log.msg, log.msg.contains(token));
        }

        assertEquals(200, first.code());
        List<FeedItem> items = first.body().getResults();
        // Page 1 holds 5 items. Its first item's pubDate compares greater than its fifth, and the
        // fifth compares greater than page 2's first, so the order runs downward across pages.
        assertEquals(5, items.size());
        assertTrue(items.get(0).getPubDate().compareTo(items.get(4).getPubDate()) > 0);
        assertTrue(items.get(4).getPubDate().compareTo(second.body().getResults().get(0).getPubDate()) > 0);
    }

    @Test
    public void goldPricesComeOverHttps() {
        // DataUpdater takes an Activity; a plain one driven through setup is enough here.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // The cache is read on the next line with no waiting, so the fetch has to finish before
        // this call returns.
        new DataUpdater(activity).fetchGoldPrices("0");

        // The check looks for a raw JSON fragment in the value stored under key 19 instead of
        // parsing it.
        assertTrue(CacheManager.getInstance(activity).getValue("19").contains("\"hallmark\":[\"134300\""));
    }

    @Test
    public void internetIsThereWhileTheStandInRuns() throws Exception {
        InternetChecker checker = new InternetChecker(Device.app());
        assertTrue(checker.isInternetAvailable());

        Network.down();
        try {
            // The same checker gives false once the network is down, so its answer is worked out
            // on each call and not fixed when it is built.
            assertFalse(checker.isInternetAvailable());
        } finally {
            Network.up();
        }
    }

    private static List<NameValuePair> createUser(String mobile) {
        // Every registration sends the same fixed fields. Only the mobile number and the device_id
        // built from it change, for example d-9800000011.
        return form("mobile", mobile, "device_id", "d-" + mobile, "serial_number", "na", "prefix", "977", "reg_id", "r1");
    }

    /** Registers the number as the app does, and returns the verification code that came by SMS. */
    private String code(String mobile) throws Exception {
        requester.sendRequest(ApiEndpoints.createUserUrl, 2, createUser(mobile));
        // Keeps only the digits, so a body ending in "code is 1234" gives "1234". This works
        // because the rest of the text has no digits. If no SMS arrived, smsTo returns null and
        // this line throws.
        return smsTo(mobile).replaceAll("\\D", "");
    }

    /** The text of the SMS that the stand-in sent to the Nepali number. */
    private static String smsTo(String mobile) throws Exception {
        for (JSONObject sms : Network.outbox()) {
            // The stored recipient carries a +977 prefix, so the bare number is matched with it
            // added. The first matching message in the outbox is the one returned.
            if (sms.getString("to").equals("+977" + mobile)) {
                return sms.getString("body");
            }
        }
        // Reached when no message went to that number.
        return null;
    }

    private static List<NameValuePair> form(String... namesAndValues) {
        List<NameValuePair> form = new ArrayList<>();
        // Names and values alternate, so ("mobile", m, "activation_code", c) gives two pairs. An
        // odd count throws on the last name, because it has no value.
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return form;
    }
}
