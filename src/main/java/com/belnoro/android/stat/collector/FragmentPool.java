/*
 * Finds which fragment owns a view and builds the chain of pages around a view. Fragments
 * registered through addFragment are held weakly in one map, and updateFragmentView keeps weak
 * links from fragment to view and back, all keyed by System.identityHashCode. getFragmentName
 * matches a registered fragment only by its recorded view, while getFragment also accepts the
 * fragment's current getView(). getPageNodes walks up the view tree with getFragmentName and adds
 * the hosting activity.
 */
package com.belnoro.android.stat.collector;

import android.app.Activity;
import android.view.View;
import android.view.ViewParent;

import androidx.fragment.app.Fragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class FragmentPool {
    private static FragmentPool instance;

    public static FragmentPool getInstance() {
        if (instance == null) {
            instance = new FragmentPool();
        }
        return instance;
    }

    private HashMap<Integer, WeakReference<Fragment>> fragmentPool;
    private HashMap<Integer, WeakReference<View>> fragmentViewMap;
    private HashMap<Integer, WeakReference<Fragment>> viewFragmentMap;

    private FragmentPool() {
        fragmentPool = new HashMap<Integer, WeakReference<Fragment>>();
        fragmentViewMap = new HashMap<Integer, WeakReference<View>>();
        viewFragmentMap = new HashMap<Integer, WeakReference<Fragment>>();
    }

    public String getFragmentName(View v) {
        return getFragmentName(v, false);
    }

    public String getFragmentName(View v, boolean getSimpleFragmentName) {
        if (v == null) {
            return null;
        }
        String fragmentName = null;
        ArrayList<Fragment> fragments = getAllFragments();
        for (Fragment f : fragments) {
            View fv = this.getFragmentView(f);
            // Compares object identity, and only the view recorded by updateFragmentView counts
            // here, not the fragment's own getView().
            if (fv != null && System.identityHashCode(fv) == System.identityHashCode(v)) {
                Class c = f.getClass();
                // If several registered fragments recorded the same view, the first in HashMap
                // order wins.
                fragmentName = getSimpleFragmentName ? c.getSimpleName() : c.getName();
                break;
            }
        }
        fragments.clear();
        return fragmentName;
    }

    public Fragment getFragment(View v) {
        if (v == null) {
            return null;
        }
        ArrayList<Fragment> fragments = getAllFragments();
        for (Fragment f : fragments) {
            // Unlike getFragmentName, this tries the fragment's live root view first, then the
            // recorded one.
            if (f != null && f.getView() == v) {
                return f;
            }
            View fv = this.getFragmentView(f);
            if (fv != null && System.identityHashCode(fv) == System.identityHashCode(v)) {
                return f;
            }
        }
        return null;
    }

    public void addFragment(Fragment fragment) {
        // Collected fragments are pruned first; adding the same fragment again only replaces its
        // entry.
        cleanPool();
        int k = System.identityHashCode(fragment);
        fragmentPool.put(k, new WeakReference<Fragment>(fragment));
    }

    public void updateFragmentView(Fragment fragment, View view) {
        // Both directions are pruned first. Recording a fragment again with a new view leaves the
        // old view's reverse link in place until the fragment itself is collected.
        cleanFragmentView();
        int kFragment = System.identityHashCode(fragment);
        int kFragmentView = System.identityHashCode(view);
        fragmentViewMap.put(kFragment, new WeakReference<View>(view));
        viewFragmentMap.put(kFragmentView, new WeakReference<Fragment>(fragment));
    }

    public View getFragmentView(Fragment fragment) {
        int k = System.identityHashCode(fragment);
        if (fragmentViewMap.containsKey(k) == false) {
            return null;
        } else {
            WeakReference<View> wr = fragmentViewMap.get(k);
            return wr != null ? wr.get() : null;
        }
    }

    public Fragment getViewFragment(View view) {
        int k = System.identityHashCode(view);
        // Reads the reverse map directly, so the fragment need not have been passed to
        // addFragment.
        if (viewFragmentMap.containsKey(k) == false) {
            return null;
        } else {
            WeakReference<Fragment> wr = viewFragmentMap.get(k);
            return wr != null ? wr.get() : null;
        }
    }

    private void cleanPool() {
        Iterator<Map.Entry<Integer, WeakReference<Fragment>>> iterator = fragmentPool.entrySet().iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getValue().get() == null) {
                iterator.remove();
            }
        }
    }

    private void cleanFragmentView() {
        // clean viewFragmentMap
        Iterator<Map.Entry<Integer, WeakReference<Fragment>>> it_vf = viewFragmentMap.entrySet().iterator();
        while (it_vf.hasNext()) {
            if (it_vf.next().getValue().get() == null) {
                it_vf.remove();
            }
        }
        // clean fragmentViewMap
        Iterator<Map.Entry<Integer, WeakReference<View>>> it_fv = fragmentViewMap.entrySet().iterator();
        while (it_fv.hasNext()) {
            if (it_fv.next().getValue().get() == null) {
                it_fv.remove();
            }
        }
    }

    private ArrayList<Fragment> getAllFragments() {
        ArrayList<Fragment> fragments = new ArrayList<Fragment>();
        Iterator<Map.Entry<Integer, WeakReference<Fragment>>> iterator = fragmentPool.entrySet().iterator();
        while (iterator.hasNext()) {
            // Prunes collected fragments while copying, so callers get a fresh list of live ones.
            Fragment fragment = iterator.next().getValue().get();
            if (fragment == null) {
                iterator.remove();
            } else {
                fragments.add(fragment);
            }
        }
        return fragments;
    }

    /**
     * 获取该view所在的页面节点(Activity及各层Fragment的类名)，由外到内排列
     *
     * @param view 起始view
     */
    public ArrayList<String> getPageNodes(View view) {
        ArrayList<String> pages = new ArrayList<>();
        View current = view;
        while (current != null) {
            // Views that are not a recorded fragment root add nothing. The walk stops at the first
            // parent that is not a View, such as the view root.
            String name = getFragmentName(current, false);
            if (name != null) {
                pages.add(name);
            }
            ViewParent parent = current.getParent();
            current = (parent instanceof View) ? (View) parent : null;
        }
        if (view != null)
            if (view.getContext() instanceof Activity) {
                pages.add(view.getContext().getClass().getName());
            }
        // Names were gathered inner to outer, so reversing puts the activity first. For example, a
        // view in fragment Inner nested in Outer inside MainActivity gives [MainActivity, Outer,
        // Inner].
        Collections.reverse(pages);
        return pages;
    }
}
