/*
 * When a country row's middle text is tapped, takes the row's front text as the name and its end
 * text as the code, then calls saveAndFinish.
 */
package com.ellaro.android.adapter;

import android.view.View;

class CountryMidClickListener implements View.OnClickListener {
    final CountryAdapter owner;
    final CountryViewHolder holder;

    CountryMidClickListener(CountryAdapter adapter, CountryViewHolder h) {
        owner = adapter;
        holder = h;
    }

    @Override
    public void onClick(View v) {
        owner.selectedName = holder.nameFront.getText().toString();
        owner.selectedCode = holder.nameEnd.getText().toString();
        owner.saveAndFinish();
    }
}
