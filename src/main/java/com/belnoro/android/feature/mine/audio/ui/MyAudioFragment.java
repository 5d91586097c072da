/*
 * "My audio" screen: a toolbar above two tabs in a ViewPager, with the MyAudioSubFragment1 list
 * first and the MyAudioSubFragment2 list second. newInstance stores the starting tab in the
 * arguments. onCreate builds the two pages and the stat helper and reads that index. onCreateView,
 * which relies on what onCreate set up, wires the back button, the pager adapter and tab-click
 * statistics, then opens the requested page.
 */
package com.belnoro.android.feature.mine.audio.ui;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.stat.StatisticManager;
import com.belnoro.android.base.stat.halfauto.IStat;
import com.belnoro.android.base.view.CustomToolBar;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.feature.mine.audio.stat.MyAudioStat;
import com.google.android.material.tabs.TabLayout;
import com.quick.qt.analytics.autotrack.ClickTracker;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

/**
 * 我的音频页面
 */
public class MyAudioFragment extends BaseFragment2 {

    private CustomToolBar mCustomToolBar;

    private TabLayout mTabLayout;
    private ViewPager mViewPager;

    private IStat mStat;
    private int mIndex;

    private ArrayList<Fragment> mFragments;
    /**
     * The titles follow the order of mFragments. getPageTitle indexes this list by page position,
     * so both lists must stay the same length.
     */
    private List<String> mTitles = Arrays.asList("我的前刀", "已购付费音频");

    /**
     * Index 0 opens the first tab and 1 the second. ViewPager clamps an out-of-range value to the
     * nearest page.
     */
    public static MyAudioFragment newInstance(int index) {
        MyAudioFragment inst = new MyAudioFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        inst.setArguments(bundle);

        return inst;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        mFragments = new ArrayList<>();
        // The pages are created once per onCreate, and the pager adapter hands back these same
        // instances.
        mFragments.add(MyAudioSubFragment1.newInstance());
        mFragments.add(MyAudioSubFragment2.newInstance());

        mStat = new MyAudioStat();

        // Without arguments, mIndex stays 0 and the first tab opens.
        if (getArguments() != null) {
            mIndex = getArguments().getInt("index");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_my_audio, container, false);
        mCustomToolBar = mView.findViewById(R.id.custom_bar);
        mTabLayout = mView.findViewById(R.id.tab_layout);
        mViewPager = mView.findViewById(R.id.view_pager);

        mCustomToolBar.setLeftListener(v -> {
            // The same mode string goes to getParam2 and getParam1. Both phid and pid, listed in
            // the mode, are sent as empty strings.
            HashMap<String, Object> statParam2 = mStat.getParam2("2.2.9|1.返回|click|mymusic|nav|bar|back|close|phid,pid");
            statParam2.put("phid", "");
            statParam2.put("pid", "");
            StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.返回|click|mymusic|nav|bar|back|close|phid,pid"), statParam2);
            popFragment();
            ClickTracker.trackViewOnClick(v);
        });

        // The child fragment manager makes the pages children of this fragment rather than of the
        // activity.
        mViewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                return mFragments.get(position);
            }

            @Nullable
            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        // Creates one tab per page, labelled from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Defaults to the "buy" mode, and only position 0 switches to "free". For example,
                // position 1 records the buy event, with position=1 added.
                String modeType = "2.2.9|1.免费音频|click|mymusic|tab|tab|buy|ept|position";
                if (tab.getPosition() == 0) {
                    modeType = "2.2.9|1.免费音频|click|mymusic|tab|tab|free|ept|position";
                }
                HashMap<String, Object> statParam2 = mStat.getParam2(modeType);
                statParam2.put("position", tab.getPosition());
                StatisticManager.getInstance().statClick(mStat.getParam1(modeType), statParam2);

                ClickTracker.trackTabLayoutSelected(this, tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Runs after the tabs are linked to the pager. When mIndex is not 0, this page change
        // selects the matching tab, which can run onTabSelected and record a tab event.
        mViewPager.setCurrentItem(mIndex);
        return mView;
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }
}
