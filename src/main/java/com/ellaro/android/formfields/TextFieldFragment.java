/*
 * Builds a labelled text input form field from its fragment arguments and passes text changes to
 * the host activity. The "tagname" argument is kept as type, and for "symbol" or "ltnumber" the
 * keyboard is limited to signed decimal numbers. A FieldTextWatcher built with this fragment is
 * registered on the field. notifyChanged forwards text, index and type only once a
 * TextFieldListener is attached. The "bgtxt" argument sets the field's primary colour.
 */
package com.ellaro.android.formfields;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.ellaro.R;
import com.ellaro.android.view.FontApplier;

public class TextFieldFragment extends Fragment {
    MaterialEditText smsField;
    TextView label;
    FontApplier styler;
    String labelText;
    String bgColor;
    int index;
    String type;
    private TextFieldListener listener;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // An activity that is not a TextFieldListener makes attaching fail here instead of
            // leaving the field without a receiver.
            listener = (TextFieldListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(activity.toString() + " must implement OnGetFromUserClickListener");
        }
    }

    public void notifyChanged(String s, int index, String type) {
        // listener is null before onAttach, so calls made earlier are dropped.
        if (listener != null) {
            listener.onTextChanged(s, index, type);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        rootView = inflater.inflate(R.layout.fragment_textviewlayout, null);
        styler = new FontApplier();
        labelText = getArguments().getString("label");
        type = getArguments().getString("tagname");
        index = getArguments().getInt("index");
        bgColor = getArguments().getString("bgtxt");
        smsField = (MaterialEditText) rootView.findViewById(R.id.smsfieldedttxt);
        label = (TextView) rootView.findViewById(R.id.lblwidget);

        label.setText(labelText);

        styler.applyFont(getActivity(), label, "light");
        styler.applyFont(getActivity(), smsField, "medium");

        // A missing "tagname" argument makes type null and throws here. The match ignores case, so
        // "LTNumber" also gets the numeric keyboard.
        if (type.equalsIgnoreCase("symbol") || type.equalsIgnoreCase("ltnumber")) {
            smsField.setInputType(InputType.TYPE_CLASS_NUMBER
                    | InputType.TYPE_NUMBER_FLAG_DECIMAL
                    | InputType.TYPE_NUMBER_FLAG_SIGNED);
        }

        smsField.addTextChangedListener(new FieldTextWatcher(this));
        // bgColor must be text that Color.parseColor accepts, such as "#3F51B5"; null or
        // unrecognised text throws.
        smsField.setPrimaryColor(Color.parseColor(bgColor));
        return rootView;
    }
}
