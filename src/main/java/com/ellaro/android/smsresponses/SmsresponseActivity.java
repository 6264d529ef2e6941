/*
 * Opens one stored response by the dbid extra, first adding one to its stored view count and
 * styling the header with the mtitle and mcolor extras. The fromActivity extra holds the service
 * type. It either adds the chosen fragment with idindex, frmclass and, for the default fragment,
 * serviceType arguments, or caches data and hands off to another screen. For "1" and "19",
 * withServiceExtras copies the matching config section's fields onto the hand-off intent. onResume
 * and onPause report foreground state to MyApplication.
 */
package com.ellaro.android.smsresponses;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.activitypkg.GoldSilverActivity;
import com.ellaro.android.activitypkg.LoadsheddingActivity;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.Section;
import com.ellaro.android.db.SmsDatabase;
import com.ellaro.android.updater.LocalDataBuilder;

import java.util.List;

/**
 * Opens one stored response, identified by dbid. It shows the response in a fragment chosen by
 * serviceType, except for "1" and "19", which cache data and switch to LoadsheddingActivity or
 * GoldSilverActivity.
 */
public class SmsresponseActivity extends AppCompatActivity {


    Intent intent;
    String serviceType, fromClass, title, color;
    Fragment fragment;
    FragmentManager fragmentManager;
    View subActionView;
    int dbId;
    LocalDataBuilder localDataBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_smsresponse);
        MyApplication.appContext = SmsresponseActivity.this;
        localDataBuilder = new LocalDataBuilder(getApplicationContext());
        intent = getIntent();
        // Despite its key, this extra carries the service type that picks the fragment or the
        // hand-off below.
        serviceType = intent.getExtras().getString("fromActivity");
        fromClass = intent.getExtras().getString("frmclass");
        fragmentManager = getSupportFragmentManager();
        Bundle args = new Bundle();
        dbId = intent.getExtras().getInt("dbid");
        title = intent.getExtras().getString("mtitle");
        color = intent.getExtras().getString("mcolor");
        args.putInt("idindex", dbId);
        SmsDatabase smsDatabase = new SmsDatabase(getApplicationContext());
        // The count is stored as a string and must parse as an integer, or Integer.valueOf throws
        // NumberFormatException; for example, "4" is written back as "5".
        int viewCount = Integer.valueOf(smsDatabase.getViewCount(dbId));
        viewCount++;
        smsDatabase.setViewCount(dbId, String.valueOf(viewCount));
        subActionView = findViewById(R.id.subaction);
        // Must follow the subActionView lookup, because setupHeader reads its children.
        setupHeader();//Set up the header/actionbar
        // "2" selects ResultFragment and "3" selects WeatherSmsFragment. Any other value selects
        // DefaultSmsFragment, with serviceType passed on to it.
        if (serviceType.equalsIgnoreCase("2")) {
            fragment = new ResultFragment();
            args.putString("frmclass", fromClass);

        } else if (serviceType.equalsIgnoreCase("3")) {

            fragment = new WeatherSmsFragment();
            args.putString("frmclass", fromClass);


        } else {
            args.putString("serviceType", serviceType);
            fragment = new DefaultSmsFragment();
            args.putString("frmclass", fromClass);
        }
        // For "1" and "19" the fragment built above is never added; this activity finishes and
        // hands off instead.
        if (serviceType.equalsIgnoreCase("1")) {
            localDataBuilder.cacheSchedule(dbId);
            finish();
            // If the schedule screen is already current, it is finished and restarted with its own
            // intent, so no second copy is stacked.
            if (MyApplication.currentActivity.getClass().getSimpleName().equalsIgnoreCase("LoadsheddingActivity")) {
                MyApplication.currentActivity.finish();
                MyApplication.currentActivity.startActivity(MyApplication.currentActivity.getIntent());
            } else {
                Intent intent = new Intent(getApplicationContext(), LoadsheddingActivity.class);
                startActivity(withServiceExtras(intent));
            }

        } else if (serviceType.equalsIgnoreCase("19")) {
            // Unlike the schedule, the gold prices are cached without the response id.
            localDataBuilder.cacheGoldPrices();
            finish();
            if (MyApplication.currentActivity.getClass().getSimpleName().equalsIgnoreCase("GoldSilverActivity")) {
                MyApplication.currentActivity.finish();
                MyApplication.currentActivity.startActivity(MyApplication.currentActivity.getIntent());
            } else {
                Intent intent = new Intent(getApplicationContext(), GoldSilverActivity.class);
                startActivity(withServiceExtras(intent));
            }

        } else if (savedInstanceState == null) {
            // After a recreation (such as a rotation) the fragment manager restores the fragment.
            fragment.setArguments(args);
            // Passing the arguments before the add ensures the fragment finds idindex and frmclass
            // in onCreateView.
            fragmentManager.beginTransaction().add(R.id.sms_content_frame, fragment).commit();
        }
    }

    /**
     * Adds the extras that the category page gives the screen of a service: those of the first
     * config section of this service type.
     */
    private Intent withServiceExtras(Intent intent) {
        // Categories are scanned in order and the first section whose type matches
        // case-insensitively wins; pageposition is that section's category index i. With no match,
        // the intent is returned without extras.
        List<Category> categories = ConfigLoader.getInstance().categories;
        for (int i = 0; i < categories.size(); i++) {
            for (Section section : categories.get(i).items) {
                if (section.type.equalsIgnoreCase(serviceType)) {
                    return intent.putExtra("shortcode", section.shortcode).putExtra("keyword", section.keyword)
                            .putExtra("type", section.type).putExtra("name", section.name)
                            .putExtra("branding", section.branding).putExtra("subname", section.subname)
                            .putExtra("brandingicon", section.brandIcon).putExtra("buttontxt", section.buttonText)
                            .putExtra("chargetxt", section.charge).putExtra("pageposition", i)
                            .putExtra("format", section.format).putExtra("actiontype", section.actionType)
                            .putExtra("url", section.url).putExtra("noticeads", section.notice)
                            .putExtra("brandads", section.ads).putExtra("urlj", section.urlJ)
                            .putExtra("updateinterval", section.updateInterval);
                }
            }
        }
        return intent;
    }

    /**
     * color must be a string that Color.parseColor accepts, or it throws IllegalArgumentException;
     * the back button is wired to CloseResponseClickListener.
     */
    private void setupHeader() {
        ImageView closeButton = (ImageView) subActionView.findViewById(R.id.backbtn);
        closeButton.setOnClickListener(new CloseResponseClickListener(SmsresponseActivity.this));
        RelativeLayout bkg = (RelativeLayout) subActionView.findViewById(R.id.bkg);
        Toolbar toolbar = (Toolbar) subActionView.findViewById(R.id.actionbarlayout);
        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            bkg.setBackground(new ColorDrawable(Color.parseColor(color)));
            toolbar.setBackground(new ColorDrawable(Color.parseColor(color)));
        } else {
            bkg.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
            toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
        }
        TextView tvTitle = (TextView) subActionView.findViewById(R.id.headtitle);
        tvTitle.setText(title);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with markBackground in onPause, so MyApplication tracks whether this screen is
        // showing.
        MyApplication.markForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.markBackground();
    }
}
