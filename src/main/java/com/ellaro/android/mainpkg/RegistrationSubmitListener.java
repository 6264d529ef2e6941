/*
 * On submit while online, this derives the dial code from the country field and stores it and the
 * combined number on the activity. It then saves the code as the prefix and asks for confirmation.
 * While offline it only shows a no-connection message and leaves the fields untouched.
 */
package com.ellaro.android.mainpkg;

import android.view.View;

import com.ellaro.android.prefs.RegistrationPreferences;
import com.ellaro.android.notify.ConnectionErrorPopup;

class RegistrationSubmitListener implements View.OnClickListener {
    final RegistrationActivity activity;

    RegistrationSubmitListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.internetChecker.isInternetAvailable()) {
            // the country field reads like "Name (+code)"
            String fieldData = activity.countryField.getText().toString();
            // For "Name (+977)" the split gives "Name " and "+977)". Removing ")" and then "+"
            // leaves "977". The text must contain a "(", or index 1 does not exist.
            String codePart = fieldData.split("\\(")[1];
            String dialCodeText = codePart.replace(")", "");
            activity.dialCode = dialCodeText.replace("+", "");
            activity.phoneNumber = activity.phoneField.getText().toString();
            // fullNumber ends up as dial code plus number, e.g. "977" + "12345" gives "97712345".
            activity.fullNumber = activity.dialCode + activity.phoneNumber;
            RegistrationPreferences registrationPreferences = new RegistrationPreferences(activity.getApplicationContext());
            registrationPreferences.setPrefix(activity.dialCode);
            activity.showConfirmDialog();
        } else {
            new ConnectionErrorPopup(activity.getApplicationContext(), activity.coordinatorLayout).showNoInternetMessage();
        }
    }
}
