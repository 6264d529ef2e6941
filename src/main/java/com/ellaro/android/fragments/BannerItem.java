/*
 * Turns one banner object from JSON into plain fields that BannerLoadTask reads when it builds
 * slides; which fields get filled depends on the action value.
 */
package com.ellaro.android.fragments;

import org.json.JSONObject;

public class BannerItem{
    String title;
    String id;
    String image;
    String action;
    String appLink;
    String webLink;
    final TrendingFragment owner;

    public BannerItem(TrendingFragment owner,JSONObject jsonObj) {
        this.owner = owner;
        this.action = jsonObj.optString("action");
        // Action is compared ignoring case, and any value other than the two handled here leaves
        // every field but action null, so BannerLoadTask skips that item.
        if (action.equalsIgnoreCase("internal")) {
            this.title = jsonObj.optString("title");
            this.id = jsonObj.optString("id");
            this.image = jsonObj.optString("image");
        }
        if (action.equalsIgnoreCase("external")){
            this.title = jsonObj.optString("title");
            this.appLink = jsonObj.optString("app_link");
            this.webLink = jsonObj.optString("web_link");
            this.image = jsonObj.optString("image");
        }
    }
}
