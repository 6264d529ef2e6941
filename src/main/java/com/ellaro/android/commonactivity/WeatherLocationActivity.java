/*
 * Builds a location picker from a string array handed over in the launch intent, under a custom
 * header that holds a back button, the title and the intent's color. onCreate reads the extras,
 * styles the header, then wires WeatherSearchWatcher to filter the adapter and
 * WeatherItemClickListener to handle a pick.
 */
package com.ellaro.android.commonactivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.LocationAdapter;
import com.ellaro.android.view.FontApplier;

/**
 * Shows the entries from the "location" extra as a filterable list. The chosen entry's index in
 * that array goes to MyApplication.setWeatherZone.
 */
public class WeatherLocationActivity extends AppCompatActivity {
	/**
	 * Package-private so WeatherSearchWatcher can filter it; assigned in onCreate before the
	 * watcher is attached.
	 */
	LocationAdapter adapter;
	View subActionBar;
	String title,color;
	FontApplier viewStyler;
	private ListView listView;
	EditText searchInput;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_location);
		MyApplication.currentActivity = this;
		Intent i = getIntent();
		title = i.getExtras().getString("title");
		color = i.getExtras().getString("color");
		// The same array also goes to WeatherItemClickListener, which maps a pick back to its
		// index here.
		String[] items = i.getExtras().getStringArray("location");
		viewStyler = new FontApplier();
		subActionBar = findViewById(R.id.subaction);
		// Needs subActionBar and color assigned first, because it looks up header views inside
		// subActionBar and parses color.
		applyHeaderStyle();	
		
		listView = (ListView) findViewById(R.id.list_view);
		searchInput = (EditText) findViewById(R.id.inputSearch);
		viewStyler.applyFont(this.getApplicationContext(), searchInput, "light");
		adapter = new LocationAdapter(this.getApplicationContext(), items);
		listView.setAdapter(adapter);
		searchInput.addTextChangedListener(new WeatherSearchWatcher(this));
		listView.setOnItemClickListener(new WeatherItemClickListener(this, items));
	}
	private void applyHeaderStyle(){
		ImageView backbtn = (ImageView)subActionBar.findViewById(R.id.backbtn);
		backbtn.setOnClickListener(new WeatherBackClickListener(this));
		RelativeLayout actionbarBkg = (RelativeLayout)subActionBar.findViewById(R.id.bkg);
		Toolbar actionbarlayout = (Toolbar)subActionBar.findViewById(R.id.actionbarlayout);
		// The wrapper layout and the toolbar get the same color; setBackground needs API 16,
		// earlier versions use setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			actionbarBkg.setBackground(new ColorDrawable(Color.parseColor(color)));
			actionbarlayout.setBackground(new ColorDrawable(Color.parseColor(color)));
		} else {
			actionbarBkg.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
			actionbarlayout.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
		}
		TextView headerTitle = (TextView)subActionBar.findViewById(R.id.headtitle);
		headerTitle.setText(title);
	}
}
