package com.belnoro.android.stat.agent;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.belnoro.android.stat.StatManager;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.stat.collector.FragmentManagerPool;
import com.belnoro.android.stat.collector.FragmentPool;
import com.belnoro.android.stat.data.PageData;

import java.util.ArrayList;
import java.util.List;
import java.util.Stack;

/**
 * Turns fragment transactions into "push" and "pop" page records. `afterBeginTransaction` maps
 * each transaction to its manager, and `afterCommit` hands the back-stack id to
 * `FragmentManagerPool`. `beforeAdd` and `beforePopBackStack` combine those maps with
 * `FragmentPool`'s fragment-to-view map to find the fragment covered or revealed in the same
 * container, the page nodes and a position. The many static stacks are independent and LIFO; each
 * must see matched pushes and pops, or an empty pop throws.
 */
public class FragmentTransactionAgent {

    private static Stack<FragmentManager> beginTransactionStackFragmentManager = new Stack<>();

    private static Stack<FragmentManager> popBackStackFragmentManager = new Stack<>();

    private static Stack<Integer> popBackStackId = new Stack<>();

    private static Stack<Integer> popBackStackFlags = new Stack<>();

    private static Stack<FragmentTransaction> addStackFragmentTransaction = new Stack<>();

    private static Stack<Fragment> addStackFragment = new Stack<>();

    private static Stack<String> addStackTag = new Stack<>();

    private static Stack<Integer> addStackContainerViewId = new Stack<>();

    private static Stack<FragmentTransaction> replaceStackFragmentTransaction = new Stack<>();

    private static Stack<Fragment> replaceStackFragment = new Stack<>();

    private static Stack<String> replaceStackTag = new Stack<>();

    private static Stack<Integer> replaceStackContainerViewId = new Stack<>();

    private static Stack<FragmentTransaction> commitStackFragmentTransaction = new Stack<>();


    public static void beforeBeginTransaction(FragmentManager fragmentManager) {
        beginTransactionStackFragmentManager.push(fragmentManager);
    }

    public static FragmentTransaction afterBeginTransaction(FragmentManager fragmentManager, FragmentTransaction fragmentTransaction) {
        FragmentManagerPool.getInstance().addFragmentManager(fragmentTransaction, fragmentManager);
        return fragmentTransaction;
    }

    public static FragmentManager peekBeginTransactionStackFragmentManager() {
        return beginTransactionStackFragmentManager.peek();
    }

    public static FragmentManager popBeginTransactionStackFragmentManager() {
        return beginTransactionStackFragmentManager.pop();
    }

    public static void beforePopBackStack(FragmentManager fragmentManager, int id, int flags) {
        // The arguments are pushed before any early return, so the three matching pops stay
        // balanced even when no fragment is known for this back-stack id.
        popBackStackFragmentManager.push(fragmentManager);
        popBackStackId.push(id);
        popBackStackFlags.push(flags);
        Fragment fromFragment = FragmentManagerPool.getInstance().getBackStackFragment(fragmentManager, id);
        if (fromFragment == null) {
            return;
        }

        View fromFragmentView = FragmentPool.getInstance().getFragmentView(fromFragment);

        // The container is identified by the id of the leaving fragment's parent view.
        // `Integer.MIN_VALUE` means no parent was found, and then no revealed fragment is looked
        // up.
        int containerId = Integer.MIN_VALUE;
        if (fromFragmentView != null) {
            ViewParent parent = fromFragmentView.getParent();
            if (parent instanceof ViewGroup) {
                containerId = ((ViewGroup) parent).getId();
            }
        }

        Fragment lastFragment = null;
        if (containerId != Integer.MIN_VALUE) {
            lastFragment = getLastFragment(fragmentManager, containerId, fromFragment);
        }

        ArrayList<String> pageNodes = FragmentPool.getInstance().getPageNodes(fromFragmentView);
        // This counts fragments, in `getFragments` order, whose views sit in that container, up to
        // and including `fromFragment`. Example: A, B and C share the container and B leaves; the
        // count is 2 and the record stores 2 - 1 = 1. With no container found the count normally
        // stays 0, so -1 is stored.
        int fromFragmentPosition = 0;
        for (Fragment fragment : fragmentManager.getFragments()) {
            View fragmentView = FragmentPool.getInstance().getFragmentView(fragment);
            if (fragmentView != null && fragmentView.getParent() instanceof ViewGroup) {
                if (((ViewGroup) fragmentView.getParent()).getId() == containerId) {
                    fromFragmentPosition++;
                }
                if (fragment == fromFragment) {
                    break;
                }
            }
        }

        PageData data = new PageData(fromFragment.getClass().getName(), lastFragment == null ? "" : lastFragment.getClass().getName(), "pop", pageNodes, fromFragmentPosition - 1);
        setPageDataSnap(data, fromFragment, lastFragment);
        StatManager.getInstance().getStorage().saveData(data);
    }

    /**
     * Picks the IBusiness source in this order: the first fragment itself, then its context, then
     * the second fragment's context (never the second fragment itself). A null snapshot leaves the
     * record without page data. `beforeAdd` passes the incoming fragment first;
     * `beforePopBackStack` passes the leaving one.
     */
    private static void setPageDataSnap(PageData data, Fragment fromFragment, Fragment lastFragment) {
        IBusiness IBusiness = null;
        if (fromFragment instanceof IBusiness) {
            IBusiness = (IBusiness) fromFragment;
        } else if (fromFragment != null && fromFragment.getContext() instanceof IBusiness) {
            IBusiness = (IBusiness) fromFragment.getContext();
        } else if (lastFragment != null && lastFragment.getContext() instanceof IBusiness) {
            IBusiness = (IBusiness) lastFragment.getContext();
        }
        if (IBusiness != null) {
            Business pageData = IBusiness.getSerializableBusiness(0, null);
            if (pageData != null) {
                ArrayList<Business> pageDataList = new ArrayList<>();
                pageDataList.add(pageData);
                data.setPageDataSnap(pageDataList);
            }
        }
    }

    public static FragmentManager popBackStackFragmentManager() {
        return popBackStackFragmentManager.pop();
    }

    public static int popBackStackId() {
        return popBackStackId.pop();
    }

    public static int popBackStackFlags() {
        return popBackStackFlags.pop();
    }

    public static void beforeAdd(FragmentTransaction fragmentTransaction, int containerViewId, Fragment fragment) {
        // The fragment is registered and the arguments pushed before the early returns, so the
        // three matching pops stay balanced. If the manager, its activity or the container view is
        // unknown, no record is saved.
        FragmentPool.getInstance().addFragment(fragment);

        addStackFragmentTransaction.push(fragmentTransaction);
        addStackFragment.push(fragment);
        addStackContainerViewId.push(containerViewId);

        FragmentManager fragmentManager = FragmentManagerPool.getInstance().getFragmentManager(fragmentTransaction);

        if (fragmentManager == null) {
            return;
        }

        FragmentActivity fragmentActivity = FragmentManagerPool.getInstance().getFragmentActivity(fragmentManager);

        if (fragmentActivity == null) {
            return;
        }

        FragmentManagerPool.getInstance().updateLastCommitFragment(fragmentManager, fragment);

        // Found before the add takes effect, so this is the fragment the new one will cover, or
        // null when the container holds none.
        Fragment fromFragment = getLastFragment(fragmentManager, containerViewId);

        ViewGroup containerView = fragmentActivity.findViewById(containerViewId);

        if (containerView == null) {
            return;
        }
        ArrayList<String> pageNodes = FragmentPool.getInstance().getPageNodes(containerView);
        // Page nodes are the container's nodes with the new fragment's class name appended.
        pageNodes.add(fragment.getClass().getName());
        int fromFragmentPosition = 0;

        // This counts existing fragments whose view's parent is this exact container view. The
        // count becomes the new fragment's zero-based slot without the -1 used for pop. Example:
        // two fragments already in the container give position 2.
        for (Fragment backFragment : fragmentManager.getFragments()) {
            View backContainerView = FragmentPool.getInstance().getFragmentView(backFragment);
            if (backContainerView != null && backContainerView.getParent() == containerView) {
                fromFragmentPosition++;
            }
        }

        PageData data = new PageData(fragment.getClass().getName(), fromFragment == null ? "" : fromFragment.getClass().getName(), "push", pageNodes, fromFragmentPosition);
        setPageDataSnap(data, fragment, fromFragment);
        StatManager.getInstance().getStorage().saveData(data);
    }

    public static FragmentTransaction popAddStackFragmentTransaction() {
        return addStackFragmentTransaction.pop();
    }

    public static Fragment popAddStackFragment() {
        return addStackFragment.pop();
    }

    public static String popAddStackTag() {
        return addStackTag.pop();
    }

    public static int popAddStackContainerViewId() {
        return addStackContainerViewId.pop();
    }

    /**
     * Unlike `beforeAdd`, no record is saved. The fragment is only registered, and all four
     * arguments, including the tag, are stacked.
     */
    public static void beforeReplace(FragmentTransaction fragmentTransaction, int containerViewId, Fragment fragment, String tag) {
        FragmentPool.getInstance().addFragment(fragment);
        replaceStackFragmentTransaction.push(fragmentTransaction);
        replaceStackFragment.push(fragment);
        replaceStackTag.push(tag);
        replaceStackContainerViewId.push(containerViewId);
    }

    public static FragmentTransaction popReplaceStackFragmentTransaction() {
        return replaceStackFragmentTransaction.pop();
    }

    public static int popReplaceStackContainerViewId() {
        return replaceStackContainerViewId.pop();
    }

    public static Fragment popReplaceStackFragment() {
        return replaceStackFragment.pop();
    }

    public static String popReplaceStackTag() {
        return replaceStackTag.pop();
    }

    public static void beforeCommit(FragmentTransaction fragmentTransaction) {
        commitStackFragmentTransaction.push(fragmentTransaction);
    }

    /**
     * A negative `commit` result means no back-stack entry, so only non-negative ids are recorded.
     * The result is returned unchanged either way.
     */
    public static int afterCommit(FragmentTransaction fragmentTransaction, int result) {
        if (result >= 0) {
            FragmentManagerPool.getInstance().updateBackStackFragment(fragmentTransaction, result);
        }
        return result;
    }

    public static FragmentTransaction peekCommitStackFragmentTransaction() {
        return commitStackFragmentTransaction.peek();
    }

    public static FragmentTransaction popCommitStackFragmentTransaction() {
        return commitStackFragmentTransaction.pop();
    }

    public static Fragment getLastFragment(FragmentManager fragmentManager, int containerViewId) {
        return getLastFragment(fragmentManager, containerViewId, null);
    }

    /**
     * Scans `getFragments` from the end and returns the last-listed fragment whose recorded view's
     * parent has `containerViewId`. It skips `except` and any fragment without a view in
     * `FragmentPool`, and returns null for a null manager or no match. Example: list [A in 10, B
     * in 20, C in 10], container 10, `except` C, returns A.
     */
    private static Fragment getLastFragment(FragmentManager fragmentManager, int containerViewId, Fragment except) {
        Fragment lastFragment = null;
        if (fragmentManager == null) {
            return lastFragment;
        }
        List<Fragment> fragmentList = fragmentManager.getFragments();
        for (int i = fragmentList.size() - 1; i >= 0; i--) {
            Fragment fragment = fragmentList.get(i);
            View fragmentView = FragmentPool.getInstance().getFragmentView(fragment);
            if (fragment != except && fragmentView != null) {
                ViewParent parent = fragmentView.getParent();
                if (parent instanceof ViewGroup && ((ViewGroup) parent).getId() == containerViewId) {
                    lastFragment = fragment;
                    break;
                }
            }
        }
        return lastFragment;
    }

}
