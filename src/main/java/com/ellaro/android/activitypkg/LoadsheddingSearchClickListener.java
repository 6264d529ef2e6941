/*
 * Opens SearchLocationActivity on click. It passes the title " Search", leading space included,
 * and the activity's branding under the "color" key. The intent is built from the application
 * context but started through the activity.
 */
package com.ellaro.android.activitypkg;

import android.content.Intent;
import android.view.View;

import com.ellaro.android.commonactivity.SearchLocationActivity;

class LoadsheddingSearchClickListener implements View.OnClickListener {
    final LoadsheddingActivity activity;

    LoadsheddingSearchClickListener(LoadsheddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(activity.getApplicationContext(), SearchLocationActivity.class);
        intent.putExtra("title", " Search");
        intent.putExtra("color", activity.branding);
        activity.startActivity(intent);
    }
}
