/*
 * Routes a response request, chosen by a numeric code, to one of four actions: an HTTP post
 * through SendResponseTask, an SMS through SmsSender, a DataUpdater fetch, or a no-internet popup.
 * The constructor itself starts this work. The instance also serves as shared state for
 * SendResponseTask, which reads the token, number, keys and URL from its fields and writes back
 * the location, geohash, status, messages and sent time. On a 200 or 202 status the task calls
 * insertAndOpen, which stores the reply and opens the response screen. Any other status leaves
 * errorMessage set for showError.
 */
package com.ellaro.android.updater;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;

import com.ellaro.R;
import com.ellaro.android.api.SmsSender;
import com.ellaro.android.notify.ConnectionErrorPopup;
import com.ellaro.android.db.SmsDatabase;
import com.ellaro.android.feed.NewsRecord;
import com.ellaro.android.poplayout.WorkingDialog;
import com.ellaro.android.smsresponses.SmsresponseActivity;
import com.ellaro.android.thirdparty.broadcastservices.LocationService;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class SmsResponseSender {
    Activity activity;
    String fromActivity;
    String extra;
    String recipient;
    String geohash;
    String requestType;
    String countryCode;
    String apiToken;
    String mobileNumber;
    String statusCode;
    String firstPart;
    String successMessage;
    /**
     * Stays null unless the server answers with a status other than 200 or 202, and handleResult
     * shows the error snackbar only when it is non-null.
     */
    String errorMessage = null;
    String secondPart;
    String formattedMessage;
    /**
     * Stays at 0.0 unless LocationService can get a location when the task runs.
     */
    double latitude;
    double longitude;
    com.ellaro.android.api.InternetChecker networkChecker;
    LocationService locationService;
    com.ellaro.android.db.RegDatabase phoneInfo;
    SendResponseTask currentTask;
    SmsSender sendWorker;
    WorkingDialog workingDialog;
    /**
     * Joins firstPart and secondPart into the lookup text that SendResponseTask posts.
     */
    String space = " ";
    /**
     * These are the request parameter names (token, mobile, geohash, lookup) and the JSON reply
     * keys (status, response) used by SendResponseTask.
     */
    String tokenKey = "token";
    String mobileKey = "mobile";
    String geohashKey = "geohash";
    String lookupKey = "lookup";
    String statusKey = "status";
    String responseKey = "response";
    /**
     * The marker and separator frame the geohash and recipient in the text that insertAndOpen
     * stores.
     */
    String marker = "##";
    String separator = ":";
    DataUpdater dataUpdater;
    private String serviceCode = "7";
    String sentDate;
    String sentTime;
    String title;
    String color;
    String detail;
    String extraInfo;
    String url;
    String pendingMessage;
    String extraCode;
    String dateText;
    String timeText;
    CoordinatorLayout snackbarLayout;

    /**
     * Constructor for processing request from different activity. It calls different method according to request
     *
     * @param firstPart       first part of response message
     * @param secondPart       second part of response message
     * @param responseCode integer which defines type of action to perform
     * @param requestCode  service code of the request
     * @param serverUrl        url of server address
     * @param phoneNumber  sender mobile number
     * @param extra  extra text passed on to the sms sender
     * @param context       activity context
     * @param color  color of the service
     * @param title   title of the service
     * @param detail   detail of the service
     * @param extraInfo      extra information of the service
     * @param extraCode    extra code of the request
     * @param pendingMessage  message passed on to the data updater
     * @param snackbarLayout     snackbar layout
     */
    public SmsResponseSender(String firstPart, String secondPart, String responseCode, String requestCode,
                             String serverUrl, String phoneNumber, String extra, Activity context,
                             String color, String title, String detail, String extraInfo,
                             String extraCode, String pendingMessage, CoordinatorLayout snackbarLayout) {

        // requestType holds responseCode, and fromActivity holds requestCode, the service code
        // that dispatch compares with "1" and "19".
        this.requestType = responseCode;
        this.fromActivity = requestCode;
        this.recipient = phoneNumber;
        this.extra = extra;
        this.activity = context;
        this.color = color;
        this.title = title;
        this.detail = detail;
        this.extraInfo = extraInfo;
        this.url = serverUrl;
        this.pendingMessage = pendingMessage;
        this.snackbarLayout = snackbarLayout;
        this.firstPart = firstPart;
        this.secondPart = secondPart;
        this.extraCode = extraCode;
        dataUpdater = new DataUpdater(activity);
        // Registration data supplies the country code that selects dispatch branches, plus the
        // token and phone number sent with each HTTP request.
        phoneInfo = new com.ellaro.android.db.RegDatabase(activity);
        countryCode = phoneInfo.getCountryCode();
        apiToken = phoneInfo.getToken();
        mobileNumber = phoneInfo.getPhNumber();
        // The construction time becomes the second date and time pair in the record that
        // insertAndOpen stores; the task records the sent pair later.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd", Locale.US);
        SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss", Locale.US);
        Date dateObject = new Date();
        this.dateText = formatter.format(dateObject);
        this.timeText = formatterTime.format(dateObject);
        networkChecker = new com.ellaro.android.api.InternetChecker(activity);
        // Dispatch runs inside the constructor, so creating the sender starts the work. A
        // responseCode that is null or not an integer throws NumberFormatException before anything
        // is sent.
        dispatch(Integer.valueOf(responseCode));
    }

    /**
     * Method which redirects different requests to different task
     * @param responseCode request type code
     */
    private void dispatch(Integer responseCode) {
        // Code 1 always needs the internet and shows the popup when offline, and code 2 always
        // sends an SMS. Codes 3 and 4 depend on whether the country code is 977, and any other
        // code does nothing. For example, code 3 with country 977, service "19" and internet
        // available calls fetchGoldPrices(pendingMessage).
        switch (responseCode) {
            case 1:
                if (networkChecker.isInternetAvailable()) {
                    currentTask = new SendResponseTask(this);
                    currentTask.execute(new Void[0]);
                } else {
                    showPopup();
                }
                break;
            case 2:
                sendWorker = new SmsSender(fromActivity, recipient, extra, activity, color, title, detail, extraInfo);
                break;
            case 3:
                // Country 977 falls back to SMS when offline, while other countries show the popup
                // instead.
                if (countryCode.equalsIgnoreCase("977")) {
                    if (networkChecker.isInternetAvailable()) {
                        // Services "1" and "19" are fetched through DataUpdater with
                        // pendingMessage instead of being posted to the server URL.
                        if (fromActivity.equalsIgnoreCase("1")) {
                            dataUpdater.fetchLoadsheddingSchedule(pendingMessage);
                        } else if (fromActivity.equalsIgnoreCase("19")) {
                            dataUpdater.fetchGoldPrices(pendingMessage);
                        } else {
                            currentTask = new SendResponseTask(this);
                            currentTask.execute(new Void[0]);
                        }

                    } else {
                        sendWorker = new SmsSender(fromActivity, recipient, extra, activity, color, title, detail, extraInfo);
                    }
                } else {
                    if (networkChecker.isInternetAvailable()) {
                        currentTask = new SendResponseTask(this);
                        currentTask.execute(new Void[0]);
                    } else {
                        showPopup();
                    }
                }
                break;

            case 4:
                // For code 4, country 977 always uses SMS without checking the network.
                if (countryCode.equalsIgnoreCase("977")) {
                    sendWorker = new SmsSender(fromActivity, recipient, extra, activity, color, title, detail, extraInfo);
                } else {
                    if (networkChecker.isInternetAvailable()) {
                        currentTask = new SendResponseTask(this);
                        currentTask.execute(new Void[0]);
                    } else {
                        showPopup();
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Method which inserts information to database
     */
    final void insertAndOpen() {
        SmsDatabase insertDatabase = new SmsDatabase(activity);
        // Overwrites the lookup text sent earlier: with geohash g and recipient r, the stored text
        // is ##g::r.
        formattedMessage = marker + geohash + separator + separator + recipient;
        Log.d("Insert: ", "Inserting ..");
        int smsId;
        // Reached from SendResponseTask's background step after a 200 or 202 status, so
        // successMessage, sentDate and sentTime are already set. insertSms returns the new row id,
        // which the response screen receives as dbid.
        smsId = insertDatabase.insertSms(new NewsRecord(fromActivity, mobileNumber, successMessage, "", sentDate, sentTime, "true", formattedMessage, "", dateText, timeText, "true", "1", color, title, detail, extraInfo));
        Intent launchResponse = new Intent(activity, SmsresponseActivity.class);
        launchResponse.putExtra("fromActivity", fromActivity);
        launchResponse.putExtra("dbid", smsId);
        launchResponse.putExtra("mtitle", title);
        launchResponse.putExtra("mcolor", color);
        launchResponse.putExtra("frmclass", "dialogue");
        // No new-task flag is set because the context here is an Activity.
        activity.startActivity(launchResponse);

    }

    public void showError(String msg) {
        // Finds the main coordinator layout in the activity window instead of using
        // snackbarLayout, and appends a retry prompt to the server's message.
        Snackbar.make(activity.getWindow().findViewById(R.id.coordiator_layout_in_main), msg + " please try again...", Snackbar.LENGTH_LONG).show();
    }

    /**
     * Uses the layout passed as snackbarLayout.
     */
    public void showPopup() {
        new ConnectionErrorPopup(activity, snackbarLayout).showNoInternetMessage();
    }

}
