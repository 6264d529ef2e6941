/*
 * Opens CategoriesSearchActivity when the trending screen's search text is tapped. The fragment
 * must be attached, since the intent is built from its activity.
 */
package com.ellaro.android.fragments;

import android.content.Intent;
import android.view.View;

import com.ellaro.android.commonactivity.CategoriesSearchActivity;

class SearchClickListener implements View.OnClickListener
{
    final TrendingFragment fragment;

    SearchClickListener(TrendingFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v)
    {
        Intent intent = new Intent(fragment.getActivity(), CategoriesSearchActivity.class);
        fragment.startActivity(intent);
    }
}
