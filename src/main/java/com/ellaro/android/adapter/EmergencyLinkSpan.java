/*
 * Marks one line of an EmergencyAdapter row's third field as a ClickableSpan whose onClick has an
 * empty body.
 */
package com.ellaro.android.adapter;

import android.text.style.ClickableSpan;
import android.view.View;

class EmergencyLinkSpan extends ClickableSpan {
    final EmergencyAdapter owner;
    EmergencyLinkSpan(EmergencyAdapter adapter) {
        owner = adapter;
    }
    @Override
    public void onClick(View v) {
    }
}
