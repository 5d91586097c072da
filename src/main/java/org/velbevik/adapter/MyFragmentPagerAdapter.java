package org.velbevik.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * The tab pages of an older screen: one page per fragment of the list, in order. Without a
 * manager of its own it pages through the host fragment's child fragments.
 */
public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
    private final List<Fragment> list;

    public MyFragmentPagerAdapter(FragmentManager fm, List<Fragment> list, Fragment host) {
        super(fm);
        this.list = list;
    }

    public MyFragmentPagerAdapter(List<Fragment> list, Fragment host) {
        this(host.getChildFragmentManager(), list, host);
    }

    @Override
    public Fragment getItem(int position) {
        return list.get(position);
    }

    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }
}
