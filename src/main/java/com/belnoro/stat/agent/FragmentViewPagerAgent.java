/*
 * Collects ViewPagers whose adapter produces fragments. setAdapter pushes the pager and the
 * adapter on two stacks on every call. It registers the pager with FragmentViewPagerPool only when
 * the adapter is a FragmentPagerAdapter or FragmentStatePagerAdapter, so a plain PagerAdapter or a
 * null adapter is stacked but not registered.
 */
package com.belnoro.stat.agent;

import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;

import com.belnoro.stat.collector.FragmentViewPagerPool;

import java.util.Stack;

/**
 * FragmentViewPager代理类
 * 用来搜集ViewPager
 */
public class FragmentViewPagerAgent {

    public static void setAdapter(ViewPager viewPager, PagerAdapter adapter) {
        setAdapterStackViewPager.push(viewPager);
        setAdapterStackPagerAdapter.push(adapter);

        if (adapter instanceof FragmentPagerAdapter || adapter instanceof FragmentStatePagerAdapter) {
            FragmentViewPagerPool.getInstance().addViewPager(viewPager);
        }
    }

    private static Stack<ViewPager> setAdapterStackViewPager = new Stack<>();
    public static ViewPager popSetAdapterStackViewPager() {
        return setAdapterStackViewPager.pop();
    }

    private static Stack<PagerAdapter> setAdapterStackPagerAdapter = new Stack<>();
    public static PagerAdapter popSetAdapterStackPagerAdapter() {
        return setAdapterStackPagerAdapter.pop();
    }

}
