package com.ellaro.subactivitypkg;

import android.support.design.widget.AppBarLayout;

import com.ellaro.R;

class ToolbarOffsetListener implements AppBarLayout.OnOffsetChangedListener {

    final DetailNewsActivity activity;
    final String title;
    boolean collapsed;
    int totalScrollRange;


    ToolbarOffsetListener(DetailNewsActivity newsActivity, String toolbarTitle) {
        activity = newsActivity;
        title = toolbarTitle;
        collapsed = false;
        // -1 marks the range as not yet measured. It is read once, on the first offset callback,
        // and never refreshed.
        totalScrollRange = -1;
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        if (totalScrollRange == -1) totalScrollRange = appBarLayout.getTotalScrollRange();
        // verticalOffset runs from 0 when expanded to minus the scroll range. With a range of 200,
        // an offset of -200 sums to 0 and counts as fully collapsed.
        if (totalScrollRange + verticalOffset == 0)
        {
            //When the toolbar is collapsed show the title and the share icon on the toolbar
            if (title.equals("")) activity.toolbarLayout.setTitle(activity.getApplicationContext().getResources().getString(R.string.summary_news));
                    else activity.toolbarLayout.setTitle(title);
            activity.shareItem.setVisible(true);
            // The flag makes the expand branch run once after each collapse rather than on every
            // offset change.
            collapsed = true;
        }
        else if (collapsed) {
            //When the toolbar expands again reset the title and hide the share icon on the toolbar
            if (!title.equals("")) activity.toolbarLayout.setTitle(activity.getApplicationContext().getResources().getString(R.string.summary_news));
                else activity.toolbarLayout.setTitle("");
            collapsed = false;
            activity.shareItem.setVisible(false);
        }
    }

}
