/*
 * Opens CatagoriesActivity for the grid cell that was tapped, passing the cell's position, the
 * category name and three UiConfig fields as intent extras. CategoryGridAdapter.getView creates
 * one instance per bind, so position and item stay fixed for that bind.
 */
package com.ellaro.android.adapter;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.ellaro.MyApplication;
import com.ellaro.android.mainpkg.CatagoriesActivity;
import com.ellaro.android.categories.UiConfig;

class CategoryClickListener implements View.OnClickListener {
    final CategoryGridAdapter owner;
    final int position;
    final UiConfig item;

    CategoryClickListener(CategoryGridAdapter adapter, int pos, UiConfig conf) {
        owner = adapter;
        position = pos;
        item = conf;
    }

    @Override
    public void onClick(View v) {

        Log.d("Sample","Ripple completed");
        Intent intent = new Intent(owner.context, CatagoriesActivity.class);
        intent.putExtra("pageposition", position);
        intent.putExtra("name", owner.items.get(position).name);

        intent.putExtra("branding", item.branding);
        intent.putExtra("brandingtop", item.brandingTop);
        intent.putExtra("viewclass", item.view);

        // The reset comes before startActivity, so it happens ahead of any code in
        // CatagoriesActivity.
        MyApplication.setCounter(0);
        owner.context.startActivity(intent);
    }
}
