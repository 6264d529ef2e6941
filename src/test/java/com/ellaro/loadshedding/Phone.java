package com.ellaro.loadshedding;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.ellaro.MyApplication;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.Section;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.feed.NewsDetails;
import com.ellaro.device.Device;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlarmManager;

import java.util.Calendar;
import java.util.List;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

/** The phone the load-shedding tests run on: its user, its clock, its alarms and the services it runs. */
final class Phone {
    private Phone() {
    }

    /** A verified Nepali user (country code 977) with the bundled config loaded, as the main page leaves it. */
    static void registered() throws Exception {
        MyApplication.appContext = Device.app();
        new RegDatabase(Device.app()).insertReg(
                new NewsDetails("9800000000", "", "token", "", "true", "na", "false", "Sita", "", "977"));
        ConfigLoader.instance = null;
        ConfigLoader.getInstance().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent that the main page's section list (CatagoryClickListener) sends for the config section. */
    static Intent section(String id) throws ClassNotFoundException {
        List<Category> categories = ConfigLoader.getInstance().categories;
        for (int page = 0; page < categories.size(); page++) {
            for (Section s : categories.get(page).items) {
                if (s.id.equals(id)) {
                    return new Intent(Device.app(), Class.forName(s.view)).putExtra("shortcode", s.shortcode)
                            .putExtra("keyword", s.keyword).putExtra("type", s.type).putExtra("name", s.name)
                            .putExtra("branding", s.branding).putExtra("subname", s.subname)
                            .putExtra("brandingicon", s.brandIcon).putExtra("buttontxt", s.buttonText)
                            .putExtra("chargetxt", s.charge).putExtra("pageposition", page)
                            .putExtra("actiontype", s.actionType).putExtra("url", s.url).putExtra("noticeads", s.notice)
                            .putExtra("brandads", s.ads).putExtra("urlj", s.urlJ)
                            .putExtra("updateinterval", s.updateInterval);
                }
            }
        }
        throw new IllegalArgumentException("no section " + id);
    }

    /**
     * Sets the phone's clock, through its time zone, so that the local time now reads as the given
     * weekday (Calendar.SUNDAY...) and time of this week. The JVM's clock can't be moved, and the app
     * reads local time through the default time zone.
     */
    static void clock(int day, int hour, int minute, int second) {
        long now = System.currentTimeMillis();
        Calendar local = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        local.setTimeInMillis(now);
        local.set(Calendar.DAY_OF_WEEK, day);
        local.set(Calendar.HOUR_OF_DAY, hour);
        local.set(Calendar.MINUTE, minute);
        local.set(Calendar.SECOND, second);
        local.set(Calendar.MILLISECOND, 0);
        TimeZone.setDefault(new SimpleTimeZone((int) (local.getTimeInMillis() - now), "GMT"));
    }

    static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        return shadowOf((AlarmManager) Device.app().getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
    }

    /** Runs the services that the app started since the last call, as the phone would. */
    static void runStartedServices() throws ClassNotFoundException {
        Intent started;
        while ((started = shadowOf(Device.app()).getNextStartedService()) != null) {
            Class<? extends Service> type = Class.forName(started.getComponent().getClassName()).asSubclass(Service.class);
            if (IntentService.class.isAssignableFrom(type)) {
                Robolectric.buildIntentService(type.asSubclass(IntentService.class), started).create().handleIntent();
            } else {
                Robolectric.buildService(type, started).create().startCommand(0, 1);
            }
        }
    }
}
