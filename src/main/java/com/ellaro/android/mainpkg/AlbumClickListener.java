/*
 * Opens the system picker for images in external storage and then closes the activity's
 * cameraDialog.
 */
package com.ellaro.android.mainpkg;

import android.content.Intent;
import android.provider.MediaStore;
import android.view.View;

class AlbumClickListener implements View.OnClickListener {
    final ProfileInfoActivity activity;

    AlbumClickListener(ProfileInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent albumIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        // The picked image comes back through the activity's onActivityResult with request code 1.
        activity.startActivityForResult(albumIntent, 1);
        // startActivityForResult returns at once, so the dialog is closed right after the picker
        // is launched and before any result comes back.
        activity.cameraDialog.dismiss();
    }
}
