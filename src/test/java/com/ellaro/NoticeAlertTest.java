/*
 * Checks that cancelling the push-notice alert shown by MyApplication.showAlertDialog resets both
 * the launch code and the notice body to empty strings.
 */
package com.ellaro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;

import com.ellaro.device.Device;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The app's alert for a push notice (MyApplication.showAlertDialog): closing it any way clears the notice. */
@RunWith(RobolectricTestRunner.class)
public class NoticeAlertTest {
    @Test
    public void closingTheAlertWithBackClearsTheNotice() throws Exception {
        Device.launch();
        // A non-empty code and body are set first, so the final assertions show that the alert is
        // what cleared them.
        MyApplication.setLaunchCode("gcmresponseNOTICE");
        MyApplication.setNoticeBody("Body");

        MyApplication.showAlertDialog("Title", "Body");
        // Running the main looper lets the posted dialog work finish before getLatestDialog reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog alert = ShadowDialog.getLatestDialog();
        assertTrue(Device.texts(alert).contains("Title"));
        // cancel takes the back-key path rather than a button click.
        alert.cancel();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("", MyApplication.getLaunchCode());
        assertEquals("", MyApplication.getNoticeBody());
    }
}
