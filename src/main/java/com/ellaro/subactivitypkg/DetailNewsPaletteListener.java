package com.ellaro.subactivitypkg;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Palette.PaletteAsyncListener;

/**
 * Forwards each generated palette unchanged to DetailNewsActivity.applyPalette for the held
 * activity.
 */
class DetailNewsPaletteListener implements PaletteAsyncListener {

    final DetailNewsActivity activity;


    DetailNewsPaletteListener(DetailNewsActivity newsActivity) {
        activity = newsActivity;
    }


    @Override
    public void onGenerated(Palette palette) {
        activity.applyPalette(palette);
    }

}
