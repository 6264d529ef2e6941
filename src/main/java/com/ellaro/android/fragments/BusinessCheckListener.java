/*
 * On each click, stores the business checkbox state in the fragment's category preferences as the
 * string "true" or "false".
 */
package com.ellaro.android.fragments;

import android.view.View;

class BusinessCheckListener implements View.OnClickListener {
    final Fragment_Settings settings;

    BusinessCheckListener(Fragment_Settings fragment) {
        this.settings = fragment;
    }

    public void onClick(View v) {
        if (this.settings.businesschk.isChecked()) {
            this.settings.categoryPrefs.setBusinessNotify("true");
        } else {
            this.settings.categoryPrefs.setBusinessNotify("false");
        }
    }
}
