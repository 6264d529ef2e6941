/*
 * Renders the fetched terms HTML in the fragment's WebView with JavaScript turned off, using the
 * fragment's mime type and encoding. It reads those fragment fields directly, so they must be set
 * before the request completes.
 */
package com.ellaro.android.fragments;

import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

class TermsLoadCallback extends AjaxCallback<String>
{
    final TermsFragment fragment;

    TermsLoadCallback(TermsFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void callback(String url, String data, AjaxStatus info)
    {
        fragment.webView.getSettings().setJavaScriptEnabled(false);
        fragment.webView.loadDataWithBaseURL(null, data, fragment.mimeType, fragment.encoding, null);

    }
}
