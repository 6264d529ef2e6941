/*
 * Click handler for the sponsored banner image. It passes its stored app and web links to
 * WeatherSmsFragment.openLink, which tries the app link first and falls back to the web link.
 */
package com.ellaro.android.smsresponses;

import android.view.View;

class BannerLinkClickListener implements View.OnClickListener {
    final WeatherSmsFragment fragment;
    final String appsponsoredlink;
    final String websponsoredlink;

    BannerLinkClickListener(WeatherSmsFragment fragment, String appsponsoredlink, String websponsoredlink) {
        this.fragment = fragment;
        this.appsponsoredlink = appsponsoredlink;
        this.websponsoredlink = websponsoredlink;
    }

    @Override
    public void onClick(View v) {
        fragment.openLink(appsponsoredlink, websponsoredlink);
    }
}
