/*
 * Forwards the generated palette to the activity's applyPalette, which colors the toolbar scrims
 * from it.
 */
package com.ellaro.android.sms.send;

import android.support.v7.graphics.Palette;

class PaletteReadyListener implements Palette.PaletteAsyncListener {
    private final SendSmsActivity activity;

    PaletteReadyListener(SendSmsActivity activity) {
        this.activity = activity;
    }

    @Override public void onGenerated(Palette palette) {
        activity.applyPalette(palette);
    }
}
