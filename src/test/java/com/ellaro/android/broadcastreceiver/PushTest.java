/*
 * Sends GCM pushes to the app with Network.push, which broadcasts the c2dm RECEIVE intent and then
 * runs the IntentServices it started, and checks what the user sees. Before each test the local
 * server that Network starts is up and the app is marked as in the background, so a push becomes
 * the notification read by notification(). The foreground test launches the home page first and
 * gets a dialog instead. tap() and open() replay the user's tap and the splash's wait through
 * Device.follow, which starts the app's queued activities oldest first and returns the last one.
 */
package com.ellaro.android.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;

import com.ellaro.MyApplication;
import com.ellaro.android.mainpkg.CatagoriesActivity;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.android.prefs.NotificationPreferences;
import com.ellaro.device.Device;
import com.ellaro.device.Network;
import com.ellaro.device.Registered;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;

/** Pushes sent as GCM's broadcast, through GcmBroadcastReceiver and GcmIntentService to the screens. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    @Before
    public void inBackground() throws Exception {
        Network.up();
        MyApplication.markBackground();
    }

    @Test
    public void backgroundPushNotifiesAndItsTapOpensTheItemItNames() throws Exception {
        Registered.user("9801111001");

        // Extras come in key, value pairs. With type "internal" and title "1", the tap is expected
        // to open the categories screen that lists "Load shedding by group".
        Network.push("gcm_title", "Ellaro", "title", "1", "body", "Utilities for you", "type", "internal");

        Notification notification = notification();
        assertEquals("Ellaro", shadowOf(notification).getContentTitle());
        assertEquals("Utilities for you", shadowOf(notification).getContentText());
        Activity shown = tap(notification);
        assertTrue(shown instanceof CatagoriesActivity);
        assertTrue(Device.texts(shown).contains("Load shedding by group"));
    }

    @Test
    public void popupPushShowsItsDialogWhenTheHomePageOpens() throws Exception {
        Registered.user("9801111002");

        Network.push("gcm_title", "Ellaro", "title", "Holiday", "body", "Offices close on Friday", "type", "popup");

        // A popup push still notifies while the app is in the background. Its dialog shows only on
        // the home page that the tap reaches after the splash.
        assertTrue(tap(notification()) instanceof FirstPageActivity);
        assertEquals(Arrays.asList("Holiday", "Offices close on Friday", "OK"), Device.texts(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void foregroundPushShowsADialogInsteadOfANotification() throws Exception {
        Registered.user("9801111003");
        Activity home = open(Device.launch());
        assertTrue(home instanceof FirstPageActivity);

        Network.push("gcm_title", "Ellaro", "title", "Holiday", "body", "Offices close on Friday", "type", "popup");

        // getNotification(0) is null when nothing was posted under id 0, so the push produced only
        // the dialog.
        assertNull(notification());
        assertEquals(Arrays.asList("Holiday", "Offices close on Friday", "OK"), Device.texts(ShadowDialog.getLatestDialog()));
    }

    @Test
    public void pushOfACategorySwitchedOffIsDropped() throws Exception {
        new NotificationPreferences(Device.app()).setBusinessNotify("false");
        new NotificationPreferences(Device.app()).setHealthNotify("true");

        // Business is switched off and health is on, while sports has no preference stored at all
        // and still comes through. Every read takes notification id 0, so each shown push replaces
        // the one before it there.
        Network.push("gcm_title", "Markets", "body", "Shares up", "type", "popup", "category", "business");
        assertNull(notification());
        Network.push("gcm_title", "Clinics", "body", "Free checkups", "type", "popup", "category", "health");
        assertEquals("Free checkups", shadowOf(notification()).getContentText());
        Network.push("gcm_title", "Football", "body", "Nepal wins", "type", "popup", "category", "sports");
        assertEquals("Nepal wins", shadowOf(notification()).getContentText());
    }

    @Test
    public void pushWithAPictureShowsItInItsNotification() throws Exception {
        Network.push("gcm_title", "Ellaro", "title", "Holiday", "body", "Offices close on Friday", "type", "popup",
                "image_url", "http://media.example/static/images/news/holiday.jpg");

        // The image_url is fetched from the local server, which answers for internet hosts. The
        // big picture kept in the notification's extras must measure 320 × 240.
        Bitmap picture = notification().extras.getParcelable(Notification.EXTRA_PICTURE);
        assertEquals(Arrays.asList(320, 240), Arrays.asList(picture.getWidth(), picture.getHeight()));
    }

    @Test
    public void sendErrorShowsItsOwnMessage() throws Exception {
        // A send_error message carries no title or body. Its notification text names the error it
        // carries.
        Network.push("message_type", "send_error", "error", "SERVICE_NOT_AVAILABLE");

        assertTrue(shadowOf(notification()).getContentText().toString().matches("Send error: .*SERVICE_NOT_AVAILABLE.*"));
    }

    /**
     * Robolectric's shadow NotificationManager returns the notification posted under id 0, or null
     * when there is none.
     */
    private static Notification notification() {
        return shadowOf((NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
    }

    /** Taps the notification, as the user does, and follows the app to the screen it shows. */
    private static Activity tap(Notification notification) throws Exception {
        // Sending the content intent queues the activity it names. follow(null) then starts
        // whatever was queued, and returns null if nothing was.
        notification.contentIntent.send();
        return open(Device.follow(null));
    }

    /** Lets the splash pass (it opens the home page after 3 s) and follows the app to the screen in front. */
    private static Activity open(Activity splash) throws Exception {
        // follow(splash) returns the splash itself when it started nothing during the wait.
        Device.wait(Duration.ofSeconds(4));
        return Device.follow(splash);
    }
}
