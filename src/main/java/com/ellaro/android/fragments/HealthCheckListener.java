/*
 * On each click, stores the health checkbox state in the fragment's category preferences as the
 * string "true" or "false".
 */
package com.ellaro.android.fragments;

import android.view.View;

class HealthCheckListener implements View.OnClickListener {
    final Fragment_Settings settings;

    HealthCheckListener(Fragment_Settings fragment) {
        this.settings = fragment;
    }

    public void onClick(View v) {
        if (this.settings.healthChk.isChecked()) {
            this.settings.categoryPrefs.setHealthNotify("true");
        } else {
            this.settings.categoryPrefs.setHealthNotify("false");
        }
    }
}
