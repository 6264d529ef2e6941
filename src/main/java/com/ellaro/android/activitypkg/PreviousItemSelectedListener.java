/*
 * After every selection, paints the spinner's first child, the view showing the chosen item, in
 * black. The position and id passed in are not used.
 */
package com.ellaro.android.activitypkg;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class PreviousItemSelectedListener implements AdapterView.OnItemSelectedListener {
    final LoadsheddingActivityPrevious activity;

    PreviousItemSelectedListener(LoadsheddingActivityPrevious activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        ((TextView) parent.getChildAt(0)).setTextColor(Color.BLACK);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
