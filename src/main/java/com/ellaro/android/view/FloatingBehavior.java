/*
 * A CoordinatorLayout behavior that lifts a RelativeLayout child clear of a Snackbar. It declares
 * a dependency on any SnackbarLayout, and each time that view moves it shifts the child up by the
 * part of the Snackbar that is on screen. The child must be a RelativeLayout or the casts throw.
 */
package com.ellaro.android.view;

import android.content.Context;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar.SnackbarLayout;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class FloatingBehavior extends CoordinatorLayout.Behavior {


    public FloatingBehavior(Context context, AttributeSet attrs) {
        super();
    }

    @Override
    public boolean layoutDependsOn(CoordinatorLayout parent, View child, View dependency) {

        return dependsOnSnackbar(parent, (RelativeLayout) child, dependency);

    }

    @Override
    public boolean onDependentViewChanged(CoordinatorLayout parent, View child, View dependency) {

        return translateWithSnackbar(parent, (RelativeLayout) child, dependency);

    }

    public boolean dependsOnSnackbar(CoordinatorLayout parent, RelativeLayout child, View dependency) {

        return dependency instanceof SnackbarLayout;

    }

    /**
     * Example: a 48px Snackbar at translation 0 gives -48, which lifts the child 48px. Sliding out
     * to translation 48 gives 0, and min stops the child from moving below its own place.
     */
    public boolean translateWithSnackbar(CoordinatorLayout parent, RelativeLayout child, View dependency) {

        float translationY = dependency.getTranslationY() - dependency.getHeight();

        child.setTranslationY(Math.min(0, translationY));

        return true;
    }
}
