/*
 * Turns support-library fragment transactions into page records. The beginTransaction hooks map
 * each transaction to its FragmentManager in FragmentManagerPool. Before add, the target activity
 * is found through that manager, and a push record is saved with the new fragment, the fragment
 * last in the same container, the fragment path and a count. A commit with a back-stack id is
 * handed to FragmentManagerPool.updateBackStackFragment, and beforePopBackStack queries it again
 * with getBackStackFragment to save a pop record. The arguments of each hooked call are also
 * parked on static stacks, which callers drain with the pop methods in matching order.
 */
package com.belnoro.stat.agent;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.belnoro.stat.collector.FragmentManagerPool;
import com.belnoro.stat.collector.FragmentPool;
import com.belnoro.stat.collector.ViewCollector;
import com.belnoro.stat.data.PageData;
import com.belnoro.stat.data.StatStorage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Stack;

/**
 * FragmentTransaction代理类
 */
public class FragmentTransactionAgent {

    /**
     * beginTransaction 调用之前
     */
    public static void beforeBeginTransaction(FragmentManager fragmentManager) {
        beginTransactionStackFragmentManager.push(fragmentManager);
    }

    /**
     * beginTransaction 调用之后
     */
    public static FragmentTransaction afterBeginTransaction(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
        // Recording this pair is what lets beforeAdd map a transaction back to its manager and
        // activity; if the pool has no manager for the transaction, beforeAdd saves no record.
        FragmentManagerPool.getInstance().addFragmentManager(fragmentTransaction,fragmentManager);
        return fragmentTransaction;
    }

    /**
     * pop 调用之前
     */
    public static void beforePopBackStack(FragmentManager fragmentManager, int id, int flags) {
        // The three arguments go on separate stacks and must each be popped once to stay aligned.
        popBackStackFragmentManager.push(fragmentManager);
        popBackStackId.push(id);
        popBackStackFlags.push(flags);

        // When the pool yields no fragment for this id, only the arguments are stacked and nothing
        // is saved.
        Fragment fragment = FragmentManagerPool.getInstance().getBackStackFragment(fragmentManager,id);

        if (fragment != null) {
            // Integer.MIN_VALUE marks an unknown container. It stays when the fragment has no
            // recorded view or its view's parent is not a ViewGroup, and in that case no previous
            // fragment is looked up.
            int containerViewId = Integer.MIN_VALUE;

            View v = FragmentPool.getInstance().getFragmentView(fragment);
            if (v != null) {
                ViewParent vp = v.getParent();
                if (vp != null && vp instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) vp;
                    containerViewId = vg.getId();
                }
            }

            Fragment previousFragment;
            if (containerViewId == Integer.MIN_VALUE) {
                previousFragment = null;
            } else {
                previousFragment = getLastFragment(fragmentManager,containerViewId,fragment);
            }

            // The reversal puts the list in the opposite order from getViewFragmentList; beforeAdd
            // does the same, so push and pop records share one order.
            ArrayList<String> fragmentList = ViewCollector.getViewFragmentList(v);
            Collections.reverse(fragmentList);

            // Counts the fragments in the same container, in getFragments order, up to and
            // including the popped one. A fragment whose view has no ViewGroup parent is skipped
            // and cannot end the loop. Example: with A, B and C in container 5, popping B counts A
            // and B, so 2 - 1 = 1 is saved.
            int totalFragments = 0;
            List<Fragment> fragmentStackList = fragmentManager.getFragments();
            for (Fragment f: fragmentStackList) {
                View fv = FragmentPool.getInstance().getFragmentView(f);
                if (fv != null && fv.getParent() instanceof ViewGroup) {
                    ViewGroup vg = (ViewGroup) fv.getParent();
                    if (vg.getId() == containerViewId) {
                        totalFragments += 1;
                    }
                    if (f == fragment) {
                        break;
                    }
                }
            }

            // The previous name is empty when no previous fragment was found, and the saved count
            // is one less than the loop total.
            StatStorage.getInstance().saveData(new PageData(fragment.getClass().getSimpleName(),previousFragment == null ? "" : previousFragment.getClass().getSimpleName(),"pop",fragmentList,totalFragments - 1));
        }

    }

    /**
     * Peek reads the manager without removing it; each beforeBeginTransaction still needs one
     * matching pop.
     */
    private static Stack<FragmentManager> beginTransactionStackFragmentManager = new Stack<>();
    public static FragmentManager peekBeginTransactionStackFragmentManager() {
        return beginTransactionStackFragmentManager.peek();
    }
    public static FragmentManager popBeginTransactionStackFragmentManager() {
        return beginTransactionStackFragmentManager.pop();
    }

    private static Stack<FragmentManager> popBackStackFragmentManager = new Stack<>();
    public static FragmentManager popBackStackFragmentManager() {
        return popBackStackFragmentManager.pop();
    }

    private static Stack<Integer> popBackStackId = new Stack<>();
    public static int popBackStackId() {
        return popBackStackId.pop();
    }

    private static Stack<Integer> popBackStackFlags = new Stack<>();
    public static int popBackStackFlags() {
        return popBackStackFlags.pop();
    }

    /**
     * add 调用之前
     */
    public static void beforeAdd(FragmentTransaction fragmentTransaction, int containerViewId, Fragment fragment) {
        // The fragment is registered first, so FragmentPool knows it even when no record can be
        // saved below.
        FragmentPool.getInstance().addFragment(fragment);

        addStackFragmentTransaction.push(fragmentTransaction);
        addStackFragment.push(fragment);
        addStackContainerViewId.push(containerViewId);

        // A record is saved only if three things hold: afterBeginTransaction saw the transaction,
        // FragmentManagerAgent gave its manager an activity, and that activity holds a view with
        // containerViewId.
        FragmentManager fm = FragmentManagerPool.getInstance().getFragmentManager(fragmentTransaction);
        if (fm != null) {
            FragmentActivity fa = FragmentManagerPool.getInstance().getFragmentActivity(fm);
            if (fa != null) {
                FragmentManagerPool.getInstance().updateLastCommitFragment(fm, fragment);

                // Finds the newest fragment whose recorded view already sits directly in this
                // container; see getLastFragment.
                Fragment previousFragment = getLastFragment(fm, containerViewId);

                // The cast assumes the id names a ViewGroup; a view of any other type throws
                // ClassCastException here.
                ViewGroup containerView = (ViewGroup) fa.findViewById(containerViewId);
                if (containerView != null) {
                    // The path is reversed as in beforePopBackStack and then extended with the new
                    // fragment's class name, so the new fragment comes last.
                    ArrayList<String> fragmentNodes = ViewCollector.getViewFragmentList(containerView);
                    Collections.reverse(fragmentNodes);
                    fragmentNodes.add(fragment.getClass().getSimpleName());

                    // Counts the fragments whose view's direct parent is this exact container
                    // view; unlike the pop count, nothing is subtracted.
                    int totalFragments = 0;
                    List<Fragment> fragmentStackList = fm.getFragments();
                    for (Fragment f: fragmentStackList) {
                        View v = FragmentPool.getInstance().getFragmentView(f);
                        if (v != null && v.getParent() == containerView) {
                            totalFragments += 1;
                        }
                    }

                    StatStorage.getInstance().saveData(new PageData(fragment.getClass().getSimpleName(),previousFragment == null ? "" : previousFragment.getClass().getSimpleName(),"push",fragmentNodes,totalFragments));
                }
            }
        }
    }

    private static Stack<FragmentTransaction> addStackFragmentTransaction = new Stack<>();
    public static FragmentTransaction popAddStackFragmentTransaction() {
        return addStackFragmentTransaction.pop();
    }

    private static Stack<Fragment> addStackFragment = new Stack<>();
    public static Fragment popAddStackFragment() {
        return addStackFragment.pop();
    }

    private static Stack<String> addStackTag = new Stack<>();
    public static String popAddStackTag() {
        return addStackTag.pop();
    }

    private static Stack<Integer> addStackContainerViewId = new Stack<>();
    public static int popAddStackContainerViewId() {
        return addStackContainerViewId.pop();
    }

    /**
     * replace 调用之前
     */
    public static void beforeReplace(FragmentTransaction fragmentTransaction, int containerViewId, Fragment fragment, String tag) {
        // Unlike beforeAdd, replace only registers the fragment and stacks its four arguments; no
        // page record is saved.
        FragmentPool.getInstance().addFragment(fragment);

        replaceStackFragmentTransaction.push(fragmentTransaction);
        replaceStackFragment.push(fragment);
        replaceStackTag.push(tag);
        replaceStackContainerViewId.push(containerViewId);
    }

    private static Stack<FragmentTransaction> replaceStackFragmentTransaction = new Stack<>();
    public static FragmentTransaction popReplaceStackFragmentTransaction() {
        return replaceStackFragmentTransaction.pop();
    }

    private static Stack<Integer> replaceStackContainerViewId = new Stack<>();
    public static int popReplaceStackContainerViewId() {
        return replaceStackContainerViewId.pop();
    }

    private static Stack<Fragment> replaceStackFragment = new Stack<>();
    public static Fragment popReplaceStackFragment() {
        return replaceStackFragment.pop();
    }

    private static Stack<String> replaceStackTag = new Stack<>();
    public static String popReplaceStackTag() {
        return replaceStackTag.pop();
    }

    /**
     * commit 调用之前
     */
    public static void beforeCommit(FragmentTransaction fragmentTransaction) {
        // The transaction is read back with peek, which leaves it in place, or with pop, which
        // removes it.
        commitStackFragmentTransaction.push(fragmentTransaction);
    }

    private static Stack<FragmentTransaction> commitStackFragmentTransaction = new Stack<>();
    public static FragmentTransaction peekCommitStackFragmentTransaction() {
        return commitStackFragmentTransaction.peek();
    }
    public static FragmentTransaction popCommitStackFragmentTransaction() {
        return commitStackFragmentTransaction.pop();
    }

    /**
     * commit 调用之后
     * @return 返回 commit 返回值
     */
    public static int afterCommit(FragmentTransaction fragmentTransaction, int id) {
        // commit returns a negative id when the transaction was not added to the back stack, so
        // only back-stack commits reach the pool for later pop lookups.
        if (id >= 0) {
            FragmentManagerPool.getInstance().updateBackStackFragment(fragmentTransaction,id);
        }
        return id;
    }

    /**
     * Returns the fragment listed last in fm.getFragments() whose recorded view sits directly in a
     * ViewGroup with containerViewId, or null; this form excludes no fragment.
     */
    public static Fragment getLastFragment(FragmentManager fm,int containerViewId) {
        return getLastFragment(fm, containerViewId, null);
    }

    /**
     * Scans from the end, so the most recently listed match wins. It skips the excepted fragment,
     * fragments with no view in FragmentPool and views without a ViewGroup parent. Example: for
     * the list [A in 1, B in 2, C in 1] with containerViewId 1, excepting C returns A, and
     * excepting nothing returns C. A null fm gives null.
     */
    private static Fragment getLastFragment(FragmentManager fm, int containerViewId, Fragment except) {
        if (fm == null) {
            return null;
        }

        List<Fragment> fragmentList = fm.getFragments();
        for (int i = fragmentList.size() - 1; i >= 0 ; i--) {
            Fragment fragment = fragmentList.get(i);
            if (except != null && fragment == except) {
                continue;
            }

            View v = FragmentPool.getInstance().getFragmentView(fragment);
            if (v == null) {
                continue;
            }

            ViewParent vp = v.getParent();
            if (vp == null || !(vp instanceof ViewGroup)) {
                continue;
            }

            ViewGroup vg = (ViewGroup) vp;
            if (vg.getId() == containerViewId) {
                return fragment;
            }
        }

        return null;
    }
}
