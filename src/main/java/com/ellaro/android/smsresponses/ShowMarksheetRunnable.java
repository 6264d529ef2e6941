/*
 * Delayed step of GenerateImageClickListener: it finds the marksheet layout in the fragment's root
 * view, stores it on the fragment and hands it to captureLayout.
 */
package com.ellaro.android.smsresponses;

import android.widget.RelativeLayout;

import com.ellaro.R;

class ShowMarksheetRunnable implements Runnable {
    final GenerateImageClickListener listener;

    ShowMarksheetRunnable(GenerateImageClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void run() {
        listener.fragment.marksheetLayout = (RelativeLayout) listener.fragment.rootView.findViewById(R.id.marksheetLay);
        listener.fragment.captureLayout(listener.fragment.marksheetLayout);
    }
}
