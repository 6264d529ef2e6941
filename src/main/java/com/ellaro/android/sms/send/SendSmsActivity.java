/*
 * Builds a send form from the launching intent's extras: brand details, a template format, an
 * action type and a source screen name that picks which static field list to render. Each field
 * becomes a text or dropdown fragment placed in one of four containers. Fragments report edits
 * back through onSelectionChanged and onTextChanged, which fill widgetValues;
 * SendButtonClickListener later feeds that map through formBuilder to produce the message. The
 * header takes its icon from the keyword or a URL, and its scrim colors from a palette of the
 * tinted background image.
 */
package com.ellaro.android.sms.send;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.graphics.Palette;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import carbon.widget.Button;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdView;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.api.AdBanner;
import com.ellaro.android.commonactivity.CategoriesSearchActivity;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.fragments.TrendingFragment;
import com.ellaro.android.fragments.FirstPageFragment;
import com.ellaro.android.api.TemplateFormatter;
import com.ellaro.android.formfields.SelectionListener;
import com.ellaro.android.formfields.SpinnerFragment;
import com.ellaro.android.formfields.TextFieldFragment;
import com.ellaro.android.formfields.TextFieldListener;
import com.ellaro.android.mainpkg.CatagoriesActivity;
import com.ellaro.android.mainpkg.CustomCatagoriesActivity;
import com.ellaro.android.categories.FormField;
import com.ellaro.android.smsresponses.IndividualHistoryActivity;
import com.ellaro.android.view.SquareImageView;
import com.ellaro.android.view.FontApplier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the two listener interfaces so the field fragments can report their values back to
 * this activity.
 */
public class SendSmsActivity extends AppCompatActivity implements SelectionListener, TextFieldListener{

    @Bind(R.id.titletxt)
    TextView titletxt;
    @Bind(R.id.subtitletxt)
    TextView subtitletxt;
    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.toolbar_layout)
    CollapsingToolbarLayout toolbarLayout;
    @Bind(R.id.app_bar)
    AppBarLayout appBar;

    @Bind(R.id.card_container)
    LinearLayout cardContainer;
    @Bind(R.id.widgetlayoutleft)
    LinearLayout widgetlayoutleft;
    @Bind(R.id.widgetlayoutmid)
    LinearLayout widgetlayoutmid;
    @Bind(R.id.widgetlayoutright)
    LinearLayout widgetlayoutright;
    @Bind(R.id.layoutparent)
    LinearLayout layoutparent;
    @Bind(R.id.widgetlayoutbuttom)
    LinearLayout widgetlayoutbuttom;
    /**
     * Holds only the most recently created field fragment; addWidgets reassigns it for each field.
     */
    Fragment currentFragment;
    FragmentManager fragmentManager;
    /**
     * Filled from intent extras in onCreate and read directly by the listener classes in this
     * package.
     */
    String type,keyword, shortcode,brandName, subtitle,brandColor,brandIconUrl,buttonText,chargeText,actionType,url,noticeAds,brandAds,jsonUrl;
    @Bind(R.id.brandicon)
     ImageView  brandicon;

    @Bind(R.id.sendsmsbtn)
    Button sendsmsbtn;

    @Bind(R.id.view8)
    NestedScrollView view8;
    @Bind(R.id.chargestxt)
    TextView chargestxt;
    @Bind(R.id.bannerimage)
    ImageView  bannerimage;
    @Bind(R.id.adView)
    AdView adView;
    @Bind(R.id.noticebannertxt)
    TextView  noticebannertxt;
    @Bind(R.id.closeimg)
    ImageView  closeimg;
    @Bind(R.id.noticebanner)
    RelativeLayout noticebanner;
    @Bind(R.id.bkg)
    SquareImageView           bkg;
    @Bind(R.id.cordinatelayout)
    CoordinatorLayout cordinatelayout;
    int pagePosition;
    FontApplier fontHelper;
    String format;
    /**
     * Created in onCreate from the format extra; SendButtonClickListener sets values on it and
     * renders it.
     */
    TemplateFormatter formBuilder;
    String separator = " ";
    /**
     * Maps a field key to its latest value; a repeated key keeps only the last value stored.
     */
    HashMap<String, String> widgetValues = new HashMap<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MyApplication.appContext = this;
        fontHelper = new FontApplier();
        setContentView(R.layout.activity_send_sms);
        // Must follow setContentView, because the bound views are looked up in the inflated
        // layout.
        ButterKnife.bind(this);
        this.setSupportActionBar(this.toolbar);
        if(this.getSupportActionBar()!= null){
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setHomeButtonEnabled(true);
        }
        // Starts with a blank title; AppBarOffsetListener sets the brand name only once the bar
        // collapses.
        toolbarLayout.setTitle(" ");

        Intent intent = getIntent();
        // Bundle.getString returns null for a missing key, so any absent extra leaves its field
        // null.
        type = this.getIntent().getExtras().getString("type");
        keyword =  this.getIntent().getExtras().getString("keyword");
        shortcode =this.getIntent().getExtras().getString("shortcode");
        brandName =this.getIntent().getExtras().getString("name");
        subtitle = this.getIntent().getExtras().getString("subname");
        brandColor= this.getIntent().getExtras().getString("branding");
        brandIconUrl= this.getIntent().getExtras().getString("brandingicon");
        buttonText= this.getIntent().getExtras().getString("buttontxt");
        chargeText = this.getIntent().getExtras().getString("chargetxt");
        pagePosition = this.getIntent().getExtras().getInt("pageposition");
        format =  this.getIntent().getExtras().getString("format");
        actionType = this.getIntent().getExtras().getString("actiontype");
        url = this.getIntent().getExtras().getString("url");
        noticeAds =this.getIntent().getExtras().getString("noticeads");
        brandAds = this.getIntent().getExtras().getString("brandads");
        jsonUrl = this.getIntent().getExtras().getString("urlj");
        // The formatter exists before any field fragment can report a value.
        formBuilder = TemplateFormatter.create(format);
        String frmActivity = intent.getExtras().getString("fromactivity");

        System.out.println("Check this from activity "+ frmActivity);
        String chargeString ="";

        // The charge line depends on actionType. "2" gives smscharge, the shortcode and
        // smschargemid. "3" appends smschargeend to that. "4" gives the "2" text only when the
        // stored country code equals "977", and empty text otherwise. Any other value leaves the
        // line empty.
        if (actionType.equalsIgnoreCase("2")) {
            chargeString = this.getResources().getString(R.string.smscharge)+ " " + shortcode + " "+ this.getResources().getString(R.string.smschargemid) ;
        }
        else if (actionType.equalsIgnoreCase("3")) {
            chargeString = this.getResources().getString(R.string.smscharge)+ " " + shortcode + " "+ this.getResources().getString(R.string.smschargemid)+ this.getResources().getString(R.string.smschargeend) ;
        }else if (actionType.equalsIgnoreCase("4")) {
            RegDatabase regDatabase = new RegDatabase(getApplicationContext());
            String countryCode = regDatabase.getCountryCode();
            if (countryCode.equalsIgnoreCase("977")) {
                chargeString = this.getResources().getString(R.string.smscharge)+ " " + shortcode + " "+ this.getResources().getString(R.string.smschargemid) ;
            }
            else { chargeString = ""; }
        }
        chargestxt.setText(chargeString);
        fontHelper.applyFont(getApplicationContext(), chargestxt, "light");
        fragmentManager = getSupportFragmentManager();
        sendsmsbtn = (Button) findViewById(R.id.sendsmsbtn);
        // Color.parseColor throws IllegalArgumentException if the branding extra is not a
        // parseable color string.
        sendsmsbtn.setBackgroundColor(Color.parseColor(brandColor));
        sendsmsbtn.setText(buttonText);
          assert frmActivity != null;
          // The source name picks the field list: "mainactivity" and "Custom" are matched
          // case-sensitively, the rest ignoring case. A name matching none of them adds no fields.
          if (frmActivity.equals("mainactivity")) {
              addWidgets(CatagoriesActivity.formFields); } else if (frmActivity.equals("Custom")) {
              addWidgets(CustomCatagoriesActivity.formFields);  }
          else if (frmActivity.equalsIgnoreCase("search")) {
              addWidgets(CategoriesSearchActivity.formFields); } else if (frmActivity.equalsIgnoreCase("trending")) {
              addWidgets(TrendingFragment.bannerItems);        }
          else if (frmActivity.equalsIgnoreCase("firstfragment")) {
              addWidgets(FirstPageFragment.searchResults); }

        // Runs after the fields are added; it also registers the app bar listener that toggles the
        // header views.
        setupHeader();
        sendsmsbtn.setOnClickListener(new SendButtonClickListener(this));

        // Passes the notice and brand ad extras together with the views the banner fills.
        AdBanner ad = new AdBanner(this,noticeAds,noticebanner,noticebannertxt,closeimg,brandAds,adView,bannerimage);
        ad.showAd();
    }



    /**
     * For each field at index i, this copies its options and chooses a fragment type:
     * TextFieldFragment for "TextField" or SpinnerFragment for "Dropdown". It fills a bundle with
     * the label, tag name, index i and brand color, plus the options for dropdowns. It then adds
     * the fragment to the left, mid, right or bottom container according to the orientation. A
     * field with any other widget or orientation adds nothing.
     */
    private void addWidgets(List<FormField> fields){
        for (int i=0; i < fields.size(); i++) {
            String widgetName = fields.get(i).widget;
            String label = fields.get(i).name;
            String validation = fields.get(i).validation;
            String orientation = fields.get(i).orientation;
            String tagname = fields.get(i).tagName;
            ArrayList<String> optionList = new ArrayList<>();
            Bundle bundle = new Bundle();
            System.out.println("check widget>> " + widgetName );
            List<String> optionArray = fields.get(i).options;
            for (int j=0; j < optionArray.size(); j++) {
                String itemName = optionArray.get(j);
                System.out.println("check option name>> " + itemName );
                optionList.add(itemName);
            }
            if (widgetName.equals("TextField")) {
                currentFragment = new TextFieldFragment();
                currentFragment.setArguments(bundle);
                if(orientation.equals("Left")) {
                    bundle.putString("label", label);
                    bundle.putString("tagname", tagname);
                    // The index is the field's position in the list, so fragments from the same
                    // list get distinct indexes.
                    bundle.putInt("index", i);
                    bundle.putString("bgtxt", brandColor);
                    currentFragment.setArguments(bundle);
                    // Each field gets its own committed transaction, so fragments appear in list
                    // order within each container.
                    fragmentManager.beginTransaction().add(R.id.widgetlayoutleft, currentFragment).commit();
                }if(orientation.equals("Mid")) {
                    bundle.putString("label", label);
                    bundle.putString("tagname", tagname);
                    bundle.putInt("index", i);
                    bundle.putString("bgtxt", brandColor);
                    currentFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().add(R.id.widgetlayoutmid, currentFragment).commit();
                }
                if(orientation.equals("Right")) {
                    bundle.putString("label", label);
                    bundle.putString("tagname", tagname);
                    bundle.putInt("index", i);
                    bundle.putString("bgtxt", brandColor);
                    currentFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().add(R.id.widgetlayoutright, currentFragment).commit();
                }
                if(orientation.equals("Bottom")) {
                    bundle.putString("label", label);
                    bundle.putString("tagname", tagname);
                    bundle.putInt("index", i);
                    bundle.putString("bgtxt", brandColor);
                    currentFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().add(R.id.widgetlayoutbuttom, currentFragment).commit();
                }
            }
            if (widgetName.equals("Dropdown")) {
                currentFragment = new SpinnerFragment();
                currentFragment.setArguments(bundle);
                if(orientation.equals("Left")) {
                    bundle.putString("label", label);
                    bundle.putString("tagname", tagname);
                    bundle.putInt("index", i);

                    bundle.putString("bgtxt", brandColor);
                    // Only dropdown fragments receive the option list, under the key "list".
                    bundle.putStringArrayList("list", optionList);
                    currentFragment.setArguments(bundle);
                fragmentManager.beginTransaction().add(R.id.widgetlayoutleft, currentFragment).commit();}
                if(orientation.equals("Mid")) {
                    bundle.putString("label", label);
                    bundle.putString("tagname", tagname);
                    bundle.putInt("index", i);
                    bundle.putString("bgtxt", brandColor);
                    bundle.putStringArrayList("list", optionList);
                    currentFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().add(R.id.widgetlayoutmid, currentFragment).commit();
                }
                if(orientation.equals("Right")) {
                    bundle.putString("label", label);
                    bundle.putString("tagname", tagname);
                    bundle.putInt("index", i);
                    bundle.putString("bgtxt", brandColor);
                    bundle.putStringArrayList("list", optionList);
                    currentFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().add(R.id.widgetlayoutright, currentFragment).commit();
                }
                if(orientation.equals("Bottom")) {
                    bundle.putString("label", label);
                    bundle.putString("tagname", tagname);
                    bundle.putInt("index", i);
                    bundle.putString("bgtxt", brandColor);
                    bundle.putStringArrayList("list", optionList);
                    currentFragment.setArguments(bundle);
                    fragmentManager.beginTransaction().add(R.id.widgetlayoutbuttom, currentFragment).commit();
                }
            }

        }

    }

    /**
     * Sets the title and subtitle with their fonts and chooses the brand icon. It then tints the
     * background image with the brand color and starts palette generation from it. The palette
     * result later reaches applyPalette.
     */
    private void setupHeader(){
        titletxt.setText(brandName);
        fontHelper.applyFont(getApplicationContext(), titletxt, "medium");
        subtitletxt.setText(subtitle);
        fontHelper.applyFont(getApplicationContext(), subtitletxt, "light");

        // The keyword is compared, ignoring case, against twelve fixed names, each mapped to a
        // bundled drawable.
        if (keyword.equalsIgnoreCase("Aries")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_aries)); } else
        if (keyword.equalsIgnoreCase("Taurus")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_taurus));
        } else if (keyword.equalsIgnoreCase("Gemini")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_gemini));
        } else if (keyword.equalsIgnoreCase("Cancer")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_cancer));
        } else if (keyword.equalsIgnoreCase("Leo")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_leo));
        } else if (keyword.equalsIgnoreCase("Virgo")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_virgo));
        } else if (keyword.equalsIgnoreCase("Libra")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_libra));
        } else if (keyword.equalsIgnoreCase("Scorpio")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_scorpio)); }
        else if (keyword.equalsIgnoreCase("Sagittarius")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_sagittarius)); }
        else if (keyword.equalsIgnoreCase("Capricorn")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_capricorn));}
        else if (keyword.equalsIgnoreCase("Aquarius")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_aquarius)); }
        else if (keyword.equalsIgnoreCase("Pisces")) {
            brandicon.setImageDrawable(getResources().getDrawable(R.drawable.ic_pisces));    }
        else {
            // If no name matches, Glide loads the icon URL into the view, showing the fallback
            // drawable while it loads and caching with DiskCacheStrategy.ALL.
            Glide.with(this)
                    .load(brandIconUrl)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .placeholder(R.drawable.fallback_iconsec)
                    .into(brandicon);       }
          int color = Color.parseColor(brandColor);
          // SRC_ATOP paints the brand color over the image's drawn pixels and leaves transparent
          // areas untouched.
          bkg.setColorFilter(color, PorterDuff.Mode.SRC_ATOP);
        // The cast requires the background view to hold a BitmapDrawable; any other drawable
        // throws ClassCastException here.
        Bitmap bitmap = ((BitmapDrawable) bkg.getDrawable()).getBitmap();
        // Generation runs asynchronously and ends in PaletteReadyListener, so the scrim colors are
        // set after setupHeader returns.
        Palette.from(bitmap).generate(new PaletteReadyListener(this));
        addOffsetListener(brandName);

    }
    /**
     * Hold the latest dropdown choice and typed text; they are written only by the two callbacks
     * below.
     */
    String lastSelection;
    String lastText;

    @Override
    public void onSelectionChanged(String title, int position, String tagName) {
        this.lastSelection = title;
        storeValue(tagName, lastSelection);
    }

    @Override
    public void onTextChanged(String text, int index, String label) {
        this.lastText = text;
        storeValue(label, lastText);
    }

    /**
     * Replaces any earlier value for the same key and returns the activity's own map, not a copy.
     */
    public HashMap<String, String> storeValue(String key, String value) {
        widgetValues.put(key, value);
        return widgetValues;
    }

    private long pressTime = 0L;
    @Override
    protected void onResume() {
        super.onResume();
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
         // Re-enables the button that SendButtonClickListener disables, so a send is possible
         // again once this screen returns to the foreground.
         if(sendsmsbtn!=null)
            sendsmsbtn.setEnabled(true);
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Marks the app as backgrounded but still records this activity as the current one.
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_send_sms, menu);
        return super.onCreateOptionsMenu(menu);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Home closes this screen. The history item opens IndividualHistoryActivity with the brand
        // color, page position and type, a title of the brand name plus the history string, and a
        // fixed "default" source.
        int id = item.getItemId();
         switch (id) {
             case android.R.id.home:
                 finish();
                 return true;
             case R.id.item_history:
                 Intent intent =  new Intent(getApplicationContext(), IndividualHistoryActivity.class);
                 intent.putExtra("branding",brandColor);
                 intent.putExtra("title",brandName +" "+getApplicationContext().getResources().getString(R.string.history));
                 intent.putExtra("pageposition", pagePosition);
                 intent.putExtra("frmActivity", "default");
                 intent.putExtra("type",type);
                 startActivity(intent);
                 return true;
         }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Registers the listener that swaps the expanded header for the collapsed title.
     */
    private void addOffsetListener(final String brandName) {
        appBar.addOnOffsetChangedListener(new AppBarOffsetListener(this, brandName));
    }

    /**
     * Uses the brand color as the fallback when the palette has no dark muted swatch. It then
     * resumes any postponed enter transition now that the colors are set.
     */
    void applyPalette(Palette palette) {
        int primaryDark = Color.parseColor(brandColor);
        toolbarLayout.setContentScrimColor(palette.getDarkMutedColor(primaryDark));
        toolbarLayout.setStatusBarScrimColor(palette.getDarkMutedColor(primaryDark));
        supportStartPostponedEnterTransition();}
}
