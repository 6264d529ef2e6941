/*
 * Tests CategoriesSearchActivity, reached from the home page's search menu item: the full list of
 * names, narrowing it by typed text in any case, and opening a chosen entry's screen. The setup
 * opens the home page, selects the search item and starts the recorded activity with Home.next,
 * keeping the search activity and its list for the tests. Typing goes through type, which waits
 * until the adapter reports a change before the list is read.
 */
package com.ellaro.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.ellaro.R;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.device.Device;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;

import java.util.ArrayList;
import java.util.List;

/** CategoriesSearchActivity: every category, section and service by name, filtered as the user types. */
@RunWith(RobolectricTestRunner.class)
public class SearchTest {
    private Activity search;
    private ListView list;

    @Before
    public void start() throws Exception {
        Home.start();
        FirstPageActivity home = Home.open();
        home.onOptionsItemSelected(new RoboMenuItem(R.id.action_search));
        search = Home.next(home);
        list = search.findViewById(R.id.listView);
    }

    @Test
    public void typingNarrowsTheListAndAChoiceOpensItsScreen() throws Exception {
        // 20 rows is the unfiltered total of categories, sections and services in the loaded
        // config.
        assertEquals(20, list.getAdapter().getCount());
        assertTrue(names().containsAll(List.of("Utilities", "Gold and silver", "Passport status", "Electricity")));

        type("passport");
        assertEquals(List.of("Services", "Foreign employment", "Passport status"), names());

        // Row 2 is the matched service, and the screen it opens is told that it came from the
        // search.
        Home.tapRow(list, 2);
        Activity form = Home.next(search);
        assertEquals("search", form.getIntent().getStringExtra("fromactivity"));
        assertTrue(Device.texts(form).containsAll(List.of("Passport status", "Passport number", "Get")));
    }

    @Test
    public void filterMatchesTheSearchTextInAnyCase() throws Exception {
        type("SYMBOL"); // only in the search text of Exam results, not in a name
        assertEquals(List.of("Exam results"), names());

        // Empty text brings back all 20 rows.
        type("");
        assertEquals(20, list.getAdapter().getCount());
    }

    /** Types into the search box; the filter works on its own thread, then the list shows the result. */
    private void type(String text) throws InterruptedException {
        EditText box = search.findViewById(R.id.inputSearch);
        // The observer goes on the adapter that is present before typing; the filter's result
        // notifies it, and until polls the counter.
        ListAdapter before = list.getAdapter();
        // A one-slot array, because a local captured by the inner class must be effectively final.
        int[] changes = {0};
        before.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override
            public void onChanged() {
                changes[0]++;
            }
        });
        box.setText(text);
        Home.until(() -> changes[0] > 0);
    }

    private List<String> names() {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // The items are the names themselves, cast to String.
            names.add((String) list.getAdapter().getItem(i));
        }
        return names;
    }
}
