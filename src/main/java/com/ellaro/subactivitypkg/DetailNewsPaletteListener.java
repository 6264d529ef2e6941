package com.ellaro.subactivitypkg;

import android.support.v7.d.d_2;
import android.support.v7.d.i;

/**
 * Forwards each generated palette unchanged to DetailNewsActivity.access$2900 for the held
 * activity.
 */
class DetailNewsPaletteListener implements i {

    final DetailNewsActivity activity;


    DetailNewsPaletteListener(DetailNewsActivity newsActivity) {
        activity = newsActivity;
    }


    @Override
    public void a(d_2 palette) {
        DetailNewsActivity.access$2900(activity,palette);
    }

}
