/*
 * Opens LoadsheddingSettingsActivity on click and copies ten of the activity's fields into it as
 * string-keyed extras.
 */
package com.ellaro.android.activitypkg;

import android.content.Intent;
import android.view.View;

import com.ellaro.subactivitypkg.LoadsheddingSettingsActivity;

class LoadsheddingSettingsClickListener implements View.OnClickListener {
    final LoadsheddingActivity activity;

    LoadsheddingSettingsClickListener(LoadsheddingActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // Keys do not always match field names: actionType goes under "actiontype", noticeAds
        // under "noticeads", brandAds under "brandads" and urlJ under "urlj". Whatever reads these
        // extras must use these exact strings.
        Intent intentSettings = new Intent(activity.getApplicationContext(), LoadsheddingSettingsActivity.class);
        intentSettings.putExtra("branding", activity.branding);
        intentSettings.putExtra("type", activity.type);
        intentSettings.putExtra("keyword", activity.keyword);
        intentSettings.putExtra("shortcode", activity.shortcode);
        intentSettings.putExtra("name", activity.name);
        intentSettings.putExtra("actiontype", activity.actionType);
        intentSettings.putExtra("noticeads", activity.noticeAds);
        intentSettings.putExtra("brandads", activity.brandAds);
        intentSettings.putExtra("url", activity.url);
        intentSettings.putExtra("urlj", activity.urlJ);
        activity.startActivity(intentSettings);
    }
}
