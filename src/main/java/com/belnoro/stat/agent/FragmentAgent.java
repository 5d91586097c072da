/*
 * Records the root view each fragment returns from onCreateView, and keeps four parallel stacks
 * for that call's arguments. onCreateView gives the fragment and its view to FragmentPool, which
 * later lets other agents map a fragment to its container, and returns the view unchanged so the
 * result can take the place of the original return value. Each push method stores one argument;
 * pop returns and removes the newest one, and discard removes it without returning it. The stacks
 * are independent, so callers must push and pop all four in matching order, and pop or discard on
 * an empty stack throws EmptyStackException.
 */
package com.belnoro.stat.agent;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.belnoro.stat.collector.FragmentPool;

import java.util.Stack;

/**
 * Fragment代理类
 */
public class FragmentAgent {

    /**
     * onCreateView 返回
     */
    public static View onCreateView(View rootView,Fragment thisObj, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPool.getInstance().updateFragmentView(thisObj, rootView);
        return rootView;
    }

    /**
     * Static and shared by every caller; an entry stays until a pop or discard removes it.
     */
    private static Stack<Fragment> onCreateViewStackFragment = new Stack<>();
    public static void pushOnCreateViewStackFragment(Fragment f) {
        onCreateViewStackFragment.push(f);
    }

    private static Stack<LayoutInflater> onCreateViewStackLayoutInflater = new Stack<>();
    public static void pushOnCreateViewStackLayoutInflater(LayoutInflater inflater) {
        onCreateViewStackLayoutInflater.push(inflater);
    }

    private static Stack<ViewGroup> onCreateViewStackViewGroup = new Stack<>();
    public static void pushOnCreateViewStackViewGroup(ViewGroup v) {
        onCreateViewStackViewGroup.push(v);
    }

    private static Stack<Bundle> onCreateViewStackBundle = new Stack<>();
    public static void pushOnCreateViewStackBundle(Bundle b) {
        onCreateViewStackBundle.push(b);
    }

    public static Fragment popOnCreateViewStackFragment() {
        return onCreateViewStackFragment.pop();
    }

    public static LayoutInflater popOnCreateViewStackLayoutInflater() {
        return onCreateViewStackLayoutInflater.pop();
    }

    public static ViewGroup popOnCreateViewStackViewGroup() {
        return onCreateViewStackViewGroup.pop();
    }

    public static Bundle popOnCreateViewStackBundle() {
        return onCreateViewStackBundle.pop();
    }

    public static void discardOnCreateViewStackFragment() {
        onCreateViewStackFragment.pop();
    }

    public static void discardOnCreateViewStackLayoutInflater() {
        onCreateViewStackLayoutInflater.pop();
    }

    public static void discardOnCreateViewStackViewGroup() {
        onCreateViewStackViewGroup.pop();
    }

    public static void discardOnCreateViewStackBundle() {
        onCreateViewStackBundle.pop();
    }

}
