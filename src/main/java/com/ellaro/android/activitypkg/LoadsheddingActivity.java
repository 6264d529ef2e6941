/*
 * Shows a load-shedding schedule as tabbed pages, built from JSON that CacheManager holds under
 * key "7". onCreate reads the launch extras, binds views, picks the section list for the given
 * category index and fills the header. onResume then either parses the cached JSON and builds the
 * pager and tab strip, or shows an empty state with an update button. The page to open comes from
 * a location-to-group lookup in selectPageGroup, which is shared with the rest of the app through
 * MyApplication's static getters and setters. Static fields hold the font helper, the application
 * context and the tab container, so the static updateTabColors can restyle the tabs later.
 */
package com.ellaro.android.activitypkg;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import carbon.widget.Button;

import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdView;
import com.google.gson.Gson;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.AdBanner;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.cachemanipulator.LoadsheddingManipulator;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.Section;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.updater.SmsResponseSender;
import com.ellaro.android.view.FontApplier;
import com.ellaro.android.view.LocaleSwitcher;

import java.util.Arrays;
import java.util.List;

public class LoadsheddingActivity extends android.support.v7.app.AppCompatActivity {
    /**
     * These static fields are written in onCreate and styleTabStrip and read by updateTabColors.
     * Each new instance overwrites them, so they hold the latest activity's values.
     */
    static FontApplier fontStyler;
    static Context appContext;
    /**
     * Stays null until styleTabStrip runs; updateTabColors throws if it is called before that.
     */
    public static LinearLayout tabStripLayout;
    @Bind(R.id.coordiator_layout_in_main)
    CoordinatorLayout coordiatorLayoutInMain;
    @Bind(R.id.backbtn)
    ImageView backbtn;
    @Bind(R.id.headtitle)
    TextView headtitle;
    @Bind(R.id.reload)
    carbon.widget.ImageView reload;
    @Bind(R.id.searchbtn)
    carbon.widget.ImageView searchbtn;
    @Bind(R.id.settings)
    carbon.widget.ImageView settings;
    @Bind(R.id.bkg)
    RelativeLayout bkg;
    @Bind(R.id.actionbarlayout)
    Toolbar actionbarlayout;
    @Bind(R.id.toolbar_container)
    RelativeLayout toolbarContainer;
    @Bind(R.id.holder)
    LinearLayout holder;
    @Bind(R.id.materialViewPager)
    ViewPager materialViewPager;
    @Bind(R.id.tabs)
    PagerSlidingTabStrip tabs;
    @Bind(R.id.tablayout)
    RelativeLayout tablayout;
    @Bind(R.id.noticebannertxt)
    TextView noticebannertxt;
    @Bind(R.id.closeimg)
    ImageView closeimg;
    @Bind(R.id.noticebanner)
    RelativeLayout noticebanner;
    @Bind(R.id.bannerimage)
    ImageView bannerimage;
    @Bind(R.id.adView)
    AdView adView;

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
    String updateInterval;
    LoadsheddingManipulator manipulator;
    /**
     * Index into the category list. getInt gives 0 when the extra is absent.
     */
    int pagePosition;
    String separator = " ";
    /**
     * Passed to SmsResponseSender as its second argument in openLoadshedding.
     */
    String defaultValue = "1";
    LoadSheddingPreferences prefs;
    InternetChecker internetChecker;
    String cachedJson;
    /**
     * Cache key for the schedule JSON that onResume reads.
     */
    private String defaultKey = "7";
    List<Section> items;
    List<Category> categories;
    /**
     * Stays null until the system first builds the options menu.
     */
    Menu optionsMenu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appContext = getApplicationContext();
        prefs = new LoadSheddingPreferences(getApplicationContext());
        MyApplication.currentActivity = this;
        setContentView(R.layout.loadsheddingnewlay);
        // Must follow setContentView, because binding looks up every annotated view in the layout
        // just set.
        ButterKnife.bind(this);
        new LocaleSwitcher(getApplicationContext()).applyLocale();
        internetChecker = new InternetChecker(getApplicationContext());

        // getExtras() returns null when the intent carries no extras, and each call below would
        // then throw. getString gives null for a missing key.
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
        updateInterval = i.getExtras().getString("updateinterval");
        categories = ConfigLoader.getInstance().categories;
        MyApplication.setCategoryList(categories);
        // Takes the sections of the category at pagePosition. The list must be non-empty, since
        // the next line reads element 0.
        items = MyApplication.getCategoryList().get(pagePosition).items;
        Section firstSection = items.get(0);
        // Stores the first section's id minus one, as text: an id of "3" stores "2". A non-numeric
        // id throws NumberFormatException.
        prefs.setPagePosition((Integer.valueOf(firstSection.id) - 1) + "");

        // Created before setupHeader, which applies a font to the title through it.
        fontStyler = new FontApplier();

        setupHeader();

        AdBanner banner = new AdBanner(this, noticeAds, noticebanner, noticebannertxt, closeimg, brandAds, adView, bannerimage);
        banner.showAd();
    }

    public void setupPager() {
        // The adapter must be set before tabs.setViewPager, which reads the pager's adapter to
        // build one tab per page.
        materialViewPager.setAdapter(new LoadsheddingPagerAdapter(this, getSupportFragmentManager()));

        tabs.setViewPager(materialViewPager);
        // A height of 0 hides the moving indicator; the selected tab is marked by text colour
        // instead.
        tabs.setIndicatorHeight(0);

        // Runs after setViewPager, because the tab views it restyles exist only once the strip has
        // been built.
        styleTabStrip();

        materialViewPager.setOnPageChangeListener(new LoadsheddingPageChangeListener(this));
    }

    /**
     * Colours the tab at selectedTab black and every other tab with R.color.tabstriptxt, and
     * reapplies font and size to each. It relies on styleTabStrip having set tabStripLayout and on
     * onCreate having set fontStyler and appContext. Every child must be a TextView, or the cast
     * throws.
     */
    public static void updateTabColors(int selectedTab) {
        TextView rawText;
        for (int i = 0; i < tabStripLayout.getChildCount(); i++) {
            rawText = (TextView) tabStripLayout.getChildAt(i);
            fontStyler.applyFont(appContext, rawText, "medium");
            rawText.setTextSize(16);
            if (i == selectedTab) {
                rawText.setTextColor(Color.parseColor("#000000"));
            } else {
                rawText.setTextColor(appContext.getResources().getColor(R.color.tabstriptxt));
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
    public void styleTabStrip() {
        TextView rawText;
        // The strip's first child is the container that holds one view per tab; it is kept in the
        // static field for updateTabColors.
        tabStripLayout = (LinearLayout) tabs.getChildAt(0);

        // setBackground exists from API 16; older versions fall back to the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            tabStripLayout.setBackground(new ColorDrawable(
                    getApplicationContext().getResources().getColor(R.color.pagestripbg)));
        } else {
            tabStripLayout.setBackgroundDrawable(new ColorDrawable(getApplicationContext().getResources().getColor
                    (R.color.pagestripbg)));
        }

        for (int i = 0; i < tabStripLayout.getChildCount(); i++) {
            rawText = (TextView) tabStripLayout.getChildAt(i);
            fontStyler.applyFont(getApplicationContext(), rawText, "medium");
            rawText.setAllCaps(false);
            rawText.setTextSize(16);
            // Tab 0 starts black, marking the first page as selected; all other tabs get the
            // normal strip text colour.
            if ((i) == 0) {
                rawText.setTextColor(Color.parseColor("#000000"));
            } else {
                rawText.setTextColor(getApplicationContext().getResources().getColor(R.color.tabstriptxt));
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            MyApplication.markForeground();
            MyApplication.appContext = this;
            MyApplication.currentActivity = this;
            // Clears any empty-state view added on an earlier resume, so repeated resumes don't
            // stack copies.
            holder.removeAllViews();
            CacheManager c = CacheManager.getInstance(getApplicationContext());
            cachedJson = c.getValue(defaultKey);

            // No cached schedule: show the empty state and skip page selection.
            if (cachedJson == null) {
                showEmptyState();
            } else {
                holder.setVisibility(View.GONE);
                Gson gson = new Gson();
                try {
                    // A parse failure falls back to the empty state, but the page selection below
                    // still runs.
                    manipulator = gson.fromJson(cachedJson, LoadsheddingManipulator.class);
                    setupPager();
                } catch (Exception e) {
                    e.printStackTrace();
                    showEmptyState();
                }
                // A saved group of "" means page 0; any other value is parsed as the page index,
                // so "2" opens the third tab. This is used only in the fallback branch below.
                String g = prefs.getGroup();
                int pageNo = 0;
                if (!g.equalsIgnoreCase("")) {
                    pageNo = Integer.valueOf(g);
                }

                // Turns the location held in MyApplication's group temp into a group response of
                // "1" to "7" when the location appears in one of the seven arrays.
                selectPageGroup(MyApplication.getGroupTemp());
                // Group response n opens page n - 1, so "4" opens index 3. The response is then
                // reset to "", so the jump happens once rather than on every resume.
                if (MyApplication.getGroupResponse().equalsIgnoreCase("1")) {
                    materialViewPager.setCurrentItem(0, true);
                    MyApplication.setGroupResponse("");
                } else if (MyApplication.getGroupResponse().equalsIgnoreCase("2")) {
                    materialViewPager.setCurrentItem(1, true);
                    MyApplication.setGroupResponse("");
                } else if (MyApplication.getGroupResponse().equalsIgnoreCase("3")) {
                    materialViewPager.setCurrentItem(2, true);
                    MyApplication.setGroupResponse("");
                } else if (MyApplication.getGroupResponse().equalsIgnoreCase("4")) {
                    materialViewPager.setCurrentItem(3, true);
                    MyApplication.setGroupResponse("");
                } else if (MyApplication.getGroupResponse().equalsIgnoreCase("5")) {
                    materialViewPager.setCurrentItem(4, true);
                    MyApplication.setGroupResponse("");
                } else if (MyApplication.getGroupResponse().equalsIgnoreCase("6")) {
                    materialViewPager.setCurrentItem(5, true);
                    MyApplication.setGroupResponse("");
                } else if (MyApplication.getGroupResponse().equalsIgnoreCase("7")) {
                    materialViewPager.setCurrentItem(6, true);
                    MyApplication.setGroupResponse("");
                } else {
                    // With no group response, fall back to the saved group page. Any other value
                    // leaves the current page unchanged and is not cleared.
                    if (MyApplication.getGroupResponse().equalsIgnoreCase("")
                            || MyApplication.getGroupResponse() == null) {
                        materialViewPager.setCurrentItem(pageNo, true);
                        MyApplication.setGroupResponse("");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the empty-state layout into holder and wires its update button to
     * LoadsheddingRefreshClickListener. onResume empties holder first, so only one copy appears.
     */
    private void showEmptyState() {
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context
                .LAYOUT_INFLATER_SERVICE);
        View v = inflater.inflate(R.layout.emptyloadshedding, null);
        holder.addView(v);
        holder.setVisibility(View.VISIBLE);

        Button updateSchedule = (Button) v.findViewById(R.id.updateschedule);
        updateSchedule.setOnClickListener(new LoadsheddingRefreshClickListener(this));
    }

    final void openLoadshedding() {
        // Builds "type keyword 1" joined by single spaces: type "A" and keyword "B" give "A B 1".
        String message = type + separator + keyword + separator + "1";
        // The sender is created and not stored. Everything it uses, including this activity and
        // the coordinator layout, goes in through the constructor.
        new SmsResponseSender(keyword, defaultValue, actionType, type, url, message,
                shortcode, this, branding, name, noticeAds, brandAds, urlJ, "1", coordiatorLayoutInMain);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // MyApplication's references stay pointed at this activity while it is paused.
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_loadshedding_activity_new, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);
    }

    private void setupHeader() {
        // Uses the bound views, so it must run after ButterKnife.bind. It also parses branding as
        // a colour: a missing or malformed value makes Color.parseColor throw and stops onCreate.
        backbtn.setOnClickListener(new LoadsheddingCloseClickListener(this));
        if (Build.VERSION.SDK_INT >= 16) {
            bkg.setBackground(new ColorDrawable(Color.parseColor(branding)));
        } else {
            bkg.setBackgroundDrawable(new ColorDrawable(Color.parseColor(branding)));
        }
        headtitle.setText(R.string.loadsheddingschedule);
        fontStyler.applyFont(getApplicationContext(), headtitle, "light");
        reload.setOnClickListener(new LoadsheddingRetryClickListener(this));
        settings.setOnClickListener(new LoadsheddingSettingsClickListener(this));
        searchbtn.setOnClickListener(new LoadsheddingSearchClickListener(this));
    }

    // Maps the stored location to its schedule group number
    private void selectPageGroup(String group) {
        // A null location clears the group response and leaves group temp as it was.
        if (group == null) {
            MyApplication.setGroupResponse("");
        } else {
            // The seven checks are separate ifs, so a location found in several arrays ends with
            // the highest group number. Group temp is cleared only on a match.
            if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp1)).contains(group)) {
                MyApplication.setGroupResponse("1");
                MyApplication.setGroupTemp("");
            }
            if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp2)).contains(group)) {
                MyApplication.setGroupResponse("2");
                MyApplication.setGroupTemp("");
            }
            if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp3)).contains(group)) {
                MyApplication.setGroupResponse("3");
                MyApplication.setGroupTemp("");
            }
            if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp4)).contains(group)) {
                MyApplication.setGroupResponse("4");
                MyApplication.setGroupTemp("");
            }
            if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp5)).contains(group)) {
                MyApplication.setGroupResponse("5");
                MyApplication.setGroupTemp("");
            }
            if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp6)).contains(group)) {
                MyApplication.setGroupResponse("6");
                MyApplication.setGroupTemp("");
            }
            if (Arrays.asList(getApplicationContext().getResources().getStringArray(R.array.lspgp7)).contains(group)) {
                MyApplication.setGroupResponse("7");
                MyApplication.setGroupTemp("");
            }
        }
    }
}
