/*
 * Hides the banner's text-ad container when its close button is clicked, by reading AdBanner's
 * package-visible field.
 */
package com.ellaro.android.api;

import android.view.View;

class CloseAdListener implements View.OnClickListener {
    final AdBanner banner;

    CloseAdListener(AdBanner banner) {
        this.banner = banner;
    }

    public void onClick(View v) {
        this.banner.adContainer.setVisibility(View.GONE);
    }
}
