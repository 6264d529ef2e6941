/*
 * Runs the service requests of the bundled config's category pages against the server side of
 * com.ellaro.device.Network. Exam results go by SMS and their reply opens as a marksheet, while
 * passport, weather and lot look-ups go over HTTP. The tests also cover the choice between SMS and
 * HTTP by action type, country and connectivity, cached schedules and prices, the request history,
 * replies in the background, and the pool of request ids. Each test starts from registered(),
 * which resets the app's statics and loads the config. Forms are reached by tapping rows as a user
 * would, and each started intent is popped with next() and built with start().
 */
package com.ellaro.requests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.telephony.SmsManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.mainpkg.CatagoriesActivity;
import com.ellaro.android.poplayout.SmsWorkingDialog;
import com.ellaro.android.smsresponses.SmsresponseActivity;
import com.ellaro.android.updater.SmsResponseSender;
import com.ellaro.device.Device;
import com.ellaro.device.Network;
import com.ellaro.device.Registered;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSmsManager.TextSmsParams;

import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.List;

/** The service request jobs, each from its start on a category page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ServiceRequestTest {
    /** A new run of the app of a registered Nepali user, the config loaded as at the start. */
    @Before
    public void registered() throws Exception {
        // Brings the network up and empties its outbox, so messages from earlier tests are not
        // delivered in this one.
        Network.up();
        Network.outbox(); // what earlier tests left undelivered
        // Registers the user on the device so that category pages and SMS requests behave as for a
        // verified account.
        Registered.user("9801117000");
        Device.finishBackgroundWorkAtOnce();
        // Clears the last sent SMS so that sent() is null unless this test sends one.
        shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
        // These application statics live as long as the process and so carry over between tests;
        // each is set back to its starting value.
        MyApplication.waitingForReply = null;
        MyApplication.replyReceived = null;
        MyApplication.takingLonger = "false";
        MyApplication.dialogAction = "cancel";
        MyApplication.currentActivity = null;
        MyApplication.appContext = Device.app();
        // Dropping the singleton makes getInstance load the config again, and idling the main
        // looper lets the loading finish.
        ConfigLoader.instance = null;
        ConfigLoader.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page of a category of the bundled config, as its tile on the home page opens it. */
    private static Activity category(int position, String name) {
        // The extras are what a home page tile passes: page position, name, two branding colours
        // and a "null" view class.
        return Robolectric.buildActivity(CatagoriesActivity.class, new Intent(Device.app(), CatagoriesActivity.class)
                .putExtra("pageposition", position).putExtra("name", name).putExtra("branding", "#388E3C")
                .putExtra("brandingtop", "#1B5E20").putExtra("viewclass", "null")).setup().get();
    }

    /** Taps a row of a category page's list; the intent of the screen it opens. */
    private static Intent tap(Activity page, int row) {
        ListView list = page.findViewById(R.id.results_listview);
        // performItemClick needs a row view, so the adapter builds the one for that row, and the
        // listener gets it with the same position and id.
        list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
        return next();
    }

    private static Intent next() {
        // Pops one intent from the app's started-activity list, or null when it is empty; unlike
        // Steps.started, it leaves the rest in place.
        return shadowOf(Device.app()).getNextStartedActivity();
    }

    private static ActivityController<? extends Activity> start(Intent intent) throws Exception {
        // The activity class is found by name from the intent's component and built with setup, so
        // it is created, started and resumed with that intent.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup();
    }

    private static Activity examForm(String symbol) throws Exception {
        // Row 0 of the Services page (position 2) is the exam result form; the symbol number goes
        // into its text field.
        Activity form = start(tap(category(2, "Services"), 0)).get();
        ((EditText) form.findViewById(R.id.smsfieldedttxt)).setText(symbol);
        return form;
    }

    /** The form of a service of the Foreign employment section, its actiontype as given. */
    private static Activity employmentForm(int row, String actionType) throws Exception {
        // Row 1 of Services opens the Foreign employment section, whose row gives the form intent;
        // actiontype is overridden only when one is given.
        Intent section = tap(category(2, "Services"), 1);
        Intent form = tap(start(section).get(), row);
        return start(actionType == null ? form : form.putExtra("actiontype", actionType)).get();
    }

    private static Activity weatherForm(String city) throws Exception {
        Activity form = start(tap(category(2, "Services"), 2)).get();
        Spinner spinner = form.findViewById(R.id.sendsmsspinner);
        // The city spinner holds Kathmandu at 0 and Pokhara at 1; any other name selects 0.
        spinner.setSelection(city.equals("Pokhara") ? 1 : 0);
        // The short wait lets the selection listener run before the form is used.
        Device.wait(Duration.ofMillis(100));
        return form;
    }

    private static Activity send(Activity form) throws Exception {
        // Idling runs the send; Device.follow then returns the screen the form started, if any.
        form.findViewById(R.id.sendsmsbtn).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return Device.follow(form);
    }

    private static TextSmsParams sent() {
        // Null when nothing has been sent since the last clear.
        return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
    }

    private static String text(Activity screen) {
        // All texts on screen are joined with newlines so that several lines can be matched in one
        // assertion.
        return String.join("\n", Device.texts(screen));
    }

    @Test
    public void examResultIsAskedBySmsAndTheReplyOpensTheMarksheet() throws Exception {
        Activity form = examForm("1234567A");
        // The form shows the SMS charge notice, with the short code 5556 between its two string
        // resources.
        assertTrue(Device.texts(form).contains(form.getString(R.string.smscharge) + " 5556 " + form.getString(R.string.smschargemid)));
        send(form);

        // The SMS starts with "##", six word characters, a numeric request id and type 2, followed
        // by the keyword and the symbol number.
        assertTrue(sent().getText(), sent().getText().matches("##\\w{6}:\\d+:2 RESULT 1234567A"));
        assertEquals("5556", sent().getDestinationAddress());
        // After the SMS is transmitted, the wait dialog is still showing; the reply comes only
        // with receive.
        assertTrue(Network.transmit());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        Network.receive();
        // A second after the reply arrives, the form has started the result screen.
        Device.wait(Duration.ofSeconds(1));
        Activity result = Device.follow(form);

        assertEquals(SmsresponseActivity.class, result.getClass());
        List<String> texts = Device.texts(result);
        assertTrue(texts.toString(), texts.contains("Name: Sita Sharma"));
        assertTrue(texts.contains("Mathematics"));
        assertTrue(texts.contains("Grand: 330"));
        assertTrue(texts.contains("Result:First Division"));

        assertTrue(result.findViewById(R.id.download_btn).isShown());
        // The download writes a marksheet file and posts notification 1, whose content intent
        // points at that file; the file must not be empty.
        result.findViewById(R.id.download_btn).performClick();
        Device.wait(Duration.ofSeconds(1));
        NotificationManager notifications = (NotificationManager) result.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification saved = shadowOf(notifications).getNotification(1);
        assertEquals("Your Marksheet has been successfully generated", shadowOf(saved).getContentTitle());
        assertTrue(new java.io.File(shadowOf(saved.contentIntent).getSavedIntent().getData().getPath()).length() > 0);
    }

    @Test
    public void typedTextIsSentAsTypedAndANumberListWithoutAStepCountsByOne() throws Exception {
        // A "$" in the symbol number reaches the SMS unchanged.
        send(examForm("1234567A$"));
        assertTrue(sent().getText(), sent().getText().endsWith(":2 RESULT 1234567A$"));

        // a downloaded config whose exam form asks for a year from a loop without a step
        JSONObject config = new JSONObject(ConfigLoader.getInstance().readAssetConfig());
        // Replaces the first argument of the exam form with a year dropdown that loops from 2079
        // to 2081 with no step given.
        config.getJSONArray("categories").getJSONObject(2).getJSONArray("items").getJSONObject(0).getJSONArray("args")
                .put(0, new JSONObject("{widget:Dropdown,name:Year,orientation:Bottom,tagname:year,optionsloop:{start:2079,end:2081}}"));
        // With new_config.json written and the singleton dropped, the reload uses this config; the
        // language index is set to 0 first.
        Files.write(Device.app().getFileStreamPath("new_config.json").toPath(), config.toString().getBytes());
        Device.app().getSharedPreferences("languagesetting", 0).edit().putInt("index", 0).commit();
        ConfigLoader.instance = null;
        ConfigLoader.getInstance();
        shadowOf(Looper.getMainLooper()).idle();
        Spinner years = start(tap(category(2, "Services"), 0)).get().findViewById(R.id.sendsmsspinner);
        // Without a step the loop counts by one, giving 2079, 2080 and 2081: three entries, with
        // 2081 last.
        assertEquals(3, years.getCount());
        assertEquals("2081", years.getItemAtPosition(2));
    }

    @Test
    public void passportStatusIsLookedUpOverHttpAndShownFieldByField() throws Exception {
        Activity form = employmentForm(0, null);
        ((EditText) form.findViewById(R.id.smsfieldedttxt)).setText("PA1234567");
        Activity result = send(form);

        // The passport look-up sends no SMS; it goes over HTTP only.
        assertNull(sent());
        assertEquals(SmsresponseActivity.class, result.getClass());
        assertTrue(text(result), text(result).contains("Employee Passport No: PA1234567\nName: Hari Gurung\n"
                + "Profession: Security Guard\n"));
        assertTrue(text(result).contains("Collect your permit at the departmentDepartment of Foreign Employment"));
    }

    @Test
    public void cityWeatherIsPickedFromItsListAndLookedUpOnline() throws Exception {
        Activity form = weatherForm("Pokhara");
        assertTrue(Device.texts(form).contains("Pokhara"));
        Activity result = send(form);

        // Weather goes over HTTP while online, so no SMS is sent.
        assertNull(sent());
        assertTrue(text(result), text(result).contains("Pokhara: light rain, 17-26 C\nRain: 70%"));
    }

    @Test
    public void requestsGoBySmsHttpOrNotAtAllByActionTypeCountryAndConnectivity() throws Exception {
        Activity weather = weatherForm("Kathmandu");
        Activity passport = employmentForm(0, null);
        // Offline in Nepal, weather falls back to SMS to 5554 with type 3. The passport form only
        // shows the offline message, and with country 91 the weather form does the same and sends
        // nothing.
        Network.down();
        try {
            send(weather);
            assertEquals("5554", sent().getDestinationAddress());
            assertTrue(sent().getText(), sent().getText().endsWith(":3 WEATHER Kathmandu"));

            // Clears the weather SMS so that the later assertNull sees only what the following
            // sends did.
            shadowOf(SmsManager.getDefault()).clearLastSentTextMessageParams();
            send(passport);
            assertTrue(Device.texts(passport).contains("No Internet connection!"));

            new RegDatabase(Device.app()).setCountryCode("91");
            Activity abroad = weatherForm("Kathmandu");
            send(abroad);
            assertTrue(Device.texts(abroad).contains("No Internet connection!"));
            assertNull(sent());
        } finally {
            Network.up();
        }
        // online in Nepal, prices go to the gold service over HTTP, not by SMS
        new RegDatabase(Device.app()).setCountryCode("977");
        // The constructor starts the request itself; online in Nepal the gold prices come over
        // HTTP and land in the cache under key 19.
        new SmsResponseSender("GOLD", "GOLD", "3", "19", "", "19 GOLD ", "5553", weather, "#B8860B",
                "Gold and silver", "", "", "", "0", null);
        assertNull(sent());
        assertTrue(CacheManager.getInstance(weather).getValue("19").contains("\"hallmark\":[\"134300\""));
    }

    @Test
    public void scheduleAndPriceAnswersFillTheirCachesAndOpenTheirScreens() throws Exception {
        Activity page = category(0, "Utilities");
        // abroad and online, the schedule is looked up over HTTP (as the load-shedding screen asks)
        new RegDatabase(Device.app()).setCountryCode("91");
        // Abroad and online, the schedule URL is fetched over HTTP and its answer is cached under
        // key 7.
        new SmsResponseSender("LS", "1", "3", "1", "http://backend.example/api/lookup/1/", "1 LS 1", "5552", page,
                "#FF8F00", "Load shedding", "", "", "", "1", null);
        shadowOf(Looper.getMainLooper()).idle();
        // The first started screen is built so that it starts the schedule screen, which is then
        // the next intent.
        start(next());
        assertTrue(CacheManager.getInstance(page).getValue("7").contains("\"effectivedate\":\"2024-05-12\""));
        Intent schedule = next();
        assertEquals("com.ellaro.android.activitypkg.LoadsheddingActivity", schedule.getComponent().getClassName());
        assertEquals("#FF8F00", schedule.getStringExtra("branding"));
        // The schedule screen gets the sender's branding colour and the page position of the
        // Utilities page.
        assertEquals(0, schedule.getIntExtra("pageposition", -1));

        // in Nepal and offline, the prices are asked by SMS (as the gold screen asks)
        new RegDatabase(Device.app()).setCountryCode("977");
        Network.down();
        // Offline in Nepal the gold request goes by SMS. After the network returns, transmit and
        // receive bring the reply, which fills cache key 19.
        new SmsResponseSender("GOLD", "GOLD", "3", "19", "", "19 GOLD ", "5553", page, "#B8860B", "Gold and silver",
                "", "", "", "Update", null);
        Network.up();
        Network.transmit();
        Network.receive();
        assertTrue(CacheManager.getInstance(page).getValue("19").contains("\"hallmark\":[\"134300\""));
        Device.wait(Duration.ofSeconds(1));
        // The same two-step start as for the schedule: the first screen opens the gold screen,
        // named after the sender.
        start(next());
        Intent prices = next();
        assertEquals("com.ellaro.android.activitypkg.GoldSilverActivity", prices.getComponent().getClassName());
        assertEquals("Gold and silver", prices.getStringExtra("name"));
    }

    @Test
    public void pendingAndAnsweredRequestsAreListedInTheHistoryAndOpenFromIt() throws Exception {
        // a lot asked by SMS, as a service of actiontype 4 is in Nepal; its reply has not come
        Activity bySms = employmentForm(1, "4");
        ((Spinner) bySms.findViewById(R.id.sendsmsspinner)).setSelection(1);
        // Row 1 of the lot spinner is Lot 1044; the wait lets the selection take effect.
        Device.wait(Duration.ofMillis(100));
        assertTrue(Device.texts(bySms).contains("Lot 1044"));
        send(bySms);
        // Lots use type 5 and the keyword LOT.
        assertTrue(sent().getText(), sent().getText().endsWith(":5 LOT 1044"));
        Network.transmit();
        // a lot looked up over HTTP, answered at once
        Activity answer = send(employmentForm(1, null));
        assertTrue(text(answer), text(answer).contains("Details for Lot No: 1043\nAgency: Everest Manpower Pvt. Ltd."));

        // The history opens from the options menu of the Services page.
        category(2, "Services").onOptionsItemSelected(new RoboMenuItem(R.id.item_history));
        Activity history = start(next()).get();
        // Pending requests are listed under "Waiting for a reply" and answered ones under
        // "Replies", each with its keyword line and send time; (?s) lets the last part span lines.
        assertTrue(text(history), text(history).matches("Services History\nWaiting for a reply\nLOT 1044\nSent on .*"
                + "\nReplies\nLOT 1043\nSent on (?s).*"));

        // A pending request opens a result screen whose first line is the service title.
        click(history, "LOT 1044");
        Activity pending = start(next()).get();
        assertEquals(SmsresponseActivity.class, pending.getClass());
        assertEquals("Lot details", text(pending).split("\n")[0]);
        click(history, "LOT 1043");
        ActivityController<? extends Activity> answered = start(next());
        assertTrue(text(answered.get()).contains("Details for Lot No: 1043"));
        answered.recreate(); // turned: the restored reply only, none added over it
        assertEquals(1, ((AppCompatActivity) answered.get()).getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void replyInTheBackgroundIsNotifiedOnceAndItsIdGoesBackToThePool() throws Exception {
        // The default preferences hold the pool of free request ids under "key", as a bracketed,
        // comma-separated list.
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(Device.app());
        send(examForm("1234567A"));
        TextSmsParams first = sent();
        ActivityController<? extends Activity> second = start(tap(category(2, "Services"), 0));
        ((EditText) second.get().findViewById(R.id.smsfieldedttxt)).setText("7654321B");
        send(second.get());
        // Each id is cut out of its SMS text; both must be numbers, and they must differ.
        String firstId = first.getText().replaceAll("##\\w{6}:(\\d+):2 RESULT 1234567A", "$1");
        String id = sent().getText().replaceAll("##\\w{6}:(\\d+):2 RESULT 7654321B", "$1");
        assertTrue(firstId + " " + id, firstId.matches("\\d+") && id.matches("\\d+") && !firstId.equals(id));
        List<String> pool = Arrays.asList(prefs.getString("key", null).replaceAll("[\\[\\]]", "").split(","));
        // Two ids are in use, 98 remain, and neither used id is in the pool.
        assertEquals(98, pool.size());
        assertFalse(pool.contains(firstId) || pool.contains(id));
        // The sent and delivery PendingIntents of the first SMS are both still live.
        assertFalse(shadowOf(first.getSentIntent()).isCanceled());
        assertFalse(shadowOf(first.getDeliveryIntent()).isCanceled());

        Network.transmit();
        // Pausing the second form sends the app to the background before the reply comes.
        second.pause();
        SmsWorkingDialog.dialog = null; // the app is started anew in the background, no wait dialog in this run
        Network.deliver("5556", "12#" + id + "\nNo such service"); // a type that no service has: not taken
        NotificationManager notifications = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // The reply of an unknown type posts no notification.
        assertEquals(0, shadowOf(notifications).size());
        // Receive delivers the queued reply to the second request.
        Network.receive();

        assertEquals(1, shadowOf(notifications).size());
        Notification notification = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals("Exam results", shadowOf(notification).getContentTitle());
        // A single "Exam results" notification is posted, and the answered id is back at the end
        // of the pool.
        assertTrue(prefs.getString("key", null).matches("\\[.*\\b" + id + "]"));
        // The notification's saved intent opens the reply for the second symbol number.
        Activity result = start(shadowOf(notification.contentIntent).getSavedIntent()).get();
        assertTrue(text(result), text(result).contains("Name: Ram Thapa\nSchool: Janata Higher Secondary School, Pokhara"));
    }

    @Test
    public void twoRequestsSentBeforeEitherIsReportedAreBothKept() throws Exception {
        send(examForm("1234567A"));
        TextSmsParams first = sent();
        send(examForm("7654321B"));
        Network.transmit(); // the second is reported sent and delivered before the first
        // The first SMS's sent and delivery intents are fired by hand after the second's, so the
        // reports arrive out of order.
        first.getSentIntent().send(Device.app(), Activity.RESULT_OK, null);
        first.getDeliveryIntent().send(Device.app(), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();

        category(2, "Services").onOptionsItemSelected(new RoboMenuItem(R.id.item_history));
        String history = text(start(next()).get());
        assertTrue(history, history.contains("RESULT 1234567A") && history.contains("RESULT 7654321B"));
    }

    @Test
    public void theNotificationOfTwoRepliesInTheBackgroundOpensTheLatest() throws Exception {
        send(examForm("1234567A"));
        Network.transmit();
        ActivityController<? extends Activity> second = start(tap(category(2, "Services"), 0));
        ((EditText) second.get().findViewById(R.id.smsfieldedttxt)).setText("7654321B");
        send(second.get());
        Network.transmit();
        second.pause();
        SmsWorkingDialog.dialog = null;
        // Both replies arrive together while the app is in the background.
        assertEquals(2, Network.receive().size());

        NotificationManager notifications = (NotificationManager) Device.app().getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification 0 opens the reply to the later request, the second symbol number.
        Notification notification = shadowOf(notifications).getNotification(0);
        Activity result = start(shadowOf(notification.contentIntent).getSavedIntent()).get();
        assertTrue(text(result), text(result).contains("Name: Ram Thapa"));
    }

    @Test
    public void replyToARequestOfAnEarlierRunShowsANewMessageOnTheScreenInFront() throws Exception {
        send(examForm("1234567A"));
        Network.transmit();
        MyApplication.waitingForReply = null; // the app is started anew, no wait dialog in this run
        // A category page is in front when the reply comes, with no wait dialog.
        Activity page = category(2, "Services");
        Network.receive();

        // The reply brings a "new message" prompt whose VIEW action opens the marksheet.
        assertTrue(Device.texts(page).contains("You have got a new message"));
        click(page, "VIEW");
        assertTrue(text(start(next()).get()).contains("Name: Sita Sharma"));
    }

    /** Clicks the view that shows the text, or the row that holds it. */
    private static void click(Activity screen, String text) {
        // Climbs from the text view to its nearest ancestor with a click listener, so a text
        // inside a list row clicks the row.
        View view = find(screen.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners()) {
            view = (View) view.getParent();
        }
        view.performClick();
        // Idles so that whatever the click posts runs before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static View find(View view, String text) {
        // Depth-first search for a TextView whose text equals the string exactly; the first match
        // in child order is returned.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
