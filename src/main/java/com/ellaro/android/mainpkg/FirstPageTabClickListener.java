/*
 * Handles a tap on the first page's menu list by showing the chosen page, recording its index on
 * the activity, and restyling the rows so the chosen one looks selected. It remembers the last
 * highlighted row view so the next tap can clear that background first. Index 5 is special:
 * instead of the tapped row, row 0 gets the highlight.
 */
package com.ellaro.android.mainpkg;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ellaro.R;

class FirstPageTabClickListener implements AdapterView.OnItemClickListener {
    final FirstPageActivity activity;
    /**
     * Row view that last got the grey highlight; null until the first tap on a row other than
     * index 5, and an index-5 tap leaves it unchanged.
     */
    private View selectedView;

    FirstPageTabClickListener(FirstPageActivity firstpageactivity) {
        activity = firstpageactivity;
        selectedView = null;
    }

    public void clearSelection()
    {
        // Before the first highlight there is nothing to clear.
        if(selectedView != null)
            selectedView.setBackgroundColor(activity.getApplicationContext().getResources().getColor(android.R.color.transparent));
    }

    @Override
    public void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        activity.showPage(i);
        activity.selectedMenuIndex = i;
        clearSelection();
        // Resets every row's text colour before the chosen row is recoloured: rows 0 to 3 get
        // dark_gray and rows 4 and above get tabstriptxt.
        for(int j = 0; j < activity.menuItems.length; j++)
        {
            TextView textview = (TextView)activity.getMenuItemView(j, activity.menuList).findViewById(R.id.txtmenu);
            if(j == 0 || j == 1 || j == 2 || j == 3)
                textview.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.dark_gray));
            else
                textview.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.tabstriptxt));
        }

        // Row 0's background is cleared on every tap, because the index-5 branch highlights it
        // without storing it in selectedView.
        activity.getMenuItemView(0, activity.menuList).setBackgroundColor(activity.getApplicationContext().getResources().getColor(android.R.color.transparent));
        if(i == 5)
        {
            activity.getMenuItemView(0, activity.menuList).setBackgroundColor(activity.getApplicationContext().getResources().getColor(R.color.greybg));
            TextView firstRowText = (TextView)activity.getMenuItemView(0, activity.menuList).findViewById(R.id.txtmenu);
            firstRowText.setTextColor(activity.getApplicationContext().getResources().getColor(R.color.material_drawer_primary));
        } else
        {
            // For example, tapping row 2 stores that view, greys its background and gives its text
            // the material_drawer_primary colour.
            selectedView = view;
            view.setBackgroundColor(view.getContext().getResources().getColor(R.color.greybg));
            ((TextView)activity.getMenuItemView(i, activity.menuList).findViewById(R.id.txtmenu)).setTextColor(activity.getApplicationContext().getResources().getColor(R.color.material_drawer_primary));
        }
    }

}
