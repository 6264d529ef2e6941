/*
 * Trending screen with a banner slider and a search entry. onCreateView creates the ads
 * preferences and starts BannerLoadTask, giving it an empty string when online or the cached
 * banner JSON when offline. addSlide and saveBanner are public entry points for feeding in slides
 * and caching banner data. A click on a slide uses the slider's current position to either view a
 * URL or launch a class resolved through MenuRouter.
 */
package com.ellaro.android.fragments;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView.ScaleType;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.api.MenuRouter;
import com.ellaro.android.categories.FormField;
import com.ellaro.android.prefs.AdsPreferences;
import com.ellaro.android.view.TextSliderView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TrendingFragment extends Fragment implements ViewPagerEx.OnPageChangeListener, BaseSliderView.OnSliderClickListener
{
    private SliderLayout slider;
    /**
     * classNames, targetUrls and fallbackUrls are parallel lists: index i in each belongs to the
     * i-th slide added, and onSliderClick reads all three at the current position.
     */
    ArrayList<String> classNames = new ArrayList<String>();
    ArrayList<String> targetUrls = new ArrayList<String>();
    ArrayList<String> fallbackUrls = new ArrayList<String>();
    AdsPreferences bannerCache;
    RelativeLayout bannerLayout;
    TextView searchText;

    /**
     * Static, so this list is shared by all instances and outlives the fragment.
     */
    public static List<FormField> bannerItems;

    HashMap<String, String> bannerImages; // This is used for trending banner


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.fragment_trending_banner_temp, container, false);

        bannerCache = new AdsPreferences(getActivity());

        bannerLayout = (RelativeLayout) rootView.findViewById(R.id.bannerlayout);

        // loadBanners runs before slider is assigned below, so addSlide depends on the task
        // calling back only after onCreateView returns.
        loadBanners();

        slider = (SliderLayout) rootView.findViewById(R.id.slider);
        searchText = (TextView) rootView.findViewById(R.id.searchtxt);
        searchText.setOnClickListener(new SearchClickListener(this));

        return rootView;

    }

    private void loadBanners()
    {
        InternetChecker checker = new InternetChecker(getActivity());
        if (checker.isInternetAvailable())
        {
            new BannerLoadTask(this, getActivity(), "").execute();
        } else
        {
            // offline: hand the cached banner json to the task
            String jsonData = bannerCache.getBannerJson();
            System.out.println("Check this banner json " + jsonData);

            new BannerLoadTask(this, getActivity(), jsonData).execute();
        }
    }

    /**
     * Stores the banner json and its version in the banner preferences.
     */
    public void saveBanner(String version, String banner)
    {

        bannerCache.setBannerJson(banner);
        bannerCache.setBannerVersion(version);
    }

    /**
     * Adds one slide and records its routing data. showBanner "1" shows the slider with no padding,
     * "0" hides it with 15px bottom padding, and any other value leaves both as they are.
     */
    public void addSlide(String title, String imageUrl, String categoryName, String appLink, String webLink, String showBanner)
    {

        // Each call applies the visibility again, so the showBanner value of the last slide added
        // decides the slider's final state.
        if (showBanner.equalsIgnoreCase("1"))
        {
            slider.setVisibility(View.VISIBLE);
            bannerLayout.setPadding(0, 0, 0, 0);
        } else if (showBanner.equalsIgnoreCase("0"))
        {
            slider.setVisibility(View.GONE);
            bannerLayout.setPadding(0, 0, 0, 15);
        }
        // A new one-entry map is built on each call, so the loop adds exactly one slide; the title
        // is the key and is also stored in the slide's bundle under extra.
        bannerImages = new HashMap<>();
        bannerImages.put(title, imageUrl);
        for (String value : bannerImages.keySet())
        {
            TextSliderView textSliderView = new TextSliderView(getActivity(), bannerImages.get(value));
            textSliderView
                    .description("")
                    .image(bannerImages.get(value))
                    .setScaleType(ScaleType.Fit)
                    .setOnSliderClickListener(this);

            textSliderView.bundle(new Bundle());
            textSliderView.getBundle().putString("extra", value);

            slider.addSlider(textSliderView);
        }
        slider.addOnPageChangeListener(this);

        classNames.add(categoryName);
        targetUrls.add(appLink);
        fallbackUrls.add(webLink);

        // Auto-cycling starts once a second slide exists. For example, the first call sees size 1
        // and stops it, and the second sees size 2 and starts it.
        if (targetUrls.size() > 1)
        {
            slider.startAutoCycle();
        } else
        {
            slider.stopAutoCycle();
        }

    }


    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        slider.stopAutoCycle();
        super.onDestroy();
    }

    @Override
    public void onSliderClick(BaseSliderView clickedSlider)
    {

        // An empty class name, or the literal "null" in any case, means the slide opens a URL; any
        // other name is routed through MenuRouter to an in-app screen.
        if (classNames.get(slider.getCurrentPosition()).equalsIgnoreCase("") || classNames.get(slider.getCurrentPosition()).equalsIgnoreCase("null"))
        {
            // targetUrls holds the app link given to addSlide. If no activity can view it, the web
            // link at the same position is tried, and an ActivityNotFoundException from that
            // second launch is not caught here.
            Uri webLink = Uri.parse(targetUrls.get(slider.getCurrentPosition()));
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webLink);
            try
            {
                startActivity(webIntent);
            } catch (ActivityNotFoundException e)
            {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(fallbackUrls.get(slider.getCurrentPosition()))));
            }
        } else
        {

            // The returned map's class entry names the activity and its pageposition entry is read
            // as a number. Both are removed after reading, so only the remaining entries become
            // string extras.
            HashMap<String, String> bannerData = MenuRouter.buildLaunchParams(classNames.get(slider.getCurrentPosition()), "trending");
            // bannerItems is pointed at MenuRouter.menuItems just before the launch.
            bannerItems = MenuRouter.menuItems;
            String className = bannerData.get("class");
            bannerData.remove("class");
            try
            {

                @SuppressWarnings("rawtypes")
                final Class myclass = Class.forName(className);
                final Intent intent = new Intent(getActivity(), myclass);
                System.out.println("Check this class name tran " + myclass);


                // pageposition and listposition go in as int extras, unlike the rest. A missing or
                // non-numeric pageposition throws NumberFormatException.
                intent.putExtra("pageposition", Integer.valueOf(bannerData.get("pageposition")));
                bannerData.remove("pageposition");
                if (bannerData.containsKey("listposition"))
                {
                    intent.putExtra("listposition", Integer.valueOf(bannerData.get("listposition")));
                    bannerData.remove("listposition");
                }
                for (Map.Entry<String, String> entry : bannerData.entrySet())
                {
                    String key = entry.getKey();
                    String value = entry.getValue();
                    System.out.println(">>>> Key:" + key + "Value:" + value);
                    intent.putExtra(key, value);
                }
                MyApplication.setCounter(0);
                startActivity(intent);
            } catch (ClassNotFoundException e)
            {
                e.printStackTrace();
            }
        }

        System.out.println("Check this position " + slider.getCurrentPosition());
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
    {

    }

    @Override
    public void onPageSelected(int position)
    {
        Log.d("Slider Demo", "Page Changed: " + position);
    }

    @Override
    public void onPageScrollStateChanged(int state)
    {

    }

}
