/*
 * Keeps one ad banner's app link and web link, and on a tap passes both to
 * DefaultSmsFragment.openLink, which tries the app link first.
 */
package com.ellaro.android.smsresponses;

import android.view.View;

//Opens the banner's link when the banner is clicked
class BannerLinkListener implements View.OnClickListener {
    final String url;
    final String appUrl;
    final DefaultSmsFragment fragment;

    BannerLinkListener(DefaultSmsFragment fragment, String appUrl, String url) {
        this.fragment = fragment;
        this.url = url;
        this.appUrl = appUrl;
    }


    @Override
    public void onClick(View v) {
        fragment.openLink(appUrl, url);
    }
}
