/*
 * Drives FirstPageActivity's navigation drawer under Robolectric to check the settings page's
 * language and notification switches, the about, help and terms WebView pages, the bulk SMS
 * enquiry form and the rate-the-app row. Each test starts from Home.start and Home.open, which
 * register a user, load the config and open the activity. Every tap is followed by Home.settle, so
 * queued AsyncTasks and main-looper work finish before the assertions run. Drawer rows are
 * addressed by index in the order the menu assertion lists them: 0 home, 2 about, 3 settings, 4
 * bulk SMS, 5 rate, 6 help, 7 terms. The After hook puts back the default locale and the network,
 * so a test that switches language or goes offline doesn't leak into the next.
 */
package com.ellaro.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.thirdparty.broadcastservices.GcmIntentService;
import com.ellaro.device.Device;
import com.ellaro.device.Network;
import com.rengwuxian.materialedittext.MaterialEditText;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/** The drawer's pages: settings, about, help, terms, bulk-SMS enquiry, rate the app. */
@RunWith(RobolectricTestRunner.class)
public class DrawerPagesTest {
    /**
     * Captured when the test instance is built, before any language switch, so restore can put it
     * back.
     */
    private final Locale locale = Locale.getDefault();
    private FirstPageActivity activity;

    @Before
    public void start() throws Exception {
        // Home.start leaves a registered user and a loaded config; Home.open builds the activity
        // on top of that state, so the order matters.
        Home.start();
        activity = Home.open();
    }

    @After
    public void restore() throws Exception {
        Locale.setDefault(locale);
        // The bulk SMS test takes the network down, which would otherwise leave later tests
        // offline.
        Network.up();
    }

    @Test
    public void languageSwitchAsksAndShowsTheMenuSettingsAndHomePageInNepali() throws Exception {
        // Row 3 opens the settings page, and a new install starts with English checked.
        Home.tapMenu(activity, 3);
        RadioButton english = activity.findViewById(R.id.englishrdbtn);
        RadioButton nepali = activity.findViewById(R.id.nepalirdbtn);
        assertTrue(english.isChecked());

        // Tapping a language radio button only asks first: the negative answer must leave English
        // checked and the stored index at 0.
        nepali.performClick();
        answer(DialogInterface.BUTTON_NEGATIVE);
        assertTrue(english.isChecked());
        assertEquals(0, new RegistrationPreferences(activity).getLanguageIndex());

        // Accepting stores index 1 and switches the resources' locale to ne; the radio button is
        // fetched again from the activity, so the check reads whatever view the page now shows.
        nepali.performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, new RegistrationPreferences(activity).getLanguageIndex());
        assertEquals("ne", activity.getResources().getConfiguration().locale.getLanguage());
        assertTrue(((RadioButton) activity.findViewById(R.id.nepalirdbtn)).isChecked());
        // The rows are read back through getMenuItemView, so this checks the labels the adapter
        // now builds, in row order.
        assertEquals(Arrays.asList("गृहपृष्ठ", "मेरो एसएमएस", "हाम्रो बारेमा", "सेटिङ", "बल्क एसएमएस",
                "एपलाई मूल्याङ्कन गर्नुहोस्", "सहायता", "सर्तहरू"), menu());
        assertTrue(Device.texts(activity).containsAll(Arrays.asList("भाषा", "सूचनाहरू", "व्यापार", "खेलकुद")));

        // Back returns to the home page, whose category grid must now be labelled in Nepali too;
        // settle lets the fragment swap finish before the grid is read.
        activity.onBackPressed();
        Home.settle();
        GridView grid = activity.findViewById(R.id.grid_category);
        assertEquals("उपयोगिता", ((TextView) grid.getChildAt(0).findViewById(R.id.txt_category_name)).getText().toString());

        // Switching back to English checks the reverse path, restoring the English menu and
        // settings labels.
        Home.tapMenu(activity, 3);
        assertTrue(Device.texts(activity).contains("सेटिङ"));
        activity.findViewById(R.id.englishrdbtn).performClick();
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("Home", "My SMS", "About", "Settings", "Bulk SMS", "Rate the app", "Help", "Terms"), menu());
        assertTrue(Device.texts(activity).containsAll(Arrays.asList("Language", "Notifications", "Business", "Sports")));
    }

    @Test
    public void notificationSwitchesFilterThePushes() throws Exception {
        Home.tapMenu(activity, 3);
        CheckBox sports = activity.findViewById(R.id.sports_chk);
        assertTrue(sports.isChecked());

        // With sports unchecked, a sports push must not become the notice title, while a business
        // push still does.
        sports.performClick();
        push("sports", "Match report");
        // This only requires that the sports title did not become the notice title, whatever value
        // it holds instead.
        assertFalse("Match report".equals(MyApplication.getNoticeTitle()));
        push("business", "Market report");
        assertEquals("Market report", MyApplication.getNoticeTitle());
    }

    @Test
    public void aboutHelpAndTermsShowTheirPages() throws Exception {
        // Rows 2, 6 and 7 each show a page with a WebView of id webViewTerms; page returns the
        // HTML loaded into it.
        assertTrue(page(2).contains("About Wrenly"));
        assertTrue(page(6).contains("<h2>Help</h2>"));
        assertTrue(page(7).contains("Terms of use"));

        // Setting the language index directly and going home through row 0 is enough for help to
        // load its Nepali page, with no dialog involved.
        new RegistrationPreferences(activity).setLanguageIndex(1);
        Home.tapMenu(activity, 0);
        assertTrue(page(6).contains("सहायता"));
    }

    @Test
    public void bulkSmsEnquiryChecksTheFormAndSendsIt() throws Exception {
        // Row 4 opens the enquiry form with name, organisation, email and message fields.
        Home.tapMenu(activity, 4);
        MaterialEditText name = activity.findViewById(R.id.nametxt);
        MaterialEditText organisation = activity.findViewById(R.id.organizationtxt);
        MaterialEditText email = activity.findViewById(R.id.emailtxt);
        MaterialEditText message = activity.findViewById(R.id.messagetxt);

        // With only the name filled, send shows the general required-fields message and marks the
        // empty organisation and message fields, leaving the filled name without an error.
        name.setText("Sita");
        send();
        assertTrue(Device.texts(activity).contains("Please fill in the required fields"));
        assertNull(name.getError());
        assertEquals("This field is required", String.valueOf(organisation.getError()));
        assertEquals("This field is required", String.valueOf(message.getError()));

        organisation.setText("Kathmandu Traders");
        // Once the required fields are filled, a malformed address gets its own error.
        email.setText("sita@");
        message.setText("Price for 5000 SMS?");
        send();
        assertEquals("Not a valid email address", String.valueOf(email.getError()));

        email.setText("sita@example.com");
        // The length is taken before sending, so read returns only what this send appends; e.g. a
        // file of 120 bytes that grows to 200 yields those last 80 bytes.
        File mail = new File("target/standin/mail.txt");
        long before = mail.length();
        send();
        // The subject joins the organisation and the name in parentheses, and the body follows a
        // blank line.
        assertTrue(read(mail, before).contains("Subject: Kathmandu Traders( Sita )\n\nPrice for 5000 SMS?"));
        // Confirming the sent dialog clears the form fields.
        answer(DialogInterface.BUTTON_POSITIVE);
        assertEquals("", name.getText().toString());
        assertEquals("", message.getText().toString());

        // With the network down, send reports no connection instead of mailing.
        Network.down();
        send();
        assertTrue(Device.texts(activity).contains("No Internet connection!"));
    }

    @Test
    public void rateTheAppOpensTheStorePage() {
        // Row 5 shows no page of its own; it fires an ACTION_VIEW intent at the store's details
        // page for the app's package.
        Home.tapMenu(activity, 5);

        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.ellaro", store.getDataString());
    }

    /** The drawer's rows. */
    private List<String> menu() {
        // Each row's view is built through the activity's getMenuItemView, the same view tapMenu
        // clicks, and its label is read from txtmenu, for as many rows as the adapter counts.
        ListView menu = activity.findViewById(R.id.menulist);
        List<String> rows = new ArrayList<>();
        for (int row = 0; row < menu.getAdapter().getCount(); row++) {
            rows.add(((TextView) activity.getMenuItemView(row, menu).findViewById(R.id.txtmenu)).getText().toString());
        }
        return rows;
    }

    /**
     * Clicks the form's send button and settles, so the mail task and any dialog finish before the
     * caller asserts.
     */
    private void send() {
        activity.findViewById(R.id.btn_sendemail).performClick();
        Home.settle();
    }

    /**
     * Clicks the given button of the most recently shown dialog (a ClassCastException if that
     * dialog isn't an AlertDialog), then settles so the click's effects land.
     */
    private static void answer(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        Home.settle();
    }

    /** Opens the drawer page and returns the HTML its WebView shows once loaded. */
    private String page(int row) throws InterruptedException {
        // The WebView gets its data asynchronously, so until polls the shadow's last
        // loadDataWithBaseURL call, up to 1500 tries 20 ms apart.
        Home.tapMenu(activity, row);
        WebView web = MainPageTest.shown(activity).getView().findViewById(R.id.webViewTerms);
        Home.until(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
        // If nothing loaded in time, the last call is still null and this throws a
        // NullPointerException.
        return shadowOf(web).getLastLoadDataWithBaseURL().data;
    }

    /** A push of that category, delivered as GCM does: GcmBroadcastReceiver hands it to GcmIntentService. */
    private static void push(String category, String title) {
        // The broadcast carries the receive action and the app's category so the receiver picks it
        // up; the extras carry the title, body, type and the category that the notification
        // switches filter on.
        Device.app().sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory("com.ellaro")
                .putExtra("gcm_title", "Wrenly").putExtra("title", title).putExtra("body", "Details inside")
                .putExtra("type", "popup").putExtra("category", category));
        Home.settle();
        // The receiver only starts the service; Robolectric records that start instead of running
        // it, so the started intent is taken here and the service is built with it.
        Intent intent = shadowOf(Device.app()).getNextStartedService();
        GcmIntentService service = Robolectric.buildService(GcmIntentService.class, intent).create().get();
        // onHandleIntent is protected, so it is called through reflection, on the test thread.
        ReflectionHelpers.callInstanceMethod(service, "onHandleIntent", ReflectionHelpers.ClassParameter.from(Intent.class, intent));
        Home.settle();
    }

    /**
     * Reads the bytes from offset from to the end of the file as UTF-8 text; an offset equal to
     * the length returns an empty string.
     */
    private static String read(File file, long from) throws Exception {
        try (RandomAccessFile in = new RandomAccessFile(file, "r")) {
            in.seek(from);
            byte[] bytes = new byte[(int) (in.length() - from)];
            in.readFully(bytes);
            return new String(bytes, "UTF-8");
        }
    }
}
