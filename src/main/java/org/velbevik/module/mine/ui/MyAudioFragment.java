/*
 * Hosts a toolbar, a tab strip and a pager holding two child fragments for the user's audio, and
 * opens on the tab index passed to newInstance. newInstance stores the index in the arguments.
 * onCreate builds the child list and reads the index back. onCreateView inflates the layout, binds
 * the views, wires the adapter and tabs, and then selects the stored page. Toolbar back clicks and
 * tab selections each send a click statistic, built from a key string, before they act. The
 * inflate, setAdapter and return steps go through agent classes that take values pushed onto
 * stacks and pop them back in the same order.
 */
package org.velbevik.module.mine.ui;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.velbevik.ajstatistics.halfauto.IStat;
import com.belnoro.stat.agent.FragmentAgent;
import com.belnoro.stat.agent.FragmentPagerAdapterAgent;
import com.belnoro.stat.agent.FragmentViewPagerAgent;
import com.belnoro.stat.agent.InflateAgent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.velbevik.R;
import org.velbevik.base.BaseFragment;
import org.velbevik.module.mine.stat.MyAudioStat;
import org.velbevik.myview.CustomToolBar;

public class MyAudioFragment extends BaseFragment {
    @Bind(R.id.custom_bar)
    CustomToolBar mCustomToolBar;
    @Bind(R.id.tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.view_pager)
    ViewPager mViewPager;

    /**
     * Page titles, read by getPageTitle with the pager position, so they must stay in step with
     * mFragments and have the same length.
     */
    private List<String> mTitles = Arrays.asList("免费音频", "已购付费音频");
    private ArrayList<Fragment> mFragments;

    /**
     * Page to show first; it stays 0 when the fragment has no arguments.
     */
    private int mIndex;

    private IStat mStat;

    /**
     * The start index travels in the arguments bundle under "index", so onCreate can read it back
     * whenever the fragment is created.
     */
    public static MyAudioFragment newInstance(int index) {
        MyAudioFragment fragment = new MyAudioFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("index", index);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The children are built here, not in onCreateView, so the same instances back the pager
        // each time the view is recreated.
        mFragments = new ArrayList<>();
        mFragments.add(MyAudioSubFragment1.newInstance());
        mFragments.add(MyAudioSubFragment2.newInstance());

        mStat = new MyAudioStat();

        if (getArguments() != null) {
            mIndex = getArguments().getInt("index");
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // These four values are pushed so that FragmentAgent.onCreateView at the end can pop them
        // in the same order; each push needs its matching pop.
        FragmentAgent.pushOnCreateViewStackFragment(this);
        FragmentAgent.pushOnCreateViewStackLayoutInflater(inflater);
        FragmentAgent.pushOnCreateViewStackViewGroup(container);
        FragmentAgent.pushOnCreateViewStackBundle(savedInstanceState);
        // beginInflate records the inflate arguments, and the next statement pops them to perform
        // the inflate; whatever endInflate returns becomes mView.
        InflateAgent.beginInflate(inflater, R.layout.fragment_my_audio, container, false);
        mView = InflateAgent.endInflate(InflateAgent.popLayoutInflater()
                .inflate(InflateAgent.popResource(), InflateAgent.popRoot(), InflateAgent.popAttachToRoot()));
        // Binding must come after the inflate, because the toolbar, tab and pager fields stay null
        // until then; onDestroyView clears them again.
        ButterKnife.bind(this, mView);

        mCustomToolBar.setLeftListener(new CustomToolBar.OnToolBarLeftListener() {
            @Override
            public void OnLeftClick() {
                // getParam2 gives a map for this key, phid and pid are set to "ept", and the click
                // is sent together with getParam1's value for the same key.
                HashMap<String, Object> cs = mStat.getParam2("2.2.9|1.返回|click|mymusic|nav|bar|back|close|phid,pid");
                cs.put("phid", "ept");
                cs.put("pid", "ept");
                StatisticManager.getInstance().statClick(mStat.getParam1("2.2.9|1.返回|click|mymusic|nav|bar|back|close|phid,pid"),cs);
                // The statistic is sent before popFragment, so the click is recorded before this
                // fragment leaves.
                popFragment();
            }
        });

        // This call only pushes the pager and the adapter; the statement after the adapter pops
        // both and performs the real setAdapter.
        FragmentViewPagerAgent.setAdapter(mViewPager, new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public int getCount() {
                // This is 2, because onCreate adds exactly two children.
                return mFragments.size();
            }

            @Override
            public Fragment getItem(int position) {
                FragmentPagerAdapterAgent.pushGetItemStackPagerAdapter(this);
                FragmentPagerAdapterAgent.pushGetItemStackInt(position);
                // Returns the prebuilt child at this position, handed through the agent together
                // with the adapter and position just pushed.
                return FragmentPagerAdapterAgent.getItem(mFragments.get(position),
                        FragmentPagerAdapterAgent.popGetItemStackPagerAdapter(),
                        FragmentPagerAdapterAgent.popGetItemStackInt());
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return mTitles.get(position);
            }
        });
        FragmentViewPagerAgent.popSetAdapterStackViewPager()
                .setAdapter(FragmentViewPagerAgent.popSetAdapterStackPagerAdapter());
        // Runs after the adapter is set, so the tabs are created from getPageTitle.
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                String st;
                // Position 0 chooses the first key and every other position chooses the second;
                // the position itself is also sent as a parameter.
                if(tab.getPosition()==0){
                    st = "2.2.9|1.免费音频|click|mymusic|tab|tab|free|ept|position";
                }else {
                    st = "2.2.9|1.免费音频|click|mymusic|tab|tab|buy|ept|position";
                }
                HashMap<String, Object> cs = mStat.getParam2(st);
                cs.put("position", tab.getPosition());
                StatisticManager.getInstance().statClick(mStat.getParam1(st),cs);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Needs the adapter set first, because the pager ignores this call while it has no pages;
        // an index of 1 opens the second tab.
        mViewPager.setCurrentItem(mIndex);
        // Pops the four values pushed at the start, in push order, and returns the agent's result
        // as this fragment's view.
        return FragmentAgent.onCreateView(mView, FragmentAgent.popOnCreateViewStackFragment(),
                FragmentAgent.popOnCreateViewStackLayoutInflater(), FragmentAgent.popOnCreateViewStackViewGroup(),
                FragmentAgent.popOnCreateViewStackBundle());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulls the bound view fields through the binder's unbind, so they are not used after the
        // view is gone.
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
}
