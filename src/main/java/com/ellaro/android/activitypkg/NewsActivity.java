/*
 * Shows a branded, paged news list. onCreate reads the launch extras, colours the toolbar and
 * header, and schedules a NewsLoadTask one second later; swipe-to-refresh and the refresh menu
 * item schedule similar reset-and-fetch tasks. Those tasks either call fetchNews, which requests
 * page `page` for the stored number and token and hands the reply to NewsCallback, or fall back to
 * loadCachedNews. newsItems, page, networkChecker and the refresh indicator are shared with these
 * helper classes through package access. Item clicks look entries up in newsItems by position to
 * open the detail screen.
 */
package com.ellaro.android.activitypkg;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.ads.AdView;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.ItemClickListener;
import com.ellaro.android.adapter.NewsRecyclerAdapter;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.feed.FeedItem;
import com.ellaro.android.api.AdBanner;
import com.ellaro.android.api.ApiEndpoints;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.api.CacheManager;
import com.ellaro.subactivitypkg.DetailNewsActivity;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class NewsActivity extends android.support.v7.app.AppCompatActivity implements ItemClickListener {

	/**
	 * These fields are filled by ButterKnife.bind in onCreate and are null before that.
	 */
	@Bind(R.id.bkg)
	ImageView bkg;
	@Bind(R.id.toolbar)
	Toolbar toolbar;
	@Bind(R.id.toolbar_layout)
	CollapsingToolbarLayout toolbarLayout;
	@Bind(R.id.app_bar)
	AppBarLayout appBar;
	@Bind(R.id.noticebannertxt)
	TextView noticebannertxt;
	@Bind(R.id.closeimg)
	ImageView closeimg;
	@Bind(R.id.noticebanner)
	RelativeLayout noticebanner;
	@Bind(R.id.news_recyclerview)
	RecyclerView newsRecyclerview;
	@Bind(R.id.pulltorefresh)
	SwipeRefreshLayout pulltorefresh;
	@Bind(R.id.bannerimage)
	ImageView bannerimage;
	@Bind(R.id.adView)
	AdView adView;

	String mobileNumber;
	String token;
	/**
	 * Page number sent to getNews; the load and refresh tasks reset it to 1 before fetching.
	 */
	int page = 1;

	/**
	 * Backing list for the screen. onItemClick indexes it by adapter position, so it must hold the
	 * entries the adapter shows. It is emptied in place before each fresh load.
	 */
	List<FeedItem> newsItems = new ArrayList<>();


	InternetChecker networkChecker;
	LinearLayoutManager layoutManager;

	String newsType;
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
	String updateInterval;

	int pagePosition;

	Handler handler;

	@Override
	protected void onResume() {
		super.onResume();
		// Marks the app as in the foreground and points MyApplication's static context fields at
		// this screen.
		MyApplication.markForeground();
		MyApplication.appContext = NewsActivity.this;
		MyApplication.currentActivity = NewsActivity.this;
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The shared fields still point at this activity while it is paused. The refresh indicator
		// is stopped so it is not left spinning off screen.
		MyApplication.markBackground();
		MyApplication.appContext = NewsActivity.this;
		MyApplication.currentActivity = NewsActivity.this;
		pulltorefresh.setRefreshing(false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		pulltorefresh.setRefreshing(false);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_activity_content);
		// Must follow setContentView so that the bound views exist before any use below.
		ButterKnife.bind(this);

		MyApplication.currentActivity = this;

		handler = new Handler();
		setSupportActionBar(toolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setHomeButtonEnabled(true);
		}

		// Receiving intent extras from where it was called

		Intent intent = getIntent();
		// getExtras() returns null for an intent with no extras, so this screen must be started
		// with a bundle. Absent keys yield null, or 0 for pageposition.
		newsType = intent.getExtras().getString("type");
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
		updateInterval = intent.getExtras().getString("updateinterval");

		networkChecker = new InternetChecker(getApplicationContext());

		new AdBanner(NewsActivity.this, noticeAds, noticebanner, noticebannertxt, closeimg, brandAds, adView, bannerimage).showAd();

		toolbarLayout.setTitle(itemName);
		toolbarLayout.setExpandedTitleColor(getResources().getColor(android.R.color.white));

		// setBackground exists only from API 16; older versions use the plain colour setter
		// instead.
		if (Build.VERSION.SDK_INT >= 16)
		{
			// Color.parseColor throws on a null or malformed branding string such as "blue-ish"; a
			// value like "#RRGGBB" is required.
			bkg.setBackground(new ColorDrawable(Color.parseColor(brandColor)));
			toolbar.setBackground(new ColorDrawable(Color.parseColor(brandColor)));
		}
		else
		{
			bkg.setBackgroundColor(Color.parseColor(brandColor));
			toolbar.setBackgroundColor(Color.parseColor(brandColor));
		}
		toolbarLayout.setContentScrimColor(Color.parseColor(brandColor));

		layoutManager = new LinearLayoutManager(getApplicationContext());
		newsRecyclerview.setLayoutManager(layoutManager);
		// Changes in item content do not resize the RecyclerView itself, so it can skip
		// re-measuring.
		newsRecyclerview.setHasFixedSize(true);

		RegDatabase entries = RegDatabase.getInstance(getApplicationContext());
		// getNews takes mobileNumber first, then token; here those come from the stored phone number
		// and the token.
		token = entries.getToken();
		mobileNumber = entries.getPhNumber();

		// The Handler belongs to the main looper, so the first load runs on the UI thread one
		// second after creation.
		new Handler().postDelayed(new NewsLoadTask(NewsActivity.this), 1000);

		pulltorefresh.setColorSchemeResources(
				R.color.appname,
				R.color.material_drawer_primary,
				R.color.loadsheddingpowergoes,
				R.color.list_background_pressed
		);

		// Swipe gestures go through RefreshListener, which adds its own one-second delay before
		// RefreshTask runs.
		pulltorefresh.setOnRefreshListener(new RefreshListener(NewsActivity.this));

		// Stored on the adapter class rather than on an instance, so the value is replaced each
		// time a NewsActivity is created.
		NewsRecyclerAdapter.clickListener = this;
	}


	/**
	 * enqueue returns at once and NewsCallback receives the result later. mobileNumber and token
	 * must already have been read from RegDatabase in onCreate, and page is sent as text, e.g.
	 * "1".
	 */
	final void fetchNews() {

		MyApplication.createApiService(ApiEndpoints.baseUrl).getNews(mobileNumber, token, String.valueOf(page))
				.enqueue(new NewsCallback(NewsActivity.this));

	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// refresh_item schedules a delayed NewsRefreshTask and home closes the screen; both
		// consume the event by returning true. Other items go to the superclass.
		switch (item.getItemId()) {
			case R.id.refresh_item:
				new Handler().postDelayed(new NewsRefreshTask(NewsActivity.this), 1000);
				break;
			case android.R.id.home:
				finish();
				break;
			default:
				return super.onOptionsItemSelected(item);
		}
		return true;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_newsdetail, menu);
		return super.onCreateOptionsMenu(menu);
	}

	/**
	 * Installs a new adapter for the given list each time, replacing the previous one, and
	 * attaches load-more paging to that adapter.
	 */
	void showNews(List<FeedItem> newsItemList) {
		// set news to the recycler view here
		NewsRecyclerAdapter newsAdapter = new NewsRecyclerAdapter(getApplicationContext(), newsItemList, newsRecyclerview);
		newsRecyclerview.setAdapter(newsAdapter);
		newsAdapter.setLoadMoreListener(new NewsLoadMoreListener(NewsActivity.this, newsAdapter));

	}

	public void loadCachedNews() {

		CacheManager db = CacheManager.getInstance(getApplicationContext());
		// Reads the string stored under this key and parses it as JSON into the list type supplied
		// by NewsListTypeToken.
		String result = db.getValue("57");

		com.google.gson.Gson gson = new com.google.gson.Gson();

		Collection temp = gson.fromJson(result, new NewsListTypeToken(NewsActivity.this).getType());

		// Removing the list from itself empties it in place, keeping the same instance that
		// onItemClick reads.
		newsItems.removeAll(newsItems);

		// Nothing is cached before the first successful fetch; the list then stays empty.
		if (temp != null) newsItems.addAll(temp);

		NewsRecyclerAdapter newsAdapter = new NewsRecyclerAdapter(getApplicationContext(), newsItems, newsRecyclerview);

		newsRecyclerview.setAdapter(newsAdapter);

		// The cached list pages through DelayedLoadMoreListener, not the NewsLoadMoreListener used
		// in showNews.
		newsAdapter.setLoadMoreListener(new DelayedLoadMoreListener(NewsActivity.this, newsAdapter));
	}


	@Override
	public void onItemClick(View v, int position) {
		// The title comes from the clicked row's view. Every other field comes from newsItems at
		// the same position, which must be within that list.
		TextView newsTitle = (TextView) v.findViewById(R.id.newstitle);
		String title = newsTitle.getText().toString();
		String description = newsItems.get(position).getShortDescription();
		String time = newsItems.get(position).getPubDate();
		String link = newsItems.get(position).getLink();
		String author = newsItems.get(position).getAuthor();
		String image = newsItems.get(position).getThumbnail();
		String agency = newsItems.get(position).getAgency();

		Intent intent = new Intent(getApplicationContext(), DetailNewsActivity.class);
		intent.putExtra("newsTitle", title);
		intent.putExtra("newsDescription", description);
		intent.putExtra("newstime", time);
		intent.putExtra("fullnews", link);
		intent.putExtra("author", author);
		intent.putExtra("image", image);
		intent.putExtra("agency", agency);
		// The ad extras received at launch are passed on unchanged alongside the item fields.
		intent.putExtra("brandads", brandAds);
		intent.putExtra("noticeads", noticeAds);
		startActivity(intent);
	}

}
