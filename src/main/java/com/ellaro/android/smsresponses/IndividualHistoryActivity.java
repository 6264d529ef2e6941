/*
 * Shows the message history for one service, a whole category or one custom subcategory by
 * building an SQL-style list of quoted service types and passing it to HistoryFragment as the
 * query argument. The frmActivity extra picks the mode: "default" uses the type extra alone, while
 * "catagories" and "customcategory" collect the types of the config sections at pageposition (and
 * listposition). setupHeader colors the header with the branding extra, and onResume and onPause
 * report foreground state to MyApplication.
 */
package com.ellaro.android.smsresponses;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.Section;
import com.ellaro.android.categories.ServiceEntry;
import com.ellaro.android.fragments.HistoryFragment;

import java.util.List;

public class IndividualHistoryActivity extends AppCompatActivity {

    View subActionView;
    String branding, title;
    List<Category> categories;
    List<Section> subcategories;
    List<ServiceEntry> items;
    FragmentManager fragmentManager;
    Fragment fragment;
    /**
     * Starts open; each collected type adds "\"type\"," and the final comma is then swapped for "
     * )". For example, types a and b give ( "a","b" ).
     */
    String query = "( ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sms_individual_history);
        // Stored before anything else runs, so code reached through MyApplication during setup
        // sees this activity.
        MyApplication.appContext = IndividualHistoryActivity.this;
        categories = ConfigLoader.getInstance().categories;
        MyApplication.setCategoryList(categories);
        Intent intent = getIntent();
        // Index of the category in the list saved through MyApplication.setCategoryList two lines
        // up.
        int position = intent.getExtras().getInt("pageposition");
        title = intent.getExtras().getString("title");
        branding = intent.getExtras().getString("branding");
        String frmActivity = intent.getExtras().getString("frmActivity");


        subActionView = findViewById(R.id.subaction);
        setupHeader();
        //Whether from defaultsms, catagories or a custom category
        assert frmActivity != null;
        // Any frmActivity other than the three handled values leaves query as "( " and still
        // passes it to the fragment.
        if (frmActivity.equalsIgnoreCase("default")) {

            String argType = intent.getExtras().getString("type");
            // A single type gives ("x") with no inner spaces, unlike the collected lists.
            query = "(\"" + argType + "\")";
        } else if (frmActivity.equalsIgnoreCase("catagories")) {
            // position indexes the list stored through MyApplication.setCategoryList just above.
            subcategories = MyApplication.getCategoryList().get(position).items;

            for (int j = 0; j < subcategories.size(); j++) {
                Section section = subcategories.get(j);
                items = section.items;
                // A section with no items adds its own type instead of its items' types.
                if (items.size() > 0) {
                    for (int k = 0; k < items.size(); k++) {
                        String item = items.get(k).type;
                        item = "\"" + item.concat("\",");
                        query = query + item;
                    }

                } else {
                    String item = section.type;
                    item = "\"" + item.concat("\",");
                    query = query + item;

                }

            }
            StringBuilder stringBuilder = new StringBuilder(query);
            // Needs at least one appended type; with none, lastIndexOf returns -1 and replace
            // throws StringIndexOutOfBoundsException.
            stringBuilder.replace(query.lastIndexOf(","), query.lastIndexOf(",") + 1, " )");
            query = stringBuilder.toString();

        } else if (frmActivity.equalsIgnoreCase("customcategory")) {
            // Index of the subcategory inside the category at pageposition; only that section's
            // items are listed.
            int customPosition = intent.getExtras().getInt("listposition");
            subcategories = MyApplication.getCategoryList().get(position).items;
            items = subcategories.get(customPosition).items;
            for (int k = 0; k < items.size(); k++) {
                String item = items.get(k).type;
                item = "\"" + item.concat("\",");
                query = query + item;
            }
            StringBuilder stringBuilder = new StringBuilder(query);
            stringBuilder.replace(query.lastIndexOf(","), query.lastIndexOf(",") + 1, " )");
            query = stringBuilder.toString();
        }

        Bundle args = new Bundle();
        // Tells HistoryFragment that the query argument holds the type list built above.
        args.putString("frm", "SmsIndividualHistory");
        args.putString("query", query);
        fragment = new HistoryFragment();
        fragmentManager = getSupportFragmentManager();
        fragment.setArguments(args);
        fragmentManager.beginTransaction().add(R.id.historyitem, fragment).commit();
    }

    private void setupHeader() {
        ImageView closeButton = (ImageView) subActionView.findViewById(R.id.backbtn);
        RelativeLayout bkg = (RelativeLayout) subActionView.findViewById(R.id.bkg);
        TextView headerTitle = (TextView) subActionView.findViewById(R.id.headtitle);
        Toolbar toolbar = (Toolbar) subActionView.findViewById(R.id.actionbarlayout);
        headerTitle.setText(title);
        closeButton.setOnClickListener(new CloseHistoryClickListener(IndividualHistoryActivity.this));

        // setBackground exists from API 16; older devices use the deprecated
        // setBackgroundDrawable.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            // branding must be a color string that Color.parseColor accepts, such as "#FF5722";
            // otherwise it throws IllegalArgumentException.
            bkg.setBackground(new ColorDrawable(Color.parseColor(branding)));
            toolbar.setBackground(new ColorDrawable(Color.parseColor(branding)));
        } else {
            bkg.setBackgroundDrawable(new ColorDrawable(Color.parseColor(branding)));
            toolbar.setBackgroundDrawable(new ColorDrawable(Color.parseColor(branding)));
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with markBackground in onPause, so MyApplication tracks whether this screen is
        // showing.
        MyApplication.markForeground();
    }

    @Override
    protected void onPause() {
        super.onPause();
        MyApplication.markBackground();
    }
}
