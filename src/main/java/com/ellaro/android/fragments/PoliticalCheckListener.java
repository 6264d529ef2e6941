/*
 * Saves the political checkbox state after each click: checked stores "true" and unchecked stores
 * "false", the values restoreCheckboxStates reads.
 */
package com.ellaro.android.fragments;

import android.view.View;

class PoliticalCheckListener implements View.OnClickListener
{
    final Fragment_Settings settings;

    PoliticalCheckListener(Fragment_Settings settings)
    {
        this.settings = settings;
    }

    @Override
    public void onClick(View v)
    {
        if (settings.politicalChk.isChecked())
            settings.categoryPrefs.setPoliticalNotify("true");
        else
            settings.categoryPrefs.setPoliticalNotify("false");

    }
}
