package com.ellaro.android.splash;

import android.view.View;

/**
 * Forwards a tap to openLink. The constructor takes webLink before appLink, the reverse of
 * BannerUpdater's order.
 */
class BannerClickListener implements View.OnClickListener {
    final BannerLoader loader;
    final String webLink;
    final String appLink;

    BannerClickListener(BannerLoader loader, String webLink, String appLink) {
        this.loader = loader;
        this.webLink = webLink;
        this.appLink = appLink;
    }

    @Override
    public void onClick(View v) {
        System.out.println("Check link here " + webLink);
        loader.openLink(webLink, appLink);
    }
}
