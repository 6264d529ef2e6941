/*
 * Shows the activity's cameraDialog. Once it is showing, the back key may close it but a touch
 * outside it may not.
 */
package com.ellaro.android.mainpkg;

import android.view.View;

class ShowDialogClickListener implements View.OnClickListener {
    final ProfileInfoActivity activity;

    ShowDialogClickListener(ProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.cameraDialog.show();
        activity.cameraDialog.setCancelable(true);
        activity.cameraDialog.setCanceledOnTouchOutside(false);
    }
}
