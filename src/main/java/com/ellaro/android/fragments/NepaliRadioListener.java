/*
 * Stores 1 as the settings fragment's pending language and asks it to show the language dialog for
 * that value.
 */
package com.ellaro.android.fragments;

import android.view.View;

class NepaliRadioListener implements View.OnClickListener {
    final Fragment_Settings settings;

    NepaliRadioListener(Fragment_Settings fragment) {
        this.settings = fragment;
    }

    public void onClick(View v) {
        // The field is written before the call, so the fragment keeps the choice.
        this.settings.pendingLanguage = 1;
        this.settings.showLanguageDialog(this.settings.pendingLanguage);
    }
}
