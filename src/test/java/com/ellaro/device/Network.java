package com.ellaro.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.telephony.SmsManager;

import com.android.internal.telephony.EncodeException;
import com.android.internal.telephony.GsmAlphabet;
import com.android.internal.telephony.gsm.SmsMessage;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowSmsManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * The device's networks: the stand-in server (stubs/server/StandIn.java), started as a process of
 * its own, answers for the internet hosts and the phone network. Carries the SMS that the app sends
 * through SmsManager (with their sent and delivered reports) to the stand-in, and delivers the SMS
 * that the stand-in sends to the app as SMS_RECEIVED with real PDUs.
 */
public final class Network {
    /** This device's phone number, the sender of its SMS. */
    public static final String PHONE = "+9779800000000";
    private static final String STANDIN = "http://127.0.0.1";
    private static Process process;

    private Network() {
    }

    /** Starts the stand-in server unless it answers already; the one started here stops with the JVM. */
    public static synchronized void up() throws IOException, InterruptedException {
        if (answers()) {
            return;
        }
        Process started = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Djava.awt.headless=true",
                "-cp", "target/standin-classes", "StandIn", ".")
                .redirectErrorStream(true)
                .redirectOutput(ProcessBuilder.Redirect.appendTo(new File("target/standin.log")))
                .start();
        process = started;
        Runtime.getRuntime().addShutdownHook(new Thread(started::destroy));
        for (int i = 0; i < 150 && !answers(); i++) {
            if (!started.isAlive()) {
                throw new IllegalStateException("the stand-in server ended, see target/standin.log");
            }
            Thread.sleep(100);
        }
        if (!answers()) {
            throw new IllegalStateException("the stand-in server does not answer, see target/standin.log");
        }
    }

    /** Stops the stand-in server, as when the device loses its network. */
    public static synchronized void down() throws IOException, InterruptedException {
        if (process != null) {
            process.destroy();
            process.waitFor();
            process = null;
        } else if (answers()) {
            request("/stop", "");
        }
        for (int i = 0; i < 50 && answers(); i++) {
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try {
            return request("/", null).equals("StandIn");
        } catch (IOException e) {
            return false;
        }
    }

    /** Takes the SMS that the stand-in has sent since the last call: objects with from, to, body. */
    public static List<JSONObject> outbox() throws IOException, JSONException {
        JSONArray taken = new JSONArray(request("/outbox", null));
        List<JSONObject> sms = new ArrayList<>();
        for (int i = 0; i < taken.length(); i++) {
            sms.add(taken.getJSONObject(i));
        }
        return sms;
    }

    /** Delivers the SMS that the stand-in has sent to the app, and returns them. */
    public static List<JSONObject> receive() throws IOException, JSONException {
        List<JSONObject> sms = outbox();
        for (JSONObject message : sms) {
            deliver(message.getString("from"), message.getString("body"));
        }
        return sms;
    }

    /** Delivers an SMS to the app as android.provider.Telephony.SMS_RECEIVED, one SMS-DELIVER PDU a part. */
    public static void deliver(String from, String body) {
        List<String> parts = android.telephony.SmsMessage.fragmentText(body);
        Object[] pdus = new Object[parts.size()];
        for (int i = 0; i < pdus.length; i++) {
            pdus[i] = pdu(from, parts.get(i));
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        intent.putExtra("pdus", pdus);
        intent.putExtra("format", "3gpp");
        Device.app().sendOrderedBroadcast(intent, null);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Delivers a push to the app as Google Cloud Messaging does: the c2dm RECEIVE broadcast with the
     * message's data (keys and values) as extras; then the services it started run.
     */
    public static void push(String... keysAndValues) throws ClassNotFoundException {
        Intent intent = new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(Device.app().getPackageName());
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        Device.app().sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
        Device.runServices();
    }

    /** An SMS-DELIVER PDU as the radio hands it over: an empty service centre address, then the TPDU. */
    private static byte[] pdu(String from, String text) {
        boolean named = !from.matches("\\+?\\d+");
        byte[] tpdu = SmsMessage.getDeliverPdu(null, named ? "0" : from, text, System.currentTimeMillis()).encodedMessage;
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        pdu.write(0);
        pdu.write(tpdu[0]);
        int rest = 1;
        if (named) { // the framework writes numbers only: an alphanumeric sender, in GSM 7-bit, instead of "0"
            try {
                byte[] name = GsmAlphabet.stringToGsm7BitPacked(from);
                pdu.write((name[0] * 7 + 3) / 4);
                pdu.write(0xD0);
                pdu.write(name, 1, name.length - 1);
            } catch (EncodeException e) {
                throw new IllegalArgumentException(from, e);
            }
            rest = 4;
        }
        pdu.write(tpdu, rest, tpdu.length - rest);
        return pdu.toByteArray();
    }

    /**
     * Carries the SMS that the app sent last through SmsManager: reports it sent, hands it to the
     * stand-in (whose service at that number answers by SMS, see {@link #receive}), and reports it
     * delivered. False when the app sent none.
     */
    public static boolean transmit() throws IOException, PendingIntent.CanceledException {
        ShadowSmsManager manager = shadowOf(SmsManager.getDefault());
        ShadowSmsManager.TextSmsParams sms = manager.getLastSentTextMessageParams();
        if (sms == null) {
            return false;
        }
        manager.clearLastSentTextMessageParams();
        report(sms.getSentIntent());
        request("/sms", "from=" + encode(PHONE) + "&to=" + encode(sms.getDestinationAddress())
                + "&body=" + encode(sms.getText()));
        report(sms.getDeliveryIntent());
        return true;
    }

    private static void report(PendingIntent intent) throws PendingIntent.CanceledException {
        if (intent != null) {
            intent.send(Device.app(), Activity.RESULT_OK, new Intent().putExtra("format", "3gpp"));
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String encode(String text) {
        return URLEncoder.encode(text, StandardCharsets.UTF_8);
    }

    /** A GET (form null) or a form POST to the stand-in's phone network; returns the body. */
    private static String request(String path, String form) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(STANDIN + path).openConnection();
        connection.setConnectTimeout(1000);
        connection.setReadTimeout(5000);
        if (form != null) {
            connection.setDoOutput(true);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.getBytes(StandardCharsets.UTF_8));
            }
        }
        try {
            return new String(connection.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        } finally {
            connection.disconnect();
        }
    }
}
