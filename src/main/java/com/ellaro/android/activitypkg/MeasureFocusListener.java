/*
 * When the bound view gains focus, attaches measureWatcher to mesuretxt; losing focus removes
 * nothing here.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class MeasureFocusListener implements View.OnFocusChangeListener {
    final GoldSilverActivity activity;

    MeasureFocusListener(GoldSilverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.mesuretxt.addTextChangedListener(activity.measureWatcher);
        }
    }
}
