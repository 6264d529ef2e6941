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
import com.a.a_2;
import com.a.b.c_2;
import com.a.b.d_2;

public class HelpFragment extends Fragment{

		WebView webView;
		a_2 loader;
		String language,mimeType = "text/html", encoding = "utf-8";
		SharedPreferences settings;

		@Override
		public View onCreateView(LayoutInflater inflater, ViewGroup container,
				Bundle savedInstanceState) {
			View view=inflater.inflate(R.layout.fragment_webview, container,false);
			
			webView = (WebView) view.findViewById(R.id.webViewTerms);
			loader = new a_2(getActivity());
			
			// Index 0 selects "en" and 1 selects "np". Any other value, including the -1 default,
			// leaves language unchanged.
			settings = getActivity().getSharedPreferences("languagesetting", Context.MODE_PRIVATE);
			int pos = settings.getInt("index", -1);
			if(pos==0){
				language = "en";
				
			}
			else if(pos == 1){
				language = "np";
			}
			String url = "https://content.messaging.example/static/pages/"+language+"/help.html";
			// Fetch the help page, cached for 15 minutes
			loader.a(url, String.class,1000*60*15, new c_2<String>() {
				
				@Override
				public void a(String url,String html,d_2 extra) {
					// Enabled before loading so scripts in the fetched page run. The HTML is
					// loaded as data with a null base URL.
					webView.getSettings().setJavaScriptEnabled(true);
					webView.loadDataWithBaseURL(null, html, mimeType, encoding, null);
				}
			});
			return view;
		}
}
