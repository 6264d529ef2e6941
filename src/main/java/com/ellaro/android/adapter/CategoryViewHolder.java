package com.ellaro.android.adapter;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
* This is a view holder for the home pages grid view items
* */
public class CategoryViewHolder {
    /**
     * Filled once when a tile is inflated, then reused through the view tag.
     */
    public TextView titleView;
    public ImageView imageView;
    public RelativeLayout backgroundLayout;
}
