/*
 * Exchanges an activation code for the user's account details and then picks the next screen. The
 * background step posts the code to the mobile-verification endpoint and parses status and token.
 * On status 200 or 202 it reads the nested user object, keeps its is_active value in a field, and
 * writes the profile values and token through RegDatabase. Back on the main thread, that field
 * selects either the profile-info screen, filled from the database, or the registration screen,
 * and the calling activity is finished. The context must be an Activity because it is cast for
 * finish().
 */
package com.ellaro.android.registration;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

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

public class ActivationTask extends AsyncTask<Void, Void, JSONObject> {

	/**
	 * JSON key names for the activation reply; they are public static, so other code can read them
	 * and could reassign them.
	 */
	public static String mobileKey = "mobile";
	public static String tokenKey = "token";
	public static String statusKey = "status";
	public static String prefixKey = "prefix";
	public static String nameKey = "name";
	public static String isActiveKey = "is_active";
	public static String profilePicKey = "profile_pic_url";
	public static String emailKey = "email";
	String activationCode;
	Context context;
	ResponseCodes responseStatus;
	/**
	 * Stays "false" when the request returns null, the status is not 200 or 202, or parsing fails,
	 * so all of those cases lead to the registration screen.
	 */
	String isActive = "false";

	public ActivationTask(String activation_code, Context context) {
		this.activationCode = activation_code;
		this.context = context;
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}

	@Override
	protected JSONObject doInBackground(Void... params) {
		HttpRequester httpRequest = new HttpRequester();

		// create name value pairs for the request
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();

		nameValuePairs.add(new BasicNameValuePair("activation_code", activationCode));
		// A null result skips all parsing and storing, which leaves isActive at its default.
		String requestResult = httpRequest.sendRequest(ApiEndpoints.verifyMobileUrl,
				2, nameValuePairs);

		if (requestResult != null) {

			try {
				JSONObject jsonObj = new JSONObject(requestResult);

				// getString throws JSONException when a key is absent, so a reply without a token
				// goes to the catch even for a failing status, and nothing is saved.
				String status = jsonObj.getString(statusKey);
				String token = jsonObj.getString(tokenKey);

				responseStatus = new ResponseCodes(status);
				// Only these two exact strings count as success: "202" enters the branch, while
				// "201" or "200 " do not.
				if (status.equals("200") || status.equals("202")) {
					// fetch user details only on a successful status
					String userDetails = jsonObj.getString("user");
					JSONObject jsonUser = new JSONObject(userDetails);

					String name = jsonUser.getString(nameKey);
					String mobile = jsonUser.getString(mobileKey);

					// Kept in a field rather than a local, because the result returned to
					// onPostExecute is null and navigation reads this field on the main thread.
					isActive = jsonUser.getString(isActiveKey);
					String prefix = jsonUser.getString(prefixKey);
					String pic = jsonUser.getString(profilePicKey);
					String emailAddress = jsonUser.getString(emailKey);
					// The literal "false" is stored as the verified flag; the server's is_active
					// value only drives navigation through the field above.
					saveUserData(name, mobile, "false", prefix, pic, emailAddress, token);

				}

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		// Always null; any outcome reaches onPostExecute through the fields and the database
		// instead.
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject jsonResponse) {
		navigateAfterActivation(jsonResponse);
	}

  protected void navigateAfterActivation(JSONObject jsonResponse) {

    // The extras below are read back from what saveUserData wrote during doInBackground; if
    // nothing was saved, they carry whatever the database already held.
    RegDatabase db = new RegDatabase(context);

    // The comparison ignores case, so "TRUE" or "True" also leads to the profile screen.
    if (isActive.equalsIgnoreCase("true")) {
			// decision based on the user's activation status from server
			// navigate to profile info page
			Intent toProfileInfo = new Intent(context, ProfileInfoActivity.class);
      toProfileInfo.putExtra("name", db.getUsername());
      toProfileInfo.putExtra("token", db.getToken());
      toProfileInfo.putExtra("phone", db.getPhNumber());
      toProfileInfo.putExtra("pic", db.getUserPic());
			toProfileInfo.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
      context.startActivity(toProfileInfo);
			((Activity) context).finish();
		} else {
    // user is not yet activated.
			Intent toRegistration = new Intent(context, RegistrationActivity.class);
			toRegistration.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			context.startActivity(toRegistration);
			((Activity) context).finish();
		}
	}

	/**
	 * Writes each value through its own RegDatabase setter on the background thread; the email
	 * argument is accepted here but no setter receives it.
	 */
	private void saveUserData(String name, String mobile, String is_active, String prefix, String image_url, String email, String token) {
    RegDatabase db = new RegDatabase(context);
    db.setVerified(is_active);
    db.setToken(token);
    db.setUsername(name);
    db.setUserPic(image_url);
    db.setCountryCode(prefix);
    db.setPhNumber(mobile);
	}
}
