/*
 * Saves the sports checkbox state after each click: checked stores "true" and unchecked stores
 * "false", the values restoreCheckboxStates reads.
 */
package com.ellaro.android.fragments;

import android.view.View;

class SportsCheckListener implements View.OnClickListener
{
    final Fragment_Settings settings;

    SportsCheckListener(Fragment_Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        if (settings.sportsChk.isChecked())
            settings.categoryPrefs.setSportsNotify("true");
        else
            settings.categoryPrefs.setSportsNotify("false");

    }
}
