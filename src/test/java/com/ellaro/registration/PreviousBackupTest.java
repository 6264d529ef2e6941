/*
 * Registers a number through the backend as if from another device, then registers it again on
 * this device. After the code is typed, the backup screen must appear, and Restore must lead to
 * the profile screen showing the name saved earlier.
 */
package com.ellaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;

import com.ellaro.R;
import com.ellaro.android.mainpkg.PreviousbackupFoundActivity;
import com.ellaro.android.mainpkg.ProfileInfoActivity;
import com.ellaro.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A returning number: its backup is found after the code check, and Restore brings the profile back. */
@RunWith(RobolectricTestRunner.class)
public class PreviousBackupTest {
    @Test
    public void returningNumberIsOfferedItsBackupAndRestoreBringsItBack() throws Exception {
        // Creates, verifies and names the user over HTTP; its own call to Steps.code empties the
        // outbox, so the code read below is the one sent to this device.
        Steps.registeredBefore("9800000051", "Asha");
        Activity verification = Steps.toVerification("9800000051");
        Activity backup = Steps.typeCode(verification, Steps.code("9800000051"));
        assertTrue(backup instanceof PreviousbackupFoundActivity);

        Steps.click(backup, "Restore");
        Activity profile = Device.follow(backup);

        assertTrue(profile instanceof ProfileInfoActivity);
        assertEquals("Asha", ((EditText) profile.findViewById(R.id.nameedttxt)).getText().toString());
    }
}
