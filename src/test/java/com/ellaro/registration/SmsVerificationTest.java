/*
 * Covers the SMS code step after a Nepali number has been entered. The code can arrive by SMS or
 * be typed, and it is checked even while the server is slow. Wrong codes escalate through dialogs
 * to a recovery SMS and manual verification, and incoming texts are filtered by sender. Each test
 * starts from Steps.toVerification, and expected codes are taken from the SMS that the server sent
 * to the +977 number.
 */
package com.ellaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.telephony.SmsManager;
import android.widget.EditText;

import com.ellaro.R;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.mainpkg.ManualVerificationActivity;
import com.ellaro.android.mainpkg.ProfileInfoActivity;
import com.ellaro.android.mainpkg.SmsVerificationActivity;
import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;
import java.util.List;

/** SMS code verification: create-user, the code by SMS or typed, verify-code, activation, and the wrong-code dialogs. */
@RunWith(RobolectricTestRunner.class)
public class SmsVerificationTest {
    @Test
    public void codeArrivesBySmsIsCheckedAndTheNumberIsActivated() throws Exception {
        Activity verification = Steps.toVerification("9800000031");
        assertTrue(verification instanceof SmsVerificationActivity);
        // The screen shows the entered number with a plus sign in front.
        assertTrue(Device.texts(verification).contains("+9800000031"));

        // Network.receive hands the pending SMS to the device and returns them; the digits of the
        // first body must equal the code the app stored.
        List<JSONObject> sms = Network.receive();
        RegDatabase reg = new RegDatabase(verification);
        assertEquals(sms.get(0).getString("body").replaceAll("\\D", ""), reg.getSmsCode());
        // The received code reopens the verification screen with a "broadcast" extra, and 5 s
        // later the check moves on to the profile screen.
        Activity broadcast = Device.follow(verification);
        assertTrue(broadcast.getIntent().hasExtra("broadcast"));
        Device.wait(Duration.ofSeconds(5));

        assertTrue(Device.follow(broadcast) instanceof ProfileInfoActivity);
        assertFalse(reg.getToken().isEmpty());
        // The country code is stored as 977, the dialling code without its plus sign.
        assertEquals("977", reg.getCountryCode());
    }

    @Test
    public void typedCodeIsCheckedTheSameWay() throws Exception {
        Activity verification = Steps.toVerification("9800000032");

        // Steps.typeCode waits 5 s after the click, long enough for the timer tick and the 3 s
        // delay before the check.
        assertTrue(Steps.typeCode(verification, Steps.code("9800000032")) instanceof ProfileInfoActivity);
    }

    @Test
    public void theScreenGoesOnWhileTheCodeCheckWaitsForTheServer() throws Exception {
        Activity verification = Steps.toVerification("9800000034");
        ((EditText) verification.findViewById(R.id.edt_code)).setText(Steps.code("9800000034"));
        verification.findViewById(R.id.btn_reg_ok).performClick();
        // The wait lets the timer tick fire. answerSlowly then holds every server answer for 5 s
        // while only 4 s of main-looper time passes, and it asserts that the main thread did not
        // block on the answer.
        Device.wait(Duration.ofSeconds(1));
        Steps.answerSlowly(Duration.ofSeconds(4)); // the check starts meanwhile
        assertTrue(Device.follow(verification) instanceof ProfileInfoActivity);
    }

    @Test
    public void wrongCodesEscalateUpToTheRecoverySmsThatOpensManualVerification() throws Exception {
        // The number is already known to the backend, so this run goes through the wrong-code path
        // as a returning user.
        Steps.registeredBefore("9800000033", "Asha");
        Activity verification = Steps.toVerification("9800000033");
        // Reading the code empties the outbox, so the check after the resend sees only codes sent
        // since then.
        Steps.code("9800000033");
        // Four wrong codes each bring "Invalid code!" and are dismissed with the positive button;
        // the fifth brings the "Too Many Invalid Code!" dialog.
        for (int i = 1; i <= 4; i++) {
            Steps.typeCode(verification, "0000");
            assertTrue(Device.texts(Steps.dialog()).contains("Invalid code!"));
            Steps.dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        }
        Steps.typeCode(verification, "0000");
        assertTrue(Device.texts(Steps.dialog()).contains("Too Many Invalid Code!"));
        Steps.dialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // RESEND CODE
        Device.wait(Duration.ofSeconds(1));
        // A new code has gone out after RESEND CODE.
        assertTrue(Steps.code("9800000033") != null);
        // After the resend, two wrong codes are enough: the third brings the manual-verification
        // dialog instead of "Invalid code!".
        for (int i = 1; i <= 2; i++) {
            Steps.typeCode(verification, "0000");
            assertTrue(Device.texts(Steps.dialog()).contains("Invalid code!"));
        }
        Steps.typeCode(verification, "0000");
        AlertDialog manual = Steps.dialog();
        // All dialog texts are joined so that the recovery code inside the message can be compared
        // with the SMS actually sent.
        String text = String.join(" ", Device.texts(manual));
        assertTrue(text.startsWith("Too Many Invalid Code!!"));
        manual.getButton(AlertDialog.BUTTON_POSITIVE).performClick(); // SEND SMS
        Device.wait(Duration.ofMillis(100));

        // SEND SMS sends to the short number 37001, and its text must be the same code that the
        // dialog asked the user to send.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("37001", sent.getDestinationAddress());
        assertTrue(text.contains("send sms with this " + sent.getText() + " code on 37001"));
        // Once that SMS reaches the server, a new code goes out and the manual verification screen
        // starts.
        assertTrue(Network.transmit());
        assertTrue(Steps.code("9800000033") != null);
        Intent next = Steps.started();
        assertEquals(ManualVerificationActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void onlyTheVerificationTextFromTheCodeSendersIsTakenAsTheCode() throws Exception {
        Activity verification = Steps.toVerification("9800000034");
        RegDatabase reg = new RegDatabase(verification);

        // A text from an ordinary number, even one with the code sentence, and a text without the
        // sentence both leave the stored code empty and start no screen.
        Network.deliver("+9779811111111", "Your Wrenly App verification code is 4821");
        Network.deliver("+15555550100", "Welcome to Wrenly App");
        assertEquals("", reg.getSmsCode());
        assertNull(Steps.started());

        // Only the text from the "Wrenly" sender is taken: its four digits are stored, and the
        // broadcast screen starts.
        Network.deliver("Wrenly", "Your Wrenly App verification code is 4821");
        assertEquals("4821", reg.getSmsCode());
        assertTrue(Steps.started().hasExtra("broadcast"));
    }
}
