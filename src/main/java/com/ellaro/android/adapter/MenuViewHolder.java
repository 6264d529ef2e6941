/*
 * Caches a menu row's label text view and its divider view.
 */
package com.ellaro.android.adapter;

import android.view.View;
import android.widget.TextView;

public class MenuViewHolder {
    public TextView label;
    public View divider;

}
