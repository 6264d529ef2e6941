/*
 * Holds the progress bar for the loading row that NewsRecyclerAdapter shows wherever its list has
 * a null entry.
 */
package com.ellaro.android.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;

import com.ellaro.R;

public class ProgressViewHolder extends RecyclerView.ViewHolder {
    ProgressBar progressBar;

    public ProgressViewHolder(View v) {
        super(v);
        progressBar = (ProgressBar) v.findViewById(R.id.working_bar);
    }
}
