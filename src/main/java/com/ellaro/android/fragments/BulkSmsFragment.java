/*
 * Shows the bulk SMS request form, with name, organization, email and message fields and a send
 * button. onCreateView inflates the layout, styles the fields, reads the stored phone number and
 * token, and wires the button to SendEmailClickListener, which validates the fields and starts the
 * request.
 */
package com.ellaro.android.fragments;

import android.graphics.Color;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import carbon.widget.Button;

import com.rengwuxian.materialedittext.MaterialEditText;
import com.ellaro.R;
import com.ellaro.android.db.RegDatabase;
import com.ellaro.android.api.InternetChecker;
import com.ellaro.android.view.FontApplier;

public class BulkSmsFragment extends Fragment {

    View rootView;
    CoordinatorLayout coordinatorLayout;

    /**
     * Static, so SendEmailClickListener reads them without going through the fragment; each
     * onCreateView overwrites them with the newest view's fields.
     */
    public static MaterialEditText nameField,organizationField,emailField,messageField;
    FontApplier fontApplier;
    TextView descriptionView;
    Button sendButton;

    InternetChecker networkChecker;

    View.OnClickListener wifiClickListener = new WifiSettingsClickListener(this);

    /**
     * Read once per onCreateView and passed by SendEmailClickListener into the request task.
     */
    String mobile,token;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_bulksms, container, false);
        fontApplier = new FontApplier();

        // find the view by its id
        nameField = (MaterialEditText) rootView.findViewById(R.id.nametxt);
        organizationField = (MaterialEditText) rootView.findViewById(R.id.organizationtxt);
        emailField = (MaterialEditText) rootView.findViewById(R.id.emailtxt);
        messageField = (MaterialEditText) rootView.findViewById(R.id.messagetxt);
        descriptionView = (TextView)rootView.findViewById(R.id.descriptiontxt);
        sendButton = (Button) rootView.findViewById(R.id.btn_sendemail);
        coordinatorLayout = (CoordinatorLayout)rootView.findViewById(R.id.coordiator_layout_in_main);

        // All four input fields share one primary color; the description text only gets the light
        // font.
        messageField.setPrimaryColor(Color.parseColor("#FF8F00"));
        emailField.setPrimaryColor(Color.parseColor("#FF8F00"));
        organizationField.setPrimaryColor(Color.parseColor("#FF8F00"));
        nameField.setPrimaryColor(Color.parseColor("#FF8F00"));

        fontApplier.applyFont(getActivity(),nameField, "light");
        fontApplier.applyFont(getActivity(),organizationField, "light");
        fontApplier.applyFont(getActivity(),emailField, "light");
        fontApplier.applyFont(getActivity(),messageField, "light");
        fontApplier.applyFont(getActivity(),descriptionView, "light");

        RegDatabase regDbHandler = new RegDatabase(getActivity());
        mobile = regDbHandler.getPhNumber();
        token = regDbHandler.getToken();


        sendButton.setOnClickListener(new SendEmailClickListener(this));


        return rootView;
    }


    /**
     * Returns false for null; otherwise the whole text must match Patterns.EMAIL_ADDRESS, so an
     * address followed by a space fails, which is why the caller trims first.
     */
    public static boolean isValidEmail(CharSequence target) {
        if (target == null) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

}
