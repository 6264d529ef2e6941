/*
 * Checks the name field and the connection, then asks the user to pick a language. The dialog's
 * listeners store the choice, and its OK button calls scheduleDelay(3).
 */
package com.ellaro.android.mainpkg;

import android.support.design.widget.Snackbar;
import android.support.v7.app.AlertDialog;
import android.view.View;

import com.ellaro.R;

class SubmitClickListener implements View.OnClickListener {
    final ProfileInfoActivity activity;

    SubmitClickListener(ProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.userName = activity.nameField.getText().toString();
        // Only an empty string is rejected, so a name made of spaces passes.
        if(!activity.userName.equalsIgnoreCase("") && activity.userName != null){
            if(activity.internetChecker.isInternetAvailable()){
                try{
                    AlertDialog.Builder preferenceDialog = new AlertDialog.Builder(
                            activity, R.style.MyAlertDialogStyle);
                    preferenceDialog.setTitle("Select language");
                    // Row 0 is shown as checked, but an index is stored only when a row is
                    // actually tapped.
                    preferenceDialog.setSingleChoiceItems(R.array.lang, 0, new LanguageSelectListener(this));

                    preferenceDialog.setPositiveButton("OK", new LanguageCancelListener(this));
                    preferenceDialog.show();
                }catch(Exception e){
                    e.printStackTrace();
                    activity.sessionStore.setLanguageIndex(0);
                    activity.scheduleDelay(3);
                }
            }else{
                activity.showMessage();
            }
        }else{
            Snackbar.make(activity.coordinatorLayout, "Please enter your name before continue", Snackbar.LENGTH_LONG).show();
        }
    }
}
