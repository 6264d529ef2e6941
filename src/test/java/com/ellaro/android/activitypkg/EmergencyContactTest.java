/*
 * Opens the config's emergency entries through ConfigEntry as a user would, and checks the rows
 * they render, the search filter and the dial intent a tap sends. Each test reads the screen's
 * public list and search field directly, and the adapter's items are strings that begin with the
 * entry's name followed by '#', so the assertions match on that prefix.
 */
package com.ellaro.android.activitypkg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** The directory of the config's emergency entries (res/values/arrays_news.xml, arrays_main.xml). */
@RunWith(RobolectricTestRunner.class)
public class EmergencyContactTest {
    @Before
    public void started() throws Exception {
        // The stores are statics that outlive a test, so each test resets them to start from the
        // same empty app.
        ConfigEntry.fresh();
    }

    @Test
    public void policeEntryListsSortedEntriesWithAllTheirNumbersAndATapDialsTheFirst() throws Exception {
        EmergencyContact police = (EmergencyContact) ConfigEntry.open(EmergencyContact.class, "Police").get();

        List<String> texts = Device.texts(police);
        // Texts come in screen order: a name, its place, then all its numbers joined by a newline,
        // then the next name. The first name's index anchors the rest.
        int first = texts.indexOf("Example Police Post");
        assertEquals("Example Village", texts.get(first + 1));
        assertEquals("000-1003\n000-1004", texts.get(first + 2));
        assertEquals("Sample Police Office", texts.get(first + 3));
        assertTrue(((String) police.resultsListview.getAdapter().getItem(2)).startsWith("Sample Traffic Desk#"));

        // Tapping the first row's number text dials only its first number, 000-1003, not 000-1004.
        police.resultsListview.getChildAt(0).findViewById(R.id.nameendtxt).performClick();
        Intent dial = shadowOf(Device.app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:000-1003", dial.getDataString());
    }

    @Test
    public void typingFiltersOnAnyPartIgnoringCase() throws Exception {
        EmergencyContact police = (EmergencyContact) ConfigEntry.open(EmergencyContact.class, "Police").get();
        ListAdapter rows = police.resultsListview.getAdapter();

        police.inputSearch.setText("SAMPLE");
        // ConfigEntry.until idles the main looper until the filter has published. "SAMPLE" matches
        // two names despite its case, "village" matches a place, "1004" matches a number, and
        // empty text brings back all three rows.
        ConfigEntry.until(() -> rows.getCount() == 2);
        police.inputSearch.setText("village");
        ConfigEntry.until(() -> rows.getCount() == 1);
        assertTrue(((String) rows.getItem(0)).startsWith("Example Police Post#"));
        police.inputSearch.setText("1004");
        ConfigEntry.until(() -> rows.getCount() == 1);
        police.inputSearch.setText("");
        ConfigEntry.until(() -> rows.getCount() == 3);
    }

    @Test
    public void internationalCodesShowTheFlagOfTheirCountry() throws Exception {
        EmergencyContact codes = (EmergencyContact) ConfigEntry.open(EmergencyContact.class, "ISD").get();
        ListView list = codes.resultsListview;

        codes.inputSearch.setText("nepal");
        ConfigEntry.until(() -> list.getAdapter().getCount() == 1);
        TextView country = list.getAdapter().getView(0, null, list).findViewById(R.id.namefrontxt);

        assertEquals("Nepal", country.getText().toString());
        // The flag is the country text's left compound drawable, so it is checked by the resource
        // id it was created from.
        assertEquals(R.drawable.flag_np, shadowOf(country.getCompoundDrawables()[0]).getCreatedFromResId());
    }
}
