/*
 * Builds a labelled dropdown form field from its fragment arguments and reports selections to the
 * host activity. onAttach requires the activity to be a SelectionListener. onCreateView reads the
 * label, tag name, index, border colour and item list, and may swap the list for a string-array
 * resource named after the tag. It then splits "value:display" entries into two parallel lists.
 * The spinner shows the values, while SpinnerItemListener reports the displayItems entry at the
 * same position through dispatchSelection.
 */
package com.ellaro.android.formfields;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.ellaro.R;
import com.ellaro.android.view.FontApplier;

import java.util.ArrayList;
import java.util.Arrays;

public class SpinnerFragment extends Fragment {
    TextView label;
    Spinner spinner;
    FontApplier styler;
    String labelText;
    String selectedItem;
    String tagName;
    ArrayList<String> items;
    ArrayList<String> displayItems = new ArrayList<>();
    ArrayList<String> values = new ArrayList<>();
    int index;
    String backgroundColor;
    private SelectionListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that is not a SelectionListener makes attaching fail here, so on this
            // path the fragment does not go on without a receiver.
            listener = (SelectionListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGetFromUserClickListener");
        }
    }

    public void dispatchSelection(String s, int index, String tagName) {
        // listener stays null until onAttach has run; a selection dispatched before that is
        // dropped.
        if (listener != null) {
            listener.onSelectionChanged(s, index,tagName);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_spinnerlayout, null);
        styler = new FontApplier();

        labelText = getArguments().getString("label");
        tagName = getArguments().getString("tagname");
        index = getArguments().getInt("index");
        backgroundColor = getArguments().getString("bgtxt");
        items = getArguments().getStringArrayList("list");

        assert items != null;
        // The list must be non-null and non-empty because get(0) is read. If the first entry is
        // "R.array." plus the tag name, with case ignored, the whole list is replaced by that
        // string-array resource. For example, tag "cities" with first item "r.array.cities" loads
        // the resource array named cities.
        if (items.get(0).equalsIgnoreCase("R.array." +tagName)){
            int arrayResourceId = getResources().getIdentifier(tagName,"array", getActivity().getPackageName());
            String[] entries = getResources().getStringArray(arrayResourceId);
            items = new ArrayList<>(Arrays.asList(entries));
        }

        // Only the first entry picks the format. "12 : Twelve" gives value "12" and display
        // "Twelve". After that, every entry needs a ':' or str[1] throws, and in "a:b:c" only "a"
        // and "b" are kept.
        if (items.get(0).contains(":")) {
            for (int i = 0; i < items.size(); i++) {
                String[] str = items.get(i).split(":");
                values.add(str[0].trim());
                displayItems.add(str[1].trim());
            }
        } else {
            // Both names point to the same list, so a position gives the same text from either
            // list.
            values = items;
            displayItems = items;
        }

        label = (TextView) rootView.findViewById(R.id.lblspinner);
        spinner = (Spinner) rootView.findViewById(R.id.sendsmsspinner);

        styler.applyFont(getActivity(), label, "light");

        label.setText(labelText);

        // The adapter shows values, while the listener reports displayItems at the same position,
        // so the two lists must keep the same length and order.
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(getActivity(), android.R.layout.simple_spinner_item, values);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(dataAdapter);

        spinner.setOnItemSelectedListener(new SpinnerItemListener(this));

        LayerDrawable layerDrawable = (LayerDrawable) getResources().getDrawable(R.drawable.spinnerbg);
        assert layerDrawable != null;
        GradientDrawable gradientDrawable = (GradientDrawable) layerDrawable.findDrawableByLayerId(R.id.gradientDrawble);
        // Color.parseColor throws on null or unrecognised text such as "red-ish", and accepts
        // forms like "#FF0000". The stroke is 4 pixels wide.
        gradientDrawable.setStroke(4, Color.parseColor(backgroundColor));
        // View.setBackground exists only from API 16; older devices take the deprecated
        // setBackgroundDrawable.
        if (Build.VERSION.SDK_INT >= 16) {
            spinner.setBackground(layerDrawable);
        } else {
            spinner.setBackgroundDrawable(layerDrawable);
        }
        return rootView;
    }
}
