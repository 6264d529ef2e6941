/*
 * Posts a loadshedding reminder when started through LoadsheddingNotificationReceiver. It releases
 * the receiver's wake lock first, sets MyApplication's launch code, and reads the saved group and
 * lead time from the "loadsheddingpref" preferences. It then builds a notification whose wording
 * depends on the intent's "status" extra; tapping it opens SplashScreenActivity.
 */
package com.ellaro.android.thirdparty.broadcastservices;

import android.app.IntentService;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.SplashScreenActivity;
import com.ellaro.android.broadcastreceiver.LoadsheddingNotificationReceiver;

public class LoadsheddingSchedulingService extends IntentService {

    private NotificationManager notificationManager;
    public LoadsheddingSchedulingService() {
        super("SchedulingService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {

        // Release the wake lock provided by the BroadcastReceiver.
        LoadsheddingNotificationReceiver.completeWakefulIntent(intent);
        notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);

        MyApplication.setLaunchCode("loadsheddingresponse");

        PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, SplashScreenActivity.class), 0);

        SharedPreferences sharedPreferences = getSharedPreferences("loadsheddingpref", Context.MODE_PRIVATE);
        // The group is stored zero-based: Integer.valueOf(group)+1 turns "2" into Group 3. An
        // empty or non-numeric value throws NumberFormatException.
        String group = sharedPreferences.getString("group", "");
        String notification = sharedPreferences.getString("notification", "");

        String message;
        int status = intent.getExtras().getInt("status");
        // Status 0 means begin and any other value means end. A missing extra reads as 0, so it
        // also gives "begin".
        if (status==0) {
            message = "begin";
                    } else {
            message = "end";
        }

        NotificationCompat.Builder builder = new NotificationCompat.Builder(this);
        // Example: group "0", status 1 and notification "15 minutes" give "Loadshedding of Group 1
        // will end in 15 minutes".
        builder
                .setContentTitle("Sparrow Loadshedding")
                .setContentText("Loadshedding of Group " + String.valueOf(Integer.valueOf(group)+1)
                        + " will " + message + " in " + notification);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notification_sparrow);
        } else {

            builder.setSmallIcon(R.drawable.ic_launcher);
        }

        builder.setDefaults(Notification.DEFAULT_ALL);
        builder.setContentIntent(contentIntent);
        builder.setAutoCancel(true);

        // Fixed ID 1, so each reminder replaces the previous one.
        notificationManager.notify(1, builder.build());
    }
}
