/*
 * Opens the country picker screen when the country field is tapped.
 */
package com.ellaro.android.mainpkg;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ellaro.android.commonactivity.CountrySelectActivity;

class CountrySelectClickListener implements View.OnClickListener {
    final RegistrationActivity activity;

    CountrySelectClickListener(RegistrationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view){
        Log.i("", "click");
        // The application context only names the target class. The launch itself goes through the
        // activity, so the intent needs no new-task flag.
        Intent i = new Intent(activity.getApplicationContext(),CountrySelectActivity.class);
        activity.startActivity(i);
    }
}
