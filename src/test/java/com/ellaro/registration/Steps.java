package com.ellaro.registration;

import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.registration.VerificationTask;
import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

/** What the user does on the registration screens, and what the tests read back, for the registration tests. */
final class Steps {
    private Steps() {
    }

    /** A first run: the launcher starts the app, the user allows its permissions; returns the next screen. */
    static Activity firstRun() throws Exception {
        Network.up();
        MyApplication.setSimVerified(false); // a new install: the statics an earlier test left are as at a process start
        VerificationTask.tickCount = 0;
        Activity splash = Device.launch();
        Device.wait(Duration.ofSeconds(4));
        Device.answerPermissions(splash, true);
        Device.wait(Duration.ofSeconds(1));
        return Device.follow(splash);
    }

    /** Types the number on the registration screen and confirms it with YES; returns the next screen, a second later. */
    static Activity enterNumber(Activity registration, String number) throws Exception {
        ((EditText) registration.findViewById(R.id.edt_phonenumber)).setText(number);
        registration.findViewById(R.id.btn_reg_ok).performClick();
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Device.wait(Duration.ofSeconds(1));
        Activity next = Device.follow(registration);
        Device.wait(Duration.ofSeconds(1));
        return next;
    }

    /** From the first run to the SMS verification screen of the Nepali number. */
    static Activity toVerification(String number) throws Exception {
        return enterNumber(firstRun(), number);
    }

    /** Types the code and presses the verify button; the check runs 3 s after the next timer tick. */
    static Activity typeCode(Activity verification, String code) throws Exception {
        ((EditText) verification.findViewById(R.id.edt_code)).setText(code);
        verification.findViewById(R.id.btn_reg_ok).performClick();
        Device.wait(Duration.ofSeconds(5));
        return Device.follow(verification);
    }

    /** The code in the last verification SMS that the stand-in sent to the Nepali number (taking its outbox). */
    static String code(String number) throws Exception {
        String code = null;
        for (JSONObject sms : Network.outbox()) {
            if (sms.getString("to").equals("+977" + number)) {
                code = sms.getString("body").replaceAll("\\D", "");
            }
        }
        return code;
    }

    /** The number registered before, on another phone, and set its name there: the backend knows it as a user. */
    static void registeredBefore(String number, String name) throws Exception {
        Network.up();
        HttpRequester http = new HttpRequester();
        http.sendRequest(ApiEndpoints.createUserUrl, 2, form("mobile", number, "prefix", "977", "device_id", "other",
                "serial_number", "na", "reg_id", "other"));
        String token = new JSONObject(http.sendRequest(ApiEndpoints.verifyMobileUrl, 2,
                form("activation_code", code(number)))).getString("token");
        http.sendRequest(ApiEndpoints.updateUserUrl, 2, form("token", token, "mobile", number, "name", name));
    }

    private static List<NameValuePair> form(String... namesAndValues) {
        List<NameValuePair> form = new ArrayList<>();
        for (int i = 0; i < namesAndValues.length; i += 2) {
            form.add(new BasicNameValuePair(namesAndValues[i], namesAndValues[i + 1]));
        }
        return form;
    }

    /**
     * A slow server: the AsyncTasks that the app starts from now on get their answer 5 s later (in
     * real time), on another thread. The main looper runs for whileWaiting first, which must end
     * before the answer (so the main thread did not wait for it); then the answer is let in.
     */
    static void answerSlowly(Duration whileWaiting) throws InterruptedException {
        List<Runnable> held = new CopyOnWriteArrayList<>();
        ShadowPausedAsyncTask.overrideExecutor(held::add);
        AtomicBoolean answered = new AtomicBoolean();
        Thread server = new Thread(() -> {
            try {
                Thread.sleep(5000);
            } catch (InterruptedException e) {
                return;
            }
            answered.set(true);
            held.forEach(Runnable::run);
        });
        server.start();
        shadowOf(Looper.getMainLooper()).idleFor(whileWaiting);

        assertFalse(answered.get());
        server.join();
        Device.wait(Duration.ofSeconds(1));
    }

    /** The dialog shown last. */
    static AlertDialog dialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** The intent of the last screen that the app started since the last call, without starting it. */
    static Intent started() {
        Intent last = shadowOf(Device.app()).getNextStartedActivity(); // the newest comes first
        while (shadowOf(Device.app()).getNextStartedActivity() != null) {
            continue;
        }
        return last;
    }

    /** Clicks the view that shows the text (a button, a snackbar action) on the activity's screen. */
    static void click(Activity activity, String text) {
        View view = find(activity.getWindow().getDecorView(), text);
        if (view == null) {
            throw new AssertionError("no " + text + " in " + Device.texts(activity));
        }
        view.performClick();
        Device.wait(Duration.ofMillis(500));
    }

    private static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
