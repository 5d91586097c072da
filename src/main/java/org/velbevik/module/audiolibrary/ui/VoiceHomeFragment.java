/*
 * Hosts a two-tab pager of audio lists for one program, under a toolbar with a back button. Both
 * AudioListFragment children are built once in onCreate, and the adapter hands out those same
 * instances. The root view is inflated and bound only on the first onCreateView and kept in mView.
 * For that reason onDestroyView only detaches it, and onDestroy unbinds and drops it. The starting
 * tab comes from the position argument, falling back to the first tab when out of range.
 */
package org.velbevik.module.audiolibrary.ui;

import android.annotation.SuppressLint;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import org.velbevik.callback.NavigateCallback;
import org.velbevik.myview.CustomToolBar;
import com.belnoro.android.support.frame.utils.ScreenSize;

public class VoiceHomeFragment extends BaseFragment {
    @Bind(R.id.tabs)
    TabLayout tabLayout;
    @Bind(R.id.voice_viewpager)
    ViewPager viewPager;
    @Bind(R.id.custom_bar)
    CustomToolBar customBar;

    private long programId;
    private ArrayList<Fragment> list;
    /**
     * The size of this list sets the page count, and its order must match the order of the
     * children added in onCreate.
     */
    private List<String> mTitles = Arrays.asList("节目发布", "用户作品");
    private int position;

    public static VoiceHomeFragment newInstance(long programId, int position) {
        Bundle args = new Bundle();
        VoiceHomeFragment fragment = new VoiceHomeFragment();
        args.putLong("programId", programId);
        args.putInt("position", position);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        programId = getArguments().getLong("programId");
        position = getArguments().getInt("position");
        list = new ArrayList<>();
        // Index 0 and 1 here line up with the two titles; only the first argument differs between
        // them.
        list.add(AudioListFragment.newInstance(2, programId, false));
        list.add(AudioListFragment.newInstance(5, programId, false));

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // Once inflated, the view is reused on later calls, and neither binding nor the adapter is
        // set up again.
        if (mView == null) {
            InflateAgent.beginInflate(inflater, R.layout.layout_voice_home, container, false);
            mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                    .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
            ButterKnife.bind(this, mView);
            initView();
            customBar.setTitle("声音");
            // The click casts the host context to NavigateCallback, so a host that does not
            // implement it fails with ClassCastException on back.
            customBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
                @Override
                public void OnLeftClick() {
                    ((NavigateCallback) mContext).popFragment();
                }
            });
        }

        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public boolean isMediaEnabled() {
        return true;
    }

    @Override
    public void onDestroyView() {
        // the cached view is reused, so detach it from its old parent
        if (mView.getParent() != null) {
            ViewGroup parent = (ViewGroup) mView.getParent();
            parent.removeView(mView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // Unbinding happens here rather than in onDestroyView because the bound views stay in use
        // while mView is kept for reuse.
        ButterKnife.unbind(this);
        mView = null;
        super.onDestroy();
    }

    private void initView() {

        FragmentPagerAdapter pagerAdapter = new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                return mTitles.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Each value pushed is popped as an argument of the getItem call below, in the
                // same statement.
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                // This returns the prebuilt child rather than creating a new one, so the same
                // instance backs each page.
                return FragmentPagerAdapterAgent.getItem(list.get(position),
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }

        };
        FragmentViewPagerAgent.setAdapter(viewPager, pagerAdapter);
        FragmentViewPagerAgent.popSetAdapterStackViewPager()
                .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
        // This makes one tab per adapter page and takes the titles from getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
        // Only 0 and 1 are valid pages: 1 stays 1, while 3 or -1 fall back to 0.
        viewPager.setCurrentItem(position > 1 || position < 0 ? 0 : position);
        // Posting defers the indicator sizing until after the current pass, rather than running it
        // while the tabs are still being set up.
        tabLayout.post(new Runnable() {
            @Override
            public void run() {
                ScreenUtils.setIndicator(tabLayout, ScreenSize.getScaleSizeDp(60), ScreenSize.getScaleSizeDp(60));
            }
        });
        // getTabAt is not null here because setupWithViewPager created exactly mTitles.size()
        // tabs.
        for (int i = 0; i < mTitles.size(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            // The custom view replaces the default label, so the title is set again on its text
            // view, drawn in fake bold.
            tab.setCustomView(R.layout.voice_tab_layout_item);
            TextView textView = (TextView) tab.getCustomView().findViewById(R.id.text_view);
            Paint paint = textView.getPaint();
            paint.setFakeBoldText(true);
            textView.setText(mTitles.get(i));
        }
    }
}
