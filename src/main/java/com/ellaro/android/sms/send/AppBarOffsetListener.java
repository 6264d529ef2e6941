/*
 * Swaps the collapsing toolbar between its expanded header and a plain title as the app bar
 * scrolls. When the bar is fully collapsed, it sets the stored title and hides the title, subtitle
 * and brand icon views. On the first offset change after that, it clears the title and shows those
 * views again.
 */
package com.ellaro.android.sms.send;

import android.support.design.widget.AppBarLayout;
import android.view.View;

class AppBarOffsetListener implements AppBarLayout.OnOffsetChangedListener {
    private final SendSmsActivity activity;
    private final String title;

    boolean collapsed = false;
    /**
     * -1 means the range has not been read yet; it is fetched from the app bar on the first
     * callback and reused after that.
     */
    int scrollRange = -1;

    AppBarOffsetListener(SendSmsActivity activity, String title) {
        this.activity = activity;
        this.title = title;
    }

    @Override public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (scrollRange == -1) {
            scrollRange = appBarLayout.getTotalScrollRange();
        }
        // The offset runs from 0 when fully expanded down to minus the range, so a range of 300
        // with an offset of -300 sums to 0 and counts as collapsed. The collapsed flag makes the
        // expand branch run only once per collapse.
        if (scrollRange + verticalOffset == 0) {
            // Collapsed.
            activity.toolbarLayout.setTitle(title);
            activity.titletxt.setVisibility(View.INVISIBLE);
            activity.subtitletxt.setVisibility(View.INVISIBLE);
            activity.brandicon.setVisibility(View.INVISIBLE);
            collapsed = true;
        } else if (collapsed) {
            // Just expanded.
            activity.toolbarLayout.setTitle("");
            activity.titletxt.setVisibility(View.VISIBLE);
            activity.subtitletxt.setVisibility(View.VISIBLE);
            activity.brandicon.setVisibility(View.VISIBLE);
            collapsed = false;
        }
    }
}
