/*
 * Shows one category page, picked by the "pageposition" extra, either as a list of its services or
 * by forwarding at once to another activity. onCreate binds the views, reads the title, colour and
 * viewclass extras, and loads the categories into MyApplication. When viewclass is the text
 * "null", the page's services fill the list, which is sized to its full content height. Otherwise
 * the first service's fields become extras for the activity named by viewclass, or for
 * SendSmsActivity if that class is not found, and this activity finishes. The options menu offers
 * going back or opening this page's history.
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
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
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
import com.ellaro.android.adapter.ListItemAdapter;
import com.ellaro.android.api.AdBanner;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.FormField;
import com.ellaro.android.categories.Section;
import com.ellaro.android.sms.send.SendSmsActivity;
import com.ellaro.android.smsresponses.IndividualHistoryActivity;
import com.ellaro.android.view.FontApplier;

import java.util.List;

public class CatagoriesActivity extends AppCompatActivity {
    @Bind(R.id.bkg)
    ImageView bkg;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @Bind(R.id.app_bar)
    AppBarLayout appBar;
    @Bind(R.id.card_container)
    LinearLayout cardContainer;
    @Bind(R.id.noticebannertxt)
    TextView noticebannertxt;
    @Bind(R.id.closeimg)
    ImageView closeimg;
    @Bind(R.id.noticebanner)
    RelativeLayout noticebanner;
    @Bind(R.id.results_listview)
    ObservableListView resultsListview;
    @Bind(R.id.bannerimage)
    ImageView bannerimage;
    @Bind(R.id.adView)
    AdView adView;
    @Bind(R.id.coordiator_layout_in_main)
    CoordinatorLayout coordiatorLayoutInMain;

    String branding;
    String buttonText;
    String actionType;
    String url;
    String jsonUrl;
    String updateInterval;
    int pagePosition;
    FontApplier styler;
    List<Category> categories;
    ListItemAdapter resultsAdapter;
    /**
     * Set from the first service's form fields on the forwarding route; being static, it keeps
     * that value after this activity finishes, until it is next overwritten.
     */
    public static List<FormField> formFields;
    String shortcode;
    String keyword;
    String type;
    String name;
    String noticeAds;
    String brandAds;
    String subname;
    String brandIcon;
    String viewClass;
    String displayName;
    String brandingTop;
    String format;
    String pageTitle;
    String chargeText;
    List<Section> services;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_catagories);
        // Must follow setContentView so that the generated binder finds the views.
        ButterKnife.bind(this);

        MyApplication.appContext = this;
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        Intent intent = getIntent();
        // The activity must be started with extras, or getExtras() is null and this throws; a
        // missing string key gives null.
        pagePosition = intent.getExtras().getInt("pageposition");
        brandingTop = intent.getExtras().getString("brandingtop");
        viewClass = intent.getExtras().getString("viewclass");
        displayName = intent.getExtras().getString("name");
        branding = intent.getExtras().getString("branding");
        // The categories are stored in MyApplication and read back, and pagePosition must be a
        // valid index into them.
        categories = ConfigLoader.getInstance().categories;
        MyApplication.setCategoryList(categories);

        // services must be non-empty for the forwarding branch, which reads element 0; an empty
        // list shows no rows and no notice or ad.
        services = MyApplication.getCategoryList().get(pagePosition).items;
        styler = new FontApplier();
        System.out.println("Check list size " + services.size());
        // The header colour comes from the "branding" extra, because this runs before the
        // forwarding route overwrites branding with the service's own value.
        applyHeaderStyle();

        // The test is against the text "null" in any case, not a null reference; a missing
        // "viewclass" extra throws here.
        if (viewClass.equalsIgnoreCase("null")) {
            resultsAdapter = new ListItemAdapter(getApplicationContext(), services);
            resultsListview.setAdapter(resultsAdapter);
            // At this point in onCreate the list has usually not been laid out yet, so its width
            // may still be 0.
            setListViewHeightToContent(resultsListview);
        } else {
            // Only the first service is read on this route, so services must not be empty here.
            shortcode = services.get(0).shortcode;
            keyword = services.get(0).keyword;
            type = services.get(0).type;
            name = services.get(0).name;
            subname = services.get(0).subname;
            brandIcon = services.get(0).brandIcon;
            buttonText = services.get(0).buttonText;
            chargeText = services.get(0).charge;
            branding = services.get(0).branding;
            actionType = services.get(0).actionType;
            noticeAds = services.get(0).notice;
            brandAds = services.get(0).ads;
            format = services.get(0).format;
            url = services.get(0).url;
            jsonUrl = services.get(0).urlJ;
            updateInterval = services.get(0).updateInterval;
            System.out.println("Check thi urlj " + jsonUrl);
            formFields = services.get(0).args;
            if (viewClass != null) {
                try {
                    // The service names its own activity; fall back to the plain SMS form if it cannot be loaded
                    Class<?> targetClass = Class.forName(viewClass);
                    // The keys below must match what the target activity reads from its intent.
                    Intent myIntent = new Intent(getApplicationContext(), targetClass);
                    myIntent.putExtra("shortcode", shortcode);
                    myIntent.putExtra("keyword", keyword);
                    myIntent.putExtra("type", type);
                    myIntent.putExtra("name", name);
                    myIntent.putExtra("branding", branding);
                    myIntent.putExtra("subname", subname);
                    myIntent.putExtra("brandingicon", brandIcon);
                    myIntent.putExtra("buttontxt", buttonText);
                    myIntent.putExtra("chargetxt", chargeText);
                    myIntent.putExtra("pageposition", pagePosition);
                    myIntent.putExtra("actiontype", actionType);
                    myIntent.putExtra("url", url);
                    myIntent.putExtra("fromactivity", "mainactivity");
                    myIntent.putExtra("noticeads", noticeAds);
                    myIntent.putExtra("format", format);
                    myIntent.putExtra("brandads", brandAds);
                    myIntent.putExtra("urlj", jsonUrl);
                    myIntent.putExtra("updateinterval", updateInterval);
                    // MyApplication's counter is reset to 0 on both routes before the next screen
                    // starts.
                    MyApplication.setCounter(0);
                    startActivity(myIntent);
                    // Finishing removes this page from the back stack, so going back from the
                    // started screen skips it.
                    finish();
                } catch (ClassNotFoundException e) {
                    e.printStackTrace();
                    // Same extras as the main route in a different order; when a key is added,
                    // both lists must be kept in step.
                    Intent myIntent = new Intent(getApplicationContext(), SendSmsActivity.class);
                    myIntent.putExtra("shortcode", shortcode);
                    myIntent.putExtra("keyword", keyword);
                    myIntent.putExtra("type", type);
                    myIntent.putExtra("name", name);
                    myIntent.putExtra("branding", branding);
                    myIntent.putExtra("subname", subname);
                    myIntent.putExtra("brandingicon", brandIcon);
                    myIntent.putExtra("buttontxt", buttonText);
                    myIntent.putExtra("chargetxt", chargeText);
                    myIntent.putExtra("pageposition", pagePosition);
                    myIntent.putExtra("fromactivity", "mainactivity");
                    myIntent.putExtra("format", format);
                    myIntent.putExtra("actiontype", actionType);
                    myIntent.putExtra("url", url);
                    myIntent.putExtra("noticeads", noticeAds);
                    myIntent.putExtra("brandads", brandAds);
                    myIntent.putExtra("urlj", jsonUrl);
                    myIntent.putExtra("updateinterval", updateInterval);
                    MyApplication.setCounter(0);
                    startActivity(myIntent);
                    finish();
                }
            }
        }


        // This still runs on the forwarding route, because finish() does not end onCreate.
        resultsListview.setOnItemClickListener(new CatagoryClickListener(this));
        if (!services.isEmpty()) {
            // Read again here because on the list route these fields have not been set yet.
            noticeAds = services.get(0).notice;
            brandAds = services.get(0).ads;
            new AdBanner(this, noticeAds, noticebanner, noticebannertxt, closeimg, brandAds, adView, bannerimage)
                    .showAd();
        }

    }

    private void applyHeaderStyle() {
        if (Build.VERSION.SDK_INT >= 16) {
            // branding must be colour text that Color.parseColor accepts, such as "#E91E63"; null
            // or anything else throws.
            bkg.setBackground(new ColorDrawable(Color.parseColor(branding)));
        } else {
            bkg.setBackgroundDrawable(new ColorDrawable(Color.parseColor(branding)));
        }
        toolbarLayout.setTitle(displayName);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Both onResume and onPause mark this activity as the app's current context; only the
        // foreground flag differs.
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }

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


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home and history count as handled; any other item is left to the superclass result.
        boolean handled = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                break;
            case R.id.item_history:
                Intent intent = new Intent(getApplicationContext(), IndividualHistoryActivity.class);
                intent.putExtra("branding", branding);
                // For example, displayName "Sports" and a history string "History" give the title
                // "Sports History".
                intent.putExtra("title", displayName + " " + getApplicationContext().getResources().getString(R.string.history));
                intent.putExtra("pageposition", pagePosition);
                intent.putExtra("frmActivity", "catagories");
                startActivity(intent);
                break;
            default:
                handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    // Measures every row so the list can be given the full height of its content
    public void setListViewHeightToContent(ListView myListView) {
        View listItem;
        // Without an adapter, as on the forwarding route, the list height is left as it is.
        if (resultsAdapter != null) {
            // In UNSPECIFIED mode the width does not limit the row, so rows are measured at their
            // natural width.
            int desiredWidth = View.MeasureSpec.makeMeasureSpec(myListView.getWidth(), View.MeasureSpec.UNSPECIFIED);
            int totalHeight = 0;
            listItem = null;
            for (int i = 0; i <  resultsAdapter.getCount(); i++) {
                // The previous row is passed back as convertView, so the adapter may reuse one
                // view for every measurement.
                listItem =  resultsAdapter.getView(i, listItem, myListView);
                if (i == 0) {
                    // Measuring needs layout params, so they are set on the first row, which later
                    // passes come back with as convertView.
                    listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth, WindowManager.LayoutParams.WRAP_CONTENT));
                }
                listItem.measure(desiredWidth, View.MeasureSpec.UNSPECIFIED);
                totalHeight += listItem.getMeasuredHeight();
            }

            ViewGroup.LayoutParams listParams = myListView.getLayoutParams();
            // Three rows of 120 px with a 2 px divider give 360 + 2 × 2 = 364; with no rows the
            // sum is minus one divider height.
            listParams.height = totalHeight + (myListView.getDividerHeight() * ( resultsAdapter.getCount() - 1));
            myListView.setLayoutParams(listParams);
        }

    }
}
