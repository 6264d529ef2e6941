/*
 * Closes the activity's cameraDialog when its dismiss control is tapped and changes nothing else.
 */
package com.ellaro.android.mainpkg;

import android.view.View;

class DismissClickListener implements View.OnClickListener {
    final ProfileInfoActivity activity;

    DismissClickListener(ProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraDialog.dismiss();
    }
}
