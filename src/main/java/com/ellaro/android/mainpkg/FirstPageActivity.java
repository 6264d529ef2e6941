/*
 * Main screen: a navigation drawer whose menu list switches between pages shown as fragments in
 * frame_container. fragmentStack tracks those pages with the first page at the bottom. Opening
 * another page adds it on top and hides the previous one, while choosing the first page, choosing
 * the store entry, or pressing Back removes everything above the first page. On start it fills the
 * drawer header from RegDatabase, applies the stored locale, and shows an update dialog when the
 * stored server version is newer than the installed version code.
 */
package com.ellaro.android.mainpkg;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.MenuListAdapter;
import com.ellaro.android.commonactivity.CategoriesSearchActivity;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.fragments.AboutFragment;
import com.ellaro.android.fragments.BulkSmsFragment;
import com.ellaro.android.fragments.FirstPageFragment;
import com.ellaro.android.fragments.Fragment_Settings;
import com.ellaro.android.fragments.HelpFragment;
import com.ellaro.android.fragments.HistoryFragment;
import com.ellaro.android.fragments.TermsFragment;
import com.ellaro.android.prefs.AppConfigPreferences;
import com.ellaro.android.view.FontApplier;
import com.ellaro.android.view.LocaleSwitcher;

import java.util.Stack;

public class FirstPageActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * currentFragment is the page built by showPage for the requested index, and foundFragment is
     * whatever frame_container holds when showPage runs.
     */
    Fragment currentFragment, foundFragment;
    AppConfigPreferences preferences;
    /**
     * setActionBarTitle hides slideLayout on every page change. The two animations are loaded here
     * and kept static with the layouts.
     */
    public static Animation slideUpAnimation, slideDownAnimation;
    public static RelativeLayout slideLayout;
    public static FrameLayout frameContainer;
    String[] menuItems;
    public static MenuListAdapter menuAdapter;
    ListView menuList;
    /**
     * onPrepareOptionsMenu shows the search item whatever this value is.
     */
    public static int menuMode = 0;
    String pageTitle;


    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }

    @Override
    protected void onPause() {

        super.onPause();
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }

    /**
     * Invariant: index 0 is the first page and the top element is the visible page. Every page
     * above index 0 is added to frame_container and every page below the top is hidden.
     */
    Stack<Fragment> fragmentStack = new Stack<Fragment>();
    FragmentManager fragmentManager;
    FontApplier textStyler;

    public static DrawerLayout drawerLayout;
    /**
     * Read by onBackPressed to clear the highlight on this drawer row. It is 0 unless set from
     * outside the shown code.
     */
    int selectedMenuIndex;


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears the last stored result when the activity is destroyed.
        MyApplication.setLastResult("");
    }

    /**
     * 100 matches no page index, so the first showPage(0) does not take the "already showing"
     * branch and actually builds the first page.
     */
    int activePage = 100;

    Menu optionsMenu = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_firstpage_);

        MyApplication.currentActivity = this;
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        fragmentManager = getSupportFragmentManager();
        MyApplication.appContext = this;
        preferences = new AppConfigPreferences(getApplicationContext());


        slideLayout = (RelativeLayout) findViewById(R.id.slidelayout);
        frameContainer = (FrameLayout) findViewById(R.id.frame_container);
        slideUpAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_up);
        slideDownAnimation = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.bottom_down);

        LocaleSwitcher localeSwitcher = new LocaleSwitcher(getApplicationContext());
        // Applies the stored locale before the menu strings are read a few lines below.
        localeSwitcher.applyLocale();
        textStyler = new FontApplier();
        RegDatabase rdb = new RegDatabase(getApplicationContext());

        String username = rdb.getUsername();
        String profilepic = rdb.getUserPic();
        String phonenum = rdb.getPhNumber();

        drawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        android.support.v7.app.ActionBarDrawerToggle toggle = new android.support.v7.app.ActionBarDrawerToggle(this, drawerLayout, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);

        // syncState makes the toolbar's drawer icon match the drawer's current open or closed
        // state.
        toggle.syncState();

        TextView profileName = (TextView) findViewById(R.id.profilename);
        TextView appNameText = (TextView) findViewById(R.id.appnametxt);
        TextView phoneNumberTxt = (TextView) findViewById(R.id.phonenumbertxt);

        ImageView myimg = (ImageView) findViewById(R.id.profileimg);
        assert profileName != null;
        profileName.setText(username);
        assert phoneNumberTxt != null;
        // The stored number is shown with a leading plus sign, for example 15551234 becomes
        // +15551234.
        phoneNumberTxt.setText("+" + phonenum);
        // Glide loads the profile picture from the stored value and caches it on disk.
        Glide.with(this).load(profilepic).diskCacheStrategy(DiskCacheStrategy.ALL).into(myimg);

        textStyler.applyFont(getApplicationContext(), profileName, "light");
        textStyler.applyFont(getApplicationContext(), phoneNumberTxt, "light");
        textStyler.applyFont(getApplicationContext(), appNameText, "light");
        menuItems = getApplicationContext().getResources().getStringArray(R.array.menuitem);
        menuList = (ListView) findViewById(R.id.menulist);
        menuAdapter = new MenuListAdapter(getApplicationContext(), menuItems);
        menuList.setAdapter(menuAdapter);
        // Recreated from saved state, the pages come back into frame_container in the order they
        // were added; fragmentStack is seeded with them.
        if (savedInstanceState != null) {
            for (Fragment restored : fragmentManager.getFragments()) {
                if (restored.getId() == R.id.frame_container) {
                    fragmentStack.push(restored);
                }
            }
        }
        // On a fresh start frame_container holds no fragment, so this adds the first page and
        // seeds fragmentStack; after a recreate it removes the restored pages above the first.
        showPage(0);
        menuList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        menuList.setOnItemClickListener(new FirstPageTabClickListener(this));

        int appcode = getVersionCode();
        int srvcode = preferences.getApkVersion();

        // A stored version of 0 means no server version has been recorded, and the dialog appears
        // only when the server's version is higher. Example: stored 12 against installed 10 shows
        // it, while stored 10 against installed 10 does not.
        if (srvcode != 0) {
            if (srvcode > appcode) {
                showUpdateDialog();
            }
        }
    }

    /**
     * Returns the on-screen row for a visible index. Example: with the first visible position at 2
     * and five children, indexes 2 to 6 are visible, and index 4 maps to child 2. For an index
     * outside that range it builds a new, unattached view from the adapter, so changes made to
     * that view do not appear on screen.
     */
    public View getMenuItemView(int index, ListView listview) {
        final int firstListItemPosition = listview.getFirstVisiblePosition();
        final int lastListItemPosition = firstListItemPosition + listview.getChildCount() - 1;
        View view;
        if (index < firstListItemPosition || index > lastListItemPosition) {
            view = listview.getAdapter().getView(index, null, listview);
        } else {
            view = listview.getChildAt(index - firstListItemPosition);
        }
        return view;
    }

    /**
     * Switches the page in frame_container to menu index i and closes the drawer. Asking for the
     * active page only closes the drawer.
     */
    void showPage(int i) {
        if (activePage == i) {
            if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
                drawerLayout.closeDrawer(GravityCompat.START);
            }
        } else {
            // Indexes 0 to 4, 6 and 7 build their fragment and title. Index 5 opens the store and
            // keeps the previous currentFragment. Any other index leaves both the fragment and the
            // title as they were.
            if (i == 0) {
                currentFragment = new FirstPageFragment();
                pageTitle = getResources().getString(R.string.app_name);
            } else if (i == 1) {
                Bundle bundle = new Bundle();
                bundle.putString("frm", "FirstPageActivity");
                currentFragment = new HistoryFragment();
                currentFragment.setArguments(bundle);
                pageTitle = getResources().getString(R.string.mysms);

            } else if (i == 2) {
                currentFragment = new AboutFragment();
                pageTitle = getResources().getString(R.string.about);
            } else if (i == 4) {
                currentFragment = new BulkSmsFragment();
                pageTitle = getResources().getString(R.string.bulksms);
            } else if (i == 5) {
                pageTitle = getResources().getString(R.string.app_name);
                openPlayStore();
            } else if (i == 6) {
                currentFragment = new HelpFragment();
                pageTitle = getResources().getString(R.string.help);

            } else if (i == 7) {
                currentFragment = new TermsFragment();
                pageTitle = getResources().getString(R.string.terms);
            } else if (i == 3) {
                currentFragment = new Fragment_Settings();
                pageTitle = getResources().getString(R.string.setting);

            }
            setActionBarTitle(pageTitle);
            foundFragment = getSupportFragmentManager()
                    .findFragmentById(R.id.frame_container);

            // With an empty container the first page is added whatever i was, the title is reset
            // to the app name, and fragmentStack gets its first element.
            if (foundFragment == null) {
                pageTitle = getResources().getString(R.string.app_name);
                setActionBarTitle(pageTitle);

                currentFragment = new FirstPageFragment();
                FragmentTransaction transaction = fragmentManager.beginTransaction();
                transaction.add(R.id.frame_container, currentFragment);
                fragmentStack.push(currentFragment);
                transaction.commit();
                activePage = 0;
                System.out.println("Check mfragment no exist");
            } else {
                // The first page and the store entry both return to the first page, and they only
                // act when something sits above it. With just the first page on the stack,
                // activePage keeps its old value.
                if (i == 0 || i == 5) {
                    if (fragmentStack.size() > 1) {
                        FragmentTransaction transaction = fragmentManager.beginTransaction();
                        // The top page's onPause is called directly before it is removed in the
                        // transaction.
                        fragmentStack.lastElement().onPause();
                        // drop everything above the first page
                        while (fragmentStack.size() > 1) {
                            transaction.remove(fragmentStack.pop());
                        }
                        transaction.show(fragmentStack.get(0));
                        transaction.commit();
                        activePage = 0;
                    }
                } else {
                    // Other pages stack on top: the new page is added, the current top is paused
                    // and hidden, and the new page becomes the top. Choosing a menu page twice in
                    // a row is caught by the activePage check, but returning to it later adds
                    // another instance.
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    transaction.add(R.id.frame_container, currentFragment);
                    fragmentStack.lastElement().onPause();
                    transaction.hide(fragmentStack.lastElement());
                    fragmentStack.push(currentFragment);
                    transaction.commit();
                    activePage = i;
                }
            }
            DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
            assert drawer != null;
            drawer.closeDrawer(GravityCompat.START);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main, menu);
        optionsMenu = menu;
        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.action_search:
                Intent intent = new Intent(getApplicationContext(), CategoriesSearchActivity.class);
                startActivity(intent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);

        // With pages above the first, Back removes them all at once instead of one at a time. It
        // then restores the app title and resets the drawer highlight from selectedMenuIndex to
        // row 0. With only the first page, the default behavior runs.
        if (fragmentStack.size() > 1) {
            assert drawer != null;
            if (drawer.isDrawerOpen(GravityCompat.START)) {
                drawer.closeDrawer(GravityCompat.START);
            }

            FragmentTransaction transaction = fragmentManager.beginTransaction();
            fragmentStack.lastElement().onPause();
            // drop everything above the first page
            while (fragmentStack.size() > 1) {
                transaction.remove(fragmentStack.pop());
            }
            // After the loop the only element left is the first page, so that is the page resumed
            // here.
            fragmentStack.lastElement().onResume();
            transaction.show(fragmentStack.get(0));
            transaction.commit();
            activePage = 0;
            pageTitle = getResources().getString(R.string.app_name);
            setActionBarTitle(pageTitle);

            getMenuItemView(selectedMenuIndex, menuList)
                    .setBackgroundColor(getApplicationContext().getResources().getColor(android.R.color.transparent));
            getMenuItemView(0, menuList).setBackgroundColor(
                    getApplicationContext().getResources().getColor(R.color.greybg));

            TextView txtmenu = (TextView) getMenuItemView(selectedMenuIndex, menuList).findViewById(R.id.txtmenu);
            // Rows 0 to 3 return to dark_gray text and later rows to tabstriptxt. Row 0 is then
            // given the primary color as the selected row.
            if (selectedMenuIndex == 0 || selectedMenuIndex == 1 || selectedMenuIndex == 2 || selectedMenuIndex == 3) {
                txtmenu.setTextColor(getApplicationContext().getResources().getColor(R.color.dark_gray));
            } else {
                txtmenu.setTextColor(getApplicationContext().getResources().getColor(R.color.tabstriptxt));
            }
            TextView txtmenu0 = (TextView) getMenuItemView(0, menuList).findViewById(R.id.txtmenu);
            txtmenu0.setTextColor(getApplicationContext().getResources()
                    .getColor(R.color.material_drawer_primary));
        } else {
            super.onBackPressed();
        }

    }

    /**
     * Reports every drawer navigation item as handled without acting on it; menu selection goes
     * through the list's click listener instead.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return true;
    }

    void openPlayStore() {
        // The market: scheme opens this package's page in an installed store app. Without one,
        // startActivity throws ActivityNotFoundException, which shows a toast instead.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(myAppLinkToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, " unable to find market app", Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Html.fromHtml renders the title in white through a font tag, the bar gets a fixed orange
     * background, and slideLayout is hidden. A title containing markup characters is parsed as
     * HTML as well.
     */
    public void setActionBarTitle(final String title) {
        getSupportActionBar().setTitle(Html.fromHtml("<font color='#FFFFFF'>" + title + "</font>"));
        getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#F7622C")));
        slideLayout.setVisibility(View.GONE);


    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        if (menuMode == 0) {
            menu.findItem(R.id.action_search).setVisible(true);
        } else {
            menu.findItem(R.id.action_search).setVisible(true);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    public void showUpdateDialog() {
        // "Later" is handled by FirstPageDialogListener and "Update" by UpdateClickListener, and
        // both receive this activity.
        AlertDialog.Builder mbuilder = new AlertDialog.Builder(this, R.style.MyAlertDialogStyle);
        mbuilder.setTitle("Update available!")
                .setMessage("Check out the new update for Kestrel App! Available on Google Play Store.")
                .setNegativeButton("LATER", new FirstPageDialogListener(this)).setPositiveButton("UPDATE", new UpdateClickListener(this)).show();

    }

    /**
     * Returns the installed package's versionCode, which onCreate compares with the version stored
     * in preferences.
     */
    public int getVersionCode() {
        final PackageManager packageManager = getPackageManager();
        PackageInfo packageInfo = null;

        try {
            packageInfo = packageManager.getPackageInfo(getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        assert packageInfo != null;
        return packageInfo.versionCode;
    }

    /**
     * Rereads the menu strings and sets a new adapter on the drawer list. The static menuAdapter
     * field keeps the adapter created in onCreate.
     */
    public void reloadMenu() {
        menuItems = getApplicationContext().getResources().getStringArray(R.array.menuitem);
        MenuListAdapter adapter = new MenuListAdapter(getApplicationContext(), menuItems);
        menuList.setAdapter(adapter);
    }


}
