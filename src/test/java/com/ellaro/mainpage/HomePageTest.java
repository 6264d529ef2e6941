/*
 * Checks FirstPageFragment's home page under Robolectric: the category grid and the intents its
 * tiles start, the trending banner slider and the search box, and the ad strip. Each test starts
 * from Home.start; most then open FirstPageActivity with Home.open and use Home.until to wait for
 * images that load on Glide's own threads. The ad test opens the activity twice so that both ad
 * kinds get shown. The last test points the ad URL at an address where nothing listens, to check
 * that the page still builds.
 */
package com.ellaro.mainpage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.Tricks.InfinitePagerAdapter;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.ellaro.R;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.google.android.gms.ads.AdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.HashSet;

/** FirstPageFragment: category grid, trending slider and search box, ad strip. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    @Before
    public void start() throws Exception {
        Home.start();
    }

    @Test
    public void gridShowsTheCategoriesAndATileOpensItsCategory() throws Exception {
        FirstPageActivity activity = Home.open();
        GridView grid = activity.findViewById(R.id.grid_category);
        // Tile 2 is the third category, Services, in the config loaded by Home.start.
        View tile = grid.getChildAt(2);
        ImageView icon = tile.findViewById(R.id.img_category_image);
        // The icon arrives through Glide off the main thread, so the test polls until it is a
        // GlideBitmapDrawable before asserting.
        Home.until(() -> icon.getDrawable() instanceof GlideBitmapDrawable);

        assertEquals(4, grid.getChildCount());
        assertEquals("Services", ((TextView) tile.findViewById(R.id.txt_category_name)).getText().toString());
        // The frame colour is the branding extra below with full alpha: #388E3C becomes
        // 0xFF388E3C.
        assertEquals(0xFF388E3C, ((ColorDrawable) tile.findViewById(R.id.frameLayout).getBackground()).getColor());
        assertTrue(icon.getDrawable() instanceof GlideBitmapDrawable);

        tile.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ellaro.android.mainpkg.CatagoriesActivity", next.getComponent().getClassName());
        // The tile passes its grid position, name, both branding colours and viewclass.
        assertEquals(2, next.getIntExtra("pageposition", -1));
        assertEquals("Services", next.getStringExtra("name"));
        assertEquals("#388E3C", next.getStringExtra("branding"));
        assertEquals("#1B5E20", next.getStringExtra("brandingtop"));
        // viewclass arrives as the four-letter string null, not as a null extra.
        assertEquals("null", next.getStringExtra("viewclass"));
    }

    @Test
    public void trendingShowsTheBannersAndOpensTheirTargets() throws Exception {
        FirstPageActivity activity = Home.open();
        SliderLayout slider = activity.findViewById(R.id.slider);
        ViewPagerEx pager = slider.findViewById(R.id.daimajia_slider_viewpager);
        // InfinitePagerAdapter wraps the banners so they loop, and getRealCount gives the 3
        // banners rather than the looping count.
        assertEquals(3, ((InfinitePagerAdapter) pager.getAdapter()).getRealCount());

        // Banner 1 targets an activity in the app, passing its name and a page position of 0.
        tapSlide(slider, 1);
        Intent internal = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.ellaro.android.activitypkg.GoldSilverActivity", internal.getComponent().getClassName());
        assertEquals("Gold and silver", internal.getStringExtra("name"));
        assertEquals(0, internal.getIntExtra("pageposition", -1));

        // Banner 2 targets an external link, opened as an ACTION_VIEW intent.
        tapSlide(slider, 2);
        Intent external = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, external.getAction());
        assertEquals("market://details?id=com.ellaro", external.getDataString());

        // Tapping the search box starts the search activity rather than taking input in place.
        activity.findViewById(R.id.searchtxt).performClick();
        assertEquals("com.ellaro.android.commonactivity.CategoriesSearchActivity",
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    @Config(qualifiers = "h240dp") // a screen short enough for the home page to scroll
    public void adStripShowsTheServersAdAndSlidesInOnScroll() throws Exception {
        // The stand-in answers get-ads in turn: an image ad (show_ad 1), then AdMob (show_ad 2).
        HashSet<String> shown = new HashSet<>();
        // Each pass opens a fresh activity, which makes its own ad request; shown collects which
        // kind each pass got.
        for (int i = 0; i < 2; i++) {
            FirstPageActivity activity = Home.open();
            RelativeLayout strip = activity.findViewById(R.id.slidelayout);
            View ad = strip.getChildAt(0);
            // An AdMob ad puts an AdView in the strip's first child; otherwise that child holds
            // the sliding1 image banner.
            if (ad.findViewById(R.id.adView) instanceof AdView) {
                shown.add("admob");
            } else {
                ImageView banner = ad.findViewById(R.id.sliding1);
                // The banner image loads on another thread, so the test waits for a drawable
                // before checking that it is visible and clickable.
                Home.until(() -> banner.getDrawable() != null);
                assertEquals(View.VISIBLE, banner.getVisibility());
                banner.performClick();
                assertEquals("market://details?id=com.ellaro", shadowOf(activity).getNextStartedActivity().getDataString());
                shown.add("image");
            }
            // The strip starts hidden and appears only once scrollmain has been scrolled by 400
            // px.
            assertEquals(View.GONE, strip.getVisibility());
            activity.findViewById(R.id.scrollmain).scrollTo(0, 400);
            assertEquals(View.VISIBLE, strip.getVisibility());
        }
        // Both kinds must have appeared across the two passes, in either order.
        assertEquals(new HashSet<>(Arrays.asList("admob", "image")), shown);
    }

    @Test
    public void homePageOpensWhenTheAdRequestFails() throws Exception {
        // The endpoint is a static field shared across tests, so the original is kept and restored
        // in finally, even if the assertion fails.
        String ads = ApiEndpoints.adsUrl;
        ApiEndpoints.adsUrl = "http://127.0.0.1:9/get-ads/"; // nothing answers there
        try {
            FirstPageActivity activity = Home.open();
            // Four tiles show that the grid filled despite the failed ad request.
            assertEquals(4, ((GridView) activity.findViewById(R.id.grid_category)).getChildCount());
        } finally {
            ApiEndpoints.adsUrl = ads;
        }
    }

    /** Turns the slider to the banner and taps its slide (the view the slide makes for the pager). */
    private static void tapSlide(SliderLayout slider, int banner) {
        // Passing false turns the slider without a page animation, so the current slider is that
        // banner straight away.
        slider.setCurrentPosition(banner, false);
        slider.getCurrentSlider().getView().performClick();
        Home.settle();
    }
}
