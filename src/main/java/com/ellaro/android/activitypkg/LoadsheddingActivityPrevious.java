/*
 * Lets the user pick a load-shedding group from a spinner or type a location, under a branded
 * header with a note about SMS charges. onCreate reads the launch extras, builds the header from
 * the subaction view and fills the spinner from a string array. onResume copies MyApplication's
 * group temp into the location field and moves the spinner to the group whose array contains it.
 * Clicks on the submit button, the location field and the header buttons, and spinner selections,
 * go to separate listener classes that receive this activity.
 */
package com.ellaro.android.activitypkg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.view.FontApplier;

import java.util.Arrays;

public class LoadsheddingActivityPrevious extends android.support.v7.app.AppCompatActivity {
    Context context;
    String type;
    String keyword;
    String shortcode;
    String name;
    String subname;
    String branding;
    String brandingIcon;
    String buttonText;
    String chargeText;
    String actionType;
    String noticeAds;
    String brandAds;
    String url;
    String urlJ;
    String separator = " ";
    Spinner groupSpinner;
    EditText locationEdit;
    Button getScheduleButton;
    View subActionView;
    CoordinatorLayout coordinatorLayout;
    TextView chargesText;
    int pagePosition;
    int pendingPosition;
    String selectedLabel;
    String groupName;
    FontApplier fontStyler;
    /**
     * Read from R.array.loadsheeding_grp, which is a different array from the labels the spinner
     * shows.
     */
    String[] groupNames;

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
        MyApplication.appContext = LoadsheddingActivityPrevious.this;

        // MyApplication's group temp, cleared in onCreate, becomes the location text each time the
        // screen returns to the foreground.
        locationEdit.setText(MyApplication.getGroupTemp());
        // Runs on every resume after onCreate, so the spinner and its adapter already exist.
        selectGroupSpinner(locationEdit.getText().toString());
        // Re-enables the submit button each time the screen returns.
        if (getScheduleButton != null) {
            getScheduleButton.setEnabled(true);
        }
    }

    /**
     * Maps a location to a spinner position: a match in lspgp1 gives 0, up to lspgp7 giving 6.
     * This holds only if the spinner's label array lists the groups in that order. The checks are
     * separate ifs, so the last matching array wins, and a location found in none leaves the
     * selection unchanged.
     */
    private void selectGroupSpinner(String group) {
        if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp1)).contains(group)) {
            groupSpinner.setSelection(0);
        }
        if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp2)).contains(group)) {
            groupSpinner.setSelection(1);
        }
        if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp3)).contains(group)) {
            groupSpinner.setSelection(2);
        }
        if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp4)).contains(group)) {
            groupSpinner.setSelection(3);
        }
        if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp5)).contains(group)) {
            groupSpinner.setSelection(4);
        }
        if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp6)).contains(group)) {
            groupSpinner.setSelection(5);
        }
        if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp7)).contains(group)) {
            groupSpinner.setSelection(6);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.markBackground();
        MyApplication.appContext = LoadsheddingActivityPrevious.this;
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loadshedding);
        MyApplication.appContext = LoadsheddingActivityPrevious.this;
        fontStyler = new FontApplier();
        MyApplication.appContext = this;
        // Clears the shared group temp so that a location from an earlier visit does not preselect
        // a group.
        MyApplication.setGroupTemp("");

        Intent i = getIntent();
        type = i.getExtras().getString("type");
        keyword = i.getExtras().getString("keyword");
        shortcode = i.getExtras().getString("shortcode");
        name = i.getExtras().getString("name");
        subname = i.getExtras().getString("subname");
        branding = i.getExtras().getString("branding");
        brandingIcon = i.getExtras().getString("brandingicon");
        buttonText = i.getExtras().getString("buttontxt");
        chargeText = i.getExtras().getString("chargetxt");
        pagePosition = i.getExtras().getInt("pageposition");
        actionType = i.getExtras().getString("actiontype");
        noticeAds = i.getExtras().getString("noticeads");
        brandAds = i.getExtras().getString("brandads");
        url = i.getExtras().getString("url");
        urlJ = i.getExtras().getString("urlj");

        subActionView = findViewById(R.id.subaction);

        // Needs subActionView from the line above and fontStyler from earlier, since setupHeader
        // uses both.
        setupHeader();
        context = LoadsheddingActivityPrevious.this;
        chargesText = (TextView) findViewById(R.id.chargestxt);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordiator_layout_in_main);

        fontStyler.applyFont(getApplicationContext(), chargesText, "light");
        String chargeTemp = "";
        // actionType "2" gives "This will send SMS to" plus the shortcode, and "3" adds the
        // no-Internet condition. Any other value leaves the text empty, and a null actionType
        // throws here.
        if (actionType.equalsIgnoreCase("2")) {
            chargeTemp = "This will send SMS to " + shortcode;
        } else if (actionType.equalsIgnoreCase("3")) {
            chargeTemp = "This will send SMS to " + shortcode + ", Only if Internet is not connected";
        }
        chargesText.setText(chargeTemp);
        locationEdit = (EditText) findViewById(R.id.edt_location);
        TextView selectGroupLabel = (TextView) findViewById(R.id.txt_lvl_selectgroup);
        fontStyler.applyFont(getApplicationContext(), selectGroupLabel, "light");
        TextView locationLabel = (TextView) findViewById(R.id.textView3);
        fontStyler.applyFont(getApplicationContext(), locationLabel, "light");
        groupSpinner = (Spinner) findViewById(R.id.spinner1);
        groupSpinner.setOnItemSelectedListener(new PreviousItemSelectedListener(this));
        getScheduleButton = (Button) findViewById(R.id.btn_getschedule);
        getScheduleButton.setText(buttonText);

        // The spinner's labels come from R.array.loadsheeding_pop and are drawn with the
        // platform's simple spinner item and dropdown layouts.
        ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this, R.array.loadsheeding_pop, android.R.layout.simple_spinner_item);
        groupNames = getResources().getStringArray(R.array.loadsheeding_grp);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        groupSpinner.setAdapter(adapter);

        fontStyler.applyFont(getApplicationContext(), locationEdit, "light");
        locationEdit.setText(MyApplication.getGroupTemp());

        // The submit and location listeners are attached last, after the spinner adapter and the
        // charge text are in place.
        getScheduleButton.setOnClickListener(new PreviousSubmitClickListener(this));
        locationEdit.setOnClickListener(new PreviousSearchClickListener(this));
    }


    /**
     * Fills the subaction header: name becomes the title and head title, subname the subtitle, and
     * Glide loads brandingIcon with both the source and the resized image cached on disk. A
     * missing or malformed branding value makes Color.parseColor throw, which stops onCreate.
     */
    private void setupHeader() {
        ImageView backBtn = (ImageView) subActionView.findViewById(R.id.backbtn);
        RelativeLayout bkg = (RelativeLayout) subActionView.findViewById(R.id.bkg);
        TextView titleTxt = (TextView) subActionView.findViewById(R.id.titletxt);
        TextView subtitleTxt = (TextView) subActionView.findViewById(R.id.subtitletxt);
        ImageView icon = (ImageView) subActionView.findViewById(R.id.brandicon);
        TextView headTitle = (TextView) subActionView.findViewById(R.id.headtitle);

        titleTxt.setText(name);
        fontStyler.applyFont(getApplicationContext(), titleTxt, "medium");
        subtitleTxt.setText(subname);
        fontStyler.applyFont(getApplicationContext(), subtitleTxt, "light");
        headTitle.setText(name);
        fontStyler.applyFont(getApplicationContext(), headTitle, "light");
        Glide.with(LoadsheddingActivityPrevious.this).load(brandingIcon).diskCacheStrategy(DiskCacheStrategy.ALL).into(icon);

        backBtn.setOnClickListener(new PreviousCloseClickListener(this));

        // Before API 16 only setBackgroundDrawable is available, so the branding colour is applied
        // through it there.
        if (Build.VERSION.SDK_INT >= 16) {
            bkg.setBackground(new ColorDrawable(Color.parseColor(branding)));
        } else {
            bkg.setBackgroundDrawable(new ColorDrawable(Color.parseColor(branding)));
        }
        ImageView historyButton = (ImageView) subActionView.findViewById(R.id.history);
        historyButton.setOnClickListener(new HistoryClickListener(this));
    }

    /**
     * Only passes the result up to the superclass; no request code is handled here.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent dataIntent) {
        super.onActivityResult(requestCode, resultCode, dataIntent);
    }
}
