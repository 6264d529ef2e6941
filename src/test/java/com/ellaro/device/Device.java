package com.ellaro.device;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.IntentService;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.AsyncTask;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ellaro.android.db.RegDatabase;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/** The device side that the tests and the start share: launch, let time pass, answer prompts, read the screen. */
public final class Device {
    /** The app's AsyncTasks that were handed to the executor and have not yet finished their work. */
    private static final AtomicInteger TASKS = new AtomicInteger();
    /** Whether the app's AsyncTasks do their background work at once (finishBackgroundWorkAtOnce). */
    private static boolean atOnce;
    /** The serial number of the device's SIM, a Nepali one (see Network.PHONE). */
    public static final String SIM = "8997701000000000001";

    private Device() {
    }

    public static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** Starts the activity that the launcher intent of the app resolves to, as the launcher would, on a phone with a SIM. */
    public static Activity launch() throws ClassNotFoundException {
        newInstall();
        insertSim();
        Intent intent = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        return start(intent);
    }

    /**
     * Each test is a new install, but the JVM keeps the app's statics: the shared RegDatabase would
     * still open the database of an earlier test's app.
     */
    public static void newInstall() {
        ReflectionHelpers.setStaticField(RegDatabase.class, "instance", null);
    }

    /** Puts the Nepali SIM into the phone. */
    static void insertSim() {
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimCountryIso("np");
        shadowOf(app().getSystemService(TelephonyManager.class)).setSimSerialNumber(SIM);
    }

    static Activity start(Intent intent) throws ClassNotFoundException {
        countTasks();
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Lets the given time pass: the main looper runs, as the app's handlers and timers expect, and
     * the app's AsyncTasks (on their own threads, as on a phone) run their course, in steps of 100 ms.
     */
    public static void wait(Duration time) {
        countTasks();
        for (long left = time.toMillis(); left > 0; left -= 100) {
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(Math.min(100, left)));
        }
        settle();
    }

    /** Runs the main looper until the AsyncTasks have done their work and what they posted has run. */
    private static void settle() {
        long end = System.currentTimeMillis() + 60_000;
        shadowOf(Looper.getMainLooper()).idle();
        while (TASKS.get() > 0 && System.currentTimeMillis() < end) {
            try {
                Thread.sleep(5);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * AsyncTasks run on the serial executor, as they do when the app calls execute(), and are counted;
     * after finishBackgroundWorkAtOnce, each runs its work at once instead.
     */
    private static void countTasks() {
        ShadowPausedAsyncTask.overrideExecutor(task -> {
            if (atOnce) {
                Thread worker = new Thread(task);
                worker.start();
                try {
                    worker.join();
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return;
            }
            TASKS.incrementAndGet();
            AsyncTask.SERIAL_EXECUTOR.execute(() -> {
                try {
                    task.run();
                } finally {
                    TASKS.decrementAndGet();
                }
            });
        });
    }

    /**
     * Makes each AsyncTask of the app run its background work on a worker thread of its own (without a
     * Looper, as on a device) and wait for it, so that the work is done when execute returns; its
     * result then comes through the main looper.
     */
    public static void finishBackgroundWorkAtOnce() {
        atOnce = true;
        countTasks();
    }

    /** Answers the activity's last permission prompt, granting or denying all it asked for. */
    public static boolean answerPermissions(Activity activity, boolean grant) {
        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        if (request == null) {
            return false;
        }
        int[] results = new int[request.requestedPermissions.length];
        for (int i = 0; i < results.length; i++) {
            results[i] = grant ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED;
        }
        if (grant) {
            shadowOf(app()).grantPermissions(request.requestedPermissions);
        }
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, results);
        return true;
    }

    /** Follows the activities that the app started since the last call, and returns the one in front. */
    public static Activity follow(Activity current) throws ClassNotFoundException {
        for (List<Intent> started = started(); !started.isEmpty(); started = started()) {
            for (Intent next : started) {
                if (next.getComponent() != null && next.getComponent().getPackageName().equals(app().getPackageName())) {
                    current = start(next);
                } else {
                    System.out.println("Started outside the app: " + next);
                }
            }
        }
        return current;
    }

    /** Runs the services that the app started since the last call, as the system would: each IntentService handles its intent. */
    public static void runServices() throws ClassNotFoundException {
        Intent next;
        while ((next = shadowOf(app()).getNextStartedService()) != null) {
            Class<? extends IntentService> type = Class.forName(next.getComponent().getClassName()).asSubclass(IntentService.class);
            Robolectric.buildIntentService(type, next).create().handleIntent().destroy();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The activities started since the last call, oldest first. */
    private static List<Intent> started() {
        List<Intent> started = new ArrayList<>();
        for (Intent next; (next = shadowOf(app()).getNextStartedActivity()) != null; ) {
            started.add(0, next); // Robolectric hands out the newest first
        }
        return started;
    }

    /** The texts that show on the activity's screen, top to bottom. */
    public static List<String> texts(Activity activity) {
        List<String> texts = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    /** The texts that show in the dialog, top to bottom. */
    public static List<String> texts(Dialog dialog) {
        List<String> texts = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    public static void savePng(Activity activity, File file) throws IOException {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
