/*
 * Handles incoming GCM intents on the IntentService worker thread. onHandleIntent sorts them by
 * GCM message type: send errors and deletions become a notification text, and ordinary messages
 * have their title, body, type and image URL copied into fields and are shown only if their
 * category is enabled in NotificationPreferences. showNotification reads those fields rather than
 * just its argument. In the foreground it shows an alert dialog; otherwise it builds a
 * notification that opens SplashScreenActivity, with a big picture when an image URL is present.
 * It then records the notice details and a launch code in MyApplication.
 */
package com.ellaro.android.thirdparty.broadcastservices;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gms.gcm.GoogleCloudMessaging;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.SplashScreenActivity;
import com.ellaro.android.broadcastreceiver.GcmBroadcastReceiver;
import com.ellaro.android.prefs.NotificationPreferences;

import java.io.IOException;
import java.net.URL;

public class GcmIntentService extends IntentService {


    /**
     * Per-message state shared by onHandleIntent and showNotification and overwritten for each
     * message; the error branches set all but messageBody to "".
     */
    String gcmTitle, messageTitle, messageBody, payloadType, imageUrl;

    NotificationCompat.Builder notificationBuilder;

    public GcmIntentService() {
        super("GcmIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // getExtras returns null for an intent without extras, and extras.isEmpty would then
        // throw.
        Bundle extras = intent.getExtras();

        // Google Cloud Messaging
        GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);
        // The getMessageType() interface helps define the type of message
        String messageType = gcm.getMessageType(intent);

        // Empty extras skip all handling but still reach the wake-lock release at the end.
        if (!extras.isEmpty()) {
            if (GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType)) {
                gcmTitle = messageTitle = this.payloadType = imageUrl = "";
                messageBody = "Send error: " + extras.toString();
                showNotification(messageBody);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType)) {
                gcmTitle = messageTitle = this.payloadType = imageUrl = "";
                messageBody = "Deleted messages on server: " + extras.toString();
                showNotification(messageBody);
            } else if (GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType)) {
                // Messages whose extras text contains "reg=1" or "CMD=RST_FULL" are only logged.
                // The test runs on Bundle.toString, so a match can come from a key or a value.
                if (!extras.toString().contains("reg=1") && !(extras.toString().contains("CMD=RST_FULL"))) {
                    gcmTitle = extras.getString("gcm_title");
                    messageTitle = extras.getString("title");
                    messageBody = extras.getString("body");
                    // This field takes the payload's "type" value, not the GCM message type held
                    // in the local messageType.
                    this.payloadType = extras.getString("type");
                    imageUrl = extras.getString("image_url");

                    // An unset (empty) preference counts as enabled. Example: with only education
                    // set to "false", enabledCategories is
                    // "business entertainment health political sports ".
                    if (extras.containsKey("category")) {
                        NotificationPreferences notificationPreferences = new NotificationPreferences(this);
                        String enabledCategories = "";
                        if (notificationPreferences.getBusinessNotify().equals("") || notificationPreferences.getBusinessNotify().equals("true"))
                            enabledCategories += "business ";
                        if (notificationPreferences.getEducationNotify().equals("")
                                || notificationPreferences.getEducationNotify().equals("true"))
                            enabledCategories += "education ";
                        if (notificationPreferences.getEntertainmentNotify().equals("")
                                || notificationPreferences.getEntertainmentNotify().equals("true"))
                            enabledCategories += "entertainment ";
                        if (notificationPreferences.getHealthNotify().equals("")
                                || notificationPreferences.getHealthNotify().equals("true"))
                            enabledCategories += "health ";
                        if (notificationPreferences.getPoliticalNotify().equals("")
                                || notificationPreferences.getPoliticalNotify().equals("true"))
                            enabledCategories += "political ";
                        if (notificationPreferences.getSportsNotify().equals("")
                                || notificationPreferences.getSportsNotify().equals("true"))
                            enabledCategories += "sports ";


                        // contains is a substring test on the space-separated list. Example: with
                        // "business health ", category "health" is shown and "sports" is not.
                        if (enabledCategories.contains(extras.getString("category"))) {
                            showNotification("Received: " + extras.toString());
                        }
                    } else {
                        // Messages without a category key are always shown.
                        showNotification("Received: " + extras.toString());
                    }
                }
                // Every ordinary message is logged, including filtered and skipped ones.
                Log.i("GCMINTENTSERVICE", "Received: " + extras.toString());
            }
        }
        // Release the wake lock provided by the WakefulBroadcastReceiver.

        GcmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Built only when imageUrl is non-empty and kept in a field so the later setStyle call can use
     * it.
     */
    NotificationCompat.BigPictureStyle bigPictureStyle;

    private void showNotification(String message) {
        // Messages containing "reg=1" produce no dialog or notification and leave MyApplication
        // unchanged.
        if (!message.contains("reg=1")) {
            // In the foreground, messageTitle and messageBody go to MyApplication's alert dialog,
            // while the notification path uses gcmTitle as its title.
            if (MyApplication.isInForeground()) {

                MyApplication.showAlertDialog(messageTitle, messageBody);
            } else {
                notificationBuilder = new NotificationCompat.Builder(this);
                notificationBuilder
                        .setContentTitle(gcmTitle)
                        .setContentText(messageBody);

                // Lollipop and later get the dedicated notification icon; older versions get the
                // launcher icon.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    notificationBuilder.setSmallIcon(R.drawable.ic_notification_sparrow);
                } else {

                    notificationBuilder.setSmallIcon(R.drawable.ic_launcher);
                }

                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                    bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.setBigContentTitle(gcmTitle);
                    bigPictureStyle.setSummaryText(messageBody);

                    Bitmap bmp = null;
                    try {
                        // The image is fetched synchronously, which runs here on the worker
                        // thread. On IOException bmp stays null and null is passed to bigPicture.
                        bmp = BitmapFactory.decodeStream(new URL(imageUrl).openStream());
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                    bigPictureStyle.bigPicture(bmp);
                }

                Intent resultIntent = new Intent(this, SplashScreenActivity.class);

                // NEW_TASK is required to start an activity from a service context; SINGLE_TOP
                // reuses an activity already at the top.
                resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);

                // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent for every
                // notification.
                PendingIntent contentIntent = PendingIntent.getActivity(this, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                notificationBuilder.setDefaults(Notification.DEFAULT_ALL);
                notificationBuilder.setContentIntent(contentIntent);
                notificationBuilder.setAutoCancel(true);

                if (imageUrl != null && !imageUrl.equalsIgnoreCase("")) {
                    // Only setStyle takes effect here; this built Notification is discarded, and
                    // notify builds again.
                    notificationBuilder.setStyle(bigPictureStyle).build();
                }

                NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

                // Fixed ID 0, so each new notification replaces the previous one from this
                // service.
                notificationManager.notify(0, notificationBuilder.build());
            }
            // The launch code and notice fields are stored on both the dialog path and the
            // notification path.
            MyApplication.setLaunchCode("gcmresponseNOTICE");
            MyApplication.setNoticeGcmTitle(gcmTitle);
            MyApplication.setNoticeBody(messageBody);
            MyApplication.setNoticeTitle(messageTitle);
            MyApplication.setNoticeType(payloadType);
        }
    }
}
