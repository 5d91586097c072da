package com.belnoro.android.stat.agent;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;

import com.belnoro.android.stat.collector.FragmentPagerAdapterPool;
import com.belnoro.android.stat.collector.FragmentPool;

import java.util.Stack;

/**
 * Records fragments produced by a pager adapter's `getItem`. Each fragment is added to
 * `FragmentPool`, and its position is stored per adapter in `FragmentPagerAdapterPool`. Two
 * separate LIFO stacks hold adapters and positions, so each push must be matched by a pop or
 * discard on the same stack; an empty pop throws.
 */
public class FragmentPagerAdapterAgent {

    private static Stack<PagerAdapter> getItemStackPagerAdapter = new Stack<>();
    private static Stack<Integer> getItemStackInt = new Stack<>();

    /**
     * The fragment is registered before its position is stored, then returned unchanged so
     * `getItem`'s result passes through.
     */
    public static Fragment getItem(Fragment fragment, PagerAdapter fragmentPagerAdapter, int position) {
        FragmentPool.getInstance().addFragment(fragment);
        FragmentPagerAdapterPool.getInstance().updateFragmentPosition(fragmentPagerAdapter, position, fragment);
        return fragment;
    }

    public static void pushGetItemStackPagerAdapter(PagerAdapter pagerAdapter) {
        getItemStackPagerAdapter.push(pagerAdapter);
    }

    public static PagerAdapter popGetItemStackPagerAdapter() {
        return getItemStackPagerAdapter.pop();
    }

    public static void discardGetItemStackPagerAdapter() {
        getItemStackPagerAdapter.pop();
    }

    public static void pushGetItemStackInt(int position) {
        getItemStackInt.push(position);
    }

    public static int popGetItemStackInt() {
        return getItemStackInt.pop();
    }

    public static void discardGetItemStackInt() {
        getItemStackInt.pop();
    }

}
