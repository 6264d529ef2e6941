/*
 * On each click, writes the entertainment checkbox state into the fragment's category preferences
 * as "true" or "false", read from the box at click time.
 */
package com.ellaro.android.fragments;

import android.view.View;

class EntertainmentCheckListener implements View.OnClickListener {
    final Fragment_Settings settings;

    EntertainmentCheckListener(Fragment_Settings fragment) {
        this.settings = fragment;
    }

    public void onClick(View v) {
        if (this.settings.entertainmentChk.isChecked()) {
            this.settings.categoryPrefs.setEntertainmentNotify("true");
        } else {
            this.settings.categoryPrefs.setEntertainmentNotify("false");
        }
    }
}
