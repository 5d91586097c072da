/*
 * Records, for each PagerAdapter, which Fragment sits at each page position, so that a ViewPager
 * listener can turn a position back into a Fragment. updateFragmentPosition writes these records;
 * getFragment reads one position, and getAdapterFragments reads every live fragment in position
 * order. Adapters and fragments are held weakly and keyed by identity, and the position table of a
 * collected adapter is removed during the next update.
 */
package com.belnoro.stat.collector;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FragmentPagerAdapterPool {
    // ----------------------------------------
    // 静态变量
    // ----------------------------------------
    private static FragmentPagerAdapterPool instance;
    // ----------------------------------------
    // 变量
    // ----------------------------------------
    // FragmentPagerAdapter池
    private HashMap<Integer, WeakReference<PagerAdapter>> adapterPool;
    // 每个Adapter保存的Position-Fragment映射表
    private HashMap<Integer, HashMap<Integer, WeakReference<Fragment>>> fragmentPool;

    // ----------------------------------------
    // 方法
    // ----------------------------------------
    public static FragmentPagerAdapterPool getInstance(){
        if(instance==null){
            instance=new FragmentPagerAdapterPool();
        }

        return instance;
    }

    /**
     * 初始化
     */
    private FragmentPagerAdapterPool(){
        adapterPool=new HashMap<>();
        fragmentPool=new HashMap<>();
    }

    /**
     * 更新FragmentPagerAdapter中position-fragment映射表
     */
    public void updateFragmentPosition(PagerAdapter adapter,int position,Fragment fragment){
        // Pruning runs only on writes; the getters never prune.
        cleanPool();
        int adapterId=System.identityHashCode(adapter);
        // Registering the adapter lets cleanPool detect when it is collected and drop its position
        // table.
        adapterPool.put(adapterId,new WeakReference<>(adapter));
        if(!fragmentPool.containsKey(adapterId)){
            fragmentPool.put(adapterId,new HashMap<Integer, WeakReference<Fragment>>());
        }

        // A later call for the same position replaces the earlier fragment: after positions 0, 1
        // and 2 are stored and position 1 is updated with G, getFragment(adapter, 1) returns G.
        fragmentPool.get(adapterId).put(position,new WeakReference<>(fragment));
    }

    /**
     * 清理无用的Adapter
     */
    private void cleanPool(){
        Iterator<Map.Entry<Integer, WeakReference<PagerAdapter>>> adapterIterator= adapterPool.entrySet().iterator();
        while(adapterIterator.hasNext()){
            Map.Entry<Integer, WeakReference<PagerAdapter>> entry= adapterIterator.next();
            int adapterId=entry.getKey();
            PagerAdapter adapter= entry.getValue().get();
            if(adapter==null){
                adapterIterator.remove();
                // The position table is removed together with the adapter, which keeps the two
                // maps in step.
                if(fragmentPool.containsKey(adapterId)){
                    fragmentPool.remove(adapterId);
                }
            }
        }
    }

    /**
     * 获取PagerAdapter中保存的所有Fragment
     */
    public ArrayList<Fragment> getAdapterFragments(PagerAdapter adapter){
        ArrayList<Fragment> fragments=new ArrayList<>();
        int adapterId=System.identityHashCode(adapter);
        if(fragmentPool.containsKey(adapterId)){
            HashMap<Integer, WeakReference<Fragment>> fs=fragmentPool.get(adapterId);
            // All stored positions are scanned in ascending order.
            ArrayList<Integer> positions=new ArrayList<>(fs.keySet());
            Collections.sort(positions);
            for (int i : positions){
                if(fs.containsKey(i)){
                    WeakReference<Fragment> wr=fs.get(i);
                    // Collected fragments are skipped, so the list can be shorter than the number
                    // of stored positions. An unknown adapter yields an empty list, not null.
                    Fragment f=wr.get();
                    if(f!=null){
                        fragments.add(f);
                    }
                }
            }
        }

        return fragments;
    }

    /**
     * 获取Adapter中保存的Fragment
     */
    public Fragment getFragment(PagerAdapter adapter,int position){
        Fragment fragment=null;
        int adapterId=System.identityHashCode(adapter);
        if(fragmentPool.containsKey(adapterId)){
            HashMap<Integer,WeakReference<Fragment>> fs=fragmentPool.get(adapterId);
            // Null is returned when the adapter is unknown, the position was never recorded, or
            // the fragment has been collected.
            if(fs.containsKey(position)){
                fragment=fs.get(position).get();
            }
        }

        return fragment;
    }
}
