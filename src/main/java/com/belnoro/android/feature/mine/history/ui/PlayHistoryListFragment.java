/*
 * Hosts the play history tabs: three PlayHistoryDetailFragment pages in a ViewPager linked to a
 * TabLayout, and a toolbar with back and delete-all actions. The detail fragments are created once
 * in onCreate and kept in list. The pager adapter writes the instances it actually shows back into
 * list, so tab reselect and delete-all reach the live pages. Delete-all goes through a confirm
 * dialog and a server call; on success each page is cleared locally instead of reloaded.
 */
package com.belnoro.android.feature.mine.history.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.dialog.DialogBuilder;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.history.stat.PlayHistoryStat;
import com.belnoro.android.feature.mine.index.model.service.MyPageServiceImpl;
import com.belnoro.android.stat.agent.ClickAgent;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ToastUtil;
import com.belnoro.android.support.http.AjCallback;
import com.belnoro.android.support.http.AjRetrofit;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class PlayHistoryListFragment extends BaseFragment2 {

    private CustomToolBar mCustomToolBar;
    private TabLayout historyTabs;
    private ViewPager historyResultViewpager;
    /**
     * Holds the detail pages in tab order; the parent calls scrollToTop and clearList through it.
     */
    private ArrayList<PlayHistoryDetailFragment> list;
    private Call deleteCall;
    private PlayHistoryStat stat;

    /**
     * Tab titles, in the same order as list. Their indices drive getCount, getPageTitle and the
     * tab-to-page mapping.
     */
    private List<String> mTitles = Arrays.asList("节目", "声音", "回听");

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ArrayList<>();
        stat = new PlayHistoryStat();
        // Categories are sent in the order 0, 2, 1, so tab index and server type differ for the
        // second and third tabs.
        list.add(PlayHistoryDetailFragment.newInstance(0));
        list.add(PlayHistoryDetailFragment.newInstance(2));
        list.add(PlayHistoryDetailFragment.newInstance(1));
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_play_history_list, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        initViews();

        return mView;
    }

    private void initViews(){
        mCustomToolBar = mView.findViewById(R.id.custom_bar);
        historyTabs = mView.findViewById(R.id.history_tabs);
        historyResultViewpager = mView.findViewById(R.id.history_result_viewpager);

        // Left button logs a back stat and pops this fragment; right button asks for confirmation
        // before deleting all history.
        mCustomToolBar.setLeftListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                StatisticManager.getInstance().statClick(stat.getMaps("2.2.4|1.返回|click|historyplay|nav|block|back|close|ept"));

                popFragment();
            }
        }).setRightListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ClickAgent.onClick(this, v);
                DialogBuilder
                        .create(mContext)
                        .setMessageText("确定删除所有历史播放？")
                        .setConfirmText("确定")
                        .setOnConfirmListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                ClickAgent.onClick(this, v);
                                deletePlayHistory();
                            }
                        })
                        .setCancelText("取消")
                        .buildNormal()
                        .show();
            }
        });
        historyResultViewpager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @NonNull
            @Override
            public Fragment getItem(int position) {
                // Instances are built once in onCreate and handed back here. instantiateItem keeps
                // the list in step with the pager, so clearList and scrollToTop act on the same
                // objects the pager shows.
                return list.get(position);
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // On re-creation the pager may return a fragment restored by the fragment manager
                // instead of calling getItem; storing it here keeps list pointing at the page
                // actually displayed.
                PlayHistoryDetailFragment fragment = (PlayHistoryDetailFragment) super.instantiateItem(container, position);
                list.set(position, fragment);
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        // Tabs take their titles and selection from the pager, so page changes and tab taps stay
        // in step.
        historyTabs.setupWithViewPager(historyResultViewpager);
        historyResultViewpager.setCurrentItem(0);
        // With the limit equal to the tab count, all three pages stay alive after being visited,
        // so switching back does not rebuild their views or reload.
        historyResultViewpager.setOffscreenPageLimit(mTitles.size());
        historyResultViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Logs a stat for each tab by position; positions outside 0 to 2 log nothing.
                switch (position){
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
                // Tapping the tab that is already selected scrolls that page back to its first
                // row.
                list.get(tab.getPosition()).scrollToTop();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mView = null;
        // Cancels a delete still in flight and clears the reference, so no callback acts on a
        // destroyed fragment.
        if (deleteCall != null) {
            deleteCall.cancel();
            deleteCall = null;
        }
    }

    /**
     * Sends the delete-all request with empty params. On success it shows a toast and clears every
     * page in list, skipping null entries; on error it only shows a toast and the pages are left
     * unchanged.
     */
    private void deletePlayHistory() {
        deleteCall = AjRetrofit.getInstance().getServiceImpl(MyPageServiceImpl.class).deleteAllHistory(new HashMap<>(), new AjCallback() {
            @Override
            public void onResponse(Object o) {
                ToastUtil.showToast(mContext, "删除成功");
                for (int i = 0; i < list.size(); i++) {
                    PlayHistoryDetailFragment detailFragment = list.get(i);
                    if (detailFragment != null) {
                        detailFragment.clearList();
                    }
                }
            }

            @Override
            public void onError(String code, String msg) {
                ToastUtil.showToast(mContext, "删除失败，请稍候再试");
            }
        });
    }

    @Override
    public boolean isMediaEnabled() {
        // Returns true, telling the base class this page takes part in media handling.
        return true;
    }
}
