/*
 * Remembers which fragment a pager adapter placed at each position, keyed by the adapter's
 * identity hash code, with weak references to both adapter and fragments. updateFragmentPosition
 * registers the adapter and records the fragment. getAdapterFragments and getFragment read the
 * records without pruning, so they skip collected fragments or return null for them.
 */
package com.belnoro.android.stat.collector;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

public class FragmentPagerAdapterPool {
    private static FragmentPagerAdapterPool instance;

    public static FragmentPagerAdapterPool getInstance() {
        if (instance == null) instance = new FragmentPagerAdapterPool();
        return instance;
    }

    /**
     * 元键辅助池 Key:FragmentPagerAdapter的系统级标示 Value:FragmentPagerAdapter的元键引用
     */
    private HashMap<Integer, WeakReference<PagerAdapter>> adapterPool;

    /**
     * key:FragmentPagerAdapter的系统地址 value1:FragmentPagerAdapter里面fragment的引用 value2:FragmentPagerAdapter里的position
     */
    private HashMap<Integer, HashMap<Integer, WeakReference<Fragment>>> fragmentPool;

    private FragmentPagerAdapterPool() {
        adapterPool = new HashMap<>();
        fragmentPool = new HashMap<>();
    }

    /**
     * 更新Fragment位置
     *
     * @param adapter  适配器
     * @param position 位置
     * @param fragment Fragment
     */
    public void updateFragmentPosition(PagerAdapter adapter, int position, Fragment fragment) {
        // Drops every collected adapter, together with its position map, before registering this
        // one.
        cleanPool();
        int adapterSysHashCode = System.identityHashCode(adapter);
        adapterPool.put(adapterSysHashCode, new WeakReference<>(adapter));
        if (!fragmentPool.containsKey(adapterSysHashCode))
            fragmentPool.put(adapterSysHashCode, new HashMap<Integer, WeakReference<Fragment>>());
        // A second fragment reported at the same position replaces the first.
        fragmentPool.get(adapterSysHashCode).put(position, new WeakReference<>(fragment));
    }

    private void cleanPool() {
        Iterator<Map.Entry<Integer, WeakReference<PagerAdapter>>> iterator = adapterPool.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, WeakReference<PagerAdapter>> adapterEntry = iterator.next();
            if (adapterEntry.getValue().get() == null) {
                iterator.remove();
                // Position maps are only created alongside an adapterPool entry, so they are
                // removed with it.
                if (fragmentPool.containsKey(adapterEntry.getKey())) fragmentPool.remove(adapterEntry.getKey());
            }
        }
    }

    /**
     * 找出该PagerAdapter中添加过的Fragment
     *
     * @param adapter 适配器
     * @return Fragments集合
     */
    public ArrayList<Fragment> getAdapterFragments(PagerAdapter adapter) {
        ArrayList<Fragment> fragments = new ArrayList<>();
        int adapterSysHashCode = System.identityHashCode(adapter);
        // An unknown adapter gives an empty list, not null.
        if (!fragmentPool.containsKey(adapterSysHashCode)) return fragments;
        // Copying into a TreeMap sorts by position. For example, positions stored as 2, 0, 1 yield
        // the fragments for 0, 1, 2, with collected ones left out and no gaps kept.
        HashMap<Integer, WeakReference<Fragment>> fragmentRefMaps = fragmentPool.get(adapterSysHashCode);
        // Every stored position is checked, in ascending order.
        for (WeakReference<Fragment> fragmentRef : new TreeMap<>(fragmentRefMaps).values()) {
            Fragment fragment = fragmentRef.get();
            if (fragment != null) fragments.add(fragment);
        }
        return fragments;
    }

    /**
     * 获取PagerAdapter中对应位置的Fragment
     *
     * @param adapter  适配器
     * @param position Fragment的位置
     * @return Fragment
     */
    public Fragment getFragment(PagerAdapter adapter, int position) {
        int adapterSysHashCode = System.identityHashCode(adapter);
        if (!fragmentPool.containsKey(adapterSysHashCode)) return null;
        HashMap<Integer, WeakReference<Fragment>> fragmentRefMaps = fragmentPool.get(adapterSysHashCode);
        if (!fragmentRefMaps.containsKey(position)) return null;
        // Null for an unknown adapter, an unrecorded position or a collected fragment.
        return fragmentRefMaps.get(position).get();
    }
}
