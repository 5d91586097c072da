/*
 * Shows the play history screen: a toolbar with a back button, a tab row, and a pager with three
 * PlayHistoryDetailFragment pages. onCreate builds the three page fragments once. onCreateView
 * inflates and binds the layout only while mView is null and reuses it after that. initViews
 * connects the adapter, the tabs and the statistics listeners. onDestroyView detaches the cached
 * view from its parent, and onDestroy unbinds it and drops it.
 */
package org.velbevik.module.mine.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.velbevik.ajstatistics.StatisticManager;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.module.mine.stat.PlayHistoryStat;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class PlayHistoryListFragment extends BaseFragment {

    @Bind(R.id.custom_bar)
    CustomToolBar mCustomToolBar;
    @Bind(R.id.history_tabs)
    TabLayout historyTabs;
    @Bind(R.id.history_result_viewpager)
    ViewPager historyResultViewpager;

    /**
     * Titles are matched by index to the entries of list and to the cases in onPageSelected, so
     * reorder all three together.
     */
    private List<String> mTitles = Arrays.asList("社区","声音","回听");

    /**
     * Holds the page fragments by pager position. getItem and onTabReselected read from it, and
     * instantiateItem overwrites its entries.
     */
    private ArrayList<PlayHistoryDetailFragment> list;

    PlayHistoryStat stat;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        stat = new PlayHistoryStat();
        // The arguments go in the order 0, 2, 1. Pager position 1 gets argument 2 and position 2
        // gets argument 1.
        list.add(PlayHistoryDetailFragment.newInstance(0));
        list.add(PlayHistoryDetailFragment.newInstance(2));
        list.add(PlayHistoryDetailFragment.newInstance(1));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // These four pushes are taken back by the matching pops in the return statement, in the
        // same order, so keep them paired.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // The view is built only on the first call. A later call returns the same view, so
        // listeners are not added a second time.
        if (mView == null) {
            // attachToRoot is false, so the inflater does not add the view to container itself.
            InflateAgent.beginInflate(inflater, R.layout.fragment_play_history, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            // Binding has to happen before initViews, because initViews uses the bound fields.
            ButterKnife.bind(this, mView);
            initViews(inflater);
        }
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    private void initViews(LayoutInflater inflater) {
        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                // The click is recorded before popFragment leaves the screen.
                StatisticManager.getInstance().statClick(stat.getMaps("2.2.4|1.返回|click|historyplay|nav|block|back|close|ept"));
                popFragment();
            }
        });

        FragmentViewPagerAgent.setAdapter(historyResultViewpager, new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // The count comes from mTitles, which holds three titles, so list needs at least
                // three entries.
                return mTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                // Hands back the fragment prebuilt for this position rather than creating a new
                // one.
                return FragmentPagerAdapterAgent.getItem(list.get(position),
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // A page the pager restored is handed back here; keeping it in list makes
                // scrollToTop act on the object the pager shows.
                PlayHistoryDetailFragment fragment = (PlayHistoryDetailFragment) super.instantiateItem(container, position);
                list.set(position, fragment);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        FragmentViewPagerAgent.popSetAdapterStackViewPager()
                .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());

        // This runs after setAdapter, so the tabs take their labels from getPageTitle.
        historyTabs.setupWithViewPager(historyResultViewpager);

        historyResultViewpager.setCurrentItem(0);

        historyResultViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each case records the tab whose title has the same index. Any position outside 0
                // to 2 records nothing.
                switch (position) {
                    case 0:
                        StatisticManager.getInstance().statClick(stat.getMaps("2.2.4|1.社区|click|historyplay|tab|bar|commu|ept|ept"));
                        break;
                    case 1:
                        StatisticManager.getInstance().statClick(stat.getMaps("2.2.4|1.声音|click|historyplay|tab|bar|sound|ept|ept"));
                        break;
                    case 2:
                        StatisticManager.getInstance().statClick(stat.getMaps("2.2.4|1.回听|click|historyplay|tab|bar|listen|ept|ept"));
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        historyTabs.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // The tab position is used as an index into list, which instantiateItem keeps
                // pointed at the fragments the pager is showing.
                list.get(tab.getPosition()).scrollToTop();
            }
        });

        // Posting defers setIndicator until the current work on the UI thread has finished and the
        // tab row is in place.
        historyTabs.post(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.setIndicator(historyTabs, ScreenSize.getScaleSizePx(100), ScreenSize.getScaleSizePx(100));
            }
        });
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // The reused mView may still be attached to the container from its previous use. It has to
        // be removed before it can be added again, or adding it fails because the child already
        // has a parent.
        if (mView.getParent() != null) {
            ViewGroup group = (ViewGroup) mView.getParent();
            group.removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unbinding happens here rather than in onDestroyView, because the bound views belong to
        // the cached mView, which outlives view destruction.
        ButterKnife.unbind(this);
        mView = null;
        super.onDestroy();
    }
}
