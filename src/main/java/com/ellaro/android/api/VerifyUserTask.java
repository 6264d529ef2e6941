/*
 * Background task that POSTs mobile, reg_id and fallback_code to the incoming-verification
 * endpoint and reads the JSON "status". On "200" or "202" it stores the returned activation_code
 * in RegistrationPreferences and reports true. doInBackground runs verifyDevice, and onPostExecute
 * passes the outcome to the overridable handleResult. The outcome also stays in the public
 * verified field.
 */
package com.ellaro.android.api;

import android.content.Context;
import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

import com.ellaro.android.prefs.RegistrationPreferences;

public class VerifyUserTask extends AsyncTask<Void, Void, Boolean> {

    public String mobileKey = "mobile", regIdKey = "reg_id", statusKey = "status", verifiedKey = "verified", fallbackCodeKey = "fallback_code";

    public String mobile, regId, fallbackCode;

    /**
     * Starts false. A null response from a failed request leaves it unchanged, so a new task then
     * reports false.
     */
    public boolean verified;
    RegistrationPreferences userStore;

    @Override
    protected Boolean doInBackground(Void... params) {
        return verifyDevice(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    public VerifyUserTask(Context context, String mobileNo, String regIdNo, String fallbackCodeNo) {
        mobile = mobileNo;
        regId = regIdNo;
        fallbackCode = fallbackCodeNo;
        // The preferences object is created from the given context when the task is constructed,
        // before it runs in the background.
        userStore = new RegistrationPreferences(context);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void handleResult(Boolean success) {
        super.onPostExecute(success);

    }

    protected Boolean verifyDevice(Void... voids) {
        HttpRequester httpRequester = new HttpRequester();

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair(mobileKey, mobile));
        postParams.add(new BasicNameValuePair(regIdKey, regId));
        postParams.add(new BasicNameValuePair(fallbackCodeKey, fallbackCode));
        String response = httpRequester.sendRequest(ApiEndpoints.verifyMobileIncomingUrl, 2, postParams);
        if (response != null) {
            try {
                JSONObject jsonObject = new JSONObject(response);
                // A body that is not JSON or has no "status" goes to the catch and counts as
                // unverified.
                String responseCode = jsonObject.getString(statusKey);

                System.out.println("Check this json code userverify " + responseCode);
                if (responseCode.equals("200") || responseCode.equals("202")) {
                    // A 200 or 202 reply without activation_code throws here, before anything is
                    // stored, so it also counts as unverified.
                    String activationCode = jsonObject.getString("activation_code");
                    userStore.setActivationCode(activationCode);
                    verified = true;
                } else {
                    verified = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                verified = false;
            }
        }
        return verified;
    }

}
