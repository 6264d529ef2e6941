/*
 * Background task that sends the mobile number and activation code as a GET to the verify-code
 * endpoint and reports success as a Boolean. doInBackground delegates to verifyMobile, and
 * onPostExecute hands the result to handleResult, which subclasses can override to act on it.
 */
package com.ellaro.android.api;

import android.os.AsyncTask;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class VerifyMobileTask extends AsyncTask<Void, Void, Boolean> {

    public String mobileKey = "mobile", activationCodeKey = "activation_code", statusKey = "status";

    public String mobile, activationCode;


    @Override
    protected Boolean doInBackground(Void... params) {
        return verifyMobile(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        handleResult(result);
    }

    public VerifyMobileTask(String mobileNo, String activationCode) {
        this.mobile = mobileNo;
        this.activationCode = activationCode;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    protected void handleResult(Boolean success) {
        // By default this only calls AdBanner-free base handling, AsyncTask's empty onPostExecute,
        // so nothing happens unless a subclass overrides it.
        super.onPostExecute(success);

    }

    protected Boolean verifyMobile(Void... voids) {
        HttpRequester httpRequester = new HttpRequester();

        List<NameValuePair> postParams = new ArrayList<NameValuePair>();
        postParams.add(new BasicNameValuePair(mobileKey, mobile));
        postParams.add(new BasicNameValuePair(activationCodeKey, activationCode));
        String response = httpRequester.sendRequest(ApiEndpoints.verifyCodeUrl, 1, postParams);

        System.out.println("Check this boolean " + Boolean.valueOf(response));
        // Boolean.valueOf is true only for the exact text "true", ignoring case. Any other body
        // gives false, including "true\n" or the null from a failed request.
        return Boolean.valueOf(response);


    }

}
