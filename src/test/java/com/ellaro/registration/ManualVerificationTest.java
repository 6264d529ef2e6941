/*
 * Checks ManualVerificationActivity, the screen the app resumes on when registration step 4 is
 * stored, using the Steps and Device helpers to register numbers, launch the app and follow the
 * activities it starts. A number registered before leads to the backup choice and then the
 * profile; an unknown one gets an invalid device dialog whose OK resets the step to 0 and returns
 * to registration. Two tests cover timing: tearing the screen down one second in, and the screen
 * staying up while the server answers slowly.
 */
package com.ellaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;

import com.ellaro.R;
import com.ellaro.android.mainpkg.ManualVerificationActivity;
import com.ellaro.android.mainpkg.PreviousbackupFoundActivity;
import com.ellaro.android.mainpkg.ProfileInfoActivity;
import com.ellaro.android.mainpkg.RegistrationActivity;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/** Manual verification after the recovery SMS: verify-mobile-incoming, then the backup choice or back to registration. */
@RunWith(RobolectricTestRunner.class)
public class ManualVerificationTest {
    /** Verification of the number started, and the app was left on the manual verification screen; it starts again. */
    private static Activity manualVerification(String number) throws Exception {
        // Storing step 4 makes the next launch resume on the manual verification screen, which the
        // assertion checks.
        Activity verification = Steps.toVerification(number);
        new RegistrationPreferences(verification).setRegStep(4);
        Activity manual = Device.follow(Device.launch());
        assertTrue(manual instanceof ManualVerificationActivity);
        // The three-second wait gives the screen's check time to run and show its result.
        Device.wait(Duration.ofSeconds(3));
        return manual;
    }

    @Test
    public void leavingTheScreenBeforeTheCheckStopsIt() throws Exception {
        Steps.registeredBefore("9800000043", "Hari");
        new RegistrationPreferences(Steps.toVerification("9800000043")).setRegStep(4);
        Steps.started();
        ActivityController<ManualVerificationActivity> manual = Robolectric.buildActivity(ManualVerificationActivity.class).setup();
        Device.wait(Duration.ofSeconds(1));
        // The screen is torn down one second in, and after four more seconds nothing is expected
        // to have been started.
        manual.pause().stop().destroy();
        Device.wait(Duration.ofSeconds(4));

        assertNull(Steps.started());
    }

    @Test
    public void theScreenGoesOnWhileTheCheckWaitsForTheServer() throws Exception {
        Steps.toVerification("9800000044");
        Robolectric.buildActivity(ManualVerificationActivity.class).setup();
        // The server's reply is held for three seconds, and the invalid device dialog must still
        // show.
        Steps.answerSlowly(Duration.ofSeconds(3)); // the check starts meanwhile
        assertTrue(Device.texts(Steps.dialog()).contains("Invalid Device!"));
    }

    @Test
    public void knownDeviceGoesToTheBackupChoiceWhereNoThanksActivatesTheNumber() throws Exception {
        Steps.registeredBefore("9800000041", "Asha");
        Activity backup = Device.follow(manualVerification("9800000041"));
        assertTrue(backup instanceof PreviousbackupFoundActivity);

        // Declining the backup leads to the profile screen, pre-filled with the name registered
        // before.
        Steps.click(backup, "No thanks");
        Activity profile = Device.follow(backup);

        assertTrue(profile instanceof ProfileInfoActivity);
        assertEquals("Asha", ((EditText) profile.findViewById(R.id.nameedttxt)).getText().toString());
    }

    @Test
    public void unknownDeviceShowsInvalidDeviceAndOkGoesBackToRegistration() throws Exception {
        Activity manual = manualVerification("9800000042");
        AlertDialog invalid = Steps.dialog();
        assertTrue(Device.texts(invalid).contains("Invalid Device!"));

        invalid.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The main looper is idled so that the dialog's click handler runs before the next
        // activity is followed.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(Device.follow(manual) instanceof RegistrationActivity);
        // OK also resets the stored registration step to 0.
        assertEquals(0, new RegistrationPreferences(manual).getRegStep());
    }
}
