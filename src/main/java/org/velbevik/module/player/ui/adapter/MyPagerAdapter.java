/*
 * Feeds a ViewPager from a fragment list and a matching title array: page i is fragment i shown
 * under title i, and the page count comes from the fragment list alone.
 */
package org.velbevik.module.player.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * The older pages' tab adapter: one fragment and one title a page.
 */
public class MyPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;

    private String mTitles[];

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        // The list is stored, not copied, so later changes the caller makes to it change the
        // pages.
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    public void setTitles(String[] titles) {
        this.mTitles = titles;
    }

    public String[] getTitles() {
        return mTitles;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // mTitles needs at least getCount() entries, or the later pages throw
        // ArrayIndexOutOfBoundsException.
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }
}
