/*
 * Gives fragments two pixel measurements taken from their host activity: the theme's action bar
 * size and the current height of the activity's content view. Both return 0 while the fragment has
 * no activity.
 */
package com.ellaro.android.view;

import android.app.Activity;
import android.content.res.TypedArray;
import android.support.v4.app.Fragment;
import android.util.TypedValue;
import android.view.View;

import com.ellaro.R;

public abstract class BaseFragment extends Fragment {
    /**
     * Reads the actionBarSize theme attribute as a pixel dimension. If the attribute has no value,
     * the result is -1.
     */
    protected int getActionBarSize() {
        Activity activity = getActivity();

        if(activity != null) {
            final TypedValue tv = new TypedValue();
            final int[] actionBarSize = new int[] {R.attr.actionBarSize};

            final TypedArray array = activity.obtainStyledAttributes(tv.data, actionBarSize);
            final int size = array.getDimensionPixelSize(0, -1);

            array.recycle();

            return size;
        } else {
            return 0;
        }
    }

    protected int getContentHeight() {
        Activity activity = getActivity();

        int height = 0;

        // The height stays 0 until the content view has been laid out, because getHeight reports
        // the last layout pass.
        if(activity != null) {
            View view = activity.findViewById(android.R.id.content);

            height = view.getHeight();
        }

        return height;
    }
}
