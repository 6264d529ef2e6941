/*
 * Routes taps on the settings list by position: 0 opens the group dialog, 1 the time-format
 * dialog, 2 sends the keyword query and 3 opens the notification dialog. Any other position does
 * nothing.
 */
package com.ellaro.subactivitypkg;

import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.widget.AdapterView;

import com.ellaro.R;
import com.ellaro.android.api.CacheManager;

class SettingsItemClickListener implements AdapterView.OnItemClickListener {
    final LoadsheddingSettingsActivity activity;


    SettingsItemClickListener(LoadsheddingSettingsActivity settingsActivity) {
        activity = settingsActivity;
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        CacheManager cache= CacheManager.getInstance(activity.getApplicationContext());
        // A null value under key "7" blocks the three dialogs. The query at position 2 still runs,
        // but the tapped row turns white only when the value exists.
        String schedule=cache.getValue("7");
        System.out.println("Check this position... .. . "+position);
        switch (position) {
            case 0:
                if(schedule!=null)activity.showGroupDialog();
                break;
            case 1:
                if(schedule!=null)activity.showTimeFormatDialog();
                break;
            case 2:
                activity.sendKeywordQuery();
                if(schedule!=null) {
                    // setBackground exists from API 16; older versions use setBackgroundDrawable
                    // with the same white colour.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN)
                        view.setBackground(new ColorDrawable(activity.getApplicationContext().getResources().getColor(R.color.white)));
                    else view.setBackgroundDrawable(new ColorDrawable(activity.getApplicationContext().getResources().getColor(R.color.white)));
                }
                break;
            case 3:
                if(schedule!=null)activity.showNotificationDialog();
                break;
        }

    }

}
