/*
 * Holds a single public TextView reference and nothing else.
 */
package com.ellaro.android.adapter;

import android.widget.TextView;

public class TextHolder {
    public TextView textView;
}
