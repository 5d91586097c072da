/*
 * Tracks the fragments that pager adapters produce in getItem. getItem registers the fragment with
 * FragmentPool and records, per adapter, which fragment sits at which position in
 * FragmentPagerAdapterPool, then returns the fragment unchanged. Two separate stacks hold the
 * adapter and the position of a call. Callers pair each push with one pop or discard, and the int
 * stack boxes positions to Integer.
 */
package com.belnoro.stat.agent;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;

import com.belnoro.stat.collector.FragmentPagerAdapterPool;
import com.belnoro.stat.collector.FragmentPool;

import java.util.Stack;

/**
 * FragmentPagerAdapter代理类
 */
public class FragmentPagerAdapterAgent {

    public static Fragment getItem(Fragment fragment,PagerAdapter thisObj,int position) {
        FragmentPool.getInstance().addFragment(fragment);
        FragmentPagerAdapterPool.getInstance().updateFragmentPosition(thisObj,position,fragment);
        return fragment;
    }

    private static Stack<PagerAdapter> getItemStackPagerAdapter = new Stack<>();
    public static void pushGetItemStackPagerAdapter(PagerAdapter adapter) {
        getItemStackPagerAdapter.push(adapter);
    }

    public static PagerAdapter popGetItemStackPagerAdapter() {
        return getItemStackPagerAdapter.pop();
    }

    public static void discardGetItemStackPagerAdapter() {
        getItemStackPagerAdapter.pop();
    }

    private static Stack<Integer> getItemStackInt = new Stack<>();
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
