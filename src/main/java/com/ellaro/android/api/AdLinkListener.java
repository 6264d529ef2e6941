/*
 * Click listener for the custom ad image. It keeps the app and web links read from the ad JSON and
 * passes them to AdBanner.openLink.
 */
package com.ellaro.android.api;

import android.view.View;

class AdLinkListener implements View.OnClickListener {
    final AdBanner banner;
    final String appLink;
    final String webLink;

    AdLinkListener(AdBanner banner, String appLink, String webLink) {
        this.banner = banner;
        this.appLink = appLink;
        this.webLink = webLink;
    }

    public void onClick(View v) {
        this.banner.openLink(this.appLink, this.webLink);
    }
}
