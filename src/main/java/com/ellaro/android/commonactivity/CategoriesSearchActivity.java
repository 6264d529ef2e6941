/*
 * Lists every category, section and service from ConfigLoader as one searchable list. onCreate
 * binds the views and flattens the config tree into three parallel lists. It gives the names and
 * search texts to a ResultListAdapter on the list inside the subaction view. It then wires text
 * changes, item clicks and the back button to listener objects that are handed this activity. The
 * lifecycle callbacks keep MyApplication's static activity fields pointing here and report
 * foreground and background.
 */
package com.ellaro.android.commonactivity;

import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.ResultListAdapter;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.FormField;
import com.ellaro.android.categories.Section;
import com.ellaro.android.categories.ServiceEntry;
import com.ellaro.android.view.FontApplier;

import java.util.ArrayList;
import java.util.List;

//search over the names and search texts of all categories, sections and services
public class CategoriesSearchActivity extends AppCompatActivity {

    @Bind(R.id.bkg)
    RelativeLayout bkg;
    @Bind(R.id.actionbarlayout)
    Toolbar actionbarlayout;
    @Bind(R.id.toolbar_container)
    RelativeLayout toolbarContainer;
    @Bind(R.id.backbtn)
    ImageView backbtn;
    @Bind(R.id.inputSearch)
    MaterialEditText inputSearch;
    @Bind(R.id.listView)
    ListView listView;
    @Bind(R.id.coordiator_layout_in_main)
    CoordinatorLayout coordiatorLayoutInMain;
    /**
     * The result list and the back button that gets the click listener are both looked up inside
     * this view, not taken from the listView and backbtn fields bound above.
     */
    View subAction;
    ListView resultList;
    ResultListAdapter adapter;
    /**
     * searchTexts, ids and names are parallel lists. Index i of each describes the same category,
     * section or service, so every entry must be added to all three together.
     */
    ArrayList<String> searchTexts = new ArrayList<String>();
    ArrayList<String> ids = new ArrayList<String>();
    ArrayList<String> names = new ArrayList<String>();
    FontApplier fontHelper;
    public static List<FormField> formFields;
    List<Category> topCategories;
    /**
     * Reused as a loop variable in onCreate; afterwards it holds the sections of the last
     * category.
     */
    List<Section> subCategories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_categories_search);
        // Must run before the font is applied to inputSearch, which stays null until it is bound.
        ButterKnife.bind(this);
        MyApplication.currentActivity = this;
        fontHelper = new FontApplier();

        subAction = findViewById(R.id.subaction);
        resultList = (ListView) subAction.findViewById(R.id.listView);

        fontHelper.applyFont(getApplicationContext(), inputSearch, "light");

        // Flattens the tree depth-first: a category, then each of its sections, each followed by
        // that section's services. Each entry adds its id to ids, its name to names and its search
        // text to searchTexts.
        topCategories = ConfigLoader.getInstance().categories;

        // Example: category A, whose section S1 holds services x and y and whose section S2 holds
        // none, adds A, S1, x, y, S2, so index 2 in all three lists is x.
        for (int i = 0; i < topCategories.size(); i++) {
            ids.add(topCategories.get(i).id);
            names.add(topCategories.get(i).name);
            searchTexts.add(topCategories.get(i).searchText);

            subCategories = topCategories.get(i).items;

            for (int j = 0; j < subCategories.size(); j++) {
                ids.add(subCategories.get(j).id);
                names.add(subCategories.get(j).name);
                searchTexts.add(subCategories.get(j).searchText);
                List<ServiceEntry> services = subCategories.get(j).items;
                for (int k = 0; k < services.size(); k++) {
                    ids.add(services.get(k).id);
                    names.add(services.get(k).name);
                    searchTexts.add(services.get(k).searchText);
                }
            }

        }
        // The adapter gets only names and searchTexts. The ids stay here, at the same index.
        adapter = new ResultListAdapter(getApplicationContext(), names, searchTexts);
        resultList.setAdapter(adapter);
        // Both listeners receive this activity itself, not the lists or the adapter.
        inputSearch.addTextChangedListener(new CategorySearchWatcher(CategoriesSearchActivity.this));
        resultList.setOnItemClickListener(new CategoryItemClickListener(CategoriesSearchActivity.this));

        //back button action
        setupBackButton();

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_categories_search, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Only action_back is handled here, by finishing the activity; every other item goes to
        // the superclass.
        switch (item.getItemId()) {
            case R.id.action_back:
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void setupBackButton() {


        ImageView backBtn = (ImageView) subAction.findViewById(R.id.backbtn);


        backBtn.setOnClickListener(new CategoryBackClickListener(CategoriesSearchActivity.this));
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Both callbacks set the static fields to this activity, so after onPause they still refer
        // to it until another activity, such as CountrySelectActivity, sets them in its own
        // callbacks.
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
}
