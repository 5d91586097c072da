package com.belnoro.android.stat.agent;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.belnoro.android.stat.collector.FragmentPool;

import java.util.Stack;

/**
 * Keeps one static stack per `onCreateView` argument and records each created view against its
 * fragment in `FragmentPool`. The stacks are independent and LIFO, so nested calls unwind
 * correctly only if every push on a stack is matched by exactly one pop or discard on that same
 * stack. Popping an empty stack throws `EmptyStackException`. The stacks are unsynchronized and
 * shared by all callers.
 */
public class FragmentAgent {

    private static Stack<Fragment> onCreateViewStackFragment = new Stack<>();

    private static Stack<LayoutInflater> onCreateViewStackLayoutInflater = new Stack<>();

    private static Stack<ViewGroup> onCreateViewStackViewGroup = new Stack<>();

    private static Stack<Bundle> onCreateViewStackBundle = new Stack<>();

    /**
     * Only `v` and `thiz` are used. The view is registered for the fragment and returned
     * unchanged, so the result of `onCreateView` passes straight through. The inflater, container
     * and bundle are ignored here.
     */
    public static View onCreateView(View v, Fragment thiz, LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FragmentPool.getInstance().updateFragmentView(thiz, v);
        return v;
    }

    public static void pushOnCreateViewStackFragment(Fragment fragment) {
        onCreateViewStackFragment.push(fragment);
    }

    public static void pushOnCreateViewStackLayoutInflater(LayoutInflater layoutInflater) {
        onCreateViewStackLayoutInflater.push(layoutInflater);
    }

    public static void pushOnCreateViewStackViewGroup(ViewGroup container) {
        onCreateViewStackViewGroup.push(container);
    }

    public static void pushOnCreateViewStackBundle(Bundle savedInstanceState) {
        onCreateViewStackBundle.push(savedInstanceState);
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

    /**
     * The discard variants remove the top entry without returning it, keeping the stack balanced
     * when the saved value is not needed.
     */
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
