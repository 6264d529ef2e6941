package com.ellaro.android.adapter;

import android.support.v7.widget.gd;
import android.view.View;
import android.widget.ProgressBar;

import com.ellaro.R;

/**
 * Holder for null feed entries; its bar is set to indeterminate when bound.
 */
public class ProgressViewHolder extends gd {
    ProgressBar progressBar;

    public ProgressViewHolder(View v) {
        super(v);
        progressBar = (ProgressBar) v.findViewById(R.id.working_bar);
    }
}
