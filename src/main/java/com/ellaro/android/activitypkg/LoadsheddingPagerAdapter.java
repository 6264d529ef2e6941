/*
 * Supplies one LoadsheddingFragment per group to a view pager; the count comes from the activity's
 * manipulator and the titles from the loadsheeding_grp array. As a FragmentStatePagerAdapter it
 * may destroy off-screen pages, so getItem builds a new fragment on each call.
 */
package com.ellaro.android.activitypkg;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.ellaro.R;
import com.ellaro.android.fragments.LoadsheddingFragment;

public class LoadsheddingPagerAdapter extends FragmentStatePagerAdapter {
    final LoadsheddingActivity activity;

    public LoadsheddingPagerAdapter(LoadsheddingActivity activity, FragmentManager fragmentManager) {
        super(fragmentManager);
        this.activity = activity;
    }

    @Override
    public Fragment getItem(int position) {
        LoadsheddingFragment loadsheddingFragment = new LoadsheddingFragment();
        loadsheddingFragment.setGroup(activity.manipulator.groups.get(position), position);
        return loadsheddingFragment;
    }

    @Override
    public int getCount() {
        return activity.manipulator.groupCount;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Titles are indexed by the same position as groups, so the array needs at least
        // groupCount entries.
        return activity.getApplicationContext().getResources().getStringArray(R.array.loadsheeding_grp)[position];
    }
}
