/*
 * On each click, copies the education checkbox state into the category preferences as the string
 * "true" or "false", not as a boolean.
 */
package com.ellaro.android.fragments;

import android.view.View;

class EducationCheckListener implements View.OnClickListener {
    final Fragment_Settings settings;

    EducationCheckListener(Fragment_Settings fragment) {
        this.settings = fragment;
    }

    public void onClick(View v) {
        if (this.settings.educationchk.isChecked()) {
            this.settings.categoryPrefs.setEducationNotify("true");
        } else {
            this.settings.categoryPrefs.setEducationNotify("false");
        }
    }
}
