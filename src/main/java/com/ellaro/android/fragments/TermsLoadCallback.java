package com.ellaro.android.fragments;

import com.a.b.c_2;
import com.a.b.d_2;

/**
 * Puts the loaded terms html into the fragment's WebView.
 */
class TermsLoadCallback extends c_2<String>
{
    final TermsFragment fragment;

    TermsLoadCallback(TermsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void a(String url, String data, d_2 info)
    {
        fragment.webView.getSettings().setJavaScriptEnabled(false);
        // A null base URL means relative links in the page are not resolved against its server.
        fragment.webView.loadDataWithBaseURL(null, data, fragment.mimeType, fragment.encoding, null);

    }
}
