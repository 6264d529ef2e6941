/*
 * Sends one HTTP request through HttpRequester on a background thread and hands the raw response
 * text to showResult on the main thread. A WorkingDialog is shown only when a non-empty message
 * was given, and showResult dismisses it under the same test; done becomes true once the result
 * has arrived.
 */
package com.ellaro.android.api;

import android.app.Activity;
import android.os.AsyncTask;

import com.ellaro.android.poplayout.WorkingDialog;

import java.util.List;

import org.apache.http.NameValuePair;
import org.json.JSONObject;

public class ServerRequestTask extends AsyncTask<Void, Void, String>{

    String url;
    int requestType;
    List<NameValuePair> params;
    boolean done;
    JSONObject response;
    String message;
    Activity activity;
    WorkingDialog loader;

    @Override
    protected String doInBackground(Void... voids) {
        return doRequest(voids);
    }

    @Override
    protected void onPostExecute(String json) {
        showResult(json);
    }

    public ServerRequestTask(String url, int requestType,List<NameValuePair> params,String message,Activity activity){
        this.url = url;
        this.requestType = requestType;
        this.params = params;
        done = false;
        response = null;
        this.message = message;
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if(message != null && !message.equalsIgnoreCase("")) {
            this.loader = new WorkingDialog(this.activity);
        }
    }

    /**
     * requestType and params are passed on unchanged; their meaning is decided inside
     * HttpRequester.
     */
    protected String doRequest(Void... voids) {
        HttpRequester client = new HttpRequester();
        String responseJsonStr = client.sendRequest(url,requestType,params);
        System.out.println("check response data json str ... "+responseJsonStr);
        return responseJsonStr;
    }

    protected void showResult(String json) {
        super.onPostExecute(json);
        done = true;
        System.out.println("check response data ... "+response);
        // Uses the same test as onPreExecute, so loader is only read when it was created there.
        if(message != null && !message.equalsIgnoreCase("")) {
            if (loader.dialog != null)
                loader.dialog.dismiss();
        }
    }
}
