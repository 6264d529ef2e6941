/*
 * Relays spinner selections to the owning SpinnerFragment: it turns the shown item black and
 * reports the display text for the chosen position.
 */
package com.ellaro.android.formfields;

import android.graphics.Color;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

class SpinnerItemListener implements AdapterView.OnItemSelectedListener {
    final SpinnerFragment owner;

    SpinnerItemListener(SpinnerFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // Child 0 of the spinner is the view showing the current selection.
        TextView textView = (TextView) parent.getChildAt(0);
        textView.setTextColor(Color.BLACK);
        owner.selectedItem = owner.displayItems.get(position);
        owner.dispatchSelection(owner.selectedItem, owner.index, owner.tagName);
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }
}
