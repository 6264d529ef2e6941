/*
 * Click handler that holds a primary and a fallback URL, both set once in the constructor, and
 * passes them in that order to ResultFragment.openLink.
 */
package com.ellaro.android.smsresponses;

import android.view.View;

class ResponseLinkClickListener implements View.OnClickListener {
    final ResultFragment fragment;
    final String primaryUrl;
    final String fallbackUrl;

    ResponseLinkClickListener(ResultFragment fragment, String primaryUrl, String fallbackUrl) {
        this.fragment = fragment;
        this.primaryUrl = primaryUrl;
        this.fallbackUrl = fallbackUrl;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        fragment.openLink(primaryUrl, fallbackUrl);
    }
}
