/*
 * Close-image handler for WeatherSmsFragment's notice banner; setting it GONE hides it and frees
 * its layout space.
 */
package com.ellaro.android.smsresponses;

import android.view.View;

class HideNoticeBannerClickListener implements View.OnClickListener {
    final WeatherSmsFragment fragment;

    HideNoticeBannerClickListener(WeatherSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.relativenoticebanner.setVisibility(View.GONE);
    }
}
