/*
 * Caches the single name TextView of a list_contents row.
 */
package com.ellaro.android.adapter;

import android.widget.TextView;

public class ListItemViewHolder {
    public TextView typeView;
}
