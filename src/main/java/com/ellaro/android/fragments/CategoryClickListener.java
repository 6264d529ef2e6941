/*
 * Forwards a tap on a category grid cell to FirstPageFragment.openCategory with the cell's
 * position, which indexes the shared category list.
 */
package com.ellaro.android.fragments;

import android.view.View;
import android.widget.AdapterView;

class CategoryClickListener implements AdapterView.OnItemClickListener {


    final FirstPageFragment fragment;
    CategoryClickListener(FirstPageFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(AdapterView<?> a, View v, int loc, long id) {
        System.out.println("check click");
        fragment.openCategory(loc);
    }
}
