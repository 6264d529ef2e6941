/*
 * Loads banner data off the main thread and hands it to the owning TrendingFragment. Built with an
 * empty result string, it requests the banner endpoint itself; otherwise it parses the string it
 * was given. doInBackground reads the version and display fields, turns each banner_json entry
 * into a BannerItem and stores the banner through owner.saveBanner. onPostExecute then adds one
 * slide per usable item, and the parsed list is the state passed between the two phases.
 */
package com.ellaro.android.fragments;

import android.os.AsyncTask;
import android.support.v4.app.FragmentActivity;

import com.ellaro.MyApplication;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.HttpRequester;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class BannerLoadTask extends AsyncTask<Void, Void, JSONObject>{

    final TrendingFragment owner;
    String response;
    String token;
    String mobile;
    String type;
    String bannerVersion,showBanner,bannerSessions;
    FragmentActivity activity;
    List<BannerItem> banners;

    public BannerLoadTask(TrendingFragment owner,FragmentActivity activity,String result) {
        this.owner=owner;
        this.activity = activity;
        // Token, phone number and density bucket are read here, on the thread that builds the task,
        // not in doInBackground.
        RegDatabase db = RegDatabase.getInstance(activity);
        this.token = db.getToken();
        this.mobile = db.getPhNumber();
        this.type = MyApplication.getDensityBucket();
        this.response = result;
    }
    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    protected JSONObject doInBackground(Void... arg0) {
        HttpRequester requester = new HttpRequester();
        // An empty result means nothing was preloaded, so the request is built from the values
        // read in the constructor.
        if(response.equalsIgnoreCase(""))
        {
            // list of request parameters
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("token", token));
            params.add(new BasicNameValuePair("mobile", mobile));
            params.add(new BasicNameValuePair("type", type));
            response = requester.sendRequest(ApiEndpoints.bannerUrl, 1, params);
        }


        // A null response skips parsing and leaves banners null, so showBanners does nothing.
        if (response != null) {
            try {
                JSONObject jObjData = new JSONObject(response);
                // getString throws when a key is absent, which jumps to the outer catch before
                // banners is created and before anything is saved.
                bannerVersion = jObjData.getString("banner_version");
                showBanner = jObjData.getString("show_banner");
                bannerSessions = jObjData.getString("banner_sessions");

                System.out.println(" check this banner_version "+bannerVersion);
                System.out.println(" check this show_banner "+showBanner);
                System.out.println(" check this banner_sessions "+bannerSessions);

                String bannerJson = jObjData.getString("banner_json");
                banners = new ArrayList<BannerItem>();

                // Failures inside this block are caught here, so items parsed before a bad entry
                // stay in the list and the save step below still runs.
                try {
                    if(!jObjData.isNull("banner_json")) {
                        JSONArray tempBanners = new JSONArray(bannerJson);
                        System.out.println("Check this json "+tempBanners);
                        for (int i = 0; i < tempBanners.length(); i++) {
                            BannerItem item = new BannerItem(owner,tempBanners.getJSONObject(i));
                            banners.add(item);
                        }
                    }

                }catch (Exception e){e.printStackTrace();}
                // If the server's version matches the cached one, the cached version and JSON are
                // saved again; otherwise the new version is saved with the whole response text,
                // not just banner_json.
                if (bannerVersion.equals(owner.bannerCache.getBannerVersion()))
                {
                    owner.saveBanner(owner.bannerCache.getBannerVersion(),owner.bannerCache.getBannerJson());
                }else{
                    owner.saveBanner(bannerVersion,response);
                }

            }catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The result is always null; onPostExecute passes it on, but showBanners reads only the
        // fields set above.
        return null;
    }

    @Override
    protected void onPostExecute(JSONObject result){
        showBanners(result);
    }

    /**
     * Runs on the main thread after doInBackground. Internal items pass their id with empty links,
     * external items pass both links with an empty id, and every slide gets the same showBanner
     * value; items with any other action add nothing.
     */
    protected void showBanners(JSONObject result){
        // nothing was parsed when the request or the JSON failed
        if (banners == null) {
            return;
        }
        for (int i = 0; i < banners.size(); i++) {
            BannerItem item = banners.get(i);
            if (item.action.equalsIgnoreCase("internal")) {
                owner.addSlide(item.title, item.image, item.id, "", "",showBanner);
            } else if (item.action.equalsIgnoreCase("external")) {
                owner.addSlide(item.title, item.image, "", item.appLink, item.webLink, showBanner);
            }
            System.out.println("Check this id " + item.id);
        }
    }
}
