/*
 * Records ViewPager page switches as PageData entries and saves them to StatManager's storage.
 * addViewPager keys each pager, and the listener it attaches, by System.identityHashCode. It holds
 * the pager only weakly, and before every add cleanPool drops pagers that have been collected. The
 * listener finds the fragment at a position through FragmentPagerAdapterPool and reads that
 * fragment's view nodes through FragmentPool. It then adds a business snapshot taken from the
 * fragment or its context. The first scroll callback records the starting page with an empty
 * refer, and each later selection records the new page with the previous fragment's class as
 * refer.
 */
package com.belnoro.android.stat.collector;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.stat.StatManager;
import com.belnoro.android.stat.business.Business;
import com.belnoro.android.stat.business.IBusiness;
import com.belnoro.android.stat.data.PageData;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class FragmentViewPagerPool {
    private static FragmentViewPagerPool instance = null;
    /**
     * Weak values let a pager be garbage-collected; its entry stays here until the next cleanPool
     * run prunes it.
     */
    private HashMap<Integer, WeakReference<ViewPager>> viewPagerPool = new HashMap<>();
    /**
     * Listeners are held strongly under the pager's id, so the one already attached can be found
     * and removed when the same pager is added again.
     */
    private HashMap<Integer, PageChangeListener> listenerPool = new HashMap<>();

    private FragmentViewPagerPool(){}

    public static FragmentViewPagerPool getInstance() {
        if (instance == null) {
            instance = new FragmentViewPagerPool();
        }
        return instance;
    }

    public void addViewPager(ViewPager viewPager) {
        // Pruning happens only here, so both maps shrink only when a pager is added.
        cleanPool();

        // Identity hash, not equals/hashCode, so two distinct pagers never share a key through
        // overridden equality.
        int id = System.identityHashCode(viewPager);
        viewPagerPool.put(id, new WeakReference<>(viewPager));

        PageChangeListener pageChangeListener = new PageChangeListener(viewPager);
        // A pager added again drops its earlier listener, so each switch is saved once.
        PageChangeListener oldListener = listenerPool.get(id);
        if (oldListener != null) {
            viewPager.removeOnPageChangeListener(oldListener);
        }
        viewPager.addOnPageChangeListener(pageChangeListener);
        listenerPool.put(id, pageChangeListener);
    }

    private void cleanPool() {
        // Entries are removed through the iterator, which lets the map be changed while it is
        // walked; the listener under the same id goes with it.
        Iterator<HashMap.Entry<Integer, WeakReference<ViewPager>>> ite = viewPagerPool.entrySet().iterator();
        while(ite.hasNext()) {
            HashMap.Entry<Integer, WeakReference<ViewPager>> entry = ite.next();
            int id = entry.getKey();
            ViewPager viewPager = entry.getValue().get();
            if (viewPager == null) {
                ite.remove();
                listenerPool.remove(id);
            }
        }
    }

    ///////////////////////////////////////////////////////////////////
    //ViewPager's OnPageChangeListener

    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * -1 means no page has been recorded yet; onPageScrolled uses this to record the starting
         * page exactly once.
         */
        int lastPosition = -1;
        WeakReference<ViewPager> viewPagerWR = null;

        public PageChangeListener(ViewPager viewPager) {
            viewPagerWR = new WeakReference<>(viewPager);
        }

        /**
         * Returns null when the pager has been collected or has no adapter; otherwise the adapter
         * pool maps the adapter and position to a fragment.
         */
        protected Fragment getFragment(int position) {
            if (viewPagerWR == null) { return null; }

            ViewPager viewPager = viewPagerWR.get();
            if (viewPager == null) { return null; }

            PagerAdapter adapter = viewPager.getAdapter();
            if (adapter == null) { return null; }

            return FragmentPagerAdapterPool.getInstance().getFragment(adapter, position);
        }

        @Override
        public void onPageScrolled(int position, float v, int i1) {
            // Runs only until the first position is stored, and lastPosition is set even when no
            // fragment is found, so this block executes at most once per listener.
            if (lastPosition < 0) {
                Fragment fragment = getFragment(position);
                if (fragment != null) {
                    View view = FragmentPool.getInstance().getFragmentView(fragment);
                    ArrayList<String> pageNodes = FragmentPool.getInstance().getPageNodes(view);
                    PageData pageData = new PageData(
                            fragment.getClass().getName(),
                            "",
                            PageData.PAGE_TYPE_SWITCH,
                            pageNodes,
                            position);
                    setPageDataSnap(pageData, fragment);
                    StatManager.getInstance().getStorage().saveData(pageData);
                }
                lastPosition = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int i) {

        }

        @Override
        public void onPageSelected(int position) {
            // A repeated selection of the current page saves nothing. Example: lastPosition 0,
            // select 2: refer is fragment 0's class, page is fragment 2's class, and lastPosition
            // becomes 2.
            if (lastPosition == position) { return; }

            Fragment lastFragment = null;
            if (lastPosition >= 0) {
                lastFragment = getFragment(lastPosition);
            }
            Fragment curFragment = getFragment(position);
            if (curFragment != null) {
                View view = FragmentPool.getInstance().getFragmentView(curFragment);
                ArrayList<String> pageNodes = FragmentPool.getInstance().getPageNodes(view);
                PageData pageData = new PageData(
                        curFragment.getClass().getName(),
                        lastFragment == null ? "" : lastFragment.getClass().getName(),
                        PageData.PAGE_TYPE_SWITCH,
                        pageNodes,
                        position);
                setPageDataSnap(pageData, curFragment);
                StatManager.getInstance().getStorage().saveData(pageData);
            }
            // Updated even when no fragment was found, so the next switch uses this position as
            // its refer.
            lastPosition = position;
        }
    }

    /**
     * The fragment itself wins when it implements IBusiness; otherwise its context is tried. A
     * null Business leaves the snapshot unset.
     */
    private static void setPageDataSnap(PageData pageData, Fragment fragment) {
        IBusiness iBusiness = null;
        if (fragment instanceof IBusiness) {
            iBusiness = (IBusiness) fragment;
        } else if (fragment.getContext() instanceof IBusiness) {
            iBusiness = (IBusiness) fragment.getContext();
        }

        if (iBusiness == null) { return; }

        Business business = iBusiness.getSerializableBusiness(0, null);
        if (business != null) {
            ArrayList<Business> pageDataSnap = new ArrayList<>();
            pageDataSnap.add(business);
            pageData.setPageDataSnap(pageDataSnap);
        }
    }
}
