/*
 * A Glide target that shows a loaded bitmap as a circle. Glide passes the decoded bitmap to
 * setResource, which wraps it in a circular RoundedBitmapDrawable and puts it into the activity's
 * profileImage.
 */
package com.ellaro.android.mainpkg;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

class CircularAvatarTarget extends BitmapImageViewTarget {
    final ProfileInfoActivity activity;

    CircularAvatarTarget(ProfileInfoActivity activity, ImageView view) {
        super(view);
        this.activity = activity;
    }

    @Override
    protected void setResource(Bitmap resource) {
        RoundedBitmapDrawable circularBitmapDrawable =
                RoundedBitmapDrawableFactory.create(activity.getResources(), resource);
        circularBitmapDrawable.setCircular(true);
        // The drawable is set on activity.profileImage rather than through the view held by the
        // superclass.
        activity.profileImage.setImageDrawable(circularBitmapDrawable);
    }
}
