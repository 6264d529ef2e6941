/*
 * Sends the system broadcasts for the network coming back and for the app's own package being
 * replaced. After each, it idles the main looper so the receivers, and what they post, run before
 * the checks. The first test needs the local server and a registered user. It also calls
 * finishBackgroundWorkAtOnce, so any AsyncTask's background work is done when execute returns and
 * only its result waits for the looper.
 */
package com.ellaro.android.broadcastreceiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.ellaro.SplashScreenActivity;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.device.Device;
import com.ellaro.device.Network;
import com.ellaro.device.Registered;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;

/** The system's broadcasts for the network coming back and for the app's upgrade. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    @Test
    public void networkBackRefreshesTheConfigAndRestartsTheSplash() throws Exception {
        Network.up();
        Registered.user("9801111011");
        Device.finishBackgroundWorkAtOnce();
        Activity splash = Device.launch();
        File config = new File(Device.app().getFilesDir(), "new_config.json");
        // The config file is absent right after launch, so its presence later can only come from
        // the broadcast.
        assertFalse(config.exists());

        ConnectivityManager connectivity = (ConnectivityManager) Device.app().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The extra carries the active network info, as the system's connectivity broadcast does.
        Device.app().sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION)
                .putExtra(ConnectivityManager.EXTRA_NETWORK_INFO, connectivity.getActiveNetworkInfo()));
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(new String(Files.readAllBytes(config.toPath())).contains("\"Load shedding by group\""));
        assertTrue(splash.isFinishing());
        // getNextStartedActivity returns the newest start, which must be a fresh
        // SplashScreenActivity replacing the finishing one.
        assertEquals(SplashScreenActivity.class.getName(), shadowOf(Device.app()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void upgradeStampsTheNewVersionOnTheRegistrationAndEmptiesTheCache() {
        RegistrationPreferences registration = new RegistrationPreferences(Device.app());
        registration.saveRegistration(registration.getSplashPreferences(), "gcm-1", 0);
        // Saved with version 0, the id reads back as empty, which leaves the upgrade something to
        // change.
        assertEquals("", registration.getRegistrationId());
        CacheManager cache = CacheManager.getInstance(Device.app());
        // Keys "19" and "7" are filled before the upgrade, so their absence afterwards shows the
        // cache was emptied.
        cache.putValue("19", "{\"date\":\"old prices\"}");
        cache.putValue("7", "{\"date\":\"old schedule\"}");

        // Robolectric gives manifest receivers only the actions of their filter, so an intent with
        // data reaches one by its name, as the system hands it over once the filter matched.
        Device.app().sendBroadcast(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + Device.app().getPackageName()))
                .setClass(Device.app(), OnUpgradeReceiver.class));
        shadowOf(Looper.getMainLooper()).idle();

        // After the upgrade the same id reads back, so the registration now carries the installed
        // version.
        assertEquals("gcm-1", registration.getRegistrationId());
        assertNull(cache.getValue("19")); // neither in RAM nor on disk, which a get reads when RAM lacks it
        assertNull(cache.getValue("7"));
    }
}
