/*
 * Caches an emergency row's three TextViews, kept in the row's view tag.
 */
package com.ellaro.android.adapter;

import android.widget.TextView;

public class EmergencyViewHolder {
    public TextView nameFront;
    public TextView nameMid;
    public TextView nameEnd;

}
