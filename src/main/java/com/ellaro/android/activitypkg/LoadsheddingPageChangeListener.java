/*
 * Keeps the load-shedding tab colours in step with the pager. Each newly selected page index goes
 * to the static updateTabColors, and the scroll progress and scroll-state callbacks do nothing.
 */
package com.ellaro.android.activitypkg;

import android.support.v4.view.ViewPager;

class LoadsheddingPageChangeListener implements ViewPager.OnPageChangeListener {
    final LoadsheddingActivity activity;

    LoadsheddingPageChangeListener(LoadsheddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        LoadsheddingActivity.updateTabColors(position);
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
