/*
 * Shows a searchable, alphabetically sorted list of locations pooled from seven string-array
 * resources, under a toolbar tinted with the color passed in the launching intent. onCreate binds
 * the views, loads and merges the arrays, then wires LocationSearchWatcher to filter the adapter
 * as the user types and LocationItemClickListener to handle a pick. The activity stores itself in
 * MyApplication.currentActivity and appContext, and reports foreground and background changes
 * through markForeground and markBackground.
 */
package com.ellaro.android.commonactivity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.LocationSearchAdapter;
import com.ellaro.android.view.FontApplier;

import java.util.Arrays;

public class SearchLocationActivity extends AppCompatActivity {
	/**
	 * Read by LocationSearchWatcher, so it must be assigned before the watcher is attached.
	 */
	LocationSearchAdapter adapter;
	/**
	 * Both come from intent extras; color must be a string Color.parseColor accepts, such as
	 * "#RRGGBB", or onCreate throws IllegalArgumentException.
	 */
	String title,color;
	/**
	 * Contents of the seven location resource arrays, merged in onCreate.
	 */
	String[] group1Items;
	String[] group2Items;
	String[] group3Items;
	String[] group4Items;
	String[] group5Items;
	String[] group6Items;
	String[] group7Items;
	FontApplier viewStyler;
	@Bind(R.id.list_view)
	ListView listView;
	@Bind(R.id.inputSearch)
	MaterialEditText inputSearch;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.app_bar)
	AppBarLayout appBar;
	@Bind(R.id.coordiator_layout_in_main)
	CoordinatorLayout coordiatorLayoutInMain;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search_location);
		// Must follow setContentView, since the @Bind fields stay null until then and
		// setSupportActionBar needs toolbar.
		ButterKnife.bind(this);
		MyApplication.appContext = this;
		setSupportActionBar(toolbar);
		
		if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
       }
		MyApplication.currentActivity = this;
		Intent i = getIntent();
		// The launching intent must carry extras; getExtras returns null otherwise.
		title = i.getExtras().getString("title");
		color = i.getExtras().getString("color");
		
		toolbar.setTitle(title);
		// setBackground exists from API 16; older devices fall back to the deprecated
		// setBackgroundDrawable.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
			toolbar.setBackground(new ColorDrawable(Color.parseColor(color)));
		} else {
			toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(color)));
		}
		
		viewStyler = new FontApplier();
        group1Items = this.getApplicationContext().getResources().getStringArray(R.array.lspgp1);
        group2Items = this.getApplicationContext().getResources().getStringArray(R.array.lspgp2);
        group3Items = this.getApplicationContext().getResources().getStringArray(R.array.lspgp3);
        group4Items = this.getApplicationContext().getResources().getStringArray(R.array.lspgp4);
        group5Items = this.getApplicationContext().getResources().getStringArray(R.array.lspgp5);
        group6Items = this.getApplicationContext().getResources().getStringArray(R.array.lspgp6);
        group7Items = this.getApplicationContext().getResources().getStringArray(R.array.lspgp7);
        
		String[] items = mergeArrays(group1Items,group2Items,group3Items,group4Items,group5Items,group6Items,group7Items);
		// Sorting the merged array gives one alphabetical list whatever group an entry came from;
		// duplicates across groups are kept.
		Arrays.sort(items);
		viewStyler.applyFont(this.getApplicationContext(), inputSearch, "light");
		adapter = new LocationSearchAdapter(this.getApplicationContext(), items);
		listView.setAdapter(adapter);
		// Listeners are attached last, after adapter is assigned, because the watcher uses it on
		// the first edit.
		inputSearch.addTextChangedListener(new LocationSearchWatcher(this));
		listView.setOnItemClickListener(new LocationItemClickListener(this));
	}
	
	/**
	 * Concatenates the seven arrays in argument order into a new array; each copy starts at the
	 * sum of the lengths before it, so lengths 2, 3, 4, 0, 1, 0, 5 give 15 entries with the third
	 * group starting at index 5. An empty group adds nothing.
	 */
	private String[] mergeArrays(String[] grp1Items, String[] grp2Items, String[] grp3Items,
			String[] grp4Items, String[] grp5Items, String[] grp6Items,
			String[] grp7Items) {
		int gp1 = grp1Items.length;
		int gp2 = grp2Items.length;
		int gp3 = grp3Items.length;
		int gp4 = grp4Items.length;
		int gp5 = grp5Items.length;
		int gp6 = grp6Items.length;
		int gp7 = grp7Items.length;
		
		String[] arrayCombined = new String[gp1 + gp2 +
        gp3 + gp4 + gp5 + gp6 + gp7];
		System.arraycopy(grp1Items, 0, arrayCombined, 0, gp1);
        System.arraycopy(grp2Items, 0, arrayCombined, gp1, gp2);
        System.arraycopy(grp3Items, 0, arrayCombined, gp1 + gp2, gp3);
        System.arraycopy(grp4Items, 0, arrayCombined, gp1 + gp2 + gp3, gp4);
        System.arraycopy(grp5Items, 0, arrayCombined, gp1 + gp2 + gp3 + gp4, gp5);
        System.arraycopy(grp6Items, 0, arrayCombined, gp1 + gp2 + gp3 + gp4 + gp5, gp6);
        System.arraycopy(grp7Items, 0, arrayCombined, gp1 + gp2 + gp3 + gp4 + gp5 + gp6, gp7);
        return arrayCombined;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result;
		switch (item.getItemId()) {
			// The toolbar's up arrow arrives as android.R.id.home and just closes this screen.
			case android.R.id.home:
	            finish();
	            result = true;
	            break;
	        default:
	            result = super.onOptionsItemSelected(item);
			break;
		}
	
		return result;
	}
	@Override
	  protected void onResume() {

	  super.onResume();

	  // Both lifecycle hooks reassign the static references, so MyApplication keeps pointing at
	  // this activity while it is paused.
	  MyApplication.markForeground();
	  MyApplication.currentActivity = this;
	  MyApplication.appContext = this;

	 }

	 @Override
	  protected void onPause() {
	  super.onPause();

	  MyApplication.markBackground();
	  MyApplication.currentActivity = this;
	  MyApplication.appContext = this;
	 }
}
