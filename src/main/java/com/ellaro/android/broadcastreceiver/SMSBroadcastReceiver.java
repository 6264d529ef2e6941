/*
 * Handles incoming SMS: it joins the parts of a message and, if the sender is a stored shortcode
 * or one of several fixed addresses, passes the text to handleMessage. handleMessage either stores
 * a verification code and moves registration on, or hands a "#"-separated alert to SmsAlert.
 * Either way it calls abortBroadcast, which in an ordered broadcast keeps lower-priority receivers
 * from getting the message. Fields keep state from the latest onReceive for handleMessage, the
 * notification and the click listener.
 */
package com.ellaro.android.broadcastreceiver;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.mainpkg.SmsVerificationActivity;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.updater.SmsAlert;

import org.json.JSONArray;

public class SMSBroadcastReceiver extends BroadcastReceiver {

    Context context;
    RegDatabase registration;
    RegistrationPreferences shortcodeStore;
    SmsAlert smsAlert;
    String[] parts;
    /**
     * A first "#" part containing this letter marks a typed alert, whose second part names the
     * alert type.
     */
    String marker = "U";
    String pendingMessage;
    /**
     * A body containing this text is a verification reply, and the rest of the body is the code.
     */
    String codePrefix = "Your Wrenly App verification code is ";
    NotificationCompat.Builder notificationBuilder;

    public SMSBroadcastReceiver() {
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Log.i("SMSBroadcastReceiver", "Intent recieved: " + intent.getAction());
        this.context = context;
        shortcodeStore = new RegistrationPreferences(context);

        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
            Bundle bundle = intent.getExtras();
            SmsMessage[] msgs;
            if (bundle != null) {
                Object[] pdus = (Object[]) bundle.get("pdus");
                assert pdus != null;
                msgs = new SmsMessage[pdus.length];
                for (int i = 0; i < msgs.length; i++) {
                    msgs[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
                }
                if (msgs.length > -1) {
                    Log.i("SMSBroadcastReceiver", "Message recieved: " + msgs[0].getMessageBody());
                    String body = "";
                    for (SmsMessage part : msgs) {
                        body += part.getMessageBody();
                    }

                    // A reply sent in several parts is handled once, with the text of all parts.
                    SmsMessage message = msgs[0];
                    {
                        try {
                            // Both are stored JSON array strings: alert codes and allowed sender
                            // shortcodes.
                            String codes = shortcodeStore.getTypeKey();
                            String shortcodes = shortcodeStore.getTypeCode();
                            JSONArray jsonArrayCode = new JSONArray(codes);
                            JSONArray jsonArrayShortcodes = new JSONArray(shortcodes);
                            System.out.println(jsonArrayShortcodes);
                            for (int i = 0; i < jsonArrayShortcodes.length(); i++) {

                                System.out.println("Check all shortcode " + jsonArrayShortcodes.get(i));

                                String numberFrom = message.getOriginatingAddress();
                                // The fixed addresses are tested inside this loop, so with an
                                // empty shortcode array nothing is handled, even from them. The
                                // break after the first match handles a message only once.
                                if (numberFrom.equalsIgnoreCase(jsonArrayShortcodes.get(i).toString())
                                        || TextUtils.equals(message.getOriginatingAddress(), "5550")
                                        || TextUtils.equals(message.getOriginatingAddress(), "Wrenly")
                                        || TextUtils.equals(message.getOriginatingAddress(), "5551")
                                        || TextUtils.equals(message.getOriginatingAddress(), "+15555550100")) {

                                    handleMessage(jsonArrayCode, body);
                                    System.out.println("check income number " + jsonArrayShortcodes.get(i));
                                    break;

                                } else {
                                    message.getOriginatingAddress();
                                }
                            }
                        } catch (Exception e) {
                            // Bad stored JSON lands here, and the message is left to other
                            // receivers.
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    /**
     * One listener is built per receiver object; its click uses context, which stays null until
     * onReceive has run.
     */
    View.OnClickListener wifiClickListener = new WifiPickerClickListener(this);

    private void handleMessage(JSONArray codes, String body) {
        registration = new RegDatabase(context);
        // A verification reply keeps its whole body; any other body is split on "#", and its first
        // part is compared with the codes.
        if (body.contains(codePrefix))
            pendingMessage = body;
        else {
            parts = body.split("#");
            pendingMessage = parts[0];
        }

        try {
            // The verification branch does not depend on i, so it fires on the first pass; with an
            // empty codes array, no branch runs.
            for (int i = 0; i < codes.length(); i++) {
                if (pendingMessage.contains(codePrefix)) {
                    int registrationStatus = shortcodeStore.getRegStep();
                    // Example: the prefix followed by "1234" gives smsCode "1234".
                    String smsCode = body.replace(codePrefix, "");
                    registration.setSmsCode(smsCode);
                    MyApplication.setSimVerified(true);
                    // at first registration step, tell the activity about it
                    if (registrationStatus == 1) {
                        // In the background, a notification leads to the verification screen. In
                        // the foreground, the running screen is finished and restarted with the
                        // "broadcast" extra.
                        if (!MyApplication.isInForeground()) {
                            showRegistrationNotification();
                        } else if (MyApplication.isInForeground()) {
                            SmsVerificationActivity smsVerificationActivity = SmsVerificationActivity.getInstance();

                            smsVerificationActivity.finish();
                            Intent intent = new Intent(context, SmsVerificationActivity.class);
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            intent.putExtra("broadcast", "");
                            context.startActivity(intent);
                        }
                    }


                    abortBroadcast();
                    // don't process other messages
                    return;
                }

                else if (pendingMessage.equals(codes.getString(i))) {
                    // Example: "A1#Sender\nText" with "A1" among the codes gives sender "Sender"
                    // and message "\nText".
                    String sender = parts[1].split("\\r?\\n")[0];
                    String message = body.replace(pendingMessage + "#" + sender, "");

                    smsAlert = new SmsAlert(pendingMessage, sender, message, context);
                    abortBroadcast();
                    return;
                } else if (pendingMessage.contains(marker)) {
                    String alertType = parts[1];
                    String sender = parts[2].split("\\r?\\n")[0];
                    String message = body.replace(pendingMessage + "#" + alertType + "#" + sender, "");

                    new SmsAlert(alertType, sender, message, context);
                    abortBroadcast();
                    return;
                }

            }
        } catch (Exception e) {
            // Too few "#" parts throw and end up here, so the broadcast is not aborted and other
            // receivers still get it.
            e.printStackTrace();
        }

    }

    private void showRegistrationNotification() {
        RegDatabase regDatabase = new RegDatabase(context);
        // Copies the SMS and API codes from RegDatabase into RegistrationPreferences, as the
        // activation code and restore token, before notifying.
        saveRegistration(regDatabase.getSmsCode(), regDatabase.getApiCode());

        notificationBuilder = new NotificationCompat.Builder(
                context);
        notificationBuilder
                .setContentTitle(
                        "Wrenly registration successfull")
                .setContentText("Tap to proceed")
                .setSmallIcon(R.drawable.ic_launcher);
        Intent notificationIntent = new Intent(context, SmsVerificationActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        notificationIntent.putExtra("broadcast", "");

        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras. Notification id 0 likewise replaces an earlier notification rather than adding a
        // new one.
        PendingIntent pendingIntent = PendingIntent.getActivity(
                context, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        notificationBuilder.setContentIntent(pendingIntent);

        notificationBuilder.setAutoCancel(true);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(0, notificationBuilder.build());
    }

    public void saveRegistration(String activationCode, String restoreToken) {
        shortcodeStore.setActivationCode(activationCode);
        shortcodeStore.setRestoreToken(restoreToken);

    }
}
