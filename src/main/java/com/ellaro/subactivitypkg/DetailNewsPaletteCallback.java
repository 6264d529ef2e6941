package com.ellaro.subactivitypkg;

import android.support.v7.d.d_2;
import android.support.v7.d.i;

/**
 * Same forwarding as DetailNewsPaletteListener: the palette goes straight to
 * DetailNewsActivity.access$2900.
 */
class DetailNewsPaletteCallback implements i {
    final DetailNewsActivity activity;


    DetailNewsPaletteCallback(DetailNewsActivity newsActivity) {
        activity = newsActivity;
    }


    @Override
    public void a(d_2 palette) {
        DetailNewsActivity.access$2900(activity,palette);
    }
}
