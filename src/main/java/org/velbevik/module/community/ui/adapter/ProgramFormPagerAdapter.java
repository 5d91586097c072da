package org.velbevik.module.community.ui.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The pages of a presenter's program (its detail page, then the week's program form when there is
 * one), in the order given.
 */
public class ProgramFormPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> mFragments;

    public ProgramFormPagerAdapter(FragmentManager fm, List<Fragment> fragments, Fragment host) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
