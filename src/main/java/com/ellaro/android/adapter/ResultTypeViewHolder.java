/*
 * Caches the name TextView of one list_contents row for ResultTypeAdapter.
 */
package com.ellaro.android.adapter;

import android.widget.TextView;

public class ResultTypeViewHolder {
    public TextView typeView;
}
