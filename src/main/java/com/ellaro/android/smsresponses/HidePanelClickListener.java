package com.ellaro.android.smsresponses;

import android.view.View;

class HidePanelClickListener implements View.OnClickListener {
    final ResultFragment fragment;

    HidePanelClickListener(ResultFragment fragment) {
        this.fragment = fragment;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        // GONE, so the notice banner also stops taking layout space.
        fragment.noticeBanner.setVisibility(View.GONE);
    }
}
