/*
 * Registers the device's identifiers and screen metrics with the server. The constructor only
 * stores the values. The background step posts them under the listed keys to the
 * device-verification endpoint and, on status 200 or 202, calls SplashRouter.route() with the
 * activity from that background thread. onPostExecute passes the null result to onRegistered, an
 * empty hook that subclasses can override to act once the request is done.
 */
package com.ellaro.android.registration;

import android.app.Activity;
import android.os.AsyncTask;

import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.splash.SplashRouter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class DeviceRegistrationTask extends AsyncTask<Void, Void, JSONObject> {

	Activity activity;
	/**
	 * Set from the reply on the background thread; it stays null if the request returns null or
	 * the reply has no status.
	 */
	String status;
	RegistrationPreferences registrationPrefs;

	/**
	 * Copied from ApiEndpoints when the task is constructed, so a later change to that static
	 * field does not affect this instance.
	 */
	String registerUrl = ApiEndpoints.verifyDeviceUrl;
	/**
	 * Request parameter names; each is paired with the constructor value of the same meaning in
	 * doInBackground.
	 */
	String deviceIdKey = "device_id";
	String regIdKey = "reg_id";

	String osVersionKey = "os_version";
	String apiVersionKey = "api_version";
	String deviceModelKey = "device_model";
	String deviceWidthKey = "device_width";
	String deviceHeightKey = "device_height";
	String screenDensityKey = "screen_density";
	String statusKey = "status";

	String deviceId, regId, osVersion, apiVersion, deviceModel, deviceWidth, deviceHeight,
			screenDensity;

	public DeviceRegistrationTask(Activity activity, String deviceId, String deviceWidth,
			String deviceHeight, String deviceModel, String osVersion, String apiVersion,
			String regId, String screenDensity) {

		this.deviceId = deviceId;
		this.regId = regId;
		this.osVersion = osVersion;
		this.apiVersion = apiVersion;
		this.deviceModel = deviceModel;
		this.deviceWidth = deviceWidth;
		this.deviceHeight = deviceHeight;
		this.screenDensity = screenDensity;

		this.activity = activity;

		registrationPrefs = new RegistrationPreferences(this.activity);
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
		nameValuePairs.add(new BasicNameValuePair(deviceIdKey, deviceId));
		nameValuePairs.add(new BasicNameValuePair(regIdKey, regId));

		nameValuePairs.add(new BasicNameValuePair(osVersionKey, osVersion));
		nameValuePairs.add(new BasicNameValuePair(apiVersionKey, apiVersion));

		nameValuePairs.add(new BasicNameValuePair(deviceModelKey, deviceModel));
		nameValuePairs.add(new BasicNameValuePair(deviceWidthKey, deviceWidth));

		nameValuePairs.add(new BasicNameValuePair(deviceHeightKey, deviceHeight));
		nameValuePairs.add(new BasicNameValuePair(screenDensityKey, screenDensity));
	   System.out.println("check url at first load "+registerUrl);
		// A null reply skips parsing, so the task ends without routing.
		String requestResult = httpRequest.sendRequest(registerUrl, 2,
				nameValuePairs);

		if (requestResult != null) {
			try {
				JSONObject jsonObj = new JSONObject(requestResult);
				// A reply without a status key throws here; the exception is printed and no
				// routing happens.
				status = jsonObj.getString(statusKey);
				// Example: "200" routes to the next screen, while "400" or any other string ends
				// the task silently.
				if (status.equals("200") || status.equals("202")) {
					new SplashRouter(activity).route();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
		return null;
	}

	@Override
	protected void onPostExecute(JSONObject jsonResponse) {
		onRegistered(jsonResponse);
	}

	/**
	 * Runs on the main thread after the request, with a null argument; the task's fields (status)
	 * carry the outcome.
	 */
	protected void onRegistered(JSONObject jsonResponse) {
	}
}
