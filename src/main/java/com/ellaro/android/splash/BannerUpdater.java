/*
 * Applies banner settings on the UI thread, posted by BannerLoader.loadBanner after that method
 * has assigned loader.slidingImage. When enableBanner is "1", it starts AQuery loading imgUrl with
 * the loader's cache flags and binds the tap handler. The view is set to GONE in every case.
 */
package com.ellaro.android.splash;

import android.view.View;

class BannerUpdater implements Runnable {

    final BannerLoader loader;
    final String enableBanner;
    final String imgUrl;
    final String appLink;
    final String webLink;

    BannerUpdater(BannerLoader loader, String enableBanner, String imgUrl, String appLink, String webLink) {
        this.loader = loader;
        this.enableBanner = enableBanner;
        this.imgUrl = imgUrl;
        this.appLink = appLink;
        this.webLink = webLink;
    }

    @Override
    public void run() {
        // enableBanner must be non-null. Any other value, such as "true", skips the load.
        if (enableBanner.equals("1")){
            loader.imageLoader.id(loader.slidingImage).image(imgUrl, loader.memCache, loader.fileCache);
            loader.bindClickListener(loader.slidingImage, appLink, webLink);
        }
        loader.slidingImage.setVisibility(View.GONE);
    }
}
