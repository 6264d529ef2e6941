/*
 * Shows a static terms page. The view inflates a WebView layout, then an AQuery request fetches
 * the page as a String, and TermsLoadCallback renders it into this fragment's webView.
 */
package com.ellaro.android.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.androidquery.AQuery;
import com.ellaro.R;

public class TermsFragment extends Fragment
{

    WebView webView;
    AQuery webLoader;
    String mimeType = "text/html";
    String encoding = "utf-8";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {

        View rootView = inflater.inflate(R.layout.fragment_webview, container, false);
        webView = (WebView) rootView.findViewById(R.id.webViewTerms);
        webLoader = new AQuery(getActivity());
        // With the 900000 ms expiry, AQuery may answer from a cached copy up to 15 minutes old.
        webLoader.ajax("http://portal.example/static/pages/terms.html",
                String.class,
                900000L,
                new TermsLoadCallback(this));
        return rootView;
    }
}
