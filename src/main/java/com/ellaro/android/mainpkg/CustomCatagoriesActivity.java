/*
 * Lists the services of one section of one category. onCreate reads a page position, a list
 * position, a branding color and a title from the launching intent, then picks that section out of
 * the category list that ConfigLoader holds. It shows the section's services through
 * ResultTypeAdapter in a list sized to its full content, and gives the section's notice text and
 * ad value to AdBanner. Taps on a row go to CustomCatagoryClickListener. The menu opens this
 * category's history, passing the same two positions on.
 */
package com.ellaro.android.mainpkg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.github.ksoichiro.android.observablescrollview.ObservableListView;
import com.google.android.gms.ads.AdView;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.ResultTypeAdapter;
import com.ellaro.android.api.AdBanner;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.FormField;
import com.ellaro.android.categories.Section;
import com.ellaro.android.categories.ServiceEntry;
import com.ellaro.android.smsresponses.IndividualHistoryActivity;
import com.ellaro.android.view.FontApplier;

import java.util.List;

public class CustomCatagoriesActivity extends AppCompatActivity {
    public static List<FormField> formFields;
    List<ServiceEntry> services;
    ResultTypeAdapter resultsAdapter;
    @Bind(R.id.card_container)
    LinearLayout cardContainer;
    String noticeText, noticeImageUrl;
    @Bind(R.id.bannerimage)
    ImageView bannerimage;
    @Bind(R.id.adView)
    AdView adView;
    @Bind(R.id.coordiator_layout_in_main)
    CoordinatorLayout coordiatorLayoutInMain;
    @Bind(R.id.closeimg)
    ImageView closeimg;
    @Bind(R.id.noticebanner)
    RelativeLayout noticebanner;
    @Bind(R.id.lay)
    RelativeLayout lay;
    @Bind(R.id.noticebannertxt)
    TextView noticebannertxt;
    /**
     * pagePosition indexes MyApplication's category list, and listPosition indexes that category's
     * sections. Both come from the intent with no range check.
     */
    int pagePosition, listPosition;
    /**
     * branding must be a string that Color.parseColor accepts, because applyHeader parses it
     * without a fallback.
     */
    String branding, brandingTop, categoryTitle;
    // Set by CustomCatagoryClickListener from the tapped service before it launches the next screen.
    String brandingAlt, shortcode, keyword, type, name, subname, brandingIcon, buttonText, chargeText, viewClass, actionType, url, noticeAds, brandAds, urlJ, updateInterval;
    @Bind(R.id.bkg)
    ImageView bkg;

    List<Section> entries;
    List<Category> categoryList;
    FontApplier textStyler;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;

    @Bind(R.id.app_bar)
    AppBarLayout appBar;
    @Bind(R.id.results_listview)
    ObservableListView resultsListview;
    @Bind(R.id.view8)
    NestedScrollView view8;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_custom_catagories);
        ButterKnife.bind(this);
        // Records this activity as the application's current context; onResume and onPause set it
        // again.
        MyApplication.appContext = this;
        setSupportActionBar(this.toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        Intent intent = getIntent();
        // getExtras() is dereferenced directly, so the launching intent must carry extras. A
        // missing int key reads as 0 and a missing string key as null.
        pagePosition = intent.getExtras().getInt("pageposition");
        branding = intent.getExtras().getString("branding");
        brandingTop = intent.getExtras().getString("brandingtop");
        categoryTitle = intent.getExtras().getString("name");
        listPosition = intent.getExtras().getInt("listposition");
        // The list loaded by ConfigLoader is stored in MyApplication and then read back from
        // there. Later code that reads MyApplication.getCategoryList() therefore sees the same
        // list.
        categoryList = ConfigLoader.getInstance().categories;
        MyApplication.setCategoryList(categoryList);
        textStyler = new FontApplier();
        entries = MyApplication.getCategoryList().get(pagePosition).items;
        // The section chosen by listPosition supplies both the rows (items) and, further down, the
        // notice text and ad value.
        Section s = entries.get(listPosition);
        services = s.items;
        System.out.println("Check we are in Custom Cate...");

        applyHeader();
        resultsAdapter = new ResultTypeAdapter(this.getApplicationContext(), services);
        resultsListview.setAdapter(resultsAdapter);
        // Must run after resultsAdapter is assigned, because adjustListHeight returns at once
        // while the adapter is null.
        adjustListHeight(resultsListview);
        resultsListview.setOnItemClickListener(new CustomCatagoryClickListener(this));
        noticeText = s.notice;
        noticeImageUrl = s.ads;
        // AdBanner receives the notice and ad views together with the section's strings and
        // decides in showAd what to display.
        AdBanner adBanner = new AdBanner(this, noticeText, noticebanner,
                noticebannertxt, closeimg, noticeImageUrl, adView, bannerimage);
        adBanner.showAd();

    }


    /**
     * Tints the header background with the branding color and sets the collapsing toolbar's title
     * to the category name.
     */
    private void applyHeader() {
        // View.setBackground exists only from API level 16, so older devices use
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            bkg.setBackground(new ColorDrawable(Color.parseColor(branding)));
        } else {
            bkg.setBackgroundDrawable(new ColorDrawable(Color.parseColor(branding)));
        }

        toolbarLayout.setTitle(categoryTitle);

    }


    /**
     * Marks the app as in the foreground and registers this activity as the current one.
     */
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }

    /**
     * Marks the app as in the background but keeps this activity registered as current.
     */
    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_send_sms, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Home finishes this screen. The history item opens IndividualHistoryActivity with the
     * branding, a title of the category name followed by the localized word for history, both
     * positions, and the origin tag "customcategory". Both handled cases return true, and anything
     * else goes to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent i;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.item_history:
                i = new Intent(this.getApplicationContext(), IndividualHistoryActivity.class);
                i.putExtra("branding", branding);
                i.putExtra("title", categoryTitle + " " + this.getApplicationContext().getResources().getString(R.string.history));
                i.putExtra("pageposition", pagePosition);
                i.putExtra("listposition", listPosition);
                i.putExtra("frmActivity", "customcategory");
                this.startActivity(i);
                break;
            default:
                return super.onOptionsItemSelected(item);
        }
        return true;
    }

    /**
     * Sets the list's height to the sum of all its rows plus the dividers between them, so every
     * row is laid out at once instead of scrolling inside the list. Example: three rows measuring
     * 100 px each with a 2 px divider give 300 + 2 × 2 = 304 px.
     */
    public void adjustListHeight(ListView myListView) {
        if (resultsAdapter == null) {
            return;
        }
        int totalHeight = 0;
        View listItem = null;
        int desiredWidth = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
        int count = resultsAdapter.getCount();
        for (int i = 0; i < count; i++) {
            // Passing the previous row view back as the convert view lets the adapter reuse one
            // view while each row is measured in turn.
            listItem = resultsAdapter.getView(i, listItem, myListView);
            if (i == 0) {
                // Only the first row view gets layout params. Later iterations reuse that view and
                // keep the params.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = myListView.getLayoutParams();
        // n rows have n − 1 dividers between them, hence count - 1.
        params.height = totalHeight + (myListView.getDividerHeight() * (count - 1));
        myListView.setLayoutParams(params);


    }
}
