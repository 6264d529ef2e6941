/*
 * Stores 0 as the settings fragment's pending language and asks it to show the language dialog for
 * that value.
 */
package com.ellaro.android.fragments;

import android.view.View;

class EnglishRadioListener implements View.OnClickListener {
    final Fragment_Settings settings;

    EnglishRadioListener(Fragment_Settings fragment) {
        this.settings = fragment;
    }

    public void onClick(View v) {
        // The field is written before the call, so the fragment keeps the choice.
        this.settings.pendingLanguage = 0;
        this.settings.showLanguageDialog(this.settings.pendingLanguage);
    }
}
