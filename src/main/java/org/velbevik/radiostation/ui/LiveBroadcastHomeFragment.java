/*
 * Hosts a two-tab pager that switches between BocaiLiveBroadcastFragment and CommonLiveFragment
 * under a search-tag header. onCreate builds both child fragments once and keeps them in list, in
 * the same order as mTitles. initView then fits the top bar under the status bar, attaches the
 * pager adapter and the tab strip, and picks the starting tab from the tab argument.
 * getCurrentPage reports whichever child the pager is currently showing.
 */
package org.velbevik.radiostation.ui;

import android.os.Bundle;
import android.text.TextPaint;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.ButterKnife;

import com.belnoro.android.base.common.BaseFragment2;
import com.belnoro.android.base.common.InputMediaToggle;
import com.belnoro.android.base.stat.analyse.IPageInfo;
import com.belnoro.android.support.frame.utils.ListUtil;
import com.belnoro.android.support.frame.utils.NumberUtil;
import com.belnoro.android.support.frame.utils.ScreenSize;
import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.radiostation.ui.view.SearchTagsLayout;

public class LiveBroadcastHomeFragment
        extends BaseFragment2
        implements InputMediaToggle.MediaResponse, IPageInfo {
    SearchTagsLayout searchTagSearchLayout;
    RelativeLayout searchTitleLayout;
    TabLayout tabLayout;
    ViewPager viewPager;
    RelativeLayout rlBar;

    /**
     * The starting tab index in string form; it is set from the "tab" argument by newInstance or
     * by ARouter injection.
     */
    String tab;
    private ArrayList<Fragment> list;
    /**
     * Titles are matched to list by index, and their count decides how many pages the adapter
     * reports.
     */
    private List<String> mTitles = Arrays.asList("哈基米直播", "电台直播");

    private BocaiLiveBroadcastFragment bocaiLiveFragment;
    private CommonLiveFragment commonLiveFragment;

    public static LiveBroadcastHomeFragment newInstance(int tab) {
        LiveBroadcastHomeFragment fragment = new LiveBroadcastHomeFragment();
        Bundle args = new Bundle();
        // The index is stored as a string, because both this fragment's onCreate and the ARouter
        // injector read "tab" with getString.
        args.putString("tab", tab + "");
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            this.tab = getArguments().getString("tab");
        }

        // The child fragments are created once per fragment instance, so the pager adapter hands
        // back the same objects each time.
        list = new ArrayList<>();
        bocaiLiveFragment = BocaiLiveBroadcastFragment.newInstance();
        commonLiveFragment = CommonLiveFragment.newInstance();
        list.add(bocaiLiveFragment);
        list.add(commonLiveFragment);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_live_broadcast_home, null);
        ButterKnife.bind(this, mView);
        initView();
        return mView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    private void initView() {
        int statusHeight = ScreenSize.getStatusHeight(mContext);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) rlBar.getLayoutParams();
        // Adds the status bar height to the existing margin, so a topMargin of 10 with a 63 px
        // status bar becomes 73.
        params.topMargin = params.topMargin + statusHeight;
        searchTagSearchLayout.setTitle("直播");
        searchTagSearchLayout.setListener(new SearchTagsLayout.onSearchCallbackListener() {
            @Override
            public void onSearchCallback() {

            }

            @Override
            public void onClickSearch() {

            }

            @Override
            public void onBackClick() {
                // Back in the header leaves this fragment through popFragment.
                popFragment();
            }
        });

        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // The adapter uses the child fragment manager so that the two pages are owned by this
        // fragment.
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
        // A value outside 0..1 opens the first tab: "1" selects the second tab, while "2" or "-1"
        // select index 0.
        final int tabIndex = NumberUtil.stoi(tab);
        // setupWithViewPager must run before the loop below, because it creates the tabs that
        // getTabAt reads.
        tabLayout.setupWithViewPager(viewPager);
        viewPager.setCurrentItem(tabIndex > 1 || tabIndex < 0 ? 0 : tabIndex);
        searchTagSearchLayout.resetState(false);
        //初始化Tab标题文本的样式、fakeBoldText、textSize
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setCustomView(R.layout.voice_tab_layout_item);
            TextView textView = (TextView) tabAt.getCustomView().findViewById(R.id.text_view);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.getScaleSizePx(39));
            TextPaint paint = textView.getPaint();
            paint.setFakeBoldText(true);
            textView.setText(mTitles.get(i));
        }
    }

    @Override
    public Fragment getCurrentPage() {
        // Returns null when the view is gone or the pager's index has no matching entry in list.
        if (viewPager == null || !ListUtil.exist(list, viewPager.getCurrentItem())) {
            return null;
        }
        return list.get(viewPager.getCurrentItem());
    }

    @Override
    public HashMap<String, Object> getPageInfo() {
        // No page information is supplied, and isSupportAnalysys below reports false for this
        // page.
        return null;
    }

    @Override
    public boolean isSupportAnalysys() {
        return false;
    }
}
