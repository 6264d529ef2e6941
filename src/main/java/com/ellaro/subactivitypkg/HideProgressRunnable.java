/*
 * Posted by NewsLoadCallback 3000 ms after it starts rendering the page; it stops the
 * indeterminate spinner and sets it to GONE, which also removes it from the layout.
 */
package com.ellaro.subactivitypkg;

import android.view.View;

class HideProgressRunnable implements Runnable {

    final NewsLoadCallback owner;


    HideProgressRunnable(NewsLoadCallback callback) {
        owner = callback;
    }


    public void run() {
        owner.activity.progressBar2.setIndeterminate(false);
        owner.activity.progressBar2.setVisibility(View.GONE);
    }
}
