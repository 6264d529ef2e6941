/*
 * Caches a location row's name and group text views.
 */
package com.ellaro.android.adapter;

import android.widget.TextView;

public class  LocationViewHolder {
    public TextView name,group;
}
