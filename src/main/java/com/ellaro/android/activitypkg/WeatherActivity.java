/*
 * Screen for choosing a weather location. onCreate reads the launch extras, draws a branded header
 * and builds one alphabetically sorted list of all zone names from fourteen string-array
 * resources. It then attaches listeners to the zone field, the location search box and the action
 * button. onResume shows the zone whose stored index MyApplication returns, read as a position in
 * that sorted list, and re-enables the button. Each listener class receives the activity itself,
 * and so shares its fields such as allZones, selectedZone and the extras.
 */
package com.ellaro.android.activitypkg;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.rengwuxian.materialedittext.MaterialEditText;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.view.FontApplier;

import java.util.Arrays;

public class WeatherActivity extends android.support.v7.app.AppCompatActivity {
	Intent intent;

	View subActionLayout;

	Context context;

	FontApplier fontHelper;

	Button scheduleButton;

	MaterialEditText zoneField;
	MaterialEditText locationEdit;

	CoordinatorLayout coordinatorLayout;

	private long lastClickTime = 0;

	int pagePosition;

	String pendingText;

	TextView chargesText;

	/**
	 * Every zone name, merged and then sorted in onCreate; selectedZone indexes this sorted array,
	 * not the resource arrays.
	 */
	String[] allZones;
	String[] zone1Names;
	String[] zone2Names;
	String[] zone3Names;
	String[] zone4Names;
	String[] zone5Names;
	String[] zone6Names;
	String[] zone7Names;
	String[] zone8Names;
	String[] zone9Names;
	String[] zone10Names;
	String[] zone11Names;
	String[] zone12Names;
	String[] zone13Names;
	String[] zone14Names;

	String type;
	String keyword;
	String shortCode;
	String itemName;
	String brandColor;
	String subName;
	String brandingIcon;
	String buttonText;
	String chargeText;
	String actionType;
	String noticeAds;
	String brandAds;
	String url;
	String urlJ;
	String separator = " ";
	/**
	 * -1 means no zone has been chosen; onResume replaces it with the stored zone.
	 */
	int selectedZone = -1;

	@Override
	protected void onResume() {
		super.onResume();
		MyApplication.markForeground();

		// onResume runs after onCreate, so allZones and zoneField are already set. The stored
		// index must lie between 0 and allZones.length - 1, or get throws
		// IndexOutOfBoundsException.
		selectedZone = MyApplication.getWeatherZone();
		zoneField.setText(Arrays.asList(allZones).get(selectedZone));
		// The button is re-enabled on every return to the screen, undoing any earlier
		// setEnabled(false).
		if (scheduleButton != null) {
			scheduleButton.setEnabled(true);
		}
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the foreground mark set in onResume.
		MyApplication.markBackground();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_weather_sub);

		// Only appContext is pointed at this screen here; currentActivity is left as it was.
		MyApplication.appContext = WeatherActivity.this;

		fontHelper = new FontApplier();

		coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordiator_layout_in_main);

		Intent intent = getIntent();

		// The intent must carry extras, because getExtras() is null without them. actionType and
		// brandColor are dereferenced later, so those two keys must also be present.
		type = intent.getExtras().getString("type");
		keyword = intent.getExtras().getString("keyword");
		shortCode = intent.getExtras().getString("shortcode");
		itemName = intent.getExtras().getString("name");
		subName = intent.getExtras().getString("subname");
		brandColor = intent.getExtras().getString("branding");
		brandingIcon = intent.getExtras().getString("brandingicon");
		buttonText = intent.getExtras().getString("buttontxt");
		chargeText = intent.getExtras().getString("chargetxt");
		pagePosition = intent.getExtras().getInt("pageposition");
		actionType = intent.getExtras().getString("actiontype");
		noticeAds = intent.getExtras().getString("noticeads");
		brandAds = intent.getExtras().getString("brandads");
		url = intent.getExtras().getString("url");
		urlJ = intent.getExtras().getString("urlj");

		TextView title = (TextView) findViewById(R.id.txt_lvl_selectgroup);
		fontHelper.applyFont(getApplicationContext(), title, "light");

		TextView zoneInstructtxt = (TextView) findViewById(R.id.textView3);
		fontHelper.applyFont(getApplicationContext(), zoneInstructtxt, "light");

		subActionLayout = (RelativeLayout) findViewById(R.id.subaction);

		// setupSubAction reads itemName, subName, brandingIcon and brandColor, so it must run
		// after the extras are read.
		setupSubAction();

		zone1Names = getApplicationContext().getResources().getStringArray(R.array.zone1);
		zone2Names = getApplicationContext().getResources().getStringArray(R.array.zone2);
		zone3Names = getApplicationContext().getResources().getStringArray(R.array.zone3);
		zone4Names = getApplicationContext().getResources().getStringArray(R.array.zone4);
		zone5Names = getApplicationContext().getResources().getStringArray(R.array.zone5);
		zone6Names = getApplicationContext().getResources().getStringArray(R.array.zone6);
		zone7Names = getApplicationContext().getResources().getStringArray(R.array.zone7);
		zone8Names = getApplicationContext().getResources().getStringArray(R.array.zone8);
		zone9Names = getApplicationContext().getResources().getStringArray(R.array.zone9);
		zone10Names = getApplicationContext().getResources().getStringArray(R.array.zone10);
		zone11Names = getApplicationContext().getResources().getStringArray(R.array.zone11);
		zone12Names = getApplicationContext().getResources().getStringArray(R.array.zone12);
		zone13Names = getApplicationContext().getResources().getStringArray(R.array.zone13);
		zone14Names = getApplicationContext().getResources().getStringArray(R.array.zone14);

		// Names are merged in resource order, zone1 first.
		allZones = mergeZoneArrays(zone1Names, zone2Names, zone3Names, zone4Names, zone5Names, zone6Names, zone7Names,
				zone8Names, zone9Names, zone10Names, zone11Names, zone12Names, zone13Names, zone14Names);

		// Uses natural String order: case-sensitive, with duplicates kept. Uppercase sorts before
		// lowercase, so "Zeta" comes before "alpha". Reordering the resources changes what a
		// stored index points to.
		Arrays.sort(allZones);

		context = this;

		chargesText = (TextView) findViewById(R.id.chargestxt);
		String actionText = "";

		// "2" and "3" select an SMS notice that names the short code. Any other value leaves the
		// charges text empty, and a null actiontype extra throws here.
		if (actionType.equalsIgnoreCase("2")) {
			actionText = "This will send SMS to " + shortCode;
		} else if (actionType.equalsIgnoreCase("3")) {
			actionText = "This will send SMS to " + shortCode + ", Only if Internet is not connected";
		}

		chargesText.setText(actionText);
		fontHelper.applyFont(getApplicationContext(), chargesText, "light");

		locationEdit = (MaterialEditText) findViewById(R.id.edt_location);

		zoneField = (MaterialEditText) findViewById(R.id.spinner1);

		// selectedZone still holds its initial -1 here because onResume has not run yet, so the
		// hint is set on each creation. onResume then fills in a zone name.
		if (selectedZone == -1) {
			zoneField.setHint("Choose any Location");
		}

		scheduleButton = (Button) findViewById(R.id.btn_getschedule);
		scheduleButton.setText(buttonText);

		// The zone field, search box and button each get a listener that holds this activity.
		zoneField.setOnClickListener(new WeatherLocationClickListener(WeatherActivity.this));

		locationEdit.addTextChangedListener(new WeatherSearchTextWatcher(WeatherActivity.this));

		fontHelper.applyFont(getApplicationContext(), locationEdit, "light");

		scheduleButton.setOnClickListener(new WeatherSearchClickListener(WeatherActivity.this));
	}


	/**
	 * Concatenates the fourteen arrays, in argument order, into one new array of their combined
	 * length. Each copy starts where the previous ones end: with lengths 3, 2 and 4 for the first
	 * three, a2 fills offsets 3 to 4 and a3 fills 5 to 8. The inputs are not changed, and a null
	 * argument throws on .length.
	 */
	private String[] mergeZoneArrays(String[] a1, String[] a2, String[] a3, String[] a4, String[] a5, String[] a6, String[] a7,
									 String[] a8, String[] a9, String[] a10, String[] a11, String[] a12, String[] a13, String[] a14) {
		int a = a1.length;
		int b = a2.length;
		int c = a3.length;
		int d = a4.length;
		int e = a5.length;
		int f = a6.length;
		int g = a7.length;
		int h = a8.length;
		int i = a9.length;
		int j = a10.length;
		int k = a11.length;
		int l = a12.length;
		int m = a13.length;
		int n = a14.length;
		int total = a + b + c + d + e + f + g + h + i + j + k + l + m + n;
		String[] mergedArray = new String[total];
		System.arraycopy(a1, 0, mergedArray, 0, a);
		System.arraycopy(a2, 0, mergedArray, a, b);
		System.arraycopy(a3, 0, mergedArray, a + b, c);
		System.arraycopy(a4, 0, mergedArray, a + b + c, d);
		System.arraycopy(a5, 0, mergedArray, a + b + c + d, e);
		System.arraycopy(a6, 0, mergedArray, a + b + c + d + e, f);
		System.arraycopy(a7, 0, mergedArray, a + b + c + d + e + f, g);
		System.arraycopy(a8, 0, mergedArray, a + b + c + d + e + f + g, h);
		System.arraycopy(a9, 0, mergedArray, a + b + c + d + e + f + g + h, i);
		System.arraycopy(a10, 0, mergedArray, a + b + c + d + e + f + g + h + i, j);
		System.arraycopy(a11, 0, mergedArray, a + b + c + d + e + f + g + h + i + j, k);
		System.arraycopy(a12, 0, mergedArray, a + b + c + d + e + f + g + h + i + j + k, l);
		System.arraycopy(a13, 0, mergedArray, a + b + c + d + e + f + g + h + i + j + k + l, m);
		System.arraycopy(a14, 0, mergedArray, a + b + c + d + e + f + g + h + i + j + k + l + m, n);
		return mergedArray;
	}

	/**
	 * Fills the header inside subActionLayout with the name, subtitle and brand icon, colours its
	 * background with brandColor, and attaches back and history listeners. subActionLayout must
	 * already be found.
	 */
	private void setupSubAction() {
		ImageView back = (ImageView) subActionLayout.findViewById(R.id.backbtn);
		RelativeLayout bkg = (RelativeLayout) subActionLayout.findViewById(R.id.bkg);

		TextView name = (TextView) subActionLayout.findViewById(R.id.titletxt);
		TextView nameLow = (TextView) subActionLayout.findViewById(R.id.subtitletxt);

		ImageView branding = (ImageView) subActionLayout.findViewById(R.id.brandicon);
		TextView headtext = (TextView) subActionLayout.findViewById(R.id.headtitle);

		name.setText(itemName);
		fontHelper.applyFont(getApplicationContext(), name, "medium");

		nameLow.setText(subName);
		fontHelper.applyFont(getApplicationContext(), nameLow, "light");

		headtext.setText(itemName);
		fontHelper.applyFont(getApplicationContext(), headtext, "light");

		// Glide loads the brandingIcon source asynchronously and caches both the original and
		// resized image on disk. It shows the fallback icon until the image arrives.
		Glide.with(this)
				.load(brandingIcon)
				.diskCacheStrategy(com.bumptech.glide.load.engine.DiskCacheStrategy.ALL)
				.placeholder(R.drawable.fallback_iconsec)
				.into(branding);

		back.setOnClickListener(new WeatherBackClickListener(WeatherActivity.this));

		// setBackground needs API 16; older devices fall back to the deprecated
		// setBackgroundDrawable.
		if (Build.VERSION.SDK_INT >= 16)
			bkg.setBackground(new ColorDrawable(Color.parseColor(brandColor)));
		else
			bkg.setBackgroundDrawable(new ColorDrawable(Color.parseColor(brandColor)));

		// The history icon's listener also receives this activity, and with it the extras read
		// above.
		ImageView history = (ImageView) subActionLayout.findViewById(R.id.history);
		history.setOnClickListener(new WeatherHistoryClickListener(WeatherActivity.this));
	}
}
