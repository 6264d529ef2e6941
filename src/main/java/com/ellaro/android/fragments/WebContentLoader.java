/*
 * Receives a fetched page body and shows it in AboutFragment's web view with JavaScript enabled,
 * using the host's MIME type and encoding and no base URL.
 */
package com.ellaro.android.fragments;

class WebContentLoader extends com.androidquery.callback.AjaxCallback<String> {
    final AboutFragment host;

    WebContentLoader(AboutFragment host) {
        this.host = host;
    }

    @Override
    public void callback(String fetchedUrl, String body, com.androidquery.callback.AjaxStatus callinfo) {
        host.webView.getSettings().setJavaScriptEnabled(true);
        host.webView.loadDataWithBaseURL(null,body, host.mimeType, host.encoding, null);
    }
}
