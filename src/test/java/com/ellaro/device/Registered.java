package com.ellaro.device;

import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.feed.NewsDetails;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.registration.VerificationTask;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A user of this device, registered with the stand-in and stored as the registration screens do. */
public final class Registered {
    private Registered() {
    }

    /**
     * Registers the Nepali number (create-user, the code by SMS, verify-mobile) and stores it with its
     * token, GCM id and pool of SMS ids as the registration does, so that the splash opens the home page.
     */
    public static void user(String mobile) throws Exception {
        HttpRequester requester = new HttpRequester();
        requester.sendRequest(ApiEndpoints.createUserUrl, 2, form("mobile", mobile, "device_id", "d-" + mobile,
                "serial_number", Device.SIM, "prefix", "977", "reg_id", "r-" + mobile));
        String code = "";
        for (JSONObject sms : Network.outbox()) {
            if (sms.getString("to").equals("+977" + mobile)) {
                code = sms.getString("body").replaceAll("\\D", "");
            }
        }
        String token = new JSONObject(requester.sendRequest(ApiEndpoints.verifyMobileUrl, 2,
                form("activation_code", code))).getString("token");
        Device.newInstall();
        RegDatabase.getInstance(Device.app()).insertReg(
                new NewsDetails(mobile, "", token, code, "true", Device.SIM, "false", "Ram", "", "977"));
        Device.insertSim();
        // the SMS verification screen's task stores the pool of SMS ids as it is built
        new VerificationTask(Device.app(), mobile, "d-" + mobile, Device.SIM, "977", "r-" + mobile, "");
        RegistrationPreferences prefs = new RegistrationPreferences(Device.app());
        prefs.saveRegistration(prefs.getSplashPreferences(), "r-" + mobile, prefs.getAppVersionCode());
    }

    private static List<NameValuePair> form(String... namesAndValues) {
        List<NameValuePair> form = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return form;
    }
}
