/*
 * Shows gold and silver rates read from a cached JSON string, and converts between an amount of
 * money and a measure of metal. onCreate binds the views, reads the intent extras, reads the cache
 * under key "19" and starts a GoldSilverLoadTask on a new thread. loadPrices parses the cache,
 * fills the date, the list and both fields, and then attaches the focus and spinner listeners; on
 * any exception it shows an empty view instead. selectedIndex, unitIndex and the three rate
 * strings are shared state that onFieldChanged reads to pick a rate, while the focus listeners
 * swap which TextWatcher is attached so that editing one field rewrites the other. The reload and
 * empty-view buttons both pass the extras to SmsResponseSender through showDetailDialog.
 */
package com.ellaro.android.activitypkg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.SpinnerAdapter;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import carbon.widget.Button;

import com.google.android.gms.ads.AdView;
import com.ellaro.MyApplication;
import com.ellaro.R;
import com.ellaro.android.adapter.GoldSilverAdapter;
import com.ellaro.android.api.AdBanner;
import com.ellaro.android.api.CacheManager;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.api.TemplateFormatter;
import com.ellaro.android.cachemanipulator.GoldSilverManipulator;
import com.ellaro.android.categories.Category;
import com.ellaro.android.categories.ConfigLoader;
import com.ellaro.android.categories.Section;
import com.ellaro.android.schedule.UpdateChecker;
import com.ellaro.android.updater.SmsResponseSender;
import com.ellaro.android.view.FontApplier;
import com.ellaro.android.view.LocaleSwitcher;

import java.util.List;

public class GoldSilverActivity extends AppCompatActivity {
    GoldSilverManipulator manipulator;
    /**
     * Raw cached text read in onCreate under key "19". If loadPrices cannot turn it into prices,
     * the screen falls through to showEmptyView.
     */
    String cachedPrices;
    UpdateChecker updateChecker;
    /**
     * Current rate strings, taken from entry 0 of each list in loadPrices and null until then.
     * onFieldChanged parses whichever one selectedIndex picks.
     */
    String hallmarkPrice, tejabiPrice, silverPrice;
    FontApplier fontApplier;
    /**
     * Index of the chosen metal: 0, 1 and 2 pick hallmarkPrice, tejabiPrice and silverPrice. It
     * starts at 0, which matches the hallmark rate that loadPrices writes into the money field.
     */
    int selectedIndex;
    /**
     * Zero selects the plain conversion. Any other value routes through pricePerGram.
     */
    int unitIndex = 0;
    /**
     * Row labels handed to GoldSilverAdapter together with the manipulator in loadPrices.
     */
    String[] metalNames = {"", "HALLMARK GOLD", "TEJABI GOLD", "SILVER"};
    @Bind(R.id.coordiator_layout_in_main)
    CoordinatorLayout coordiatorLayoutInMain;
    @Bind(R.id.backbtn)
    ImageView backbtn;
    @Bind(R.id.reloadbtn)
    ImageView reloadbtn;
    @Bind(R.id.datetxt)
    TextView datetxt;
    @Bind(R.id.pricetxt)
    TextView pricetxt;
    @Bind(R.id.typedropdwn)
    Spinner typedropdwn;
    @Bind(R.id.mesuredropdwn)
    Spinner mesuredropdwn;
    @Bind(R.id.relativeLayout6)
    RelativeLayout relativeLayout6;
    @Bind(R.id.mesuretxt)
    EditText mesuretxt;
    @Bind(R.id.pricecaltxt)
    EditText pricecaltxt;
    @Bind(R.id.bkg)
    RelativeLayout bkg;
    @Bind(R.id.actionbarlayout)
    RelativeLayout actionbarlayout;
    @Bind(R.id.toolbar_container)
    RelativeLayout toolbarContainer;
    @Bind(R.id.linearLayout2)
    View linearLayout2;
    @Bind(R.id.noticebannertxt)
    TextView noticebannertxt;
    @Bind(R.id.closeimg)
    ImageView closeimg;
    @Bind(R.id.noticebanner)
    RelativeLayout noticebanner;
    @Bind(R.id.holder)
    LinearLayout holder;
    @Bind(R.id.pricelist)
    ListView pricelist;
    @Bind(R.id.sourcetxt)
    TextView sourcetxt;
    @Bind(R.id.chargetxt)
    TextView chargetxt;
    @Bind(R.id.relativeLayout7)
    RelativeLayout relativeLayout7;
    @Bind(R.id.bannerimage)
    ImageView bannerimage;
    @Bind(R.id.adView)
    AdView adView;

    List<Section> items;
    List<Category> categories;

    TemplateFormatter formatter;
    int pagePosition;

    /**
     * All of these are filled from intent extras in onCreate. showDetailDialog passes most of them
     * on to SmsResponseSender, and actionType with shortcode also builds the charge line.
     */
    String type, keyword, name, subName, shortcode, branding, brandingIcon, buttonText, chargeText, actionType, url, noticeAds,brandAds,updateInterval;
    String separator = " ";

    InternetChecker internetChecker;

    String format;
    String jsonUrl;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setContentView must come before ButterKnife.bind, because binding looks up each required
        // id in the inflated layout.
        setContentView(R.layout.activity_gold_silver);

        ButterKnife.bind(this);

        fontApplier = new FontApplier();
        new LocaleSwitcher(getApplicationContext()).applyLocale();

        // Stored statically so that other code can reach the current screen; onResume and onPause
        // assign it again.
        MyApplication.currentActivity = this;
        internetChecker = new InternetChecker(getApplicationContext());


        Intent fromMainActivity = getIntent();
        // Every extra is read through getExtras(), so the starting intent must carry a bundle.
        // Absent string keys give null, and pageposition defaults to 0.
        type = fromMainActivity.getExtras().getString("type");
        keyword = fromMainActivity.getExtras().getString("keyword");
        shortcode = fromMainActivity.getExtras().getString("shortcode");
        name = fromMainActivity.getExtras().getString("name");
        subName = fromMainActivity.getExtras().getString("subname");
        branding = fromMainActivity.getExtras().getString("branding");
        brandingIcon = fromMainActivity.getExtras().getString("brandingicon");
        buttonText = fromMainActivity.getExtras().getString("buttontxt");
        chargeText = fromMainActivity.getExtras().getString("chargetxt");
        pagePosition = fromMainActivity.getExtras().getInt("pageposition");
        format = fromMainActivity.getExtras().getString("format");
        actionType = fromMainActivity.getExtras().getString("actiontype");
        url = fromMainActivity.getExtras().getString("url");
        noticeAds = fromMainActivity.getExtras().getString("noticeads");
        brandAds = fromMainActivity.getExtras().getString("brandads");
        formatter = TemplateFormatter.create(format);
        jsonUrl = fromMainActivity.getExtras().getString("urlj");
        updateInterval = fromMainActivity.getExtras().getString("updateinterval");
        fromMainActivity.getExtras().getString("fromactivity");

        categories = ConfigLoader.getInstance().categories;
        MyApplication.setCategoryList(categories);
        // pagePosition must be a valid index into the category list stored just above, or get
        // throws IndexOutOfBoundsException.
        items = MyApplication.getCategoryList().get(pagePosition).items;

        fontApplier.applyFont(getApplicationContext(), datetxt, "thin");
        fontApplier.applyFont(getApplicationContext(), chargetxt, "light");
        fontApplier.applyFont(getApplicationContext(), pricetxt, "medium");
        fontApplier.applyFont(getApplicationContext(), pricecaltxt, "light");
        fontApplier.applyFont(getApplicationContext(), mesuretxt, "light");
        fontApplier.applyFont(getApplicationContext(), sourcetxt, "light");

        pricecaltxt.clearFocus();
        mesuretxt.clearFocus();

        bindButtonListeners();
        // Must follow the reads of actionType and shortcode from the extras, since the charge line
        // is built from them.
        updateChargeText();
        updateChecker = new UpdateChecker(getApplicationContext(), "19");
        // cachedPrices must be read before startDataLoad, because the load task checks it and
        // loadPrices parses it.
        cachedPrices = CacheManager.getInstance(getApplicationContext()).getValue("19");
        startDataLoad();

        AdBanner bannerLoader = new AdBanner(this, noticeAds, noticebanner, noticebannertxt, closeimg, brandAds,adView,bannerimage);
        bannerLoader.showAd();
    }

    void startDataLoad() {
        // The task receives this activity and runs on a new thread, so onCreate returns without
        // waiting for the load to finish.
        Thread loader = new Thread(new GoldSilverLoadTask(this));
        loader.start();
    }

    /**
     * Only forwards to loadPrices, on whatever thread runs it.
     */
    class LoadTask implements Runnable {
        public void run() {

            loadPrices();
        }

    }

    /**
     * Called from loadPrices after the three rate strings are set. The selection handlers parse
     * those strings, so attaching them earlier could hand a null rate to the conversions.
     */
    private void bindSpinnerListeners() {
        typedropdwn.setOnItemSelectedListener(new PriceItemSelectedListener());
        mesuredropdwn.setOnItemSelectedListener(new MeasureItemSelectedListener());
    }

    /**
     * actionType "2" gives the charge text with the shortcode and the middle part, "3" adds the
     * end part as well, and any other value leaves the line empty. actionType must be non-null for
     * equalsIgnoreCase to be called.
     */
    private void updateChargeText() {

        String chargeMessage = "";
        if (actionType.equalsIgnoreCase("2")) {
            chargeMessage = getResources().getString(R.string.smscharge) + " " + shortcode + " " + getResources().getString(R.string.smschargemid);
        } else if (actionType.equalsIgnoreCase("3")) {
            chargeMessage = getResources().getString(R.string.smscharge) + " " + shortcode + " " + getResources().getString(R.string.smschargemid) + getResources().getString(R.string.smschargeend);
        }

        chargetxt.setText(chargeMessage);
    }


    private void bindButtonListeners() {
        // Bind listeners to the back and reload buttons

        backbtn.setOnClickListener(new CloseClickListener());
        reloadbtn.setOnClickListener(new UpdateClickListener());


    }

    /**
     * Builds the two spinner adapters from string-array resources. The metal list goes to
     * typedropdwn through GoldSilverDropDownAdapter, and the unit list goes to mesuredropdwn
     * through GoldSilverSpinnerAdapter. The positions chosen in these spinners become
     * selectedIndex and unitIndex.
     */
    final void setupSpinnerAdapters() {
        // Populate the pull down menus
        String[] metalsOfRate = getApplicationContext().getResources().getStringArray(R.array.goldsilverarr);
        String[] metalsOfMesure = getApplicationContext().getResources().getStringArray(R.array.goldsilvermesurearr);

        ArrayAdapter<String> metalAdapter = new GoldSilverDropDownAdapter(this, getApplicationContext(), android.R.layout.simple_spinner_item, metalsOfRate);
        ArrayAdapter<String> unitAdapter = new GoldSilverSpinnerAdapter(this, getApplicationContext(), android.R.layout.simple_spinner_item, metalsOfMesure);


        metalAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        unitAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);


        typedropdwn.setAdapter(metalAdapter);
        mesuredropdwn.setAdapter(unitAdapter);


    }


    @Override
    protected void onResume() {
        super.onResume();
        // Marks the app as in the foreground and points the shared appContext and currentActivity
        // at this screen.
        MyApplication.markForeground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }

    /**
     * Runs when loadPrices fails. It inflates the empty layout into holder, makes holder visible,
     * and wires the layout's update button to the same dialog that the reload button opens.
     */
    final void showEmptyView() {
        System.out.println("Check this ls null resume ");
        LayoutInflater inflater = (LayoutInflater) getApplicationContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View emptyLayout = inflater.inflate(R.layout.emptygoldsilver, null);
        holder.addView(emptyLayout);
        holder.setVisibility(View.VISIBLE);

        // findViewById returns null when the inflated layout lacks this id, so the listener is set
        // only when the button exists.
        final Button b = (Button) emptyLayout.findViewById(R.id.updateschedule_goldsilver);
        if (b != null)
            b.setOnClickListener(new RefreshClickListener());

    }


    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors onResume with markBackground; the static references still point at this screen
        // after it pauses.
        MyApplication.markBackground();
        MyApplication.appContext = this;
        MyApplication.currentActivity = this;
    }

    /**
     * For each metal this resets the measure to "1" and the money field to that metal's price,
     * then recomputes the measure in the chosen unit.
     */
    class PriceItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // selectedIndex is stored for any position, but only positions 0 to 2 reset the
            // fields. For example, with unitIndex 1 and a hallmark rate of "11663.8125", the
            // measure is set to 1 and the money to 11663.8125. changemeasure then rewrites the
            // measure to about 11.66, because the per-gram rate is 1000.
            selectedIndex = pos;
            if (pos == 0) {
                mesuretxt.setText("1");
                pricecaltxt.setText(hallmarkPrice);
                onFieldChanged("changemeasure");
            }
            else if (pos == 1) {
                mesuretxt.setText("1");
                pricecaltxt.setText(tejabiPrice);
                onFieldChanged("changemeasure");
            }
            else if (pos == 2) {
                mesuretxt.setText("1");
                pricecaltxt.setText(silverPrice);
                onFieldChanged("changemeasure");
            }
        }

        public void onNothingSelected(AdapterView parent) {
        }


    }

    public class MeasureItemSelectedListener implements AdapterView.OnItemSelectedListener {
        public void onItemSelected(AdapterView<?> parent, View view, int pos,
                                   long id) {
            // unitIndex takes any position, but only 0 and 1 trigger a recompute. That recompute
            // derives the measure from the current money value in the new unit.
            unitIndex = pos;
            if (pos == 0) {
                unitIndex = pos;
                onFieldChanged("changemeasure");
            }
            else if (pos == 1) {
                unitIndex = pos;
                 onFieldChanged("changemeasure");
            }

        }

        public void onNothingSelected(AdapterView parent) {
        }


    }

    class CloseClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            // Closes the screen, the same as the back key does in onKeyDown.
            finish();
        }
    }

    /**
     * The reload button and the empty view's refresh button share one action: showDetailDialog
     * with the button text from the extras.
     */
    class UpdateClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            showDetailDialog(buttonText);
        }
    }

    class RefreshClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {

            showDetailDialog(buttonText);
        }
    }

    /**
     * Any edit to the money field recomputes the measure through "changemeasure".
     */
    class PriceTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            onFieldChanged("changemeasure");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Any edit to the measure field recomputes the money through "changeprice".
     */
    class MeasureTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

            onFieldChanged("changeprice");
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * Created once with the activity. The focus listeners and onFieldChanged add and remove this
     * same instance, which is why removal by reference finds it.
     */
    TextWatcher priceWatcher = new PriceTextWatcher();

    /**
     * When the measure field gains focus, only the measure watcher is attached, and losing focus
     * swaps it back. Together with PriceCalcFocusListener this keeps one watcher active at a time.
     * A focus move fires both listeners, so each watcher is removed before it is added and is
     * attached only once.
     */
    class MeasureFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mesuretxt.removeTextChangedListener(measureWatcher);
                mesuretxt.addTextChangedListener(measureWatcher);
                pricecaltxt.removeTextChangedListener(priceWatcher);

            }
            else{
                mesuretxt.removeTextChangedListener(measureWatcher);
                pricecaltxt.removeTextChangedListener(priceWatcher);
                pricecaltxt.addTextChangedListener(priceWatcher);
            }
        }
    }

    /**
     * Mirrors MeasureFocusListener. Focus on the money field attaches priceWatcher alone, and
     * leaving the field hands editing back to measureWatcher.
     */
    class PriceCalcFocusListener implements View.OnFocusChangeListener {

        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            if (hasFocus) {
                mesuretxt.removeTextChangedListener(measureWatcher);
                pricecaltxt.removeTextChangedListener(priceWatcher);
                pricecaltxt.addTextChangedListener(priceWatcher);
            }
            else {
                mesuretxt.removeTextChangedListener(measureWatcher);
                mesuretxt.addTextChangedListener(measureWatcher);
                pricecaltxt.removeTextChangedListener(priceWatcher);

            }

        }

    }

    /**
     * Declared after the focus listeners that use it. The order does not matter because those
     * classes read the field only when focus changes, which happens after construction.
     */
    TextWatcher measureWatcher = new MeasureTextWatcher();

    /**
     * Recomputes one field from the other using the rate chosen by selectedIndex. "changeprice"
     * reads the measure and writes the money, "changemeasure" reads the money and writes the
     * measure, and any other string writes nothing. With a rate of "4" and unitIndex 0, a measure
     * of 2.5 gives "10.0", and money of 10 gives a measure of "2.5". A selectedIndex outside 0 to
     * 2 leaves price null, and the helpers then throw from Float.parseFloat.
     */
    public void onFieldChanged(String field) {
        float measurevalue=0;
        float pricevalue=0;
        String price = null;

        if (selectedIndex == 0) {
            price = hallmarkPrice;
        }
        else if (selectedIndex == 1) {
            price = tejabiPrice;
        }
        else if (selectedIndex == 2) {
            price = silverPrice;
        }

        String formattedMes = "";
        if (field.equalsIgnoreCase("changeprice")) {
            // The watcher is detached before setText so the write does not fire onFieldChanged
            // again. It is re-attached by the focus listeners.
            pricecaltxt.removeTextChangedListener(priceWatcher);
             // Null or empty text counts as a measure of 0, so clearing the field writes a money
             // value of "0.0".
             if (mesuretxt.getText() !=null && !mesuretxt.getText().toString().equals("")) {
                try {
                    measurevalue = Float.parseFloat(mesuretxt.getText().toString());
                } catch (NumberFormatException e) {
                    // A number still being typed, such as ".", counts as 0 like an empty field.
                    measurevalue = 0;
                }
                System.out.println("Check this changes " + measurevalue);
            } else {
                measurevalue = 0;
            }
            if (unitIndex == 0)
                formattedMes = measureToPrice(price, measurevalue );
            else
                formattedMes = measureToPriceInGrams(price,measurevalue);
            pricecaltxt.setText(formattedMes);

        }

        if (field.equalsIgnoreCase("changemeasure")) {
            // Detached for the same reason as priceWatcher above. The spinners reach here while
            // the measure field may have focus, so then it is re-attached after the write.
            mesuretxt.removeTextChangedListener(measureWatcher);
            // The same rule applies to the money field: empty text means 0, which writes a measure
            // of "0.0" for a non-zero rate.
            if (pricecaltxt.getText() !=null && !pricecaltxt.getText().toString().equals("")) {
                try {
                    pricevalue = Float.parseFloat(pricecaltxt.getText().toString());
                } catch (NumberFormatException e) {
                    pricevalue = 0;
                }
            } else {
                pricevalue = 0;
            }
            if (unitIndex == 0)
                formattedMes = priceToMeasure(price,pricevalue);
            else
                formattedMes = priceToMeasureInGrams(price,pricevalue);
            mesuretxt.setText(formattedMes);
            if (mesuretxt.hasFocus())
                mesuretxt.addTextChangedListener(measureWatcher);
        }


    }

    /**
     * Divides m by the rate through its reciprocal; "4" and 10 give 0.25 times 10, which is "2.5".
     * A rate of "0" gives an infinite reciprocal rather than an exception. A null rate throws
     * NullPointerException from Float.parseFloat.
     */
    public String priceToMeasure(String p, float m) {
        float pvalue = 1/Float.parseFloat(p);
        return Float.toString(pvalue*m);
    }

    /**
     * Same as priceToMeasure, but uses the price after pricePerGram.
     */
    public String priceToMeasureInGrams(String pt, float m) {

        // Converts the rate first, so "11663.8125" becomes 1000.0 and a money value of 500 gives a
        // measure of about 0.5.
        String pvalue = pricePerGram(pt);
        return Float.toString(((1 / Float.parseFloat(pvalue)) * m));

    }

    /**
     * Multiplies the parsed rate by m; "4" and 2.5 give "10.0".
     */
    public String measureToPrice(String p, float m) {
        float pvalue = Float.parseFloat(p);
        return Float.toString(pvalue*m);
    }

    /**
     * Same as measureToPrice, but uses the price after pricePerGram.
     */
    public String measureToPriceInGrams(String pt, float m) {

        // With "11663.8125" the per-gram rate is 1000.0, so a measure of 3 gives "3000.0".
        String pvalue = pricePerGram(pt);
        return Float.toString((Float.parseFloat(pvalue) * m));
    }

    /**
     * Divides the price by 11.6638125, giving the price of one gram when the price is per tola.
     * For example, "11663.8125" gives "1000.0".
     */
    public String pricePerGram(String price) {
        double g = 11.6638125;
        float p2 = (float) (Float.parseFloat(price)/g);
        return Float.toString(p2);

    }

    /**
     * Whole numbers get one decimal and a G, M or K suffix by size, and other numbers get two
     * decimals. The tests are strict, so "2500" gives "2.5 K" but "1000" gives "1000.0", and
     * "12.5" gives "12.50". String.format uses the default locale, which decides the decimal mark.
     */
    public String formatCount(String number) {
        Double count = Double.parseDouble(number);
        String retval;
        if (count == Math.round(count)) {
            if(count / 1000000000 > 1) {
                retval = String.format("%.1f G", count / 1000000000);
            }
            else if (count / 1000000 > 1) {
                retval = String.format("%.1f M", count / 1000000);
            } else if (count / 1000 > 1) {
                retval = String.format("%.1f K", count / 1000);
            } else {
                retval = String.format("%.1f", count);
            }
        }
        else
        {
            retval = String.format("%.2f", count);
        }
        return retval;
    }


    /**
     * Metal spinner adapter. getView and getDropDownView build the same row: the name followed by
     * a fixed grey italic HTML suffix, styled through the activity's fontApplier. Count and items
     * come straight from the names array.
     */
    class GoldSilverDropDownAdapter extends ArrayAdapter<String> implements SpinnerAdapter {
        private final Context context;
        private String[] names;


        private GoldSilverDropDownAdapter(GoldSilverActivity goldSilverActivity, Context context, int simpleSpinnerItem, String[] names) {
            super(context, simpleSpinnerItem, names);
            this.names = names;
            this.context = context;
        }

        public int getCount() {
            return names.length;
        }

        public String getItem(int i) {
            return names[i];
        }

        public long getItemId(int i) {
            return i;
        }

        public View getView(int pos, View convertView, ViewGroup parent) {
            TextView txt;
            // A new row is inflated only when no recycled view is passed in; otherwise the given
            // row is reused and only its text and font are set again.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.containerlistdropdown, parent, false);
                txt = (TextView) convertView.findViewById(R.id.containerdroptxt);
                txt.setTag(names[pos]);

            } else {
                txt = (TextView) convertView.findViewById(R.id.containerdroptxt);
            }

            txt.setText(Html.fromHtml(names[pos] + "<font color=#b4b4b4 font class = Raleway-Light><i> - पहिलको दर</i></font> "));
            fontApplier.applyFont(context, txt, "Raleway-Medium");
            return convertView;
        }

        public View getDropDownView(int pos, View convertView, ViewGroup parent) {
            TextView txt;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.containerlistdropdown, parent, false);
                txt = (TextView) convertView.findViewById(R.id.containerdroptxt);
                txt.setTag(names[pos]);
            } else {
                txt = (TextView) convertView.findViewById(R.id.containerdroptxt);
            }

            txt.setText(Html.fromHtml(names[pos] + "<font color=#b4b4b4 font class = Raleway-Light><i>- पहिलको दर</i></font> "));
            fontApplier.applyFont(context, txt, "Raleway-Medium");
            return convertView;
        }
    }

    /**
     * Unit spinner adapter. The shown view and the dropdown rows both come from getCustomView,
     * which appends a fixed grey suffix to the unit name.
     */
    public class GoldSilverSpinnerAdapter extends ArrayAdapter<String>{

        private final Context context;
        private String[] names;
        public GoldSilverActivity goldSilverActivity;
        /*************  CustomAdapter Constructor *****************/
        public GoldSilverSpinnerAdapter(GoldSilverActivity goldSilverActivity, Context context, int simpleSpinnerItem, String[] names) {
            super(context, simpleSpinnerItem, names);
            this.goldSilverActivity = goldSilverActivity;

            /********** Take passed values **********/
            this.names = names;
            this.context = context;

        }




        public View getCustomView(int position, View convertView, ViewGroup parent) {
            TextView txt;
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.goldsilverdropdown, parent, false);
                txt = (TextView) convertView.findViewById(R.id.txt);
            } else {
                txt = (TextView) convertView.findViewById(R.id.txt);
            }

            txt.setText(Html.fromHtml(names[position] + "  <font color=#b4b4b4 font class = Raleway-Light> प्रति</font> "));
            fontApplier.applyFont(context, txt, "Raleway-Medium");
            // Reads the activity's unitIndex at draw time, so once a non-zero unit is chosen, rows
            // drawn afterwards get the spinnerbkg colour. getResources here is the activity's
            // method, reachable because the adapter is an inner class.
            if (goldSilverActivity.unitIndex > 0) {
                txt.setBackgroundColor(getResources().getColor(R.color.spinnerbkg));
            }
            return convertView;
        }

        @Override
        public View getDropDownView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            return getCustomView(position, convertView, parent);
        }
    }


    /**
     * fromTag joins type and keyword, each followed by separator; type "a" and keyword "b" give "a
     * b ". The SmsResponseSender is built from the extras and the coordinator layout and is not
     * stored.
     */
    public void showDetailDialog(String buttonText) {

        String fromTag = type + separator + keyword + separator;

        new SmsResponseSender(keyword, keyword, actionType, type, url, fromTag, shortcode, this, branding, name, noticeAds, brandAds,jsonUrl,buttonText,coordiatorLayoutInMain);
    }


    /**
     * Any exception while parsing or reading the lists, such as an empty hallmark list, is caught
     * and replaced by the empty view.
     */
    public void loadPrices() {
        try {
            // Obtain cached configuration.
            MyApplication.setManipulatorFromJson(cachedPrices);
            manipulator = MyApplication.getManipulator();

            String date = manipulator.getDate();
            // Each '/' in the date becomes a space before the date is shown.
            if (date.contains("/")){
                date = date.replace("/", " ");
            }
            datetxt.setText(date);

            // Both fields are written before the focus listeners that attach the watchers, so
            // these writes trigger no recalculation.
            pricecaltxt.setText(manipulator.hallmark.get(0));
            mesuretxt.setText("1");

            // Entry 0 of each list is taken as that metal's current rate.
            hallmarkPrice = manipulator.hallmark.get(0);
            tejabiPrice = manipulator.tejabi.get(0);
            silverPrice = manipulator.silver.get(0);

            GoldSilverAdapter adapter = new GoldSilverAdapter(getApplicationContext(), metalNames, manipulator);
            pricelist.setAdapter(adapter);

            // Listeners are attached only after every read above has succeeded, so on failure the
            // fields stay without converters.
            mesuretxt.setOnFocusChangeListener(new MeasureFocusListener());
            pricecaltxt.setOnFocusChangeListener(new PriceCalcFocusListener());


            bindSpinnerListeners();

        } catch (Exception ex) {
            ex.printStackTrace();
            showEmptyView();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the screen and consumes the event; every other key goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


}
