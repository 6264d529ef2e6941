/*
 * Restores a registered user from the server. requestRestore runs in the background: it posts the
 * activation code and restore token, parses the JSON reply, and writes the user's fields to
 * RegDatabase through saveProfile. It also sets the isActive field. applyResult then reads that
 * field on the UI thread to choose the next screen, so the two phases share isActive rather than
 * the returned object, which is always null. With no reply, or with a status other than 200 or
 * 202, isActive is "false" and the user is sent to registration.
 */
package com.ellaro.android.registration;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import com.ellaro.MyApplication;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.api.ResponseCodes;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.mainpkg.ProfileInfoActivity;
import com.ellaro.android.mainpkg.RegistrationActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class RestoreTask extends AsyncTask< Void, Void, JSONObject> {

    Activity activity;
    public static String keyMobile = "mobile", keyToken = "token", keyStatus = "status",
            keyPrefix = "prefix", keyName = "name", keyIsActive = "is_active",
            keyProfilePicUrl = "profile_pic_url", keyEmail = "email";
    /**
     * isActive starts as "false", so applyResult has a value to compare even when no response
     * arrives.
     */
    String activationCode, restoreToken, isActive = "false";
    /**
     * Wraps the raw status string and is set before the status branch is taken.
     */
    ResponseCodes statusResponse;

    public RestoreTask(String activationCode, String restoreToken, Activity activity){
        this.activationCode = activationCode;
        this.restoreToken = restoreToken;
        this.activity = activity;
    }

    @Override
    protected JSONObject doInBackground(Void... params) {
        return requestRestore(params);
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        applyResult(result);
    }

    @Override
    protected  void onPreExecute(){
        super.onPreExecute();
    }

    protected JSONObject requestRestore(Void... params){
        JSONObject jObj = null;
        HttpRequester hRequester = new HttpRequester();
        //Use the web api to restore the settings
        List< NameValuePair > nameValuePairs = new ArrayList< NameValuePair >();
        nameValuePairs.add(new BasicNameValuePair("activation_code", activationCode));
        nameValuePairs.add(new BasicNameValuePair("restore_token", restoreToken));
        nameValuePairs.add(new BasicNameValuePair("restore", "1"));
        String response = hRequester.sendRequest(ApiEndpoints.verifyMobileUrl,
                2, nameValuePairs);

        System.out.println("check json restore " + response);

        if (response != null){
            try {
                jObj = new JSONObject(response);
                String status = jObj.getString(keyStatus);
                // The token is read from the top level of the reply, not from the user object. A
                // missing token throws JSONException before the status is checked, which leaves
                // isActive unchanged.
                String token = jObj.getString(keyToken);
                statusResponse = new ResponseCodes(status);
                if(status.equals("200") || status.equals("202")) {
                    // The user object is read as a string and parsed again into robj. Each
                    // getString below throws if its key is absent, and that skips saveProfile.
                    String userInfo = jObj.getString("user");

                    JSONObject robj = new JSONObject(userInfo);

                    String name = robj.getString(keyName);
                    String mobile = robj.getString(keyMobile);
                    // This server value alone decides the screen in applyResult. saveProfile below
                    // is passed the literal "false" as its verified flag.
                    isActive = robj.getString(keyIsActive);
                    String prefix = robj.getString(keyPrefix);
                    String profilePicUrl = robj.getString(keyProfilePicUrl);
                    String email = robj.getString(keyEmail);

                    System.out.println("check is active>>>> "+isActive);
                    saveProfile(name, mobile, "false", prefix, profilePicUrl, email, token);
                }else{
                    isActive = "false";
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    /**
     * Runs on the UI thread after requestRestore, and the result argument is not read. The
     * comparison ignores case, so "True" also counts as active. The intent extras are read back
     * from RegDatabase, which holds what saveProfile wrote in the background. Both branches finish
     * the current activity so that Back does not return to it.
     */
    protected void applyResult(JSONObject result){
        RegDatabase regDb = new RegDatabase(activity);
        if (isActive.equalsIgnoreCase("true")){
            Intent intent = new Intent(activity, ProfileInfoActivity.class);
            MyApplication.setSplashFinished(true);
            intent.putExtra("name",regDb.getUsername());
            intent.putExtra("token",regDb.getToken());
            intent.putExtra("phone",regDb.getPhNumber());
            intent.putExtra("pic",regDb.getUserPic());
            activity.startActivity(intent);
            activity.finish();

        }else{
            Intent intent = new Intent(activity, RegistrationActivity.class);
            activity.startActivity(intent);
            activity.finish();

        }

    }

    /**
     * Writes one RegDatabase field per setter. The isActive parameter here is the verified flag,
     * and the only caller passes "false".
     */
    private void saveProfile(String name, String mobile, String isActive, String prefix,
                             String profilePicUrl, String email, String token){
        RegDatabase regDb = new RegDatabase(activity);
        regDb.setVerified(isActive);
        regDb.setToken(token);
        regDb.setUsername(name);
        regDb.setUserPic(profilePicUrl);
        regDb.setCountryCode(prefix);
        regDb.setPhNumber(mobile);
    }

}
