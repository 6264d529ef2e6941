package com.ellaro.android.updater;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.preference.PreferenceManager;
import android.support.design.widget.Snackbar;
import android.support.v4.app.NotificationCompat;
import android.view.View;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.db.SmsDatabase;
import com.ellaro.android.poplayout.SmsWorkingDialog;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.smsresponses.SmsresponseActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Handles one incoming update message. It stores the message against its row, refreshes cached
 * data for types "1" and "19", alerts the user in one of three ways, and finally records the
 * sender in preferences.
 */
public class SmsAlert {

    String messageType;
    String sender;
    String status;
    String body;
    String dateText;
    String timeText;
    int messageId;
    String title;
    String color;
    Context context;
    String isRead;
    public static List<String> storedIds;
    LoadSheddingPreferences preferenceStore;
    LocalDataBuilder dataBuilder;
    View.OnClickListener clickListener = new AlertClickListener(this);

    /**
     * Constructor which process arguments and apply proper action
     *
     * @param updaterCode service code  for proper service provider
     * @param fromNumber  sender number
     * @param updateMessage theupdated information
     * @param context context of activity
     */
    public SmsAlert(String updaterCode, String fromNumber, String updateMessage, Context context) {
       preferenceStore = new LoadSheddingPreferences(context);
        dataBuilder = new LocalDataBuilder(context);
        this.messageType = updaterCode;
        this.sender = fromNumber;
        this.context = context;
        this.isRead = "true";
        this.status = "1";
        this.body = updateMessage;
        // Date and time are formatted from one Date object, so the pair always describes the same
        // instant.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy/MM/dd");
        Date dateObject = new Date();
        this.dateText = formatter.format(dateObject);
        SimpleDateFormat formatterTime = new SimpleDateFormat("HH:mm:ss");
        this.timeText = formatterTime.format(dateObject);
        SmsDatabase databaseHandler = new SmsDatabase(context);
        // The row id comes from type and sender. Title and color are read by that id, so this
        // lookup must come first.
        this.messageId = databaseHandler.findSmsId(messageType, fromNumber);
        title = databaseHandler.getTypename(this.messageId);
        color = databaseHandler.getBranding(this.messageId);
        // The row is updated before any alert is raised, so a screen opened from the alert reads
        // the new body.
        databaseHandler.updateSms(messageId, body, sender, isRead, dateText, timeText, status);
        // Only type "1" caches a schedule for this row, and only type "19" caches gold prices.
        // Other types skip caching.
        if (this.messageType.equalsIgnoreCase("1")) {
            dataBuilder.cacheSchedule(this.messageId);
        }
        if (this.messageType.equalsIgnoreCase("19")) {
            dataBuilder.cacheGoldPrices();
        }
        // In the foreground, the response screen opens directly only when getWaitingForReply() is
        // "true", the sender equals getSentSmsToken() and getTakingLonger() is "true". If
        // getWaitingForReply() is not "true", a snackbar is shown instead. In the background, a
        // notification is posted.
        if (MyApplication.isInForeground() == true) {
            // The flag is null until a wait dialog was built in this process.
            if ("true".equals(MyApplication.getWaitingForReply())) {
                if (sender.equals(MyApplication.getSentSmsToken())) {
                    MyApplication.setReplyReceived("true");
                    if (MyApplication.getTakingLonger().equals("true")) {
                        SmsWorkingDialog.dialog.dismiss();

                        Intent launchResponse = new Intent(context, SmsresponseActivity.class);
                        launchResponse.putExtra("fromActivity", messageType);
                        // Here "dbid" comes from getSentSmsId(), not from messageId.
                        launchResponse.putExtra("dbid", MyApplication.getSentSmsId());
                        launchResponse.putExtra("mtitle", databaseHandler.getTypename(messageId));
                        launchResponse.putExtra("mcolor", databaseHandler.getBranding(messageId));
                        launchResponse.putExtra("frmclass", "dialogue");
                        // FLAG_ACTIVITY_NEW_TASK lets startActivity work when context is not an
                        // Activity.
                        launchResponse.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(launchResponse);
                        // The three flags are reset after launching, so a later message does not
                        // reopen the screen through this branch.
                        MyApplication.setReplyReceived("false");
                        MyApplication.setWaitingForReply("false");
                        MyApplication.setTakingLonger("false");
                    }
                }
            } else {
                // This assumes appContext is an Activity whose window holds
                // coordiator_layout_in_main.
                Snackbar.make(((Activity) MyApplication.appContext).getWindow().findViewById(R.id.coordiator_layout_in_main),
                        "You have got a new message", Snackbar.LENGTH_LONG).setAction("VIEW", clickListener).show();
            }
        } else {
            showNotification();
        }
        // Runs on every path, after the alert.
        saveId(sender);
    }

    /**
     * Appends the sender to the JSON int array stored under "key". For example, "[5,7]" with
     * sender "9" becomes "[5,7,9]". The sender must parse as an int, and duplicates are appended
     * again.
     */
    private void saveId(String senderNumber) {
        // The static list is replaced on each call and ends up holding the merged ids.
        storedIds = new ArrayList<String>();
        int[] ids;

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        JSONArray savedIds;
        try {
            savedIds = new JSONArray(prefs.getString("key", "[]"));
            ids = new int[savedIds.length()];

            for (int i = 0; i < savedIds.length(); i++) {
                ids[i] = (savedIds.getInt(i));
                storedIds.add(String.valueOf(ids[i]));
            }

            storedIds.add(senderNumber);

            // clear() removes every default preference, not only "key". Only the merged array is
            // written back.
            prefs.edit().clear().apply();
            JSONArray mergedIds = new JSONArray();
            for (int i = 0; i < storedIds.size(); i++) {
                mergedIds.put(Integer.valueOf(storedIds.get(i)));
            }

            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("key", mergedIds.toString());
            System.out.println("final " + mergedIds.toString());
            editor.apply();

        } catch (JSONException e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Notification id 0 means each new notification replaces the previous one. Request code 0 with
     * FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent (extras do not count toward
     * matching) but puts this message's extras in it.
     */
    public void showNotification() {

        // No wait dialog exists when no SMS was sent in this process.
        if (SmsWorkingDialog.dialog != null) {
            SmsWorkingDialog.dialog.dismiss();
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(context);
        // Creates an explicit intent for an Activity in your app
        Intent resultIntent = new Intent(context,
                SmsresponseActivity.class);

        resultIntent.putExtra("fromActivity", messageType);
        resultIntent.putExtra("dbid", messageId);
        resultIntent.putExtra("mtitle", title);
        resultIntent.putExtra("mcolor", color);
        resultIntent.putExtra("frmclass", "dialogue");
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentTitle(title)
                .setContentText("You have got a new Message");
        // From Lollipop on, small icons are drawn as a single-colour silhouette, so a dedicated
        // icon is used there.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // only for lollipop and newer versions
            mBuilder.setSmallIcon(R.drawable.ic_notification_sparrow);
        } else {
            mBuilder.setSmallIcon(R.drawable.ic_launcher);
        }
        // Tapping the notification removes it.
        mBuilder.setAutoCancel(true);

        mBuilder.setContentIntent(resultPendingIntent);

        notificationManager.notify(0, mBuilder.build());
    }
}
