/*
 * Drives the registration screen through a first run. It checks the country already shown, opens
 * the country picker, filters it down to one entry and picks it, then enters a number and confirms
 * it in the dialog. Finally it checks the extras that the SMS verification screen is started with.
 * The country field is read both before and after the picker returns, so the test covers the
 * preset value and the picked one.
 */
package com.ellaro.registration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListView;

import androidx.test.platform.app.InstrumentationRegistry;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.commonactivity.CountrySelectActivity;
import com.ellaro.android.mainpkg.SmsVerificationActivity;
import com.ellaro.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Country and number: the registration screen, the country picker and the confirm dialog. */
@RunWith(RobolectricTestRunner.class)
public class NumberEntryTest {
    @Test
    public void countryFromTheSimOrThePickerAndTheConfirmedNumberGoToVerification() throws Exception {
        Activity registration = Steps.firstRun();
        EditText country = registration.findViewById(R.id.spin_country);
        // The country is already filled in after Steps.firstRun, before the user opens the picker.
        assertEquals("Nepal (+977)", country.getText().toString());

        country.performClick();
        Activity picker = Device.follow(registration);
        assertTrue(picker instanceof CountrySelectActivity);
        ListView list = picker.findViewById(R.id.listView);
        ((EditText) picker.findViewById(R.id.inputSearch)).setText("ind");
        // Polls at most 500 times, 10 ms apart (about 5 s), until exactly one country matches: the
        // sleep gives the filter thread time and idling the main looper lets its result reach the
        // adapter.
        for (int i = 0; i < 500 && list.getAdapter().getCount() != 1; i++) { // the filter works on a thread of its own
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Adapter items are raw strings of name, ISO code and dialling prefix joined by '#', while
        // the field shows them as "name (+prefix)".
        assertEquals("India#in#+91", list.getAdapter().getItem(0));
        // Robolectric does not lay out the list's rows by itself; populateItems creates the child
        // views so that row 0 exists to be clicked.
        shadowOf(list).populateItems();
        list.getChildAt(0).performClick();
        assertTrue(picker.isFinishing());
        // The field is asserted only after the registration screen is resumed by hand, the point
        // at which it shows the picked country here.
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(registration);
        assertEquals("India (+91)", country.getText().toString());

        ((EditText) registration.findViewById(R.id.edt_phonenumber)).setText("9812345678");
        registration.findViewById(R.id.btn_reg_ok).performClick();
        AlertDialog confirm = Steps.dialog();
        assertTrue(Device.texts(confirm).contains("You entered your number \n+91 9812345678\n \n Is this Correct?"));
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Idling runs what the YES button posted, so the verification screen has been started
        // before its intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent verification = Steps.started();
        assertEquals(SmsVerificationActivity.class.getName(), verification.getComponent().getClassName());
        // The number travels as typed, and the prefix as the dialling code without its plus sign.
        assertEquals("9812345678", verification.getStringExtra("phone_number"));
        assertEquals("91", verification.getStringExtra("prefix"));
        assertEquals(Device.SIM, verification.getStringExtra("serialsim"));
        assertEquals(MyApplication.getRegistrationId(), verification.getStringExtra("regid"));
        // Only the length of the device id is checked: 36 characters, the length of a UUID in its
        // text form.
        assertEquals(36, verification.getStringExtra("device_id").length());
        assertTrue(registration.isFinishing());
    }
}
