/*
 * Handles the bulk SMS send button. It reads the four form fields, checks for a connection, checks
 * that every field is filled and that the email is well formed, then starts BulkSmsTask; otherwise
 * it marks errors on the form or shows a no-connection popup.
 */
package com.ellaro.android.fragments;

import android.support.design.widget.Snackbar;
import android.view.View;

import com.ellaro.R;
import com.ellaro.android.notify.ConnectionErrorPopup;
import com.ellaro.android.registration.BulkSmsTask;
import com.ellaro.android.api.InternetChecker;

class SendEmailClickListener implements View.OnClickListener {
    final BulkSmsFragment fragment;

    SendEmailClickListener(BulkSmsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

        // Read from BulkSmsFragment's static fields, so the values come from the most recently
        // created form.
        String nameWord = BulkSmsFragment.nameField.getText().toString();
        String organizationWord = BulkSmsFragment.organizationField.getText().toString();
        String emailWord = BulkSmsFragment.emailField.getText().toString();
        String messageWord = BulkSmsFragment.messageField.getText().toString();

        fragment.networkChecker = new InternetChecker(fragment.getActivity());
        if (fragment.networkChecker.isInternetAvailable()) {
            boolean possiblyvalid;
            // Only the empty string counts as missing; a field holding only spaces passes this
            // check.
            possiblyvalid = !nameWord.equalsIgnoreCase("") && !organizationWord.equalsIgnoreCase("") && !emailWord.equalsIgnoreCase("") && !messageWord.equalsIgnoreCase("");

            if (possiblyvalid) {
                // The email is trimmed only for validation; the untrimmed text is what gets sent.
                boolean isValidEmail = BulkSmsFragment.isValidEmail(emailWord.trim());
                if (!isValidEmail) {
                    BulkSmsFragment.emailField.setError(fragment.getActivity().getResources().getString(R.string.notvalidemail));
                } else {
                    // Organization and name are joined into one value, so "Org" and "Name" become
                    // "Org( Name )".
                    new BulkSmsTask(fragment.getActivity(), fragment.token, fragment.mobile, organizationWord + "( " + nameWord + " )", messageWord, emailWord).execute();
                }
            } else {
                // The snackbar appears once, then each empty field gets its own error mark.
                Snackbar.make(fragment.rootView, fragment.getActivity().getResources().getString(R.string.pleasefillreqfield), Snackbar.LENGTH_LONG).show();

                if (nameWord.equalsIgnoreCase("")) {
                    BulkSmsFragment.nameField.setError(fragment.getActivity().getResources().getString(R.string.fieldmissing));
                }

                if (organizationWord.equalsIgnoreCase("")) {
                    BulkSmsFragment.organizationField.setError(fragment.getActivity().getResources().getString(R.string.fieldmissing));
                }

                if (emailWord.equalsIgnoreCase("")) {
                    BulkSmsFragment.emailField.setError(fragment.getActivity().getResources().getString(R.string.fieldmissing));
                }

                if (messageWord.equalsIgnoreCase("")) {
                    BulkSmsFragment.messageField.setError(fragment.getActivity().getResources().getString(R.string.fieldmissing));
                }
            }
        }
        else{
            // Shown in the fragment's coordinator layout when no connection is found.
            ConnectionErrorPopup errorPopup = new ConnectionErrorPopup(fragment.getActivity(),fragment.coordinatorLayout);
            errorPopup.showNoInternetMessage();
        }
    }

}
