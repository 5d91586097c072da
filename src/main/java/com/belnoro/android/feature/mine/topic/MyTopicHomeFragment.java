package com.belnoro.android.feature.mine.topic;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.feature.mine.R;
import com.belnoro.android.stat.agent.InflateAgent;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.belnoro.android.support.frame.view.ATextView;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Hosts two topic lists in tabs, one per filter (1 and 2), and shares one read-filter toggle
 * between them.
 */
public class MyTopicHomeFragment extends BaseFragment2 implements ViewPager.OnPageChangeListener {
    private ViewPager viewPager;
    private ArrayList<Fragment> list;
    private int seeUnRead = 0;
    private ATextView myTopicHomeText;
    /**
     * Order must match the fragments added in onCreate, because the pager uses one position for
     * both the title and the fragment.
     */
    private final List<String> mTitles = Arrays.asList("我的发帖", "我的参与");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Built once per fragment instance, so the pager adapter returns the same two child
        // fragments for its whole life.
        list = new ArrayList<>();
        MyTopicResultFragment sTopicFragment = MyTopicResultFragment.newInstance(1);
        MyTopicResultFragment cTopicFragment = MyTopicResultFragment.newInstance(2);
        list.add(sTopicFragment);
        list.add(cTopicFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        InflateAgent.beginInflate(inflater, R.layout.fragment_my_topic_home, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater().inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        initView();
        return mView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        viewPager.removeOnPageChangeListener(this);
    }

    private void initView() {
        ImageView back = mView.findViewById(R.id.my_topic_home_back);
        back.setOnClickListener((v) -> popFragment());
        myTopicHomeText = mView.findViewById(R.id.my_topic_home_text);
        myTopicHomeText.setOnClickListener((v) -> {
            // Flips between 0 and 1. Only the visible tab reloads now; the other tab picks up the
            // value in onPageSelected.
            seeUnRead = seeUnRead == 0 ? 1 : 0;
            if (myTopicHomeText != null) {
                myTopicHomeText.setLeftDrawable(seeUnRead == 0 ? R.mipmap.un_selected : R.mipmap.selected, ScreenSize.getScaleSizePx(36), ScreenSize.getScaleSizePx(36));
                myTopicHomeText.setTextColor(getResources().getColor(seeUnRead == 0 ? R.color.standard_3 : R.color.standard_2));
            }
            MyTopicResultFragment item = (MyTopicResultFragment) list.get(viewPager.getCurrentItem());
            item.reloadUnReadTopic(seeUnRead);
        });
        TabLayout tabs = mView.findViewById(R.id.my_topic_tabs);
        viewPager = mView.findViewById(R.id.my_topic_result_viewpager);
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                return list.get(position);
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        tabs.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(0);
        viewPager.addOnPageChangeListener(this);
        // Sets the checkbox look for the starting value, since the click handler only redraws
        // after a toggle.
        myTopicHomeText.setLeftDrawable(seeUnRead == 0 ? R.mipmap.un_selected : R.mipmap.selected, ScreenSize.getScaleSizePx(36), ScreenSize.getScaleSizePx(36));
        myTopicHomeText.setTextColor(getResources().getColor(seeUnRead == 0 ? R.color.standard_3 : R.color.standard_2));
    }

    @Override
    public void onPageSelected(int position) {
        // Swiping to a tab passes the current toggle. The child reloads only if the value differs
        // from its own.
        MyTopicResultFragment item = (MyTopicResultFragment) list.get(position);
        item.reloadUnReadTopic(seeUnRead);
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

    @Override
    public void onPageScrollStateChanged(int state) { }
}
