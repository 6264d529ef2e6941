/*
 * Caches a settings row's title, subtitle, icon and switch so that getView looks them up only once
 * per row.
 */
package com.ellaro.android.adapter;

import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

public class LoadsheddingViewHolder {
    public TextView title;
    public TextView subtitle;
    public CompoundButton toggle;
    public ImageView icon;
}
