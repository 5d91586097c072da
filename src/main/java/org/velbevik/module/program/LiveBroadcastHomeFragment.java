/*
 * Hosts a two-page live broadcast screen: a tab strip over a ViewPager showing a
 * BocaiLiveBroadcastFragment and a CommonLiveFragment, under a search header. onCreate reads the
 * starting tab from the arguments and builds the page list. onCreateView inflates and binds the
 * layout, then calls initView, which wires the search header, pager, adapter and tabs. The list
 * index, the mTitles index and the pager position all refer to the same page, so the three must
 * keep the same order and size.
 */
package org.velbevik.module.program;

import android.graphics.Paint;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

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
import org.velbevik.controller.InputMediaToggle;
import org.velbevik.module.program.view.SearchTagsLayout;
import com.belnoro.android.support.frame.utils.ScreenSize;

//直播主页
public class LiveBroadcastHomeFragment extends BaseFragment implements InputMediaToggle.MediaResponse {

    @Bind(R.id.search_tag_search_layout)
    SearchTagsLayout searchTagSearchLayout;
    /**
     * Starting page taken from the arguments; values outside 0 and 1 fall back to page 0 in
     * initView.
     */
    private int tabType; //0 播菜直播，1 电台直播
    @Bind(R.id.search_title_layout)
    RelativeLayout searchTitleLayout;
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.view_pager)
    ViewPager viewPager;

    /**
     * Its size sets both the adapter's page count and how many tabs get a custom view.
     */
    private List<String> mTitles = Arrays.asList("播菜直播", "电台直播");
    /**
     * Holds the page fragments by position; instantiateItem overwrites entries with the instances
     * the pager actually shows.
     */
    private ArrayList<Fragment> list;

    private BocaiLiveBroadcastFragment bocaiLiveFragment;
    private CommonLiveFragment commonLiveFragment;

    /**
     * Stores the starting tab under the key onCreate reads. onCreate calls getArguments without a
     * null check, so creating the fragment any other way fails there.
     */
    public static LiveBroadcastHomeFragment newInstance(int tablTye) {
        LiveBroadcastHomeFragment fragment = new LiveBroadcastHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("tabType", tablTye);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabType = getArguments().getInt("tabType", 0);
        // Entry 0 must be the Bocai page and entry 1 the common page, to match mTitles.
        list = new ArrayList<Fragment>();
        bocaiLiveFragment = BocaiLiveBroadcastFragment.newInstance();
        commonLiveFragment = CommonLiveFragment.newInstance();
        list.add(bocaiLiveFragment);
        list.add(commonLiveFragment);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The four lifecycle arguments are pushed to FragmentAgent before inflation and popped in
        // the same order as the arguments of FragmentAgent.onCreateView, whose result is returned
        // as the view.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        InflateAgent.beginInflate(inflater, R.layout.live_broadcast_home_layout, null);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot()));
        ButterKnife.bind(this, mView);
        initView();
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound fields through the generated binder once the view is gone.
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
        searchTagSearchLayout.setTitle("直播");
        searchTagSearchLayout.setListener(new SearchTagsLayout.onSearchCallbackListener() {
            @Override
            public void onSearchCallback() {
                //要搜索的内容
                commonLiveFragment.setSearchValue(searchTagSearchLayout.getText());
            }

            @Override
            public void onClickSearch() {

            }

            @Override
            public void onBackClick() {
                //返回
                popFragment();
            }
        });
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The header flag is true only on the second page.
                searchTagSearchLayout.resetState(position == 1 ? true : false);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // The adapter is handed to FragmentViewPagerAgent. The pager and adapter popped from that
        // agent are then joined with setAdapter.
        FragmentViewPagerAgent.setAdapter(viewPager,new FragmentPagerAdapter(getChildFragmentManager()) {

            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                return FragmentPagerAdapterAgent.getItem(list.get(position),
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The base class may return a fragment the child FragmentManager already holds,
                // such as one restored after recreation, instead of calling getItem. The list and
                // commonLiveFragment are therefore pointed at the instance on screen; otherwise
                // search text would reach a fragment that is not displayed.
                Fragment fragment = (Fragment) super.instantiateItem(container, position);
                list.set(position, fragment);
                if (fragment instanceof CommonLiveFragment) {
                    commonLiveFragment = (CommonLiveFragment) fragment;
                }
                return fragment;
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        FragmentViewPagerAgent.popSetAdapterStackViewPager()
                .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
        // setupWithViewPager creates one tab per adapter page, which the loop below relies on.
        tabLayout.setupWithViewPager(viewPager);
        // Example: tabType 1 opens the second page, while 2 or -1 opens the first.
        viewPager.setCurrentItem(tabType <= 1 && tabType >= 0 ? tabType : 0);
        // The header flag is true for any nonzero tabType.
        searchTagSearchLayout.resetState(tabType != 0);

        //调整tab指示器
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.setIndicator(tabLayout, ScreenSize.getScaleSizeDp(64), ScreenSize.getScaleSizeDp(64));
            }
        });

        for (int i = 0; i < mTitles.size(); i++) {
            // getTabAt is not null-checked; it depends on setupWithViewPager having created
            // mTitles.size() tabs.
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            tab.setCustomView(R.layout.voice_tab_layout_item);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text_view);
            // The text size is a screen-scaled pixel value, and bold is faked through the paint.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, ScreenSize.getScaleSizePx(39));
            Paint paint = textView.getPaint();
            paint.setFakeBoldText(true);
            textView.setText(mTitles.get(i));//给Tab页加的title值
        }
    }
}
