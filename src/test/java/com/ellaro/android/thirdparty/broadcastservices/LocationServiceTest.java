/*
 * Starts a passport lookup through SmsResponseSender with a last known network position set. It
 * checks that the outgoing text saved in SmsDatabase begins with a geohash, and that the location
 * updates asked for stop after one fix. Device.finishBackgroundWorkAtOnce makes the sender's
 * background work run to its end on a worker thread without a Looper, as on a phone, before the
 * main looper is idled.
 */
package com.ellaro.android.thirdparty.broadcastservices;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.ellaro.android.db.SmsDatabase;
import com.ellaro.android.updater.SmsResponseSender;
import com.ellaro.device.Device;
import com.ellaro.device.Network;
import com.ellaro.device.Registered;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The device's position in the geohash of a request. */
@RunWith(RobolectricTestRunner.class)
public class LocationServiceTest {
    @Test
    public void lookupOnAWorkerThreadCarriesTheGeohashOfTheLastKnownPosition() throws Exception {
        Network.up();
        Registered.user("9801111021");
        // Both location permissions are granted, and the network provider is enabled with
        // Kathmandu as its last known fix, so the lookup has a position to read.
        shadowOf(Device.app()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        LocationManager locations = (LocationManager) Device.app().getSystemService(Context.LOCATION_SERVICE);
        Location kathmandu = new Location(LocationManager.NETWORK_PROVIDER);
        kathmandu.setLatitude(27.7172);
        kathmandu.setLongitude(85.3240);
        shadowOf(locations).setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.NETWORK_PROVIDER, kathmandu);
        Device.finishBackgroundWorkAtOnce();
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();

        // As the service screen's send button asks for "Passport status" (HTTP lookup, action 1).
        new SmsResponseSender("PASSPORT", "PA1234567", "1", "4", "http://backend.example/api/lookup/4/",
                "4 PASSPORT PA1234567", "5557", screen, "#1565C0", "Passport status", "", "", "", "1", null);
        shadowOf(Looper.getMainLooper()).idle();

        // The started reply screen carries the row id of the outgoing message as "dbid". The -1
        // default marks a missing extra.
        Intent reply = shadowOf(Device.app()).getNextStartedActivity();
        // The stored text is the geohash, then "::", then the request text "4 PASSPORT PA1234567".
        assertEquals("##tuuttt::4 PASSPORT PA1234567", new SmsDatabase(Device.app()).getOutContent(reply.getIntExtra("dbid", -1)));
        // the updates asked for the request end at the first fix: the provider does not run on
        shadowOf(locations).simulateLocation(kathmandu);
        shadowOf(Looper.getMainLooper()).idle();
        // An empty list of requests for the network provider shows that the listener was removed
        // after the fix.
        assertTrue(shadowOf(locations).getLocationRequests(LocationManager.NETWORK_PROVIDER).isEmpty());
    }
}
