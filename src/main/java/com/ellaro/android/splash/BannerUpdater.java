package com.ellaro.android.splash;

import android.view.View;

import com.androidquery.AQuery;

/**
 * Runs on the UI thread. Only the exact value "1" loads the image and binds the click, and a null
 * enableBanner throws.
 */
class BannerUpdater implements Runnable {

    final BannerLoader loader;
    final String enableBanner;
    final String imgUrl;
    final String linkUrl;
    final String pkgName;

    BannerUpdater(BannerLoader loader, String enableBanner, String imgUrl, String linkUrl, String pkgName) {
        this.loader = loader;
        this.enableBanner = enableBanner;
        this.imgUrl = imgUrl;
        this.linkUrl = linkUrl;
        this.pkgName = pkgName;
    }

    @Override
    public void run() {
        if (enableBanner.equals("1")){
            ((AQuery) loader.imageLoader.id(loader.slidingImage)).image(imgUrl, loader.animated, loader.looping);
            loader.bindClickListener(loader.slidingImage, linkUrl, pkgName);
        }
        loader.slidingImage.setVisibility(View.GONE);
    }
}
