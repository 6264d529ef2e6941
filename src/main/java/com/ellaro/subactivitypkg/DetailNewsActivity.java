/*
 * Shows one news article passed in through Intent extras: its title, author, date, HTML body,
 * agency logo and header image. Colors for the toolbar, the button and the floating button come
 * from the header image's palette. onCreate binds views, postpones the enter transition, fills the
 * views, picks a header and palette path based on whether an image URL was sent, wires the click
 * listeners and shows ads. The share action sends the title and the full news as plain text.
 */
package com.ellaro.subactivitypkg;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import carbon.widget.Button;

import com.google.android.gms.ads.AdView;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.AdBanner;
import com.ellaro.android.view.SquareImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DetailNewsActivity extends AppCompatActivity {
    @Bind(R.id.bkg)
    SquareImageView bkg;
    /**
     * Passed as the cache and animation flags to every AQuery image load below.
     */
    boolean useCache = false, animate = true;

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @Bind(R.id.app_bar)
    AppBarLayout appBar;
    @Bind(R.id.logo)
    ImageView logo;
    @Bind(R.id.newstitle)
    TextView newstitle;
    @Bind(R.id.author)
    TextView author;
    @Bind(R.id.relativeLayou)
    LinearLayout relativeLayou;
    @Bind(R.id.newscontent)
    TextView newscontent;
    @Bind(R.id.datetxt)
    TextView datetxt;
    @Bind(R.id.readmorebtn)
    Button readmorebtn;
    @Bind(R.id.noticebannertxt)
    TextView noticebannertxt;
    @Bind(R.id.closeimg)
    ImageView closeimg;
    @Bind(R.id.noticebanner)
    RelativeLayout noticebanner;

    @Bind(R.id.view8)
    NestedScrollView view8;

    @Bind(R.id.lay)
    RelativeLayout lay;
    @Bind(R.id.fab)
    FloatingActionButton fab;
    /**
     * Set when the menu is created, and hidden there.
     */
    MenuItem shareItem;
    /**
     * Kept as fields because the share action reads them after onCreate.
     */
    String newsTitle;
    String fullNews;
    @Bind(R.id.bannerimage)
    ImageView bannerimage;
    String noticeAds, brandAds;
    @Bind(R.id.adView)
    AdView adView;
    com.androidquery.AQuery imageHelper;
    @Bind(R.id.relativ)
    RelativeLayout relativ;

    String agency;

    @Override

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.detail_main_content);
        ButterKnife.bind(this);

        // The enter transition stays postponed until applyPalette resumes it, or until the header
        // image turns out not to be cached yet.
        supportPostponeEnterTransition();

        // Stored in a static MyApplication field, and set again in onResume and onPause.
        MyApplication.currentActivity = DetailNewsActivity.this;
        imageHelper = new com.androidquery.AQuery(getApplicationContext());

        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);

            getSupportActionBar().setHomeButtonEnabled(true);
        }

        Intent receive = getIntent();
        // Every extra is read through getExtras, so the Intent must carry an extras bundle. Any
        // missing string key yields null.
        newsTitle = receive.getExtras().getString("newsTitle");
        String des = receive.getExtras().getString("newsDescription");
        String newstime = receive.getExtras().getString("newstime");
        String Author = receive.getExtras().getString("author");
        String image = receive.getExtras().getString("image");
        noticeAds = receive.getExtras().getString("noticeads");
        brandAds = receive.getExtras().getString("brandads");
        fullNews = receive.getExtras().getString("fullnews");
        agency = receive.getExtras().getString("agency");

        // The logo path depends on both the density bucket and the agency extra, so a null agency
        // still builds a path.
        String agencyLogo = "http://media.example/static/images/logo/" + MyApplication.getDensityBucket() + "/" + agency + ".jpg";

        // Incoming times must match this pattern and are parsed in the US locale.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);


        try {
            assert newstime != null;
            Date date = dateFormat.parse(newstime.trim());
            // The output format uses the default locale, so the month name follows whatever
            // Locale.setDefault last chose. A time in the pattern above becomes the full month
            // name, a two-digit day and the four-digit year.
            dateFormat = new SimpleDateFormat("MMMM dd, yyyy");

            datetxt.setText(dateFormat.format(date));

        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Title, author and body are treated as HTML, so tags in them render as styling instead of
        // text.
        newstitle.setText(Html.fromHtml(newsTitle));
        author.setText(Html.fromHtml(Author));
        imageHelper.id(logo).image(agencyLogo, useCache, animate);
        newscontent.setText(Html.fromHtml(des));

        assert image != null;
        // An empty image string selects the fallback branch, which uses the drawable already in
        // bkg instead of loading one.
        if (!image.equals("")) {
            imageHelper.id(bkg).image(image, useCache, animate);
            // A palette is built only when a bitmap comes back here. With null, no palette
            // listener is attached on this path, and the enter transition is resumed here.
            Bitmap bm = imageHelper.getCachedImage(image);

            if (bm != null) {
                android.support.v7.graphics.Palette.from(bm).generate(new DetailNewsPaletteListener(this));
            } else {
                supportStartPostponedEnterTransition();
            }
            addOffsetListener("");
        } else {
            // The fallback branch shows a fixed summary title and passes the same string to the
            // offset listener.
            toolbarLayout.setTitle(getApplicationContext().getResources().getString(R.string.summary_news));

            // The drawable set on bkg must be a BitmapDrawable here, or the cast throws.
            android.support.v7.graphics.Palette.from((((BitmapDrawable) bkg.getDrawable()).getBitmap())).generate(new DetailNewsPaletteCallback(this));
            bkg.setScaleType(ImageView.ScaleType.MATRIX);
            addOffsetListener(getApplicationContext().getResources().getString(R.string.summary_news));
        }


        readmorebtn.setOnClickListener(new FullNewsClickListener(this));
        fab.setOnClickListener(new FabClickListener(this));
        AdBanner ads = new AdBanner(this, noticeAds, noticebanner, noticebannertxt, closeimg, brandAds, adView, bannerimage);
        ads.showAd();

    }

    private void addOffsetListener(String title) {
        appBar.addOnOffsetChangedListener(new ToolbarOffsetListener(this, title));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        //Handle item selection
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;

            case R.id.share_item:
                // Sends the title as the subject and fullNews as the body. The chooser asks the
                // user to pick the receiving app each time.
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, newsTitle);
                shareIntent.putExtra(Intent.EXTRA_TEXT, fullNews);
                startActivity(Intent.createChooser(shareIntent, "Share this news"));

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_news, menu);

        shareItem = menu.findItem(R.id.share_item);
        // The share item starts hidden, and while hidden it cannot be selected.
        shareItem.setVisible(false);
        return super.onCreateOptionsMenu(menu);
    }


    /**
     * Each Palette getter falls back to the given default when the image lacks that swatch. Muted,
     * defaulting to list_background_pressed, tints the content scrim, the floating button and the
     * read-more button. Dark muted, defaulting to newscolor, tints the status bar scrim. The
     * method ends by resuming the postponed enter transition.
     */
    void applyPalette(android.support.v7.graphics.Palette palette) {
        int primary = getResources().getColor(R.color.newscolor);
        int darkprimarycolor = getResources().getColor(R.color.list_background_pressed);
        toolbarLayout.setContentScrimColor(palette.getMutedColor(darkprimarycolor));
        toolbarLayout.setStatusBarScrimColor(palette.getDarkMutedColor(primary));
        fab.setBackgroundTintList(ColorStateList.valueOf(palette.getMutedColor(darkprimarycolor)));
        readmorebtn.setBackgroundColor(palette.getMutedColor(darkprimarycolor));
        supportStartPostponedEnterTransition();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both lifecycle hooks store this activity in MyApplication.appContext and
        // currentActivity; only the mark call differs between them.
        MyApplication.markForeground();
        MyApplication.appContext = DetailNewsActivity.this;
        MyApplication.currentActivity = DetailNewsActivity.this;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.markBackground();
        MyApplication.appContext = DetailNewsActivity.this;
        MyApplication.currentActivity = DetailNewsActivity.this;

    }
}
