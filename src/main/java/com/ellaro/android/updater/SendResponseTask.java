/*
 * Posts a response request for SmsResponseSender on a background thread and reports the outcome.
 * It reads and writes the sender's fields directly. onPreExecute builds the wait dialog.
 * sendRequest fills in the location, geohash and lookup text, posts them and parses the reply.
 * handleResult dismisses the dialog and shows any error. A 200 or 202 status saves the reply
 * through insertAndOpen, and any other status sets errorMessage.
 */
package com.ellaro.android.updater;

import android.os.AsyncTask;

import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.poplayout.WorkingDialog;
import com.ellaro.android.thirdparty.broadcastservices.LocationService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class SendResponseTask extends AsyncTask {
    final SmsResponseSender parent;

    public SendResponseTask(SmsResponseSender smsResponseSender) {
        this.parent = smsResponseSender;
    }

    @Override
    protected Object doInBackground(Object[] objArr) {
        // The raw AsyncTask passes its parameters as Object[], and the cast holds because dispatch
        // calls execute with new Void[0].
        return sendRequest((Void[]) objArr);
    }

    @Override
    protected void onPostExecute(Object obj) {
        handleResult((JSONObject) obj);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Runs on the UI thread before the request, and handleResult later dismisses this dialog
        // through WorkingDialog's static dialog field.
        this.parent.workingDialog = new WorkingDialog(this.parent.activity);
    }


    protected JSONObject sendRequest(Void... voidArr) {
        this.parent.locationService = new LocationService(this.parent.activity);
        // Without a location the coordinates keep their earlier values, which are 0.0 on a fresh
        // sender.
        if (this.parent.locationService.canGetLocation()) {
            this.parent.latitude = this.parent.locationService.getLatitude();
            this.parent.longitude = this.parent.locationService.getLongitude();
        }
        // Precision 6 gives a six-character base-32 geohash.
        this.parent.geohash = (ch.hsr.geohash.GeoHash.withCharacterPrecision(this.parent.latitude, this.parent.longitude, 6)).toBase32();
        this.parent.formattedMessage = this.parent.firstPart + this.parent.space + this.parent.secondPart;
        HttpRequester httpRequester = new HttpRequester();
        List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
        nameValuePairs.add(new BasicNameValuePair(this.parent.tokenKey, this.parent.apiToken));
        nameValuePairs.add(new BasicNameValuePair(this.parent.mobileKey, this.parent.mobileNumber));
        nameValuePairs.add(new BasicNameValuePair(this.parent.geohashKey, this.parent.geohash));
        nameValuePairs.add(new BasicNameValuePair(this.parent.lookupKey, this.parent.formattedMessage));
        // A null response returns without setting errorMessage, so handleResult only dismisses the
        // dialog.
        String response = httpRequester.sendRequest(this.parent.url, 1, nameValuePairs);
        if (response == null) {
            return null;
        }
        try {
            JSONObject json = new JSONObject(response);
            this.parent.statusCode = json.getString(this.parent.statusKey);
            // Only 200 and 202 count as success. A missing status or response key throws
            // JSONException, which is printed and leaves errorMessage unchanged.
            if (!this.parent.statusCode.equals("200") && !this.parent.statusCode.equals("202")) {
                this.parent.errorMessage = json.getString(this.parent.responseKey);
            } else {
                // Date and time use Locale.US so digits are formatted the same on every device.
                // insertAndOpen then stores the record and opens the response screen from this
                // background thread.
                this.parent.successMessage = "\n" + json.getString(this.parent.responseKey);
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
                SimpleDateFormat stf = new SimpleDateFormat("HH:mm:ss", Locale.US);
                Date date = new Date();
                this.parent.sentDate = sdf.format(date);
                this.parent.sentTime = stf.format(date);
                this.parent.insertAndOpen();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Every path returns null, so handleResult always receives null and acts only on the
        // parent's fields.
        return null;
    }

    /**
     * run post execution task
     * @param jSONObject result of the background request
     */
    protected void handleResult(JSONObject jSONObject) {
        super.onPostExecute(jSONObject);
        if (WorkingDialog.dialog != null) {
            WorkingDialog.dialog.dismiss();
        }
        if (this.parent.errorMessage != null) {
            this.parent.showError(this.parent.errorMessage);
            if (WorkingDialog.dialog != null) {
                WorkingDialog.dialog.dismiss();
            }
        }
    }
}
