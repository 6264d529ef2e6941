package com.ellaro.loadshedding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;

import com.ellaro.R;
import com.ellaro.android.activitypkg.LoadsheddingActivityPrevious;
import com.ellaro.device.Device;
import com.ellaro.device.Network;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

import java.time.Duration;

/** The older request screen: a group picked through the location search, and its request. */
@RunWith(RobolectricTestRunner.class)
public class OlderRequestScreenTest {
    @Test
    public void placeChosenInTheSearchPicksTheGroupThatIsAskedFor() throws Exception {
        Network.up();
        Phone.registered();
        ActivityController<LoadsheddingActivityPrevious> screen =
                Robolectric.buildActivity(LoadsheddingActivityPrevious.class, Phone.section("3")).setup();
        Spinner groups = screen.get().findViewById(R.id.spinner1);
        assertEquals(7, groups.getCount());

        screen.get().findViewById(R.id.edt_location).performClick();
        screen.pause();
        Activity search = Device.follow(screen.get());
        ((EditText) search.findViewById(R.id.inputSearch)).setText("kir");
        Device.wait(Duration.ofMillis(100));
        shadowOf((ListView) search.findViewById(R.id.list_view)).performItemClick(0);
        screen.resume();
        assertEquals("Kirtipur", ((EditText) screen.get().findViewById(R.id.edt_location)).getText().toString());
        assertEquals("Group 5", groups.getSelectedItem());

        Network.down();
        screen.get().findViewById(R.id.btn_getschedule).performClick();
        ShadowSmsManager.TextSmsParams sms = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("5552", sms.getDestinationAddress());
        assertTrue(sms.getText(), sms.getText().endsWith(":1 LS Group 5"));
        Network.up();
        assertTrue(Network.transmit());
        assertTrue(Network.outbox().get(0).getString("body").contains("\nLoad shedding group 5\n"));
    }
}
