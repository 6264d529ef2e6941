/*
 * Hides the owning fragment's notice banner when the close image is tapped; noticeBanner must
 * already be set.
 */
package com.ellaro.android.smsresponses;

import android.view.View;

class BannerCloseListener implements View.OnClickListener {
    final DefaultSmsFragment fragment;

    BannerCloseListener(DefaultSmsFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onClick(View v) {
        fragment.noticeBanner.setVisibility(View.GONE);
    }
}
