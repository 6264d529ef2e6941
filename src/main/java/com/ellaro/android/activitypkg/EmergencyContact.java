/*
 * Shows a searchable list of emergency numbers or dialing codes, chosen by a keyword passed in the
 * launching intent. onCreate binds the views and reads the intent extras into fields. It then
 * styles the header from the title and brand color, picks a string-array resource by keyword, and
 * sorts it case-insensitively. The sorted array, plus flag images in the ISD case, goes to an
 * EmergencyAdapter on the list view, and a FilterTextWatcher is added to the search box. The
 * lifecycle callbacks keep MyApplication's shared context and current-activity fields pointing at
 * this screen.
 */
package com.ellaro.android.activitypkg;

import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.EmergencyAdapter;
import com.ellaro.android.view.FontApplier;

import java.util.Arrays;
import java.util.Collections;

public class EmergencyContact extends android.support.v7.app.AppCompatActivity {
    @Bind(R.id.backbtn)
    ImageView backbtn;
    @Bind(R.id.headtitle)
    TextView headtitle;
    @Bind(R.id.actionbarlayout)
    Toolbar actionbarlayout;
    @Bind(R.id.toolbar_container)
    RelativeLayout toolbarContainer;
    @Bind(R.id.inputSearch)
    MaterialEditText inputSearch;
    @Bind(R.id.results_listview)
    ObservableListView resultsListview;
    @Bind(R.id.coordiator_layout_in_main)
    CoordinatorLayout coordiatorLayoutInMain;
    FontApplier typefaceHelper;
    String contactType;
    String keyword;
    String shortCode;
    String title;
    String subtitle;
    String brandIconUrl;
    String brandColor;
    String buttonText;
    String chargeText;
    int pagePosition;
    String actionType;
    String noticeAds;
    String updateInterval;
    String brandAds;
    EmergencyAdapter adapter;
    /**
     * Obtained only for the ISD keyword; for every other keyword it stays null and the adapter
     * receives null.
     */
    TypedArray flags;
    /**
     * The entries shown in the list, chosen by keyword in onCreate and reordered in place by the
     * sort there.
     */
    String[] dialingEntries;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_emergency_contact);
        // Must follow setContentView, since the views are looked up in the inflated layout;
        // setupHeader depends on these fields being set.
        ButterKnife.bind(this);

        MyApplication.appContext = this;

        typefaceHelper = new FontApplier();


        Intent intent = getIntent();
        // Every extra is read through getExtras(), so the intent must carry a bundle; a missing
        // string key gives null and a missing "pageposition" gives 0.
        contactType = intent.getExtras().getString("type");
        keyword = intent.getExtras().getString("keyword");
        shortCode = intent.getExtras().getString("shortcode");
        title = intent.getExtras().getString("name");
        subtitle = intent.getExtras().getString("subname");
        brandColor = intent.getExtras().getString("branding");
        brandIconUrl = intent.getExtras().getString("brandingicon");
        buttonText = intent.getExtras().getString("buttontxt");
        chargeText = intent.getExtras().getString("chargetxt");
        pagePosition = intent.getExtras().getInt("pageposition");
        actionType =intent.getExtras().getString("actiontype");
        noticeAds =intent.getExtras().getString("noticeads");
        brandAds =intent.getExtras().getString("brandads");
        updateInterval =intent.getExtras().getString("updateinterval");

        // Runs after the extras are read, because it uses title and brandColor.
        setupHeader();

        // Matching ignores case, so "police" and "POLICE" both select the police array; a keyword
        // outside the six listed leaves dialingEntries null.
        if( keyword.equalsIgnoreCase("Police")){
            dialingEntries = getResources().getStringArray(R.array.police);
        } else if(keyword.equalsIgnoreCase("Ambulance")){
            dialingEntries = getResources().getStringArray(R.array.ambulance);
        } else if(keyword.equalsIgnoreCase("Hospitals")) {
            dialingEntries = getResources().getStringArray(R.array.hospital);
        } else if(keyword.equalsIgnoreCase("STD")) {
            dialingEntries = getResources().getStringArray(R.array.districtdialingcode);
        } else if(keyword.equalsIgnoreCase("ISD")) {
            dialingEntries = getResources().getStringArray(R.array.internationaldialingcode);
            // Only this branch sets flags, pairing the flag images with the international codes.
            flags = getResources().obtainTypedArray(R.array.flags);
        }else if(keyword.equalsIgnoreCase("NEA")) {
            dialingEntries = getResources().getStringArray(R.array.nea);
        } else{
            dialingEntries = null;
        }

        assert dialingEntries != null;
        // Sorts the array in place through its list view
        Collections.sort(Arrays.asList(dialingEntries), String.CASE_INSENSITIVE_ORDER);

        adapter = new EmergencyAdapter(getApplicationContext(), dialingEntries, flags);
        resultsListview.setAdapter(adapter);
        // Added once the adapter is set, so typing in the search box acts on a list that already
        // has its data.
        inputSearch.addTextChangedListener(new FilterTextWatcher(this));

    }


    /**
     * Sets the title text in the "light" font, makes the back button use
     * EmergencyCloseClickListener, and paints the toolbar in the brand color.
     */
    private void setupHeader() {
        headtitle.setText(title);
        typefaceHelper.applyFont(getApplicationContext(), headtitle, "light");
        backbtn.setOnClickListener(new EmergencyCloseClickListener(this));

        // setBackground exists only from API 16 (JELLY_BEAN); older devices use
        // setBackgroundDrawable, which sets the same drawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // brandColor must be a string Color.parseColor accepts, such as "#FF5722"; otherwise
            // parseColor throws IllegalArgumentException.
            actionbarlayout.setBackground(new ColorDrawable(Color.parseColor(brandColor)));
        } else {
            actionbarlayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(brandColor)));
        }


    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as foreground and records this activity as both the shared context and the
        // current activity, so code reading those static fields sees this screen.
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as background; the shared context and current-activity fields still point
        // at this activity after it pauses.
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }
}
