/*
 * Fetches ad settings for the registered user and renders a banner into the first page's shared
 * slide layout. The constructor reads the token and mobile number from the RegDatabase singleton
 * and the density bucket from MyApplication, so registration data must already be stored. The
 * context must be an Activity because BannerLoader receives it cast. The background step posts
 * those three values to the ads endpoint and keeps the four reply values in fields. On the main
 * thread, showBanner saves them in BannerPreferences and replaces the contents of
 * FirstPageActivity.slideLayout, which must already exist.
 */
package com.ellaro.android.registration;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.view.LayoutInflater;
import android.view.View;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.mainpkg.FirstPageActivity;
import com.ellaro.android.prefs.BannerPreferences;
import com.ellaro.android.splash.BannerLoader;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AdBannerTask extends AsyncTask<Void, Void, JSONObject>{

	BannerLoader localAdRenderer;
	BannerPreferences adPreferences;
	Context context;
	/**
	 * showAd, adImage, webLink and appLink are set in doInBackground and read in onPostExecute;
	 * they stay null until a reply parses.
	 */
	String token, mobile, type, showAd, adImage, webLink , appLink;

	public AdBannerTask(Context context) {
    RegDatabase regDb = RegDatabase.getInstance(context);
    token = regDb.getToken();
    mobile = regDb.getPhNumber();
    type = MyApplication.getDensityBucket();
    this.context = context;
    adPreferences = new BannerPreferences(context);
    localAdRenderer = new BannerLoader((Activity) context);
  }

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}



  @Override
  protected JSONObject doInBackground(Void... params) {
    HttpRequester httpRequest = new HttpRequester();

    List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    nameValuePairs.add(new BasicNameValuePair("token", token));
    nameValuePairs.add(new BasicNameValuePair("mobile", mobile));
    nameValuePairs.add(new BasicNameValuePair("type", type));



    // A null reply leaves every ad field null, so onPostExecute does nothing.
    String requestResult = httpRequest.sendRequest(ApiEndpoints.adsUrl, 1, nameValuePairs);
    System.out.println("Check this adds response " + requestResult);
    if (requestResult != null) {
      try {
        JSONObject jsonObj = new JSONObject(requestResult);
        // Keys are read in order, so a reply that has show_ad but lacks ad_image still sets showAd
        // while the later fields stay null, and showBanner then runs with null links.
        showAd = jsonObj.getString("show_ad");
        adImage = jsonObj.getString("ad_image");
        webLink = jsonObj.getString("web_link");
        appLink = jsonObj.getString("app_link");

      } catch (JSONException e) {
        e.printStackTrace();
      }
    }
    return null;

  }

  @Override
  protected void onPostExecute(JSONObject jsonResponse) {
    // A failed request or a reply without show_ad leaves showAd null; then the strip and the saved
    // banner values stay as they were.
    if (showAd != null) {
      showBanner(showAd,adImage ,webLink,appLink);
    }

  }


  /**
   * Saves the four values first, so they persist even if layout work fails. It then chooses a
   * layout by the show value: "2" means the Google AdView layout, and anything else means the
   * local banner.
   */
  public void showBanner(String mshow_banner, String madimage_url , String mweblink_android_install, String mapplink) {
    adPreferences.setBannerShow(mshow_banner);
    adPreferences.setBannerUrl(madimage_url);
    adPreferences.setAddLink(mweblink_android_install);
    adPreferences.setAppLink(mapplink);

    System.out.println("mshow_banner "+mshow_banner);

    LayoutInflater inflater =(LayoutInflater)
        context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    // This first inflation is replaced in every branch below before the view is used.
    View view = inflater.inflate(R.layout.item_localads, null);

    // Example: "2" with internet loads a Google ad, "2" without internet falls back to the local
    // banner with the same values, and "1" always shows the local banner.
    if (mshow_banner.equalsIgnoreCase("2")){
      view = inflater.inflate(R.layout.item_googleadds, null);
      AdView mAdView = (AdView) view.findViewById(R.id.adView);


      InternetChecker mchecker = new InternetChecker(context);
      if (mchecker.isInternetAvailable()) {
        // Clearing the layout before adding keeps exactly one banner in it.
        FirstPageActivity.slideLayout.removeAllViews();
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
      }else {
        FirstPageActivity.slideLayout.removeAllViews();
        view = inflater.inflate(R.layout.item_localads, null);
        localAdRenderer.loadBanner(madimage_url, mshow_banner, mapplink, mweblink_android_install, view);
      }
      // In the offline case, view here is the local layout inflated just above, not the AdView
      // layout.
      FirstPageActivity.slideLayout.addView(view);
    }else {
      FirstPageActivity.slideLayout.removeAllViews();
      view = inflater.inflate(R.layout.item_localads, null);
      FirstPageActivity.slideLayout.addView(view);
      // In this branch the view is attached before loadBanner fills it, whereas the offline branch
      // fills it before attaching.
      localAdRenderer.loadBanner(madimage_url, mshow_banner, mapplink, mweblink_android_install, view);
    }
  }
}
