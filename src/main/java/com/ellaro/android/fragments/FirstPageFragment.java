/*
 * Builds the home screen: a category grid, a nested TrendingFragment and an ad slide strip held by
 * FirstPageActivity. onCreateView stores the categories in MyApplication's shared list, starts ad
 * loading, then checks MyApplication's launch code to open a screen or dialog left pending by a
 * notification, clearing the code after handling it. Scroll callbacks toggle the ad strip and the
 * activity's menu mode through static fields on FirstPageActivity. onResume rebuilds the view when
 * MyApplication's activity-visible flag is set.
 */
package com.ellaro.android.fragments;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.github.ksoichiro.android.observablescrollview.ObservableScrollView;
import com.github.ksoichiro.android.observablescrollview.ObservableScrollViewCallbacks;
import com.github.ksoichiro.android.observablescrollview.ScrollState;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.CategoryGridAdapter;
import com.ellaro.android.splash.BannerLoader;
import com.ellaro.android.mainpkg.CatagoriesActivity;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.FormField;
import com.ellaro.android.categories.UiConfig;
import com.ellaro.android.prefs.BannerPreferences;
import com.ellaro.android.prefs.LoadSheddingPreferences;
import com.ellaro.android.smsresponses.SmsresponseActivity;
import com.ellaro.android.registration.AdBannerTask;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.api.MenuRouter;
import com.ellaro.android.view.BaseFragment;
import com.ellaro.android.view.ExpandableHeightGridView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FirstPageFragment extends BaseFragment implements ObservableScrollViewCallbacks {

	/**
	 * Set from MenuRouter.menuItems when a notice opens a screen; static, so it outlives this
	 * fragment.
	 */
	public static List<FormField> searchResults;
	int stickyHeight = 0;
	/**
	 * Scroll offset above which the ad strip is shown; adVisible holds 1 while it is shown, so
	 * each animation runs only when the offset crosses this value.
	 */
	int adShowScrollY = 220;
	int adVisible = 0;

	/**
	 * 1 while scrolled past menuThreshold, the action bar size; used the same way as adVisible.
	 */
	int menuCollapsed = 0;
	int toolbarHeight = 0;
	View rootView;
	List<Category> categories;
	ExpandableHeightGridView categoryGrid;
	ObservableScrollView scrollView;
	Fragment trendingFragment;
	int scrollY;
	int menuThreshold;
    BannerLoader adManager ;
    BannerPreferences adConfig;
	Intent categoryIntent;
	LoadSheddingPreferences localStore;

	InternetChecker networkChecker;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {


		MyApplication.appContext = getActivity();
		adConfig = new BannerPreferences(getActivity());
		localStore = new LoadSheddingPreferences(getActivity());
		adManager = new BannerLoader(getActivity());
		networkChecker = new InternetChecker(getActivity());
		// Everything below sits in one try, so any exception is printed and the method returns
		// whatever rootView holds, possibly a partly set up view or null if inflation failed.
		try {
			rootView = inflater.inflate(R.layout.fragment_firstpage, container, false);
			stickyHeight = getContentHeight();
			toolbarHeight = getContentHeight();
			menuThreshold = getActionBarSize();

			// All category from Json
			categories = ConfigLoader.getInstance().categories;

			// Store categories in MyApplication
			MyApplication.setCategoryList(categories);


			// Getting Scroll view from fragment_firstpage.xml
			scrollView = (ObservableScrollView) rootView.findViewById(R.id.scrollmain);
			scrollView.setScrollViewCallbacks(this);

			// Get Scroll view position Y
			scrollY = scrollView.getCurrentScrollY();



			// Getting category grid view
			categoryGrid = (ExpandableHeightGridView) rootView.findViewById(R.id.grid_category);
			categoryGrid.setFocusable(false);


			// Load banner ads
			loadAds();

			//Get Categories From Json
			if(MyApplication.getCategoryList() == null) {
				categories = ConfigLoader.getInstance().categories;
				MyApplication.setCategoryList(categories);
			}

			// The adapter uses the shared list, so grid positions index
			// MyApplication.getCategoryList().
			CategoryGridAdapter catAdapter = new CategoryGridAdapter(getActivity(),MyApplication.getCategoryList());

			// extract the categories and add with grid view
			categoryGrid.setAdapter(catAdapter);
			categoryGrid.setExpanded(true);

			// every category has its click listener
			categoryGrid.setOnItemClickListener(new CategoryClickListener(this));

			// Each run of onCreateView commits another add into trending_frame through
			// getFragmentManager.
			trendingFragment = new TrendingFragment();
			getFragmentManager()
					.beginTransaction()
					.add(R.id.trending_frame,trendingFragment)
					.commit();


			// Three launch codes are handled; any other value opens nothing and is left as it is.
			String smsCode = MyApplication.getLaunchCode();
			if (smsCode.equalsIgnoreCase("gcmresponseSMS")){

				// Opens the response screen with the stored response type, id, title and color;
				// the launch code is cleared before the activity starts.
				Intent intentclickresponse = new Intent(getActivity(), SmsresponseActivity.class);
				intentclickresponse.putExtra("fromActivity",MyApplication.getResponseType());
				intentclickresponse.putExtra("dbid",MyApplication.getResponseId());
				intentclickresponse.putExtra("mtitle", MyApplication.getResponseTitle());
				intentclickresponse.putExtra("mcolor", MyApplication.getResponseColor());
				intentclickresponse.putExtra("frmclass", "dialogue");
				MyApplication.setLaunchCode("");
				startActivity(intentclickresponse);
			}else if (smsCode.equalsIgnoreCase("loadsheddingresponse")){
				// MenuRouter turns the saved page position into a map whose "class" names the
				// activity to open, whose "pageposition" and optional "listposition" are integers,
				// and whose other keys become string extras.
				HashMap<String, String> mLaunchParams = MenuRouter.buildLaunchParams(localStore.getPagePosition(),"search");
				List<FormField> menuItems = MenuRouter.menuItems;
				String cls = mLaunchParams.get("class");
				Class target = null;
				// class is removed here and pageposition and listposition below, so the final loop
				// copies only the remaining keys as String extras.
				mLaunchParams.remove("class");
				try {
					target = Class.forName(cls);
				} catch (ClassNotFoundException e) {
					e.printStackTrace();
				}

				Intent launchIntent = new Intent(getActivity(), target);

				// Integer.valueOf throws NumberFormatException on a non-numeric value, which the
				// outer catch prints, leaving the launch code set.
				launchIntent.putExtra("pageposition", Integer.valueOf(mLaunchParams.get("pageposition")));

				mLaunchParams.remove("pageposition");

				if (mLaunchParams.containsKey("listposition")) {
					launchIntent.putExtra("listposition", Integer.valueOf(mLaunchParams.get("listposition")));
					mLaunchParams.remove("listposition");
				}

				for (Map.Entry<String, String> entry : mLaunchParams.entrySet()) {
					String key = entry.getKey();
					String value = entry.getValue();
					System.out.println(">>>> Key:" + key + "Value:" + value);
					launchIntent.putExtra(key, value);
				}
				MyApplication.setLaunchCode("");
				startActivity(launchIntent);
			}else if (smsCode.equalsIgnoreCase("gcmresponseNOTICE")) {
				// Internal notices route by the notice title as a menu code, popup notices show a
				// dialog, and any other type shows nothing; the notice fields are cleared
				// afterwards.
				String action = MyApplication.getNoticeType();
				if (action.equalsIgnoreCase("internal")) {
					String code = MyApplication.getNoticeTitle();
					final String form = "firstfragment";
					HashMap<String, String> mLaunchParams = MenuRouter.buildLaunchParams(code,form);

					searchResults = MenuRouter.menuItems;

					String cls = mLaunchParams.get("class");

					mLaunchParams.remove("class");

					// ClassNotFoundException is caught here, so a bad class name still lets the
					// notice fields be cleared below.
					try {
						Class target = Class.forName(cls);
						Intent launchIntent = new Intent(getActivity(), target);
						launchIntent.putExtra("pageposition", Integer.valueOf(mLaunchParams.get("pageposition")));

						mLaunchParams.remove("pageposition");

						if (mLaunchParams.containsKey("listposition")) {
							launchIntent.putExtra("listposition", Integer.valueOf(mLaunchParams.get("listposition")));
							mLaunchParams.remove("listposition");
						}

						for (Map.Entry<String, String> entry : mLaunchParams.entrySet()) {
							String key = entry.getKey();
							String value = entry.getValue();
							System.out.println(">>>> Key:" + key + "Value:" + value);
							launchIntent.putExtra(key, value);
						}
						startActivity(launchIntent);
						System.out.println("Check this class name " + target);
					} catch (ClassNotFoundException e) {
						e.printStackTrace();
					}
				}else if (action.equalsIgnoreCase("popup")){
					// The dialog's only button is OK, which cancels it through
					// DialogCancelListener.
					android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(getActivity(),R.style.AppCompatAlertDialogStyle);
					builder.setTitle(MyApplication.getNoticeTitle());
					builder.setMessage(MyApplication.getNoticeBody());
					builder.setPositiveButton("OK", new DialogCancelListener(this));
					builder.show();
				}
				MyApplication.setLaunchCode("");
				MyApplication.setNoticeGcmTitle("");
				MyApplication.setNoticeBody("");
				MyApplication.setNoticeTitle("");
				MyApplication.setNoticeType("");
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reset so that onResume reattaches only after the flag is set true again; the reattach
		// reruns this method, which clears it once more.
		MyApplication.setActivityVisible(false);
		return rootView;
	}

	/**
	 * With a connection, AdBannerTask loads the banner. Without one, the last banner settings
	 * saved in BannerPreferences are used: show value "2" builds the Google ad layout, or a local
	 * ad layout when the connection check fails again, and any other value shows the local ad
	 * layout; in each case the slide strip is emptied first and the new layout added.
	 */
	private void loadAds() {
		InternetChecker internetChecker = new InternetChecker(getActivity());
		if (internetChecker.isInternetAvailable()){
			new AdBannerTask(getActivity()).execute();
		}else{
			String bannerUrl = adConfig.getBannerUrl();
			String bannerShow = adConfig.getBannerShow();
			String addLink = adConfig.getAddLink();
			String appLink = adConfig.getAppLink();

			LayoutInflater inflater = (LayoutInflater)getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View localAdLayout = inflater.inflate(R.layout.item_localads, null);
			if (bannerShow.equalsIgnoreCase("2")) {
				View adLayout = inflater.inflate(R.layout.item_googleadds, null);
				AdView mAdView = (AdView) adLayout.findViewById(R.id.adView);
				if (internetChecker.isInternetAvailable()) {
					FirstPageActivity.slideLayout.removeAllViews();
					AdRequest adRequest = new AdRequest.Builder().build();
					mAdView.loadAd(adRequest);
				} else {
					FirstPageActivity.slideLayout.removeAllViews();
					adLayout = inflater.inflate(R.layout.item_localads, null);
					adManager.loadBanner(bannerUrl, bannerShow, appLink, addLink, adLayout);
				}
				FirstPageActivity.slideLayout.addView(adLayout);
			} else {
				FirstPageActivity.slideLayout.removeAllViews();
				localAdLayout = inflater.inflate(R.layout.item_localads, null);
				FirstPageActivity.slideLayout.addView(localAdLayout);
				adManager.loadBanner(bannerUrl, bannerShow, appLink, addLink, localAdLayout);

			}
		}
	}

	/**
	 * loc is the tapped grid position and indexes both the shared list and the categories field;
	 * onResume reloads the field from the shared list, so both normally hold the same list.
	 */
	void openCategory(int loc) {
		Category category = MyApplication.getCategoryList().get(loc);
		UiConfig uiConfig = category.ui;

		// CatagoriesActivity gets the position, the category's name, and the branding, top
		// branding and view class from its UiConfig.
		categoryIntent = new Intent(getActivity(), CatagoriesActivity.class);
		categoryIntent.putExtra("pageposition", loc);
		categoryIntent.putExtra("name", categories.get(loc).name);
		categoryIntent.putExtra("branding", uiConfig.branding);
		categoryIntent.putExtra("brandingtop", uiConfig.brandingTop);
		categoryIntent.putExtra("viewclass", uiConfig.view);
		startActivity(categoryIntent);
	}

	@Override
	public void onScrollChanged(int scrollY, boolean firstScroll, boolean dragging) {

		String bannerShow = adConfig.getBannerShow();
		// The ad strip moves only when the saved show value is "1" or "2". Scrolling from 200 to
		// 230 crosses 220, sets adVisible to 1 and slides the strip up; further scrolling to 300
		// changes nothing; returning to 220 or less sets it back to 0 and slides it down.
		if (bannerShow.equalsIgnoreCase("1")||bannerShow.equalsIgnoreCase("2")) {
			if (adVisible == 1 && scrollY <= adShowScrollY ) {
				adVisible = 0;
				FirstPageActivity.slideLayout.startAnimation(FirstPageActivity.slideDownAnimation);
				FirstPageActivity.slideLayout.setVisibility(View.INVISIBLE);

			} if (adVisible == 0 && scrollY > adShowScrollY ) {
				adVisible = 1;
				FirstPageActivity.slideLayout.startAnimation(FirstPageActivity.slideUpAnimation);
				FirstPageActivity.slideLayout.setVisibility(View.VISIBLE);
			}
		}
		// menuMode is the inverse of menuCollapsed. Invalidating the options menu makes the
		// activity redraw it for the new state.
		if (menuCollapsed == 1 && scrollY <= menuThreshold) {
			menuCollapsed = 0;
			FirstPageActivity.menuMode = 1;
			getActivity().supportInvalidateOptionsMenu();
		}
		// Mirrors the check above: crossing menuThreshold in either direction flips menuCollapsed
		// and invalidates the menu once, not on every scroll event.
		if(menuCollapsed == 0 && scrollY > menuThreshold) {
			menuCollapsed = 1;
			FirstPageActivity.menuMode = 0;
			getActivity().supportInvalidateOptionsMenu();
		}
	}

	@Override
	public void onDownMotionEvent() {

	}

	@Override
	public void onUpOrCancelMotionEvent(ScrollState scrollState) {

		if (scrollState == ScrollState.UP) {

		} else if (scrollState == ScrollState.DOWN) {

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes the categories field and the shared context; when the visible flag has been
		// set, detaching and reattaching this fragment rebuilds its view through onCreateView.
		categories = MyApplication.getCategoryList();
		MyApplication.appContext = getActivity();

		//if activity is visible restart
		if(MyApplication.isActivityVisible()) {
			getFragmentManager().beginTransaction().detach(this).attach(this).commit();
			MyApplication.setActivityVisible(false);
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		MyApplication.appContext = getActivity();
	}
}
