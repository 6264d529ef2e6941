/*
 * Handles the yes button of the language dialog. For index 0 or 1 it sets the default locale,
 * pushes that locale into the activity's resources, stores the index in the registration
 * preferences, and calls restartWithSettings to rebuild the settings fragment. Any other index
 * does nothing.
 */
package com.ellaro.android.fragments;

import android.content.DialogInterface;
import android.content.res.Configuration;

import java.util.Locale;

class LanguageChoiceListener implements DialogInterface.OnClickListener
{
    final Fragment_Settings settings;
    final int languageIndex;

    LanguageChoiceListener(Fragment_Settings settings, int languageIndex)
    {
        this.settings = settings;
        this.languageIndex = languageIndex;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        /**
         * 0 for English
         * 1 for Nepali
         */
        if (languageIndex == 0)
        {
            final Locale myLocale = new Locale("en", "US");
            Locale.setDefault(myLocale);
            final Configuration config = new Configuration();
            config.locale = myLocale;
            settings.getActivity().getResources().updateConfiguration(config, null);
            // restoreCheckboxStates reads this saved index after the restart to tick the matching
            // radio button.
            settings.languagePrefs.setLanguageIndex(0);

            settings.restartWithSettings();

        } else if (languageIndex == 1)
        {
            final Locale myLocale = new Locale("ne", "NP");
            Locale.setDefault(myLocale);
            final Configuration config = new Configuration();
            config.locale = myLocale;
            settings.getActivity().getResources().updateConfiguration(config, null);
            settings.languagePrefs.setLanguageIndex(1);
            settings.restartWithSettings();
        }
    }
}
