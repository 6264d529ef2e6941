/*
 * Screen that shows one full news article in a WebView, with a toolbar, a share action and an ad
 * banner. onCreate reads the article key, title and ad strings from the launching intent. It
 * starts an asynchronous AQuery load whose cached result may be reused for up to 900000 ms (15
 * minutes). NewsLoadCallback then renders the returned string as HTML and has HideProgressRunnable
 * hide the spinner later. The banner is shown in the same onCreate, without waiting for the load.
 */
package com.ellaro.subactivitypkg;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.androidquery.AQuery;
import com.google.android.gms.ads.AdView;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.AdBanner;
import com.ellaro.android.api.InternetChecker;

public class FullnewsActivity extends AppCompatActivity {
    /**
     * Filled in by FullnewsActivity$$ViewBinder during ButterKnife.bind; these fields are null
     * before that call and after unbind.
     */
    @Bind(R.id.app_bar) AppBarLayout appBar;
    @Bind(R.id.closeimg) ImageView closeimg;
    @Bind(R.id.noticebanner) RelativeLayout noticebanner;
    @Bind(R.id.noticebannertxt) TextView noticebannertxt;
    @Bind(R.id.newsview) WebView newsview;
    @Bind(R.id.bannerimage) ImageView bannerimage;
    @Bind(R.id.adView) AdView adView;
    @Bind(R.id.progressBar2) ProgressBar progressBar2;
    @Bind(R.id.toolbar) Toolbar toolbar;
    String newsTitle;
    String fullNewsUrl,brandAds,noticeAds;
    InternetChecker internetChecker;
    /**
     * MIME type and encoding that NewsLoadCallback passes to loadDataWithBaseURL when it renders
     * the loaded string.
     */
    String mimeType = "text/html";
    String encoding = "utf-8";
    AQuery aQuery;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fullnews);
        // Must follow setContentView so that the bound ids resolve inside the inflated layout.
        ButterKnife.bind(this);
        aQuery = new AQuery(getApplicationContext());
        internetChecker = new InternetChecker(getApplicationContext());
        Intent i = getIntent();
        // getExtras() is expected to be non-null; an intent without extras throws a
        // NullPointerException here, and an absent key yields null.
        fullNewsUrl = i.getExtras().getString("fullnews");
        newsTitle=i.getExtras().getString("newsTitle");
        noticeAds = i.getExtras().getString("noticeads");
        brandAds=i.getExtras().getString("brandads");
        toolbar.setTitle(newsTitle);
        setSupportActionBar(toolbar);
        // getSupportActionBar can return null; the up button it enables is handled as
        // android.R.id.home in onOptionsItemSelected.
        if(getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }
        toolbar.setBackgroundColor(getApplicationContext().getResources().getColor(R.color.newscolor));
        newsview.setScrollBarStyle(WebView.SCROLLBARS_OUTSIDE_OVERLAY);
        //Loading progress
        progressBar2.setIndeterminate(true);
        // The spinner stays visible until HideProgressRunnable hides it, which happens 3000 ms
        // after the load callback runs.
        progressBar2.setVisibility(View.VISIBLE);
        // fullNewsUrl is the key handed to the load; the callback receives the resulting string
        // and loads it as HTML.
        aQuery.ajax(fullNewsUrl, String.class, 900000L, new NewsLoadCallback(this));
        //Loading banner right here
        new AdBanner(this,noticeAds,noticebanner,noticebannertxt,closeimg,brandAds,adView,bannerimage).showAd();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The inflated menu holds menu_item, which onOptionsItemSelected treats as the share
        // action.
        getMenuInflater().inflate(R.menu.menu_fullnews, menu);
        return super.onCreateOptionsMenu(menu);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home finishes the activity, menu_item opens a share chooser, and any other id falls
        // through to the superclass.
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
            case R.id.menu_item:
                Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
                sharingIntent.setType("text/plain");
                // Marks the launched share activity to be cleared from this task when the task is
                // reset.
                sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, newsTitle);
                // The share text is the same fullNewsUrl string passed to the load, not the
                // rendered page.
                sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, fullNewsUrl);
                startActivity(Intent.createChooser(sharingIntent, "Share this news"));
                return true;

        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as foreground and records this activity as both appContext and
        // currentActivity in MyApplication's static fields.
        MyApplication.markForeground();
        MyApplication.appContext = FullnewsActivity.this;
        MyApplication.currentActivity = FullnewsActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as background but keeps this activity in appContext and currentActivity; a
        // later onResume of another screen, such as LoadsheddingSettingsActivity, replaces them.
        MyApplication.markBackground();
        MyApplication.appContext = FullnewsActivity.this;
        MyApplication.currentActivity = FullnewsActivity.this;
    }

}
