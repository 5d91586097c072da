package com.belnoro.android.stat.agent;

import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.stat.collector.FragmentViewPagerPool;

import java.util.Stack;

/**
 * Records each `ViewPager` given an adapter. Both arguments are always pushed, so the matching
 * pops stay balanced. Only pagers whose adapter is a `FragmentPagerAdapter` or
 * `FragmentStatePagerAdapter` (subclasses included) are added to `FragmentViewPagerPool`; any
 * other adapter, or a null one, is stacked but not registered.
 */
public class FragmentViewPagerAgent {

    private static Stack<ViewPager> setAdapterStackViewPager = new Stack<>();
    private static Stack<PagerAdapter> setAdapterStackPagerAdapter = new Stack<>();

    public static void setAdapter(ViewPager viewPager, PagerAdapter pagerAdapter) {
        setAdapterStackViewPager.push(viewPager);
        setAdapterStackPagerAdapter.push(pagerAdapter);
        if (pagerAdapter instanceof FragmentPagerAdapter || pagerAdapter instanceof FragmentStatePagerAdapter) {
            FragmentViewPagerPool.getInstance().addViewPager(viewPager);
        }
    }

    public static ViewPager popSetAdapterStackViewPager() {
        return setAdapterStackViewPager.pop();
    }

    public static PagerAdapter popSetAdapterStackPagerAdapter() {
        return setAdapterStackPagerAdapter.pop();
    }

}
