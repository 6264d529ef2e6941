/*
 * Shows the entries of the internationaldialingcode string array in a single-choice list and
 * filters them as the user types. onCreate binds the views and hands the raw array to a
 * CountryAdapter. It then attaches a CountrySearchWatcher and a back-button listener, each given
 * this activity. Its lifecycle callbacks keep MyApplication's static activity fields pointing here
 * and report foreground and background.
 */
package com.ellaro.android.commonactivity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.CountryAdapter;
import com.ellaro.android.view.FontApplier;

import java.util.ArrayList;

public class CountrySelectActivity extends AppCompatActivity {
    @Bind(R.id.backbtn)
    ImageView backbtn;
    @Bind(R.id.inputSearch)
    MaterialEditText inputSearch;
    @Bind(R.id.bkg)
    RelativeLayout bkg;
    @Bind(R.id.actionbarlayout)
    Toolbar actionbarlayout;
    @Bind(R.id.toolbar_container)
    RelativeLayout toolbarContainer;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.coordiator_layout_in_main)
    CoordinatorLayout coordiatorLayoutInMain;
    CountryAdapter countryAdapter;
    ArrayList<String> countryNames, countryCodes;
    FontApplier fontHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country__select);
        ButterKnife.bind(this);
        MyApplication.currentActivity = this;
        String[] countries = getApplicationContext().getResources().getStringArray(R.array.internationaldialingcode);
        countryNames = new ArrayList<String>();
        countryCodes = new ArrayList<String>();
        MyApplication.appContext = this;
        fontHelper = new FontApplier();

        // Uses the bound backbtn, so it must come after ButterKnife.bind.
        setupBackButton();
        // Focus goes to the search field at once, and the hint set below replaces any hint given
        // in the layout.
        inputSearch.requestFocus();
        fontHelper.applyFont(getApplicationContext(), inputSearch, "light");
        inputSearch.setHint("eg.Nepal");
        countryAdapter = new CountryAdapter(CountrySelectActivity.this, countries);
        listView.setAdapter(countryAdapter);
        // Single choice lets at most one row be checked at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        inputSearch.addTextChangedListener(new CountrySearchWatcher(this));

    }

    private void setupBackButton() {

        backbtn.setOnClickListener(new CountryBackClickListener(CountrySelectActivity.this));
    }

    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Even on pause, the static fields keep pointing to this activity.
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }
}
