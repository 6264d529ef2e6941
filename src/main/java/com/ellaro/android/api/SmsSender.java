/*
 * Sends one tagged SMS per instance and stores a record of it once the phone reports delivery. The
 * constructor does all the work: it reads the sender's number and token, stamps the date and time,
 * takes a location, draws an id from the stored pool, builds the body and calls sendSms. sendSms
 * registers a SentStatusReceiver and a DeliveryStatusReceiver keyed to a fresh random value; the
 * first sets sendStatus, and the second then calls handleDelivery, which writes to SmsDatabase
 * only if that status is "true". The static currentActivity is shared by all instances and
 * replaced by each new one.
 */
package com.ellaro.android.api;

import android.app.Activity;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Parcelable;
import android.preference.PreferenceManager;
import android.telephony.SmsManager;
import android.util.Log;

import com.ellaro.MyApplication;
import com.ellaro.android.appwidget.AllGroupDarkAppWidget;
import com.ellaro.android.appwidget.AllGroupLightAppWidget;
import com.ellaro.android.appwidget.DarkAppWidget;
import com.ellaro.android.appwidget.LightAppWidget;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.db.SmsDatabase;
import com.ellaro.android.feed.NewsRecord;
import com.ellaro.android.thirdparty.broadcastservices.LocationService;

import ch.hsr.geohash.GeoHash;

import java.math.BigInteger;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;

public class SmsSender {

    /**
     * Overwritten by every constructor; removeRandomId, the receivers and handleDelivery all use
     * whichever activity was passed last.
     */
    static Activity currentActivity;
    String recipient, senderNumber, senderToken, payload, prefix, delimiter, outIndex,
            dateOutgoing, timeOutgoing, messageBody,smsType,contentIncoming,tokenIncoming,dateIncoming,timeIncoming,statusIncoming,brandColor,sendStatus,serviceName,noticeAds,brandAds;
    double latitude,longitude;
    LocationService locationHelper;
    /**
     * Rebuilt on each removeRandomId call; afterwards it holds the ids still left in the pool.
     */
    public static List<String> idList;


    public SmsSender(String smsType,String payload, String recipient, Activity context,String brandColor,String serviceName,String noticeAds,String brandAds) {
        prefix = "##";
        delimiter = ":";
        this.payload = payload;
        // sendStatus starts at "false", so if the delivery report arrives before a successful sent
        // report, nothing is stored.
        contentIncoming  = null;tokenIncoming  = null;dateIncoming  = null;timeIncoming  = null;statusIncoming  = "false";sendStatus = "false";
        this.brandColor = brandColor;
        this.smsType = smsType;
        currentActivity = context;
        this.recipient = recipient;
        this.serviceName = serviceName;
        this.noticeAds = noticeAds;
        this.brandAds = brandAds;
        // Resets the shared dialog action so DeliveryStatusReceiver acts on this message unless
        // SentStatusReceiver later sets it to "cancel".
        MyApplication.setDialogAction("ok");
        RegDatabase db = new RegDatabase(context);
        senderNumber = db.getPhNumber();
        senderToken = db.getToken();

        // Both stamps come from the same Date, so date and time agree; Locale.US keeps the digits
        // ASCII whatever the device locale.
        SimpleDateFormat dtFormat = new SimpleDateFormat(
                "yyyy/MM/dd", Locale.US);
        Date dt = new Date();

        dateOutgoing = dtFormat.format(dt);

        SimpleDateFormat tmFormat = new SimpleDateFormat(
                "HH:mm:ss", Locale.US);
        timeOutgoing = tmFormat.format(dt);

        locationHelper = new LocationService(context);

        //Get the latitude and longitude
        if (locationHelper.canGetLocation()) {
            latitude = locationHelper.getLatitude();
            longitude = locationHelper.getLongitude();
        }

        // Must run before sendSms, which parses outIndex as the request code of both pending
        // intents.
        outIndex = Integer.toString(removeRandomId());
        // Six base-32 characters of 5 bits each, so the hash carries 30 bits of position.
        String geohash = GeoHash.withCharacterPrecision(latitude, longitude, 6).toBase32();

        // Layout is "##" + value + ":" + id + ":" + payload. For example, value "abc", id 42
        // and payload "hi" give "##abc:42:hi".
        messageBody = prefix + geohash + delimiter + outIndex + delimiter + this.payload;
        System.out.println("SMS.. sent before");
        sendSms(this.recipient, messageBody, context);
        System.out.println("SMS.. sent after");
    }

    // Takes a random id out of the stored id list, saves the rest back and returns the id
    public static int removeRandomId(){
        // Room for 100 ids; a longer stored array throws inside the loop and lands in the catch,
        // which returns 0 and leaves the preferences unchanged.
        int[] id = new int[100];
        idList = new ArrayList<String>();
        int randomNum = 0;

        try {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(currentActivity);
            JSONArray jarray = new JSONArray(preferences.getString("key", "[]"));

            for (int i = 0; i < jarray.length(); i++) {
                id[i] = jarray.getInt(i);
                idList.add(String.valueOf(id[i]));
            }

            // Picks an index uniformly: with "[5,9,12]" and Math.random() returning 0.5, the index
            // is (int)(0.5 * 3) = 1, so 9 is returned and "[5,12]" is stored. An empty array gives
            // index 0, the remove below throws and the catch returns 0 without touching the
            // preferences.
            randomNum = (int)(Math.random() * idList.size());
            System.out.println("check random number "+randomNum);

            System.out.println("check displayList "+ idList);

            // From here on randomNum is the id taken out, not its index.
            randomNum = Integer.valueOf(idList.remove(randomNum));
            // clear() empties the whole default preference file, not only "key"; the remaining ids
            // are written back just below.
            preferences.edit().clear().commit();

            System.out.println("check displayList after remove"+ idList);

            JSONArray arr = new JSONArray();
            for (int i=0;i<idList.size();i++)
            {
                arr.put(Integer.valueOf(idList.get(i)));
            }
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("key", arr.toString());
            System.out.println("final "+arr.toString());
            editor.commit();
        }catch (Exception e){
            e.printStackTrace();
        }
        return randomNum;
    }

    /**
     * A 130-bit non-negative random integer in decimal, so the key has at most 40 digits; it
     * serves only to match broadcasts to this message.
     */
    public String generateRandomString() {
        SecureRandom random = new SecureRandom();
        return new BigInteger(130, random).toString(10);
    }

    private void sendSms(String recipient, String message, Context context) {
        try {
            // The random value under "key" lets each SentStatusReceiver and DeliveryStatusReceiver
            // ignore the broadcasts that belong to other messages.
            Intent sentIntent = new Intent("sent");
            /*Create Pending Intents*/
            String messageKey = generateRandomString();
            sentIntent.putExtra("key", messageKey);
            // The request code is this message's id, so FLAG_CANCEL_CURRENT replaces only an
            // earlier pending intent of the same id, whose reply has come back.
            PendingIntent sentPI = PendingIntent.getBroadcast(
                    context, Integer.valueOf(outIndex), sentIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            PendingIntent deliveredPI = PendingIntent.getBroadcast(
                    context, Integer.valueOf(outIndex), new Intent(
                            "delivered").putExtra("key", messageKey), PendingIntent.FLAG_CANCEL_CURRENT);
            // Registered before sendTextMessage, so the reports for this message cannot arrive
            // before a listener exists.
            context.registerReceiver(new SentStatusReceiver(this,messageKey), new IntentFilter("sent"));
            context.registerReceiver(new DeliveryStatusReceiver(this,messageKey), new IntentFilter("delivered"));

            System.out.println("SMS.. Outside");
            SmsManager sms = SmsManager.getDefault();
            sms.sendTextMessage(recipient, null, message, sentPI, deliveredPI);
        } catch (Exception e) {
            e.printStackTrace();
        }

        System.out.println("Check send intent " + outIndex);
        System.out.println("Check deliver intent " + outIndex);
    }

    /**
     * Called by DeliveryStatusReceiver with sendStatus. On "true" it inserts the record with a
     * view count of "0", stores outIndex as the sent token, looks up the new row's id by type and
     * token, then resets the dialog action to "ok".
     */
    protected void handleDelivery(String status) {
        if (status.equals("true")) {
            SmsDatabase db = new SmsDatabase(currentActivity);
            Log.d("Insert: ", "Inserting ..");
            db.insertSms(new NewsRecord(smsType,senderNumber, contentIncoming, tokenIncoming, dateIncoming, timeIncoming, statusIncoming, messageBody, outIndex, dateOutgoing, timeOutgoing, status, "0", brandColor,serviceName,noticeAds,brandAds));
            System.out.println("_____________________________________________");
            System.out.println("Check all data smstype get_sms_type " + smsType);
            System.out.println("Check all data smstype _phonenumber" + senderNumber);
            System.out.println("Check all data smstype _smscontent_incoming" + contentIncoming);
            System.out.println("Check all data smstype _smstoken_incoming" + tokenIncoming);
            System.out.println("Check all data smstype _smsdate_incoming" + dateIncoming);
            System.out.println("Check all data smstype _smstime_incoming" + timeIncoming);
            System.out.println("Check all data smstype _smsstatus_incoming" + statusIncoming);
            System.out.println("Check all data smstype _smscontent_outgoing" + messageBody);
            System.out.println("Check all data smstype _smstoken_outgoing" + outIndex);
            System.out.println("Check all data smstype _smsdate_outgoing" + dateOutgoing);
            System.out.println("Check all data smstype _smstime_outgoing" + timeOutgoing);
            System.out.println("Check all data smstype _smsstatus_outgoing" + status);
            System.out.println("Check all data smstype _sms_viewcount" + "0");
            System.out.println("*************************************************");
            MyApplication.setSentSmsToken(outIndex);
            MyApplication.setSentSmsId(db.findSmsId(smsType, MyApplication.getSentSmsToken()));
            MyApplication.setDialogAction("ok");
            System.out.println("sent smsoutindex >> " + MyApplication.getSentSmsId());
            System.out.println("View Count in Send sms >> " + "0");
            // Type "1" also refreshes the stored last-update time: the other three values are read
            // and written back unchanged, and lastdatetime is read only for the log line.
            if(smsType.equalsIgnoreCase("1")) {
                SharedPreferences stPrefs = currentActivity.getSharedPreferences("loadsheddingpref", Context.MODE_PRIVATE);
                String group = stPrefs.getString("group", "");
                String timeformat = stPrefs.getString("timeformat", "");
                long lastdatetime = stPrefs.getLong("lastupdate", 0);
                String notification = stPrefs.getString("notification", "");

                long currentDateTime = System.currentTimeMillis();
                System.out.println("Check this loadshedding date updated sms " + lastdatetime);

                saveLoadSheddingPrefs(group, timeformat, currentDateTime, notification);
            }
        }
    }


    /**
     * apply() updates the in-memory preferences at once and writes to disk in the background; the
     * widgets are then told to refresh.
     */
    private void saveLoadSheddingPrefs(String group,String timeformat,long lastdatetime,String notification){
        Context context = MyApplication.appContext;
        SharedPreferences stPrefs = context.getSharedPreferences("loadsheddingpref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = stPrefs.edit();
        editor.putString("group", group);
        editor.putString("timeformat", timeformat);
        editor.putLong("lastupdate", lastdatetime);
        editor.putString("notification", notification);
        editor.apply();

        updateWidgets(currentActivity,null);
    }

    /**
     * Collects the ids of every placed instance of the four widget providers and sends them in one
     * ACTION_APPWIDGET_UPDATE broadcast, each array under its own extra name.
     */
    public static void updateWidgets(Context context, Parcelable events){
        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        if (appWidgetManager != null) {
            int[] darkIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, DarkAppWidget.class));
            int[] lightIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, LightAppWidget.class));
            int[] allGroupLightIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AllGroupLightAppWidget.class));
            int[] allGroupDarkIds = appWidgetManager.getAppWidgetIds(new ComponentName(context, AllGroupDarkAppWidget.class));
            Intent intent = new Intent();
            intent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);

            // Add the widget IDs to the intent extras
            intent.putExtra("DarkAppWidgetID", darkIds);
            intent.putExtra("DarkAppWidgetKEY", "");

            intent.putExtra("LightAppWidgetID", lightIds);
            intent.putExtra("LightAppWidgetKEY", "");

            intent.putExtra("AllGroupDarkAppWidgetID", allGroupDarkIds);
            intent.putExtra("AllGroupDarkAppWidgetKEY", "");

            intent.putExtra("AllGroupLightAppWidgetID", allGroupLightIds);
            intent.putExtra("AllGroupLightAppWidgetKEY", "");
            context.sendBroadcast(intent);
        }
    }
}
