package com.ellaro.android.adapter;

import android.view.View;

/**
* Click listener for country name. It reads data from various textview finds out country name, country code
* and call final body for activity completion and data transfer.
 * */
class CountryNameClickListener implements View.OnClickListener {
    final CountryAdapter owner;
    final CountryViewHolder holder;

    CountryNameClickListener(CountryAdapter adapter, CountryViewHolder h) {
        owner = adapter;
        holder = h;
    }

    @Override
    public void onClick(View v) {

        // Text is read at click time, so a recycled row reports the country it currently displays,
        // not the one it was first bound to.
        owner.selectedName = holder.nameFront.getText().toString();
        owner.selectedCode = holder.nameEnd.getText().toString();
        owner.saveAndFinish();

    }
}
