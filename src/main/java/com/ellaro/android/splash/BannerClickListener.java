package com.ellaro.android.splash;

import android.view.View;

/**
 * Forwards a tap to openLink. The constructor takes pkgName before linkUrl, the reverse of
 * BannerUpdater's order.
 */
class BannerClickListener implements View.OnClickListener {
    final BannerLoader loader;
    final String pkgName;
    final String linkUrl;

    BannerClickListener(BannerLoader loader, String pkgName, String linkUrl) {
        this.loader = loader;
        this.pkgName = pkgName;
        this.linkUrl = linkUrl;
    }

    @Override
    public void onClick(View v) {
        System.out.println("Check link here " + pkgName);
        loader.openLink(pkgName, linkUrl);
    }
}
