/*
 * Sends a token, mobile number, title, body and sender to a web endpoint on a background thread,
 * then shows a confirmation dialog on the UI thread. The constructor reads both dialog texts from
 * string resources up front, so it must run while the context is valid. doInBackground delegates
 * to sendBulkSms, onPostExecute delegates to showConfirmation, and the dialog's OK button hands
 * control to ClearFieldsListener, which empties the form.
 */
package com.ellaro.android.registration;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v7.app.AlertDialog;

import com.ellaro.R;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

public class BulkSmsTask extends AsyncTask< Void, Void, JSONObject> {

    Context context;
    /**
     * These static keys name the POST parameters that sendBulkSms builds, so changing one changes
     * what the server receives.
     */
    public static String keyToken = "token", keyMobile = "mobile", keyTitle = "title", keyBody = "body", keySender="sender";
    public String confirmText;
    public String thankYouText;
    String token, mobile, title, body, sender;

    public BulkSmsTask(Context context, String token, String mobile, String title, String body, String sender){
        this.context = context;
        this.token = token;
        this.mobile = mobile;
        this.title = title;
        this.body = body;
        this.sender = sender;
        thankYouText = this.context.getString(R.string.thankyou);
        confirmText = this.context.getString(R.string.confirmemailsent);
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return sendBulkSms(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        showConfirmation(result);
    }

    @Override
    protected  void onPreExecute(){
        super.onPreExecute();
    }

    protected JSONObject sendBulkSms(Void... params){
        HttpRequester hRequester = new HttpRequester();
        List< NameValuePair > nameValuePairs = new ArrayList< NameValuePair >();
        nameValuePairs.add(new BasicNameValuePair(keyToken, token));
        nameValuePairs.add(new BasicNameValuePair(keyMobile, mobile));
        nameValuePairs.add(new BasicNameValuePair(keyTitle, title));
        nameValuePairs.add(new BasicNameValuePair(keyBody, body));
        // The sender parameter joins sender and mobile with a comma: sender "Ann" and mobile
        // "5551" give "Ann,5551".
        nameValuePairs.add(new BasicNameValuePair(keySender, sender + ","+mobile));
        System.out.println("Check this param bulk sms " +nameValuePairs);
        String response = hRequester.sendRequest(ApiEndpoints.sendMailUrl,
                1, nameValuePairs);

        System.out.println("Json email response " + response);

        // The response is only logged and the task always yields null, so showConfirmation gets
        // null and shows the same dialog whatever the server answered.
        return null;
    }
    /**
     * Must run on the UI thread with a context that can host a dialog, which holds when it is
     * called from onPostExecute.
     */
    protected void showConfirmation(JSONObject result){
        new AlertDialog.Builder(context)
                .setTitle(thankYouText)
                .setMessage(confirmText)
                .setPositiveButton(R.string.okstr, new ClearFieldsListener(this))
                .show();

    }

}
