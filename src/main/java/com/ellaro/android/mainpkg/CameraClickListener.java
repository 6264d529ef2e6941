/*
 * Opens the device camera when the camera option is tapped, then closes the activity's
 * cameraDialog.
 */
package com.ellaro.android.mainpkg;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final ProfileInfoActivity activity;

    CameraClickListener(ProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent cameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // The photo comes back through the activity's onActivityResult with this request code, so
        // both places must use the same number.
        activity.startActivityForResult(cameraIntent, 1888);
        activity.cameraDialog.dismiss();
    }
}
