/*
 * Starts image generation for a ResultFragment. It shows a loading dialog, hides the download
 * button, then after one second runs ShowMarksheetRunnable to capture the marksheet layout.
 */
package com.ellaro.android.smsresponses;

import android.os.Handler;
import android.view.View;

import com.ellaro.android.notify.LoadingDialog;

class GenerateImageClickListener implements View.OnClickListener {
    final ResultFragment fragment;

    GenerateImageClickListener(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        new LoadingDialog(fragment.getActivity(), "generating image...");
        fragment.downloadButton.setVisibility(View.INVISIBLE);

        new Handler().postDelayed(new ShowMarksheetRunnable(this), 1000);
    }
}
