/*
 * Holds two public TextView references that callers set and read directly.
 */
package com.ellaro.android.adapter;

import android.widget.TextView;

public class LocationAdapterViewHolder {
    public TextView nameView;
    public TextView groupView;
}
