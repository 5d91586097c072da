/*
 * Hosts four download pages (albums, replays, voices and the unfinished list) in a ViewPager tied
 * to a tab bar, with a storage usage line above them. onCreate builds the presenter, the pages and
 * one FragmentListener that the voice and unfinished pages use to report back. That listener
 * switches media input off during edit mode and refreshes the unfinished-count badge and storage
 * text after downloads change. onCreateView binds the views and wires pager, tabs and badge, and
 * the badge is also refreshed each time the fragment becomes visible.
 */
package org.velbevik.download.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment;
import com.belnoro.android.base.common.InputMediaToggle;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenter;
import com.belnoro.android.base.download.presenter.IAudioDownloadPresenterImpl;
import com.belnoro.android.base.utils.NumberUtil;
import com.belnoro.android.base.utils.SDUtils;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.velbevik.R;

public class MyDownloadFragment extends BaseFragment<IAudioDownloadPresenter> {

    /**
     * These four view fields are assigned by MyDownloadFragment$$ViewBinder and set back to null
     * in onDestroy.
     */
    CustomToolBar mCustomToolBar;

    TabLayout mTabLayout;

    TextView mTvRemainedMemory;

    ViewPager mViewPager;

    private ArrayList<Fragment> mFragments;

    /**
     * Titles must stay in the same order and count as mFragments; the last one ("缓存中") is the tab
     * that gets the count badge.
     */
    private List<String> mTitles = Arrays.asList("专辑", "回听", "声音", "缓存中");

    /**
     * Badge on the last tab; assigned in initView.
     */
    private TextView mTvUpdateNum;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mPresenter = new IAudioDownloadPresenterImpl(mContext);
        // Shared by the voice page and the unfinished-list page.
        FragmentListener fragmentListener = new FragmentListener() {
            @Override
            public void onToggleEditMode(boolean isEdit) {
                // Media input is disabled while a page is in edit mode and enabled again when it
                // leaves it.
                InputMediaToggle.getInstance().setMediaEnabled(!isEdit);
            }

            @Override
            public void onDownloadUpdate() {
                updateTabUpdateNum();
                // Downloads change both the unfinished count and the space used, so both are
                // refreshed.
                updateMemorySize();
            }
        };

        // Page order matches mTitles, for example position 3 is the unfinished list titled "缓存中".
        mFragments = new ArrayList<>();
        mFragments.add(DownloadAlbumFragment.newInstance());
        mFragments.add(DownloadReviewFragment.newInstance());
        mFragments.add(DownloadVoiceFragment.newInstance(fragmentListener));
        mFragments.add(DownloadingListFragment.newInstance(fragmentListener));
        // After a recreation the pager shows the pages restored with this fragment, not the new
        // ones above, so those get the listener too.
        for (Fragment child : getChildFragmentManager().getFragments()) {
            if (child instanceof DownloadVoiceFragment) {
                ((DownloadVoiceFragment) child).setListener(fragmentListener);
            } else if (child instanceof DownloadingListFragment) {
                ((DownloadingListFragment) child).setListener(fragmentListener);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_my_download, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    @Override
    public void onSupportVisible(boolean isVisible) {
        if (isVisible) {
            updateTabUpdateNum();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        mView = null;
    }

    private void initView() {
        // The toolbar's left button pops this fragment.
        mCustomToolBar.setLeftListener(v -> popFragment());
        updateMemorySize();
        // Pages come from mFragments by position, so on a first creation the pager shows the
        // instances built in onCreate.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // With four pages a limit of 3 keeps every page alive from any position, so no page's view
        // is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);

        // Each tab gets a custom bold title view; getTabAt is valid here because
        // setupWithViewPager has already created one tab per page.
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tab = mTabLayout.getTabAt(i);
            tab.setCustomView(R.layout.tab_download);
            TextView textView = tab.getCustomView().findViewById(R.id.tv_tab_name);
            textView.setText(mTitles.get(i));
            TextPaint tp = textView.getPaint();
            tp.setFakeBoldText(true);
            if (i == mTitles.size() - 1) {
                mTvUpdateNum = tab.getCustomView().findViewById(R.id.tv_update_num);
                // updateTabUpdateNum dereferences mTvUpdateNum, so it can only run after this
                // assignment.
                updateTabUpdateNum();
            }
        }

    }

    /**
     * The badge shows the unfinished count capped at 99, so 150 unfinished downloads shows "99",
     * and it is hidden when there are none.
     */
    private void updateTabUpdateNum() {
        if (ListUtil.size(mPresenter.getNotFinishedAudios()) > 0) {
            mTvUpdateNum.setVisibility(View.VISIBLE);
            int size = mPresenter.getNotFinishedAudios().size();
            if (size > 99) {
                size = 99;
            }
            mTvUpdateNum.setText(String.valueOf(size));
        } else {
            mTvUpdateNum.setVisibility(View.GONE);
        }
    }

    private void updateMemorySize() {
        // Shows space used by downloads and free space, both passed through
        // NumberUtil.sizeExchange.
        String memory = "已占用" + NumberUtil.sizeExchange(mPresenter.getUsedMemorySize()) + "/可用空间" + NumberUtil.sizeExchange(SDUtils.getAvailableSize());
        mTvRemainedMemory.setText(memory);
    }

    /**
     * Child pages report back through this; onDownloadUpdate is called by the unfinished list
     * after each status change.
     */
    public interface FragmentListener {
        void onToggleEditMode(boolean isEdit);

        void onDownloadUpdate();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
