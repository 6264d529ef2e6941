/*
 * Fetches a help page as HTML text and shows it in the layout's WebView, choosing the page's
 * language from the stored language index. The fetch runs through AQuery with a 15-minute cache,
 * and its callback hands the text to the WebView once it arrives.
 */
package com.ellaro.android.fragments;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.ellaro.R;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;

public class HelpFragment extends Fragment{

		WebView webView;
		AQuery loader;
		String language = "en",mimeType = "text/html", encoding = "utf-8";
		SharedPreferences settings;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view=inflater.inflate(R.layout.fragment_webview, container,false);
			
			webView = (WebView) view.findViewById(R.id.webViewTerms);
			loader = new AQuery(getActivity());
			
			// Index 0 selects "en" and 1 selects "np". Any other value, including the -1 default,
			// keeps "en", the language of the bundled config.
			settings = getActivity().getSharedPreferences("languagesetting", Context.MODE_PRIVATE);
			int pos = settings.getInt("index", -1);
			if(pos==0){
				language = "en";
				
			}
			else if(pos == 1){
				language = "np";
			}
			// The language code is one path segment of the address, so a stored index of 1
			// requests the np copy of help.html.
			String url = "https://content.messaging.example/static/pages/"+language+"/help.html";
			// Fetch the help page, cached for 15 minutes
			loader.ajax(url, String.class,1000*60*15, new AjaxCallback<String>() {
				
				@Override
				public void callback(String url,String html,AjaxStatus extra) {
					// The page is loaded as a string, not by its address, so loadDataWithBaseURL
					// with a null base renders it as text/html in UTF-8. JavaScript is enabled
					// before loading so that scripts in the page run.
					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
				}
			});
			return view;
		}
}
