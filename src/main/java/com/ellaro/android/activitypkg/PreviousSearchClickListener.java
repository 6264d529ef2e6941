/*
 * Moves focus to locationEdit, then opens SearchLocationActivity with the title " Search" and the
 * activity's branding under "color". The intent is created from the application context but
 * launched through the activity itself.
 */
package com.ellaro.android.activitypkg;

import android.content.Intent;
import android.view.View;

import com.ellaro.android.commonactivity.SearchLocationActivity;

class PreviousSearchClickListener implements View.OnClickListener {
    final LoadsheddingActivityPrevious activity;

    PreviousSearchClickListener(LoadsheddingActivityPrevious activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.locationEdit.requestFocus();
        Intent intent = new Intent(activity.getApplicationContext(), SearchLocationActivity.class);
        intent.putExtra("title", " Search");
        intent.putExtra("color", activity.branding);
        activity.startActivity(intent);
    }
}
