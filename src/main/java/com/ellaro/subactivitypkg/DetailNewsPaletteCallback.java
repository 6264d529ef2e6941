/*
 * Receives the result of an asynchronous palette generation and passes it on to the detail-news
 * activity, whose applyPalette uses the colours; the held activity reference is its only state.
 */
package com.ellaro.subactivitypkg;

import android.support.v7.graphics.Palette;
import android.support.v7.graphics.Palette.PaletteAsyncListener;

/**
 * Same forwarding as DetailNewsPaletteListener: the palette goes straight to
 * DetailNewsActivity.applyPalette.
 */
class DetailNewsPaletteCallback implements PaletteAsyncListener {
    final DetailNewsActivity activity;


    DetailNewsPaletteCallback(DetailNewsActivity newsActivity) {
        activity = newsActivity;
    }


    @Override
    public void onGenerated(Palette palette) {
        activity.applyPalette(palette);
    }
}
