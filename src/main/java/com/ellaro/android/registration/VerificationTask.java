/*
 * Starts phone-number verification and runs the SMS-code check loop. For any action other than
 * "codebtn", the background step posts phone, device, SIM serial, prefix and reg id to the
 * create-user endpoint, saves the registration, and stores a recovery code for previous users.
 * With "codebtn" it only sets the app-wide SIM-verified flag and resets tickCount. Afterwards a
 * server error returns the user to registration; otherwise a 60-second ResendTimer starts, and its
 * first tick after the flag is set schedules CodeCheckRunnable. The listener classes read its
 * package fields, and its static fields are shared by all instances.
 */
package com.ellaro.android.registration;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.feed.NewsDetails;
import com.ellaro.android.mainpkg.RegistrationActivity;
import com.ellaro.android.mainpkg.SmsVerificationActivity;
import com.ellaro.android.prefs.SecondaryValidationPreferences;
import com.ellaro.android.prefs.ValidationCountPreferences;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class VerificationTask extends AsyncTask<Void, Void, JSONObject> {

  public static String createUserUrl = ApiEndpoints.createUserUrl;
  public static String regKey = "reg";
  public static String mobileKey = "mobile";
  public static String deviceIdKey = "device_id";
  public static String serialNumberKey = "serial_number";
  public static String tokenKey = "token";
  public static String codeKey = "code";
  public static String statusKey = "status";
  public static String isPrevUserKey = "is_prev_user";
  public static String prefixKey = "prefix";
  public static String restoreTokenKey = "restore_token";
  public static String fallbackCodeKey = "fallback_code";
  /**
   * Reassigned by every constructor; it holds the default preferences of the latest context.
   */
  public static SharedPreferences prefs;
  /**
   * The most recently started timer; CodeCheckRunnable cancels it through this static reference.
   */
  public static CountDownTimer resendTimer;
  Context context;
  /**
   * regJson, restoreToken and statusCode are set on the background thread and read by
   * saveRegistration.
   */
  String regJson, restoreToken, statusCode;
  String phone, deviceId, simSerial, prefix, regId, action;
  String regIdKey = "reg_id";
  // for checking if user is a previous user or not
  String isPrevUser = "false";
  String countryCode;
  /**
   * Assigned only in onTimerTick; CodeCheckRunnable reads it, so it is null until a tick passes
   * the gate there.
   */
  RegDatabase db;
  ValidationCountPreferences invalidCounter;
  SecondaryValidationPreferences codeStore;
  /**
   * Non-null only when the reply's status is neither 200 nor 202 and the reply has a response key;
   * that alone routes back to registration.
   */
  String errorResponse = null;
  Handler handler = new Handler();
  /**
   * Holds this task so the check can reach its counters, dialogs and handler.
   */
  Runnable tickRunnable = new CodeCheckRunnable(this);
  AlertDialog progressDialog;
  /**
   * Static gate: onTimerTick acts only while it is 0, and "codebtn" resets it to 0.
   */
  public static int tickCount = 0;


  BroadcastReceiver sentReceiver;


  public VerificationTask(Context context, String phone, String deviceId, String simSerial,
                          String prefix, String regId, String action) {
    this.phone = phone;
    this.deviceId = deviceId;
    this.context = context;
    this.simSerial = simSerial;
    this.prefix = prefix;
    this.regId = regId;
    this.action = action;
    invalidCounter = new ValidationCountPreferences(context);
    codeStore = new SecondaryValidationPreferences(context);

    final Calendar cal = Calendar.getInstance();
    final Date date = cal.getTime();
    final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss Z");

    final String formattedDate = df.format(date);
    System.out.println("Check date and time > > > " + formattedDate);
    // Every new task, including one started by ResendCodeListener, overwrites the stored start
    // time and phone number.
    saveRegistrationTime(formattedDate, this.phone);


    prefs = PreferenceManager.getDefaultSharedPreferences(context);
    JSONArray jsArray = new JSONArray();


    // Builds the array 0 to 99, whose string form "[0,1,...,99]" is stored under "key" in the
    // default preferences.
    for(int i = 0; i<100; i++){
      jsArray.put(i);

    }
    SharedPreferences.Editor editor = prefs.edit();

    editor.putString("key", jsArray.toString());
    System.out.println(jsArray.toString());
    // commit writes synchronously on the constructing thread, unlike the apply in
    // saveRegistrationTime.
    editor.commit();


    System.out.println("Check pref regid "+this.regId);
    System.out.println("Check pref context "+this.context);
    System.out.println("Check pref final_number "+this.phone);
    System.out.println("Check pref dev_id "+this.deviceId);
    System.out.println("Check pref sim_serial "+simSerial);
    System.out.println("Check pref prefix "+prefix);
  }

  @Override
  protected void onPreExecute() {
    super.onPreExecute();
  }

  @Override
  protected JSONObject doInBackground(Void... params) {

    // Compared ignoring case, and no request is made on this path, so errorResponse stays null and
    // the timer starts.
    if (action.equalsIgnoreCase("codebtn")) {
      MyApplication.setSimVerified(true);
      tickCount = 0;
    } else {
      HttpRequester httpRequest = new HttpRequester();

      List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
      nameValuePairs.add(new BasicNameValuePair(mobileKey, phone));
      nameValuePairs.add(new BasicNameValuePair(deviceIdKey, deviceId));
      nameValuePairs.add(new BasicNameValuePair(serialNumberKey, simSerial));
      nameValuePairs.add(new BasicNameValuePair(prefixKey, prefix));
      nameValuePairs.add(new BasicNameValuePair(regIdKey, regId));

      // A null reply leaves errorResponse null, so onPostExecute starts the resend timer as if the
      // request had succeeded.
      String requestResult = httpRequest.sendRequest(createUserUrl, 2, nameValuePairs);
      if (requestResult != null) {

        try {
          JSONObject jsonObj = new JSONObject(requestResult);
          statusCode = jsonObj.getString(statusKey);
          // Example: "200" with is_prev_user "true" reads the nested reg object for the restore
          // token and the top-level fallback code, then saves. With "false", it saves with
          // restoreToken null.
          if (statusCode.equals("200") || statusCode.equals("202")) {
            // Required on success; if it is missing, the JSONException skips saving and
            // errorResponse stays null.
            isPrevUser = jsonObj.getString(isPrevUserKey);
            if (isPrevUser.equalsIgnoreCase("true")) {
              regJson = jsonObj.getString(regKey);
              JSONObject json = new JSONObject(regJson);
              restoreToken = json.getString(restoreTokenKey);
              isPrevUser = "true";
              String fallbackCode = jsonObj.getString(fallbackCodeKey);
              codeStore.setRecoveryCode(fallbackCode);
              saveRegistration();
            } else {
            saveRegistration();
            }
          } else {
            // If the response key is missing, the exception leaves errorResponse null, so the
            // timer starts instead.
            errorResponse = jsonObj.getString("response");
          }
        } catch (JSONException e) {
          e.printStackTrace();
        }
      }
    }
    return null;
  }

  @Override
  protected void onProgressUpdate(Void... progress) {
    super.onProgressUpdate(progress);
    System.out.println("check this>>>  " + progress);
  }


  @Override
  protected void onPostExecute(JSONObject jsonResponse) {
    onVerificationResponse(jsonResponse);
  }

  protected void onVerificationResponse(JSONObject jsonResponse) {
    if (errorResponse != null)

    {
      // server rejected the request: go back to registration with its message
      Intent toRegistration = new Intent(context, RegistrationActivity.class);
      toRegistration.putExtra("errorback", errorResponse);
      context.startActivity(toRegistration);
      ((Activity) context).finish();

    } else {
    startResendTimer(); // start resend timer

  }
  }

  /**
   * Inserts one NewsDetails row built from the current field values, then reads every stored row
   * back and prints its phone number and serial.
   */
  protected void saveRegistration() {
    // save registration
    RegDatabase db = new RegDatabase(context);

    Log.d("Insert: ", "Inserting ..");
    db.insertReg(new NewsDetails(phone, restoreToken, "", "", "", simSerial, isPrevUser, "", "",
            countryCode));
    System.out.println("MCMMCMMCCM  MMM MMM"+simSerial);
    // read back all stored registrations
    Log.d("Reading: ", "Reading all contacts..");
    List<NewsDetails> list = db.getAllRegs();

    for (NewsDetails cn : list) {
      String log = "phone: " + cn.getPhoneNumber();
      String log5 = "verified: " + cn.getVerified();

      System.out.println("phone " + log);
      System.out.println("serialllllllllllllllll " + cn.getSimSerial());




    }
  }


  public void startResendTimer() {
    // 60 seconds with 1-second ticks, giving roughly 60 onTimerTick calls; the static field is
    // pointed at this new timer.
    resendTimer = new ResendTimer(this, 60 * 1000, 1000);
    resendTimer.start();
  }



  /**
   * Example: with the flag true and tickCount 0, it proceeds and leaves tickCount at 1, so later
   * ticks return at once until a "codebtn" run resets it.
   */
  final void onTimerTick(){
    System.out.println("we are in tick x");
    if (!MyApplication.isSimVerified() || tickCount != 0) {
      return;
    }

    System.out.println("Check this >>>>>>>>>> count "+tickCount);
    db = new RegDatabase(context);
    // CodeCheckRunnable reads this field 3 seconds later, so the stored SMS code is what gets
    // verified unless the user edits it.
    SmsVerificationActivity.codeInput.setText(db.getSmsCode());
    handler.postDelayed(tickRunnable, 3000);
    LayoutInflater inflater = ((Activity) context).getLayoutInflater();
    final View dialogView = inflater.inflate(R.layout.codeverifydlg, null);

     // Not cancellable, so it stays until CodeCheckRunnable dismisses it after the server reply.
     progressDialog = new AlertDialog.Builder(context,
             R.style.MyAlertDialogStyle).setView(dialogView).setCancelable(false).show();

    tickCount++;
  }


  /**
   * Shown for failures one to four and for secondary counts 1 and 2; OK refocuses the code field.
   */
  void showInvalidCodeDialog() {
    new AlertDialog.Builder(context,
        R.style.MyAlertDialogStyle).setTitle("Invalid code!")
        .setMessage("Please enter Valid sms code sent on your device.")
        .setPositiveButton("OK", new OkListener(this)).show();

  }

  /**
   * Not cancellable, so the user must choose a button; both choices raise the secondary counter.
   */
  void showTooManyAttemptsDialog() {
    new AlertDialog.Builder(context,
        R.style.MyAlertDialogStyle)
        .setTitle("Too Many Invalid Code!")
        .setMessage("SMS verification code has exceeded more then 5 times. Would you like to get New Code or Change Phone Number?")
        .setPositiveButton("CHANGE NUMBER", new ChangeNumberListener(this))
        .setNegativeButton("RESEND CODE", new ResendCodeListener(this)).setCancelable(false).show();

  }

  /**
   * Shows the stored recovery code in bold; SEND SMS texts it, and CANCEL only closes the dialog.
   */
  void showManualSmsDialog() {
    new AlertDialog.Builder(context,
        R.style.MyAlertDialogStyle).setTitle("Too Many Invalid Code!!").setCancelable(false)
        .setMessage(Html.fromHtml("You have reached limitation of typing invalid code. Please send sms with this <b>"+ codeStore.getRecoveryCode() + "</b> code on <b>37001</b> to validate your device manually")).setPositiveButton("SEND SMS",new SendSmsListener(this))
        .setNegativeButton("CANCEL", new DismissListener(this)).show();
  }
  /**
   * Uses its own private preferences file, separate from the default preferences; apply writes
   * asynchronously.
   */
  void saveRegistrationTime(String date, String phone){
    final String PREF_FILE_NAME = "registrationstarttime";
    SharedPreferences preferences = context.getSharedPreferences(PREF_FILE_NAME, Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = preferences.edit();
    editor.putString("regtime", date);
    editor.putString("regphone", phone);

    editor.apply();
  }


  /**
   * Both PendingIntents use request code 0 but different actions, so they are distinct. The
   * receiver is registered before sending, so it can get the SMS_SENT broadcast, and it is kept in
   * sentReceiver.
   */
  void sendSmsMessage(final String number, final String message) {
    PendingIntent sentPI = PendingIntent.getBroadcast(context, 0,
            new Intent("SMS_SENT"), 0);

    PendingIntent deliveredPI = PendingIntent.getBroadcast(context, 0,
            new Intent("SMS_DELIVERED"), 0);

    sentReceiver = new SmsSentReceiver(this);
    context.registerReceiver(sentReceiver, new IntentFilter("SMS_SENT"));
    SmsManager sms = SmsManager.getDefault();
    sms.sendTextMessage(number, null, message, sentPI, deliveredPI);
  }
}
