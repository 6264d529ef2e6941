package com.ellaro.android.api;

import android.view.View;

class CloseAdListener implements View.OnClickListener {
    final AdBanner banner;

    CloseAdListener(AdBanner fragment) {
        this.banner = fragment;
    }

    public void onClick(View v) {
        this.banner.adContainer.setVisibility(View.GONE);
    }
}
