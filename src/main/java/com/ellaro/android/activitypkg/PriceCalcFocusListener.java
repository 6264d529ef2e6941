/*
 * When the bound view gains focus, attaches priceWatcher to pricecaltxt; losing focus removes
 * nothing here.
 */
package com.ellaro.android.activitypkg;

import android.view.View;

class PriceCalcFocusListener implements View.OnFocusChangeListener {
    final GoldSilverActivity activity;

    PriceCalcFocusListener(GoldSilverActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            activity.pricecaltxt.addTextChangedListener(activity.priceWatcher);
        }
    }
}
