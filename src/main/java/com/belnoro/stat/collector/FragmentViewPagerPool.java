/*
 * Attaches a page change listener to each registered ViewPager and turns page switches into
 * PageData records saved through StatStorage. When a page is shown, the listener maps the position
 * to a Fragment through the pager's adapter and FragmentPagerAdapterPool, finds that fragment's
 * view in FragmentPool, and uses ViewCollector to collect the fragment names on the view's parent
 * chain. The first scroll records the starting page with an empty previous name, and each later
 * selection of a different page records the new fragment together with the previous one's simple
 * name. Pagers are held weakly by identity, and their listeners are forgotten once the pager is
 * collected.
 */
package com.belnoro.stat.collector;

import android.support.v4.app.Fragment;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.belnoro.stat.data.PageData;
import com.belnoro.stat.data.StatStorage;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * 存储管理ViewPager，并添加OnPageChangeListener
 * <br/><br/>
 * 通过FragmentPagerAdapterPool获取ViewPager中各position对应的Fragment。
 * 通过FragmentPagerAdapter所在的ViewPager的OnPageChangeListener来监控Fragment的变化。
 * <p>
 * 使用场景，记录Fragment中ViewPager的上一个和当前的Fragment
 */
public class FragmentViewPagerPool {
    // ----------------------------------------
    // 静态变量
    // ----------------------------------------
    // 单例
    private static FragmentViewPagerPool instance;

    // ----------------------------------------
    // 变量
    // ----------------------------------------
    // ViewPager池
    private HashMap<Integer, WeakReference<ViewPager>> viewPagerPool;
    // 监听池
    private HashMap<Integer, PageChangeListener> listenerPool;

    /**
     * 单例
     */
    public static FragmentViewPagerPool getInstance() {
        if (instance == null) {
            instance = new FragmentViewPagerPool();
        }

        return instance;
    }

    /**
     * 初始化viewPager池
     */
    private FragmentViewPagerPool() {
        viewPagerPool = new HashMap<>();
        listenerPool = new HashMap<>();
    }

    /**
     * 添加ViewPager
     */
    public void addViewPager(ViewPager viewPager) {
        // Collected pagers and their listeners are pruned first.
        cleanPool();
        int viewPagerId = System.identityHashCode(viewPager);
        viewPagerPool.put(viewPagerId, new WeakReference<>(viewPager));
        // 添加监听
        PageChangeListener listener=new PageChangeListener(viewPager);
        // Calling this again for the same pager replaces the listener attached earlier, so only
        // the newest one, kept in listenerPool, keeps reporting.
        PageChangeListener oldListener = listenerPool.get(viewPagerId);
        if (oldListener != null) {
            viewPager.removeOnPageChangeListener(oldListener);
        }
        // The listener holds the pager only weakly, while the pool holds the listener strongly
        // until the pager's entry is pruned.
        viewPager.addOnPageChangeListener(listener);
        listenerPool.put(viewPagerId, listener);
    }

    /**
     * 清除池中已被回收的ViewPager及其监听
     */
    private void cleanPool() {
        Iterator<Map.Entry<Integer, WeakReference<ViewPager>>> iterator = viewPagerPool.entrySet().iterator();
        while (iterator.hasNext()) {
            Map.Entry<Integer, WeakReference<ViewPager>> entry = iterator.next();
            int viewPagerId = entry.getKey();
            ViewPager viewPager = entry.getValue().get();
            if (viewPager == null) {
                iterator.remove();
                // The listener is removed together with its pager, so listenerPool keeps no entry
                // whose pager is gone.
                listenerPool.remove(viewPagerId);
            }
        }
    }

    /**
     * <p>
     * OnPageChangeListener的实现类
     * 仅监听Fragment的变化，将切换Fragment的事件记录到Storage中
     */
    class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * -1 means no page has been recorded yet; onPageScrolled uses it to log the starting page
         * exactly once.
         */
        int lastPosition = -1;
        WeakReference<ViewPager> viewPagerWR;

        public PageChangeListener(ViewPager viewPager) {
            viewPagerWR = new WeakReference<>(viewPager);
        }

        /**
         * 通过ViewPager和position获取Fragment
         */
        protected Fragment getFragment(int position) {
            Fragment fragment = null;
            // Null is returned when the pager or its adapter is gone, or when
            // FragmentPagerAdapterPool has no fragment for the position.
            if (viewPagerWR != null) {
                ViewPager vp = viewPagerWR.get();
                if (vp != null) {
                    PagerAdapter pa = vp.getAdapter();
                    if (pa != null) {
                        fragment = FragmentPagerAdapterPool.getInstance().getFragment(pa, position);
                    }
                }
            }

            return fragment;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // 首次滚动时记录初始页面
            if (lastPosition < 0) {
                Fragment fragment = getFragment(position);
                if (fragment != null) {
                    View v = FragmentPool.getInstance().getFragmentView(fragment);
                    // Names run from the fragment's own view toward the root, and reversing them
                    // puts the outermost fragment first: a view chain giving [Inner, Outer] is
                    // stored as [Outer, Inner]. A null view gives an empty list.
                    ArrayList<String> fragmentList = ViewCollector.getViewFragmentList(v);
                    Collections.reverse(fragmentList);
                    StatStorage.getInstance().saveData(new PageData(fragment.getClass().getSimpleName(), "", "switch", fragmentList,position));
                }
                // Set even when no fragment was found, so the starting page is attempted only on
                // the first scroll.
                lastPosition = position;
            }
        }

        @Override
        public void onPageSelected(int position) {
            // Reselecting the recorded position produces no record.
            if (lastPosition != position) {
                // The previous fragment is looked up before lastPosition changes. With no earlier
                // page, its name is stored as an empty string.
                final Fragment previousFragment = lastPosition < 0 ? null : getFragment(lastPosition);
                Fragment fragment = getFragment(position);
                if (fragment != null) {
                    View v = FragmentPool.getInstance().getFragmentView(fragment);
                    ArrayList<String> fragmentList = ViewCollector.getViewFragmentList(v);
                    Collections.reverse(fragmentList);
                    StatStorage.getInstance().saveData(new PageData(fragment.getClass().getSimpleName(), previousFragment == null ? "" : previousFragment.getClass().getSimpleName(), "switch", fragmentList,position));
                }
                // Updated even when the new fragment is unknown, so the next switch is reported
                // against this position.
                lastPosition = position;
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    }
}
