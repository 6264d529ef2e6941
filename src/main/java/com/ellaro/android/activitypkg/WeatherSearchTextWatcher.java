/*
 * Empties zoneField at every stage of an edit to the watched text: before, during and after it.
 * This leaves only the typed location for WeatherSearchClickListener to use.
 */
package com.ellaro.android.activitypkg;

import android.text.Editable;
import android.text.TextWatcher;

class WeatherSearchTextWatcher implements TextWatcher {
    final WeatherActivity activity;

    WeatherSearchTextWatcher(WeatherActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        activity.zoneField.setText("");
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        activity.zoneField.setText("");
    }

    @Override
    public void afterTextChanged(Editable s) {
        activity.zoneField.setText("");
    }
}
