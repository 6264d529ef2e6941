/*
 * Reacts to a new price-item choice: stores the position as selectedIndex, detaches priceWatcher
 * from pricetxt and asks the activity to recompute with "changeprice".
 */
package com.ellaro.android.activitypkg;

import android.view.View;
import android.widget.AdapterView;

class PriceItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final GoldSilverActivity activity;

    PriceItemSelectedListener(GoldSilverActivity activity) {
        this.activity = activity;
    }

    /**
     * Android also calls this for the spinner's initial selection, so selectedIndex is set at
     * start-up too.
     */
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.selectedIndex = position;
        activity.pricetxt.removeTextChangedListener(activity.priceWatcher);
        activity.onFieldChanged("changeprice");
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
