package com.ellaro.android.fragments;

class WebContentLoader extends com.a.b.c_2<String> {
    final AboutFragment host;

    WebContentLoader(AboutFragment host) {
        this.host = host;
    }

    /**
     * fetchedUrl and callinfo are not used; only the body is shown.
     */
    @Override
    public void a(String fetchedUrl, String body, com.a.b.d_2 callinfo) {
        // Enabled before loading so that scripts in the body run.
        host.webView.getSettings().setJavaScriptEnabled(true);
        // A null base URL loads the body as data with the host's mime type and encoding.
        host.webView.loadDataWithBaseURL(null,body, host.mimeType, host.encoding, null);
    }
}
