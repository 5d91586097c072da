/*
 * Supplies a ViewPager with a fixed list of fragments and a parallel array of tab titles; the page
 * count comes from the fragment list, so the titles array needs at least as many entries or
 * getPageTitle throws.
 */
package org.velbevik.player.ui.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyPagerAdapter extends FragmentPagerAdapter {

    private ArrayList<Fragment> mFragments;

    private String mTitles[];

    public MyPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments, String[] titles) {
        super(fm);
        this.mFragments = fragments;
        this.mTitles = titles;
    }

    /**
     * Replaces the titles without notifying the pager; the page count still follows the fragment
     * list.
     */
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
        return mTitles[position];
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

}
