/*
 * Launches the app and checks where the splash leads in each case. On a first run it asks seven
 * permissions in a fixed order, gets a GCM id and opens registration. Refused permissions lead to
 * a second request and then to the app settings. A registered phone whose phone state cannot be
 * read still opens the main page. Later starts open the screen of the stored registration step, or
 * the main page once the number is verified.
 */
package com.ellaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import com.ellaro.MyApplication;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.feed.NewsDetails;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.android.mainpkg.ManualVerificationActivity;
import com.ellaro.android.mainpkg.PreviousbackupFoundActivity;
import com.ellaro.android.mainpkg.ProfileInfoActivity;
import com.ellaro.android.mainpkg.RegistrationActivity;
import com.ellaro.android.mainpkg.SmsVerificationActivity;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.device.Device;
import com.ellaro.device.Network;
import com.ellaro.device.Registered;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;

/** The app's start: the splash, its permissions, GCM and device registration, and the first screen by the stored step. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void firstRunAsksPermissionsRegistersTheDeviceAndOpensRegistration() throws Exception {
        Network.up();
        Activity splash = Device.launch();
        // Four seconds lets the splash delay pass before the permission request is read.
        Device.wait(Duration.ofSeconds(4));

        // All seven permissions are asked in one request, in exactly this order.
        assertEquals(Arrays.asList(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_SMS, Manifest.permission.SEND_SMS, Manifest.permission.RECEIVE_SMS,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.ACCESS_FINE_LOCATION),
                Arrays.asList(shadowOf(splash).getLastRequestedPermission().requestedPermissions));
        Device.answerPermissions(splash, true);
        Device.wait(Duration.ofSeconds(1));

        assertTrue(Device.follow(splash) instanceof RegistrationActivity);
        // The GCM id starts with "gcm-" and is also saved in the registration preferences.
        assertTrue(MyApplication.getRegistrationId().startsWith("gcm-"));
        assertEquals(MyApplication.getRegistrationId(), new RegistrationPreferences(splash).getRegistrationId());
    }

    @Test
    public void deniedPermissionsAskAgainThenOfferTheAppSettings() throws Exception {
        Network.up();
        Activity splash = Device.launch();
        Device.wait(Duration.ofSeconds(4));
        // A first refusal brings a message with an "Ask again!" action; a second refusal brings
        // the offer to enable permissions manually.
        Device.answerPermissions(splash, false);
        Device.wait(Duration.ofSeconds(1));

        assertTrue(Device.texts(splash).contains("Permission not granted"));
        Steps.click(splash, "Ask again!");
        assertTrue(Device.answerPermissions(splash, false));
        Device.wait(Duration.ofSeconds(1));
        assertTrue(Device.texts(splash).contains("Enable Permissions Manually"));
        // Empties the started-activity list so that the next Steps.started returns only what the
        // Settings action opens.
        Steps.started();
        Steps.click(splash, "Settings");

        Intent settings = Steps.started();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // The settings intent points at this app through a package: URI.
        assertEquals("package:com.ellaro", settings.getDataString());
        // While the permissions are refused, no GCM id is stored.
        assertEquals("", new RegistrationPreferences(splash).getRegistrationId());
    }

    @Test
    public void registeredPhoneWithoutThePhoneStatePermissionStillOpensTheMainPage() throws Exception {
        Network.up();
        Registered.user("9800000002");
        new RegDatabase(Device.app()).setSerialSim("na"); // its SIM serial could not be read when it registered
        // Phone-state access is refused both to the app and in the TelephonyManager shadow, so
        // reading the phone state fails as it would on such a device.
        shadowOf(Device.app()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        shadowOf(Device.app().getSystemService(TelephonyManager.class)).setReadPhoneStatePermission(false);

        Device.launch();
        Device.wait(Duration.ofSeconds(4));

        // The main page still opens without phone-state access.
        assertEquals(FirstPageActivity.class.getName(), Steps.started().getComponent().getClassName());
    }

    @Test
    public void laterStartsOpenTheScreenOfTheStoredStepOrTheMainPageWhenVerified() throws Exception {
        Activity registration = Steps.firstRun();
        RegDatabase reg = new RegDatabase(registration);
        // Stores an unverified row for the number with the device's SIM serial, so the screen
        // chosen depends on the stored step alone.
        reg.insertReg(new NewsDetails("9800000001", null, "", "", "", Device.SIM, "false", "", "", null));
        RegistrationPreferences prefs = new RegistrationPreferences(registration);
        // The array index is the stored step value: 0 registration, 1 SMS verification, 2 backup
        // found, 3 profile, 4 manual verification.
        Class<?>[] screens = {RegistrationActivity.class, SmsVerificationActivity.class,
                PreviousbackupFoundActivity.class, ProfileInfoActivity.class, ManualVerificationActivity.class};

        for (int step = 0; step < screens.length; step++) {
            prefs.setRegStep(step);
            Device.launch();
            Device.wait(Duration.ofSeconds(1));
            // Each start launches again and reads only the screen started since the previous read.
            assertEquals(screens[step].getName(), Steps.started().getComponent().getClassName());
        }

        reg.setVerified("true");
        Device.launch();
        Device.wait(Duration.ofSeconds(1));
        // Once the number is verified, nothing is started within the first second; the main page
        // follows about four seconds after the launch.
        assertNull(Steps.started());
        Device.wait(Duration.ofSeconds(3));
        assertEquals(FirstPageActivity.class.getName(), Steps.started().getComponent().getClassName());
    }
}
